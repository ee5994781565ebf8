/*
 * Backs the user administration screen: it loads the user list, reads one user, creates, changes
 * and logically deletes users, and clears the form. Each operation builds its own UsuarioManager
 * and works on shared action state: the bound usuario, the usuarios list shown on the page, and
 * resultUsuarios. opcionFormulario picks create or change from selectAccion, then reloads the full
 * list. Annotated getters supply the form field validation, and the methods that create or change
 * a user only write when getFieldErrors() is empty.
 */
package com.vellerel.sgd.administracion;

import com.vellerel.sgd.documento.DocumentoManager;
import com.vellerel.sgd.usuario.Usuario;
import com.vellerel.sgd.usuario.UsuarioManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.validator.annotations.RegexFieldValidator;
import com.opensymphony.xwork2.validator.annotations.RequiredStringValidator;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.interceptor.SessionAware;
import org.apache.struts2.interceptor.validation.SkipValidation;

public class UsuariosAction extends ActionSupport implements Preparable, SessionAware {

	private static final long serialVersionUID = 1L;
	
	private Map<String, Object> sessionMap;
	
	/**
	 * Id of the user to read, used by editUsuario and reused to report the id after a create.
	 */
	private String selectUsuario;
	private Usuario usuario;
	private String selectAccion;
	/**
	 * Result string that every form handler sets before it returns, always SUCCESS.
	 */
	private String resultUsuarios;
	
	private String rolesBusqueda;
	public String getRolesBusqueda() {
		return rolesBusqueda;
	}

	public void setRolesBusqueda(String rolesBusqueda) {
		this.rolesBusqueda = rolesBusqueda;
	}

	private UsuarioManager usuarioManager;
	/**
	 * One list instance is emptied and refilled in place, never replaced, so the getter always
	 * returns the same object.
	 */
	private List<Usuario> usuarios = new ArrayList<Usuario>();
	private String nombreBusqueda;
	DateFormat df = new SimpleDateFormat("dd MMMM yyyy");
	
	/**
	 * selectAccion defaults to "Inicio" so the equals calls in cargarListaUsuarios and
	 * opcionFormulario never run on null.
	 */
	@Override
    public void prepare() throws Exception {
		if (this.getSelectAccion() == null) {
			this.setSelectAccion("Inicio");
		}
		cargarListaUsuarios(); 
    }
		
	public String execute() { 
		return SUCCESS; 
	}
    
	public void cargarListaUsuarios() {
		this.usuarioManager = new UsuarioManager();
		// removeAll on the list itself empties it before it is refilled.
		this.usuarios.removeAll(usuarios);
		// Only the "Buscar" action applies filters; any other action loads every user.
		if (getSelectAccion().equals("Buscar")) {
			if ((rolesBusqueda != null && !rolesBusqueda.isEmpty()) || (nombreBusqueda != null && !nombreBusqueda.isEmpty())) {
				// A role without a name searches by role alone; with both blank the outer else
				// loads every user.
				if ((rolesBusqueda != null && !rolesBusqueda.isEmpty()) && (nombreBusqueda == null || nombreBusqueda.isEmpty())) {
					this.usuarios.addAll(usuarioManager.listaUsuariosRol(rolesBusqueda));
				} else if ((rolesBusqueda != null && !rolesBusqueda.isEmpty()) || (nombreBusqueda == null && nombreBusqueda.isEmpty())) {
					this.usuarios.addAll(usuarioManager.listaUsuarios(rolesBusqueda, nombreBusqueda));
				} else {
					this.usuarios.addAll(usuarioManager.listaUsuarios(nombreBusqueda));
				} 
			} else {
				this.usuarios.addAll(usuarioManager.listaUsuarios());
			}
		} else {
			this.usuarios.addAll(usuarioManager.listaUsuarios());
		}
	}
	
	
	public String listaCribada() {
		return SUCCESS;	
	}
	
