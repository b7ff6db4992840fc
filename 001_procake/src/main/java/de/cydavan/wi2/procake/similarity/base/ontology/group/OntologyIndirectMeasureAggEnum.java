/*
 * Ways to combine the pairwise element similarities of two collections.
 */
package de.cydavan.wi2.procake.similarity.base.ontology.group;

public enum OntologyIndirectMeasureAggEnum {
    AVG,
    MAX,
    MIN
}
