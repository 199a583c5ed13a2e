/*
 * Type-safe enumeration of the two values A and D. Each constant records itself in a static table,
 * which fromValue reads to turn a wire string back into the shared instance.
 */
package com.jaltatia.ccs.ppm;

/**
 * Whether an access control entry allows (A) or denies (D).
 */
public class PermissionAction implements java.io.Serializable {
    private String _value_;
    /**
     * Declared above the constants because static fields initialize in order and each constructor
     * writes into this map.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected PermissionAction(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _A = "A";
    public static final String _D = "D";
    public static final PermissionAction A = new PermissionAction(_A);
    public static final PermissionAction D = new PermissionAction(_D);
    public String getValue() { return _value_;}
    public static PermissionAction fromValue(String value)
          throws IllegalStateException {
        PermissionAction enumeration = (PermissionAction)
            _table_.get(value);
        // The lookup is exact and case-sensitive: "A" gives A, but "a" raises
        // IllegalStateException.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static PermissionAction fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    /**
     * Identity comparison works because each value has one instance, which readResolve preserves;
     * hashCode follows the value string.
     */
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
