/*
 * One line of an order's medicine list: an int quantity plus a name, price and description as
 * strings, all fixed by the constructor since there are no setters.
 */
package com.jalrovan.rvetc.model;

import java.io.Serializable;

/**
 * 订单用药明细
 */
public class MedicineModel implements Serializable{

	private static final long serialVersionUID = 1L;

	private int num;
	private String name;
	private String price;
	private String des;

	public MedicineModel(int num, String name, String price, String des) {
		this.num = num;
		this.name = name;
		this.price = price;
		this.des = des;
	}
	public int getNum() {
		return num;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getDes() {
		return des;
	}
}
