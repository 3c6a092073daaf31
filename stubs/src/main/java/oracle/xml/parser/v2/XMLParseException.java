/*
 * Stand-in for the XML parser vendor's XMLParseException: the exception that an XMLError throws
 * when an error asks parsing to stop.
 */
package oracle.xml.parser.v2;

import org.xml.sax.SAXException;

public class XMLParseException extends SAXException
{
    public XMLParseException(String message)
    {
        super(message);
    }
}
