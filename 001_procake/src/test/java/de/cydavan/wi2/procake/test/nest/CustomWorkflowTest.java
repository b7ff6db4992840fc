/*
 * Checks that a graph of the model class "CustomWorkflow" applies its own semantic descriptor
 * classes and that a case of that class is read from the case base. Setup starts the engine
 * without a similarity file, creates an empty graph, adds its workflow node by hand, and then uses
 * the graph's modifier to insert a task node with a String descriptor, a data node with a
 * "DataSemantic" aggregate, and a part-of edge from the task node to the workflow node. The tests
 * read descriptor classes from the graph class or try further inserts through the same shared
 * modifier.
 */
package de.cydavan.wi2.procake.test.nest;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.model.nest.NESTGraphClass;
import de.cydavan.wi2.procake.data.model.nest.NESTGraphItemClass;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;
import de.cydavan.wi2.procake.data.object.base.IntegerObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;
import de.cydavan.wi2.procake.data.object.nest.NESTDataNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.NESTPartOfEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTTaskNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTWorkflowNodeObject;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphModifier;
import de.cydavan.wi2.procake.data.objectpool.WriteableObjectPool;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * checks if the {@link de.cydavan.wi2.procake.data.model.nest.NESTWorkflowNodeClass} is intialized correctly and block semantic edges to the workflow node.
 */
public class CustomWorkflowTest {

  private static final String PATH_COMPOSITION = "/de/cydavan/wi2/procake/composition.xml";
  private static final String PATH_MODEL = "/de/cydavan/wi2/procake/test/nest/model.xml";
  /**
   * The case base is expected to hold a graph with id "TestCustomWorkflowGraph" of class
   * "CustomWorkflow".
   */
  private static final String PATH_CASEBASE = "/de/cydavan/wi2/procake/test/nest/casebase.xml";


  private static NESTGraphObject graph;
  private static NESTGraphModifier modifier;
  private static NESTGraphClass graphClass;

  private static NESTTaskNodeObject taskNodeObject;
  private static NESTDataNodeObject dataNodeObject;
  private static NESTPartOfEdgeObject partOfEdgeObject;

  private static WriteableObjectPool pool;


  @BeforeAll
  public static void init() {
    // The returned pool is filled from the case base and kept for the lookup test at the end.
    pool = CakeInstance.start(PATH_COMPOSITION, PATH_MODEL, null, PATH_CASEBASE);
    graph = (NESTGraphObject) ModelFactory.getDefaultModel().createObject("CustomWorkflow");
    graph.setId("TestCustomWorkflowGraph2");
    NESTWorkflowNodeObject workflowNode = (NESTWorkflowNodeObject) ModelFactory.getDefaultModel().createObject("NESTWorkflowNode");
    // The workflow node carries no semantic descriptor.
    workflowNode.setSemanticDescriptor(null);
    workflowNode.setId("WORKFLOW_TestCustomWorkflowGraph2");
    // The workflow node has to be in the graph before the part-of edge is inserted, because that
    // insert takes its target from graph.getWorkflowNode().
    graph.addGraphNode(workflowNode);
    graphClass = (NESTGraphClass) graph.getDataClass();
    modifier = graph.getModifier();
    // The descriptors used here are of the classes the tests expect per item type: a String for
    // task nodes and a "DataSemantic" aggregate for data nodes.
    taskNodeObject = modifier.insertNewTaskNode(createStringObject("Task"));
    dataNodeObject = modifier.insertNewDataNode(createDataSemanticObject("Data"));
    // Passing null gives the edge no descriptor, matching the void descriptor class checked for
    // part-of edges.
    partOfEdgeObject = (NESTPartOfEdgeObject) modifier.insertNewPartOfEdge(taskNodeObject, graph.getWorkflowNode(), null);
  }

  @Test
  public void checkSemanticDescriptionClassTaskNode() {
    Assertions.assertTrue(
        graphClass.getSemanticDescriptorClass((NESTGraphItemClass) taskNodeObject.getDataClass()).getName().equals("String")
    );
  }

  @Test
  public void checkSemanticDescriptionClassTaskNodeException() {
    // An Integer descriptor does not fit the String class expected for task nodes, and the
    // modifier is expected to refuse it with UnsupportedOperationException.
    Assertions.assertThrows(UnsupportedOperationException.class, () ->
        modifier.insertNewTaskNode(createIntegerObject(2)));
  }

  @Test
  public void checkSemanticDescriptionClassPartOfEdge() {
    Assertions.assertTrue(
        graphClass.getSemanticDescriptorClass((NESTGraphItemClass) partOfEdgeObject.getDataClass()).isVoid());
  }


  private static StringObject createStringObject(String string) {
    StringObject stringObject = (StringObject) ModelFactory.getDefaultModel().createObject("String");
    stringObject.setNativeString(string);
    return stringObject;
  }

  private static IntegerObject createIntegerObject(int value) {
    IntegerObject integerObject = (IntegerObject) ModelFactory.getDefaultModel().createObject("Integer");
    integerObject.setNativeInteger(value);
    return integerObject;
  }

  /**
   * Builds a "DataSemantic" aggregate whose "data" attribute holds the given text, for example
   * "Data" in init.
   */
  private static AggregateObject createDataSemanticObject(String dataString) {
    AggregateObject dataSemanticObject =
        (AggregateObject) ModelFactory.getDefaultModel().createObject("DataSemantic");
    dataSemanticObject.setAttributeValue("data", createStringObject(dataString));
    return dataSemanticObject;
  }

  /*
   * Check if the existing case base file is inserted in the object pool.
   */
  @Test
  public void containsCustomWorkflowGraph() {
    // This id differs from "TestCustomWorkflowGraph2" used for the graph built in init, so the
    // lookup targets the graph read from the case base file.
    NESTGraphObject customGraph = (NESTGraphObject) pool.getObject("TestCustomWorkflowGraph");
    Assertions.assertTrue(customGraph != null);
    Assertions.assertTrue(customGraph.getDataClass().getName().equals("CustomWorkflow"));
  }
}
