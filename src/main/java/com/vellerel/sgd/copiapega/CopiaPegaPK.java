package com.vellerel.sgd.copiapega;

import java.io.Serializable;

import javax.persistence.Id;

// Implements: Interface that establishes the properties of a serializable object
public class CopiaPegaPK implements Serializable {
    private static final long serialVersionUID = 1L;
    // Atributos de la clase
    @Id  // Identifica el campo como clave primaria.
    int copDocumentoId;

    @Id  // Identifica el campo como clave primaria.
    String copUsuarioId;

    // Getter y Setter de la clase
    public int getCopDocumentoId() {
	return copDocumentoId;
    } // end getCopDocumentoId

    public void setCopDocumentoId(int copDocumentoId) {
	this.copDocumentoId = copDocumentoId;
    } // end setCopDocumentoId

    public String getCopUsuarioId() {
	return copUsuarioId;
    } // end getCopUsuarioId

    public void setCopUsuarioId(String copUsuarioId) {
	this.copUsuarioId = copUsuarioId;
    } // end setCopUsuarioId

} // end CopiaPegaPK
