/*
 * Gives a closed set of nine string-valued button kinds as shared singleton instances, in the
 * older type-safe enumeration style. Each constructor call records its instance in a static
 * string-keyed table, and fromValue and fromString look strings up there, so every lookup of a
 * known string yields the one constant. Because equals compares identity, readResolve maps a
 * deserialized copy back to its constant.
 */
package com.jaltatia.ccs.ppm;

public class ButtonType implements java.io.Serializable {
    private String _value_;
    /**
     * Must stay declared above the constants, because static fields initialize in textual order
     * and the constructors below would otherwise put into a map that is still null.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected ButtonType(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _value1 = "call-appr";
    public static final String _value2 = "brdg-appr";
    public static final String _value3 = "FNU";
    public static final String _value4 = "aut-msg-wt";
    public static final String _value5 = "autodial";
    public static final String _value6 = "auto-in";
    public static final String _value7 = "manual-in";
    public static final String _value8 = "aux-work";
    public static final String _value9 = "after-call";
    public static final ButtonType value1 = new ButtonType(_value1);
    public static final ButtonType value2 = new ButtonType(_value2);
    public static final ButtonType value3 = new ButtonType(_value3);
    public static final ButtonType value4 = new ButtonType(_value4);
    public static final ButtonType value5 = new ButtonType(_value5);
    public static final ButtonType value6 = new ButtonType(_value6);
    public static final ButtonType value7 = new ButtonType(_value7);
    public static final ButtonType value8 = new ButtonType(_value8);
    public static final ButtonType value9 = new ButtonType(_value9);
    public String getValue() { return _value_;}
    public static ButtonType fromValue(String value)
          throws java.lang.IllegalStateException {
        ButtonType enumeration = (ButtonType)
            _table_.get(value);
        // Unknown strings, including null, throw IllegalStateException with no message instead of
        // creating an instance.
        if (enumeration==null) throw new java.lang.IllegalStateException();
        return enumeration;
    }
    public static ButtonType fromString(String value)
          throws java.lang.IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
