package de.cydavan.wi2.procake.similarity.base.ontology.aggregate.impl;

import de.cydavan.wi2.procake.AlgorithmParameters;
import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.base.BooleanObject;
import de.cydavan.wi2.procake.data.object.base.DoubleObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;
import de.cydavan.wi2.procake.similarity.base.ontology.aggregate.SMOntologyAggWeighted;
import de.cydavan.wi2.procake.similarity.base.ontology.aggregate.parameters.SMOntologyAggWeightedParameters;
import de.cydavan.wi2.procake.similarity.base.ontology.impl.SMOntologyImpl;
import de.cydavan.wi2.procake.utils.ontology.Ontology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.jena.query.ResultSet;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;

/**
 * The SMOntologyAggWeightedImpl extends the SMOntologyImpl by helper functions and
 * parameterization. All aggregation methods which uses a weighted
 * sum of the similarities of multiple relations from one instance to another can use
 * this class as super class.
 */
public abstract class SMOntologyAggWeightedImpl extends SMOntologyImpl implements SMOntologyAggWeighted {

    // inner class is public so it can be used in subclasses
    public static class RelationInfo {
        public String relationName;
        public String simMeasure;
        public Double weight;

        public RelationInfo(String relationName, String simMeasure, Double weight){
            this.relationName = relationName;
            this.simMeasure = simMeasure;
            this.weight = weight;
        }
    }

    // inner class is public so it can be used in subclasses
    public static class InferredRelationInfo extends RelationInfo {

        public String sparqlString;
        public String paramName;

        public InferredRelationInfo(String relationName, String simMeasure, Double weight, String sparqlString, String paramName) {
            super(relationName, simMeasure, weight);
            this.sparqlString = sparqlString;
            this.paramName = paramName;
        }
    }

    /**
     * This functions retrieves the relevant resources one object has for a specific relation based on the properties defined in this similarity measure.
     *
     * @param resource the resource from which the relevant resources should be retrieved
     * @param ontology the indexed ontology which should be used for the retrieval of properties
     * @return a map containing a list of resources for each registered relation
     */
    protected Map<String, List<RDFNode>> getRelevantResources(Resource resource, Ontology ontology) {
        // Every registered relation gets an entry, possibly an empty list, so callers can look up
        // any relation name without a missing key.
        Map<String, List<RDFNode>> relevantResources = new HashMap<>();

        for (String relationName : getRelations().keySet()) {

            final RelationInfo relationInfo = getRelations().get(relationName);

            // query the relation if its inferred
            List<RDFNode> resources;
            // Inferred relations are resolved by a SPARQL query; plain relations follow the
            // property directly.
            if (relationInfo instanceof InferredRelationInfo) {
                final InferredRelationInfo inferredRelationInfo = (InferredRelationInfo)relationInfo;
                resources = new ArrayList<>();

                // The resource URI is bound to the query parameter named paramName, so the query
                // must declare that parameter.
                final ResultSet resultSet = ontology.query(inferredRelationInfo.sparqlString, inferredRelationInfo.paramName, resource.getURI());

                // only results with exactly one projected variable are used
                if(resultSet.getResultVars().size() == 1) {
                    String key = resultSet.getResultVars().get(0);
                    while (resultSet.hasNext()) {
                        // In Jena, get returns null for a variable left unbound in a row, so the
                        // list can hold null entries.
                        resources.add(resultSet.next().get(key));
                    }
                }

            } else {
                // get resources which are linked to the query resource using the relation property
                resources = ontology.getObjectsOfProperty(resource, relationName);
            }
            relevantResources.put(relationName, resources);
        }

        return relevantResources;
    }


    /**
     * A helper function to determine the normalized relation weights based on the weight defined for the relations and the resources associated to each relation.
     *
     * @param queryResources the resources from the query which are composed in a map to the relation names these resources belongs to
     * @return the normalized relation weights composed in a map to the relation name belonging to the weights
     */
    protected Map<String, Double> getNormalizedRelationWeights(Map<String, List<RDFNode>> queryResources) {
        double sum = 0d;
        final Map<String, Double> normRelationWeights = new HashMap<>();

        for (String relationName : getRelations().keySet()) {
            Double simWeight;
            // A relation the query lacks only drops to weight 0 when ignoring is switched on.
            // Otherwise it keeps its full weight.
            if(queryResources.get(relationName).size() == 0 && isIgnoreMissingRelationsInQuery()) {
                simWeight = 0d;
            } else {
                // use relation specific weight or the default weight as fallback if it is necessary
                simWeight = getRelations().get(relationName).weight;
                if (simWeight == null) {
                    simWeight = getDefaultWeight();
                }
            }
            sum += simWeight;
            normRelationWeights.put(relationName, simWeight);
        }

        // Returns null instead of dividing by zero when every weight is 0 or there are no
        // relations. Callers must handle null.
        if (sum == 0) {
            return null;
        }

        for (Map.Entry<String, Double> entry : normRelationWeights.entrySet()) {
            // Replacing the value of an existing key is not a structural change to the HashMap, so
            // the iteration is not disturbed.
            normRelationWeights.put(entry.getKey(), entry.getValue() / sum);
        }

        return normRelationWeights;
    }


