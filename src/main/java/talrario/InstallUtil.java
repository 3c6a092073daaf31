/*
 * Static installation helpers: path building, running external commands with their output echoed,
 * copying and backing up files, launching Ant, and reading opmn.xml. runAntTask builds a java
 * command line and passes it to runCommand, which counts only exit code 0 as success.
 * getOpmnRequestPortAndHomeDisabled returns a port and also sets the static isHomeDisabled flag,
 * so isHomeDisabled() means something only after that call.
 */
package talrario;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Basic routines used during installation: running commands, copying files, reading the OPMN configuration, etc.
 */
public class InstallUtil
{

    /**
     * Joins the parts with the platform file separator, e.g. {"/u01", "bin", "java"} gives
     * "/u01/bin/java" on Unix. The array must not be empty, since element 0 is always read.
     */
    public static String pathify(String[] pathParts)
    {
        StringBuffer result;

        result = new StringBuffer(pathParts[0]);
        for(int i = 1; i < pathParts.length; i++)
        {
            result.append(fs + pathParts[i]);
        }
        return(result.toString());
    }

    /**
     * Only backslashes change, so "C:\a\b" becomes "C:/a/b" and the drive letter stays.
     */
    public static String toUnixStyle(String path)
    {
        return(path.replace('\\', '/'));
    }

    /**
     * Run a command with the inherited environment in the current directory.
     */
    public static boolean runCommand(String cmd)
    {
        return(runCommand(cmd, null, null));
    }

    /**
     * Run a command with the given environment in the current directory.
     */
    public static boolean runCommand(String cmd, String[] envp)
    {
        return(runCommand(cmd, envp, null));
    }

