/*
 * Serializable data holder for one doctor entry, pairing doctor details with an order id and a
 * list position. Every value except position is a string, including score, coordinates and working
 * state. It only stores and returns what it is given, with no checks or conversion.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

public class Shoucang_info implements Serializable{

	/**
	 * Fixed so that objects serialized earlier still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -4041914384349056984L;
	//医生姓名
	private String doctorName;
	//医生类型
	private String doctorQualifications;
	//头像
	private String doctorAvatar;
	//所在医院
	private String dcotorHospital;
	//订单id
	private String order_id;
	//医生id
	private String doctorId;
	//医生电话
	private String doctorMobile;
	//医生评分
	private String doctorScore;
	//医生经度
	private String doctorLng;
	//医生纬度
	private String doctorLat;
	//是否在工作
	private String doctorWorking;
	//选项
	private int position;
	
	public String getDoctorName() {
		return doctorName;
	}
	public String getDoctorAvatar() {
		return doctorAvatar;
	}
	
	public String getDoctorQualifications() {
		return doctorQualifications;
	}
	/**
	 * The getter and setter keep the field's spelling, so callers must use the name
	 * dcotorHospital.
	 */
	public String getDcotorHospital() {
		return dcotorHospital;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}
	public void setDoctorQualifications(String doctorQualifications) {
		this.doctorQualifications = doctorQualifications;
	}
	public void setDcotorHospital(String dcotorHospital) {
		this.dcotorHospital = dcotorHospital;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorMobile() {
		return doctorMobile;
	}
	public void setDoctorMobile(String doctorMobile) {
		this.doctorMobile = doctorMobile;
	}
	/**
	 * The score is kept as a string as well, with no range check here.
	 */
	public String getDoctorScore() {
		return doctorScore;
	}
	public void setDoctorScore(String doctorScore) {
		this.doctorScore = doctorScore;
	}
	/**
	 * Longitude comes back as a string and must be parsed before any numeric use; latitude below
	 * works the same way.
	 */
	public String getDoctorLng() {
		return doctorLng;
	}
	public void setDoctorLng(String doctorLng) {
		this.doctorLng = doctorLng;
	}
	public String getDoctorLat() {
		return doctorLat;
	}
	public void setDoctorLat(String doctorLat) {
		this.doctorLat = doctorLat;
	}
	/**
	 * The working state is a string too, not a boolean, so its meaning depends on the text stored.
	 */
	public String getDoctorWorking() {
		return doctorWorking;
	}
	public void setDoctorWorking(String doctorWorking) {
		this.doctorWorking = doctorWorking;
	}
	/**
	 * Defaults to 0 until set, since it is a primitive int.
	 */
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
