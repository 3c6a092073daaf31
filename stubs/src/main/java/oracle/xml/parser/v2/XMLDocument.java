/*
 * Stand-in for the XML parser vendor's XMLDocument: a parsed document, held as a JDK DOM
 * Document, with the members that this project calls.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wraps a JDK DOM Document, forwards element lookup and creation to it, and prints it through an
 * identity Transformer that asks for two-space indentation, rethrowing transform failures as
 * IOException.
 */
public class XMLDocument
{
    private final Document document;

    XMLDocument(Document document)
    {
        this.document = document;
    }

    public Element getDocumentElement()
    {
        return document.getDocumentElement();
    }

    public Element createElement(String tagName)
    {
        return document.createElement(tagName);
    }

    public NodeList getElementsByTagName(String tagName)
    {
        return document.getElementsByTagName(tagName);
    }

    /**
     * Writes the whole document as indented XML.
     */
    public void print(OutputStream out) throws IOException
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        }
        catch (TransformerException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }
}
