package de.cydavan.wi2.procake.data.object.nest.utils;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.model.nest.NESTGraphItemClass;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.nest.NESTControlflowEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTDataNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphItemObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTTaskNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTControlflowNodeObject;

/**
 * Changes a NEST graph. New items get new unique ids; a descriptor whose class the graph class
 * does not allow for the item is refused, and the graph stays as it was.
 */
public class NESTGraphModifier {

    private final NESTGraphObject graph;

    /**
     * Creates a modifier of a graph.
     *
     * @param graph the graph to change
     */
    public NESTGraphModifier(NESTGraphObject graph) {
        this.graph = graph;
    }

    /**
     * Adds a task node without edges.
     *
     * @param descriptor the node's descriptor, or null
     * @return the new node
     * @throws UnsupportedOperationException if the graph class does not allow the descriptor's class
     */
    public NESTTaskNodeObject insertNewTaskNode(DataObject descriptor) {
        return (NESTTaskNodeObject) insertNode("NESTTaskNode", descriptor, "");
    }

    /**
     * Adds a data node without edges.
     *
     * @param descriptor the node's descriptor, or null
     * @return the new node
     * @throws UnsupportedOperationException if the graph class does not allow the descriptor's class
     */
    public NESTDataNodeObject insertNewDataNode(DataObject descriptor) {
        return (NESTDataNodeObject) insertNode("NESTDataNode", descriptor, "DATA_");
    }

    /**
     * Adds a part-of edge.
     *
     * @param pre        the node that is part of the other
     * @param post       the workflow node it is part of
     * @param descriptor the edge's descriptor, or null
     * @return the new edge
     * @throws UnsupportedOperationException if the graph class does not allow the descriptor's class
     */
    public NESTEdgeObject insertNewPartOfEdge(NESTNodeObject pre, NESTNodeObject post, DataObject descriptor) {
        return insertEdge("NESTPartOfEdge", pre, post, descriptor);
    }

    /**
     * Adds a control-flow edge.
     *
     * @param pre        the node the control flow comes from
     * @param post       the node it goes to
     * @param descriptor the edge's descriptor, or null
     * @return the new edge
     * @throws UnsupportedOperationException if the graph class does not allow the descriptor's class
     */
    public NESTEdgeObject insertNewControlflowEdge(NESTNodeObject pre, NESTNodeObject post, DataObject descriptor) {
        return insertEdge("NESTControlflowEdge", pre, post, descriptor);
    }

    /**
     * Adds a dataflow edge.
     *
     * @param pre        the node the data comes from
     * @param post       the node it goes to
     * @param descriptor the edge's descriptor, or null
     * @return the new edge
     * @throws UnsupportedOperationException if the graph class does not allow the descriptor's class
     */
    public NESTEdgeObject insertNewDataflowEdge(NESTNodeObject pre, NESTNodeObject post, DataObject descriptor) {
        return insertEdge("NESTDataflowEdge", pre, post, descriptor);
    }

    /**
     * Deletes a node and its edges.
     *
     * @param node the node
     */
    public void deleteNode(NESTNodeObject node) {
        graph.removeGraphNode(node);
    }

    /**
     * Deletes an edge.
     *
     * @param edge the edge
     */
    public void deleteEdge(NESTEdgeObject edge) {
        graph.removeGraphEdge(edge);
    }

    /**
     * Appends a loop block to the end of the control flow: a loop start and a loop end node, a
     * control-flow edge from the last node of the control flow, where there is one, to the start and
     * one from the start to the end.
     *
     * @param startDescriptor the start node's descriptor, or null
     * @param endDescriptor   the end node's descriptor, or null
     * @return the loop start node
     * @throws UnsupportedOperationException if the graph class does not allow a descriptor's class
     */
    public NESTControlflowNodeObject insertNewLoopSequence(DataObject startDescriptor, DataObject endDescriptor) {
        NESTNodeObject loopStart = (NESTNodeObject) create("NESTLoopStartNode", startDescriptor);
        NESTNodeObject loopEnd = (NESTNodeObject) create("NESTLoopEndNode", endDescriptor);
        NESTNodeObject last = null;
        for (NESTNodeObject node : graph.getGraphNodes()) {
            if ((node instanceof NESTTaskNodeObject || node instanceof NESTControlflowNodeObject)
                    && node.getOutgoingEdges().stream().noneMatch(e -> e instanceof NESTControlflowEdgeObject)) {
                last = node;
                break;
            }
        }
        addNode(loopStart, "");
        addNode(loopEnd, "");
        if (last != null) {
            insertNewControlflowEdge(last, loopStart, null);
        }
        insertNewControlflowEdge(loopStart, loopEnd, null);
        return (NESTControlflowNodeObject) loopStart;
    }

    private NESTNodeObject insertNode(String className, DataObject descriptor, String idPrefix) {
        return addNode((NESTNodeObject) create(className, descriptor), idPrefix);
    }

    private NESTNodeObject addNode(NESTNodeObject node, String idPrefix) {
        node.setId(newId(idPrefix));
        graph.addGraphNode(node);
        return node;
    }

    private NESTEdgeObject insertEdge(String className, NESTNodeObject pre, NESTNodeObject post, DataObject descriptor) {
        NESTEdgeObject edge = (NESTEdgeObject) create(className, descriptor);
        edge.setId(newId("e"));
        edge.setEnds(pre, post);
        graph.addGraphEdge(edge);
        return edge;
    }

    private NESTGraphItemObject create(String className, DataObject descriptor) {
        NESTGraphItemObject item = (NESTGraphItemObject) ModelFactory.getDefaultModel().createObject(className);
        DataClass allowed = graph.getGraphClass().getSemanticDescriptorClass((NESTGraphItemClass) item.getDataClass());
        if (descriptor != null && allowed != null && !descriptor.getDataClass().isSubclassOf(allowed)) {
            throw new UnsupportedOperationException("Graph class " + graph.getDataClass().getName() + " allows no descriptor of class "
                    + descriptor.getDataClass().getName() + " for " + className + ", only " + allowed.getName());
        }
        item.setSemanticDescriptor(descriptor);
        return item;
    }

    private String newId(String prefix) {
        int number = graph.getGraphNodes().size() + graph.getGraphEdges().size();
        String id;
        do {
            id = prefix + ++number;
        } while (graph.getGraphNode(id) != null || graph.getGraphEdge(id) != null);
        return id;
    }
}