	/**
	 * Reads the user named by selectUsuario into usuario, which the form then shows.
	 */
	public String editUsuario() {
		this.usuarioManager = new UsuarioManager();
		this.usuario = usuarioManager.consultaUsuario(this.selectUsuario);
		addActionMessage("Consulta Usuario '" + this.usuario.getUsrAutenticacionId() + "' realizada.");
		this.resultUsuarios = SUCCESS;
		return resultUsuarios;
	}
	
	/**
	 * Runs create or change by selectAccion, then always rebuilds the full list, so any search
	 * filter is dropped afterwards.
	 */
	public String opcionFormulario() {
		
		if (getSelectAccion().equals("Alta")) {
			opcionFormularioAlta();
		} else if (getSelectAccion().equals("Modificacion")) {
			opcionFormularioModificacion();
		} 
		this.usuarios.removeAll(usuarios);
		this.usuarioManager = new UsuarioManager();
		this.usuarios.addAll(usuarioManager.listaUsuarios());
		return this.resultUsuarios;	
	}
	
	public void opcionFormularioAlta() {
		// Clears earlier action errors so only this request's field errors decide whether the
		// insert runs.
		setActionErrors(null);
		if (this.getFieldErrors().size() == 0) {
			// A record with a drop date is a logically deleted user; it is physically deleted
			// first so the new insert can take its place.
			if (getUsuario().getUsrFechaBaja() != null) {  // Si usuario en tabla pero baja lógica
				this.usuarioManager = new UsuarioManager();
				this.usuarioManager.borrarUsuario(getUsuario().getUsrAutenticacionId()); // Borro Usuario
			}
			Usuario usuarioAlta = new Usuario();
			// The id is always rebuilt from surname and name and never taken from the form.
			usuarioAlta.setUsrAutenticacionId(crearUsuarioId());
			usuarioAlta.setUsrContrasena(getUsuario().getUsrContrasena());
			usuarioAlta.setUsrNombre(getUsuario().getUsrNombre());
			usuarioAlta.setUsrApellidos(getUsuario().getUsrApellidos());
			usuarioAlta.setUsrRol(getUsuario().getUsrRol());
			usuarioAlta.setUsrEstado(getUsuario().getUsrEstado());
			Date hoy = new Date(new java.util.Date().getTime());
			usuarioAlta.setUsrFechaAlta(hoy); 
			this.usuarioManager = new UsuarioManager();
			this.usuarioManager.crearUsuario(usuarioAlta);
			this.usuarioManager = new UsuarioManager();
			// The id is read back from storage after the insert, and editUsuario then reloads the
			// full record into usuario.
			selectUsuario = usuarioManager.consultaUsuario(usuarioAlta.getUsrAutenticacionId()).getUsrAutenticacionId();	
			editUsuario();
			// Drops the "consulta" message that editUsuario added, so only the creation message is
			// shown.
			setActionMessages(null);
			addActionMessage("Usuario '" + selectUsuario + "' creado.");
		}
		this.resultUsuarios = SUCCESS;	
	}
	
	// Id: hasta 4 letras de apellidos + nombre, recortado a 6, con sufijo numérico si ya existe,
	// sin acentos y en minúsculas
	public String crearUsuarioId() {
		// Example: surname "Núñez", name "Luis" gives "Núñe", then "NúñeLuis", cut to "NúñeLu",
		// then accent mapping and lower case give "nunelu".
		String usrAutenticacionId = getUsuario().getUsrApellidos().trim().replaceAll(" ",""); 
		if (usrAutenticacionId.length() > 4) {
			usrAutenticacionId = usrAutenticacionId.substring(0, 4);
		}
		usrAutenticacionId = usrAutenticacionId.concat(getUsuario().getUsrNombre().trim().replaceAll(" ",""));
		// The cut happens before accents are replaced, because each accented letter maps to
		// exactly one ASCII letter and the length stays the same.
		if (usrAutenticacionId.length() > 6) {
			usrAutenticacionId = usrAutenticacionId.substring(0, 6);
		}
		String original = "áàäéèëíìïóòöúùuñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";
		String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
		String output = usrAutenticacionId;
		for (int i = 0; i < original.length(); i++) {
		    output = output.replace(original.charAt(i), ascii.charAt(i));
		}
		usrAutenticacionId = output.toLowerCase();
		this.usuarioManager = new UsuarioManager();
		int incr = 0;
		String usrId = usrAutenticacionId;
		// Tries the base id, then base1, base2 and so on until existeUsuario reports it free,
		// asking a new manager on each try.
		while (usuarioManager.existeUsuario(usrId)) {
			incr++;
			usrId = usrAutenticacionId + Integer.toString(incr);
			usuarioManager = new UsuarioManager();
		}
		// The suffix is added only when the base id was taken, so the result matches the last free
		// usrId tried.
		if (incr > 0) {
			usrAutenticacionId = usrAutenticacionId + Integer.toString(incr);
		}
		
		return usrAutenticacionId;
	}

