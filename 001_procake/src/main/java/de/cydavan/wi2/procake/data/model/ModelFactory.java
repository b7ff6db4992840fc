package de.cydavan.wi2.procake.data.model;

/**
 * Gives access to the model that the last start of an instance loaded.
 */
public class ModelFactory {

    private static Model defaultModel;

    private ModelFactory() {
    }

    /**
     * Returns the model the last start loaded.
     *
     * @return the default model, or null before any start
     */
    public static Model getDefaultModel() {
        return defaultModel;
    }

    /**
     * Sets the model that later calls work on.
     *
     * @param model the model of the started instance
     */
    public static void setDefaultModel(Model model) {
        defaultModel = model;
    }
}
