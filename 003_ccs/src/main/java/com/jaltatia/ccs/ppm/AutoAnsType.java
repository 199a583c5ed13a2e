/*
 * Represents the auto-answer setting as four shared constants, each registered by its string in a
 * static table so that lookups and deserialisation return those same instances.
 */
package com.jaltatia.ccs.ppm;

public class AutoAnsType implements java.io.Serializable {
    private String _value_;
    /**
     * Declared before the constants so that the table already exists when their constructors
     * register into it.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected AutoAnsType(String value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _none = "none";
    public static final String _icom = "icom";
    public static final String _acd = "acd";
    public static final String _all = "all";
    public static final AutoAnsType none = new AutoAnsType(_none);
    public static final AutoAnsType icom = new AutoAnsType(_icom);
    public static final AutoAnsType acd = new AutoAnsType(_acd);
    public static final AutoAnsType all = new AutoAnsType(_all);
    public String getValue() { return _value_;}
    public static AutoAnsType fromValue(String value)
          throws IllegalStateException {
        AutoAnsType type = (AutoAnsType)
            _table_.get(value);
        // Unknown strings and null find no entry and raise IllegalStateException.
        if (type==null) throw new IllegalStateException();
        return type;
    }
    public static AutoAnsType fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Replaces a deserialised copy with the registered constant, which keeps identity-based equals
     * correct.
     */
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
