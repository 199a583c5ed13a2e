/*
 * Limits a line preference to shared instances, y and n, that are looked up by their string value.
 */
package com.jaltatia.ccs.ppm;

/**
 * Yes or no, as the switch reports an idle line preference.
 */
public class LinePref implements java.io.Serializable {
    private String _value_;
    /**
     * Must be declared before y and n. Static fields initialize in textual order and the
     * constructor puts each instance into this map, so a later declaration would leave the map
     * null.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected LinePref(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _y = "y";
    public static final String _n = "n";
    public static final LinePref y = new LinePref(_y);
    public static final LinePref n = new LinePref(_n);
    public String getValue() { return _value_;}
    public static LinePref fromValue(String value)
          throws IllegalStateException {
        LinePref enumeration = (LinePref)
            _table_.get(value);
        // The lookup is exact: "y" returns the shared y, while "Y", null or any other string
        // throws.
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    public static LinePref fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Maps a deserialized copy back to the shared instance, so that the identity-based equals
     * keeps working.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
