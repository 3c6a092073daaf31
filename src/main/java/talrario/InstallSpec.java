/*
 * Holds the settings for one installer run: Oracle home, instance name, iasName, admin password
 * and an action code of install or deinstall. The host name and Java home are derived from these
 * fields on first request and then cached, and isSpecValid checks that the fields the chosen
 * action needs are set. initFields, called from the constructor, sets the defaults, including the
 * instance name "home".
 */
package talrario;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

/**
 * Purpose of this class is to hold information for different use cases
 * of the ADF Runtime installer. Also provides useful getters/setters.
 * 
 */

public class InstallSpec  {
    public static final int ACTION_UNDEFINED = 0;
    public static final int ACTION_INSTALL = 1;
    public static final int ACTION_DEINSTALL = 2;

    private String oracleHome;
    private String oc4jInstanceName;
    private String iasName;
    private String iasadminPassword;
    private int action;
    private String cachedJavaHome;
    private String cachedHostName;

    public String getOracleHome() {
        return oracleHome;
    }

    /**
     * On non-Windows systems, a value that both starts and ends with a double quote has that one
     * pair removed; on Windows the quotes are kept.
     */
    public void setOracleHome(String value) {
        oracleHome = value;
        // remove quotes on non-Windows systems
        if(!InstallUtil.isWindows() 
           && oracleHome.charAt(0) == '\"' 
           && oracleHome.charAt(oracleHome.length() - 1) =='\"')
            oracleHome = oracleHome.substring(1, oracleHome.length() - 1);
    }

    public String getOc4jInstanceName() {
        return oc4jInstanceName;
    }

    public void setOc4jInstanceName(String oc4jInstanceName) {
        this.oc4jInstanceName = oc4jInstanceName;
    }

    public void setIasName(String value) {
        iasName = value;
    }

    public String getIasName() {
        return iasName;
    }

    public void setIasadminPassword(String iasadminPassword) {
        this.iasadminPassword = iasadminPassword;
    }

    public String getIasadminPassword() {
        return iasadminPassword;
    }

    /**
     * Return fully-qualified host name; uses value from ias.properties, if present;
     * the local host name otherwise, or localhost if that can't be determined.
     * @return hostname
     */
    public String getHostName() {
        // get fully-qualified host name
        if (cachedHostName != null) {
            return cachedHostName;
        }

        // ias.properties under oracleHome/config is consulted only for the install and deinstall
        // actions; an unreadable file or a blank VirtualHostName falls through to the local host
        // name.
        if (action == ACTION_INSTALL || action == ACTION_DEINSTALL) {
            // try to read name from ias.properties
            String iasProps = InstallUtil.pathify(new String[] {oracleHome, "config", "ias.properties"});
            Properties props = new Properties();
            try {
                FileInputStream in = new FileInputStream(iasProps);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                String hn = props.getProperty("VirtualHostName", "").trim();
                if (hn.length() > 0) {
                    cachedHostName = hn;
                    return cachedHostName;
                }
            } catch (IOException ex) {
                // no readable ias.properties; fall back to the local host name
            }
        }

        try {
            cachedHostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            // can't determine local hostname; return localhost
            cachedHostName = "localhost";
        }
        
        return cachedHostName;
    }

    public String getJavaHome() {
        // Computed once from oracleHome plus jdk; a later call to setOracleHome does not refresh
        // it.
        if (cachedJavaHome == null)
            cachedJavaHome = InstallUtil.pathify(new String[] {oracleHome, "jdk"});

        return cachedJavaHome;
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns null for ACTION_UNDEFINED or any unknown code, and toString then prints "null".
     */
    public String getActionString() {
        String actionString = null;
        switch (action) {
        case ACTION_INSTALL:
            actionString = "Midtier";
            break;
        case ACTION_DEINSTALL:
            actionString = "DeinstallMidtier";
            break;
        default:
        }

        return actionString;
    }

    public void setAction(int value) {
        action = value;
    }

    /**
     * Appends at most one message to errorMessage and returns true only when the fields the action
     * needs are set. Install needs oracleHome, iasName and iasadminPassword, checked in that
     * order; deinstall needs only oracleHome. A code outside the three constants returns false
     * without a message.
     */
    public boolean isSpecValid(StringBuffer errorMessage) {
        boolean retVal = false;
        switch (action) {
        case ACTION_INSTALL:
            if (oracleHome == null) {
                errorMessage.append("ERROR: Oracle Home not specified.");
            } else if (iasName == null) {
                errorMessage.append("ERROR: IAS name not specified.");
            } else if(iasadminPassword == null) {
                errorMessage.append("ERROR: ias_admin password is null." );
            } else {
                retVal = true;
            }
            break;
        case ACTION_DEINSTALL:
            if (oracleHome == null) {
                errorMessage.append("ERROR: Oracle Home not specified.");
            } else {
                retVal = true;
            }
            break;
        case ACTION_UNDEFINED:
            errorMessage.append("ERROR: Invalid action specified.");
            break;
        default:
            break;
        }

        return retVal;
    }

    /**
     * Calling getJavaHome here fills its cache as a side effect.
     */
    public String toString() {
        String retVal = "Install Type: " + getActionString() + "\n";
        retVal += "Oracle Home: " + oracleHome + "\n";
        retVal += "JDK Home: " + getJavaHome() + "\n";

        return retVal;
    }

    /**
     * Initialize class members.
     */
    private void initFields() {
        oracleHome = null;
        oc4jInstanceName = "home";
        iasName = null;
        iasadminPassword = null;
        action = ACTION_UNDEFINED;
        cachedJavaHome = null;
        cachedHostName = null;
    }

    public InstallSpec() {
        super();
        initFields();
    }
    
}
