/*
 * Plain holder for the five registration fields, set only in the constructor. Gson reads and
 * writes the private fields by name, so renaming a field changes the stored JSON keys.
 */
package com.obvofen.model;

/**
 * The registered user's contact info, stored as JSON by Gson.
 */
public class ContactInfo {
	private String name;
	private String code;
	private String email;
	private String phone;
	private String country;

	public ContactInfo(String name, String code, String email, String phone, String country) {
		this.name = name;
		this.code = code;
		this.email = email;
		this.phone = phone;
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}
}
