/*
 * Type-safe enumeration with the single value presence, mapped from its wire string through a
 * static table.
 */
package com.jaltatia.ccs.ppm;

/**
 * The application a permission applies to.
 */
public class PermissionArea implements java.io.Serializable {
    private String _value_;
    /**
     * Filled by the constructor. It must be initialized before the presence constant, which
     * textual order ensures.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected PermissionArea(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _presence = "presence";
    public static final PermissionArea presence = new PermissionArea(_presence);
    public String getValue() { return _value_;}
    public static PermissionArea fromValue(String value)
          throws IllegalStateException {
        PermissionArea enumeration = (PermissionArea)
            _table_.get(value);
        // Any other string, "Presence" included, raises IllegalStateException.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static PermissionArea fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Deserialization returns the shared presence instance, so identity equals still matches.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
