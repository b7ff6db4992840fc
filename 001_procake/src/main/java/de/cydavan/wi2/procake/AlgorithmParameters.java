package de.cydavan.wi2.procake;

/**
 * A named, typed parameter of an algorithm, with the value it takes when none is set.
 */
public interface AlgorithmParameters {

    /**
     * Returns the name under which the parameter is set.
     *
     * @return the parameter name
     */
    String getName();

    /**
     * Returns the type a value of the parameter has.
     *
     * @return the value type
     */
    Class<?> getDataType();

    /**
     * Returns the value used when the parameter is not set.
     *
     * @return the default value
     */
    Object getDefaultValue();
}
