package com.android.framework.service.dto;

import com.framework.exception.ParsingException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reply XML: the root holds one element per field and one element per row of a list.
 */
public class XMLData implements IDTO {

    private Element root;
    private List<Element> rows = new ArrayList<Element>();

    public XMLData(String xml) throws ParsingException {
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new ParsingException(e);
        }
    }

    /**
     * Text of the top-level element tag, null when there is none.
     */
    public String get(String tag) {
        return text(root, tag);
    }

    /**
     * Selects the top-level elements named tag as the rows that size() and get(i, tag) read.
     */
    public void setList(String tag) {
        rows.clear();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (tag.equals(n.getNodeName())) {
                rows.add((Element) n);
            }
        }
    }

    public int size() {
        return rows.size();
    }

    public String get(int index, String tag) {
        return text(rows.get(index), tag);
    }

    private static String text(Element parent, String tag) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (tag.equals(children.item(i).getNodeName())) {
                return children.item(i).getTextContent();
            }
        }
        return null;
    }
}
