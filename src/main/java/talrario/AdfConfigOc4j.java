/*
 * Runs ConfigureOc4jHelper.execute on the oc4j home path given as the first command-line argument,
 * with the uninstall flag left at false.
 */
package talrario;

public class AdfConfigOc4j
{
    String _oc4jHome;
    boolean uninstall = false;
    
    public String getOc4jHome()
    {
        return _oc4jHome;
    }
    
    public void setOc4jHome(String oc4jHome)
    {
        _oc4jHome = oc4jHome;
    }
    
    /**
     * Helper failures are printed and rethrown. uninstall has no setter, so this always installs.
     */
    public void execute()
    {
        try
        {
            ConfigureOc4jHelper.execute(_oc4jHome, uninstall);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    public static void main(String[] args)
    {
        AdfConfigOc4j config = new AdfConfigOc4j();
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before any
        // configuration.
        config.setOc4jHome(args[0]);
        config.execute();
    }

}
