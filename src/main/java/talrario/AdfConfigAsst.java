/*
 * Command-line entry point that parses an install or deinstall action plus options into an
 * InstallSpec, validates it, and hands a Properties set to InstallUtil.runAntTask with a target
 * chosen by the action. runInstaller drives the order: parse, validate, log the spec, then run
 * install or deinstall. Parse or validation failures print usage and exit with -1. Exceptions
 * escaping runInstaller are logged by main rather than rethrown.
 */
package talrario;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdfConfigAsst {

    /**
     * Shared by the static methods; getLogger returns this same instance.
     */
    private static Logger  logger = Logger.getLogger("talraRio.AdfConfigAsst");
    
    public Logger getLogger() {
        return logger;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        try {
            runInstaller(args);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Installation encountered error", e);
        }
    }

    public static void runInstaller(String[] args) {
        // Stays true when the action is neither install nor deinstall, so no exit code is forced.
        boolean rc = true;

        InstallSpec spec = new InstallSpec();
        
        if (!processParameters(spec, args)) {
            printUsage(spec.getAction());
            System.exit(-1);
        }
            
        
        // The buffer passed to isSpecValid is logged as the SEVERE message when validation fails.
        StringBuffer errorBuffer = new StringBuffer();
        if (!spec.isSpecValid(errorBuffer)) {
            logger.log(Level.SEVERE, errorBuffer.toString());
            printUsage(spec.getAction());
            System.exit(-1);
        }
        else {
            logger.info("Install Configuration");
            logger.info(spec.toString());                
        }
                
        if (spec.getAction() == InstallSpec.ACTION_INSTALL) {
            rc = install(spec);
        }
        else if (spec.getAction() == InstallSpec.ACTION_DEINSTALL) {
            rc =deinstall(spec);
        }
        // Only a false result from install exits with -1, since deinstall always returns true.
        if (!rc)            
            System.exit(-1);
            
    }

    
    private static boolean processParameters(InstallSpec params, String[] args) {
        
        // args[0] is the action, matched ignoring case, and "-uninstall" is a second spelling for
        // deinstall.
        if (args.length == 0)
            return false;
        else if (args[0].equalsIgnoreCase("install"))
            params.setAction(InstallSpec.ACTION_INSTALL);
        else if (args[0].equalsIgnoreCase("deinstall") || args[0].equalsIgnoreCase("-uninstall"))
            params.setAction(InstallSpec.ACTION_DEINSTALL);
        else {
            System.out.println("ERROR: Invalid action " + args[0]);
            return false;
        }

        for (int i = 1; i < args.length; i++) {
                                        
            // Each option consumes the next argument through ++i, so an option given last with no
            // value throws ArrayIndexOutOfBoundsException, which main logs; -oc4jInstanceName is
            // accepted but its value is skipped, not stored.
            if (args[i].equalsIgnoreCase("-oracle-home"))
                params.setOracleHome(args[++i]);
            else if (args[i].equalsIgnoreCase("-ias-name"))
                params.setIasName(args[++i]);
            else if (args[i].equalsIgnoreCase("-iasadmin_password"))
                params.setIasadminPassword(args[++i]);
            else if (args[i].equalsIgnoreCase("-oc4jInstanceName"))
                i++;
            else {
                System.out.println("ERROR: Invalid argument " + args[i]);
                return false;
            }
        }
        
        return true;
    }

    
    public static boolean install(InstallSpec spec) {
        
        boolean rc = true;

        Properties props = new Properties();
        // Properties rejects null values, so any spec getter returning null here throws
        // NullPointerException before an Ant task runs.
        props.setProperty("ias.name", spec.getIasName());
        
        props.setProperty("ias_admin.password", spec.getIasadminPassword());
        props.setProperty("ias.virtual_host", spec.getHostName());
        props.setProperty("oc4j.container", spec.getOc4jInstanceName());
        props.setProperty("opmn.requestport", InstallUtil.getOpmnRequestPortAndHomeDisabled(spec));
        
        // All properties, including the OPMN port lookup, are built first, and the home-disabled
        // check runs only after that lookup.
        if (InstallUtil.isHomeDisabled()) {
            System.out.println("ADF Installer needs no configuration as the home instance is disabled.");
            return true;
        }
        
        // The update_server.xml target runs with the properties built above; a false result prints
        // an error and makes runInstaller exit with -1.
        rc = InstallUtil.runAntTask(spec, "update_server.xml", props);
        if (!rc) {
            System.out.println("ERROR: Failed while creating adf shared libraries");
            
            return false;
        }
        
        return rc;

    }

    
    public static boolean deinstall(InstallSpec spec) {
        // The action is checked again, so a direct caller with another action gets no task run;
        // the Ant task's result is ignored and true is always returned.
        if (spec.getAction() == InstallSpec.ACTION_DEINSTALL) {
            Properties props = new Properties();
            props.setProperty("ias.name", spec.getIasName());
            props.setProperty("ias_admin.password", spec.getIasadminPassword());
            props.setProperty("ias.virtual_host", spec.getHostName());
            props.setProperty("oc4j.container", spec.getOc4jInstanceName());
            props.setProperty("opmn.requestport", InstallUtil.getOpmnRequestPortAndHomeDisabled(spec));
            
            InstallUtil.runAntTask(spec, "deinstall-midtier", props);
        }
        return true;
    }

    /**
     * Prints nothing for any action other than install or deinstall.
     */
    private static void printUsage(int action) {
        
        switch(action) {
            case InstallSpec.ACTION_INSTALL:
                System.out.println("Usage: <java_home>\\bin\\java  -classpath <oracleHome>\\BC4J\\jlib\\adfmant.jar;<oracleHome>\\lib\\xmlparserv2.jar;<oracleHome>\\lib\\xml.jar talrario.AdfConfigAsst install " + "\n" +
                "    -oracle-home <oracleHome> " + "\n" +
                "    -ias-name <iasInstance> " + "\n" +
                "    -iasadmin_password <iasAdminPwd> " + "\n" +
                "    -oc4jInstanceName <oc4jInstanceName> " + "\n"
                );
                break;
            case InstallSpec.ACTION_DEINSTALL:
                System.out.println("Usage: <java_home>\\bin\\java  -classpath <oracleHome>\\BC4J\\jlib\\adfmant.jar;<oracleHome>\\lib\\xmlparserv2.jar;<oracleHome>\\lib\\xml.jar talrario.AdfConfigAsst deinstall " + "\n" +
                "    -oracle-home <oracleHome> " + "\n" +
                "    -ias-name <iasInstance> " + "\n" +
                "    -iasadmin_password <iasAdminPwd> " + "\n" +
                "    -oc4jInstanceName <oc4jInstanceName> " + "\n"
                );
                break;
            default:
                break;
        }
    }
    
}
