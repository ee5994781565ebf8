/*
 * Struts 2 action that lists, searches, creates, edits and deletes document types (Tipo), each
 * with up to three custom attributes held in the form slots atributo1 to atributo3. Before each
 * action method, prepare() fills tipos, filtered by nombreBusqueda only when selectAccion is
 * "Buscar". opcionFormulario dispatches on selectAccion to the create or modify path. Each path
 * checks the form into field errors and writes through TipoManager and SubtipoManager only when no
 * field error is left. The delete and clear methods are marked @SkipValidation, so the annotated
 * getters do not check them. The form methods put their result in resultTipos and report outcomes
 * through action messages and field errors.
 */
package com.vellerel.sgd.administracion;

import com.vellerel.sgd.documento.DocumentoManager;
import com.vellerel.sgd.documento.SubtipoManager;
import com.vellerel.sgd.tipo.Atributo;
import com.vellerel.sgd.tipo.Tipo;
import com.vellerel.sgd.tipo.TipoManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.validator.annotations.RegexFieldValidator;
import com.opensymphony.xwork2.validator.annotations.RequiredFieldValidator;
import com.opensymphony.xwork2.validator.annotations.RequiredStringValidator;

import java.sql.Date;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.interceptor.SessionAware;
import org.apache.struts2.interceptor.validation.SkipValidation;

public class TiposAction extends ActionSupport implements Preparable, SessionAware {

	private static final long serialVersionUID = 1L;
	private Map<String, Object> sessionMap;
	
	/**
	 * Identifier of the type on screen. editTipo reads it, and the create, modify and delete paths
	 * overwrite it with the identifier they work on, so a following editTipo loads that type.
	 */
	private int selectTipo;
	private Tipo tipo;
	/**
	 * Three fixed form slots, so a type built through this form carries at most three attributes
	 * here. editTipo fills them in stored order.
	 */
	private Atributo atributo1;
	private Atributo atributo2;
	private Atributo atributo3;
	private String selectAccion;
	private String resultTipos;
	/**
	 * Reassigned to a new instance before each store call.
	 */
	private TipoManager tipoManager;
	
	/**
	 * tipos keeps one list instance for the action's lifetime and is refilled in place, so views
	 * bound to getTipos see that same object.
	 */
	private List<Tipo> tipos = new ArrayList<Tipo>();
	private List<Atributo> atributos = new ArrayList<Atributo>();
	private String nombreBusqueda;

	DateFormat df = new SimpleDateFormat("dd MMMM yyyy");
	
	/**
	 * Preparable runs this before the action method, so tipos is filled on every request,
	 * including for execute and listaCribada, which load nothing themselves.
	 */
	public void prepare() throws Exception {
		// Defaulting to "Inicio" keeps cargarListaTipos from calling equals on a null action.
		if(getSelectAccion() == null){
			setSelectAccion("Inicio");
		}
		cargarListaTipos();	
	}
	
	public String execute() {
		return SUCCESS;
	}

	public void cargarListaTipos(){
		// removeAll on the list itself empties it in place.
		tipos.removeAll(tipos);
		// Only a "Buscar" action with a non-empty name filters. For example, "Buscar" with
		// nombreBusqueda "" lists every type.
		if(getSelectAccion().equals("Buscar") && nombreBusqueda != null && ! nombreBusqueda.isEmpty()){
			tipoManager = new TipoManager();
			tipos.addAll(tipoManager.listaTipos(nombreBusqueda));
		}else{
			tipoManager = new TipoManager();
			tipos.addAll(tipoManager.listaTipos());
		}
	}

	/**
	 * The filtering is done in prepare through cargarListaTipos, so this method only picks the
	 * result.
	 */
	public String listaCribada(){
		return SUCCESS;
	}
	
	/**
	 * Loads the type with identifier selectTipo and its stored attributes, spreading the first
	 * three over the form slots. Attributes after the third stay only in atributos. Slots with no
	 * stored attribute keep a new empty Atributo, so they are non-null. The create path also calls
	 * this at its end to reload what it wrote.
	 */
	public String editTipo() {
		int pos = 0;
		atributo1 = new Atributo();
		atributo2 = new Atributo();
		atributo3 = new Atributo();

		
		tipoManager = new TipoManager();
		tipo = tipoManager.getTipo(selectTipo);
		
		tipoManager = new TipoManager();
		atributos = tipoManager.listaAtributos(selectTipo);
		// pos counts from 1. With stored attributes [a, b], atributo1 = a, atributo2 = b, and
		// atributo3 stays the empty one.
		for(Atributo atributo:atributos){
			pos ++;
			if(pos == 1){
				atributo1 = atributo;
			}
			if(pos == 2){
				atributo2 = atributo;
			}
			if(pos == 3){
				atributo3 = atributo;
			}
		} 
		
		addActionMessage("Consulta Tipo Documental '" + tipo.getTipNombre() + "' realizada.");
		resultTipos = SUCCESS;
		
		return resultTipos;
	}

