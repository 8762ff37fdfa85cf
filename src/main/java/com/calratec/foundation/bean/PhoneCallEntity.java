/*
 * Holds one phone number; getTel returns an empty string when unset.
 */
package com.calratec.foundation.bean;

public class PhoneCallEntity {

	private String tel;

	public String getTel() {
		return tel == null ? "" : tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
