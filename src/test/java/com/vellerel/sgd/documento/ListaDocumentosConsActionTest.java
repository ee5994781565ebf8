/*
 * Exercises the consumer's view of the General folder (selector 1) end to end: a contributor
 * uploads two documents, then a consumer lists them, filters them, opens one's details and
 * downloads contents. Users and test types are created once for the whole class. Helpers read
 * results from the action that the most recent ejecutar call left in accion, so each helper call
 * must follow the matching request.
 */
package com.vellerel.sgd.documento;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellerel.sgd.SgdTestCase;
import com.vellerel.sgd.tipo.Atributo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListaDocumentosConsActionTest extends SgdTestCase {

	@BeforeClass
	public static void datos() throws Exception {
		usuario("prcont", "Contribuidor", false, null);
		usuario("prcons", "Consumidor", false, null);
		tiposDePrueba();
	}

	/** Un documento dado de alta por el contribuidor en la carpeta General. */
	private int alta(String nombre, String formato) throws Exception {
		// Attribute values 3 and LUNA are the ones later expected back from editDocumento.
		ejecutar("/ListaDocumentos_opcionFormulario.action", "selectCarpeta", "1", "documento.docNombre", nombre,
				"documento.docDescripcion", "Consulta", "documento.docFormato", formato, "tiposSelect", "pruebadoc",
				"atrPersValor1", "3", "atrPersValor2", "LUNA", "selectAccion", "Alta");
		// The new identifier is read from the action that handled this Alta request.
		return ((ListaDocumentosAction) accion).getDocumento().getDocIdentificador();
	}

	private ListaDocumentosConsAction consulta() {
		return (ListaDocumentosConsAction) accion;
	}

	private List<Integer> ids() {
		// The cast in consulta fails unless the last request ran a ListaDocumentosCons action.
		return consulta().getDocumentos().stream().map(Documento::getDocIdentificador).collect(Collectors.toList());
	}

	private String contenido(int id) throws Exception {
		return ejecutar("/ListaDocumentosCons_opcionFormulario.action", "selectCarpeta", "1",
				"documento.docIdentificador", "" + id, "selectAccion", "Contenido");
	}

	@Test
	public void listarBuscarConsultarYDescargar() throws Exception {
		entrarConContenido("prcont", "Contribuidor");
		int docx = alta("Consultado word", "docx");
		int txt = alta("Consultado texto", "txt");
		// Only the word document gets a stored file, so the text document later takes the
		// no-content path.
		Files.write(new File(ficheros, "contenido" + docx + ".docx").toPath(), "PK-word".getBytes());
		// From here every request runs as the consumer.
		entrarConContenido("prcons", "Consumidor");

		assertEquals("success", ejecutar("/ListaDocumentosCons_execute.action", "selectCarpeta", "1"));
		assertTrue(ids().containsAll(Arrays.asList(docx, txt)));
		// Both documents are type pruebadoc, so the name filter alone separates them.
		ejecutar("/ListaDocumentosCons_listaCribada.action", "selectCarpeta", "1", "tiposBusqueda", "pruebadoc",
				"nombreBusqueda", "Consultado w", "selectAccion", "Buscar");
		assertTrue(ids().contains(docx) && !ids().contains(txt));
		// A type neither document has, with no name filter, excludes both.
		ejecutar("/ListaDocumentosCons_listaCribada.action", "selectCarpeta", "1", "tiposBusqueda", "pruebaotro",
				"nombreBusqueda", "", "selectAccion", "Buscar");
		assertTrue(!ids().contains(docx) && !ids().contains(txt));
		// An empty type leaves only the name filter applied.
		ejecutar("/ListaDocumentosCons_listaCribada.action", "selectCarpeta", "1", "tiposBusqueda", "",
				"nombreBusqueda", "Consultado texto", "selectAccion", "Buscar");
		assertTrue(ids().contains(txt) && !ids().contains(docx));

		ejecutar("/ListaDocumentosCons_editDocumento.action", "selectCarpeta", "1", "selectDocumento", "" + docx);
		assertEquals("pruebadoc", consulta().getTiposSelect());
		assertEquals("General", consulta().getNombreCarpeta());
		assertEquals(Arrays.asList("3", "LUNA"),
				consulta().getAtributos().stream().map(Atributo::getAtrColumna).collect(Collectors.toList()));

		// With a stored file the result is editar-sgd and the bytes go out as an attachment.
		assertEquals("editar-sgd", contenido(docx));
		assertEquals("attachment;filename=\"contenido" + docx + ".docx\"", response.getHeader("Content-Disposition"));
		assertArrayEquals("PK-word".getBytes(), response.getContentAsByteArray());
		// Without a file the result stays success and reports an informational message, not an
		// error.
		assertEquals("success", contenido(txt));
		assertEquals(Arrays.asList("No existe contenido asociado."), mensajes());
		assertTrue(errores().isEmpty());
	}
}
