/*
 * Ant task that passes the oc4jHome attribute and a deinstall flag, parsed from text, to
 * ConfigureOc4jHelper.addRemoveSharedImportJboProperty; main runs it directly with fixed values.
 */
package talrario;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ADFSharedLibrary extends Task
{
    String _oc4jHome;
    String _deinstall = "false";
    
    public String getOc4jHome()
    {
        return _oc4jHome;
    }
    
    public void setOc4jHome(String oc4jHome)
    {
        _oc4jHome = oc4jHome;
    }
        
    public String getDeinstall()
    {
        return _deinstall;
    }
    
    public void setDeinstall(String deinstall)
    {
        _deinstall = deinstall;
    }
    
    public void execute() throws BuildException
    {
        try
        {
            // Boolean parsing yields true only for "true" in any letter case; any other text, or
            // null, gives false.
            boolean deinstall = new Boolean(_deinstall);
            ConfigureOc4jHelper.addRemoveSharedImportJboProperty(_oc4jHome, deinstall);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Helper failures reach Ant as a BuildException carrying only the message.
            throw new BuildException(e.getMessage());
        }
    }

    public static void main(String[] args)
    {
        ADFSharedLibrary jboProp = new ADFSharedLibrary();
        jboProp.setOc4jHome("C:\\product\\1013SOA\\OracleAS\\j2ee\\home\\config");
        jboProp.setDeinstall("true");
        jboProp.execute();
    }
}
