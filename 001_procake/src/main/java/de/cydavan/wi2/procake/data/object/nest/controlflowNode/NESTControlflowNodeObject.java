package de.cydavan.wi2.procake.data.object.nest.controlflowNode;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.nest.NESTControlflowEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A start or end node of a control-flow block (loop, and, or, xor). Its kind is the class just
 * below {@code NESTControlflowNode} in its class chain, such as {@code NESTLoopStartNode}.
 */
public class NESTControlflowNodeObject extends NESTNodeObject {

    private static final String CONTROLFLOW_NODE = "NESTControlflowNode";

    /**
     * Creates a control-flow node.
     *
     * @param dataClass the node's class
     */
    public NESTControlflowNodeObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Returns the matching node of this block: for a start node the end node of the same kind,
     * for an end node its start node. It follows control-flow edges and skips nested blocks of the
     * same kind.
     *
     * @return the matching node, or null if there is none
     */
    public NESTControlflowNodeObject getMatchingBlockControlflowNode() {
        String kind = getBlockKind();
        boolean start = kind.contains("Start");
        String partner = start ? kind.replace("Start", "End") : kind.replace("End", "Start");
        return find(this, start, kind, partner, 0, new HashSet<>());
    }

    private String getBlockKind() {
        DataClass kind = getDataClass();
        while (kind.getSuperClass() != null && !kind.getSuperClass().getName().equals(CONTROLFLOW_NODE)) {
            kind = kind.getSuperClass();
        }
        return kind.getName();
    }

    private static NESTControlflowNodeObject find(NESTNodeObject node, boolean forward, String kind,
            String partner, int depth, Set<NESTNodeObject> visited) {
        for (NESTEdgeObject edge : forward ? node.getOutgoingEdges() : node.getIngoingEdges()) {
            NESTNodeObject next = forward ? edge.getPost() : edge.getPre();
            if (!(edge instanceof NESTControlflowEdgeObject) || !visited.add(next)) {
                continue;
            }
            int nextDepth = depth;
            if (next instanceof NESTControlflowNodeObject) {
                String nextKind = ((NESTControlflowNodeObject) next).getBlockKind();
                if (nextKind.equals(partner) && depth == 0) {
                    return (NESTControlflowNodeObject) next;
                }
                nextDepth += nextKind.equals(partner) ? -1 : nextKind.equals(kind) ? 1 : 0;
            }
            NESTControlflowNodeObject found = find(next, forward, kind, partner, nextDepth, visited);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
