/*
 * Maps one row of the sgd_usuario table to a JPA entity keyed by the usrAutenticacionId property.
 * Because @Id is on a getter, the provider reads and writes each of the nine fields through its
 * getter and setter pair. The no-argument constructor lets the provider create instances, while
 * the full constructor fills every field at once. hashCode and toString both rely on the
 * identifier, and toString hides the password.
 */
package com.vellerel.sgd.usuario;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="sgd_usuario")
public class Usuario
{
	private String usrAutenticacionId;
	
	private String usrContrasena;
	
	private String usrNombre;
	
	private String usrApellidos;
	
	private boolean usrEstado;
	
	private Date usrFechaAlta;
	
	private Date usrFechaModif;
	
	private Date usrFechaBaja;
	
	private String usrRol;
	
	public Usuario() { }
	
	public Usuario(String usrAutenticacionId, String usrContrasena, String usrNombre, String usrApellidos,
			boolean usrEstado, Date usrFechaAlta, Date usrFechaModif, Date usrFechaBaja, String usrRol) 
	{
		super();
		this.usrAutenticacionId = usrAutenticacionId;
		this.usrContrasena = usrContrasena;
		this.usrNombre = usrNombre;
		this.usrApellidos = usrApellidos;
		this.usrEstado = usrEstado;
		this.usrFechaAlta = usrFechaAlta;
		this.usrFechaModif = usrFechaModif;
		this.usrFechaBaja = usrFechaBaja;
		this.usrRol = usrRol;
	}

	/**
	 * Annotating this getter rather than the field selects property access for the whole entity,
	 * so any new persisted field needs a matching getter and setter.
	 */
	@Id
	public String getUsrAutenticacionId() 
	{
		return usrAutenticacionId;
	}

	public void setUsrAutenticacionId(String usrAutenticacionId) 
	{
		this.usrAutenticacionId = usrAutenticacionId;
	}

	public String getUsrContrasena() 
	{
		return usrContrasena;
	}

	public void setUsrContrasena(String usrContrasena) 
	{
		this.usrContrasena = usrContrasena;
	}

	public String getUsrNombre() 
	{
		return usrNombre;
	}

	public void setUsrNombre(String usrNombre) 
	{
		this.usrNombre = usrNombre;
	}

	public String getUsrApellidos() 
	{
		return usrApellidos;
	}

	public void setUsrApellidos(String usrApellidos) 
	{
		this.usrApellidos = usrApellidos;
	}

	public boolean getUsrEstado() 
	{
		return usrEstado;
	}

	public void setUsrEstado(boolean usrEstado) 
	{
		this.usrEstado = usrEstado;
	}

	public Date getUsrFechaAlta() 
	{
		return usrFechaAlta;
	}

	public void setUsrFechaAlta(Date usrFechaAlta) 
	{
		this.usrFechaAlta = usrFechaAlta;
	}

	public Date getUsrFechaModif() 
	{
		return usrFechaModif;
	}

	public void setUsrFechaModif(Date usrFechaModif) 
	{
		this.usrFechaModif = usrFechaModif;
	}

	public Date getUsrFechaBaja() 
	{
		return usrFechaBaja;
	}

	public void setUsrFechaBaja(Date usrFechaBaja) 
	{
		this.usrFechaBaja = usrFechaBaja;
	}

	public String getUsrRol() 
	{
		return usrRol;
	}

	public void setUsrRol(String usrRol) 
	{
		this.usrRol = usrRol;
	}

	/**
	 * The hash uses only the identifier. Two instances with the same id hash alike whatever their
	 * other fields hold, and an unset id hashes to 0. Changing the id while the object sits in a
	 * hash-based collection moves it to a different bucket.
	 */
	@Override
	public int hashCode() 
	{
		return usrAutenticacionId != null ? usrAutenticacionId.hashCode() : 0;
	}

	@Override
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Usuario [usrAutenticacionId=");
		builder.append(usrAutenticacionId);
		builder.append(", usrContrasena=");
		// The password is masked: a set value prints as ****, and an unset one prints as null.
		builder.append(usrContrasena != null ? "****" : null);
		builder.append(", usrNombre=");
		builder.append(usrNombre);
		builder.append(", usrApellidos=");
		builder.append(usrApellidos);
		builder.append(", usrEstado=");
		builder.append(usrEstado);
		builder.append(", usrFechaAlta=");
		builder.append(usrFechaAlta);
		builder.append(", usrFechaModif=");
		builder.append(usrFechaModif);
		builder.append(", usrFechaBaja=");
		builder.append(usrFechaBaja);
		builder.append(", usrRol=");
		builder.append(usrRol);
		builder.append("]");
		return builder.toString();
	}
}
