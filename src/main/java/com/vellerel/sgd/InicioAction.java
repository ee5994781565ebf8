/*
 * Entry action that logs out any signed-in user: if the session holds usuarioId, set at login, it
 * removes it and adds a confirmation message, then always returns SUCCESS.
 */
package com.vellerel.sgd;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import org.apache.struts2.interceptor.SessionAware;


public class InicioAction extends ActionSupport implements SessionAware {

    
	private static final long serialVersionUID = 1L;
	private Map<String, Object> sessionMap;
	private String usuarioId;
	

	public InicioAction() {
		
	}
	public String execute() throws Exception {

		usuarioId = (String) sessionMap.get("usuarioId");
		if (usuarioId != null) {
			sessionMap.remove("usuarioId");
			addActionMessage("Usuario desconectado correctamente.");
		}

		return SUCCESS;
	}

	@Override
	public void setSession(Map<String, Object> sessionMap) {

		this.sessionMap = sessionMap;
	}
}
