/*
 * JPA entity for rows of sgd_atributo, holding an attribute's name, column, length, required flag
 * and kind, plus atrTipoAsociado, the Tipo number that TipoManager filters and deletes on. The id
 * annotations sit on the getter, so the provider reads and writes state through the accessors. The
 * id itself is generated by the provider when the entity is persisted. Equality and hashing use
 * only the descriptive fields, so two instances are compared by content rather than by key or
 * owning type.
 */
package com.vellerel.sgd.tipo;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sgd_atributo")
public class Atributo {
	private int atrTipoId;
	private String atrNombre;
	private String atrColumna;
	private int atrLong;
	private Boolean atrObligatorio;
	private String atrTipoAtributo;
	private int atrTipoAsociado;
	
	public Atributo() {
		
	}

	/**
	 * Sets every field; atrTipoAsociado is the link to a Tipo identifier that listaAtributos and
	 * borrarAtributosTipo query on.
	 */
	public Atributo(int atrTipoId, String atrNombre, String atrColumna, int atrLong, Boolean atrObligatorio,
			String atrTipoAtributo, int atrTipoAsociado) {
		super();
		this.atrTipoId = atrTipoId;
		this.atrNombre = atrNombre;
		this.atrColumna = atrColumna;
		this.atrLong = atrLong;
		this.atrObligatorio = atrObligatorio;
		this.atrTipoAtributo = atrTipoAtributo;
		this.atrTipoAsociado = atrTipoAsociado;
	}
	
	@Id
    @GeneratedValue
	public int getAtrTipoId() {
		return atrTipoId;
	}

	public void setAtrTipoId(int atrTipoId) {
		this.atrTipoId = atrTipoId;
	}

	public String getAtrNombre() {
		return atrNombre;
	}

	public void setAtrNombre(String atrNombre) {
		this.atrNombre = atrNombre;
	}

	public String getAtrColumna() {
		return atrColumna;
	}

	public void setAtrColumna(String atrColumna) {
		this.atrColumna = atrColumna;
	}

	public int getAtrLong() {
		return atrLong;
	}

	public void setAtrLong(int atrLong) {
		this.atrLong = atrLong;
	}

	public Boolean getAtrObligatorio() {
		return atrObligatorio;
	}

	public void setAtrObligatorio(Boolean atrObligatorio) {
		this.atrObligatorio = atrObligatorio;
	}

	public String getAtrTipoAtributo() {
		return atrTipoAtributo;
	}

	public void setAtrTipoAtributo(String atrTipoAtributo) {
		this.atrTipoAtributo = atrTipoAtributo;
	}

	public int getAtrTipoAsociado() {
		return atrTipoAsociado;
	}

	public void setAtrTipoAsociado(int atrTipoAsociado) {
		this.atrTipoAsociado = atrTipoAsociado;
	}

	@Override
	public String toString() {
		return "Atributo [atrTipoId=" + atrTipoId + ", atrNombre=" + atrNombre + ", atrColumna=" + atrColumna
				+ ", atrLong=" + atrLong + ", atrObligatorio=" + atrObligatorio + ", atrTipoAtributo="
				+ atrTipoAtributo + ", atrTipoAsociado=" + atrTipoAsociado + "]";
	}

	/**
	 * Mixes the five fields that equals compares using the 31 multiplier and leaves out atrTipoId
	 * and atrTipoAsociado, so equal objects always hash alike; a null field contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((atrColumna == null) ? 0 : atrColumna.hashCode());
		result = prime * result + atrLong;
		result = prime * result + ((atrNombre == null) ? 0 : atrNombre.hashCode());
		result = prime * result + ((atrObligatorio == null) ? 0 : atrObligatorio.hashCode());
		result = prime * result + ((atrTipoAtributo == null) ? 0 : atrTipoAtributo.hashCode());
		return result;
	}

	/**
	 * Two attributes with the same name, column, length, flag and kind are equal even with
	 * different ids or different owning types, which matters when several share a Set or serve as
	 * map keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Atributo other = (Atributo) obj;
		if (atrColumna == null) {
			if (other.atrColumna != null)
				return false;
		} else if (!atrColumna.equals(other.atrColumna))
			return false;
		if (atrLong != other.atrLong)
			return false;
		if (atrNombre == null) {
			if (other.atrNombre != null)
				return false;
		} else if (!atrNombre.equals(other.atrNombre))
			return false;
		if (atrObligatorio == null) {
			if (other.atrObligatorio != null)
				return false;
		} else if (!atrObligatorio.equals(other.atrObligatorio))
			return false;
		if (atrTipoAtributo == null) {
			if (other.atrTipoAtributo != null)
				return false;
		} else if (!atrTipoAtributo.equals(other.atrTipoAtributo))
			return false;
		return true;
	}
	
}
