/*
 * Starts an instance with the NEST test model, similarity model and case base, and keeps the pool
 * and default model in static fields for both tests. One test builds two DataSemantic aggregates
 * that differ only in format and checks the weighted mean; the other copies a pool graph, changes
 * one node's descriptor or moves one edge's end, and checks the matching score. Each valuator
 * comes from SimilarityModelFactory, which uses the similarity model that this start loaded.
 */
package de.cydavan.wi2.procake.similarity;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;
import de.cydavan.wi2.procake.data.objectpool.WriteableObjectPool;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks the measure rules that the first commit's tests do not reach: attribute weights, equality
 * scoring 0 for different values, and edges matched only between images of their ends.
 */
public class SimilarityValuatorTest {

    private static WriteableObjectPool pool;
    private static Model model;

    @BeforeAll
    static void init() {
        pool = CakeInstance.start(CakeInstance.DEFAULT_COMPOSITION, "/de/cydavan/wi2/procake/test/nest/model.xml",
                "/de/cydavan/wi2/procake/test/nest/sim.xml", "/de/cydavan/wi2/procake/test/nest/casebase.xml");
        model = ModelFactory.getDefaultModel();
    }

    @Test
    public void testWeightedAggregateMean() {
        // Both objects come from dataSemantic, so only the format values differ.
        Similarity similarity = SimilarityModelFactory.newSimilarityValuator()
                .computeSimilarity(dataSemantic("a", "x"), dataSemantic("a", "y"));
        // data weighs 3 and matches, format weighs 1 and does not: 3 / 4.
        Assertions.assertEquals(0.75, similarity.getValue(), 1e-9);
    }

    @Test
    public void testGraphMatchingScoresDescriptorsAndEdgeEnds() {
        NESTGraphObject original = (NESTGraphObject) pool.getObject("NESTGraphWithLoop");
        NESTGraphObject otherTask = (NESTGraphObject) original.copy();
        StringObject descriptor = (StringObject) otherTask.getGraphNode("1").getSemanticDescriptor();
        descriptor.setNativeString("Other");
        // The graph has 15 nodes and edges together; the expected value means the matching loses
        // exactly one item's full score, here the changed node's.
        Assertions.assertEquals(14.0 / 15, similarity(otherTask, original), 1e-9);

        NESTGraphObject movedEdge = (NESTGraphObject) original.copy();
        // The edge is taken out of the copy before its ends change and added back afterwards with
        // the same object.
        NESTEdgeObject edge = movedEdge.getGraphEdge("e4");
        movedEdge.removeGraphEdge(edge);
        edge.setEnds(edge.getPre(), movedEdge.getGraphNode("1"));
        movedEdge.addGraphEdge(edge);
        // The moved edge's ends are no longer images of a case edge's ends, so it finds no match,
        // while the other 14 items still score fully.
        Assertions.assertEquals(14.0 / 15, similarity(movedEdge, original), 1e-9);
    }

    /**
     * Each call takes a fresh valuator, so nothing carries over between comparisons.
     */
    private static double similarity(NESTGraphObject query, NESTGraphObject caseGraph) {
        return SimilarityModelFactory.newSimilarityValuator().computeSimilarity(query, caseGraph).getValue();
    }

    private static AggregateObject dataSemantic(String data, String format) {
        // Fills the data and format attributes with new String objects, so equal texts in query
        // and case score 1 per attribute.
        AggregateObject aggregate = (AggregateObject) model.createObject("DataSemantic");
        for (String[] value : new String[][] {{"data", data}, {"format", format}}) {
            StringObject string = (StringObject) model.createObject("String");
            string.setNativeString(value[1]);
            aggregate.setAttributeValue(value[0], string);
        }
        return aggregate;
    }
}
