package de.cydavan.wi2.procake.similarity;

/**
 * Gives access to the similarity model that the last start of an instance loaded.
 */
public class SimilarityModelFactory {

    private static SimilarityModel defaultSimilarityModel = new SimilarityModel();

    private SimilarityModelFactory() {
    }

    /**
     * Sets the similarity model that new valuators use.
     *
     * @param similarityModel the similarity model of the started instance
     */
    public static void setDefaultSimilarityModel(SimilarityModel similarityModel) {
        defaultSimilarityModel = similarityModel;
    }

    /**
     * Creates a valuator that uses the default similarity model.
     *
     * @return the valuator
     */
    public static SimilarityValuator newSimilarityValuator() {
        return new SimilarityValuator(defaultSimilarityModel);
    }
}
