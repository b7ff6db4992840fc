/*
 * Defines the configuration keys of the weighted ontology aggregation, each pairing a parameter
 * name with its expected type and default value, which the measure reads back through
 * getParameterOrDefault.
 */
package de.cydavan.wi2.procake.similarity.base.ontology.aggregate.parameters;

import de.cydavan.wi2.procake.AlgorithmParameters;

import java.util.HashMap;
import java.util.Map;

public enum SMOntologyAggWeightedParameters implements AlgorithmParameters {

    // parameters for SMOntologyAggWeighted -> add requires the input of three parameters (name, data type, default value)
    RELATION_CACHE("relationCache", Map.class, new HashMap<>()),
    /**
     * Used for any relation whose own weight is null; with three such relations, each normalizes
     * to 1/3.
     */
    DEFAULT_WEIGHT("defaultWeight", Double.class, 1d),
    /**
     * When false, relations with no resources in the query still keep their weight in the
     * normalization.
     */
    IGNORE_MISSING_RELATIONS_IN_QUERY("ignoreMissingRelationsInQuery", Boolean.class, false);

    private final String name;
    private final Class<?> dataType;
    private final Object defaultValue;

    SMOntologyAggWeightedParameters(String name, Class<?> dataType, Object defaultValue){
        this.name = name;
        this.dataType = dataType;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getDataType() {
        return this.dataType;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }
}
