/*
 * Tests the user administration screen, where the login id is generated from the surname and the
 * name on create and recalculated on modify. usuarios posts the whole user form to the given
 * method with the given button. The form always describes a Contribuidor with password "clave",
 * usrEstado false and empty dates. lista reads back the ids of the listed users. The tests cover
 * creating, filtered search, renaming, leaving, and the rules tied to documents the user owns, and
 * they remove their users through UsuarioManager at the end.
 */
package com.vellerel.sgd.administracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellerel.sgd.SgdTestCase;
import com.vellerel.sgd.documento.Documento;
import com.vellerel.sgd.documento.DocumentoManager;
import com.vellerel.sgd.usuario.Usuario;
import com.vellerel.sgd.usuario.UsuarioManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class UsuariosActionTest extends SgdTestCase {

	private String usuarios(String metodo, String accionForm, String id, String nombre, String apellidos) throws Exception {
		return ejecutar("/Usuarios_" + metodo + ".action", "usuario.usrAutenticacionId", id, "usuario.usrFechaAlta", "",
				"usuario.usrFechaBaja", "", "usuario.usrNombre", nombre, "usuario.usrApellidos", apellidos,
				"usuario.usrContrasena", "clave", "usuario.usrRol", "Contribuidor", "usuario.usrEstado", "false",
				"selectAccion", accionForm);
	}

	private List<String> lista() {
		return ((UsuariosAction) accion).getUsuarios().stream().map(Usuario::getUsrAutenticacionId).collect(Collectors.toList());
	}

	@Test
	public void gestionDeUsuarios() throws Exception {
		// "Íñigo" "Muñoz Ruiz" yields "munoin": four letters of the first surname with the accent
		// and ñ plainly lettered ("muno"), then two letters of the name ("in"). "Inés Muñoz" would
		// give the same id and receives "munoin1" instead.
		assertEquals("success", usuarios("opcionFormulario", "Alta", "", "Íñigo", "Muñoz Ruiz"));
		assertTrue(mensajes().contains("Usuario 'munoin' creado."));
		usuarios("opcionFormulario", "Alta", "", "Inés", "Muñoz");
		assertTrue(mensajes().contains("Usuario 'munoin1' creado."));

		// The role filter and the name filter combine: both Muñoz users are Contribuidor, so the
		// Consumidor search finds none.
		ejecutar("/Usuarios_listaCribada.action", "rolesBusqueda", "Contribuidor", "nombreBusqueda", "Muñoz", "selectAccion", "Buscar");
		assertEquals(2, lista().size());
		ejecutar("/Usuarios_listaCribada.action", "rolesBusqueda", "Consumidor", "nombreBusqueda", "Muñoz", "selectAccion", "Buscar");
		assertEquals(0, lista().size());
		// An empty role filter searches all roles, and the name "Íñigo" matches only one user.
		ejecutar("/Usuarios_listaCribada.action", "rolesBusqueda", "", "nombreBusqueda", "Íñigo", "selectAccion", "Buscar");
		assertEquals(1, lista().size());
		ejecutar("/Usuarios_editUsuario.action", "selectUsuario", "munoin1");
		assertEquals("Inés", ((UsuariosAction) accion).getUsuario().getUsrNombre());

		// Changing the name to Ana recomputes the id as "munoan". The old id no longer exists and
		// the record is found under the new one.
		assertEquals("success", usuarios("opcionFormulario", "Modificacion", "munoin1", "Ana", "Muñoz"));
		assertTrue(mensajes().contains("Usuario 'munoan' modificado."));
		assertNull(new UsuarioManager().consultaUsuario("munoin1"));
		assertEquals("Ana", new UsuarioManager().consultaUsuario("munoan").getUsrNombre());

		ejecutar("/Usuarios_opcionFormularioLimpiar.action");
		assertNull(((UsuariosAction) accion).getUsuario());
		// Leaving keeps the record, sets its leaving date and sets usrEstado to true, so the user
		// has to be deleted directly afterwards.
		usuarios("opcionFormularioBaja", "Baja", "munoan", "Ana", "Muñoz");
		assertTrue(mensajes().contains("Usuario 'munoan' dado de baja."));
		Usuario baja = new UsuarioManager().consultaUsuario("munoan");
		assertNotNull(baja.getUsrFechaBaja());
		assertTrue(baja.getUsrEstado());
		new UsuarioManager().borrarUsuario("munoan");
		new UsuarioManager().borrarUsuario("munoin");
	}

	@Test
	public void rechazosConDocumentosEnPropiedad() throws Exception {
		usuarios("opcionFormulario", "Alta", "", "Pedro", "Lopez");
		Documento documento = documento(1, 1, "lopepe");
		assertEquals("input", usuarios("opcionFormulario", "Alta", "", "", "Lopez"));
		assertTrue(errores().contains("Nombre de Usuario obligatorio."));
		usuarios("opcionFormulario", "Modificacion", "lopepe", "Pablo", "Lopez");
		// While the user owns a document, both a modification that would recompute the id and
		// leaving are refused.
		assertTrue(errores().contains("No se puede recalcular el Usuario porque tiene documentos en propiedad."));
		usuarios("opcionFormularioBaja", "Baja", "lopepe", "Pedro", "Lopez");
		assertTrue(errores().contains("Este Usuario tiene documentos en propiedad."));
		new DocumentoManager().borrarDocumento(documento);

		usuarios("opcionFormularioBaja", "Baja", "lopepe", "Pedro", "Lopez");
		// Once the user has left, login is refused with the leaving message.
		assertEquals("input", entrar("lopepe", "clave", "Contribuidor"));
		assertTrue(errores().contains("Usuario dado de baja."));
		new UsuarioManager().borrarUsuario("lopepe");
	}

	/** Apellidos y nombre de menos de seis letras dan un identificador corto, que también se modifica. */
	@Test
	public void modificacionConIdentificadorCorto() throws Exception {
		// The two-letter surname and name give the four-letter id "liwu". Modifying with the same
		// names keeps that id and succeeds.
		usuarios("opcionFormulario", "Alta", "", "Wu", "Li");
		assertTrue(mensajes().contains("Usuario 'liwu' creado."));
		assertEquals("success", usuarios("opcionFormulario", "Modificacion", "liwu", "Wu", "Li"));
		assertTrue(mensajes().contains("Usuario 'liwu' modificado."));
		new UsuarioManager().borrarUsuario("liwu");
	}
}
