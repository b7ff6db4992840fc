/*
 * Declares the callbacks a listener gets when workflow items or dataflow references are added or
 * removed, or when the whole workflow is replaced, so a second representation can be kept in step.
 */
package de.cydavan.wi2.procake.data.object.transformation;

import de.cydavan.wi2.procake.data.object.wf.AbstractWorkflowItemObject;
import de.cydavan.wi2.procake.data.object.wf.DataReferenceObject;
import de.cydavan.wi2.procake.data.object.wf.TaskObject;
import de.cydavan.wi2.procake.data.object.wf.WorkflowObject;

/**
 * Interface for the mapping between a workflow blocks and their corresponding NEST format
 */
public interface WorkflowBlockListener {

    void addItem(AbstractWorkflowItemObject item);

    void removeItem(AbstractWorkflowItemObject item);

    void addDataRef(TaskObject task, DataReferenceObject dataElement, DATAFLOW_DIRECTION direction);

    /**
     * Takes only the data item's id, not the reference object that addDataRef gets.
     */
    void removeDataRef(TaskObject task, String dataElementID, DATAFLOW_DIRECTION direction);

    void updateAll(WorkflowObject newWorkflow);

    /**
     * INPUT means data flows into the task, OUTPUT means the task produces it.
     */
    public enum DATAFLOW_DIRECTION {
        INPUT, OUTPUT
    }
}
