/*
 * Tests FixupOc4j, ADFSharedLibrary, AdfConfigOc4j and the static ConfigureOc4jHelper methods
 * against a minimal OC4J config folder, rebuilt before each test. An install adds three shared
 * libraries and the datatags application to server.xml, the adf.oracle.domain import to
 * application.xml, and a datatags web app. ConfigureOc4jHelper.execute with true removes these
 * again. count tallies occurrences so the tests can detect duplicates left by repeated installs.
 */
package talrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Oc4jConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File config;

    @Before
    public void layConfig() throws Exception
    {
        // This creates tmp/home/config. FixupOc4j is given the home folder, while the helper and
        // ADFSharedLibrary are given the config folder itself.
        config = tmp.newFolder("home", "config");
        write("server.xml", "<application-server><web-site path=\"./default-web-site.xml\"/></application-server>");
        write("application.xml", "<orion-application/>");
        // Starts with only the default web app, so any datatags web-app found later was added by
        // the code under test.
        write("default-web-site.xml", "<web-site><default-web-app application=\"default\" name=\"defaultWebApp\"/></web-site>");
        write("oc4j.properties", "");
    }

    private void write(String name, String text) throws Exception
    {
        Files.write(new File(config, name).toPath(), text.getBytes("UTF-8"));
    }

    private String read(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(config, name).toPath()), "UTF-8");
    }

    private static int count(String text, String part)
    {
        // split with limit -1 keeps trailing empty strings, so a match at the very end is counted:
        // count("a,b,", ",") is 3 - 1 = 2. part is read as a regular expression, so a '.' in it
        // matches any character.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void fixupOc4jInstallsAndHelperUninstalls() throws Exception
    {
        FixupOc4j task = new FixupOc4j();
        task.setProject(new Project());
        // The task takes the parent of the config folder, not the config folder.
        task.setOc4jHome(config.getParent());
        task.execute();

        String server = read("server.xml");
        assertTrue(server.contains("<shared-library library-compatible=\"true\" name=\"oracle.expression-evaluator\" version=\"10.1.3.1\">"));
        assertTrue(server.contains("name=\"adf.oracle.domain\" version=\"10.1.3.1\""));
        assertTrue(server.contains("name=\"adf.generic.domain\" version=\"10.1.3.1\""));
        assertTrue(server.contains("<code-source path=\"${oracle.home}/BC4J/jlib/bc4jdomgnrc.jar\"/>"));
        assertTrue(server.contains("<application name=\"datatags\" path=\"../../../BC4J/redist/datatags.ear\" start=\"true\"/>"));
        assertTrue(read("application.xml").contains("<imported-shared-libraries>\n    <import-shared-library name=\"adf.oracle.domain\"/>"));
        assertTrue(read("default-web-site.xml").contains("<web-app application=\"datatags\" load-on-startup=\"true\" name=\"webapp\" root=\"/webapp\"/>"));

        // Passing true uninstalls, whereas false installs, as the other tests use it.
        ConfigureOc4jHelper.execute(config.getPath(), true);
        server = read("server.xml");
        assertEquals(0, count(server, "<shared-library "));
        assertFalse(server.contains("datatags"));
        // Uninstall leaves the web-site reference in server.xml untouched.
        assertTrue(server.contains("<web-site path=\"./default-web-site.xml\"/>"));
        assertFalse(read("application.xml").contains("adf.oracle.domain"));
        assertFalse(read("default-web-site.xml").contains("datatags"));
    }

    @Test
    public void uninstallRemovesEveryImportAndWebAppButOneCopyOfEachLibrary() throws Exception
    {
        // Two installs in a row: application.xml ends up with the import twice, as checked below.
        ConfigureOc4jHelper.execute(config.getPath(), false);
        ConfigureOc4jHelper.execute(config.getPath(), false);
        // An unrelated web app is added to show that uninstall removes only the datatags entries.
        write("default-web-site.xml", read("default-web-site.xml").replace("</web-site>", "<web-app application=\"other\"/></web-site>"));
        assertEquals(2, count(read("application.xml"), "adf.oracle.domain"));

        // After two installs, one uninstall still leaves three shared libraries and one datatags
        // application, but removes every import and every datatags web app.
        ConfigureOc4jHelper.execute(config.getPath(), true);
        assertEquals(3, count(read("server.xml"), "<shared-library "));
        assertEquals(1, count(read("server.xml"), "name=\"datatags\""));
        assertFalse(read("application.xml").contains("adf.oracle.domain"));
        String site = read("default-web-site.xml");
        assertFalse(site.contains("datatags"));
        assertTrue(site.contains("<web-app application=\"other\"/>"));
    }

    @Test
    public void adfSharedLibraryAddsAndRemovesImportAndJboProperty() throws Exception
    {
        ADFSharedLibrary task = new ADFSharedLibrary();
        task.setProject(new Project());
        task.setOc4jHome(config.getPath());
        // The deinstall flag is passed as a string; "false" installs.
        task.setDeinstall("false");
        task.execute();
        assertTrue(read("application.xml").contains("<import-shared-library name=\"adf.oracle.domain\"/>"));
        assertEquals("true", ConfigureOc4jHelper.getJboProperty(config.getPath()));
        // This task edits only application.xml and the jbo property, never server.xml.
        assertFalse(read("server.xml").contains("shared-library"));

        task.setDeinstall("true");
        task.execute();
        assertFalse(read("application.xml").contains("adf.oracle.domain"));
        assertNull(ConfigureOc4jHelper.getJboProperty(config.getPath()));
    }

    @Test
    public void adfConfigOc4jMainInstallsIntoConfigFolder() throws Exception
    {
        // main takes the config folder path as its only argument.
        AdfConfigOc4j.main(new String[] { config.getPath() });
        assertEquals(3, count(read("server.xml"), "<shared-library "));
    }

    @Test
    public void configureADFLoggerAddsLoggersToFirstLoggersElement() throws Exception
    {
        // The logging file starts with one loggers element holding one root logger. After
        // configuring there are 11 logger elements, so 10 were added, all inside that same
        // element.
        write("j2ee-logging.xml", "<logging_configuration>\n  <loggers>\n    <logger name=\"root\"/>\n  </loggers>\n</logging_configuration>");
        ConfigureOc4jHelper.configureADFLogger(config.getPath());
        String logging = read("j2ee-logging.xml");
        assertEquals(1, count(logging, "<loggers>"));
        assertEquals(11, count(logging, "<logger "));
        assertTrue(logging.contains("<logger level=\"INFO\" name=\"oracle.adf\"/>"));
        assertTrue(logging.contains("<logger level=\"INFO\" name=\"oracle.adfdtinternal\"/>"));
    }
}
