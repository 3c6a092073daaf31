/*
 * Stand-in for the XML parser vendor's XMLError: records the warnings, errors and fatal errors
 * reported to it and prints them on request. Type 0 is a fatal error, 1 an error, 2 a warning.
 */
package oracle.xml.parser.v2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;

public class XMLError
{
    private PrintWriter errorStream;
    private boolean showWarnings;
    private final List<String> messages = new ArrayList<String>();

    public void setErrorStream(PrintWriter out)
    {
        errorStream = out;
    }

    public void showWarnings(boolean flag)
    {
        showWarnings = flag;
    }

    /**
     * The stand-in parsers report each position with its error, never through a locator.
     */
    public Locator getLocator()
    {
        return null;
    }

    public void error(int code, int type, String message) throws XMLParseException
    {
        error(-1, -1, null, null, message, code, type, false);
    }

    /**
     * Records the message (a warning only while warnings are shown) and throws when fStop is set.
     */
    public void error(int line, int column, String pubID, String sysID, String errMsg, int code,
                      int type, boolean fStop) throws XMLParseException
    {
        if (type != 2 || showWarnings)
        {
            String kind = type == 0 ? "Fatal error" : type == 1 ? "Error" : "Warning";
            messages.add(kind + " (" + sysID + ", line " + line + ", column " + column + "): " + errMsg);
        }
        if (fStop)
        {
            throw new XMLParseException(errMsg);
        }
    }

    /**
     * Prints every recorded message to the error stream, standard error when none was set.
     */
    public void printErrorListener()
    {
        PrintWriter out = errorStream != null ? errorStream : new PrintWriter(System.err);
        for (String message : messages)
        {
            out.println(message);
        }
        out.flush();
    }
}
