/*
 * Serializable record of the logged-in user as strings. RVETCApplication.userInfo holds the
 * current instance; TongzhiActivity reads user_id from it and writes newNotice to it.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

/**
 * 登录成功后返回的用户信息
 */
public class LoginSuccessInfo implements Serializable{

	/**
	 * Fixed so serialized copies of the user stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String userName;
	private String password;
	private String mobile;
	private String email;
	private String avatarUrl;
	private String state;
	private String order_id;
	/**
	 * Set to "0" by TongzhiActivity once the notices are reported read.
	 */
	private String newNotice;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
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
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getNewNotice() {
		return newNotice;
	}
	public void setNewNotice(String newNotice) {
		this.newNotice = newNotice;
	}
}
