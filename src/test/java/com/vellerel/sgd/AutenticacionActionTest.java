/*
 * Exercises the login action through the Struts mapping with the shared session map of
 * SgdTestCase. entrar posts an id, a password and a role to /Autenticacion.action. Each test then
 * checks the result name, the message on the rejected field, and what the login or logout left in
 * the session. The users are written once per class, before any test runs, and all of them have
 * the password "clave".
 */
package com.vellerel.sgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class AutenticacionActionTest extends SgdTestCase {

	@BeforeClass
	public static void usuarios() {
		// Five users cover the cases: one per role, one with the inactive flag set, and one that
		// has the inactive flag and also a leaving date of today.
		usuario("pradmi", "Administrador", false, null);
		usuario("prcont", "Contribuidor", false, null);
		usuario("prcons", "Consumidor", false, null);
		usuario("prinac", "Contribuidor", true, null);
		usuario("prbaja", "Contribuidor", true, new java.sql.Date(System.currentTimeMillis()));
	}

	/**
	 * Reads only the first message of the named field, so each check below also pins which field
	 * the rejection was attached to.
	 */
	private String error(String campo) {
		return ((ActionSupport) accion).getFieldErrors().get(campo).get(0);
	}

	@Test
	public void cadaRolLlegaASuPantalla() throws Exception {
		assertEquals("sgd-admin", entrar("pradmi", "clave", "Administrador"));
		assertEquals("pradmi", sesion.get("usuarioId"));
		assertEquals("repositorio/ficheros", sesion.get("rutaficheros"));
		assertEquals("sgd-contri", entrar("prcont", "clave", "Contribuidor"));
		assertEquals("sgd-consum", entrar("prcons", "clave", "Consumidor"));
		// Un rol inferior al propio también entra
		assertEquals("sgd-consum", entrar("pradmi", "clave", "Consumidor"));
	}

	@Test
	public void rechazos() throws Exception {
		assertEquals("input", entrar("noexiste", "clave", "Consumidor"));
		assertEquals("Usuario no existe.", error("usrAutenticacionId"));
		// prbaja is also inactive, yet the expected message is the leaving one, so the leaving
		// date is checked before the inactive flag.
		assertEquals("input", entrar("prbaja", "clave", "Consumidor"));
		assertEquals("Usuario dado de baja.", error("usrAutenticacionId"));
		assertEquals("input", entrar("prinac", "clave", "Consumidor"));
		assertEquals("Usuario inactivo.", error("usrAutenticacionId"));
		assertEquals("input", entrar("prcont", "mala", "Contribuidor"));
		assertEquals("Contraseña incorrecta.", error("usrContrasena"));
		assertEquals("input", entrar("prcont", "clave", "Administrador"));
		assertEquals("Rol incorrecto.", error("usrRol"));
		assertEquals("input", entrar("prcons", "clave", "Contribuidor"));
		assertEquals("Rol incorrecto.", error("usrRol"));
		assertEquals("input", entrar("prcont", "", "Contribuidor"));
		assertEquals("Contraseña obligatoria", error("usrContrasena"));
		// The session map is an instance field, so it starts empty for each test; after this run
		// of rejections it still holds no user id.
		assertNull(sesion.get("usuarioId"));
	}

	@Test
	public void desconectar() throws Exception {
		entrar("prcont", "clave", "Contribuidor");
		// With a user logged in, /Inicio.action returns success, removes usuarioId from the
		// session and adds the disconnect message.
		assertEquals("success", ejecutar("/Inicio.action"));
		assertNull(sesion.get("usuarioId"));
		assertTrue(((ActionSupport) accion).getActionMessages().contains("Usuario desconectado correctamente."));
	}
}
