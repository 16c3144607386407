/*
 * Serializable user details: username, mobile and email as strings with plain accessors.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

/**
 * 用户详情
 */
public class Myinfomation implements Serializable{

	private static final long serialVersionUID = 1L;

	private String username;
	private String mobile;
	private String email;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
