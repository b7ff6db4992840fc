package de.cydavan.wi2.procake.similarity.base.ontology.group.impl;

import de.cydavan.wi2.procake.AlgorithmParameters;
import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.base.CollectionObject;
import de.cydavan.wi2.procake.data.objectpool.DataObjectIterator;
import de.cydavan.wi2.procake.similarity.Similarity;
import de.cydavan.wi2.procake.similarity.SimilarityValuator;
import de.cydavan.wi2.procake.similarity.base.ontology.group.OntologyIndirectMeasureAggEnum;
import de.cydavan.wi2.procake.similarity.base.ontology.group.SMOntologyIndirectGroup;
import de.cydavan.wi2.procake.similarity.base.ontology.group.parameters.SMOntologyIndirectGroupParameters;
import de.cydavan.wi2.procake.similarity.base.ontology.impl.SMOntologyImpl;
import de.cydavan.wi2.procake.similarity.impl.SimilarityImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SMOntologyIndirectGroupImpl represents the implementation of the similarity measure
 * based on a associated Ontology.
 */
public class SMOntologyIndirectGroupImpl extends SMOntologyImpl implements SMOntologyIndirectGroup {

    private final Logger logger = LoggerFactory.getLogger(SMOntologyIndirectGroupImpl.class);

    /**
     * A SMOntologyIndirectGroup has to be applied on two {@link DataObject}s and compares the two collections.
     * If the two objects are no collections, the method will return a {@link Similarity} object that contains 0 as value.
     * Otherwise all pairs of elements are compared and their similarities are aggregated using the aggregate function.
     *
     * @param queryObject  is the query object and part of the output.
     * @param caseObject   is the object from the case base to be compared with. It is part of the output as well.
     * @param valuator     is the similarity valuator which was originally called withe the similarity measure.
     * @return Similarity  object containing the aggregated similarity.
     */
    @Override
    public Similarity compute(DataObject queryObject, DataObject caseObject, SimilarityValuator valuator) {
        SimilarityImpl validationSimilarity = validateNonNull(logger, queryObject, caseObject);
        if (validationSimilarity != null) {
            return validationSimilarity;
        }
        if (queryObject.isCollection() && caseObject.isCollection()) {

            CollectionObject queryCollection = (CollectionObject) queryObject;
            CollectionObject caseCollection = (CollectionObject) caseObject;

            // compare every element of the query collection with every element of the case collection
            DataObjectIterator queryIterator = queryCollection.iterator();
            double simSum = 0.0;
            ArrayList<Similarity> simList = new ArrayList<>();
            while (queryIterator.hasNext()) {
                DataObject queryElement = queryIterator.nextDataObject();
                // A fresh case iterator is needed for each query element, because an iterator
                // cannot be restarted.
                DataObjectIterator caseIterator = caseCollection.iterator();
                while (caseIterator.hasNext()) {
                    DataObject caseElement = caseIterator.nextDataObject();
                    Similarity similarity = valuator.computeSimilarity(queryElement, caseElement, getSimMeasure());
                    simList.add(similarity);
                    // The running sum is only used by the average branch.
                    simSum += similarity.getValue();
                }
            }
            // MAX starts at 0.0, so an empty pair list yields 0.0, and only values above 0 can
            // replace it.
            double simValue = 0.0;
            // get aggregate function
            OntologyIndirectMeasureAggEnum aggFunction = getAggFunction();
            if (aggFunction == OntologyIndirectMeasureAggEnum.MAX) {
                for (Similarity sim : simList) {
                    if (sim.getValue() > simValue) {
                        simValue = sim.getValue();
                    }
                }
            } else if (aggFunction == OntologyIndirectMeasureAggEnum.MIN) {
                // MIN starts at 1.0, so an empty pair list yields 1.0, and only values below 1 can
                // replace it.
                simValue = 1.0;
                for (Similarity sim : simList) {
                    if (sim.getValue() < simValue) {
                        simValue = sim.getValue();
                    }
                }
            } else {
                // Reached for AVG and for any other aggregate value, including null. An empty pair
                // list keeps 0.0, as with MAX.
                if (!simList.isEmpty()) {
                    simValue = simSum / simList.size();
                }
            }

            // The per-pair similarities are attached so the result can be traced. The message
            // prints the aggregate name, or "null" when none is set.
            return new SimilarityImpl(this, queryObject, caseObject, simValue, simList, "Used a " + aggFunction + " aggregateFunction");
        }
        logger.error("The two objects are no collections!");
        return new SimilarityImpl(this, queryObject, caseObject, 0.0, null, "The two objects are no collections");
    }

    /**
     * Returns the system name of the measure.
     *
     * @return the system name
     */
    @Override
    public String getSystemName() {
        return "IndirectGroup";
    }

    /**
     * Returns the sim measure
     *
     * @return general sim measure parameter
     */
    @Override
    public String getSimMeasure() {
        return (String) getParameterOrDefault(SMOntologyIndirectGroupParameters.SIM_MEASURE);
    }

    /**
     * Allows to override the default sim measure
     *
     * @param measure
     */
    @Override
    public void setSimMeasure(String measure) {
        setParameter(SMOntologyIndirectGroupParameters.SIM_MEASURE, measure);
    }


    /**
     * Allows to override the default aggregate function
     *
     * @param aggFunction
     */
    @Override
    public void setAggFunction(OntologyIndirectMeasureAggEnum aggFunction) {
        setParameter(SMOntologyIndirectGroupParameters.AGG_FUNCTION, aggFunction);
    }


    /**
     * Returns the aggregate function
     *
     * @return general aggregate function parameter
     */
    @Override
    public OntologyIndirectMeasureAggEnum getAggFunction() {
        // Unchecked cast. The parameter must hold an OntologyIndirectMeasureAggEnum value or null.
        return (OntologyIndirectMeasureAggEnum) getParameterOrDefault(SMOntologyIndirectGroupParameters.AGG_FUNCTION);
    }


    @Override
    public AlgorithmParameters[] getAvailableParameters() {
        List<AlgorithmParameters> parameterList = new ArrayList<AlgorithmParameters>();
        parameterList.addAll(Arrays.asList(SMOntologyIndirectGroupParameters.values()));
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
        checkDataClass(dataClass, ModelFactory.getDefaultModel().getCollectionSystemClass());
    }
}
