/*
 * Receives a file from a Struts upload form and, once it is present and reported as
 * application/pdf, copies it into the directory held under the session key rutaficheros as
 * contenido<selectDocumento>.pdf. Struts fills upload, uploadContentType and uploadFileName
 * through its file-upload naming convention. It also hands over the session through setSession
 * before upload runs. Validation is skipped for upload, so the PDF checks live inside the method
 * itself.
 */
package com.vellerel.sgd.fichero;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.apache.struts2.interceptor.SessionAware;
import org.apache.struts2.interceptor.validation.SkipValidation;

public class SelecFicheroAction extends ActionSupport implements SessionAware {

	
	private static final long serialVersionUID = 1L;
	private String contentType;

	private File upload;
	private String fileName;

	private int selectDocumento;
	private int selectCarpeta;
	private String selectAccion;
	
	private Map<String, Object> sessionMap;
	
	public SelecFicheroAction() {
		
	}
	
	public String input() throws Exception {
		return SUCCESS;
	}
	
	@SkipValidation
	public String upload() throws Exception {
		// Checked first, so a cancel never needs a file; selectAccion must be non-null here
		// because equals is called on it.
		if (getSelectAccion().equals("Cancelar")) {
			return "cancelar";
		}
		if (getUpload() == null) {
			addFieldError("", "Debe importar un fichero PDF");
			return INPUT;
		}
		else if (!getUploadContentType().equals("application/pdf")) {
			addFieldError("", "El fichero debe ser de tipo PDF");
			return INPUT;
		} else {
			// For selectDocumento 7 and a session path /data the target is /data/contenido7.pdf;
			// the session must hold rutaficheros, otherwise toString is called on null and throws
			// NullPointerException.
			File dest = new File(sessionMap.get("rutaficheros").toString()+"/contenido"+getSelectDocumento()+".pdf");
			
			// REPLACE_EXISTING overwrites an earlier upload for the same document number instead
			// of throwing because the target exists.
			Files.copy(getUpload().toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return SUCCESS;
		}
	}
	
	public String getUploadFileName() {
		return fileName;
	}

	public void setUploadFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUploadContentType() {
		return contentType;
	}

	public void setUploadContentType(String contentType) {
		this.contentType = contentType;
	}


	public File getUpload() {
		return upload;
	}

	public void setUpload(File fichero) {
		this.upload = fichero;
	}

	public int getSelectDocumento() {
		return selectDocumento;
	}

	public void setSelectDocumento(int selectDocumento) {
		this.selectDocumento = selectDocumento;
	}

	public int getSelectCarpeta() {
		return selectCarpeta;
	}

	public void setSelectCarpeta(int selectCarpeta) {
		this.selectCarpeta = selectCarpeta;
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
	
}
