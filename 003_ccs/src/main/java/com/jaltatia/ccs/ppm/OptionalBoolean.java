/*
 * Typed enumeration with three registered instances, value1 to value3, each held once in a shared
 * table keyed by its string. Equality is therefore identity, and deserialized copies resolve back
 * to the registered instance.
 */
package com.jaltatia.ccs.ppm;

/**
 * A yes/no value that may also be left open: value3 (the empty string) means "not given, keep what is stored".
 */
public class OptionalBoolean implements java.io.Serializable {
    private String _value_;
    /**
     * Must stay declared before the three constants below, because their constructors put into it
     * while the class initializes.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected OptionalBoolean(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _value1 = "true";
    public static final String _value2 = "false";
    public static final String _value3 = "";
    public static final OptionalBoolean value1 = new OptionalBoolean(_value1);
    public static final OptionalBoolean value2 = new OptionalBoolean(_value2);
    public static final OptionalBoolean value3 = new OptionalBoolean(_value3);
    public String getValue() { return _value_;}
    public static OptionalBoolean fromValue(String value)
          throws IllegalStateException {
        OptionalBoolean enumeration = (OptionalBoolean)
            _table_.get(value);
        // The lookup is exact, so fromValue("TRUE") or any unregistered string throws instead of
        // returning a value.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static OptionalBoolean fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    /**
     * Consistent with the identity equals, because each value string has one instance.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
