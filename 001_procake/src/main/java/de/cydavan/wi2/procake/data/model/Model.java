package de.cydavan.wi2.procake.data.model;

import de.cydavan.wi2.procake.data.model.base.AggregateClass;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.base.CollectionObject;
import de.cydavan.wi2.procake.data.object.base.DoubleObject;
import de.cydavan.wi2.procake.data.object.base.IntegerObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;
import de.cydavan.wi2.procake.data.object.base.VoidObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes of one instance by name: the system classes and those read from the composition and
 * model files.
 */
public class Model {

    /** Name of the string system class. */
    public static final String STRING = "String";
    /** Name of the integer system class. */
    public static final String INTEGER = "Integer";
    /** Name of the double system class. */
    public static final String DOUBLE = "Double";
    /** Name of the void system class. */
    public static final String VOID = "Void";
    /** Name of the collection system class. */
    public static final String COLLECTION = "Collection";
    /** Name of the aggregate system class, which every aggregate class extends. */
    public static final String AGGREGATE = "Aggregate";

    private final Map<String, DataClass> classes = new LinkedHashMap<>();

    /**
     * Creates a model that holds the system classes.
     */
    public Model() {
        addClass(new DataClass(STRING, null, StringObject::new));
        addClass(new DataClass(INTEGER, null, IntegerObject::new));
        addClass(new DataClass(DOUBLE, null, DoubleObject::new));
        addClass(new DataClass(VOID, null, VoidObject::new));
        addClass(new DataClass(COLLECTION, null, CollectionObject::new));
        addClass(new AggregateClass(AGGREGATE, null));
    }

    /**
     * Adds a class.
     *
     * @param dataClass the class to add
     * @throws IllegalArgumentException if a class of that name exists
     */
    public void addClass(DataClass dataClass) {
        if (classes.putIfAbsent(dataClass.getName(), dataClass) != null) {
            throw new IllegalArgumentException("Class " + dataClass.getName() + " is defined twice");
        }
    }

    /**
     * Returns a class by its name.
     *
     * @param name the class name
     * @return the class
     * @throws IllegalArgumentException if the model has no such class
     */
    public DataClass getClass(String name) {
        DataClass dataClass = classes.get(name);
        if (dataClass == null) {
            throw new IllegalArgumentException("Unknown class: " + name);
        }
        return dataClass;
    }

    /**
     * Creates a new object of a class.
     *
     * @param className the name of the class
     * @return the new object
     * @throws IllegalArgumentException if the model has no such class
     */
    public DataObject createObject(String className) {
        return getClass(className).newObject();
    }

    /**
     * Returns the string system class.
     *
     * @return the class String
     */
    public DataClass getStringSystemClass() {
        return classes.get(STRING);
    }

    /**
     * Returns the integer system class.
     *
     * @return the class Integer
     */
    public DataClass getIntegerSystemClass() {
        return classes.get(INTEGER);
    }

    /**
     * Returns the double system class.
     *
     * @return the class Double
     */
    public DataClass getDoubleSystemClass() {
        return classes.get(DOUBLE);
    }

    /**
     * Returns the void system class.
     *
     * @return the class Void
     */
    public DataClass getVoidSystemClass() {
        return classes.get(VOID);
    }
}
