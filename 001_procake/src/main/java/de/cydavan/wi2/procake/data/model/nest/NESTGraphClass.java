package de.cydavan.wi2.procake.data.model.nest;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A class of NEST graphs. It gives the classes of nodes and edges the class their semantic
 * descriptors must have; a subclass inherits the rules of its super class.
 */
public class NESTGraphClass extends DataClass {

    private final Map<NESTGraphItemClass, DataClass> descriptorClasses = new HashMap<>();

    /**
     * Creates a graph class.
     *
     * @param name       the unique name of the class
     * @param superClass the graph class it extends, or null
     */
    public NESTGraphClass(String name, NESTGraphClass superClass) {
        super(name, superClass, NESTGraphObject::new);
    }

    /**
     * Sets the class that the descriptors of an item class and its subclasses must have.
     *
     * @param itemClass       the node or edge class
     * @param descriptorClass the descriptor class
     */
    public void setSemanticDescriptorClass(NESTGraphItemClass itemClass, DataClass descriptorClass) {
        descriptorClasses.put(itemClass, descriptorClass);
    }

    /**
     * Returns the descriptor class this graph class gives an item class. The rule of the nearest
     * graph class wins, and within it the rule of the nearest item class.
     *
     * @param itemClass the node or edge class
     * @return the descriptor class, or null where any class is allowed
     */
    public DataClass getSemanticDescriptorClass(NESTGraphItemClass itemClass) {
        for (DataClass graphClass = this; graphClass != null; graphClass = graphClass.getSuperClass()) {
            for (DataClass item = itemClass; item != null; item = item.getSuperClass()) {
                DataClass descriptorClass = ((NESTGraphClass) graphClass).descriptorClasses.get(item);
                if (descriptorClass != null) {
                    return descriptorClass;
                }
            }
        }
        return null;
    }
}
