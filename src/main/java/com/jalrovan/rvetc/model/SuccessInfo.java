/*
 * Serializable holder for a result with an ok value and a context string, both set and read
 * without checks.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

public class SuccessInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String ok;
	private String context;
	public String getOk() {
		return ok;
	}
	public String getContext() {
		return context;
	}
	public void setOk(String ok) {
		this.ok = ok;
	}
	public void setContext(String context) {
		this.context = context;
	}
	
}
