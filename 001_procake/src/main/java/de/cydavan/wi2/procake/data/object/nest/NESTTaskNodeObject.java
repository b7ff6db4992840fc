package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * A task node of a NEST graph.
 */
public class NESTTaskNodeObject extends NESTNodeObject {

    /**
     * Creates a task node.
     *
     * @param dataClass the node's class
     */
    public NESTTaskNodeObject(DataClass dataClass) {
        super(dataClass);
    }
}
