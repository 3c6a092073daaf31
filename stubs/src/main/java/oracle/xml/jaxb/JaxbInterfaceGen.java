/*
 * Stand-in for the XML tools vendor's JAXB interface generator: writes one Java interface for
 * each entry of the binding table, with a getter and a setter for each property.
 */
package oracle.xml.jaxb;

import java.util.Map;

public class JaxbInterfaceGen extends JaxbGenerator
{
    String className(String iface)
    {
        return iface;
    }

    String source(String iface, String simpleName, Map<String, String> properties)
    {
        StringBuilder text = new StringBuilder("public interface " + simpleName + "\n{\n");
        for (Map.Entry<String, String> property : properties.entrySet())
        {
            String name = capitalized(property.getKey());
            text.append("    " + property.getValue() + " get" + name + "();\n\n");
            text.append("    void set" + name + "(" + property.getValue() + " value);\n\n");
        }
        return text.append("}\n").toString();
    }
}
