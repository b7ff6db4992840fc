package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * The workflow node of a NEST graph, which the other nodes are part of.
 */
public class NESTWorkflowNodeObject extends NESTNodeObject {

    /**
     * Creates a workflow node.
     *
     * @param dataClass the node's class
     */
    public NESTWorkflowNodeObject(DataClass dataClass) {
        super(dataClass);
    }
}
