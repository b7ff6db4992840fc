package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.DataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the collection system class: an ordered list of objects.
 */
public class CollectionObject extends DataObject {

    private final List<DataObject> values = new ArrayList<>();

    /**
     * Creates an empty collection.
     *
     * @param dataClass the class of the object
     */
    public CollectionObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Appends an object to the collection.
     *
     * @param value the object to add
     */
    public void addValue(DataObject value) {
        values.add(value);
    }

    @Override
    public DataObject copy() {
        CollectionObject copy = (CollectionObject) newCopy();
        values.forEach(value -> copy.addValue(value.copy()));
        return copy;
    }

    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        if (!(other instanceof CollectionObject) || other.getDataClass() != getDataClass()
                || ((CollectionObject) other).values.size() != values.size()) {
            return false;
        }
        for (int i = 0; i < values.size(); i++) {
            if (!values.get(i).hasSameValueAsIn(((CollectionObject) other).values.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
