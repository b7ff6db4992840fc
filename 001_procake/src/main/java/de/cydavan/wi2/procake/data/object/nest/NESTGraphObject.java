package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.nest.NESTGraphClass;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphModifier;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphVisualizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A NEST graph: nodes and edges by their ids, in the order they were added.
 */
public class NESTGraphObject extends DataObject {

    private final Map<String, NESTNodeObject> nodes = new LinkedHashMap<>();
    private final Map<String, NESTEdgeObject> edges = new LinkedHashMap<>();

    /**
     * Creates an empty graph.
     *
     * @param dataClass the graph's class
     */
    public NESTGraphObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Returns the class of the graph.
     *
     * @return the graph class
     */
    public NESTGraphClass getGraphClass() {
        return (NESTGraphClass) getDataClass();
    }

    /**
     * Adds a node.
     *
     * @param node the node, with an id not yet in the graph
     */
    public void addGraphNode(NESTNodeObject node) {
        nodes.put(node.getId(), node);
    }

    /**
     * Adds an edge between two nodes of the graph and records it at both.
     *
     * @param edge the edge, joined to its nodes and with an id not yet in the graph
     */
    public void addGraphEdge(NESTEdgeObject edge) {
        edges.put(edge.getId(), edge);
        edge.getPre().getOutgoingEdges().add(edge);
        edge.getPost().getIngoingEdges().add(edge);
    }

    /**
     * Removes an edge from the graph and from its nodes.
     *
     * @param edge the edge
     */
    public void removeGraphEdge(NESTEdgeObject edge) {
        edges.remove(edge.getId());
        edge.getPre().getOutgoingEdges().remove(edge);
        edge.getPost().getIngoingEdges().remove(edge);
    }

    /**
     * Removes a node and its edges.
     *
     * @param node the node
     */
    public void removeGraphNode(NESTNodeObject node) {
        new ArrayList<>(node.getIngoingEdges()).forEach(this::removeGraphEdge);
        new ArrayList<>(node.getOutgoingEdges()).forEach(this::removeGraphEdge);
        nodes.remove(node.getId());
    }

    /**
     * Returns a node by its id.
     *
     * @param id the node's id
     * @return the node, or null
     */
    public NESTNodeObject getGraphNode(String id) {
        return nodes.get(id);
    }

    /**
     * Returns an edge by its id.
     *
     * @param id the edge's id
     * @return the edge, or null
     */
    public NESTEdgeObject getGraphEdge(String id) {
        return edges.get(id);
    }

    /**
     * Returns the nodes in the order they were added.
     *
     * @return the nodes
     */
    public Collection<NESTNodeObject> getGraphNodes() {
        return nodes.values();
    }

    /**
     * Returns the edges in the order they were added.
     *
     * @return the edges
     */
    public Collection<NESTEdgeObject> getGraphEdges() {
        return edges.values();
    }

    /**
     * Returns the workflow node, which the other nodes are part of.
     *
     * @return the first workflow node, or null
     */
    public NESTWorkflowNodeObject getWorkflowNode() {
        for (NESTNodeObject node : nodes.values()) {
            if (node instanceof NESTWorkflowNodeObject) {
                return (NESTWorkflowNodeObject) node;
            }
        }
        return null;
    }

    /**
     * Returns a modifier that changes this graph.
     *
     * @return the modifier
     */
    public NESTGraphModifier getModifier() {
        return new NESTGraphModifier(this);
    }

    /**
     * Returns a visualizer that draws this graph.
     *
     * @return the visualizer
     */
    public NESTGraphVisualizer getVisualizer() {
        return new NESTGraphVisualizer(this);
    }

    @Override
    public DataObject copy() {
        NESTGraphObject copy = (NESTGraphObject) newCopy();
        nodes.values().forEach(node -> copy.addGraphNode((NESTNodeObject) node.copy()));
        for (NESTEdgeObject edge : edges.values()) {
            NESTEdgeObject edgeCopy = (NESTEdgeObject) edge.copy();
            edgeCopy.setEnds(copy.getGraphNode(edge.getPre().getId()), copy.getGraphNode(edge.getPost().getId()));
            copy.addGraphEdge(edgeCopy);
        }
        return copy;
    }

    /**
     * Tells whether the other graph has the same class and nodes and edges with the same ids,
     * classes, descriptors and edge ends.
     */
    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        if (!(other instanceof NESTGraphObject) || other.getDataClass() != getDataClass()) {
            return false;
        }
        NESTGraphObject graph = (NESTGraphObject) other;
        return nodes.size() == graph.nodes.size() && edges.size() == graph.edges.size()
                && nodes.values().stream().allMatch(node -> node.hasSameValueAsIn(graph.nodes.get(node.getId())))
                && edges.values().stream().allMatch(edge -> edge.hasSameValueAsIn(graph.edges.get(edge.getId())));
    }

    @Override
    public String toString() {
        return getId();
    }
}
