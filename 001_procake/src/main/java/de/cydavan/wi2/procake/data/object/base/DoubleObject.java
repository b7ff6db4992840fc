package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * An object of the double system class or one of its subclasses.
 */
public class DoubleObject extends AtomicObject {

    /**
     * Creates a double object holding 0.0.
     *
     * @param dataClass the class of the object
     */
    public DoubleObject(DataClass dataClass) {
        super(dataClass, 0.0);
    }

    /**
     * Sets the Java double this object holds.
     *
     * @param value the value
     */
    public void setNativeDouble(double value) {
        setNativeValue(value);
    }
}