	public void opcionFormularioModificacion() {
		setActionErrors(null);
		// The id is worked out from the submitted surname and name, to compare it with the stored
		// id.
		String usuarioId = crearUsuarioId();
		if (getUsuario().getUsrAutenticacionId() != null && !getUsuario().getUsrAutenticacionId().isEmpty()) {
			if (getUsuario().getUsrFechaBaja() != null) {  // Usuario tiene baja lógica
				this.addFieldError("usuario.usrAutenticacionId.", "No se puede modificar un Usuario dado de baja.");
			} else {
				// Trailing digits are removed from both ids so that a dedupe suffix alone does not
				// count as a change of surname or name.
				if (!this.usuario.getUsrAutenticacionId().replaceAll("[0-9]+$", "").equals(usuarioId.replaceAll("[0-9]+$", ""))) { // Si se cambian apellidos+nombre, hay que recalcular id
					DocumentoManager documentoManager = new DocumentoManager();
					if (documentoManager.existenDocsUsr(getUsuario().getUsrAutenticacionId())) {
						this.addFieldError("usuario.usrAutenticacionId.", "No se puede recalcular el Usuario porque tiene documentos en propiedad.");
					}
				}
			}
		} else {
			this.addFieldError("usuario.usrAutenticacionId.", "Debe consultar una Usuario antes de modificarlo.");
		}
		if (this.getFieldErrors().size() == 0) {
			// When the base changes, the old record is deleted and usuario takes the new id before
			// modificarUsuario writes it.
			if (!getUsuario().getUsrAutenticacionId().replaceAll("[0-9]+$", "").equals(usuarioId.replaceAll("[0-9]+$", ""))) { // apellidos+nombre. Recalculo id
				this.usuarioManager = new UsuarioManager();
				this.usuarioManager.borrarUsuario(getUsuario().getUsrAutenticacionId()); // Borro Usuario
				this.usuario.setUsrAutenticacionId(usuarioId); //asigno nuevo Id Usuario
			}
			this.usuario.setUsrContrasena(getUsuario().getUsrContrasena());
			this.usuario.setUsrNombre(getUsuario().getUsrNombre());
			this.usuario.setUsrApellidos(getUsuario().getUsrApellidos());
			this.usuario.setUsrRol(getUsuario().getUsrRol());
			this.usuario.setUsrEstado(getUsuario().getUsrEstado());
			Date hoy = new Date(new java.util.Date().getTime());
			this.usuario.setUsrFechaModif(hoy);
			getUsuario().setUsrFechaModif(hoy);
			this.usuarioManager = new UsuarioManager();
			this.usuarioManager.modificarUsuario(usuario);
			addActionMessage("Usuario '" + this.usuario.getUsrAutenticacionId() + "' modificado.");
		}
		this.resultUsuarios = SUCCESS;
	}	
		
