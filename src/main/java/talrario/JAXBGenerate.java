/*
 * Ant task that generates JAXB interfaces and implementation sources from an XML schema. Ant sets
 * the schema, packageName and outputdirectory attributes through their setters before calling
 * execute. execute compiles the schema into a binding table, then runs an interface generator and
 * a source generator over the same table. The compiler and both generators share one error stream.
 */
package talrario;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import oracle.xml.jaxb.JaxbInterfaceGen;
import oracle.xml.jaxb.JaxbSchemaCompiler;
import oracle.xml.jaxb.JaxbSourceGen;
import oracle.xml.parser.v2.XMLError;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Any failure in execute surfaces as a BuildException carrying the cause's message, which fails
 * the Ant build.
 */
public class JAXBGenerate extends Task
{
    private String schema;
    private String packageName;
    private String outputdirectory;


    /**
     * Runs the task outside Ant with fixed schema, output and package values.
     */
    public static void main(String[] args)
    {
        JAXBGenerate xmlTask = new JAXBGenerate();
        xmlTask.setSchema("s:/bc4jdt/src/oracle/adf/dt/schema/uimodel.xsd");
        xmlTask.setOutputdirectory("c:/temp/jaxb");
        xmlTask.setPackageName("foo");
        xmlTask.execute();
    }

    /**
     * Makes the path absolute and turns the platform separator into '/', then adds a leading '/'
     * when one is missing. E.g. on Windows "c:\temp\a.xsd" becomes "/c:/temp/a.xsd", giving
     * file:/c:/temp/a.xsd. A MalformedURLException is rethrown as an Error.
     */
    private URL fileToURL(String fileName)
    {
        String normalizedFilenameStr = new File(fileName).getAbsolutePath();
        String sep = System.getProperty("file.separator");

        // Going to assume that slash means slash
        if ((sep != null) && (sep.length() == 1))
            normalizedFilenameStr = normalizedFilenameStr.replace(sep.charAt(0), '/');

        if ((normalizedFilenameStr.length() > 0) && (normalizedFilenameStr.charAt(0) != '/'))
            normalizedFilenameStr = '/' + normalizedFilenameStr;

        try {
          return(new URL("file", null, normalizedFilenameStr));
        } catch(MalformedURLException e) {
          throw(new Error("Error: Unexpected MalformedURLException"));
        }
    }

    /**
     * Do the work
     * @throws BuildException
     */
     public void execute() throws BuildException
     {
         // The compiler must run first, because both generators read its binding table. The same
         // StringBuffer is passed to both generate calls. printErrorListener reports the collected
         // diagnostics once at the end.
         try
         {
             JaxbSchemaCompiler compiler = new JaxbSchemaCompiler();
             XMLError errorStream = new XMLError();
             StringBuffer ent = new StringBuffer();

             errorStream.setErrorStream(new PrintWriter(System.err));
             errorStream.showWarnings(true);
             compiler.setError(errorStream);
             compiler.setExtension(true);
             compiler.setTargetPkg(packageName);
             Hashtable xmlSchema = compiler.compile(fileToURL(schema));

             JaxbInterfaceGen intf = new JaxbInterfaceGen();
             intf.setError(errorStream);
             intf.setOutputDir(outputdirectory);
             intf.setBindingSchema(xmlSchema);
             intf.generate(ent);

             JaxbSourceGen src = new JaxbSourceGen();
             src.setError(errorStream);
             src.setOutputDir(outputdirectory);
             src.setBindingSchema(xmlSchema);
             src.generate(ent);

             errorStream.printErrorListener();
         }
         catch (FileNotFoundException ex)
         {
             ex.printStackTrace();
             throw new BuildException(ex.getMessage());
         }
         catch(Exception ex)
         {
             ex.printStackTrace();
             throw new BuildException(ex.getMessage());
         }
     }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOutputdirectory() {
        return outputdirectory;
    }

    public void setOutputdirectory(String outputdirectory) {
        this.outputdirectory = outputdirectory;
    }
}
