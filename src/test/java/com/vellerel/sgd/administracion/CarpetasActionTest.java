/*
 * Drives the folder administration screen through its Struts actions: listing, creating with
 * selectAccion "Alta", filtering by name, consulting, modifying, clearing the form and deleting.
 * Each step is checked on the action's properties and by reading the folder back through
 * CarpetaManager. The rejection test covers a blank name, duplicate names on create and on rename,
 * and deleting a folder that still holds a document. The last test pins which of the two submitted
 * identifiers a delete acts on.
 */
package com.vellerel.sgd.administracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellerel.sgd.SgdTestCase;
import com.vellerel.sgd.carpeta.Carpeta;
import com.vellerel.sgd.carpeta.CarpetaManager;
import com.vellerel.sgd.documento.Documento;
import com.vellerel.sgd.documento.DocumentoManager;

import java.util.List;

import org.junit.Test;

public class CarpetasActionTest extends SgdTestCase {

	private List<Carpeta> carpetas() {
		return ((CarpetasAction) accion).getCarpetas();
	}

	/**
	 * An empty identifier and an empty selectCarpeta, together with the "Alta" button, make the
	 * form create a new folder.
	 */
	private String alta(String nombre) throws Exception {
		return ejecutar("/Carpetas_opcionFormulario.action", "carpeta.carIdentificador", "", "selectCarpeta", "",
				"carpeta.carFechaAlta", "", "carpeta.carNombre", nombre, "carpeta.carDescripcion", "Carpeta de prueba",
				"selectAccion", "Alta");
	}

	@Test
	public void gestionDeCarpetas() throws Exception {
		assertEquals("success", ejecutar("/Carpetas_execute.action"));
		// The count is taken before the insert so the check below does not depend on folders left
		// by other runs.
		int total = carpetas().size();
		assertEquals("success", alta("PruebaCarpetas"));
		assertTrue(mensajes().contains("Carpeta creada."));
		Carpeta creada = ((CarpetasAction) accion).getCarpeta();
		String id = Integer.toString(creada.getCarIdentificador());
		assertEquals(total + 1, carpetas().size());

		ejecutar("/Carpetas_listaCribada.action", "nombreBusqueda", "PruebaCarp", "selectAccion", "Buscar");
		// The prefix "PruebaCarp" must match exactly one folder, so no other folder name may start
		// with it.
		assertEquals(1, carpetas().size());
		assertEquals("success", ejecutar("/Carpetas_editCarpeta.action", "selectCarpeta", id));
		assertTrue(mensajes().contains("Consulta Carpeta 'PruebaCarpetas' realizada."));

		// The posted creation date differs from the stored one, yet the check below expects the
		// stored date to be unchanged, so modification keeps the original creation date.
		assertEquals("success", ejecutar("/Carpetas_opcionFormulario.action", "carpeta.carIdentificador", id,
				"selectCarpeta", id, "carpeta.carFechaAlta", "12/17/26", "carpeta.carNombre", "PruebaCarpetas2",
				"carpeta.carDescripcion", "Otra", "selectAccion", "Modificacion"));
		Carpeta modificada = new CarpetaManager().consultaCarpeta(creada.getCarIdentificador());
		assertEquals("PruebaCarpetas2", modificada.getCarNombre());
		assertEquals(creada.getCarFechaAlta().toString(), modificada.getCarFechaAlta().toString());

		ejecutar("/Carpetas_opcionFormularioLimpiar.action");
		assertNull(((CarpetasAction) accion).getCarpeta());
		assertEquals("success", ejecutar("/Carpetas_opcionFormularioBaja.action", "carpeta.carIdentificador", id,
				"selectCarpeta", id, "carpeta.carNombre", "PruebaCarpetas2"));
		assertTrue(mensajes().contains("Carpeta borrada."));
		// After the delete, consultaCarpeta returns null for the old id.
		assertNull(new CarpetaManager().consultaCarpeta(creada.getCarIdentificador()));
	}

	@Test
	public void rechazos() throws Exception {
		assertEquals("input", alta(""));
		assertTrue(errores().contains("Nombre de la Carpeta obligatorio."));
		alta("PruebaRechazos");
		int id = ((CarpetasAction) accion).getCarpeta().getCarIdentificador();
		alta("PruebaRechazos");
		assertTrue(errores().contains("Ya existe una Carpeta con este nombre."));
		// Renaming to "General" is refused, which relies on a folder with that name already
		// existing in the schema.
		ejecutar("/Carpetas_opcionFormulario.action", "carpeta.carIdentificador", "" + id, "selectCarpeta", "" + id,
				"carpeta.carNombre", "General", "carpeta.carDescripcion", "x", "selectAccion", "Modificacion");
		assertTrue(errores().contains("Existe una Carpeta con este nombre. Consúltela para modificarla."));

		// A document in the folder (type 1, owner sistad) blocks the delete; the document and the
		// folder are then removed directly so that neither is left behind.
		Documento documento = documento(id, 1, "sistad");
		ejecutar("/Carpetas_opcionFormularioBaja.action", "carpeta.carIdentificador", "" + id, "selectCarpeta", "" + id);
		assertTrue(errores().contains("Existen documentos en la Carpeta que desea borrar."));
		new DocumentoManager().borrarDocumento(documento);
		new CarpetaManager().borrarCarpeta(id);
	}

	/** La baja borra la carpeta consultada en el formulario, la que se ha comprobado. */
	@Test
	public void bajaDeLaCarpetaConsultada() throws Exception {
		alta("PruebaBajaA");
		int consultada = ((CarpetasAction) accion).getCarpeta().getCarIdentificador();
		alta("PruebaBajaB");
		int otra = ((CarpetasAction) accion).getCarpeta().getCarIdentificador();
		// carIdentificador and selectCarpeta name different folders. The one in carIdentificador
		// is deleted and the other one survives.
		ejecutar("/Carpetas_opcionFormularioBaja.action", "carpeta.carIdentificador", "" + consultada, "selectCarpeta", "" + otra);
		assertNull(new CarpetaManager().consultaCarpeta(consultada));
		assertNotNull(new CarpetaManager().consultaCarpeta(otra));
		new CarpetaManager().borrarCarpeta(otra);
	}
}
