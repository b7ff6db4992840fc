/*
 * Builds the same four-node graph from XML as the builder test, wraps it in a NESTGraphEditor and
 * checks that the graph the editor hands back has the same value as the parsed input. The class is
 * disabled, so JUnit skips it in normal runs.
 */
package de.cydavan.wi2.procake.test.nest;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphBuilder;
import de.cydavan.wi2.procake.data.object.nest.utils.impl.NESTGraphBuilderImpl;
import de.cydavan.wi2.procake.test.setup.AbstractTest;
import de.cydavan.wi2.procake.utils.nestgrapheditor.NESTGraphEditor;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Disabled at class level, so neither the engine start nor the test method runs.
 */
@Disabled
public class NESTGraphEditorTest extends AbstractTest{
    @BeforeAll
    public static void startCake(){
        CakeInstance.start();
    }

    @Test public void testNESTGraphEditor(){
        NESTGraphBuilder builder = new NESTGraphBuilderImpl();
        // Task nodes "1" and "2" exchange "DATA_1" through two dataflow edges and are ordered by
        // one control-flow edge; all three are part of "WORKFLOW_Root".
        NESTGraphObject graph = builder.createNESTGraphObject("<nest:NESTGraph xmlns:cdol=\"http://cake.wi2.uni-trier.de/xml/cdol\"\n" +
                "  xmlns:nest=\"http://cake.wi2.uni-trier.de/xml/nest\"\n" +
                "  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                "  xsi:schemaLocation=\"http://cake.wi2.uni-trier.de/xml/cdol cdol.xsd http://cake.wi2.uni-trier.de/xml/nest nest.xsd\" id=\"TEST Graph\"  c=\"NESTGraph\" >\n" +
                "    <nest:Nodes>\n" +
                "      <nest:Node id=\"1\" c=\"NESTTaskNode\">\n" +
                "        <cdol:A c=\"String\" v=\"Task A\"/>\n" +
                "      </nest:Node>\n" +
                "      <nest:Node id=\"2\" c=\"NESTTaskNode\">\n" +
                "        <cdol:A c=\"String\" v=\"Task B\"/>\n" +
                "      </nest:Node>\n" +
                "      <nest:Node id=\"DATA_1\" c=\"NESTDataNode\">\n" +
                "        <cdol:A c=\"String\" v=\"Data A\"/>\n" +
                "      </nest:Node>\n" +
                "      <nest:Node id=\"WORKFLOW_Root\" c=\"NESTWorkflowNode\">\n" +
                "        <cdol:A c=\"String\" v=\"Root\"/>\n" +
                "      </nest:Node>\n" +
                "    </nest:Nodes>\n" +
                "    <nest:Edges>\n" +
                "      <nest:Edge id=\"e1\" pre=\"1\" post=\"DATA_1\" c=\"NESTDataflowEdge\"/>\n" +
                "      <nest:Edge id=\"e2\" pre=\"DATA_1\" post=\"2\" c=\"NESTDataflowEdge\"/>\n" +
                "      <nest:Edge id=\"e3\" pre=\"1\"\n" +
                "        post=\"WORKFLOW_Root\" c=\"NESTPartOfEdge\"/>\n" +
                "      <nest:Edge id=\"e4\" pre=\"2\"\n" +
                "        post=\"WORKFLOW_Root\" c=\"NESTPartOfEdge\"/>\n" +
                "      <nest:Edge id=\"e5\" pre=\"DATA_1\"\n" +
                "        post=\"WORKFLOW_Root\" c=\"NESTPartOfEdge\"/>\n" +
                "      <nest:Edge id=\"e6\" pre=\"1\" post=\"2\" c=\"NESTControlflowEdge\"/>\n" +
                "    </nest:Edges>\n" +
                "  </nest:NESTGraph>");
        // The editor is queried right after construction with no edits in between, so its graph is
        // expected to keep the value of the input.
        NESTGraphEditor editor = new NESTGraphEditor(graph);
        NESTGraphObject editorGraph = editor.getNESTGraph();
        // hasSameValueAsIn compares values, which holds for copies elsewhere in these tests, so
        // the check passes whether the editor returns the same object or an equal copy.
        Assertions.assertTrue(graph.hasSameValueAsIn(editorGraph));
    }
}
