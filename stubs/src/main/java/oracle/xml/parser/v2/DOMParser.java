/*
 * Stand-in for the XML parser vendor's DOMParser: a namespace-aware DOM parser that hands the
 * work to the JDK's javax.xml.parsers.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class DOMParser
{
    private boolean preserveWhitespace = true;
    private boolean retainCDATA = true;
    private XMLDocument document;

    /**
     * When false, text nodes holding only whitespace are dropped from each parsed document.
     */
    public void setPreserveWhitespace(boolean flag)
    {
        preserveWhitespace = flag;
    }

    /**
     * When false, CDATA sections are merged into the text around them.
     */
    public void retainCDATASection(boolean flag)
    {
        retainCDATA = flag;
    }

    /**
     * Parses a whole document; getDocument then returns it. Malformed XML throws SAXException.
     */
    public void parse(InputStream in) throws IOException, SAXException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setCoalescing(!retainCDATA);
        try
        {
            Document parsed = factory.newDocumentBuilder().parse(in);
            if (!preserveWhitespace)
            {
                dropWhitespace(parsed);
            }
            document = new XMLDocument(parsed);
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
    }

    public XMLDocument getDocument()
    {
        return document;
    }

    private static void dropWhitespace(Node node)
    {
        Node child = node.getFirstChild();
        while (child != null)
        {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
            {
                node.removeChild(child);
            }
            else
            {
                dropWhitespace(child);
            }
            child = next;
        }
    }
}
