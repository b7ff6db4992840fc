package de.cydavan.wi2.procake.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the project's XML files and texts. Elements keep their names as written, prefixes included,
 * whether or not the prefixes are declared.
 */
public class XMLReader {

    private XMLReader() {
    }

    /**
     * Reads a class path resource.
     *
     * @param path the resource's absolute path
     * @return the root element
     * @throws IllegalArgumentException if the resource is missing or no well-formed XML
     */
    public static Element readResource(String path) {
        try (InputStream in = XMLReader.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("Resource not found: " + path);
            }
            return parse(new InputSource(in), path);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + path, e);
        }
    }

    /**
     * Reads an XML text.
     *
     * @param text the text
     * @return the root element
     * @throws IllegalArgumentException if the text is no well-formed XML
     */
    public static Element readText(String text) {
        return parse(new InputSource(new StringReader(text)), "the XML text");
    }

    private static Element parse(InputSource source, String name) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("Cannot read " + name + ": " + e.getMessage(), e);
        }
    }

    /**
     * Returns the child elements of an element, in document order.
     *
     * @param element the parent element
     * @return its child elements
     */
    public static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
