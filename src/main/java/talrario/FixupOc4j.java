/*
 * Exposes the configuration fixup as an Ant task: Ant stores the oc4jHome attribute through
 * setOc4jHome, and execute passes it to ConfigureOc4jHelper.execute, turning any failure into a
 * BuildException with the same message.
 */
package talrario;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class FixupOc4j extends Task {
    
    public FixupOc4j() {
    }

    String _oc4jHome;

    public String getOc4jHome() {
        return _oc4jHome;
    }

    public void setOc4jHome(String oc4jHome) {
        this._oc4jHome = oc4jHome;
    }

    public void execute() throws BuildException {
         try {
             ConfigureOc4jHelper.execute(_oc4jHome);
         } catch (Exception e) {
             e.printStackTrace();
             throw new BuildException(e.getMessage());
         }
    }

    /**
     * Runs the task once against a fixed home directory; errors are only printed.
     */
    public static void main(String[] args) {
        try
        {
            FixupOc4j fo = new FixupOc4j();
            fo.setOc4jHome("C:\\ADE\\sample_view\\oracle\\j2ee\\home");
            fo.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
