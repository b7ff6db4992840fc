package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * A data node of a NEST graph.
 */
public class NESTDataNodeObject extends NESTNodeObject {

    /**
     * Creates a data node.
     *
     * @param dataClass the node's class
     */
    public NESTDataNodeObject(DataClass dataClass) {
        super(dataClass);
    }
}
