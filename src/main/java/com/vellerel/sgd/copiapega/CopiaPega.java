package com.vellerel.sgd.copiapega;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity  // Anotación que indica que esta clase se mapeará a una tabla de la base de datos.
@IdClass(CopiaPegaPK.class)  // Define la clase de clave primaria compuesta `CopiaPegaPK`.
@Table(name = "sgd_copiapega")  // Define el nombre de la tabla de la base de datos a la que se mapeará este modelo.
public class CopiaPega {
	// Atributos de la clase
	private int copDocumentoId;
	private String copUsuarioId;

	public CopiaPega() {

	} // end CopiaPega()

	public CopiaPega(int copDocumentoId, String copUsuarioId) {
		this.copDocumentoId = copDocumentoId;
		this.copUsuarioId = copUsuarioId;
	} // end CopiaPega(int copDocumentoId, String copUsuarioId)

	@Id  // Identifica el campo como clave primaria.
	public int getCopDocumentoId() {
		return copDocumentoId;
	} // end getCopDocumentoId

	public void setCopDocumentoId(int copDocumentoId) {
		this.copDocumentoId = copDocumentoId;
	} // end setCopDocumentoId

	@Id  // Identifica el campo como clave primaria.
	public String getCopUsuarioId() {
		return copUsuarioId;
	} // end getCopUsuarioId

	public void setCopUsuarioId(String copUsuarioId) {
		this.copUsuarioId = copUsuarioId;
	} // end setCopUsuarioId

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CopiaPega [copDocumentoId=");
		sb.append(copDocumentoId);
		sb.append(", copUsuarioId=");
		sb.append(copUsuarioId);
		sb.append("]");
		return sb.toString();
	} // end toString()
} // end CopiaPega
