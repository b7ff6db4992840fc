package de.cydavan.wi2.procake.similarity.base.ontology.group.impl;

import de.cydavan.wi2.procake.AlgorithmParameters;
import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.similarity.Similarity;
import de.cydavan.wi2.procake.similarity.SimilarityValuator;
import de.cydavan.wi2.procake.similarity.base.ontology.group.SMOntologyDirectGroup;
import de.cydavan.wi2.procake.similarity.base.ontology.group.parameters.SMOntologyDirectGroupParameters;
import de.cydavan.wi2.procake.similarity.base.ontology.impl.SMOntologyImpl;
import de.cydavan.wi2.procake.similarity.impl.SimilarityImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SMOntologyDirectGroupImpl represents the implementation of the similarity measure
 * based on a associated Ontology.
 */
public class SMOntologyDirectGroupImpl extends SMOntologyImpl implements SMOntologyDirectGroup {

    private final Logger logger = LoggerFactory.getLogger(SMOntologyDirectGroupImpl.class);

    /**
     * A SMOntologyDirectGroup has to be applied on two {@link DataObject}s and compares the two collections.
     * If the two objects are no collections, the method will return a {@link Similarity} object that contains 0 as value.
     * Otherwise the computation is delegated to the configured sim measure.
     *
     * @param queryObject  is the query object and part of the output.
     * @param caseObject   is the object from the case base to be compared with. It is part of the output as well.
     * @param valuator     is the similarity valuator which was originally called withe the similarity measure.
     * @return Similarity object that contains the computed value itself.
     */
    @Override
    public Similarity compute(DataObject queryObject, DataObject caseObject, SimilarityValuator valuator) {
        SimilarityImpl validationSimilarity = validateNonNull(logger, queryObject, caseObject);
        if (validationSimilarity != null) {
            return validationSimilarity;
        }
        // Both objects must be collections. The configured measure then compares the whole
        // collections, not their elements.
        if (queryObject.isCollection() && caseObject.isCollection()) {
            return valuator.computeSimilarity(queryObject, caseObject, getSimMeasure());
        }
        logger.error("The two objects are no collections!");
        // A mismatch gives similarity 0.0 instead of an exception.
        return new SimilarityImpl(this, queryObject, caseObject, 0.0);
    }

    /**
     * Returns the system name of the measure.
     *
     * @return the system name
     */
    @Override
    public String getSystemName() {
        return "DirectGroupMeasure";
    }

    /**
     * Returns the sim measure
     *
     * @return general sim measure parameter
     */
    @Override
    public String getSimMeasure() {
        // The measure is referenced by name and resolved by the valuator at compute time.
        return (String) getParameterOrDefault(SMOntologyDirectGroupParameters.SIM_MEASURE);
    }

    /**
     * Allows to override the default sim measure
     *
     * @param simMeasure
     */
    @Override
    public void setSimMeasure(String simMeasure) {
        setParameter(SMOntologyDirectGroupParameters.SIM_MEASURE, simMeasure);
    }


    @Override
    public AlgorithmParameters[] getAvailableParameters() {
        List<AlgorithmParameters> parameterList = new ArrayList<AlgorithmParameters>();
        parameterList.addAll(Arrays.asList(SMOntologyDirectGroupParameters.values()));
        parameterList.addAll(Arrays.asList(super.getAvailableParameters()));
        return parameterList.toArray(new AlgorithmParameters[0]);
    }

    @Override
    public boolean isSimilarityFor(DataClass dataClass, String orderName) {
        return dataClass.isCollection();
    }

    /**
     * Sets the data class of this implementation.
     *
     * @param dataClass is a {@link DataClass} object
     */
    @Override
    public void setDataClass(DataClass dataClass) {
        // Only collection classes are accepted as the data class.
        checkDataClass(dataClass, ModelFactory.getDefaultModel().getCollectionSystemClass());
    }
}
