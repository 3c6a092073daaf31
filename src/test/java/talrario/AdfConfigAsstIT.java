/*
 * Runs AdfConfigAsst install and deinstall against a server home that a bash script lays out in a
 * temporary folder, then reads the config XML files those calls edit. layHome builds a fresh home
 * before each test, so what one test installs never shows up in another. spec supplies the same
 * home, IAS name and password for both actions; only the action differs.
 */
package talrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the installer on a stand-in server home laid by stubs/oracle-home.sh from the packaged jars.
 */
public class AdfConfigAsstIT
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;

    @Before
    public void layHome() throws Exception
    {
        home = tmp.newFolder("oracle-home");
        // The script path is relative, so the tests must run from the project root. inheritIO
        // sends the script's output to the test console.
        ProcessBuilder script = new ProcessBuilder("bash", "stubs/oracle-home.sh", home.getPath()).inheritIO();
        script.environment().put("JAVA_HOME", System.getProperty("java.home"));
        // A nonzero exit from the script fails setup before the test body runs.
        assertEquals(0, script.start().waitFor());
    }

    private InstallSpec spec(int action)
    {
        InstallSpec spec = new InstallSpec();
        spec.setAction(action);
        spec.setOracleHome(home.getPath());
        spec.setIasName("ias1");
        spec.setIasadminPassword("welcome1");
        return spec;
    }

    private String config(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(home, "j2ee/home/config/" + name).toPath()), "UTF-8");
    }

    @Test
    public void installAddsSharedLibrariesToServerXml() throws Exception
    {
        assertTrue(AdfConfigAsst.install(spec(InstallSpec.ACTION_INSTALL)));
        String server = config("server.xml");
        assertTrue(server.contains("name=\"oracle.expression-evaluator\" version=\"10.1.3.1\""));
        assertTrue(server.contains("name=\"adf.oracle.domain\" version=\"10.1.3.1\""));
        assertTrue(server.contains("name=\"adf.generic.domain\" version=\"10.1.3.1\""));
        assertTrue(config("default-web-site.xml").contains("application=\"datatags\""));
    }

    @Test
    public void deinstallRemovesTheImportFromApplicationXml() throws Exception
    {
        // deinstall is checked only after an install. The next assertion confirms the import
        // exists, so its absence afterwards shows deinstall removed it.
        assertTrue(AdfConfigAsst.install(spec(InstallSpec.ACTION_INSTALL)));
        assertTrue(config("application.xml").contains("<import-shared-library name=\"adf.oracle.domain\"/>"));
        assertTrue(AdfConfigAsst.deinstall(spec(InstallSpec.ACTION_DEINSTALL)));
        assertFalse(config("application.xml").contains("adf.oracle.domain"));
    }
}