    /**
     * This function transforms a {@link Literal} object in a {@link DataObject} of matching data type.
     *
     * @param literal the literal object to transform
     * @return the {@link DataObject} representing the literal or NULL if no matching object could be found. Only String based, numeric and boolean literals supported.
     */
    protected DataObject createDataObjectFromLiteral(Literal literal) {
        DataObject returnObj = null;
        // A datatype without a Java class, such as that of a language-tagged string, matches none.
        if(literal.getDatatype().getJavaClass() == null) {
            return null;
        }
        if(String.class.isAssignableFrom(literal.getDatatype().getJavaClass())) {
            returnObj = ModelFactory.getDefaultModel().createObject("String");
            ((StringObject) returnObj).setNativeString(literal.getString());
        }
        else if(Number.class.isAssignableFrom(literal.getDatatype().getJavaClass())) {
            returnObj = ModelFactory.getDefaultModel().createObject("Double");
            ((DoubleObject) returnObj).setNativeDouble(literal.getDouble());
        }
        else if(literal.getDatatype().getJavaClass().equals(Boolean.class)) {
            returnObj = ModelFactory.getDefaultModel().createObject("Boolean");
            ((BooleanObject) returnObj).setNativeBoolean(literal.getBoolean());
        }
        return returnObj;
    }


    /**
     * Checks if a {@link DataClass} can be handled using this {@link SMOntologyAggWeightedImpl}.
     * This function supports only numeric and string data types.
     *
     * @param dataClass the data class to check
     * @return true if the {@link DataClass} is valid
     */
    protected boolean validLiteralDataClass(DataClass dataClass) {
        return dataClass.isNumeric() || dataClass.isString();
    }


    @Override
    public void setRelation(String relationName, String simMeasure, Double weight){
        final Map<String, RelationInfo> relationCache = getRelations();
        relationCache.put(relationName, new RelationInfo(relationName, simMeasure, weight));
        setParameter(SMOntologyAggWeightedParameters.RELATION_CACHE, relationCache);
    }


    @Override
    public void setInferredRelation(String relationName, String relationQuery, String relationQueryParamName, String simMeasure, double weight) {
        final Map<String, RelationInfo> relationCache = getRelations();
        relationCache.put(relationName, new InferredRelationInfo(relationName, simMeasure, weight, relationQuery, relationQueryParamName));
        setParameter(SMOntologyAggWeightedParameters.RELATION_CACHE, relationCache);
    }


    @Override
    public Map<String, SMOntologyAggWeightedImpl.RelationInfo> getRelations() {
        // Unchecked cast. The parameter must hold a map of relation names to RelationInfo.
        return (Map<String, SMOntologyAggWeightedImpl.RelationInfo>) getParameterOrDefault(SMOntologyAggWeightedParameters.RELATION_CACHE);
    }


    @Override
    public double getDefaultWeight() {
        return (Double) getParameterOrDefault(SMOntologyAggWeightedParameters.DEFAULT_WEIGHT);
    }


    @Override
    public void setDefaultWeight(double defaultWeight) {
        setParameter(SMOntologyAggWeightedParameters.DEFAULT_WEIGHT, defaultWeight);
    }


    @Override
    public boolean isIgnoreMissingRelationsInQuery() {
        return (Boolean) getParameterOrDefault(SMOntologyAggWeightedParameters.IGNORE_MISSING_RELATIONS_IN_QUERY);
    }


    @Override
    public void setIgnoreMissingRelationsInQuery(boolean ignoreMissingRelationsInQuery) {
        setParameter(SMOntologyAggWeightedParameters.IGNORE_MISSING_RELATIONS_IN_QUERY, ignoreMissingRelationsInQuery);
    }


    @Override
    public AlgorithmParameters[] getAvailableParameters() {
        List<AlgorithmParameters> parameterList = new ArrayList<>();
        parameterList.addAll(Arrays.asList(SMOntologyAggWeightedParameters.values()));
        parameterList.addAll(Arrays.asList(super.getAvailableParameters()));
        return parameterList.toArray(new AlgorithmParameters[0]);
    }
}
