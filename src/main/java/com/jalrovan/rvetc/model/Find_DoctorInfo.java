/*
 * Serializable bean for a doctor or order record. Every field is a String, including score,
 * distance and the coordinates, so callers parse the numbers themselves.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

/**
 * 医师或订单信息
 */
public class Find_DoctorInfo implements Serializable{

	/**
	 * Keeps serialized copies readable across builds; change it when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String doctorId;
	private String username;
	private String mobile;
	private String email;
	private String avatar;
	/**
	 * Score and distance are kept exactly as received; no unit or range is applied here.
	 */
	private String score;
	private String hospital;
	private String address;
	private String distance;
	private String certificate_code;
	private String working_time;
	/**
	 * Latitude and longitude are text and must be parsed before any distance or map use.
	 */
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCertificate_code() {
		return certificate_code;
	}
	public void setCertificate_code(String certificate_code) {
		this.certificate_code = certificate_code;
	}
	public String getWorking_time() {
		return working_time;
	}
	public void setWorking_time(String working_time) {
		this.working_time = working_time;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
