package de.cydavan.wi2.procake.data.model.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * A class of the nodes or edges of NEST graphs. Its root names the Java class of its objects.
 */
public class NESTGraphItemClass extends DataClass {

    /**
     * Creates a node or edge class.
     *
     * @param name       the unique name of the class
     * @param superClass the item class it extends, or null
     */
    public NESTGraphItemClass(String name, NESTGraphItemClass superClass) {
        super(name, superClass, c -> {
            throw new UnsupportedOperationException("Class " + c.getName() + " names no object class");
        });
    }
}
