package de.cydavan.wi2.procake.data.object.base;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.base.AggregateClass;
import de.cydavan.wi2.procake.data.object.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object of an aggregate class: a value for each attribute of its class that has one set.
 */
public class AggregateObject extends DataObject {

    private final Map<String, DataObject> values = new LinkedHashMap<>();

    /**
     * Creates an aggregate with no attribute values.
     *
     * @param dataClass the aggregate class of the object
     */
    public AggregateObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Returns the aggregate class of the object.
     *
     * @return the class
     */
    public AggregateClass getAggregateClass() {
        return (AggregateClass) getDataClass();
    }

    /**
     * Sets the value of an attribute.
     *
     * @param attributeName the attribute's name
     * @param value         the new value, or null to clear it
     * @throws IllegalArgumentException if the class has no such attribute
     */
    public void setAttributeValue(String attributeName, DataObject value) {
        getAggregateClass().getAttributeClass(attributeName);
        values.put(attributeName, value);
    }

    /**
     * Returns the value of an attribute.
     *
     * @param attributeName the attribute's name
     * @return the value, or null if none is set
     */
    public DataObject getAttributeValue(String attributeName) {
        return values.get(attributeName);
    }

    @Override
    public DataObject copy() {
        AggregateObject copy = (AggregateObject) newCopy();
        values.forEach((name, value) -> copy.values.put(name, value == null ? null : value.copy()));
        return copy;
    }

    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        if (!(other instanceof AggregateObject) || other.getDataClass() != getDataClass()) {
            return false;
        }
        for (String name : getAggregateClass().getAttributeNames()) {
            if (!haveSameValue(values.get(name), ((AggregateObject) other).values.get(name))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return getDataClass().getName() + values;
    }
}
