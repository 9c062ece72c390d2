/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a schema file: {@code <schema name namespace>} holding {@code group}, {@code field} and
 * {@code choice} elements (name, metaType, minOccurs, maxOccurs; a field's type). Every group becomes
 * a definition; the top-level items are the roots (a top-level field gets a definition of its own,
 * a top-level choice gives one root an option).
 */
public final class SchemaSourceUtils {

    private SchemaSourceUtils() {
    }

    public static Schema loadSchema(Reader reader) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
        Schema schema = new Schema(root.getAttribute("name"), root.getAttribute("namespace"));
        for (Element e : children(root)) {
            for (Element item : "choice".equals(e.getTagName()) ? children(e) : List.of(e)) {
                Definition d;
                if ("group".equals(item.getTagName())) {
                    d = definition(schema, item, "");
                } else {
                    d = new Definition(id(schema, item.getAttribute("name")), item.getAttribute("name"), item.getAttribute("metaType"));
                    schema.getDefinitions().add(d);
                    d.add(assoc(schema, item, d.getID()));
                }
                schema.getRoots().add(d);
            }
        }
        return schema;
    }

    private static Definition definition(Schema schema, Element group, String parentPath) {
        Definition d = new Definition(id(schema, parentPath + group.getAttribute("name")), group.getAttribute("name"), group.getAttribute("metaType"));
        schema.getDefinitions().add(d);
        for (Element child : children(group)) {
            d.add(assoc(schema, child, d.getID()));
        }
        return d;
    }

    private static AssocDef assoc(Schema schema, Element e, String parentID) {
        String name = e.getAttribute("name");
        String metaType = e.getAttribute("metaType");
        int min = occurs(e, "minOccurs");
        int max = occurs(e, "maxOccurs");
        switch (e.getTagName()) {
            case "field":
                return new AssocDef(name, metaType, min, max, e.getAttribute("type"), null, null);
            case "group":
                return new AssocDef(name, metaType, min, max, null, definition(schema, e, parentID + "/"), null);
            default:
                List<AssocDef> options = new ArrayList<>();
                for (Element option : children(e)) {
                    options.add(assoc(schema, option, parentID));
                }
                return new AssocDef(name, metaType, min, max, null, null, options);
        }
    }

    /** The path of a group, made unique with "#n" when two groups share it. */
    private static String id(Schema schema, String path) {
        String id = path;
        for (int n = 2; hasID(schema, id); n++) {
            id = path + "#" + n;
        }
        return id;
    }

    private static boolean hasID(Schema schema, String id) {
        for (Definition d : schema.getDefinitions().getChildrenRO()) {
            if (d.getID().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static int occurs(Element e, String attribute) {
        String value = e.getAttribute(attribute);
        return value.isEmpty() ? 1 : Integer.parseInt(value);
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.add((Element) n);
            }
        }
        return result;
    }
}
