/*
 * Offers nine string-valued parameter kinds as shared singleton constants, each registering itself
 * by its string in a static table as it is built. fromValue and fromString resolve a string to its
 * constant. equals compares identity, while hashCode and toString use the string. readResolve
 * sends deserialized copies back through fromValue, so identity comparison keeps working after
 * serialization.
 */
package com.jaltatia.ccs.ppm;

public class FNUparamtype implements java.io.Serializable {
    private String _value_;
    /**
     * Declared before the constants so that it already exists when their constructors run, because
     * static initializers run in textual order.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected FNUparamtype(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _none = "none";
    public static final String _offon = "offon";
    public static final String _address = "address";
    public static final String _number = "number";
    public static final String _dialcode = "dialcode";
    public static final String _extension = "extension";
    public static final String _password = "password";
    public static final String _code = "code";
    public static final String _skill = "skill";
    public static final FNUparamtype none = new FNUparamtype(_none);
    public static final FNUparamtype offon = new FNUparamtype(_offon);
    public static final FNUparamtype address = new FNUparamtype(_address);
    public static final FNUparamtype number = new FNUparamtype(_number);
    public static final FNUparamtype dialcode = new FNUparamtype(_dialcode);
    public static final FNUparamtype extension = new FNUparamtype(_extension);
    public static final FNUparamtype password = new FNUparamtype(_password);
    public static final FNUparamtype code = new FNUparamtype(_code);
    public static final FNUparamtype skill = new FNUparamtype(_skill);
    public String getValue() { return _value_;}
    public static FNUparamtype fromValue(String value)
          throws java.lang.IllegalStateException {
        FNUparamtype enumeration = (FNUparamtype)
            _table_.get(value);
        // A string outside the nine, such as "Address" with different case, or null, throws
        // IllegalStateException rather than creating an instance.
        if (enumeration==null) throw new java.lang.IllegalStateException();
        return enumeration;
    }
    public static FNUparamtype fromString(String value)
          throws java.lang.IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
