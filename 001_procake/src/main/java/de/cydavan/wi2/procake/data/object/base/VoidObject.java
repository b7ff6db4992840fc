package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.DataObject;

/**
 * An object of the void system class: it holds no value.
 */
public class VoidObject extends DataObject {

    /**
     * Creates a void object.
     *
     * @param dataClass the class of the object
     */
    public VoidObject(DataClass dataClass) {
        super(dataClass);
    }

    @Override
    public DataObject copy() {
        return newCopy();
    }

    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        return other instanceof VoidObject && other.getDataClass() == getDataClass();
    }

    @Override
    public String toString() {
        return "void";
    }
}
