/*
 * Serializable holder for an error reply's ok flag and message, both kept as strings.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

/**
 * 后台返回的错误信息
 */
public class ErrorInfo implements Serializable{

	/**
	 * Fixed so serialized copies stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String ok;
	private String msg;

	public String getOk() {
		return ok;
	}
	public void setOk(String ok) {
		this.ok = ok;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
