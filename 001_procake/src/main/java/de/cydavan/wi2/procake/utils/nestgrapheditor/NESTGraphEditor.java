package de.cydavan.wi2.procake.utils.nestgrapheditor;

import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphModifier;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphVisualizer;
import de.cydavan.wi2.procake.io.CDOLReader;
import de.cydavan.wi2.procake.io.XMLReader;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * A window on a NEST graph object itself, drawn as the visualizer draws it. A user adds task and
 * data nodes (with a descriptor typed as CDOL text, or none), joins two selected nodes, the first
 * selected to the second, with a control-flow or a dataflow edge, and deletes the selected nodes and
 * edges. Every change goes through the graph's modifier; a refused change shows its message and
 * leaves the graph as it was.
 */
public class NESTGraphEditor extends JFrame {

    private final NESTGraphObject graph;
    private final NESTGraphModifier modifier;
    private final NESTGraphVisualizer visualizer;
    private final VisualizationViewer<NESTNodeObject, NESTEdgeObject> viewer;
    private final JTextField descriptorField = new JTextField(40);
    private final JLabel message = new JLabel(" ");

    /**
     * Opens a visible editor on a graph; closing it does not end the program.
     *
     * @param graph the graph to edit
     */
    public NESTGraphEditor(NESTGraphObject graph) {
        this(graph, false, true);
    }

    /**
     * Creates an editor on a graph.
     *
     * @param graph       the graph to edit
     * @param exitOnClose whether closing the window ends the program
     * @param visible     whether the window is shown
     */
    public NESTGraphEditor(NESTGraphObject graph, boolean exitOnClose, boolean visible) {
        super("NEST graph editor: " + graph.getId());
        this.graph = graph;
        this.modifier = graph.getModifier();
        this.visualizer = graph.getVisualizer();
        this.viewer = visualizer.createViewer();
        setDefaultCloseOperation(exitOnClose ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);

        JToolBar tools = new JToolBar();
        tools.add(new JLabel("Descriptor (CDOL): "));
        tools.add(descriptorField);
        tools.add(button("Task node", () -> modifier.insertNewTaskNode(readDescriptor())));
        tools.add(button("Data node", () -> modifier.insertNewDataNode(readDescriptor())));
        tools.add(button("Control-flow edge", () -> join((pre, post) -> modifier.insertNewControlflowEdge(pre, post, null))));
        tools.add(button("Dataflow edge", () -> join((pre, post) -> modifier.insertNewDataflowEdge(pre, post, null))));
        tools.add(button("Delete", () -> {
            new ArrayList<>(viewer.getPickedEdgeState().getPicked()).forEach(modifier::deleteEdge);
            new ArrayList<>(viewer.getPickedVertexState().getPicked()).forEach(modifier::deleteNode);
        }));
        add(tools, BorderLayout.NORTH);
        add(viewer, BorderLayout.CENTER);
        add(message, BorderLayout.SOUTH);
        pack();
        setVisible(visible);
    }

    /**
     * Returns the graph this editor changes.
     *
     * @return the graph object given to the editor
     */
    public NESTGraphObject getNESTGraph() {
        return graph;
    }

    private JButton button(String text, Runnable change) {
        JButton button = new JButton(text);
        button.addActionListener(event -> {
            try {
                change.run();
                message.setText(" ");
            } catch (RuntimeException e) {
                message.setText(e.getMessage());
                return;
            }
            viewer.getPickedVertexState().clear();
            viewer.getPickedEdgeState().clear();
            Layout<NESTNodeObject, NESTEdgeObject> layout = visualizer.createLayout();
            viewer.setGraphLayout(layout);
            viewer.getRenderContext().setEdgeShapeTransformer(EdgeShape.quadCurve(layout.getGraph()));
            viewer.repaint();
        });
        return button;
    }

    private DataObject readDescriptor() {
        String text = descriptorField.getText().trim();
        return text.isEmpty() ? null : CDOLReader.readObject(ModelFactory.getDefaultModel(), XMLReader.readText(text), null);
    }

    private void join(BiConsumer<NESTNodeObject, NESTNodeObject> insertEdge) {
        List<NESTNodeObject> nodes = new ArrayList<>(viewer.getPickedVertexState().getPicked());
        if (nodes.size() != 2) {
            throw new IllegalStateException("Select two nodes, the edge's start first");
        }
        insertEdge.accept(nodes.get(0), nodes.get(1));
    }
}