	/**
	 * Any selectAccion other than "Alta" or "Modificacion" runs neither path. The list is then
	 * reloaded without the search filter, so a type just created shows in it.
	 */
	public String opcionFormulario(){
		if(getSelectAccion().equals("Alta")){
			opcionFormularioAlta();
		}else if (getSelectAccion().equals("Modificacion")){
			opcionFormularioModificacion();
		}
		tipos.removeAll(tipos);
		tipoManager = new TipoManager();
		tipos.addAll(tipoManager.listaTipos());
		
		return resultTipos;
	}
	
	// accion de alta 
	public void opcionFormularioAlta(){
	
		// The flag stays true only when the name parses as an int, so "42" or "-5" gives the error
		// and "acta" does not. A null name throws NumberFormatException and is not flagged.
		boolean noNumerico = true;
		// Drops any field errors so the size checks below see only the errors added in this
		// method.
		setFieldErrors(null);

		tipoManager = new TipoManager();
		
		try{
			Integer.parseInt(getTipo().getTipNombre());
		}catch(NumberFormatException exc){
			noNumerico = false;
		}finally{
			if(noNumerico){
				addFieldError("tipNombre","El Nombre del Tipo Documental no puede ser numérico.");
			}				
		}
		
		// These two errors exclude each other: when the name already exists, the attribute count
		// is not checked.
		if(tipoManager.existeTipo(getTipo().getTipNombre())){
			addFieldError("AtrNombre","Ya existe un Tipo Documental con este nombre.");
		}else if (( atributo1.getAtrNombre() == null || atributo1.getAtrNombre().isEmpty() )
				&& ( atributo2.getAtrNombre() == null || atributo2.getAtrNombre().isEmpty() ) 
				&& ( atributo3.getAtrNombre() == null || atributo3.getAtrNombre().isEmpty() ) )
			addFieldError("AtrNombre","El Tipo Documental debe contener algún atributo personalizado.");
		
		// Only filled slots are validated; an empty name marks the slot as unused.
		if( atributo1.getAtrNombre() != null && ! atributo1.getAtrNombre().isEmpty() ){
			validacionesAtributo(atributo1);
		}
		if( atributo2.getAtrNombre() != null && ! atributo2.getAtrNombre().isEmpty() ){
			validacionesAtributo(atributo2);
		}
		if( atributo3.getAtrNombre() != null && ! atributo3.getAtrNombre().isEmpty() ){
			validacionesAtributo(atributo3);
		}
		// Runs on all three slots, filled or not.
		atributoRepetidos(atributo1, atributo2, atributo3);
		
		// Nothing is written unless every check above passed.
		if(getFieldErrors().size() == 0 ){

			Tipo tipoAlta = new Tipo();
			tipoAlta.setTipNombre(getTipo().getTipNombre());
			tipoAlta.setTipDescripcion(getTipo().getTipDescripcion());
			
			// Today's date as java.sql.Date, the type the date setter takes.
			Date hoy = new Date(new java.util.Date().getTime());
			tipoAlta.setTipFechaAlta(hoy);
						
			tipoManager = new TipoManager();
			tipoManager.crearTipo(tipoAlta);
			
			tipoManager = new TipoManager();
			// The new identifier is read back by name, which the existeTipo check above keeps
			// unique.
			selectTipo = tipoManager.getTipo(tipoAlta.getTipNombre()).getTipIdentificador();
			
			// insertar atributos
			atributos.removeAll(atributos);
			if( atributo1.getAtrNombre() != null && ! atributo1.getAtrNombre().isEmpty() ){
				atributo1.setAtrTipoAsociado(selectTipo);
				tipoManager = new TipoManager();
				tipoManager.crearAtributo(atributo1);
				atributos.add(atributo1);
			}
			if( atributo2.getAtrNombre() != null && ! atributo2.getAtrNombre().isEmpty() ){
				atributo2.setAtrTipoAsociado(selectTipo);
				tipoManager = new TipoManager();
				tipoManager.crearAtributo(atributo2);
				atributos.add(atributo2);
			}
			if( atributo3.getAtrNombre() != null && ! atributo3.getAtrNombre().isEmpty() ){
				atributo3.setAtrTipoAsociado(selectTipo);
				tipoManager = new TipoManager();
				tipoManager.crearAtributo(atributo3);
				atributos.add(atributo3);
			}
			
			// If crearSubTipo throws, the type and attribute records written above stay in place,
			// and only a field error reports it.
			SubtipoManager subtipoManager = new SubtipoManager();
			try{
				subtipoManager.crearSubTipo(tipoAlta.getTipNombre(), atributos);
				// editTipo reloads the stored type and attributes into the form and adds its query
				// message, which the next line discards in favour of the create message.
				editTipo();
				setActionMessages(null);
				addActionMessage("Tipo documental creado.");
			} catch (SQLException e) {
				addFieldError("Error SQL","Error SQL al crear el tipo: " + e.getMessage());		
			} catch (Exception e) {
				addFieldError("Error","Error al crear el tipo: " + e.getMessage());
			}
		}
		// resultTipos is SUCCESS whether or not field errors were added.
		resultTipos = SUCCESS;
	}
	
