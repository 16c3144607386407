/*
 * Serializable pair of an order id and its status taken from a push message, both kept as strings.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public class JupushInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String status;

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
