/*
 * Ant task that checks whether an XML schema file builds without problems. Ant supplies schemaPath
 * through setSchemaPath. execute converts the path to a file URL, then validateSchema builds the
 * schema while an XmlErrorLog collects diagnostics. Any logged warning, error or fatal error fails
 * the build, and so does an exception thrown while building.
 */
package talrario;

import java.io.File;
import java.net.URL;

import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.v2.XMLError;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ValidateXmlSchema extends Task
{
    String schemaPath;

    /**
     * Do the work
     * @throws BuildException
     */
    public void execute() throws BuildException
    {
        try
        {
            // The canonical path decides the URL form: "/home/s.xsd" becomes "file:/home/s.xsd",
            // and a drive-letter path gets "file:/" in front.
            String schemaName = new File(this.schemaPath).getCanonicalPath();
            URL schemaLocation;

            if(schemaName.charAt(0) == '/')
            {
                schemaLocation = new URL("file:" + schemaName);
            }
            else
            {
                schemaLocation = new URL("file:/" + schemaName);
            }

            if (schemaLocation != null)
            {
                boolean hasParseExceptions = false;
                XmlErrorLog xmlErrorLog = new XmlErrorLog();
                try
                {
                    validateSchema(schemaLocation, xmlErrorLog);
                }
                catch(Exception e)
                {
                    hasParseExceptions = true;
                    System.out.println("\nException thrown parsing\n" + schemaPath + ":\n");
                    System.out.println("Exception:" + e.getMessage());
                }

                // Warnings count as failure too. An exception with an empty log fails the build
                // as well, after the exception is printed.
                if(xmlErrorLog.hasWarnings() || xmlErrorLog.hasErrors() || xmlErrorLog.hasFatalErrors())
                {
                    System.out.println("\nErrors were encountered parsing\n" + schemaPath + ":\n");
                    System.out.println(xmlErrorLog);
                    throw new BuildException("Errors were encountered parsing " + schemaPath);
                }
                else if(!hasParseExceptions)
                {
                    System.out.println("\nSchema OK:\n" + schemaPath + ":\n");
                }
                else
                {
                    throw new BuildException("Exception thrown parsing " + schemaPath);
                }
            }
        }
        catch(BuildException ex)
        {
            // BuildExceptions are rethrown as they are, so the general catch below neither wraps
            // nor reprints them.
            throw ex;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new BuildException(ex.getMessage());
        }
    }


    /**
     * The builder runs in debug mode and reports into xmlErrorLog when one is given. Problems may
     * arrive either as exceptions or as log entries, so callers must check both. A null
     * schemaLocation does nothing.
     */
    public static void validateSchema(URL schemaLocation, XMLError xmlErrorLog) throws Exception
    {
        if (schemaLocation != null)
        {
            XSDBuilder builder = new XSDBuilder();
            builder.setDebugMode(true);
            if (xmlErrorLog != null)
            {
                builder.setError(xmlErrorLog);
            }
            // will throw an exception in case of an error
            builder.build(schemaLocation);
        }
    }

    public String getSchemaPath()
    {
        return this.schemaPath;
    }

    public void setSchemaPath(String schemaPath)
    {
        this.schemaPath = schemaPath;
    }

    /**
     * Runs the task outside Ant against a fixed schema path.
     */
    public static void main(String[] args)
    {
        ValidateXmlSchema task = new ValidateXmlSchema();
        task.setSchemaPath("d:/AdeLocal/sample_10idt/bc4jdt/src/oracle/adf/dt/schema/uimodel.xsd");
        task.execute();
    }
}