	/**
	 * Checks one filled attribute. The else-if chain reports only the first missing item among
	 * column, attribute type and, for type "string", a length above zero. The numeric-column check
	 * runs apart from that chain. Returns the number of field keys holding errors across the whole
	 * action, not just from this call; callers here ignore it.
	 */
	public int validacionesAtributo(Atributo atributo){
		boolean noNumerico = true;
		if(atributo.getAtrColumna() == null || atributo.getAtrColumna().isEmpty()){
			addFieldError("AtrColumna","Debe introducir Columna en el atributo '" + atributo.getAtrNombre() + "'.");
		}else if((atributo.getAtrTipoAtributo() == null || atributo.getAtrTipoAtributo().isEmpty())){
			addFieldError("AtrTipoAtributo","Debe introducir Tipo de Atributo en el atributo '" + atributo.getAtrNombre() + "'.");
		}else if(atributo.getAtrTipoAtributo().equals("string") && atributo.getAtrLong() <= 0 ){
			addFieldError("AtrLong","Debe introducir una Longitud en el atributo '" + atributo.getAtrNombre() + "'.");
		}
		noNumerico = true;
		// Same flag logic as for the type name: the error appears only when the column parses as
		// an int, such as "3". A null column throws and is skipped.
		try{
			Integer.parseInt(atributo.getAtrColumna());
		}catch(NumberFormatException exc){
			noNumerico = false;
		}finally{
			if(noNumerico){
				addFieldError("AtrNombre","La Columna del Atributo '" + atributo.getAtrColumna() + " no puede ser numérica.");
			}				
		}
		// getFieldErrors is keyed by field name, so several errors under one key count once.
		return getFieldErrors().size();
	}
	
	/**
	 * Flags a repeated name, then separately a repeated column, among the three slots. A value
	 * counts as repeated only when the slot it is compared from is non-empty, so two empty slots
	 * never clash. Calls isEmpty and equals on every name and column, so all six must be non-null.
	 * For example, names "fecha", "", "fecha" trip the first test through atributo1 against
	 * atributo3.
	 */
	public int atributoRepetidos(Atributo atributo1, Atributo atributo2, Atributo atributo3){
		if((! atributo1.getAtrNombre().isEmpty() && atributo2.getAtrNombre().equals(atributo1.getAtrNombre())) || 
				(! atributo1.getAtrNombre().isEmpty() && atributo3.getAtrNombre().equals(atributo1.getAtrNombre())) ||
				(! atributo2.getAtrNombre().isEmpty() && atributo1.getAtrNombre().equals(atributo2.getAtrNombre())) ||
				(! atributo2.getAtrNombre().isEmpty() && atributo3.getAtrNombre().equals(atributo2.getAtrNombre())) ||
				(! atributo3.getAtrNombre().isEmpty() && atributo1.getAtrNombre().equals(atributo3.getAtrNombre())) ||
				(! atributo3.getAtrNombre().isEmpty() && atributo2.getAtrNombre().equals(atributo3.getAtrNombre())) 
				){
			addFieldError("AtrColumna", "Hay Etiquetas de Columnas de atributo repetidas.");
		}
		// The same pairwise test on columns. Both errors share the key "AtrColumna".
		if((! atributo1.getAtrColumna().isEmpty() && atributo2.getAtrColumna().equals(atributo1.getAtrColumna())) || 
				(! atributo1.getAtrColumna().isEmpty() && atributo3.getAtrColumna().equals(atributo1.getAtrColumna())) ||
				(! atributo2.getAtrColumna().isEmpty() && atributo1.getAtrColumna().equals(atributo2.getAtrColumna())) ||
				(! atributo2.getAtrColumna().isEmpty() && atributo3.getAtrColumna().equals(atributo2.getAtrColumna())) ||
				(! atributo3.getAtrColumna().isEmpty() && atributo1.getAtrColumna().equals(atributo3.getAtrColumna())) ||
				(! atributo3.getAtrColumna().isEmpty() && atributo2.getAtrColumna().equals(atributo3.getAtrColumna()))
				){
			addFieldError("AtrColumna", "Hay Columnas de atributo repetidas.");
		}
		
		return getFieldErrors().size();
	}
	
