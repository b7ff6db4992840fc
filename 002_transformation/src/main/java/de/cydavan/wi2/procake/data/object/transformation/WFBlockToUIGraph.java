package de.cydavan.wi2.procake.data.object.transformation;

import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.object.wf.AbstractWorkflowItemObject;
import de.cydavan.wi2.procake.data.object.wf.ControlflowItemObject;
import de.cydavan.wi2.procake.data.object.wf.DataReferenceObject;
import de.cydavan.wi2.procake.data.object.wf.DataflowWrapperObject;
import de.cydavan.wi2.procake.data.object.wf.NodeObject;
import de.cydavan.wi2.procake.data.object.wf.SequenceObject;
import de.cydavan.wi2.procake.data.object.wf.SequencedObject;
import de.cydavan.wi2.procake.data.object.wf.TaskObject;
import de.cydavan.wi2.procake.data.object.wf.WorkflowObject;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * User Interface Transformation between the workflow model and the UI descriptin model (NEST)
 */
public class WFBlockToUIGraph extends WFBlockToGraph {

    public String WORKFLOW_END_NAME;
    public String WORKFLOW_START_NAME = transformationConfig.getParameter("UIGRAPH_STARTNODE_ID");

    /**
     * the name of the end node gets defined and the graph is initialized
     * @param model a model subclass
     */
    public WFBlockToUIGraph(Model model) {
        super(model);
        // The end id is read here and the start id in a field initializer. Both run only after
        // super(model) returns, so neither is set while the superclass constructor runs.
        this.WORKFLOW_END_NAME = transformationConfig.getParameter("UIGRAPH_ENDNODE_ID");
        // Called only after both start and end ids are assigned, so anything it builds can use
        // both of them.
        doInit();
    }

    /**
     * adds an item to workflow
     * @param newItem an item of workflow
     */
    public void addItem(AbstractWorkflowItemObject newItem) {
        // Data wrappers become standalone nodes with no control-flow edges. Items that are neither
        // wrappers nor sequenced objects are ignored.
        if (newItem instanceof DataflowWrapperObject) {
            NESTNodeObject dataObjectNode = (NESTNodeObject) model.createObject("NESTNode");
            // The prefix keeps data node ids apart from control-flow ids. Removal and data-ref
            // lookups rebuild the id with the same prefix.
            dataObjectNode.setId(DATA_ELEMENT_PREFIX + newItem.getWFItemId());
            attachSemanticInformation(newItem, dataObjectNode);
            graph.addGraphNode(dataObjectNode);
        } else if (newItem instanceof SequencedObject) {
            insertGraphItem((SequencedObject) newItem);
        }
    }

    /**
     * Both nodes of a block node get the same descriptor. removeGraphItem later tells node kinds
     * apart by the descriptor's data class name.
     */
    protected void attachSemanticInformation(AbstractWorkflowItemObject newBlockItem, NESTNodeObject newGraphNode) {
        newGraphNode.setSemanticDescriptor(newBlockItem.getSemanticDescriptor());
    }

    /**
     * removes an item from workflow
     * @param removedItem an item of workflow
     */
    public void removeItem(AbstractWorkflowItemObject removedItem) {
        removeGraphItem(removedItem);
    }

    /**
     * adds a data edge
     * @param task the task
     * @param dataElement a reference to a data item
     * @param direction the direction of the dataflow
     */
    public void addDataRef(TaskObject task, DataReferenceObject dataElement, DATAFLOW_DIRECTION direction) {
        insertDataRefFromGraph(task, dataElement, direction);
    }

    /**
     * remove a data edge
     * @param task the task
     * @param dataElementID an ID of dataItem
     * @param direction the direction of the dataflow
     */
    public void removeDataRef(TaskObject task, String dataElementID, DATAFLOW_DIRECTION direction) {
        removeDataRefFromGraph(task, dataElementID, direction);
    }

