package de.cydavan.wi2.procake.similarity;

import de.cydavan.wi2.procake.data.object.DataObject;

import java.util.List;

/**
 * The similarity of a query object to a case object: its value, the measure that computed it and
 * the similarities it was computed from.
 */
public class Similarity {

    private final String measure;
    private final DataObject queryObject;
    private final DataObject caseObject;
    private final double value;
    private final List<Similarity> parts;

    /**
     * Creates a similarity.
     *
     * @param measure     the name of the measure or rule that computed it
     * @param queryObject the query object, or null
     * @param caseObject  the case object, or null
     * @param value       the value, from 0 to 1
     * @param parts       the similarities it was computed from
     */
    public Similarity(String measure, DataObject queryObject, DataObject caseObject, double value, List<Similarity> parts) {
        this.measure = measure;
        this.queryObject = queryObject;
        this.caseObject = caseObject;
        this.value = value;
        this.parts = parts;
    }

    /**
     * Returns the value.
     *
     * @return the similarity value, from 0 to 1
     */
    public double getValue() {
        return value;
    }

    /**
     * Returns value, measure, query and case, and below them, indented, the similarities this one
     * was computed from.
     *
     * @return the text, one line a similarity
     */
    public String toDetailedString() {
        StringBuilder text = new StringBuilder();
        append(text, "");
        return text.toString();
    }

    private void append(StringBuilder text, String indent) {
        text.append(indent).append(value).append(" (").append(measure).append(") query: ").append(queryObject)
                .append(" case: ").append(caseObject).append('\n');
        parts.forEach(part -> part.append(text, indent + "    "));
    }
}