	// accion de modificacion
	public void opcionFormularioModificacion(){

		setFieldErrors(null);
		
		// A positive identifier comes from an earlier query; zero or below means no type was
		// loaded, and the attribute checks below are then skipped.
		if(getTipo().getTipIdentificador() <= 0){
			addFieldError("tipIdentificador.","Debe consultar un Tipo antes de modificar.");	
		}else{
			selectTipo = getTipo().getTipIdentificador();
			tipoManager = new TipoManager();
			Tipo tipoModif = tipoManager.getTipo(getTipo().getTipIdentificador());
			if(!tipoModif.getTipNombre().equals(getTipo().getTipNombre())){
				addFieldError("tipNombre.","No se puede modificar el Nombre del Tipo.");	
			}
		}
		
		boolean atrExiste = true;
		boolean atrEncontrado1 = false;
		boolean atrEncontrado2 = false;
		boolean atrEncontrado3 = false;
		// validar atributos modificados
		if(getFieldErrors().size() == 0 ){

			tipoManager = new TipoManager();
			atributos = tipoManager.listaAtributos(selectTipo);
			
			// Each stored attribute is matched against the slots in order and marks at most one;
			// Atributo.equals decides what counts as unchanged. A stored attribute matching no
			// slot clears atrExiste. Stored [a, b] with slots a, b, c marks slots 1 and 2 and
			// leaves c as new. Slots a', b leave a unmatched and give the error.
			for(Atributo atributo:atributos){
				if(atributo1.equals(atributo)){
					atrEncontrado1 = true;
				}else if(atributo2.equals(atributo)){
					atrEncontrado2 = true;
				}else if(atributo3.equals(atributo)){
					atrEncontrado3 = true;
				}else{
					atrExiste = false;
				}
			}
			if(atrExiste == false ){
				addFieldError("atrTipo.","No se pueden modificar atributos existentes, sólo añadir.");	
			}
			// Only slots that matched no stored attribute are checked as new ones.
			if( atributo1.getAtrNombre() != null && ! atributo1.getAtrNombre().isEmpty() && atrEncontrado1 == false){
				validacionesAtributo(atributo1);
			}
			if( atributo2.getAtrNombre() != null && ! atributo2.getAtrNombre().isEmpty() && atrEncontrado2 == false){
				validacionesAtributo(atributo2);
			}
			if( atributo3.getAtrNombre() != null && ! atributo3.getAtrNombre().isEmpty() && atrEncontrado3 == false){
				validacionesAtributo(atributo3);
			}
			atributoRepetidos(atributo1, atributo2, atributo3);
		}

		// Records are written only when every check passed.
		if(getFieldErrors().size() == 0 ){
			// modificar tipo documental
			tipo.setTipDescripcion(getTipo().getTipDescripcion());
			Date hoy = new Date(new java.util.Date().getTime());
	    	tipo.setTipFechaModif(hoy);
			getTipo().setTipFechaModif(hoy);
			
			tipoManager = new TipoManager();
			tipoManager.modificarTipo(tipo);
			
			// insertar atributos nuevos
			SubtipoManager subtipoManager = null;
			// For each new slot, the attribute record is written first, then the subtype gets it,
			// using the type name read back from the store. If that throws, the error is a field
			// error, but the attribute record stays and it is still added to atributos.
			if( atributo1.getAtrNombre() != null && ! atributo1.getAtrNombre().isEmpty() && atrEncontrado1 == false){
				atributo1.setAtrTipoAsociado(selectTipo);
				tipoManager = new TipoManager();
				tipoManager.crearAtributo(atributo1);

				subtipoManager = new SubtipoManager();
				tipoManager = new TipoManager();
				try{
					subtipoManager.anadirAtrSubTipo(tipoManager.getTipo(selectTipo).getTipNombre(), atributo1);
				} catch (SQLException e) {
					addFieldError("Error SQL","Error SQL al añadir un atributo: " + e.getMessage());		
					e.printStackTrace();
				} catch (Exception e) {
					addFieldError("Error","Error al añadir un atributo: " + e.getMessage());
					e.printStackTrace();
				}
				atributos.add(atributo1);
			}
			if( atributo2.getAtrNombre() != null && ! atributo2.getAtrNombre().isEmpty() && atrEncontrado2 == false){
				atributo2.setAtrTipoAsociado(selectTipo);
				tipoManager = new TipoManager();
				tipoManager.crearAtributo(atributo2);
				
				subtipoManager = new SubtipoManager();
				tipoManager = new TipoManager();
				try{
					subtipoManager.anadirAtrSubTipo(tipoManager.getTipo(selectTipo).getTipNombre(), atributo2);
				} catch (SQLException e) {
					addFieldError("Error SQL","Error SQL al añadir un atributo: " + e.getMessage());		
					e.printStackTrace();
				} catch (Exception e) {
					addFieldError("Error","Error al añadir un atributo: " + e.getMessage());
					e.printStackTrace();
				}

				atributos.add(atributo2);
			}
			if( atributo3.getAtrNombre() != null && ! atributo3.getAtrNombre().isEmpty() && atrEncontrado3 == false){
				atributo3.setAtrTipoAsociado(selectTipo);
				tipoManager = new TipoManager();
				tipoManager.crearAtributo(atributo3);

				subtipoManager = new SubtipoManager();
				tipoManager = new TipoManager();
				try{
					subtipoManager.anadirAtrSubTipo(tipoManager.getTipo(selectTipo).getTipNombre(), atributo3);
				} catch (SQLException e) {
					addFieldError("Error SQL","Error SQL al añadir un atributo: " + e.getMessage());		
					e.printStackTrace();
				} catch (Exception e) {
					addFieldError("Error","Error al añadir un atributo: " + e.getMessage());
					e.printStackTrace();
				}

				atributos.add(atributo3);
			}
			
			
			// The success message appears only when no subtype addition failed.
			if(getFieldErrors().size() == 0 ){
				addActionMessage("Tipo documental modificado.");
			}
		}
		resultTipos = SUCCESS;
	}

		
	// accion de baja
	@SkipValidation
	public String opcionFormularioBaja(){
		// Deletes only a loaded type that no document uses. Both checks run, so both errors can
		// show at once.
		if(getTipo().getTipIdentificador() <= 0){
			addFieldError("Baja","Para borrar un tipo debe consultarlo.");	
		}

		DocumentoManager docManager = new DocumentoManager();
		if(docManager.existenDocs(getTipo().getTipIdentificador())){
			addFieldError("Baja","Existen documentos de este tipo documental.");	
		}
		
		// borrar tipo y atributos de la base de datos si no hay errores
		if(getFieldErrors().size() == 0 ){
			selectTipo = getTipo().getTipIdentificador();
			tipoManager = new TipoManager();
			SubtipoManager subtipoManager = new SubtipoManager();
			// An exception from borrarSubTipo is recorded as a field error, and the type and its
			// attributes are then kept.
			try{
				subtipoManager.borrarSubTipo(tipoManager.getTipo(selectTipo).getTipNombre());
			} catch (SQLException e) {
				addFieldError("Error SQL","Error SQL al borrar una tabla: " + e.getMessage());		
				e.printStackTrace();
			} catch (Exception e) {
				addFieldError("Error","Error al borrar una tabla: " + e.getMessage());
				e.printStackTrace();
			}
			if(getFieldErrors().size() > 0){
				resultTipos = SUCCESS;
				return resultTipos;
			}

			// Attributes are deleted before the type, so none is left pointing at a type
			// identifier that no longer exists.
			tipoManager = new TipoManager();
			tipoManager.borrarAtributosTipo(selectTipo);
			tipoManager = new TipoManager();
			tipoManager.borrarTipo(selectTipo);
			
			// Reloaded so the deleted type drops out of the list.
			tipos.removeAll(tipos);
			tipoManager = new TipoManager();
			tipos.addAll(tipoManager.listaTipos());
			
			// Nulling the form objects leaves the view with an empty form.
			tipo = null;
			atributo1 = null;
			atributo2 = null;
			atributo3 = null;
		
			addActionMessage("Tipo documental borrado");
		}
		resultTipos = SUCCESS;
		return resultTipos;
	}

