package de.cydavan.wi2.procake.io;

import de.cydavan.wi2.procake.data.model.DataClass;
import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.model.base.AggregateClass;
import de.cydavan.wi2.procake.data.model.base.UnionClass;
import de.cydavan.wi2.procake.data.model.nest.NESTGraphClass;
import de.cydavan.wi2.procake.data.model.nest.NESTGraphItemClass;
import de.cydavan.wi2.procake.data.object.DataObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.Function;

import org.w3c.dom.Element;

/**
 * Reads the classes of a composition or model file into a model. The file's root holds one element
 * a class, whose name gives its kind: {@code Aggregate}, {@code Union}, {@code Graph} (NEST graphs)
 * or {@code GraphItem} (their nodes and edges). Each has a {@code name}, may extend a class of the
 * same kind named earlier by {@code super}, and may name the Java class of its objects by
 * {@code object}.
 * Aggregates hold {@code Attribute} elements with {@code name} and {@code class}, unions
 * {@code Member} elements with {@code class}, graphs {@code Descriptor} elements with {@code item}
 * and {@code class}; these may name classes declared later.
 */
public class ModelReader {

    private ModelReader() {
    }

    /**
     * Adds the classes of a file to a model.
     *
     * @param model the model to add to
     * @param path  the file's class path resource
     * @throws IllegalArgumentException if the file is missing or malformed, or names an unknown class
     */
    public static void read(Model model, String path) {
        List<Element> elements = XMLReader.children(XMLReader.readResource(path));
        for (Element element : elements) {
            DataClass dataClass = createClass(model, element);
            if (element.hasAttribute("object")) {
                dataClass.setObjectFactory(objectFactory(element.getAttribute("object")));
            }
            model.addClass(dataClass);
        }
        for (Element element : elements) {
            DataClass dataClass = model.getClass(element.getAttribute("name"));
            for (Element child : XMLReader.children(element)) {
                DataClass childClass = model.getClass(child.getAttribute("class"));
                if (dataClass instanceof AggregateClass && child.getTagName().equals("Attribute")) {
                    ((AggregateClass) dataClass).addAttribute(child.getAttribute("name"), childClass);
                } else if (dataClass instanceof UnionClass && child.getTagName().equals("Member")) {
                    ((UnionClass) dataClass).addClass(childClass);
                } else if (dataClass instanceof NESTGraphClass && child.getTagName().equals("Descriptor")) {
                    ((NESTGraphClass) dataClass).setSemanticDescriptorClass(
                            (NESTGraphItemClass) model.getClass(child.getAttribute("item")), childClass);
                } else {
                    throw new IllegalArgumentException("Class " + dataClass.getName() + " cannot hold " + child.getTagName());
                }
            }
        }
    }

    private static DataClass createClass(Model model, Element element) {
        String name = element.getAttribute("name");
        DataClass superClass = element.hasAttribute("super") ? model.getClass(element.getAttribute("super")) : null;
        String kind = element.getTagName();
        if (kind.equals("Aggregate") && superClass == null) {
            superClass = model.getClass(Model.AGGREGATE);
        }
        if (kind.equals("Aggregate") && superClass instanceof AggregateClass) {
            return new AggregateClass(name, (AggregateClass) superClass);
        } else if (kind.equals("Union") && (superClass == null || superClass instanceof UnionClass)) {
            return new UnionClass(name, (UnionClass) superClass);
        } else if (kind.equals("Graph") && (superClass == null || superClass instanceof NESTGraphClass)) {
            return new NESTGraphClass(name, (NESTGraphClass) superClass);
        } else if (kind.equals("GraphItem") && (superClass == null || superClass instanceof NESTGraphItemClass)) {
            return new NESTGraphItemClass(name, (NESTGraphItemClass) superClass);
        }
        throw new IllegalArgumentException("Class " + name + " cannot be a " + kind + " extending " + superClass);
    }

    private static Function<DataClass, DataObject> objectFactory(String javaClassName) {
        try {
            Constructor<? extends DataObject> constructor =
                    Class.forName(javaClassName).asSubclass(DataObject.class).getConstructor(DataClass.class);
            return dataClass -> {
                try {
                    return constructor.newInstance(dataClass);
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Cannot create an object of " + dataClass.getName(), e);
                }
            };
        } catch (ClassNotFoundException | NoSuchMethodException | ClassCastException e) {
            throw new IllegalArgumentException("No object class " + javaClassName, e);
        }
    }
}
