package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OutboundAttachment {

	@JsonProperty(value = "Name")
	private String Name;
	@JsonProperty(value = "Size")
	private long Size;
	@JsonProperty(value = "InternalFileName")
	private String InternalFileName;

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(long size) {
		Size = size;
	}

	/**
	 * @param internalFileName the internalFileName to set
	 */
	public void setInternalFileName(String internalFileName) {
		InternalFileName = internalFileName;
	}

	@Override
	public String toString() {
		return "OutboundAttachment [Name=" + Name + ", Size=" + Size + ", InternalFileName=" + InternalFileName + "]";
	}

}
