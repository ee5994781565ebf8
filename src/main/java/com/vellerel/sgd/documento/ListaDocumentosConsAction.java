/*
 * Struts 2 action that lists the documents of a folder, filters them by type and/or name, shows
 * one document's type, folder and attribute values, and serves a document's stored content file.
 * Because it implements Preparable, prepare rebuilds the folder list, defaults the folder and
 * action, and fills the document, search-type and type-name lists before whichever action method
 * runs. editDocumento reads attribute values through SubtipoManager, and opcionFormulario fills
 * type, filename and inputStream for download. The session map supplies the "temporalesinternet"
 * and "rutaficheros" directories that the content handling needs.
 */
package com.vellerel.sgd.documento;

import com.vellerel.sgd.carpeta.Carpeta;
import com.vellerel.sgd.carpeta.CarpetaManager;
import com.vellerel.sgd.tipo.Atributo;
import com.vellerel.sgd.tipo.Tipo;
import com.vellerel.sgd.tipo.TipoManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.validator.annotations.RequiredFieldValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.interceptor.SessionAware;

public class ListaDocumentosConsAction extends ActionSupport implements Preparable,SessionAware {

	private static final long serialVersionUID = 1L;
    private Map<String, Object> sessionMap;
	private CarpetaManager carpetaManager;
	private List<Carpeta> carpetas = new ArrayList<Carpeta>();
	private int selectCarpeta;
	private int selectDocumento;
	private Documento documento;
	private String selectAccion;
	private String resultLista;
	private DocumentoManager documentoManager;
	private List<Documento> documentos = new ArrayList<Documento>();
	private List<Atributo> atributos = new ArrayList<Atributo>();
	private List<Tipo> tipos = new ArrayList<Tipo>();
	private List<String> tiposNombre = new ArrayList<String>();
	private List<String> lsTiposBusqueda = new ArrayList<String>();
	private String nombreCarpeta;
	private TipoManager tipoManager;
    private String type;
    private String filename;
    private InputStream inputStream;
    private String atrPersValor1;
    private String atrPersValor2;
    private String atrPersValor3;
    private String tiposSelect;
    private String tiposBusqueda;
    private String nombreBusqueda;
    
    DateFormat df = new SimpleDateFormat("dd MMMM yyyy");

	public void prepare() throws Exception{    
		// Empties the list before refilling, so a second call to prepare does not duplicate
		// folders.
		carpetas.removeAll(carpetas);
		carpetaManager = new CarpetaManager();
		carpetas.addAll(carpetaManager.listaCarpetas());
		if(getSelectCarpeta()==0){
			// With no folder chosen, the first folder listed becomes the default; this needs at
			// least one folder, because get(0) throws on an empty list.
			setSelectCarpeta(carpetas.get(0).getCarIdentificador());
		}
		// A missing action counts as "Inicio", which cargarDocumentosCarpeta treats as a plain
		// listing, not a search.
		if(getSelectAccion()==null){
			setSelectAccion("Inicio");
		}
		// The document list depends on the folder and action set just above, so it has to load
		// after those defaults are in place.
		cargarDocumentosCarpeta();
		cargarTiposBusqueda();
		cargarTipos();
		
	}
	
	public String execute() {
		resultLista = SUCCESS;
        return resultLista;
    }
	
