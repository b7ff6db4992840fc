package de.cydavan.wi2.procake.io;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;
import de.cydavan.wi2.procake.data.object.base.CollectionObject;
import de.cydavan.wi2.procake.data.object.base.DoubleObject;
import de.cydavan.wi2.procake.data.object.base.IntegerObject;
import de.cydavan.wi2.procake.data.object.base.StringObject;
import de.cydavan.wi2.procake.data.object.base.VoidObject;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads objects written in CDOL: {@code <cdol:A c=".." v=".."/>} an atomic value,
 * {@code <cdol:Agg c="..">} an aggregate with {@code <cdol:AA n=".." v=".."/>} atomic and
 * {@code <cdol:OA n=".." c="..">} object attributes, and {@code <cdol:C>} a collection of the
 * objects it holds. Where an element leaves its class out, the class comes from its attribute.
 */
public class CDOLReader {

    private CDOLReader() {
    }

    /**
     * Reads an object.
     *
     * @param model        the model whose classes the text names
     * @param element      the object's element
     * @param defaultClass the class used where the element names none, or null
     * @return the object
     * @throws IllegalArgumentException if the element names an unknown class or attribute, or is no CDOL object
     */
    public static DataObject readObject(Model model, Element element, DataClass defaultClass) {
        DataClass dataClass = element.hasAttribute("c") ? model.getClass(element.getAttribute("c")) : defaultClass;
        if (dataClass == null && !element.getTagName().equals("cdol:C")) {
            throw new IllegalArgumentException(element.getTagName() + " names no class");
        }
        switch (element.getTagName()) {
            case "cdol:A":
                return readAtomic(dataClass, element.getAttribute("v"));
            case "cdol:Agg":
                AggregateObject aggregate = (AggregateObject) dataClass.newObject();
                for (Element attribute : XMLReader.children(element)) {
                    String name = attribute.getAttribute("n");
                    DataClass attributeClass = aggregate.getAggregateClass().getAttributeClass(name);
                    if (attribute.getTagName().equals("cdol:AA")) {
                        aggregate.setAttributeValue(name, readAtomic(attributeClass, attribute.getAttribute("v")));
                    } else {
                        if (attribute.hasAttribute("c")) {
                            attributeClass = model.getClass(attribute.getAttribute("c"));
                        }
                        aggregate.setAttributeValue(name, readObject(model, single(attribute), attributeClass));
                    }
                }
                return aggregate;
            case "cdol:C":
                CollectionObject collection = (CollectionObject)
                        (dataClass == null ? model.getClass(Model.COLLECTION) : dataClass).newObject();
                XMLReader.children(element).forEach(value -> collection.addValue(readObject(model, value, null)));
                return collection;
            default:
                throw new IllegalArgumentException("No CDOL object: " + element.getTagName());
        }
    }

    private static Element single(Element attribute) {
        List<Element> children = XMLReader.children(attribute);
        if (children.size() != 1) {
            throw new IllegalArgumentException("Attribute " + attribute.getAttribute("n") + " must hold one object");
        }
        return children.get(0);
    }

    private static DataObject readAtomic(DataClass dataClass, String value) {
        DataObject object = dataClass.newObject();
        if (object instanceof StringObject) {
            ((StringObject) object).setNativeString(value);
        } else if (object instanceof IntegerObject) {
            ((IntegerObject) object).setNativeInteger(Integer.parseInt(value));
        } else if (object instanceof DoubleObject) {
            ((DoubleObject) object).setNativeDouble(Double.parseDouble(value));
        } else if (!(object instanceof VoidObject)) {
            throw new IllegalArgumentException("Class " + dataClass.getName() + " has no atomic values");
        }
        return object;
    }
}
