/*
 * One postal address entry bound from the JSON keys ID, Line1 to Line5, Country, ZipCode and
 * IsDefault. Every accessor carries @JsonIgnore, so Jackson maps only the annotated fields while
 * callers use the getters and setters. The ID has a getter but no setter, so it is set only from
 * JSON.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.PostalAddressListEntryI;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/** @InternalAPI  ***/
public class PostalAddressListEntry implements PostalAddressListEntryI {

	@JsonProperty("ID")
	private String id;
	
	@JsonProperty("Line1")
	private String line1;
	
	@JsonProperty("Line2")
	private String line2;
	
	@JsonProperty("Line3")
	private String line3;
	
	@JsonProperty(value = "Line4")
	private String line4;
	
	@JsonProperty(value = "Line5")
	private String line5;
	
	@JsonProperty("Country")
	private String country;
	
	/**
	 * Mapped from the key ZipCode but exposed as getZipcode and setZipcode, with a lower-case c.
	 */
	@JsonProperty("ZipCode")
	private String zipCode;
	
	/**
	 * Primitive, so it reads false when IsDefault is absent.
	 */
	@JsonProperty(value = "IsDefault")
	private boolean isDefault;

	
	@Override
	@JsonIgnore
	public String getId() {
		return this.id;
	}
		
	@Override
	@JsonIgnore
	public String getLine1() {
		return this.line1;
	}

	@Override
	@JsonIgnore
	public String getLine2() {
		return this.line2;
	}

	@Override
	@JsonIgnore
	public String getLine3() {
		return this.line3;
	}

	@Override
	@JsonIgnore
	public String getLine4() {
		return this.line4;
	}

	@Override
	@JsonIgnore
	public String getLine5() {
		return this.line5;
	}
	
	@Override
	@JsonIgnore
	public String getCountry() {
		return this.country;
	}

	@Override
	@JsonIgnore
	public String getZipcode() {
		return this.zipCode;
	}
	
	@Override
	@JsonIgnore
	public boolean isDefault() {
		return this.isDefault;
	}
	/**
	 * The setters change only this object; the ID stays as it was read from JSON.
	 */
	@Override
	@JsonIgnore
	public void setLine1(String line1) {
		this.line1 = line1;
	}

	@Override
	@JsonIgnore
	public void setLine2(String line2) {
		this.line2 = line2;
	}

	@Override
	@JsonIgnore
	public void setLine3(String line3) {
		this.line3 = line3;
	}

	@Override
	@JsonIgnore
	public void setLine4(String line4) {
		this.line4 = line4;
	}

	@Override
	@JsonIgnore
	public void setLine5(String line5) {
		this.line5 = line5;
	}
	
	@Override
	@JsonIgnore
	public void setCountry(String country) {
		this.country = country;
	}
	
	@Override
	@JsonIgnore
	public void setZipcode(String zipcode) {
		this.zipCode = zipcode;
	}
	@Override
	@JsonIgnore
	public void setDefault(boolean setDefault) {
		this.isDefault = setDefault;
	}
	
	
	@Override
	public String toString() {
		// Prints all nine fields, nulls included, for logging.
		return "PostalAddressListEntry [id=" + id + ", line1=" + line1 + ", line2=" + line2 + ", line3=" + line3
				+ ", line4=" + line4 + ", line5=" + line5 + ", country=" + country + ", zipCode=" + zipCode
				+ ", isDefault=" + isDefault + "]";
	}


	
}
