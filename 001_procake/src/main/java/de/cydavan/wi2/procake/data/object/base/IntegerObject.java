package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * An object of the integer system class or one of its subclasses.
 */
public class IntegerObject extends AtomicObject {

    /**
     * Creates an integer object holding 0.
     *
     * @param dataClass the class of the object
     */
    public IntegerObject(DataClass dataClass) {
        super(dataClass, 0);
    }

    /**
     * Sets the Java int this object holds.
     *
     * @param value the value
     */
    public void setNativeInteger(int value) {
        setNativeValue(value);
    }
}