	/**
	 * Validation is skipped because only the id of a user already read is needed, not the name
	 * fields.
	 */
	@SkipValidation
	public String opcionFormularioBaja() {
		if (getUsuario().getUsrAutenticacionId() == null || getUsuario().getUsrAutenticacionId().isEmpty()) {
			this.addFieldError("usuario.usrAutenticacionId", "Para dar de baja un Usuario debe consultarlo.");
		}
		// The document check runs even after the missing-id error has been added.
		DocumentoManager docManager = new DocumentoManager();
		if (docManager.existenDocsUsr(getUsuario().getUsrAutenticacionId())) {
			this.addFieldError("usuario.usrAutenticacionId", "Este Usuario tiene documentos en propiedad.");
		}
		if (this.getFieldErrors().size() == 0) {
			Date hoy = new Date(new java.util.Date().getTime());
			// Logical delete: sets the drop date and the estado flag and keeps the row, then
			// reloads the list and clears usuario so the form is empty.
			this.usuario.setUsrFechaBaja(hoy); 
			this.usuario.setUsrEstado(true);
			this.usuarioManager = new UsuarioManager();
			this.usuarioManager.modificarUsuario(usuario);
			this.usuarios.removeAll(usuarios);
			this.usuarioManager = new UsuarioManager();
			this.usuarios.addAll(usuarioManager.listaUsuarios());
			addActionMessage("Usuario '" + this.usuario.getUsrAutenticacionId() + "' dado de baja.");
			this.usuario = null;
		}
		this.resultUsuarios = SUCCESS;
		return this.resultUsuarios;	
	}

	/**
	 * Empties the form by dropping usuario; no stored data changes.
	 */
	@SkipValidation
	public String opcionFormularioLimpiar() {
		this.usuario = null;
		addActionMessage("Formulario inicializado.");
		this.resultUsuarios = SUCCESS;
		return this.resultUsuarios;	
	}
	
	/**
	 * These annotated getters supply the form validation for the usuario.* fields and read through
	 * usuario, so they need usuario to be bound.
	 */
	@RequiredStringValidator(message = "Nombre de Usuario obligatorio.", fieldName = "usuario.usrNombre", trim=true)
	@RegexFieldValidator(message = "Usuarios nominales. Sólo se admiten letras en el Nombre.", fieldName = "usuario.usrNombre", regex = "^[a-zA-Z áàäéèëíìïóòöúùuñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ]+$")
	public String getUsrNombre() {
		return this.usuario.getUsrNombre();
	}
	
	@RequiredStringValidator(message = "Apellidos de Usuario obligatorio.", fieldName = "usuario.usrApellidos", trim=true)
	@RegexFieldValidator(message = "Usuarios nominales. Sólo se admiten letras en los Apellidos.", fieldName = "usuario.usrApellidos", regex = "^[a-zA-Z áàäéèëíìïóòöúùuñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ]+$")
	public String getUsrApellidos() {
		return this.usuario.getUsrApellidos();
	}
	
	@RequiredStringValidator(message = "Contraseña obligatoria.", fieldName = "usuario.usrContrasena", trim=true)
	public String getUsrContrasena() {
		return usuario.getUsrContrasena();
	}
	public void setUsrContrasena(String usrContrasena) {
		this.usuario.setUsrContrasena(usrContrasena);
	}
	
	@RequiredStringValidator(message = "Rol obligatorio.", fieldName = "usuario.usrRol", trim=true)
	public String getUsrRol() {
		return usuario.getUsrRol();
	}
	
	public String getSelectUsuario() {
		return selectUsuario;
	}
	public void setSelectUsuario(String selectUsuario) {
		this.selectUsuario = selectUsuario;
	}
	
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	public String getSelectAccion() {
		return selectAccion;
	}
	public void setSelectAccion(String selectAccion) {
		this.selectAccion = selectAccion;
	}
	
	public Map<String, Object> getSessionMap() {
		return this.sessionMap;
	}
	@Override
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public List<Usuario> getUsuarios() {
		return usuarios;
	}
	
	public String getNombreBusqueda() {
		return nombreBusqueda;
	}
	public void setNombreBusqueda(String nombreBusqueda) {
		this.nombreBusqueda = nombreBusqueda;
	}

	/**
	 * Reads and writes the creation date through usuario, so both need a non-null usuario.
	 */
	public Date getUsrFechaAlta() {
		return usuario.getUsrFechaAlta(); 
	}
	public void setUsrFechaAlta(Date usrFechaAlta) {
		usuario.setUsrFechaAlta(usrFechaAlta);
	}
}
