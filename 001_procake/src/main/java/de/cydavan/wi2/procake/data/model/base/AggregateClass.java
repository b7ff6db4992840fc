package de.cydavan.wi2.procake.data.model.base;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class whose objects hold named attributes, each of a given class. A subclass has the
 * attributes of its super class and its own.
 */
public class AggregateClass extends DataClass {

    private final Map<String, DataClass> attributes = new LinkedHashMap<>();

    /**
     * Creates an aggregate class.
     *
     * @param name       the unique name of the class
     * @param superClass the aggregate class it extends, or null
     */
    public AggregateClass(String name, AggregateClass superClass) {
        super(name, superClass, AggregateObject::new);
    }

    /**
     * Adds an attribute to this class.
     *
     * @param attributeName the attribute's name
     * @param attributeClass the class of the attribute's values
     */
    public void addAttribute(String attributeName, DataClass attributeClass) {
        attributes.put(attributeName, attributeClass);
    }

    /**
     * Returns the names of all attributes, the inherited ones first.
     *
     * @return the attribute names
     */
    public List<String> getAttributeNames() {
        List<String> names = getSuperClass() == null
                ? new ArrayList<>() : ((AggregateClass) getSuperClass()).getAttributeNames();
        names.addAll(attributes.keySet());
        return names;
    }

    /**
     * Returns the class of an attribute, own or inherited.
     *
     * @param attributeName the attribute's name
     * @return the attribute's class
     * @throws IllegalArgumentException if the class has no such attribute
     */
    public DataClass getAttributeClass(String attributeName) {
        for (AggregateClass owner = this; owner != null; owner = (AggregateClass) owner.getSuperClass()) {
            DataClass attributeClass = owner.attributes.get(attributeName);
            if (attributeClass != null) {
                return attributeClass;
            }
        }
        throw new IllegalArgumentException("Class " + getName() + " has no attribute " + attributeName);
    }
}
