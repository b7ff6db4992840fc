package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.DataObject;

import java.util.Objects;

/**
 * An object that holds one Java value, such as a string or a number.
 */
public abstract class AtomicObject extends DataObject {

    private Object nativeValue;

    /**
     * Creates an atomic object.
     *
     * @param dataClass   the class of the object
     * @param nativeValue the value it holds at first
     */
    protected AtomicObject(DataClass dataClass, Object nativeValue) {
        super(dataClass);
        this.nativeValue = nativeValue;
    }

    /**
     * Returns the Java value this object holds.
     *
     * @return the value
     */
    protected Object getNativeValue() {
        return nativeValue;
    }

    /**
     * Sets the Java value this object holds.
     *
     * @param nativeValue the value
     */
    protected void setNativeValue(Object nativeValue) {
        this.nativeValue = nativeValue;
    }

    @Override
    public DataObject copy() {
        AtomicObject copy = (AtomicObject) newCopy();
        copy.nativeValue = nativeValue;
        return copy;
    }

    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        return other instanceof AtomicObject && other.getDataClass() == getDataClass()
                && Objects.equals(nativeValue, ((AtomicObject) other).nativeValue);
    }

    @Override
    public String toString() {
        return String.valueOf(nativeValue);
    }
}
