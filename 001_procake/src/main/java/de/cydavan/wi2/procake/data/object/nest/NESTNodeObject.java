package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A node of a NEST graph. It knows the edges that end and start at it.
 */
public class NESTNodeObject extends NESTGraphItemObject {

    private final Set<NESTEdgeObject> ingoingEdges = new LinkedHashSet<>();
    private final Set<NESTEdgeObject> outgoingEdges = new LinkedHashSet<>();

    /**
     * Creates a node without edges.
     *
     * @param dataClass the node's class
     */
    public NESTNodeObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Returns the edges that end at this node; the graph keeps this set.
     *
     * @return the ingoing edges
     */
    public Set<NESTEdgeObject> getIngoingEdges() {
        return ingoingEdges;
    }

    /**
     * Returns the edges that start at this node; the graph keeps this set.
     *
     * @return the outgoing edges
     */
    public Set<NESTEdgeObject> getOutgoingEdges() {
        return outgoingEdges;
    }
}
