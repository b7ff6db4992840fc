/*
 * Starts an instance on the NEST test model and case base without a similarity model, opens a
 * hidden editor on a pool graph, and drives it only by clicking its buttons, finding viewer, text
 * field, buttons and labels by walking the component tree. It adds a task node, joins it with a
 * control-flow edge, paints the view, tries a node the graph refuses, then deletes the new node
 * and checks that its edge goes too. The editor is disposed after each test.
 */
package de.cydavan.wi2.procake.utils.nestgrapheditor;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.objectpool.WriteableObjectPool;

import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Edits a graph through the editor's own controls and finds each change in the graph object, and
 * a change the graph class refuses shown and not made.
 */
public class NESTGraphEditorControlsTest {

    private NESTGraphEditor editor;

    @Test
    @SuppressWarnings("unchecked")
    public void testEditThroughControls() {
        WriteableObjectPool pool = CakeInstance.start(CakeInstance.DEFAULT_COMPOSITION, "/de/cydavan/wi2/procake/test/nest/model.xml",
                null, "/de/cydavan/wi2/procake/test/nest/casebase.xml");
        NESTGraphObject graph = (NESTGraphObject) pool.getObject("TestCustomWorkflowGraph");
        // Not exiting on close and staying hidden let the test run without a shown window and let
        // dispose end it.
        editor = new NESTGraphEditor(graph, false, false);
        VisualizationViewer<NESTNodeObject, NESTEdgeObject> viewer = find(editor, VisualizationViewer.class).get(0);
        JTextField descriptor = find(editor, JTextField.class).get(0);

        descriptor.setText("<cdol:A c=\"String\" v=\"New task\"/>");
        click("Task node");
        // The graph had three nodes, so a fourth shows that the click inserted one.
        Assertions.assertEquals(4, graph.getGraphNodes().size());
        // Relies on the new node coming last in the order getGraphNodes returns.
        NESTNodeObject added = new ArrayList<>(graph.getGraphNodes()).get(3);
        Assertions.assertEquals("New task", added.getSemanticDescriptor().toString());

        // The picks are made in order, so the editor's join takes node 1 as the edge's start and
        // the new node as its end.
        viewer.getPickedVertexState().pick(graph.getGraphNode("1"), true);
        viewer.getPickedVertexState().pick(added, true);
        click("Control-flow edge");
        // The graph had three edges, so the new one comes fourth.
        NESTEdgeObject edge = new ArrayList<>(graph.getGraphEdges()).get(3);
        Assertions.assertSame(graph.getGraphNode("1"), edge.getPre());
        Assertions.assertSame(added, edge.getPost());
        // The redrawn view paints the new edge (an edge shape bound to the first layout's graph threw).
        viewer.setSize(400, 300);
        viewer.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB).getGraphics());

        // CustomWorkflow gives task nodes String descriptors, so an Integer one is refused.
        descriptor.setText("<cdol:A c=\"Integer\" v=\"2\"/>");
        click("Task node");
        // The refused insert leaves four nodes, and its message shows in the label at the bottom.
        Assertions.assertEquals(4, graph.getGraphNodes().size());
        Assertions.assertTrue(find(editor, JLabel.class).stream().anyMatch(label -> label.getText().contains("Integer")));

        // The editor cleared the picks after the last successful change, so the new node is the
        // only pick here.
        viewer.getPickedVertexState().pick(added, true);
        click("Delete");
        Assertions.assertNull(graph.getGraphNode(added.getId()));
        // Back to three edges: the control-flow edge to the deleted node went with it.
        Assertions.assertEquals(3, graph.getGraphEdges().size());
    }

    private void click(String text) {
        // doClick runs the button's listener on this thread, so its change is done before the next
        // assertion.
        find(editor, AbstractButton.class).stream().filter(button -> button.getText().equals(text)).findFirst().orElseThrow().doClick();
    }

    /**
     * Searches depth first and keeps component order, so nested controls such as the toolbar's
     * count too.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    @AfterEach
    void close() {
        // Releases the hidden window, since closing it never ends the program.
        editor.dispose();
    }
}
