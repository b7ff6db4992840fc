/*
 * Starts an instance on the union test model and reads CDOL text through XMLReader and CDOLReader.
 * One test checks that an inner value without its own class takes the class of its enclosing
 * attribute element; the other checks that an unknown class or attribute fails with an
 * IllegalArgumentException whose message names it.
 */
package de.cydavan.wi2.procake.io;

import de.cydavan.wi2.procake.CakeInstance;
import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks the CDOL rules that no graph text reaches: a class taken from the enclosing attribute, and
 * unknown names failing with a message that names them.
 */
public class CDOLReaderTest {

    private static Model model;

    @BeforeAll
    static void init() {
        // Only a model path is given; the two nulls sit where SimilarityValuatorTest passes its
        // similarity model and case base.
        CakeInstance.start(CakeInstance.DEFAULT_COMPOSITION, "/de/cydavan/wi2/procake/test/io/union/model.xml", null, null);
        model = ModelFactory.getDefaultModel();
    }

    @Test
    public void testLeftOutClassComesFromObjectAttribute() {
        // The inner A element has no c attribute, so its String class has to come from the
        // enclosing OA element.
        AggregateObject aggregate = (AggregateObject) CDOLReader.readObject(model, XMLReader.readText(
                "<cdol:Agg c=\"TestAggregate\"><cdol:OA n=\"UnionObject\" c=\"String\"><cdol:A v=\"x\"/></cdol:OA></cdol:Agg>"), null);
        Assertions.assertEquals("x", ((StringObject) aggregate.getAttributeValue("UnionObject")).getNativeString());
    }

    @Test
    public void testUnknownNamesFail() {
        Assertions.assertTrue(Assertions.assertThrows(IllegalArgumentException.class,
                () -> model.createObject("Missing")).getMessage().contains("Missing"));
        // The text names an attribute Nothing that TestAggregate does not have, and the message
        // must say so.
        Assertions.assertTrue(Assertions.assertThrows(IllegalArgumentException.class,
                () -> CDOLReader.readObject(model, XMLReader.readText(
                        "<cdol:Agg c=\"TestAggregate\"><cdol:OA n=\"Nothing\"><cdol:A c=\"String\" v=\"x\"/></cdol:OA></cdol:Agg>"), null))
                .getMessage().contains("TestAggregate has no attribute Nothing"));
    }
}
