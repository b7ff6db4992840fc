package de.cydavan.wi2.procake.data.object;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * An object of a data class. An object may carry an id, by which an object pool finds it.
 */
public abstract class DataObject {

    private final DataClass dataClass;
    private String id;

    /**
     * Creates an empty object.
     *
     * @param dataClass the class of the object
     */
    protected DataObject(DataClass dataClass) {
        this.dataClass = dataClass;
    }

    /**
     * Returns the class of the object.
     *
     * @return the data class
     */
    public DataClass getDataClass() {
        return dataClass;
    }

    /**
     * Returns the id of the object.
     *
     * @return the id, or null if none is set
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id of the object.
     *
     * @param id the new id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns a deep copy of the object, with its id, that shares no object with it.
     *
     * @return the copy
     */
    public abstract DataObject copy();

    /**
     * Tells whether the other object is of the same class and holds the same value.
     *
     * @param other the object to compare with
     * @return true if both hold the same value
     */
    public abstract boolean hasSameValueAsIn(DataObject other);

    /**
     * Creates a new object of this object's class with this object's id, as the start of a copy.
     *
     * @return the new object
     */
    protected DataObject newCopy() {
        DataObject copy = dataClass.newObject();
        copy.setId(id);
        return copy;
    }

    /**
     * Compares two values, either of which may be absent.
     *
     * @param a the first value, or null
     * @param b the second value, or null
     * @return true if both are absent, or both hold the same value
     */
    public static boolean haveSameValue(DataObject a, DataObject b) {
        return a == null ? b == null : a.hasSameValueAsIn(b);
    }
}