    @Override
    protected void createEmptyGraph() {
        // The start node is added first. getParentGraphNode uses the first node from getGraphNodes
        // as the parent of top-level items.
        NESTNodeObject startNode = (NESTNodeObject) model.createObject("NESTNode");
        startNode.setId(WORKFLOW_START_NAME);
        graph.addGraphNode(startNode);
        NESTNodeObject endNode = (NESTNodeObject) model.createObject("NESTNode");
        endNode.setId(WORKFLOW_END_NAME);

        // Edges are linked only through setPre and setPost, as everywhere in this class.
        NESTEdgeObject firstEdge = (NESTEdgeObject) model.createObject("NESTEdge");
        firstEdge.setPre(startNode);
        firstEdge.setPost(endNode);
    }

    /**
     * Rebuilds the graph: the workflow is copied into a new Cake2Workflow on which a new
     * graph transformation is registered as event listener, and that listener's graph is taken over
     * @param workflow another format of workflow object
     */
    public void updateAll(WorkflowObject workflow) {
        //Copy workflow
        WorkflowObject copyW = (WorkflowObject) model.createObject("Cake2Workflow");
        copyW.setWFItemId(workflow.getWFItemId());
        copyW.setStatus(workflow.getStatus());
        copyW.setSemanticDescriptor(workflow.getSemanticDescriptor());

        // Any failure is only printed. graph is replaced only after the full copy succeeds, so on
        // failure the old graph stays.
        try {
            //Create new graph
            Constructor<? extends WFBlockToGraph> c = this.getClass().getConstructor(Model.class);
            WFBlockToGraph copyG = c.newInstance(model);
            // The listener is registered before anything is added, so every addition to the copy
            // reaches copyG as an event.
            copyW.registerEventListener(copyG);

            //Add all data objects into the copied workflow
            for (DataflowWrapperObject curDO : workflow.getDataObjects()) {
                DataflowWrapperObject copyD = (DataflowWrapperObject) model.createObject("Cake2DataflowWrapper");
                copyD.setWFItemId(curDO.getWFItemId());
                copyD.setDataObject(curDO.getDataObject());
                copyD.setSemanticDescriptor(curDO.getSemanticDescriptor());
                copyW.addDataObject(copyD);
            }

            copyWorkflow(workflow, copyW);
            // The whole graph object is swapped. References to nodes of the old graph are not
            // carried over.
            graph = copyG.getGraph();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * the WS was copied to the copyWorkflow
     * @param toCopy workflow object to copy
     * @param copy workflow to add a copy of WS
     */
    private void copyWorkflow(WorkflowObject toCopy, WorkflowObject copy) {
        SequenceObject copyS = (SequenceObject) model.createObject("Cake2Sequence");
        copyS.setWFItemId(toCopy.getWFItemId());
        copyS.setSemanticDescriptor(toCopy.getSemanticDescriptor());
        // The sequence is attached before its items are copied, so inserted items already have a
        // parent.
        copy.setSequence(copyS);
        copy.setStatus(toCopy.getStatus());
        copySequence(toCopy.getSequence(), copyS);
    }

    /**
     *  if curItem is instance of node, it will be cast to a curNode and will be add to the copy (copyN).
     *  Otherwise if it is a task it will be cast to a curTask and will be added to the copy (copyT).
     *  We add also in/output Dataflow refs to copying task.
     *
     * @param toCopy sequence of nodes
     * @param copy sequence of nodes
     */
    private void copySequence(SequenceObject toCopy, SequenceObject copy) {
        // Items are appended in order. When an item is inserted, its previous sibling's graph node
        // already exists for getExistingEdge. Items that are neither nodes nor tasks are skipped.
        for (SequencedObject curItem : toCopy.getItems()) {
            if (curItem instanceof NodeObject) {
                NodeObject curNode = (NodeObject) curItem;

                NodeObject copyN = (NodeObject) model.createObject("Cake2Node");
                copyN.setWFItemId(curNode.getWFItemId());
                copyN.setStatus(curNode.getStatus());
                copyN.setSemanticDescriptor(curNode.getSemanticDescriptor());
                copyN.setType(curNode.getType());
                // The node is added before its branches are copied, so its opening and closing
                // graph nodes exist when branch items are inserted.
                copy.addItem(copyN);
                copyNode(curNode, copyN);
            } else if (curItem instanceof TaskObject) {
                TaskObject curTask = (TaskObject) curItem;

                TaskObject copyT = (TaskObject) model.createObject("Cake2Task");
                copyT.setWFItemId(curTask.getWFItemId());
                copyT.setSemanticDescriptor(curTask.getSemanticDescriptor());
                copyT.setStatus(curTask.getStatus());
                copyT.setType(curTask.getType());
                // The task is added before its data refs, so its graph node exists. The same
                // reference objects are passed on, not new ones.
                copy.addItem(copyT);

                for (DataReferenceObject curDO : curTask.getInputDataflowRefs()) {
                    copyT.addInputDataflowRef(curDO);
                }
                for (DataReferenceObject curDO : curTask.getOutputDataflowRefs()) {
                    copyT.addOutputDataflowRef(curDO);
                }
            }
        }
    }

    /**
     * the node will be copied
     * @param toCopy a node to copy
     * @param copy copy the node
     */
    private void copyNode(NodeObject toCopy, NodeObject copy) {
        for (SequenceObject curItem : toCopy.getSequences()) {
            SequenceObject copyS = (SequenceObject) model.createObject("Cake2Sequence");
            copyS.setWFItemId(curItem.getWFItemId());
            copyS.setStatus(curItem.getStatus());
            copyS.setSemanticDescriptor(curItem.getSemanticDescriptor());
            copy.addItem(copyS);
            // Recursion through copySequence and copyNode handles nesting of any depth.
            copySequence(curItem, copyS);
        }
    }

    /**
     * insert a new edge by using some auxiliary functions to perform each step
     * @param newItem an object of workflow
     */
    private void insertGraphItem(SequencedObject newItem) {
        // For a task, opening and closing are the same node. For a block node they are a linked
        // pair.
        CreatedNodes createdNodes = createGraphNode(newItem);

        NESTEdgeObject newGraphEdge = (NESTEdgeObject) model.createObject("NESTEdge");
        newGraphEdge.setPre(createdNodes.closingNode);

        NESTEdgeObject existingEdge = getExistingEdge(newItem);

        // Splices the item into an edge. For example, start→end with a new task T becomes start→T
        // and T→end.
        if (existingEdge != null) {
            newGraphEdge.setPost(existingEdge.getPost());
            existingEdge.setPost(createdNodes.openingNode);
        } else {
            // With no edge to split, the item is wired from the parent node to the parent's
            // closing node.
            NESTNodeObject parentNode = getParentGraphNode(newItem);

            NESTEdgeObject additionalGraphEdge = (NESTEdgeObject) model.createObject("NESTEdge");
            additionalGraphEdge.setPre(parentNode);
            additionalGraphEdge.setPost(createdNodes.openingNode);

            newGraphEdge.setPost(graph.getGraphNode(NODE_END_PREFIX + parentNode.getId()));
        }
    }

    /**
     * This method is call in insertGraphItem
     * @param newItem object of workflow
     * @return opening_closing nodes (openingNode and closingNode)
     */
    protected CreatedNodes createGraphNode(SequencedObject newItem) {
        // Ids are the item id for the opening node and NODE_END_PREFIX plus the id for the closing
        // node.
        CreatedNodes nodes = new CreatedNodes();
        nodes.openingNode = (NESTNodeObject) model.createObject("NESTNode");
        nodes.openingNode.setId(newItem.getWFItemId());
        attachSemanticInformation(newItem, nodes.openingNode);

        if (newItem instanceof NodeObject) {
            nodes.closingNode = (NESTNodeObject) model.createObject("NESTNode");
            nodes.closingNode.setId(NODE_END_PREFIX + newItem.getWFItemId());
            attachSemanticInformation(newItem, nodes.closingNode);

            // This inner edge gives an empty block node one outgoing edge into its own end.
            // isEmptyNode and getExistingEdge rely on it.
            NESTEdgeObject newGraphEdge = (NESTEdgeObject) model.createObject("NESTEdge");
            newGraphEdge.setPre(nodes.openingNode);
            newGraphEdge.setPost(nodes.closingNode);
        } else {
            nodes.closingNode = nodes.openingNode;
        }
        return nodes;
    }

    /**
     * get the existing edge into which the new workflow object is inserted
     * @param newItem an object of workflow
     * @return the existing edge, or null if there is none
     */
    private NESTEdgeObject getExistingEdge(SequencedObject newItem) {
        // There are four cases, depending on which siblings exist. Each looks for the edge the new
        // item must be spliced into.
        ControlflowItemObject prevItem = newItem.getPreviousSibling();
        ControlflowItemObject nextItem = newItem.getNextSibling();

        if (prevItem != null && nextItem != null) {
            // A block-node sibling is left through its closing node, so its id gets the end
            // prefix.
            String graphNodeID = prevItem.getWFItemId();
            if (prevItem instanceof NodeObject) {
                graphNodeID = NODE_END_PREFIX + graphNodeID;
            }
            NESTNodeObject prevNode = graph.getGraphNode(graphNodeID);

            for (NESTEdgeObject curOut : prevNode.getOutgoingEdges()) {
                if (Objects.equals(curOut.getPost().getId(), nextItem.getWFItemId())) {
                    return curOut;
                }
            }
        } else if (prevItem != null && nextItem == null) {
            String prevItemID = prevItem.getWFItemId();
            if (prevItem instanceof NodeObject) {
                prevItemID = NODE_END_PREFIX + prevItemID;
            }
            NESTNodeObject prevNode = graph.getGraphNode(prevItemID);

            NESTNodeObject parent = getParentGraphNode(newItem);

            String parentEndGraphNodeID;
            // Top-level items end at the workflow end node. Nested items end at the parent's
            // closing node.
            if (parent.getId().equals(WORKFLOW_START_NAME)) {
                parentEndGraphNodeID = WORKFLOW_END_NAME;
            } else {
                parentEndGraphNodeID = NODE_END_PREFIX + parent.getId();
            }
            for (NESTEdgeObject curOut : prevNode.getOutgoingEdges()) {
                if (curOut.getPost().getId().equals(parentEndGraphNodeID)) {
                    return curOut;
                }
            }
        } else if (prevItem == null && nextItem != null) {
            // The next sibling is entered through its opening node, whose id is the plain item id.
            NESTNodeObject nextNode = graph.getGraphNode(nextItem.getWFItemId());

            NESTNodeObject parent = getParentGraphNode(newItem);

            String parentStartGraphNodeID;
            if (parent instanceof WorkflowObject) {
                parentStartGraphNodeID = WORKFLOW_START_NAME;
            } else {
                parentStartGraphNodeID = parent.getId();
            }
            for (NESTEdgeObject curOut : nextNode.getIngoingEdges()) {
                if (Objects.equals(curOut.getPre().getId(), parentStartGraphNodeID)) {
                    return curOut;
                }
            }
        } else if (prevItem == null && nextItem == null) {
            // For an only child, the parent's single edge into its own end is split if the parent
            // is empty. Otherwise null makes the caller wire the item directly.
            NESTNodeObject parent = getParentGraphNode(newItem);

            if (isEmptyNode(parent)) {
                // Assumes at least one outgoing edge. With none, next() throws
                // NoSuchElementException.
                return parent.getOutgoingEdges().iterator().next();
            } else {
                return null;
            }
        }
        // Reached when no sibling case found a matching edge.
        return null;
    }

    /**
     * return workflow or node in _grapNode structure
     * @param newItem an object of workflow
     * @return parentNode
     */
    private NESTNodeObject getParentGraphNode(SequencedObject newItem) {
        // The parent is a sequence. For nested items, the sequence's own parent is the block node
        // whose id is the opening graph node's id.
        ControlflowItemObject parent = newItem.getParent();

        NESTNodeObject parentNode;
        if (parent instanceof WorkflowObject) {
            parentNode = graph.getGraphNodes().iterator().next();
        } else {
            parentNode = graph.getGraphNode(parent.getParent().getWFItemId());
        }
        return parentNode;
    }

    /**
     * workflow item will be removed by using NEST interface
     * @param removedItem an object of workflow
     */
    private void removeGraphItem(AbstractWorkflowItemObject removedItem) {
        String nodeID = removedItem.getWFItemId();
        if (removedItem instanceof DataflowWrapperObject) {
            nodeID = DATA_ELEMENT_PREFIX + nodeID;
        }
        // The id must exist in the graph, because the result is used without a check.
        NESTNodeObject curNode = graph.getGraphNode(nodeID);

        // Data edges are detached first, so mergeEdges and the later erasing see only control-flow
        // edges.
        eraseDataEdges(curNode.getIngoingEdges(), DATAFLOW_DIRECTION.INPUT);
        eraseDataEdges(curNode.getOutgoingEdges(), DATAFLOW_DIRECTION.OUTPUT);

        // Only these three data class names are handled. Any other node stays in the graph with
        // its data edges detached.
        if (curNode.getSemanticDescriptor().getDataClass().getName().equals("DataflowElement")) {
            graph.removeGraphNode(nodeID);
        }

        if (curNode.getSemanticDescriptor().getDataClass().getName().equals("TaskSemantic")) {
            // For a task, one node serves as both sides. Each predecessor gets linked to each
            // successor.
            mergeEdges(curNode, curNode);
            graph.removeGraphNode(nodeID);
        }

        if (curNode.getSemanticDescriptor().getDataClass().getName().equals("GraphNodeType")) {
            NESTNodeObject endNode = graph.getGraphNode(NODE_END_PREFIX + nodeID);
            eraseDataEdges(endNode.getIngoingEdges(), DATAFLOW_DIRECTION.INPUT);
            eraseDataEdges(endNode.getOutgoingEdges(), DATAFLOW_DIRECTION.OUTPUT);

            // Bridges the predecessors of the opening node to the successors of the closing node.
            // The next line detaches the branch edges still leaving the opening node.
            mergeEdges(curNode, endNode);
            eraseEdges(curNode.getOutgoingEdges());
            graph.removeGraphNode(curNode.getId());
            graph.removeGraphNode(endNode.getId());
        }
    }

    /**
     * an erase method to remove all data edges
     * @param edges edges to checking when all would be removed
     * @param direction command to perform this method for all input direction edges or output edges
     */
    private void eraseDataEdges(Set<NESTEdgeObject> edges, DATAFLOW_DIRECTION direction) {
        for (NESTEdgeObject curEdge : edges) {
            NESTNodeObject nodeToCheck;
            if (direction == DATAFLOW_DIRECTION.INPUT) {
                nodeToCheck = curEdge.getPre();
            } else {
                nodeToCheck = curEdge.getPost();
            }

            // Only edges whose far end carries the data prefix are detached. Control-flow edges
            // stay.
            if (nodeToCheck.getId().startsWith(DATA_ELEMENT_PREFIX)) {
                curEdge.setPre(null);
                curEdge.setPost(null);
            }
        }
    }

    /**
     * Merge remaining edges of inputNode and outputNode (without the dataflow edges) into one
     * @param inputNode the workflow item to which the dataflow object is connected
     * @param outputNode output node of workflow
     */
    private void mergeEdges(NESTNodeObject inputNode, NESTNodeObject outputNode) {
        // Builds the cross product of edges. For example, 2 predecessors and 3 successors give 6
        // new edges, so A→T→B becomes A→B.
        for (NESTEdgeObject curInputEdge : inputNode.getIngoingEdges()) {
            // Skips edges running between the two given nodes, so no self-loop or back edge is
            // created.
            if (curInputEdge.getPre() == outputNode)
                continue;
            for (NESTEdgeObject curOutputEdge : outputNode.getOutgoingEdges()) {
                if (curOutputEdge.getPost() == inputNode)
                    continue;

                NESTEdgeObject newGraphEdge = (NESTEdgeObject) model.createObject("NESTEdge");
                newGraphEdge.setPre(curInputEdge.getPre());
                newGraphEdge.setPost(curOutputEdge.getPost());
            }
        }

        // The old edges are detached only after all new ones exist, because the loops above read
        // them.
        eraseEdges(inputNode.getIngoingEdges());
        eraseEdges(outputNode.getOutgoingEdges());
    }

    /**
     * Detaches the first dataflow edge between the task and the data item with the given id.
     * @param task an object of workflow
     * @param id the id of data item
     * @param direction command to insert a direction
     */
    private void removeDataRefFromGraph(TaskObject task, String id, DATAFLOW_DIRECTION direction) {
        NESTNodeObject taskNode = graph.getGraphNode(task.getWFItemId());
        Set<NESTEdgeObject> edges;

        if (direction == DATAFLOW_DIRECTION.INPUT) {
            edges = taskNode.getIngoingEdges();
        } else {
            edges = taskNode.getOutgoingEdges();
        }

        boolean edgeFound = false;
        Iterator<NESTEdgeObject> edgesIt = edges.iterator();
        NESTEdgeObject curEdge;

        // Stops at the first match. Even with duplicate edges to the same data item, only one is
        // detached.
        while (!edgeFound && edgesIt.hasNext() && (curEdge = edgesIt.next()) != null) {
            NESTNodeObject curNode;
            if (direction == DATAFLOW_DIRECTION.INPUT) {
                curNode = curEdge.getPre();
            } else {
                curNode = curEdge.getPost();
            }

            if (curNode.getId().equals(DATA_ELEMENT_PREFIX + id)) {
                curEdge.setPre(null);
                curEdge.setPost(null);
                edgeFound = true;
            }
        }
    }

    /**
     * Method to add a new dataflow edge between a task and a dataset structure specified by id.
     * @param task an object of workflow
     * @param dataReference is a reference to a dataflow item
     * @param direction command to insert a direction
     */
    private void insertDataRefFromGraph(TaskObject task, DataReferenceObject dataReference, DATAFLOW_DIRECTION direction) {
        NESTEdgeObject newGraphEdge = (NESTEdgeObject) model.createObject("NESTEdge");

        // The data node must already exist under its prefixed id.
        NESTNodeObject dataNode = graph.getGraphNode(DATA_ELEMENT_PREFIX + dataReference.getDataItemID());
        NESTNodeObject taskNode = graph.getGraphNode(task.getWFItemId());

        // The edge gets its own copy of the descriptor. A reference without a descriptor gives an
        // edge without one.
        if (dataReference.getSemanticDescriptor() != null) {
            newGraphEdge.setSemanticDescriptor(dataReference.getSemanticDescriptor().copy());
        }

        if (direction == DATAFLOW_DIRECTION.INPUT) {
            newGraphEdge.setPre(dataNode);
            newGraphEdge.setPost(taskNode);
        } else {
            newGraphEdge.setPre(taskNode);
            newGraphEdge.setPost(dataNode);
        }
    }

    /**
     * Detaches all given edges from their nodes
     * @param edges edges
     */
    private void eraseEdges(Set<NESTEdgeObject> edges) {
        for (NESTEdgeObject curEdge : edges) {
            curEdge.setPre(null);
            curEdge.setPost(null);
        }
    }

    /**
     * Descriptors that are not NodeObject count as empty. Otherwise the node is empty when its
     * first outgoing edge goes straight to an end node.
     */
    private boolean isEmptyNode(NESTNodeObject node) {
        if (node.getSemanticDescriptor() instanceof NodeObject) {
            return node.getOutgoingEdges().iterator().next().getPost().getId().startsWith(NODE_END_PREFIX);
        } else {
            return true;
        }
    }

    /**
     * For tasks, both fields refer to the same node.
     */
    protected class CreatedNodes {
        public NESTNodeObject openingNode;
        public NESTNodeObject closingNode;
    }

}
