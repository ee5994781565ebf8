/*
 * Tests the document-type administration screen, where creating a type also creates a database
 * table with one column per attribute. The helper tipos builds the whole form post and always
 * sends three attribute rows. columnas counts a table's columns in information_schema, so each
 * test can verify the schema side of creating, extending and deleting a type. The tests cover the
 * full lifecycle, the validation messages on create and on modify, and which identifier a delete
 * checks and removes.
 */
package com.vellerel.sgd.administracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellerel.sgd.SgdTestCase;
import com.vellerel.sgd.documento.Documento;
import com.vellerel.sgd.documento.DocumentoManager;
import com.vellerel.sgd.tipo.TipoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TiposActionTest extends SgdTestCase {

	/** Los campos del formulario: tipo y las tres filas de atributos (nombre, columna, tipo, longitud, obligatorio). */
	private String tipos(String metodo, String id, String nombre, String... atributos) throws Exception {
		// The button label is derived from the method and the id: the delete method always sends
		// "Baja"; otherwise an empty id sends "Alta" and any other id sends "Modificacion". The id
		// goes both into the type field and into selectTipo.
		List<String> p = new ArrayList<>(Arrays.asList("tipo.tipIdentificador", id, "selectTipo", id,
				"tipo.tipNombre", nombre, "tipo.tipDescripcion", "Tipo de prueba", "selectAccion",
				metodo.equals("opcionFormularioBaja") ? "Baja" : id.isEmpty() ? "Alta" : "Modificacion"));
		for (int i = 0; i < 3; i++) {
			// Each row takes the next five values. With ten values, row 1 uses indexes 0–4 and row
			// 2 uses 5–9; for row 3, i*5 = 10 is not below 10, so it is sent blank with length "0"
			// and obligatory "false".
			String[] a = i * 5 < atributos.length ? Arrays.copyOfRange(atributos, i * 5, i * 5 + 5)
					: new String[] { "", "", "", "0", "false" };
			p.addAll(Arrays.asList("atributo" + (i + 1) + ".atrNombre", a[0], "atributo" + (i + 1) + ".atrColumna", a[1],
					"atributo" + (i + 1) + ".atrTipoAtributo", a[2], "atributo" + (i + 1) + ".atrLong", a[3],
					"atributo" + (i + 1) + ".atrObligatorio", a[4]));
		}
		return ejecutar("/Tipos_" + metodo + ".action", p.toArray(new String[0]));
	}

	/**
	 * Counts the columns of the named table in the current schema; the count is zero when the
	 * table does not exist.
	 */
	private long columnas(String tabla) {
		return ((Number) sql("select count(*) from information_schema.columns where table_schema = database()"
				+ " and table_name = '" + tabla + "'")).longValue();
	}

	@Test
	public void gestionDeTipos() throws Exception {
		assertEquals("success", tipos("opcionFormulario", "", "pruebatipo", "Cliente", "cliente", "string", "40", "false",
				"Importe", "importe", "integer", "0", "true"));
		assertTrue(mensajes().contains("Tipo documental creado."));
		String id = Integer.toString(((TiposAction) accion).getSelectTipo());
		// Two attributes give three columns, so the table holds one column beyond the attributes.
		assertEquals(3, columnas("pruebatipo"));

		ejecutar("/Tipos_listaCribada.action", "nombreBusqueda", "pruebati", "selectAccion", "Buscar");
		assertEquals(1, ((TiposAction) accion).getTipos().size());
		ejecutar("/Tipos_editTipo.action", "selectTipo", id);
		assertEquals("importe", ((TiposAction) accion).getAtributo2().getAtrColumna());

		// The modify post resends the two existing attributes unchanged and adds a third. The
		// table grows to four columns and the type then lists three attributes.
		assertEquals("success", tipos("opcionFormulario", id, "pruebatipo", "Cliente", "cliente", "string", "40", "false",
				"Importe", "importe", "integer", "0", "true", "Fecha", "fecha", "string", "10", "true"));
		assertTrue(mensajes().contains("Tipo documental modificado."));
		assertEquals(4, columnas("pruebatipo"));
		assertEquals(3, new TipoManager().listaAtributos(Integer.parseInt(id)).size());

		ejecutar("/Tipos_opcionFormularioLimpiar.action");
		assertTrue(mensajes().contains("Formulario inicializado."));
		assertEquals("success", tipos("opcionFormularioBaja", id, "pruebatipo"));
		assertTrue(mensajes().contains("Tipo documental borrado"));
		// The delete drops the table, leaving zero columns, and removes the type's attributes.
		assertEquals(0, columnas("pruebatipo"));
		assertEquals(0, new TipoManager().listaAtributos(Integer.parseInt(id)).size());
	}

	@Test
	public void rechazosDelAlta() throws Exception {
		assertEquals("input", tipos("opcionFormulario", "", "Mayusculas", "A", "a", "integer", "0", "false"));
		assertTrue(errores().contains("El Nombre del Tipo debe estar en minúsculas sin espacios. Carácteres admitidos: a-z, 0-9."));
		tipos("opcionFormulario", "", "123", "A", "a", "integer", "0", "false");
		assertTrue(errores().contains("El Nombre del Tipo Documental no puede ser numérico."));
		tipos("opcionFormulario", "", "sinatributos");
		assertTrue(errores().contains("El Tipo Documental debe contener algún atributo personalizado."));
		// Each incomplete row yields one message, about its first missing field. Row A lacks a
		// column, row B lacks an attribute type, and row C is a string with length 0. The list is
		// compared in row order.
		tipos("opcionFormulario", "", "incompleto", "A", "", "", "0", "false", "B", "b", "", "0", "false",
				"C", "c", "string", "0", "false");
		assertEquals(Arrays.asList("Debe introducir Columna en el atributo 'A'.", "Debe introducir Tipo de Atributo en el atributo 'B'.",
				"Debe introducir una Longitud en el atributo 'C'."), errores());
		tipos("opcionFormulario", "", "repetido", "A", "a", "integer", "0", "false", "A", "a", "integer", "0", "false");
		assertTrue(errores().containsAll(Arrays.asList("Hay Etiquetas de Columnas de atributo repetidas.", "Hay Columnas de atributo repetidas.")));
		// Repeated labels and repeated columns are reported together, and no table is created.
		assertEquals(0, columnas("repetido"));

		tipos("opcionFormulario", "", "existente", "A", "a", "integer", "0", "false");
		String id = Integer.toString(((TiposAction) accion).getSelectTipo());
		tipos("opcionFormulario", "", "existente", "A", "a", "integer", "0", "false");
		assertTrue(errores().contains("Ya existe un Tipo Documental con este nombre."));
		// Changing the column of an existing attribute on modify is refused; only new attributes
		// may be added.
		tipos("opcionFormulario", id, "existente", "A", "otra", "integer", "0", "false");
		assertTrue(errores().contains("No se pueden modificar atributos existentes, sólo añadir."));

		Documento documento = documento(1, Integer.parseInt(id), "sistad");
		tipos("opcionFormularioBaja", id, "existente");
		assertTrue(errores().contains("Existen documentos de este tipo documental."));
		// The delete is refused while a document uses the type, and the table keeps its two
		// columns.
		assertEquals(2, columnas("existente"));
		new DocumentoManager().borrarDocumento(documento);
		// Once the document is gone, the same delete removes the type and its table.
		tipos("opcionFormularioBaja", id, "existente");
	}

	/** La baja comprueba y borra el tipo consultado en el formulario, no otro con documentos. */
	@Test
	public void bajaDelTipoConsultado() throws Exception {
		tipos("opcionFormulario", "", "consultado", "A", "a", "integer", "0", "false");
		int consultado = ((TiposAction) accion).getSelectTipo();
		tipos("opcionFormulario", "", "condocumentos", "A", "a", "integer", "0", "false");
		int otro = ((TiposAction) accion).getSelectTipo();
		Documento documento = documento(1, otro, "sistad");
		// tipIdentificador names the type to delete and selectTipo names one that has a document.
		// The delete checks and removes the first, so it succeeds, and the other table keeps its
		// two columns.
		ejecutar("/Tipos_opcionFormularioBaja.action", "tipo.tipIdentificador", "" + consultado, "selectTipo", "" + otro,
				"selectAccion", "Baja");
		assertTrue(mensajes().contains("Tipo documental borrado"));
		assertNull(new TipoManager().getTipo(consultado));
		assertEquals(2, columnas("condocumentos"));
		new DocumentoManager().borrarDocumento(documento);
		tipos("opcionFormularioBaja", "" + otro, "condocumentos");
	}
}
