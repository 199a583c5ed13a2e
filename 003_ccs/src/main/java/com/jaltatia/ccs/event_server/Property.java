/*
 * Implements a serializable enumeration with one constant, Contact, which can be looked up by its
 * string value. Each instance registers itself in a static table keyed by value. readResolve swaps
 * a deserialized copy for the registered instance, so identity equality keeps working.
 */
package com.jaltatia.ccs.event_server;

public class Property implements java.io.Serializable {
	private String _value_;
	/**
	 * Declared above Contact so the map exists when Contact's constructor registers itself,
	 * because static fields initialize in textual order.
	 */
	private static java.util.HashMap _table_ = new java.util.HashMap();

	// Constructor
	protected Property(String value) {
		_value_ = value;
		_table_.put(_value_, this);
	}

	public static final String _Contact = "Contact";
	public static final Property Contact = new Property(_Contact);

	public String getValue() {
		return _value_;
	}

	public static Property fromValue(String value) throws IllegalStateException {
		Property enumeration = (Property) _table_.get(value);
		// Both null and unknown strings miss the table and throw here.
		if (enumeration == null)
			throw new IllegalStateException();
		return enumeration;
	}

	public static Property fromString(String value) throws IllegalStateException {
		return fromValue(value);
	}

	public boolean equals(Object obj) {
		return (obj == this);
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return _value_;
	}

	public Object readResolve() throws java.io.ObjectStreamException {
		return fromValue(_value_);
	}

}
