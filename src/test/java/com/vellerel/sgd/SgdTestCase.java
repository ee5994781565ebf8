package com.vellerel.sgd;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.vellerel.sgd.documento.Documento;
import com.vellerel.sgd.documento.DocumentoManager;
import com.vellerel.sgd.documento.SubtipoManager;
import com.vellerel.sgd.tipo.Atributo;
import com.vellerel.sgd.tipo.Tipo;
import com.vellerel.sgd.tipo.TipoManager;
import com.vellerel.sgd.usuario.Usuario;
import com.vellerel.sgd.usuario.UsuarioManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.junit.StrutsJUnit4TestCase;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base de las pruebas: ejecuta las acciones a través de struts.xml contra el esquema de MariaDB,
 * con una sesión compartida entre las peticiones de cada prueba.
 */
public abstract class SgdTestCase extends StrutsJUnit4TestCase<Object> {

	protected Map<String, Object> sesion = new HashMap<>();

	@Override
	protected void initSession(ActionContext actionContext) {
		actionContext.withSession(sesion);
	}

	/** Prepara la petición a uri con los pares nombre, valor dados. */
	protected ActionProxy proxy(String uri, String... params) {
		request.removeAllParameters();
		response = new org.springframework.mock.web.MockHttpServletResponse();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		return getActionProxy(uri);
	}

	/** Ejecuta la acción y devuelve su resultado; la acción queda en accion. */
	protected Object accion;

	protected String ejecutar(String uri, String... params) throws Exception {
		ActionProxy proxy = proxy(uri, params);
		accion = proxy.getAction();
		return proxy.execute();
	}

	/** Crea (o rehace) un usuario de prueba. */
	protected static void usuario(String id, String rol, boolean inactivo, java.sql.Date baja) {
		new UsuarioManager().modificarUsuario(new Usuario(id, "clave", "Prueba", "Pruebas", inactivo,
				new java.sql.Date(System.currentTimeMillis()), null, baja, rol));
	}

	/** Valor de una consulta SQL de comprobación, por la unidad de persistencia del programa. */
	protected static Object sql(String consulta) {
		javax.persistence.EntityManagerFactory emf = javax.persistence.Persistence.createEntityManagerFactory("sgd");
		try {
			return emf.createEntityManager().createNativeQuery(consulta).getSingleResult();
		} finally {
			emf.close();
		}
	}

	/** Crea un documento con los datos mínimos, para las reglas que dependen de que exista. */
	protected static Documento documento(int carpeta, int tipo, String propietario) {
		return new DocumentoManager().crearDocumento(new Documento(0, "Prueba", "Prueba", "Borrador",
				new java.sql.Date(System.currentTimeMillis()), null, null, null, "txt", carpeta, tipo, propietario));
	}

	protected java.util.Collection<String> mensajes() {
		return ((com.opensymphony.xwork2.ActionSupport) accion).getActionMessages();
	}

	/** Todos los errores de campo de la acción, en una lista. */
	protected java.util.List<String> errores() {
		java.util.List<String> lista = new java.util.ArrayList<>();
		((com.opensymphony.xwork2.ActionSupport) accion).getFieldErrors().values().forEach(lista::addAll);
		return lista;
	}

	@Rule
	public TemporaryFolder carpetaTemporal = new TemporaryFolder();
	protected File ficheros, temporales;

	/** Entra con la clave de prueba y deja las carpetas de contenido de la sesión en una carpeta temporal. */
	protected void entrarConContenido(String id, String rol) throws Exception {
		entrar(id, "clave", rol);
		if (ficheros == null) {
			ficheros = carpetaTemporal.newFolder("ficheros");
			temporales = carpetaTemporal.newFolder("temporales");
		}
		sesion.put("rutaficheros", ficheros.getPath());
		sesion.put("temporalesinternet", temporales.getPath());
	}

	/** Crea un tipo documental con sus atributos y su tabla, como hace la pantalla de tipos. */
	protected static void tipo(String nombre, Atributo... atributos) throws Exception {
		if (new TipoManager().existeTipo(nombre)) {
			return;
		}
		new TipoManager().crearTipo(new Tipo(0, nombre, "Prueba", null, null));
		int id = new TipoManager().getTipo(nombre).getTipIdentificador();
		for (Atributo atributo : atributos) {
			atributo.setAtrTipoAsociado(id);
			new TipoManager().crearAtributo(atributo);
		}
		new SubtipoManager().crearSubTipo(nombre, Arrays.asList(atributos));
	}

	/** Los tipos de las pruebas de documentos: pruebadoc (Numero entero y Cliente de 5, obligatorios) y pruebaotro. */
	protected static void tiposDePrueba() throws Exception {
		tipo("pruebadoc", new Atributo(0, "Numero", "numero", 0, true, "integer", 0),
				new Atributo(0, "Cliente", "cliente", 5, true, "string", 0));
		tipo("pruebaotro", new Atributo(0, "Nota", "nota", 10, false, "string", 0));
	}

	/** Entra con el usuario y rol dados, como hace la página de acceso. */
	protected String entrar(String id, String clave, String rol) throws Exception {
		return ejecutar("/Autenticacion.action", "usrAutenticacionId", id, "usrContrasena", clave, "usrRol", rol);
	}
}
