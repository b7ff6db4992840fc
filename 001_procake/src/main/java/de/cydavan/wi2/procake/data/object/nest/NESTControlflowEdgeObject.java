package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * A control-flow edge of a NEST graph.
 */
public class NESTControlflowEdgeObject extends NESTEdgeObject {

    /**
     * Creates a control-flow edge.
     *
     * @param dataClass the edge's class
     */
    public NESTControlflowEdgeObject(DataClass dataClass) {
        super(dataClass);
    }
}
