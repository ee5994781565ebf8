/*
 * Struts 2 action behind a folder maintenance form. prepare reloads the folder list before the
 * action method runs: filtered by name for a search, complete otherwise. opcionFormulario
 * dispatches create or modify by selectAccion, while delete and form reset bypass validation.
 * Create and modify run duplicate-name checks, write through a fresh CarpetaManager and reload the
 * full list. The folder being edited lives in carpeta, which the form binds and the required-field
 * validators check.
 */
package com.vellerel.sgd.administracion;

import com.vellerel.sgd.carpeta.Carpeta;
import com.vellerel.sgd.carpeta.CarpetaManager;
import com.vellerel.sgd.documento.DocumentoManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.validator.annotations.RequiredStringValidator;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.interceptor.SessionAware;
import org.apache.struts2.interceptor.validation.SkipValidation;

	public class CarpetasAction extends ActionSupport implements Preparable, SessionAware {

    private static final long serialVersionUID = 1L;
    
    private Map<String, Object> sessionMap;
    /**
     * Identifier of the folder that editCarpeta loads; set from the request or after a create.
     */
    private int selectCarpeta;
    private Carpeta carpeta;
    /**
     * selectAccion names the requested operation (Inicio, Buscar, Alta, Modificacion);
     * resultCarpetas holds the result name the form methods return.
     */
    private String selectAccion, resultCarpetas;
    private CarpetaManager carpetaManager;
    private List<Carpeta> carpetas = new ArrayList<Carpeta>();
    private String nombreBusqueda;
    DateFormat df = new SimpleDateFormat("dd MMMM yyyy");

    
    /**
     * Defaulting selectAccion to Inicio keeps cargarListaCarpetas from calling equals on null.
     */
    public void prepare() throws Exception {
    	if (getSelectAccion() == null ) setSelectAccion("Inicio");
    	cargarListaCarpetas();  
 
    }
    public String execute() {
           return SUCCESS;
    }

    public void cargarListaCarpetas() {
           
           // Empties the list in place, keeping the same instance the getter exposes.
           carpetas.removeAll(carpetas);
           
           // Filters only for Buscar with a non-empty search name; a Buscar with a blank name
           // shows every folder.
           if(getSelectAccion().equals("Buscar") && nombreBusqueda != null && !nombreBusqueda.isEmpty()) {
        	   carpetaManager = new CarpetaManager();
        	   carpetas.addAll(carpetaManager.listaCarpetas(nombreBusqueda));
        	   }else {
           carpetaManager = new CarpetaManager();
           carpetas.addAll(carpetaManager.listaCarpetas());
           }
    }
    
    /**
     * Returns straight away, because the filtered list was already built in prepare.
     */
    public String listaCribada() {
    	
    	return SUCCESS;
    	
    }

    public String editCarpeta() {
        carpetaManager = new CarpetaManager();
        carpeta = carpetaManager.consultaCarpeta(selectCarpeta);
        // Reads the name from the loaded folder, so consultaCarpeta must return a folder for
        // selectCarpeta.
        addActionMessage("Consulta Carpeta '" + carpeta.getCarNombre()
                    + "' realizada.");
        resultCarpetas = SUCCESS;
        return resultCarpetas;
    }

    public String opcionFormulario() {

        // Any selectAccion other than Alta or Modificacion runs neither branch, and resultCarpetas
        // is returned as it stands, null on a fresh action.
        if (getSelectAccion().equals("Alta")) {
               opcionFormularioAlta();
        } else if (getSelectAccion().equals("Modificacion")) {
               opcionFormularioModificacion();
        }

        // The list is reloaded unfiltered after either branch, so it shows the folder just created
        // or changed.
        carpetas.removeAll(carpetas);
        carpetaManager = new CarpetaManager();
        carpetas.addAll(carpetaManager.listaCarpetas());

        return resultCarpetas;
    }
    
    public void opcionFormularioAlta() {
    	
        setActionErrors(null);
        carpetaManager = new CarpetaManager();
        // Name uniqueness is checked before insert; a clash only adds a field error, and the size
        // check below then skips the insert.
        if (carpetaManager.existeCarpeta(getCarpeta().getCarNombre()))
               addFieldError("carNombre", "Ya existe una Carpeta con este nombre.");

        if (getFieldErrors().size() == 0) {

               Carpeta carpetaAlta = new Carpeta();
               carpetaAlta.setCarNombre(getCarpeta().getCarNombre());
               carpetaAlta.setCarDescripcion(getCarpeta().getCarDescripcion());
               Date hoy = new Date(new java.util.Date().getTime());
               carpetaAlta.setCarFechaAlta(hoy);
               carpetaManager = new CarpetaManager();
               carpetaManager.crearCarpeta(carpetaAlta);
               carpetaManager = new CarpetaManager();
               // The new identifier is read back by looking the folder up by name, which relies on
               // names being unique as checked above.
               selectCarpeta = carpetaManager.getCarpeta(
                            carpetaAlta.getCarNombre()).getCarIdentificador();
               editCarpeta();
               // Drops the consult message that editCarpeta added, so only the create message
               // remains.
               setActionMessages(null);
               addActionMessage("Carpeta creada.");

        }
        resultCarpetas = SUCCESS;
    }

    public void opcionFormularioModificacion() {

        // An identifier of zero or less means no stored folder was consulted into the form.
        if (getCarpeta().getCarIdentificador() <= 0) {
               addFieldError("carIdentificador.",
                            "Debe consultar una Carpeta antes de modificar.");
        } else {
               carpetaManager = new CarpetaManager();
               Carpeta carpetaModif = carpetaManager
                            .consultaCarpeta(getCarpeta().getCarIdentificador());

               // Only a changed name needs the duplicate check; otherwise the unchanged name would
               // match the folder itself.
               if (!carpetaModif.getCarNombre().equals(getCarpeta().getCarNombre())) {
                     carpetaManager = new CarpetaManager();
                      if (carpetaManager.existeCarpeta(getCarpeta().getCarNombre())) {
                            addFieldError("carNombre.",
                                           "Existe una Carpeta con este nombre. Consúltela para modificarla.");
                         
                      }
               }
        }

        if (getFieldErrors().size() == 0) {

               carpeta.setCarNombre(getCarpeta().getCarNombre());
               carpeta.setCarDescripcion(getCarpeta().getCarDescripcion());
               // The update writes the form's folder, whose identifier came from the consulted
               // record.
               Date hoy = new Date(new java.util.Date().getTime());
               carpeta.setCarFechaModif(hoy);
               getCarpeta().setCarFechaModif(hoy);
               carpetaManager = new CarpetaManager();
               carpetaManager.modificarCarpeta(carpeta);

        }
        resultCarpetas = SUCCESS;
    }

    /**
     * Skips validation so the required name and description rules do not block a delete.
     */
    @SkipValidation
    public String opcionFormularioBaja() {
 
       
        if (getCarpeta().getCarIdentificador() <= 0)
               addFieldError("Baja", "Para borrar una Carpeta debe consultarla.");
    
        // Both checks run, so a request can get both errors; a folder that still holds documents
        // is not deleted.
        DocumentoManager docManager = new DocumentoManager();
        if(docManager.existenDocsCar(getCarpeta().getCarIdentificador()))
               addFieldError("Baja", "Existen documentos en la Carpeta que desea borrar.");

        if (getFieldErrors().size() == 0) {

               carpetaManager = new CarpetaManager();
               carpetaManager.borrarCarpeta(getCarpeta().getCarIdentificador());
               carpetas.removeAll(carpetas);
               carpetaManager = new CarpetaManager();
               carpetas.addAll(carpetaManager.listaCarpetas());
               carpeta = null;
               addActionMessage("Carpeta borrada.");
        }
        resultCarpetas = SUCCESS;

        return resultCarpetas;
    }

    @SkipValidation
    public String opcionFormularioLimpiar() {

        carpeta = null;
        addActionMessage("Formulario inicializado.");

        resultCarpetas = SUCCESS;

        return resultCarpetas;
    }

    /**
     * Validators are declared here for the form fields carpeta.carNombre and
     * carpeta.carDescripcion; these getters dereference carpeta, so they need it non-null.
     */
    @RequiredStringValidator(message = "Nombre de la Carpeta obligatorio.", fieldName = "carpeta.carNombre", trim = true)
    public String getCarNombre() {
        return carpeta.getCarNombre();

    }
    @RequiredStringValidator(message = "Descripción obligatoria.", fieldName = "carpeta.carDescripcion", trim = true)
    public String getCarDescripcion() {
        return carpeta.getCarDescripcion();
    }

    public int getSelectCarpeta() {
        return selectCarpeta;
    }

    public void setSelectCarpeta(int selectCarpeta) {
        this.selectCarpeta = selectCarpeta;
    }

    public Carpeta getCarpeta() {
        return carpeta;
    }

    public void setCarpeta(Carpeta carpeta) {
        this.carpeta = carpeta;
    }

    public String getSelectAccion() {
        return selectAccion;
    }

    public void setSelectAccion(String selectAccion) {
        this.selectAccion = selectAccion;
    }

    public Map<String, Object> getSessionMap() {
        return sessionMap;
    }

    @Override
    public void setSession(Map<String, Object> sessionMap) {    	
        this.sessionMap = sessionMap;
    }


    public List<Carpeta> getCarpetas() {
        return carpetas;
    }

    public String getNombreBusqueda() {
        return nombreBusqueda;
    }

    public void setNombreBusqueda(String nombreBusqueda) {
        this.nombreBusqueda = nombreBusqueda;
    }
    
    /**
     * Reads and writes through carpeta, so both need a folder already set.
     */
    public Date getCarFechaAlta() {
        return carpeta.getCarFechaAlta();
    }

    public void setCarFechaAlta(Date CarFechaAlta) {
        this.carpeta.setCarFechaAlta(CarFechaAlta);
    }
    
    
}
