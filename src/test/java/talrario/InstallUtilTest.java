/*
 * Unit tests for InstallUtil and InstallSpec. They cover reading the request port and
 * home-disabled state from a generated opmn.xml, the host-name fallback, runCommand's handling of
 * both output streams, and the per-action checks of isSpecValid. home writes a minimal opmn.xml
 * under a new temporary folder and returns a spec pointing at that folder.
 */
package talrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallUtilTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The port argument is pasted in as extra attributes of the port element. An empty string
     * leaves only local="6100"; the home process-type is always written as DISABLED.
     */
    private InstallSpec home(String port) throws Exception
    {
        File conf = tmp.newFolder();
        new File(conf, "opmn/conf").mkdirs();
        Files.write(new File(conf, "opmn/conf/opmn.xml").toPath(), ("<opmn xmlns=\"urn:ias-instance\">\n"
            + "  <notification-server><port local=\"6100\" " + port + "/></notification-server>\n"
            + "  <process-manager><ias-instance><ias-component id=\"OC4J\">\n"
            + "    <process-type id=\"home\" status=\"DISABLED\"/>\n"
            + "  </ias-component></ias-instance></process-manager>\n</opmn>\n").getBytes("UTF-8"));
        InstallSpec spec = new InstallSpec();
        spec.setOracleHome(conf.getPath());
        return spec;
    }

    @Test
    public void readsRequestPortAndDisabledHomeFromOpmnXml() throws Exception
    {
        // With no request attribute the port comes back as 6003. isHomeDisabled reports state left
        // by the preceding getOpmnRequestPortAndHomeDisabled call, so it must be asked after that
        // call.
        assertEquals("6003", InstallUtil.getOpmnRequestPortAndHomeDisabled(home("")));
        assertFalse(InstallUtil.isHomeDisabled());
        // An explicit request="6010" attribute takes the place of the 6003 default.
        assertEquals("6010", InstallUtil.getOpmnRequestPortAndHomeDisabled(home("request=\"6010\"")));
        assertTrue(InstallUtil.isHomeDisabled());
    }

    @Test
    public void hostNameFallsBackToLocalHostWithoutVirtualHostName() throws Exception
    {
        InstallSpec spec = home("");
        spec.setAction(InstallSpec.ACTION_INSTALL);
        // The config folder has to exist before ias.properties can be written. A file holding only
        // a comment has no virtual host name, so getHostName falls back to the local host's name.
        new File(spec.getOracleHome(), "config").mkdirs();
        Files.write(new File(spec.getOracleHome(), "config/ias.properties").toPath(), "# none\n".getBytes("UTF-8"));
        assertEquals(InetAddress.getLocalHost().getHostName(), spec.getHostName());
    }

    /**
     * The timeout turns a hang into a failure. A child process blocked on a full standard-error
     * pipe would never exit if runCommand waited on standard output alone.
     */
    @Test(timeout = 20000)
    public void runCommandReadsAFullStandardErrorWhileStandardOutputIsOpen() throws Exception
    {
        File script = tmp.newFile("noisy.sh");
        // 30000 lines on standard error are far more than a pipe buffer holds; the single line on
        // standard output comes only after them.
        Files.write(script.toPath(), "seq 1 30000 >&2\necho done\n".getBytes("UTF-8"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured to read what runCommand prints, and it is restored in finally so
        // a failure doesn't leave it redirected.
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertTrue(InstallUtil.runCommand("sh " + script.getPath()));
        }
        finally
        {
            System.setOut(out);
        }
        // The expected order is the standard-output line, then every standard-error line, then the
        // exit code line.
        assertTrue(printed.toString().startsWith("done\n1\n2\n"));
        assertTrue(printed.toString().endsWith("30000\nExit: 0\n"));
    }

    @Test
    public void specNeedsWhatItsActionNeeds()
    {
        InstallSpec spec = new InstallSpec();
        spec.setAction(InstallSpec.ACTION_INSTALL);
        // Surrounding double quotes are stripped from the oracle home, as the next assertion
        // shows.
        spec.setOracleHome("\"/oh\"");
        assertEquals("/oh", spec.getOracleHome());
        StringBuffer error = new StringBuffer();
        assertFalse(spec.isSpecValid(error));
        assertEquals("ERROR: IAS name not specified.", error.toString());
        spec.setIasName("ias1");
        spec.setIasadminPassword("pw");
        assertTrue(spec.isSpecValid(new StringBuffer()));

        // A deinstall needs only the oracle home. A spec with no action set fails validation.
        InstallSpec deinstall = new InstallSpec();
        deinstall.setAction(InstallSpec.ACTION_DEINSTALL);
        deinstall.setOracleHome("/oh");
        assertTrue(deinstall.isSpecValid(new StringBuffer()));
        assertFalse(new InstallSpec().isSpecValid(error));
    }
}
