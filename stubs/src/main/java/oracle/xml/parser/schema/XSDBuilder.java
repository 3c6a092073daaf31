/*
 * Stand-in for the XML parser vendor's XSDBuilder: loads and checks a W3C XML Schema with the
 * JDK's javax.xml.validation.SchemaFactory.
 */
package oracle.xml.parser.schema;

import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import oracle.xml.parser.v2.XMLError;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XSDBuilder
{
    private XMLError error;

    /**
     * This stand-in has no debug output; the flag is accepted and has no effect.
     */
    public void setDebugMode(boolean flag)
    {
    }

    /**
     * Each warning, error and fatal error found by build goes to err, with type 2, 1 or 0.
     */
    public void setError(XMLError err)
    {
        error = err;
    }

    /**
     * Builds the schema at the URL. A schema that can't be read or isn't well-formed throws; with
     * no XMLError set, so does any error in it.
     */
    public void build(URL schema) throws Exception
    {
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        if (error != null)
        {
            factory.setErrorHandler(new ErrorHandler()
            {
                public void warning(SAXParseException e) throws SAXException
                {
                    report(e, 2);
                }

                public void error(SAXParseException e) throws SAXException
                {
                    report(e, 1);
                }

                public void fatalError(SAXParseException e) throws SAXException
                {
                    report(e, 0);
                }
            });
        }
        InputStream in = schema.openStream();
        try
        {
            factory.newSchema(new StreamSource(in, schema.toString()));
        }
        finally
        {
            in.close();
        }
    }

    private void report(SAXParseException e, int type) throws SAXException
    {
        error.error(e.getLineNumber(), e.getColumnNumber(), e.getPublicId(), e.getSystemId(),
                    e.getMessage(), -1, type, false);
    }
}
