package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.DataObject;

/**
 * An edge of a NEST graph from its pre node to its post node.
 */
public class NESTEdgeObject extends NESTGraphItemObject {

    private NESTNodeObject pre;
    private NESTNodeObject post;

    /**
     * Creates an edge not yet joined to nodes.
     *
     * @param dataClass the edge's class
     */
    public NESTEdgeObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Returns the node the edge starts at.
     *
     * @return the pre node
     */
    public NESTNodeObject getPre() {
        return pre;
    }

    /**
     * Returns the node the edge ends at.
     *
     * @return the post node
     */
    public NESTNodeObject getPost() {
        return post;
    }

    /**
     * Sets the nodes the edge joins; the graph adds it to their edges.
     *
     * @param pre  the node it starts at
     * @param post the node it ends at
     */
    public void setEnds(NESTNodeObject pre, NESTNodeObject post) {
        this.pre = pre;
        this.post = post;
    }

    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        return super.hasSameValueAsIn(other) && pre.getId().equals(((NESTEdgeObject) other).pre.getId())
                && post.getId().equals(((NESTEdgeObject) other).post.getId());
    }
}
