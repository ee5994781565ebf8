/*
 * Action with no logic that only returns SUCCESS, so the framework renders its mapped result.
 */
package com.vellerel.sgd.administracion;

import com.opensymphony.xwork2.ActionSupport;


public class AdminOpcionesAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	public AdminOpcionesAction() {

	}

	public String execute() throws Exception {


		return SUCCESS;
	}

}
