package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

/**
 * A part-of edge of a NEST graph.
 */
public class NESTPartOfEdgeObject extends NESTEdgeObject {

    /**
     * Creates a part-of edge.
     *
     * @param dataClass the edge's class
     */
    public NESTPartOfEdgeObject(DataClass dataClass) {
        super(dataClass);
    }
}
