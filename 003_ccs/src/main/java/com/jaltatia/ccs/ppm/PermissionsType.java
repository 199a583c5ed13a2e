/*
 * Type-safe enumeration of three policies: AllowAll, BlockAll and AllowOnList. Each constant
 * records itself in a static table keyed by its wire string.
 */
package com.jaltatia.ccs.ppm;

/**
 * A user's default permission policy.
 */
public class PermissionsType implements java.io.Serializable {
    private String _value_;
    /**
     * Declared first, so the map exists when the three constants below run their constructors
     * during class initialization.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected PermissionsType(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _AllowAll = "AllowAll";
    public static final String _BlockAll = "BlockAll";
    public static final String _AllowOnList = "AllowOnList";
    public static final PermissionsType AllowAll = new PermissionsType(_AllowAll);
    public static final PermissionsType BlockAll = new PermissionsType(_BlockAll);
    public static final PermissionsType AllowOnList = new PermissionsType(_AllowOnList);
    public String getValue() { return _value_;}
    public static PermissionsType fromValue(String value)
          throws IllegalStateException {
        PermissionsType enumeration = (PermissionsType)
            _table_.get(value);
        // A value outside the three, such as "allowall", raises IllegalStateException.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static PermissionsType fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    /**
     * Identity is enough because fromValue and readResolve always return the one registered
     * instance. hashCode hashes the value string, so it agrees with equals.
     */
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
