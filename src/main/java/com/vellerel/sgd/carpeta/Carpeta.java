package com.vellerel.sgd.carpeta;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity  // Anotación que indica que esta clase se mapeará a una tabla de la base de datos.
@Table(name = "sgd_carpeta")  // Define el nombre de la tabla de la base de datos a la que se mapeará este modelo.
public class Carpeta {
    private int carIdentificador;
    private String carNombre;
    private String carDescripcion;
    private Date carFechaAlta;
    private Date carFechaModif;

    public Carpeta() {

    } // end Carpeta

    // Constructor con valores suministrados
    public Carpeta(int carIdentificador, String carNombre, String carDescripcion, Date carFechaAlta, Date carFechaModif) {
        this.carIdentificador = carIdentificador;
        this.carNombre = carNombre;
        this.carDescripcion = carDescripcion;
        this.carFechaAlta = carFechaAlta;
        this.carFechaModif = carFechaModif;
    } // end Carpeta(carIdentificador, carNombre, carDescripcion, carFechaAlta, carFechaModif)

    // ID
    @Id  // Identifica el campo como clave primaria.
    public int getCarIdentificador() {
        return carIdentificador;
    }
    public void setCarIdentificador(int carIdentificador) {
        this.carIdentificador = carIdentificador;
    }

    // NOMBRE
    public String getCarNombre() {
        return carNombre;
    }
    public void setCarNombre(String carNombre) {
        this.carNombre = carNombre;
    }

    // DESCRIPCIÓN
    public String getCarDescripcion() {
        return carDescripcion;
    }
    public void setCarDescripcion(String carDescripcion) {
        this.carDescripcion = carDescripcion;
    }

    // FECHA DE ALTA
    public Date getCarFechaAlta() {
        return carFechaAlta;
    }
    public void setCarFechaAlta(Date carFechaAlta) {
        this.carFechaAlta = carFechaAlta;
    }

    // FECHA DE MODIFICACIÓN
    public Date getCarFechaModif() {
        return carFechaModif;
    }
    public void setCarFechaModif(Date carFechaModif) {
        this.carFechaModif = carFechaModif;
    }

    /**
     * Equality and hash use carIdentificador only, so two folders with the same id are equal even
     * if their names or dates differ. For example, id 7 gives 31*1+7 = 38.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + carIdentificador;
        return result;
    } // end hashcode

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	// The classes must match exactly, so a subclass instance is never equal to a Carpeta, even
	// with the same id.
	if (getClass() != obj.getClass())
	    return false;
	Carpeta other = (Carpeta) obj;
	if (carIdentificador != other.carIdentificador)
	    return false;
	return true;
    } // end equals

    @Override
    public String toString() {
	// Null fields are printed as "null".
	StringBuilder sb = new StringBuilder();
	sb.append("Carpeta [carIdentificador=");
	sb.append(carIdentificador);
	sb.append(", carNombre=");
	sb.append(carNombre);
	sb.append(", carDescripcion=");
	sb.append(carDescripcion);
	sb.append(", carFechaAlta=");
	sb.append(carFechaAlta);
	sb.append(", carFechaModif=");
	sb.append(carFechaModif);
	sb.append("]");
	return sb.toString();
    } // end toString()
} // end Carpeta
