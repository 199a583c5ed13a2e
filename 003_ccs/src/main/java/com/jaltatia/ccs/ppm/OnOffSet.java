/*
 * Typed enumeration of the two strings On and Off, with one shared instance per value, so identity
 * comparison works, including after Java deserialization.
 */
package com.jaltatia.ccs.ppm;

/**
 * On or off, as stored for ringers and the switch hook.
 */
public class OnOffSet implements java.io.Serializable {
    private String _value_;
    /**
     * Declared above the On and Off constants so it exists before their constructors register
     * themselves; static fields initialize in textual order.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected OnOffSet(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _On = "On";
    public static final String _Off = "Off";
    public static final OnOffSet On = new OnOffSet(_On);
    public static final OnOffSet Off = new OnOffSet(_Off);
    public String getValue() { return _value_;}
    public static OnOffSet fromValue(String value)
          throws IllegalStateException {
        OnOffSet enumeration = (OnOffSet)
            _table_.get(value);
        // Matching is exact: fromValue("off") or null finds nothing and throws.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static OnOffSet fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Swaps a deserialized copy for the registered instance, which the identity-based equals
     * relies on.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
