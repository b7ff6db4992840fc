package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * An object of the string system class or one of its subclasses.
 */
public class StringObject extends AtomicObject {

    /**
     * Creates a string object holding no string.
     *
     * @param dataClass the class of the object
     */
    public StringObject(DataClass dataClass) {
        super(dataClass, null);
    }

    /**
     * Returns the Java String this object holds.
     *
     * @return the value
     */
    public String getNativeString() {
        return (String) getNativeValue();
    }

    /**
     * Sets the Java String this object holds.
     *
     * @param value the value
     */
    public void setNativeString(String value) {
        setNativeValue(value);
    }
}
