/*
 * Part of the stand-ins for the XML tools vendor's JAXB generators: writes one Java source file
 * for each interface in a binding table made by JaxbSchemaCompiler.
 */
package oracle.xml.jaxb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Map;

import oracle.xml.parser.v2.XMLError;

abstract class JaxbGenerator
{
    private String outputDir;
    private Hashtable bindingSchema;

    /**
     * A source that can't be written throws from generate; nothing is reported here.
     */
    public void setError(XMLError err)
    {
    }

    public void setOutputDir(String dir)
    {
        outputDir = dir;
    }

    public void setBindingSchema(Hashtable table)
    {
        bindingSchema = table;
    }

    /**
     * Writes the sources under the output directory, one folder a package, and appends each
     * class name written to ent, one a line.
     */
    public void generate(StringBuffer ent) throws IOException
    {
        for (Object key : bindingSchema.keySet())
        {
            String iface = (String) key;
            String className = className(iface);
            int dot = className.lastIndexOf('.');
            File file = new File(outputDir, className.replace('.', File.separatorChar) + ".java");
            file.getParentFile().mkdirs();
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try
            {
                out.write("package " + className.substring(0, dot) + ";\n\n");
                out.write(source(iface, className.substring(dot + 1),
                                 (Map<String, String>) bindingSchema.get(key)));
            }
            finally
            {
                out.close();
            }
            ent.append(className).append('\n');
        }
    }

    static String capitalized(String property)
    {
        return Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }

    /** The qualified name of the class written for the interface iface. */
    abstract String className(String iface);

    /** The source of that class after its package line. */
    abstract String source(String iface, String simpleName, Map<String, String> properties);
}
