/*
 * Type-safe enumeration with the single value PPM_Success. The constructor records each constant
 * in a static table, so the wire string maps back to the one shared instance.
 */
package com.jaltatia.ccs.ppm;

/**
 * The answer of an operation that returns no data.
 */
public class PPMResponse implements java.io.Serializable {
    private String _value_;
    /**
     * Declared before the constant because static fields initialize in textual order, and the
     * constructor writes into this map.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected PPMResponse(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _PPM_Success = "PPM_Success";
    public static final PPMResponse PPM_Success = new PPMResponse(_PPM_Success);
    public String getValue() { return _value_;}
    public static PPMResponse fromValue(String value)
          throws IllegalStateException {
        PPMResponse enumeration = (PPMResponse)
            _table_.get(value);
        // Any string other than "PPM_Success" raises IllegalStateException rather than returning
        // null.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static PPMResponse fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Swaps a deserialized copy for the shared constant, so the identity-based equals still holds.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
