/*
 * Turns CDOL text into a NEST graph: the text overload parses the XML and passes the root element
 * to the element overload, which creates the graph of the class named by its "c" attribute and
 * then one item per child of its node and edge sections. All nodes are added before any edge,
 * because each edge's ends are looked up by id in the graph, and an unknown end throws
 * IllegalArgumentException.
 */
package de.cydavan.wi2.procake.data.object.nest.utils.impl;

import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphItemObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphBuilder;
import de.cydavan.wi2.procake.io.CDOLReader;
import de.cydavan.wi2.procake.io.XMLReader;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds NEST graphs of the default model's classes from their CDOL text.
 */
public class NESTGraphBuilderImpl implements NESTGraphBuilder {

    @Override
    public NESTGraphObject createNESTGraphObject(String cdolText) {
        return createNESTGraphObject(XMLReader.readText(cdolText));
    }

    /**
     * Builds a graph from its {@code <nest:NESTGraph>} element.
     *
     * @param graphElement the graph's element
     * @return the graph
     * @throws IllegalArgumentException if the element is malformed or names an unknown class or node
     */
    public NESTGraphObject createNESTGraphObject(Element graphElement) {
        Model model = ModelFactory.getDefaultModel();
        NESTGraphObject graph = (NESTGraphObject) model.createObject(graphElement.getAttribute("c"));
        graph.setId(graphElement.getAttribute("id"));
        // The outer loop runs "nest:Nodes" before "nest:Edges", so edges find their nodes even
        // when the text lists edges first; several sections of the same name are all read.
        for (String part : new String[] {"nest:Nodes", "nest:Edges"}) {
            for (Element partElement : XMLReader.children(graphElement)) {
                if (!partElement.getTagName().equals(part)) {
                    continue;
                }
                for (Element element : XMLReader.children(partElement)) {
                    NESTGraphItemObject item = (NESTGraphItemObject) model.createObject(element.getAttribute("c"));
                    item.setId(element.getAttribute("id"));
                    // Only the first child element becomes the descriptor, read by CDOLReader with
                    // no default class, so it must name its own class.
                    List<Element> descriptor = XMLReader.children(element);
                    if (!descriptor.isEmpty()) {
                        item.setSemanticDescriptor(CDOLReader.readObject(model, descriptor.get(0), null));
                    }
                    // Whether an item is added as a node or an edge follows from the object the
                    // model creates for its class, not from the section it sits in.
                    if (item instanceof NESTNodeObject) {
                        graph.addGraphNode((NESTNodeObject) item);
                    } else {
                        ((NESTEdgeObject) item).setEnds(node(graph, element, "pre"), node(graph, element, "post"));
                        graph.addGraphEdge((NESTEdgeObject) item);
                    }
                }
            }
        }
        return graph;
    }

    /**
     * Resolves the id in the edge's "pre" or "post" attribute; the message names the edge, graph,
     * end and missing id.
     */
    private static NESTNodeObject node(NESTGraphObject graph, Element edge, String end) {
        NESTNodeObject node = graph.getGraphNode(edge.getAttribute(end));
        if (node == null) {
            throw new IllegalArgumentException("Edge " + edge.getAttribute("id") + " names no node of graph "
                    + graph.getId() + " as " + end + ": " + edge.getAttribute(end));
        }
        return node;
    }
}
