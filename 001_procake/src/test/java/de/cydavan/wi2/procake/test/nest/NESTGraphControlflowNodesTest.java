/*
 * Exercises graphs with block control-flow nodes loaded from the NEST case base. Setup starts the
 * engine with the NEST model, similarity file and case base, and keeps the pool and a similarity
 * valuator for all tests. Tests that change a graph first copy "NESTGraphWithLoop" from the pool
 * and edit only the copy, so the pooled original stays unchanged for the other tests whatever
 * order they run in. Results are checked both as a similarity value and with hasSameValueAsIn.
 */
package de.cydavan.wi2.procake.test.nest;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTControlflowNodeObject;
import de.cydavan.wi2.procake.data.object.nest.utils.NESTGraphModifier;
import de.cydavan.wi2.procake.data.objectpool.WriteableObjectPool;
import de.cydavan.wi2.procake.similarity.Similarity;
import de.cydavan.wi2.procake.similarity.SimilarityModelFactory;
import de.cydavan.wi2.procake.similarity.SimilarityValuator;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NESTGraphControlflowNodesTest {
    private static final String PATH_COMPOSITION = "/de/cydavan/wi2/procake/composition.xml";
    private static final String PATH_MODEL = "/de/cydavan/wi2/procake/test/nest/model.xml";
    private static final String PATH_SIM = "/de/cydavan/wi2/procake/test/nest/sim.xml";
    private static final String PATH_CASEBASE = "/de/cydavan/wi2/procake/test/nest/casebase.xml";


    /**
     * Graphs in this pool are shared by all tests, so they are only read or copied, never edited
     * in place.
     */
    private static WriteableObjectPool pool;
    private static SimilarityValuator simVal;

    @BeforeAll
    static void init(){
        pool = CakeInstance.start(PATH_COMPOSITION, PATH_MODEL, PATH_SIM, PATH_CASEBASE);
        simVal = SimilarityModelFactory.newSimilarityValuator();
    }

    @Test public void testNESTGraphWithLoopSimilarity1(){
        NESTGraphObject copiedGraph = (NESTGraphObject) pool.getObject("NESTGraphWithLoop").copy();

        Similarity sim = simVal.computeSimilarity(copiedGraph, copiedGraph);

        // A graph compared with itself has to reach exactly 1.0; the delta of 0.0 allows no
        // rounding slack.
        Assertions.assertEquals(1.0, sim.getValue(), 0.0);
    }

    @Test public void testNESTGraphWithLoopSimilarity2(){
        NESTGraphObject copiedGraph = (NESTGraphObject) pool.getObject("NESTGraphWithLoop").copy();

        NESTGraphModifier modifier = copiedGraph.getModifier();
        // Called with null for both arguments, the insert is still expected to change the copy, as
        // the value comparison test below confirms.
        modifier.insertNewLoopSequence(null, null);

        Similarity sim = simVal.computeSimilarity(copiedGraph, pool.getObject("NESTGraphWithLoop"));

        // One extra loop sequence lowers the similarity to about 0.7894; the delta of 0.0001
        // accepts any value from 0.7893 to 0.7895.
        Assertions.assertEquals(0.7894, sim.getValue(), 0.0001);
    }

    @Test public void testNESTGraphWithLoopHSVAS1(){
        NESTGraphObject copiedGraph = (NESTGraphObject) pool.getObject("NESTGraphWithLoop").copy();

        // An unchanged copy is expected to have the same value as its source, the counterpart of
        // the self-similarity test.
        Assertions.assertTrue(pool.getObject("NESTGraphWithLoop").hasSameValueAsIn(copiedGraph));
    }

    @Test public void testNESTGraphWithLoopHSVAS2(){
        NESTGraphObject copiedGraph = (NESTGraphObject) pool.getObject("NESTGraphWithLoop").copy();

        NESTGraphModifier modifier = copiedGraph.getModifier();
        modifier.insertNewLoopSequence(null, null);

        // The same edit as in the similarity test has to make the value comparison fail.
        Assertions.assertFalse(pool.getObject("NESTGraphWithLoop").hasSameValueAsIn(copiedGraph));
    }

    @Test public void testCorrectControlflowNodePairs(){
        NESTGraphObject controlflowGraph = (NESTGraphObject) pool.getObject("TestControlflowNodeGraph");

        // Every start and end node of the Loop, And, Or and Xor blocks needs a partner; these null
        // checks run first so a missing partner fails as an assertion instead of a
        // NullPointerException in the id checks below.
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Loop_Start")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Loop_End")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("And_Start")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("And_End")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Or_Start")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Or_End")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Xor_Start")).getMatchingBlockControlflowNode());
        Assertions.assertNotNull(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Xor_End")).getMatchingBlockControlflowNode());

        // Pairing has to be mutual: "Loop_Start" points to "Loop_End" and "Loop_End" back to
        // "Loop_Start", and likewise for the And, Or and Xor blocks.
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Loop_Start")).getMatchingBlockControlflowNode().getId().equals("Loop_End"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Loop_End")).getMatchingBlockControlflowNode().getId().equals("Loop_Start"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("And_Start")).getMatchingBlockControlflowNode().getId().equals("And_End"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("And_End")).getMatchingBlockControlflowNode().getId().equals("And_Start"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Or_Start")).getMatchingBlockControlflowNode().getId().equals("Or_End"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Or_End")).getMatchingBlockControlflowNode().getId().equals("Or_Start"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Xor_Start")).getMatchingBlockControlflowNode().getId().equals("Xor_End"));
        Assertions.assertTrue(((NESTControlflowNodeObject) controlflowGraph.getGraphNode("Xor_End")).getMatchingBlockControlflowNode().getId().equals("Xor_Start"));
    }
}
