/*
 * Collects the precondition and effect strings built for one operator in insertion order and
 * renders each list as newline-terminated text for a rule template. The getters return the lists
 * themselves, so callers can change them.
 */
package de.cydavan.wi2.procake.adaptation.rules.operator.impl;

import java.util.ArrayList;
import java.util.List;

public class OperatorPredicateContainer {
    private final List<String> precondition = new ArrayList<>();
    private final List<String> effects = new ArrayList<>();
    String operatorID;

    public OperatorPredicateContainer(String operatorID) {
        this.operatorID = operatorID;
    }

    public void addCondition(String condition) {
        precondition.add(condition);
    }

    public void addEffect(String effect) {
        effects.add(effect);
    }

    public List<String> getPrecondition() {
        return precondition;
    }

    public List<String> getEffects() {
        return effects;
    }

    /**
     * Each entry ends with a newline. Every entry whose first index is not 0 gets eight spaces in
     * front, so only the first line takes the template's own indent where the string is put in.
     */
    public String getEffectsAsString() {
        StringBuilder builder = new StringBuilder();
        for (String s : getEffects()) {
            if (getEffects().indexOf(s) != 0)
                builder.append("        ");
            builder.append(s).append("\n");
        }
        return builder.toString();
    }

    public String getPreconditionAsString() {
        StringBuilder builder = new StringBuilder();
        for (String s : getPrecondition()) {
            if (getPrecondition().indexOf(s) != 0)
                builder.append("        ");
            builder.append(s).append("\n");
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "Precondition: " + precondition + "\nEffects: " + effects;
    }
}
