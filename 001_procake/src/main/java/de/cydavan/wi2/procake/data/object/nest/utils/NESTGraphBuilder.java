package de.cydavan.wi2.procake.data.object.nest.utils;

import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;

/**
 * Builds NEST graphs from their CDOL text.
 */
public interface NESTGraphBuilder {

    /**
     * Builds a graph from a {@code <nest:NESTGraph id=".." c="..">} element holding
     * {@code <nest:Nodes>} with {@code <nest:Node id c>} and {@code <nest:Edges>} with
     * {@code <nest:Edge id pre post c>}, each with an optional CDOL descriptor object.
     *
     * @param cdolText the graph's text
     * @return the graph
     * @throws IllegalArgumentException if the text is malformed or names an unknown class or node
     */
    NESTGraphObject createNESTGraphObject(String cdolText);
}
