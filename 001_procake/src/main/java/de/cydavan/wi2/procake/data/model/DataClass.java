package de.cydavan.wi2.procake.data.model;

import de.cydavan.wi2.procake.data.object.DataObject;

import java.util.function.Function;

/**
 * A class of the data model. A class extends at most one super class, whose kind it keeps, and
 * creates its objects with the object factory it inherits unless one is set for it.
 */
public class DataClass {

    private final String name;
    private final DataClass superClass;
    private Function<DataClass, DataObject> objectFactory;

    /**
     * Creates a class. A class with a super class inherits the super class's object factory,
     * otherwise it uses the given one.
     *
     * @param name          the unique name of the class
     * @param superClass    the class it extends, or null for a root class
     * @param objectFactory creates an object of a root class
     */
    public DataClass(String name, DataClass superClass, Function<DataClass, DataObject> objectFactory) {
        this.name = name;
        this.superClass = superClass;
        this.objectFactory = superClass == null ? objectFactory : superClass.objectFactory;
    }

    /**
     * Returns the name of the class.
     *
     * @return the class name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the class this class extends.
     *
     * @return the super class, or null for a root class
     */
    public DataClass getSuperClass() {
        return superClass;
    }

    /**
     * Tells whether this class is the given class or extends it, directly or not.
     *
     * @param other the class to look for along the super classes
     * @return true if other is this class or one of its super classes
     */
    public boolean isSubclassOf(DataClass other) {
        for (DataClass c = this; c != null; c = c.superClass) {
            if (c == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether this is the void system class or one of its subclasses.
     *
     * @return true for void classes
     */
    public boolean isVoid() {
        return superClass == null ? name.equals(Model.VOID) : superClass.isVoid();
    }

    /**
     * Sets how objects of this class, and of the classes that extend it later, are created.
     *
     * @param objectFactory creates an object of the given class
     */
    public void setObjectFactory(Function<DataClass, DataObject> objectFactory) {
        this.objectFactory = objectFactory;
    }

    /**
     * Creates a new, empty object of this class.
     *
     * @return the new object
     */
    public DataObject newObject() {
        return objectFactory.apply(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
