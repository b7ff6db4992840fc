package de.cydavan.wi2.procake.data.object.nest;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.object.DataObject;

/**
 * A node or an edge of a NEST graph, with its id and an optional semantic descriptor.
 */
public abstract class NESTGraphItemObject extends DataObject {

    private DataObject semanticDescriptor;

    /**
     * Creates an item without a descriptor.
     *
     * @param dataClass the item's class
     */
    protected NESTGraphItemObject(DataClass dataClass) {
        super(dataClass);
    }

    /**
     * Returns the semantic descriptor.
     *
     * @return the descriptor, or null
     */
    public DataObject getSemanticDescriptor() {
        return semanticDescriptor;
    }

    /**
     * Sets the semantic descriptor.
     *
     * @param semanticDescriptor the descriptor, or null
     */
    public void setSemanticDescriptor(DataObject semanticDescriptor) {
        this.semanticDescriptor = semanticDescriptor;
    }

    /**
     * Copies id and descriptor; a copied edge is not yet joined to nodes.
     *
     * @return the copy
     */
    @Override
    public DataObject copy() {
        NESTGraphItemObject copy = (NESTGraphItemObject) newCopy();
        copy.setSemanticDescriptor(semanticDescriptor == null ? null : semanticDescriptor.copy());
        return copy;
    }

    @Override
    public boolean hasSameValueAsIn(DataObject other) {
        return other != null && other.getDataClass() == getDataClass() && getId().equals(other.getId())
                && haveSameValue(semanticDescriptor, ((NESTGraphItemObject) other).semanticDescriptor);
    }

    @Override
    public String toString() {
        return semanticDescriptor == null ? getId() : getId() + ": " + semanticDescriptor;
    }
}