    /**
     * Runtime.exec splits cmd on whitespace, so no single argument may contain a space. A null
     * envp inherits this process's environment and a null workDir uses the current directory.
     * Standard output is echoed as it arrives and standard error is echoed afterwards. Returns
     * true only for exit code 0; any exception prints a trace and returns false.
     */
    public static boolean runCommand(String cmd, String[] envp, File workDir)
    {
        BufferedReader br     = null;
        Process        proc   = null;
        String         line   = null;
        int            result = -1;
        boolean        status = false;

        try
        {
            proc = sysRuntime.exec(cmd, envp, workDir);

            InputStream is = proc.getInputStream();
            // Standard error is drained meanwhile, so a child that fills that pipe before it closes
            // standard output doesn't block; it is printed after standard output.
            final InputStream es = proc.getErrorStream();
            final ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread()
            {
                public void run()
                {
                    try
                    {
                        byte buf[] = new byte[BLOCK_SIZE];
                        int  bytesRead = 0;
                        while((bytesRead = es.read(buf)) != -1)
                        {
                            err.write(buf, 0, bytesRead);
                        }
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            errReader.start();
            br = new BufferedReader(new InputStreamReader(is));

            while((line = br.readLine()) != null)
            {
                System.out.println(line);
            }
            br.close();
            // Joining first ensures the collector thread has reached end of stream, so the buffer
            // holds all of standard error.
            errReader.join();
            is = new ByteArrayInputStream(err.toByteArray());
            br = new BufferedReader(new InputStreamReader(is));
            while((line = br.readLine()) != null)
            {
                System.out.println(line);
            }
            br.close();
            // exitValue throws for a process that is still running, and closing its output does
            // not mean it has exited.
            proc.waitFor();
        }
        catch(Exception e)
        {
            System.out.println("Received unexpected exception:");
            e.printStackTrace();

            return(false);
        }

        result = proc.exitValue();
        System.out.println("Exit: " + result);
        if(result == 0)
        {
            status = true;
        }
        return(status);
    }

    /**
     * Save a backup file of the given filePath, unless one already exists.
     */
    public static void createBackupFile(String filePath)
    throws IOException, FileNotFoundException
    {
        // The backup name is filePath plus ".adf". With overwrite false, repeated calls keep the
        // earliest saved contents.
        copyFile(filePath, filePath + ".adf", false);
    }

    /**
     * The boolean from delete is ignored, so a missing backup goes unreported.
     */
    public static void deleteBackupFile(String filePath)
    {
        String bkupName = filePath + ".adf";
        new File(bkupName).delete();
    }

    /**
     * Copy source to target, overwriting target.
     */
    public static void copyFile(String source, String target)
    throws IOException, FileNotFoundException
    {
        copyFile(source, target, true);
    }

    /**
     * When overwrite is false and the target exists, the method returns before opening source, so
     * a missing source then raises nothing. Otherwise the target is truncated and refilled, and
     * both streams close in finally.
     */
    public static void copyFile(String source, String target, boolean overwrite)
    throws IOException, FileNotFoundException
    {
        File targetFile = new File(target);

        if(!overwrite)
        {
            // If file exists, do nothing
            if(targetFile.exists())
            {
                return;
            }
        }
        BufferedInputStream in  = new BufferedInputStream(new FileInputStream(source));
        BufferedOutputStream out = null;
        try
        {
            targetFile.createNewFile();
            out = new BufferedOutputStream(new FileOutputStream(targetFile, false));
            byte buf[]     = new byte[BLOCK_SIZE];
            int  bytesRead = 0;

            // The -1 end-of-stream marker is not written and ends the loop; a zero-byte read would
            // also end it.
            while(true)
            {
                bytesRead = in.read(buf);
                if(bytesRead != -1)
                {
                    out.write(buf, 0, bytesRead);
                }
                if(bytesRead <= 0)
                {
                    break;
                }
            }
        }
        finally
        {
            in.close();
            if(out != null)
            {
                out.close();
            }
        }
    }

    /**
     * Each non-null property becomes a "-Dkey=value " token, e.g. {mode=full} adds "-Dmode=full ".
     * The tokens follow the fixed install.type, java.home, oracle.home and host.name definitions.
     * Ant then runs targetName from adfinstall.xml in oracleHome/BC4J/ant-tasks.
     */
    public static boolean runAntTask(InstallSpec spec, String targetName, Properties props)
    {
        String properties = "";
        if(props != null)
        {
            String key;
            String val;

            for(Enumeration it = props.propertyNames(); it.hasMoreElements();)
            {
                key = (String) it.nextElement();
                val = props.getProperty(key);
                if(val != null)
                {
                    properties += ("-D" + key + "=" + val + " ");
                }
            }
        }

        String javaHome  = spec.getJavaHome();
        String oracleHome   = spec.getOracleHome();
        String hostName     = spec.getHostName();

        String cmd = pathify(new String[] { javaHome, "bin", "java"})
                + " -classpath " + pathify(new String[] { oracleHome, "ant", "lib", "ant.jar"})
                + ps    + pathify(new String[] { oracleHome, "ant", "lib", "ant-launcher.jar"})
                + ps    + " org.apache.tools.ant.Main"
                + " -Dinstall.type="+ spec.getActionString() +" "
                + " -Djava.home="   + javaHome      + " "
                + " -Doracle.home=" + oracleHome    + " "
                + " -Dhost.name="   + hostName      + " "
                + properties
                + " -e -buildfile adfinstall.xml "
                + targetName;

        return(runCommand(cmd, null, new File(pathify(new String[] { oracleHome, "BC4J", "ant-tasks"}))));
    }

    /**
     * Reads oracleHome/opmn/conf/opmn.xml and returns the request attribute of the port under the
     * root's notification-server child. If the file is missing or unparsable, or has no such port,
     * the initial default is returned and the exception is printed, not thrown.
     */
    public static String getOpmnRequestPortAndHomeDisabled(InstallSpec spec)
    {
        String result = "6003";
        String opmnPath = pathify(new String[] { spec.getOracleHome(), "opmn", "conf", "opmn.xml"});
        try
        {
            FileInputStream is = new FileInputStream(opmnPath);
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(true);
            parser.retainCDATASection(true);
            try
            {
                parser.parse(is);
            }
            finally
            {
                is.close();
            }
            XMLDocument document = parser.getDocument();

            Node root = document.getDocumentElement();
            NodeList opmnNodes = root.getChildNodes();
            Node opmnNode;
            NamedNodeMap attributes;

            for(int i = 0; i < opmnNodes.getLength(); i++)
            {
                opmnNode = opmnNodes.item(i);
                // Matching on local name skips the whitespace text nodes kept by
                // setPreserveWhitespace.
                if("notification-server".equals(opmnNode.getLocalName()))
                {
                    opmnNodes = opmnNode.getChildNodes();
                    // We want the "request" attr of its <port> child, which gives the port
                    for(int j = 0; j < opmnNodes.getLength(); j++)
                    {
                        opmnNode = opmnNodes.item(j);
                        if("port".equals(opmnNode.getLocalName()))
                        {
                            attributes = opmnNode.getAttributes();
                            // If the port has no request attribute, getNamedItem returns null. The
                            // resulting exception is caught below, so the default is returned and
                            // the process-type scan never runs.
                            result = attributes.getNamedItem("request").getNodeValue();

                            break;
                        }
                    }
                }
            }

            String status = "";
            String id = "";

            // Find out whether "home" management type is enabled or not
            opmnNodes = document.getElementsByTagName("process-type");
            // This search covers the whole document. A process-type missing an id or status
            // attribute counts as empty and never matches.
            for(int i = 0; i < opmnNodes.getLength(); i++)
            {
                opmnNode   = opmnNodes.item(i);
                attributes = opmnNode.getAttributes();

                id = "";
                if(attributes.getNamedItem("id") != null)
                {
                    id = attributes.getNamedItem("id").getNodeValue();
                }

                status = "";
                if(attributes.getNamedItem("status") != null)
                {
                    status = attributes.getNamedItem("status").getNodeValue();
                }

                if(id.equals("home") && status.equalsIgnoreCase("disabled"))
                {
                    // Management-type="home" is disabled
                    isHomeDisabled = true;

                    break;
                }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(SAXException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return(result);
    }

    /**
     * False until getOpmnRequestPortAndHomeDisabled finds a disabled "home" process type. Nothing
     * in this class resets it, so once true it stays true.
     */
    public static boolean isHomeDisabled()
    {
        return isHomeDisabled;
    }

    /**
     * Matches prefixes of the lower-cased os.name, e.g. "SunOS" gives PLATFORM_solaris and "HP-UX"
     * gives PLATFORM_hpux. Any other name yields PLATFORM_other.
     */
    public static int getPlatform()
    {
        String osName = System.getProperty("os.name").toLowerCase();
        if(osName.startsWith("windows"))
        {
            return(PLATFORM_windows);
        }
        if(osName.startsWith("sunos"))
        {
            return(PLATFORM_solaris);
        }
        if(osName.startsWith("linux"))
        {
            return(PLATFORM_linux);
        }
        if(osName.startsWith("hpux") || osName.startsWith("hp-ux"))
        {
            return(PLATFORM_hpux);
        }
        return(PLATFORM_other);
    }

    public static boolean isWindows()
    {
        return(getPlatform() == PLATFORM_windows);
    }

    public static final int PLATFORM_windows  = 0;
    public static final int PLATFORM_solaris  = 1;
    public static final int PLATFORM_linux    = 2;
    public static final int PLATFORM_hpux     = 3;
    public static final int PLATFORM_other   = -1;

    /**
     * Read once at class load: pathify joins with fs, and runAntTask separates classpath entries
     * with ps.
     */
    public static final String fs       = System.getProperty("file.separator");
    public static final String ps       = System.getProperty("path.separator");

    private static boolean     isHomeDisabled = false;  // Is the "home" process type disabled in opmn.xml?
    private static final Runtime sysRuntime   = Runtime.getRuntime();

    /**
     * Byte buffer size for copyFile and for runCommand's error collector.
     */
    private static final int BLOCK_SIZE   = 2048;
}
