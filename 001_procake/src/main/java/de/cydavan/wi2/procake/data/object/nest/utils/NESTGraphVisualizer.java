package de.cydavan.wi2.procake.data.object.nest.utils;

import de.cydavan.wi2.procake.data.object.nest.NESTControlflowEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTPartOfEdgeObject;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.renderers.Renderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Draws a NEST graph: each node labelled with its id and descriptor, edges as arrows, control-flow
 * edges black and solid, dataflow edges blue and dashed, part-of edges grey and dotted.
 */
public class NESTGraphVisualizer {

    private static final int LABEL_LENGTH = 40;

    private final NESTGraphObject graph;

    /**
     * Creates a visualizer of a graph.
     *
     * @param graph the graph to draw
     */
    public NESTGraphVisualizer(NESTGraphObject graph) {
        this.graph = graph;
    }

    /**
     * Opens a window that draws the graph as it stands now, and returns at once.
     */
    public void visualize() {
        JFrame frame = new JFrame("NEST graph " + graph.getId());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.add(createViewer());
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Creates a view of the graph in which a user selects and moves nodes and edges.
     *
     * @return the view
     */
    public VisualizationViewer<NESTNodeObject, NESTEdgeObject> createViewer() {
        VisualizationViewer<NESTNodeObject, NESTEdgeObject> viewer =
                new VisualizationViewer<>(createLayout(), new Dimension(1000, 700));
        RenderContext<NESTNodeObject, NESTEdgeObject> context = viewer.getRenderContext();
        context.setVertexLabelTransformer(node -> {
            String label = node.toString();
            return label.length() > LABEL_LENGTH ? label.substring(0, LABEL_LENGTH) + "..." : label;
        });
        context.setEdgeDrawPaintTransformer(NESTGraphVisualizer::paint);
        context.setArrowDrawPaintTransformer(NESTGraphVisualizer::paint);
        context.setArrowFillPaintTransformer(NESTGraphVisualizer::paint);
        context.setEdgeStrokeTransformer(edge -> new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                edge instanceof NESTControlflowEdgeObject ? null : edge instanceof NESTPartOfEdgeObject
                        ? new float[] {2f, 4f} : new float[] {8f, 4f}, 0f));
        viewer.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.S);
        viewer.setVertexToolTipTransformer(NESTNodeObject::toString);
        DefaultModalGraphMouse<NESTNodeObject, NESTEdgeObject> mouse = new DefaultModalGraphMouse<>();
        mouse.setMode(ModalGraphMouse.Mode.PICKING);
        viewer.setGraphMouse(mouse);
        return viewer;
    }

    /**
     * Lays out the graph as it stands now.
     *
     * @return the layout, for a view
     */
    public Layout<NESTNodeObject, NESTEdgeObject> createLayout() {
        DirectedSparseMultigraph<NESTNodeObject, NESTEdgeObject> drawn = new DirectedSparseMultigraph<>();
        graph.getGraphNodes().forEach(drawn::addVertex);
        graph.getGraphEdges().forEach(edge -> drawn.addEdge(edge, edge.getPre(), edge.getPost()));
        return new FRLayout<>(drawn);
    }

    private static Paint paint(NESTEdgeObject edge) {
        return edge instanceof NESTControlflowEdgeObject ? Color.BLACK
                : edge instanceof NESTPartOfEdgeObject ? Color.GRAY : Color.BLUE;
    }
}
