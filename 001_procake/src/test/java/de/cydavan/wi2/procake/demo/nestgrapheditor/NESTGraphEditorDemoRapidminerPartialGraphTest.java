/*
 * Runs the demo's main method, then looks among all open frames for a visible graph editor and
 * checks that it shows graph WF0001 with 25 nodes; every frame is disposed after the tests.
 */
package de.cydavan.wi2.procake.demo.nestgrapheditor;

import de.cydavan.wi2.procake.utils.nestgrapheditor.NESTGraphEditor;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Runs the demo program and finds its editor open on graph WF0001 with all 25 nodes.
 */
public class NESTGraphEditorDemoRapidminerPartialGraphTest {

    @Test
    public void testDemoOpensEditorOnWholeGraph() throws InterruptedException {
        NESTGraphEditorDemoRapidminerPartialGraph.main(new String[0]);
        // Frame.getFrames lists every frame the program made; orElseThrow fails the test if main
        // opened no visible editor.
        NESTGraphEditor editor = (NESTGraphEditor) Arrays.stream(Frame.getFrames())
                .filter(frame -> frame instanceof NESTGraphEditor && frame.isVisible()).findFirst().orElseThrow();
        Assertions.assertEquals("WF0001", editor.getNESTGraph().getId());
        Assertions.assertEquals(25, editor.getNESTGraph().getGraphNodes().size());
    }

    @AfterAll
    static void closeWindows() {
        Arrays.stream(Frame.getFrames()).forEach(Frame::dispose);
    }
}
