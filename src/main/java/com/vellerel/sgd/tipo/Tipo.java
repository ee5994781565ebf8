/*
 * JPA entity for rows of sgd_tipo, holding an identifier, a name, a description and two
 * java.sql.Date values. @Id on the field gives field access. With no @GeneratedValue, the caller
 * must set tipIdentificador before the entity is persisted. equals and hashCode cover all five
 * fields, id and both dates included.
 */
package com.vellerel.sgd.tipo;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sgd_tipo")
public class Tipo {
	/**
	 * Placed on the field, so the provider reads and writes fields directly and the accessors play
	 * no part in the mapping.
	 */
	@Id
	private int tipIdentificador;
	private String tipNombre;
	private String tipDescripcion;
    private Date tipFechaAlta;
    private Date tipFechaModif;
    
	public Tipo() {
		
	}
	
	public Tipo(int tipIdentificador, String tipNombre, String tipDescripcion, Date tipFechaAlta, Date tipFechaModif) {
		super();
		this.tipIdentificador = tipIdentificador;
		this.tipNombre = tipNombre;
		this.tipDescripcion = tipDescripcion;
		this.tipFechaAlta = tipFechaAlta;
		this.tipFechaModif = tipFechaModif;
	}
	

	public int getTipIdentificador() {
		return tipIdentificador;
	}

	public void setTipIdentificador(int tipIdentificador) {
		this.tipIdentificador = tipIdentificador;
	}

	public String getTipNombre() {
		return tipNombre;
	}

	public void setTipNombre(String tipNombre) {
		this.tipNombre = tipNombre;
	}

	public String getTipDescripcion() {
		return tipDescripcion;
	}

	public void setTipDescripcion(String tipDescripcion) {
		this.tipDescripcion = tipDescripcion;
	}

	public Date getTipFechaAlta() {
		return tipFechaAlta;
	}

	public void setTipFechaAlta(Date tipFechaAlta) {
		this.tipFechaAlta = tipFechaAlta;
	}

	public Date getTipFechaModif() {
		return tipFechaModif;
	}

	public void setTipFechaModif(Date tipFechaModif) {
		this.tipFechaModif = tipFechaModif;
	}

	@Override
	public String toString() {
		return "Tipo [tipIdentificador=" + tipIdentificador + ", tipNombre=" + tipNombre + ", tipDescripcion="
				+ tipDescripcion + ", tipFechaAlta=" + tipFechaAlta + ", tipFechaModif=" + tipFechaModif + "]";
	}

	/**
	 * Covers the same five fields as equals; changing any of them, such as tipFechaModif after an
	 * edit, changes the hash, so an instance should not be altered while it sits in a hash-based
	 * collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tipDescripcion == null) ? 0 : tipDescripcion.hashCode());
		result = prime * result + ((tipFechaAlta == null) ? 0 : tipFechaAlta.hashCode());
		result = prime * result + ((tipFechaModif == null) ? 0 : tipFechaModif.hashCode());
		result = prime * result + tipIdentificador;
		result = prime * result + ((tipNombre == null) ? 0 : tipNombre.hashCode());
		return result;
	}

	/**
	 * Compares every field, so an edited Tipo with a new tipFechaModif no longer equals its
	 * earlier copy even though the identifier is the same.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tipo other = (Tipo) obj;
		if (tipDescripcion == null) {
			if (other.tipDescripcion != null)
				return false;
		} else if (!tipDescripcion.equals(other.tipDescripcion))
			return false;
		if (tipFechaAlta == null) {
			if (other.tipFechaAlta != null)
				return false;
		} else if (!tipFechaAlta.equals(other.tipFechaAlta))
			return false;
		if (tipFechaModif == null) {
			if (other.tipFechaModif != null)
				return false;
		} else if (!tipFechaModif.equals(other.tipFechaModif))
			return false;
		if (tipIdentificador != other.tipIdentificador)
			return false;
		if (tipNombre == null) {
			if (other.tipNombre != null)
				return false;
		} else if (!tipNombre.equals(other.tipNombre))
			return false;
		return true;
	}

	
}
