/*
 * Implements a serializable enumeration with two states, active and inactive, which can be looked
 * up by string. Each constructor call registers its instance in a static table. fromValue and
 * readResolve both resolve through that table, so each value maps to one shared instance and
 * equality by identity holds.
 */
package com.jaltatia.ccs.ppm;

public class ActivityState implements java.io.Serializable
{
    private String _value_;
    /**
     * Must precede the constants because static fields initialize in textual order, and the
     * constructors write into this map.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected ActivityState(String value)
    {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public static final String _active = "active";
    public static final String _inactive = "inactive";
    public static final ActivityState active = new ActivityState(_active);
    public static final ActivityState inactive = new ActivityState(_inactive);
    public String getValue() { return _value_;}
    public static ActivityState fromValue(String value)
          throws IllegalStateException
    {
        ActivityState state = (ActivityState)
            _table_.get(value);
        // A null or unknown value, for example "Active" with a capital letter, misses the table
        // and throws.
        if (state==null) throw new IllegalStateException();
        return state;
    }
    public static ActivityState fromString(String value)
          throws IllegalStateException
    {
        return fromValue(value);
    }
    /**
     * Identity is enough only because fromValue and readResolve always return the registered
     * instance.
     */
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    public Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
}
