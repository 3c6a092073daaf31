/*
 * Stand-in for the XML tools vendor's JAXB schema compiler. It checks the schema with XSDBuilder,
 * then binds each named complexType, and each top-level element with an anonymous complexType,
 * to an interface in the target package. The binding table maps each interface's qualified name
 * to its properties, in schema order: the child elements' and attributes' Java names mapped to
 * their Java types.
 */
package oracle.xml.jaxb;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.v2.XMLError;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JaxbSchemaCompiler
{
    private XMLError error;
    private String targetPkg;

    public void setError(XMLError err)
    {
        error = err;
    }

    /**
     * This stand-in binds no vendor extensions; the flag is accepted and has no effect.
     */
    public void setExtension(boolean flag)
    {
    }

    public void setTargetPkg(String pkg)
    {
        targetPkg = pkg;
    }

    /**
     * A schema that can't be read throws, FileNotFoundException for a missing file. Errors in the
     * schema go to the XMLError set, if any.
     */
    public Hashtable compile(URL schema) throws Exception
    {
        XSDBuilder builder = new XSDBuilder();
        builder.setError(error);
        builder.build(schema);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(schema.toString()).getDocumentElement();

        Map<String, Element> bound = new LinkedHashMap<String, Element>();
        Map<String, String> typeClasses = new HashMap<String, String>();
        Map<String, String> elementClasses = new HashMap<String, String>();
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
        {
            String name = isXsd(child, "complexType") || isXsd(child, "element")
                ? ((Element) child).getAttribute("name") : "";
            if (name.length() == 0)
            {
                continue;
            }
            String className = targetPkg + "." + javaName(name, true);
            if (isXsd(child, "complexType"))
            {
                typeClasses.put(name, className);
                bound.put(className, (Element) child);
            }
            else
            {
                Element type = firstComplexType(child);
                if (type != null)
                {
                    elementClasses.put(name, className);
                    bound.put(className, type);
                }
            }
        }

        Hashtable table = new Hashtable();
        for (Map.Entry<String, Element> entry : bound.entrySet())
        {
            Map<String, String> properties = new LinkedHashMap<String, String>();
            addProperties(entry.getValue(), properties, typeClasses, elementClasses);
            table.put(entry.getKey(), properties);
        }
        return table;
    }

    /**
     * Child elements typed by a bound type, or referring to a bound element, take its interface;
     * every other property is a String. Nested elements' own contents are not bound.
     */
    private static void addProperties(Node parent, Map<String, String> properties,
                                      Map<String, String> typeClasses,
                                      Map<String, String> elementClasses)
    {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (isXsd(child, "element") || isXsd(child, "attribute"))
            {
                Element decl = (Element) child;
                String ref = localName(decl.getAttribute("ref"));
                String name = ref.length() > 0 ? ref : decl.getAttribute("name");
                String type = ref.length() > 0 ? elementClasses.get(ref)
                    : typeClasses.get(localName(decl.getAttribute("type")));
                if (isXsd(child, "attribute") || type == null)
                {
                    type = "String";
                }
                properties.put(javaName(name, false), type);
            }
            else if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                addProperties(child, properties, typeClasses, elementClasses);
            }
        }
    }

    private static Element firstComplexType(Node element)
    {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (isXsd(child, "complexType"))
            {
                return (Element) child;
            }
        }
        return null;
    }

    private static boolean isXsd(Node node, String localName)
    {
        return node.getNodeType() == Node.ELEMENT_NODE
            && XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(node.getNamespaceURI())
            && localName.equals(node.getLocalName());
    }

    private static String localName(String qName)
    {
        return qName.substring(qName.indexOf(':') + 1);
    }

    /**
     * Turns an XML name into a Java name, e.g. "ship-to" into "ShipTo", or "shipTo" when not
     * capitalized.
     */
    static String javaName(String xmlName, boolean capitalize)
    {
        StringBuilder result = new StringBuilder();
        boolean upper = capitalize;
        for (char c : xmlName.toCharArray())
        {
            if (!Character.isJavaIdentifierPart(c))
            {
                upper = result.length() > 0 || capitalize;
                continue;
            }
            result.append(upper ? Character.toUpperCase(c) : c);
            upper = false;
        }
        if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0)))
        {
            result.insert(0, '_');
        }
        return result.toString();
    }
}