	@SkipValidation
	public String opcionFormularioLimpiar(){
		// Nulling the form objects empties the form; annotation validation is skipped, so blank
		// fields don't stop it.
		tipo = null;
		atributo1 = null;
		atributo2 = null;
		atributo3 = null;
		addActionMessage("Formulario inicializado.");
		resultTipos = SUCCESS;
		return resultTipos;
	}
	
	@RequiredStringValidator(message = "Nombre del Tipo obligatorio", fieldName="tipo.tipNombre", trim=true)
	@RegexFieldValidator(message="El Nombre del Tipo debe estar en minúsculas sin espacios. Carácteres admitidos: a-z, 0-9.", fieldName="tipo.tipNombre", regex = "^[a-z0-9_.]+$")
	public String getTipNombre() {
		return tipo.getTipNombre();
	}
	@RequiredStringValidator(message = "Descripción obligatoria", fieldName="tipo.tipDescripcion", trim=true)
	public String getTipDescripcion() {
		return tipo.getTipDescripcion();
	}
	/**
	 * The same pattern is applied to each attribute column slot, selected by fieldName.
	 */
	@RegexFieldValidator(message="Las Columnas de los Atributos debe estar en minúsculas sin espacios. Carácteres admitidos: a-z, 0-9.", fieldName="atributo1.atrColumna", regex = "^[a-z0-9_.]+$")
	public String getAtrColumna1() {
		return atributo1.getAtrColumna();
	}
	@RegexFieldValidator(message="Las Columnas de los Atributos debe estar en minúsculas sin espacios. Carácteres admitidos: a-z, 0-9.", fieldName="atributo2.atrColumna", regex = "^[a-z0-9_.]+$")
	public String getAtrColumna2() {
		return atributo2.getAtrColumna();
	}
	@RegexFieldValidator(message="Las Columnas de los Atributos debe estar en minúsculas sin espacios. Carácteres admitidos: a-z, 0-9.", fieldName="atributo3.atrColumna", regex = "^[a-z0-9_.]+$")
	public String getAtrColumna3() {
		return atributo3.getAtrColumna();
	}


