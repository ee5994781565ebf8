/*
 * Struts 2 login action that loads repository settings from a properties file into the session,
 * then looks up the user by the typed identifier. It checks, in order, that the user exists, that
 * the identifier matches exactly, that there is no leave date, the state flag, the password and
 * the requested role against the stored one. Any failure adds a field error and returns INPUT.
 * Success stores the identifier under usuarioId and returns a result picked by the requested role.
 * setSession must run before execute, which writes to the session map.
 */
package com.vellerel.sgd;

import com.vellerel.sgd.usuario.Usuario;
import com.vellerel.sgd.usuario.UsuarioManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.validator.annotations.RequiredStringValidator;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.apache.struts2.interceptor.SessionAware;

public class AutenticacionAction extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;
	private Map<String, Object> sessionMap;
	/**
	 * Result names returned on success, one per requested role; they must match the result
	 * mappings configured for this action.
	 */
	private static final String ADMIN = "sgd-admin", CONTRI = "sgd-contri",
			CONSUM = "sgd-consum";
	private Usuario usuario;
	private UsuarioManager usuarioManager;

	private String usrAutenticacionId, usrContrasena, usrRol, basedatos,
			rutaficheros, temporalesinternet;
	private Properties info;

	public AutenticacionAction() {
	}

	@RequiredStringValidator(message = "Usuario obligatorio", trim = true)
	public void setUsrAutenticacionId(String usrAutenticacionId) {
		this.usrAutenticacionId = usrAutenticacionId;
	}

	public String getUsrAutenticacionId() {

		return usrAutenticacionId;
	}

	@RequiredStringValidator(message = "Contraseña obligatoria", trim = true)
	public void setUsrContrasena(String usrContrasena) {
		this.usrContrasena = usrContrasena;
	}

	public String getUsrContrasena() {
		return usrContrasena;
	}

	@RequiredStringValidator(message = "Perfil obligatorio", trim = true)
	public void setUsrRol(String usrRol) {
		this.usrRol = usrRol;
	}

	public String getUsrRol() {
		return usrRol;
	}

	public String execute() throws Exception {


		info = new Properties();
		// The file is resolved relative to InicioAction's package, com/vellerel/sgd, and its three
		// values are put in the session so they stay available for the rest of the session.
		try (java.io.InputStream propiedades = InicioAction.class.getResourceAsStream("repositorio.properties")) {
			info.load(propiedades);
			basedatos = info.getProperty("basedatos");
			rutaficheros = info.getProperty("rutaficheros");
			temporalesinternet = info.getProperty("temporalesinternet");
			sessionMap.put("basedatos",basedatos);
			sessionMap.put("rutaficheros",rutaficheros);
			sessionMap.put("temporalesinternet",temporalesinternet);
			
		
		} catch (IOException e) {
			addFieldError("inici",
					"Error al recuperar datos de inicio: " + e.getMessage());
			return INPUT;
		}
		

		usuarioManager = new UsuarioManager();
		usuario = usuarioManager.consultaUsuario(getUsrAutenticacionId());
		// Clears earlier field errors so only the checks below decide the outcome.
		setFieldErrors(null);
		if (usuario == null) {
			addFieldError("usrAutenticacionId", "Usuario no existe.");
			return INPUT;
		}

		// Requires the stored identifier to equal the typed one exactly, including letter case.
		if (!usrAutenticacionId.equals(usuario.getUsrAutenticacionId())) {
			addFieldError("usrAutenticacionId", "Usuario incorrecto.");
			return INPUT;
		}

		if (usuario.getUsrFechaBaja() != null) {
			addFieldError("usrAutenticacionId", "Usuario dado de baja.");
			return INPUT;
		}

		// A true state flag means the user is inactive and blocks login.
		if (usuario.getUsrEstado()) {
			addFieldError("usrAutenticacionId", "Usuario inactivo.");
			return INPUT;
		}
		
		if (!usrContrasena.equals(usuario.getUsrContrasena())) {
			addFieldError("usrContrasena", "Contraseña incorrecta.");
			return INPUT;
		}

		// A user may sign in with the stored role or a lower one: stored Contribuidor with
		// requested Consumidor passes and returns sgd-consum, while requested Administrador is
		// refused.
		if (usrRol.equalsIgnoreCase("Administrador")
				&& (usuario.getUsrRol().equalsIgnoreCase("Consumidor") || usuario
						.getUsrRol().equalsIgnoreCase("Contribuidor"))) {
			addFieldError("usrRol", "Rol incorrecto.");
			return INPUT;
		}

		if (usrRol.equalsIgnoreCase("Contribuidor")
				&& usuario.getUsrRol().equalsIgnoreCase("Consumidor")) {
			addFieldError("usrRol", "Rol incorrecto.");
			return INPUT;
		}

		sessionMap.put("usuarioId", usuario.getUsrAutenticacionId());
		if (usrRol.equalsIgnoreCase("Administrador"))
			return ADMIN;
		else if (usrRol.equalsIgnoreCase("Contribuidor"))
			return CONTRI;
		else if (usrRol.equalsIgnoreCase("Consumidor"))
			return CONSUM;
		else {
			// Reached when the requested role is none of the three known names, even though
			// usuarioId was already put in the session just above.
			addFieldError("usuario", "Error desconocido.");
			return INPUT;
		}
	}

	@Override
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = sessionMap;

	}

}
