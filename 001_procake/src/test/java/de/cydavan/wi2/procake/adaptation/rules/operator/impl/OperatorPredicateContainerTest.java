/*
 * Checks that a container's conditions and its effects each come out as one text, in the order
 * they were added, with entries joined by a newline and eight spaces and the text ending in a
 * newline.
 */
package de.cydavan.wi2.procake.adaptation.rules.operator.impl;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks that conditions and effects come out as rule text lines in insertion order.
 */
public class OperatorPredicateContainerTest {

    @Test
    public void testRuleTextLines() {
        OperatorPredicateContainer container = new OperatorPredicateContainer("op1");
        container.addCondition("$a : Task()");
        container.addCondition("$b : Data()");
        container.addEffect("modify($a)");
        container.addEffect("delete($b)");
        // Two conditions give the first one unindented and the second behind eight spaces.
        Assertions.assertEquals("$a : Task()\n        $b : Data()\n", container.getPreconditionAsString());
        Assertions.assertEquals("modify($a)\n        delete($b)\n", container.getEffectsAsString());
    }
}
