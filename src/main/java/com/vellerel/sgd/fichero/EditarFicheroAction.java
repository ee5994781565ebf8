/*
 * Opens a fixed Word document from disk for an xwork2 action and exposes its content type, file
 * name and open stream through getters, which return null until execute sets the fields.
 */
package com.vellerel.sgd.fichero;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EditarFicheroAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	private String type;
	private String filename;
	private InputStream inputStream;


	public String execute() {
		System.out.println("EditarFicheroAction-AAAA"  );
		try{
			//Colocamos los valores que necesitamos del fichero
			type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			filename = "Contenido1.docx";
			File doc = new File("C:/TFC/RepositorioSGD/Contenido1.docx");
			// A missing or unreadable file makes FileInputStream throw, and the catch then returns
			// ERROR.
			inputStream = new FileInputStream(doc);

		}catch (Exception e) {
            e.printStackTrace();
            return ERROR;
		}
		return SUCCESS;
	}


	public String getType() {
		return type;
	}
	public String getFilename() {
		return filename;
	}
	/**
	 * Execute opens this stream and never closes it.
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream){
		this.inputStream = inputStream; 
	  }

}
