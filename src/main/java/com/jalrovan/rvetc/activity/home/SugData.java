/*
 * Serializable pair of a suggestion name and its district, used as one row of the search
 * suggestion list.
 */
package com.jalrovan.rvetc.activity.home;

import java.io.Serializable;

public class SugData implements Serializable{
	/**
	 * A fixed serial version keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7352003298096382932L;
	private String SugName;
    private String sugDistrict;
	public String getSugName() {
		return SugName;
	}
	public void setSugName(String sugName) {
		SugName = sugName;
	}
	public String getSugDistrict() {
		return sugDistrict;
	}
	public void setSugDistrict(String sugDistrict) {
		this.sugDistrict = sugDistrict;
	}
    
}
