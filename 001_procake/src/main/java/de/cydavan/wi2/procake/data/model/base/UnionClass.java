package de.cydavan.wi2.procake.data.model.base;

import de.cydavan.wi2.procake.data.model.DataClass;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A class whose values are objects of any of its member classes. A union that extends another
 * union has that union's members too. A union has no objects of its own.
 */
public class UnionClass extends DataClass {

    private final Set<DataClass> members = new LinkedHashSet<>();

    /**
     * Creates a union class.
     *
     * @param name       the unique name of the class
     * @param superClass the union it extends, or null
     */
    public UnionClass(String name, UnionClass superClass) {
        super(name, superClass, c -> {
            throw new UnsupportedOperationException("Union class " + c.getName() + " has no objects of its own");
        });
    }

    /**
     * Adds a member class.
     *
     * @param member the class to add
     */
    public void addClass(DataClass member) {
        members.add(member);
    }

    /**
     * Returns the member classes, those of the extended union first, each once.
     *
     * @return the member classes
     */
    public DataClass[] getClasses() {
        Set<DataClass> all = new LinkedHashSet<>();
        if (getSuperClass() != null) {
            Collections.addAll(all, ((UnionClass) getSuperClass()).getClasses());
        }
        all.addAll(members);
        return all.toArray(new DataClass[0]);
    }
}
