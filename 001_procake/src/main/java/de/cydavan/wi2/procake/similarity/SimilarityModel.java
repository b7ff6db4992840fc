package de.cydavan.wi2.procake.similarity;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.io.XMLReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Which measure each class uses, inherited by its subclasses, and the attribute weights of
 * aggregate classes. Read from a file whose root holds
 * {@code <Measure class=".." name="..">} elements, each with optional
 * {@code <Weight attribute=".." value=".."/>} elements.
 */
public class SimilarityModel {

    /** Weighted mean of the attributes' similarities, for aggregates. */
    public static final String AGGREGATE_MEAN = "AggregateMean";
    /** Matching of nodes and edges, for NEST graphs. */
    public static final String GRAPH_MATCHING = "NESTGraphMatching";
    /** 1 where the values are the same, else 0; also used for classes without a measure. */
    public static final String EQUALITY = "Equality";

    private static final List<String> MEASURES = List.of(AGGREGATE_MEAN, GRAPH_MATCHING, EQUALITY);

    private final Map<DataClass, String> measures = new HashMap<>();
    private final Map<DataClass, Map<String, Double>> weights = new HashMap<>();

    /**
     * Reads a similarity model file.
     *
     * @param model the model whose classes the file names
     * @param path  the file's class path resource
     * @return the similarity model
     * @throws IllegalArgumentException if the file is missing or malformed, or names an unknown class or measure
     */
    public static SimilarityModel read(Model model, String path) {
        SimilarityModel similarityModel = new SimilarityModel();
        for (Element element : XMLReader.children(XMLReader.readResource(path))) {
            DataClass dataClass = model.getClass(element.getAttribute("class"));
            String measure = element.getAttribute("name");
            if (!MEASURES.contains(measure)) {
                throw new IllegalArgumentException("Unknown measure " + measure + " for class " + dataClass.getName());
            }
            similarityModel.measures.put(dataClass, measure);
            Map<String, Double> classWeights = new HashMap<>();
            for (Element weight : XMLReader.children(element)) {
                classWeights.put(weight.getAttribute("attribute"), Double.parseDouble(weight.getAttribute("value")));
            }
            similarityModel.weights.put(dataClass, classWeights);
        }
        return similarityModel;
    }

    /**
     * Returns the measure of the nearest class along the class chain that has one.
     *
     * @param dataClass the class
     * @return the measure's name, or null
     */
    public String getMeasure(DataClass dataClass) {
        for (DataClass c = dataClass; c != null; c = c.getSuperClass()) {
            if (measures.containsKey(c)) {
                return measures.get(c);
            }
        }
        return null;
    }

    /**
     * Returns the weight of an attribute set by the nearest class along the class chain.
     *
     * @param dataClass the aggregate class
     * @param attribute the attribute's name
     * @return the weight, 1 where none is set
     */
    public double getWeight(DataClass dataClass, String attribute) {
        for (DataClass c = dataClass; c != null; c = c.getSuperClass()) {
            Double weight = weights.getOrDefault(c, Map.of()).get(attribute);
            if (weight != null) {
                return weight;
            }
        }
        return 1;
    }
}
