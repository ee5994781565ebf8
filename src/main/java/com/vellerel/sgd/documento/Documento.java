package com.vellerel.sgd.documento;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.validator.NotEmpty;

@Entity  // Anotación que indica que esta clase se mapeará a una tabla de la base de datos.
@Table(name = "sgd_documento")  // Define el nombre de la tabla de la base de datos a la que se mapeará este modelo.
public class Documento {
	// Atributos de la clase
	private int docIdentificador;
	private String docNombre;
	private String docDescripcion;
	private String docEstado;
	private Date docFechaAlta;
	private Date docFechaModif;
	/**
	 * The lock user and the lock date are separate fields, and this class keeps no rule linking
	 * them.
	 */
	private String docUsuarioBloq;
	private Date docFechaBloq;
	private String docFormato;
	private int docCarpetaId;  // Simple Foreing Key
	private int docTipoId;  // Simple Foreing Key
	private String docPropietarioId;  // Simple Foreing Key

	public Documento() {

	} // end Documento()

	public Documento(int docIdentificador, String docNombre, String docDescripcion, String docEstado, Date docFechaAlta,
			Date docFechaModif, String docUsuarioBloq, Date docFechaBloq, String docFormato, int docCarpetaId,
			int docTipoId, String docPropietarioId) {
		this.docIdentificador = docIdentificador;
		this.docNombre = docNombre;
		this.docDescripcion = docDescripcion;
		this.docEstado = docEstado;
		this.docFechaAlta = docFechaAlta;
		this.docFechaModif = docFechaModif;
		this.docUsuarioBloq = docUsuarioBloq;
		this.docFechaBloq = docFechaBloq;
		this.docFormato = docFormato;
		this.docCarpetaId = docCarpetaId;
		this.docTipoId = docTipoId;
		this.docPropietarioId = docPropietarioId;
	} // end Documento(docIdentificador, docNombre, docDescripcion, docEstado, docFechaAlta, docFechaModif, docUsuarioBloq, docFechaBloq, docFormato, docCarpetaId, docTipoId, docPropietarioId)

	/**
	 * The id is assigned by the generator on persist. Until then, an instance built with the
	 * no-argument constructor holds 0.
	 */
	@Id  // Identifica el campo como clave primaria.
	@GeneratedValue  // Especifica que el valor de la clave primaria se genera automáticamente.
	public int getDocIdentificador() {
		return docIdentificador;
	} // end getDocIdentificador

	public void setDocIdentificador(int docIdentificador) {
		this.docIdentificador = docIdentificador;
	} // end setDocIdentificador

	// No se permite dejar el nombre en blanco
	@NotEmpty  // Anotación que verifica que una cadena no esté vacía.
	public String getDocNombre() {
		return docNombre;
	} // end getDocNombre

	public void setDocNombre(String docNombre) {
		this.docNombre = docNombre;
	} // end setDocNombre

	public String getDocDescripcion() {
		return docDescripcion;
	} // end getDocDescripcion

	public void setDocDescripcion(String docDescripcion) {
		this.docDescripcion = docDescripcion;
	} // end setDocDescripcion

	public String getDocEstado() {
		return docEstado;
	} // end getDocEstado

	public void setDocEstado(String docEstado) {
		this.docEstado = docEstado;
	} // end setDocEstado

	public Date getDocFechaAlta() {
		return docFechaAlta;
	} // end getDocFechaAlta

	public void setDocFechaAlta(Date docFechaAlta) {
		this.docFechaAlta = docFechaAlta;
	} // end setDocFechaAlta

	public Date getDocFechaModif() {
		return docFechaModif;
	} // end getDocFechaModif

	public void setDocFechaModif(Date docFechaModif) {
		this.docFechaModif = docFechaModif;
	} // end setDocFechaModif

	public String getDocUsuarioBloq() {
		return docUsuarioBloq;
	} // end getDocUsuarioBloq

	public void setDocUsuarioBloq(String docUsuarioBloq) {
	    this.docUsuarioBloq = docUsuarioBloq;
	} // end setDocUsuarioBloq

	public Date getDocFechaBloq() {
	    return docFechaBloq;
	} // end getDocFechaBloq

	public void setDocFechaBloq(Date docFechaBloq) {
	    this.docFechaBloq = docFechaBloq;
	} // end setDocFechaBloq

	// No se permite dejar el formato en blanco
	@NotEmpty  // Anotación que verifica que una cadena no esté vacía.
	public String getDocFormato() {
		return docFormato;
	} // end getDocFormato

	public void setDocFormato(String docFormato) {
		this.docFormato = docFormato;
	} // end setDocFormato

	public int getDocCarpetaId() {
		return docCarpetaId;
	} // end getDocCarpetaId

	public void setDocCarpetaId(int docCarpetaId) {
		this.docCarpetaId = docCarpetaId;
	} // end setDocCarpetaId

	public int getDocTipoId() {
		return docTipoId;
	} // end getDocTipoId

	public void setDocTipoId(int docTipoId) {
		this.docTipoId = docTipoId;
	} // end setDocTipoId

	public String getDocPropietarioId() {
		return docPropietarioId;
	} // end getDocPropietarioId

	public void setDocPropietarioId(String docPropietarioId) {
		this.docPropietarioId = docPropietarioId;
	} // end setDocPropietarioId

	/**
	 * Hash and equality use docIdentificador only, so all unsaved documents still at id 0 are
	 * equal to one another. For example, id 5 gives 31*1+5 = 36.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + docIdentificador;
		return result;
	} // end hashcode

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
		return true;
	    if (obj == null)
		return false;
	    // The classes must match exactly, so a subclass instance is never equal to a Documento,
	    // even with the same id.
	    if (getClass() != obj.getClass())
		return false;
	    Documento other = (Documento) obj;
	    if (docIdentificador != other.docIdentificador)
		return false;
	    return true;
	} // end equals

	@Override
	public String toString() {
		// docDescripcion is not included in this text.
		StringBuilder sb = new StringBuilder();
		sb.append("Documento [docIdentificador=");
		sb.append(docIdentificador);
		sb.append(", docNombre=");
		sb.append(docNombre);
		sb.append(", docEstado=");
		sb.append(docEstado);
		sb.append(", docFechaAlta=");
		sb.append(docFechaAlta);
		sb.append(", docFechaModif=");
		sb.append(docFechaModif);
		sb.append(", docUsuarioBloq=");
		sb.append(docUsuarioBloq);
		sb.append(", docFechaBloq=");
		sb.append(docFechaBloq);
		sb.append(", docFormato=");
		sb.append(docFormato);
		sb.append(", docCarpetaId=");
		sb.append(docCarpetaId);
		sb.append(", docTipoId=");
		sb.append(docTipoId);
		sb.append(", docPropietarioId=");
		sb.append(docPropietarioId);
		sb.append("]");
		return sb.toString();
	} // end toString()

}
