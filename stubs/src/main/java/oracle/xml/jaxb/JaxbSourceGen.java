/*
 * Stand-in for the XML tools vendor's JAXB implementation generator: writes, for each entry of
 * the binding table, a class in the "impl" sub-package that implements its interface with one
 * field for each property.
 */
package oracle.xml.jaxb;

import java.util.Map;

public class JaxbSourceGen extends JaxbGenerator
{
    String className(String iface)
    {
        int dot = iface.lastIndexOf('.');
        return iface.substring(0, dot) + ".impl" + iface.substring(dot) + "Impl";
    }

    String source(String iface, String simpleName, Map<String, String> properties)
    {
        StringBuilder text = new StringBuilder("public class " + simpleName + " implements "
                                               + iface + "\n{\n");
        for (Map.Entry<String, String> property : properties.entrySet())
        {
            text.append("    private " + property.getValue() + " _" + property.getKey() + ";\n\n");
        }
        for (Map.Entry<String, String> property : properties.entrySet())
        {
            String field = "_" + property.getKey();
            String name = capitalized(property.getKey());
            text.append("    public " + property.getValue() + " get" + name + "()\n    {\n"
                        + "        return " + field + ";\n    }\n\n");
            text.append("    public void set" + name + "(" + property.getValue() + " value)\n    {\n"
                        + "        " + field + " = value;\n    }\n\n");
        }
        return text.append("}\n").toString();
    }
}
