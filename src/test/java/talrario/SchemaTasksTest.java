/*
 * Tests ValidateXmlSchema, XmlErrorLog and JAXBGenerate on small schemas written to a temporary
 * folder. ValidateXmlSchema prints "Schema OK" for a good schema and fails the build otherwise.
 * validateSchema can instead report errors into an XmlErrorLog, which records line and column for
 * each. JAXBGenerate writes interfaces plus an impl sub-package, and the test compiles the output
 * with the system Java compiler to check it is valid Java.
 */
package talrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemaTasksTest
{
    /**
     * The opening schema tag, binding the xs prefix to the W3C XML Schema namespace and ending in
     * a newline. Each test appends its body and the closing tag.
     */
    private static final String XS = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws Exception
    {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void validateXmlSchemaPrintsSchemaOk() throws Exception
    {
        File schema = write("ok.xsd", XS + "  <xs:element name=\"a\" type=\"xs:string\"/>\n</xs:schema>\n");
        ValidateXmlSchema task = new ValidateXmlSchema();
        task.setProject(new Project());
        task.setSchemaPath(schema.getPath());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured to check the success message, and restored in finally so a
        // failure doesn't leave it redirected.
        System.setOut(new PrintStream(printed, true));
        try
        {
            task.execute();
        }
        finally
        {
            System.setOut(out);
        }
        // The path is printed on the line after the "Schema OK:" text.
        assertTrue(printed.toString().contains("Schema OK:\n" + schema.getPath()));
    }

    @Test
    public void validateXmlSchemaFailsTheBuildOnSchemaErrorsAndOnAMissingSchema() throws Exception
    {
        // The type Missing is never declared, so the schema is invalid; the second path names no
        // file. Both cases must end the BuildException message with " parsing " and the path.
        File bad = write("bad.xsd", XS + "  <xs:element name=\"a\" type=\"Missing\"/>\n</xs:schema>\n");
        String[] paths = { bad.getPath(), new File(tmp.getRoot(), "none.xsd").getPath() };
        for (String path : paths)
        {
            ValidateXmlSchema task = new ValidateXmlSchema();
            task.setProject(new Project());
            task.setSchemaPath(path);
            try
            {
                task.execute();
                fail(path + " passes");
            }
            catch (BuildException expected)
            {
                // The actual message is passed as the assertion text, so a mismatch shows what was
                // thrown.
                assertTrue(expected.getMessage(), expected.getMessage().endsWith(" parsing " + path));
            }
        }
    }

    @Test
    public void errorLogCollectsSchemaErrorsAndFormatsThemFromTheBundle() throws Exception
    {
        File schema = write("bad.xsd", XS + "  <xs:element name=\"a\" type=\"Missing\"/>\n</xs:schema>\n");
        XmlErrorLog log = new XmlErrorLog();
        // With a log supplied, an invalid but well-formed schema has its errors collected in the
        // log; exactly one error is expected.
        ValidateXmlSchema.validateSchema(schema.toURI().toURL(), log);
        assertEquals(1, log.getErrors().length);
        String error = log.getErrors()[0].toString();
        assertTrue(error, error.startsWith("Error at line 2, column "));
        assertTrue(error, error.contains("'Missing'"));
        // The log's text starts with the line number, two spaces, the schema URL and two spaces.
        assertTrue(log.toString().startsWith("2  " + schema.toURI().toURL() + "  "));

        // The earlier error is cleared so the checks below see only the next schema's errors.
        log.flushErrors();
        File broken = write("broken.xsd", XS + "  <xs:element name=\"a\">\n</xs:schema>\n");
        try
        {
            ValidateXmlSchema.validateSchema(broken.toURI().toURL(), log);
            fail("a schema that isn't well-formed throws");
        }
        catch (Exception expected)
        {
        }
        assertTrue(log.hasFatalErrors());
        assertTrue(log.toString(), log.toString().startsWith("Fatal error at line 3, column "));
    }

    @Test
    public void jaxbGenerateWritesInterfacesAndImplementationsThatCompile() throws Exception
    {
        // A named complexType and a top-level element with an anonymous complexType; each is
        // expected to become one interface and one implementation.
        File schema = write("po.xsd", XS
            + "  <xs:complexType name=\"Address\">\n"
            + "    <xs:sequence><xs:element name=\"zip-code\" type=\"xs:string\"/></xs:sequence>\n"
            + "    <xs:attribute name=\"country\" type=\"xs:string\"/>\n"
            + "  </xs:complexType>\n"
            + "  <xs:element name=\"purchase-order\">\n"
            + "    <xs:complexType><xs:sequence><xs:element name=\"shipTo\" type=\"Address\"/></xs:sequence></xs:complexType>\n"
            + "  </xs:element>\n"
            + "</xs:schema>\n");
        File out = tmp.newFolder("gen");
        JAXBGenerate task = new JAXBGenerate();
        task.setProject(new Project());
        task.setSchema(schema.getPath());
        task.setPackageName("po");
        task.setOutputdirectory(out.getPath());
        task.execute();

        // purchase-order becomes PurchaseOrder, and implementations go in the impl sub-package
        // with an Impl suffix.
        String[] sources = { "po/Address.java", "po/PurchaseOrder.java",
                             "po/impl/AddressImpl.java", "po/impl/PurchaseOrderImpl.java" };
        // The compiler arguments are "-d" and the class output folder, followed by every generated
        // source. The implementations are compiled together with the interfaces they implement.
        String[] args = new String[sources.length + 2];
        args[0] = "-d";
        args[1] = tmp.newFolder("classes").getPath();
        for (int i = 0; i < sources.length; i++)
        {
            args[i + 2] = new File(out, sources[i]).getPath();
        }
        // run returns 0 on success, and null streams mean the standard streams are used.
        // getSystemJavaCompiler returns null without a JDK, so this test needs one.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        String address = new String(Files.readAllBytes(new File(out, sources[0]).toPath()), "UTF-8");
        // The hyphenated element zip-code becomes getZipCode, and the country attribute gets a
        // String setter.
        assertTrue(address.contains("String getZipCode();"));
        assertTrue(address.contains("void setCountry(String value);"));
        String order = new String(Files.readAllBytes(new File(out, sources[3]).toPath()), "UTF-8");
        assertTrue(order.contains("public class PurchaseOrderImpl implements po.PurchaseOrder"));
        // The shipTo element typed by Address is exposed as po.Address rather than String.
        assertTrue(order.contains("public po.Address getShipTo()"));
    }

    @Test(expected = BuildException.class)
    public void jaxbGenerateFailsTheBuildOnAMissingSchema()
    {
        JAXBGenerate task = new JAXBGenerate();
        task.setProject(new Project());
        // The schema file does not exist, so execute must throw BuildException.
        task.setSchema(new File(tmp.getRoot(), "none.xsd").getPath());
        task.setPackageName("po");
        task.setOutputdirectory(tmp.getRoot().getPath());
        task.execute();
    }
}