	public int getSelectTipo() {
		return selectTipo;
	}

	public void setSelectTipo(int selectTipo) {
		this.selectTipo = selectTipo;
	}
	
	public Tipo getTipo(){
		return tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}
	
	public String getSelectAccion(){
		return selectAccion;
	}

	public void setSelectAccion(String selectAccion) {
		this.selectAccion = selectAccion;
	}

	/**
	 * Validation fails with the expired-session message when setSession left the map null.
	 */
	@RequiredFieldValidator(message="Sesión ha expirado.", fieldName="sessionMap")
	public Map<String, Object> getSessionMap() {
		return sessionMap;
	}

	/**
	 * Struts calls this through SessionAware before the action method.
	 */
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public List<Atributo> getAtributos() {
		return atributos;
	}

	public List<Tipo> getTipos() {
		return tipos;
	}

	public String getNombreBusqueda() {
		return nombreBusqueda;
	}

	public void setNombreBusqueda(String nombreBusqueda) {
		this.nombreBusqueda = nombreBusqueda;
	}

	
	/**
	 * Reads through tipo, so tipo must be non-null, which it is not after opcionFormularioLimpiar
	 * or a successful delete.
	 */
	public Date getTipFechaAlta() {
		return tipo.getTipFechaAlta();
	}

	public void setTipFechaAlta(Date TipFechaAlta) {
		tipo.setTipFechaAlta(TipFechaAlta);
	}
	
	public Atributo getAtributo1() {
		return atributo1;
	}

	public void setAtributo1(Atributo atributo1) {
		this.atributo1 = atributo1;
	}

	public Atributo getAtributo2() {
		return atributo2;
	}

	public void setAtributo2(Atributo atributo2) {
		this.atributo2 = atributo2;
	}


	public Atributo getAtributo3() {
		return atributo3;
	}

	public void setAtributo3(Atributo atributo3) {
		this.atributo3 = atributo3;
	}
	
	
}
