package de.cydavan.wi2.procake.test.setup;

/**
 * Common base of the NEST graph tests; each test class starts its own instance.
 */
public abstract class AbstractTest {
}