	public void cargarDocumentosCarpeta() {
		documentoManager = new DocumentoManager();
		documentos.removeAll(documentos);
			if(getSelectAccion().equals("Buscar")){
				if((tiposBusqueda!=null && !tiposBusqueda.isEmpty()) || (nombreBusqueda!=null && !nombreBusqueda.isEmpty())){
					if((tiposBusqueda!=null && !tiposBusqueda.isEmpty()) && (nombreBusqueda==null || nombreBusqueda.isEmpty())){
						tipoManager = new TipoManager();
						documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta(), tipoManager.getTipo(tiposBusqueda).getTipIdentificador()));
					}else if((tiposBusqueda!=null && !tiposBusqueda.isEmpty()) || nombreBusqueda==null && nombreBusqueda.isEmpty()){
						tipoManager = new TipoManager();
						documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta(), tipoManager.getTipo(tiposBusqueda).getTipIdentificador(), nombreBusqueda));
					}else{
						documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta(), nombreBusqueda));
					}
				}else{
					// A search with both filters empty falls back to the whole folder.
					documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta()));
				}
			}else{
				// Any other action drops the previous filters, so they neither filter this listing
				// nor come back in the form.
				tiposBusqueda=null;
				nombreBusqueda=null;
				documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta()));
			}
		}
	
	/**
	 * The filtered list is already built by prepare, so only the result name is returned here.
	 */
	public String listaCribada() {
		resultLista = SUCCESS;
		return resultLista;
	}
	
	public String editDocumento() {
		documentoManager = new DocumentoManager();
		// Looks up the document by the selectDocumento request value, not by the documento field.
		documento = documentoManager.getDocumento(getSelectDocumento());
		//Ponemos el nombre del tipo
		tipoManager = new TipoManager();
		tiposSelect = tipoManager.getTipo(documento.getDocTipoId()).getTipNombre();
		//Ponemos el nombre de la carpeta
		carpetaManager = new CarpetaManager();
		nombreCarpeta = carpetaManager.consultaCarpeta(documento.getDocCarpetaId()).getCarNombre();
		//Cargamos los atributos
		tipoManager = new TipoManager();
		atributos = tipoManager.listaAtributos(documento.getDocTipoId());
		//Cargamos las columnas personales del tipo de documento si las hubiera
		SubtipoManager subtipoManager = new SubtipoManager();
		try {
			// SubtipoManager replaces each attribute's atrColumna with the value stored for this
			// document, reading string columns as text and integer columns through getInt. Any
			// exception becomes a field error, but the method still returns SUCCESS.
			atributos = subtipoManager.getValoresAtributos(getSelectDocumento(), documento.getDocTipoId(), atributos);
			addActionMessage("Consulta documento "+selectDocumento+" realizada");
		} catch (SQLException e) {
			addFieldError("Error SQL", "Error SQL en editDocumento() al consultar los atributos de un tipo: "+e.getMessage());
		} catch (Exception e) {
			addFieldError("Error", "Error en editDocumento() al consultar los atributos de un tipo: "+e.getMessage());
		}
		resultLista = SUCCESS;
        return resultLista;
	}
	
	public String opcionFormulario() {
		documentoManager = new DocumentoManager();
		// This local variable hides the field; it holds the database copy found by the submitted
		// document's id.
		Documento documento = documentoManager.getDocumento(getDocumento().getDocIdentificador());
		if(getSelectAccion().equals("Contenido")){
			// opcionFormularioContenido sets resultLista. The folder listing is then reloaded
			// without search filters, whatever the content check found.
			opcionFormularioContenido(documento);
			documentos.removeAll(documentos);
			documentoManager = new DocumentoManager();
			documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta()));
		}else{
			resultLista = SUCCESS;
		}
        return resultLista;
	}
	
	public String opcionFormularioContenido(Documento documento) {
		// SUCCESS is the result unless a supported format with an existing file switches it to
		// "editar-sgd".
		resultLista = SUCCESS;
		//Comprobamos que existe el documento en BD
		if(documento==null){
			addFieldError("Documento:", "Documento no existe");
		}else{
			Boolean editar = true;
			try {
				//Limpiamos la copia en la carpeta temporal de internet
				Path pathtemp =  Paths.get(sessionMap.get("temporalesinternet").toString()+"/contenido"+documento.getDocIdentificador()+"."+documento.getDocFormato());
				Files.deleteIfExists(pathtemp);
				// The stored content uses the same "contenido<id>.<format>" name, but under the
				// session's "rutaficheros" directory.
				File file = new File(sessionMap.get("rutaficheros").toString()+"/contenido"+
							documento.getDocIdentificador()+"."+documento.getDocFormato());
				// Only xlsx, docx, pdf and txt get a MIME type. Any other format leaves
				// resultLista as SUCCESS, and no stream is opened.
				if(documento.getDocFormato().equals("xlsx")){
					if(!file.exists()){
						editar = false;
						addActionMessage("No existe contenido asociado.");
					}else{
						type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
						resultLista = "editar-sgd";
					}
				}else if(documento.getDocFormato().equals("docx")){
					if(!file.exists()){
						editar = false;
						addActionMessage("No existe contenido asociado.");
					}else{
						type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
						resultLista = "editar-sgd";
					}
				}else if(documento.getDocFormato().equals("pdf")){
					// A missing file skips opening the stream, so only the message is shown.
					if(!file.exists()){
						editar = false;
						addActionMessage("No existe contenido asociado.");
					}else{
						type = "application/pdf";
						resultLista = "editar-sgd";
					}
				}else if(documento.getDocFormato().equals("txt")){
					if(!file.exists()){
						editar = false;
						addActionMessage("No existe contenido asociado.");
					}else{
						type = "text/plain";
						resultLista = "editar-sgd";
					}
				}
				// Both conditions are needed: editar is still true for unsupported formats, and
				// resultLista alone does not show whether the file is missing.
				if(editar && resultLista.equals("editar-sgd")){
					filename = "contenido"+documento.getDocIdentificador()+"."+documento.getDocFormato();
					// The stream is not closed here; it is left open for whatever reads
					// getInputStream.
					inputStream = new FileInputStream(file);
				}
			} catch (FileNotFoundException e) {
				addFieldError("File", e.getMessage());
			} catch (IOException e) {
				addFieldError("File", e.getMessage());
	 		}
		}
        return resultLista;
	}
	
	public void cargarTipos(){
		tipoManager = new TipoManager();
		tipos = tipoManager.listaTipos();
		tiposNombre.removeAll(tiposNombre);
		// The empty first entry gives the type selector a blank choice.
		tiposNombre.add("");
		for(Tipo tipo : tipos){
			//Identificamos el select si viene de una consulta
			if(tipo.getTipNombre().equals(tiposSelect)){
				tiposSelect = tipo.getTipNombre();
			}
			tiposNombre.add(tipo.getTipNombre());
		}
		//Cargamos los atributos del tipo seleccionado
		if(tiposSelect!=null && !tiposSelect.isEmpty()){
			tipoManager = new TipoManager();
			int idTipo = tipoManager.getTipo(tiposSelect).getTipIdentificador();
			tipoManager = new TipoManager();
			atributos = tipoManager.listaAtributos(idTipo);
		}
	}
	
	/**
	 * The leading "" entry means "no type filter", which cargarDocumentosCarpeta treats as an empty
	 * filter.
	 */
	public void cargarTiposBusqueda(){
		tipoManager = new TipoManager();
		tipos = tipoManager.listaTipos();
		// Clearing first keeps repeated calls from duplicating the names after the leading "".
		lsTiposBusqueda.removeAll(lsTiposBusqueda);
		lsTiposBusqueda.add("");
		for(Tipo tipo : tipos){
			lsTiposBusqueda.add(tipo.getTipNombre());
		}
	}
	
	public int getSelectCarpeta() {
		return selectCarpeta;
	}

	public void setSelectCarpeta(int selectCarpeta) {
		this.selectCarpeta = selectCarpeta;
	}

	public int getSelectDocumento() {
		return selectDocumento;
	}

	public void setSelectDocumento(int selectDocumento) {
		this.selectDocumento = selectDocumento;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public String getSelectAccion() {
		return selectAccion;
	}

	public void setSelectAccion(String selectAccion) {
		this.selectAccion = selectAccion;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
	
	/**
	 * Struts validation reports "Sesión ha expirado." when this getter returns null, that is, when
	 * no session map has been set.
	 */
	@RequiredFieldValidator
	(message= "Sesión ha expirado.", fieldName = "sessionMap")
	public Map<String, Object> getSessionMap() {
		return sessionMap;
	}

	/**
	 * Struts calls this through SessionAware; the content methods read both file directories from
	 * this map.
	 */
	public void setSession(Map<String, Object> session) {
		this.sessionMap = session;
	}

	public String getAtrPersValor1() {
		return atrPersValor1;
	}

	public void setAtrPersValor1(String atrPersValor1) {
		this.atrPersValor1 = atrPersValor1;
	}

	public String getAtrPersValor2() {
		return atrPersValor2;
	}

	public void setAtrPersValor2(String atrPersValor2) {
		this.atrPersValor2 = atrPersValor2;
	}

	public String getAtrPersValor3() {
		return atrPersValor3;
	}

	public void setAtrPersValor3(String atrPersValor3) {
		this.atrPersValor3 = atrPersValor3;
	}

	public List<Documento> getDocumentos() {
		return documentos;
	}
	
	/**
	 * These delegating getters need documento to be set, for example by editDocumento or by
	 * request binding.
	 */
	public String getDocNombre() {
        return documento.getDocNombre();
    }
	public String getDocDescripcion() {
        return documento.getDocDescripcion();
    }
	public String getDocFormato() {
        return documento.getDocFormato();
    }
	public int getDocCarpetaId() {
        return documento.getDocCarpetaId();
    }
	
	public List<Carpeta> getCarpetas(){
		return carpetas;
	}
	
	public List<Atributo> getAtributos() {
		return atributos;
	}

	public List<Tipo> getTipos() {
		return tipos;
	}

	public List<String> getTiposNombre() {
		return tiposNombre;
	}

	public List<String> getLsTiposBusqueda() {
		return lsTiposBusqueda;
	}

	public String getNombreCarpeta() {
		return nombreCarpeta;
	}

	public void setNombreCarpeta(String nombreCarpeta) {
		this.nombreCarpeta = nombreCarpeta;
	}

	public String getTiposSelect() {
		return tiposSelect;
	}

	public void setTiposSelect(String tiposSelect) {
		this.tiposSelect = tiposSelect;
	}

	public String getTiposBusqueda() {
		return tiposBusqueda;
	}

	public void setTiposBusqueda(String tiposBusqueda) {
		this.tiposBusqueda = tiposBusqueda;
	}

	public String getNombreBusqueda() {
		return nombreBusqueda;
	}

	public void setNombreBusqueda(String nombreBusqueda) {
		this.nombreBusqueda = nombreBusqueda;
	}
	
	public Date getDocFechaAlta() {
        return documento.getDocFechaAlta();
    }

    /**
     * Writes straight into the current documento object, so documento must not be null.
     */
    public void setDocFechaAlta(Date docFechaAlta) {
        documento.setDocFechaAlta(docFechaAlta);
    }

}
