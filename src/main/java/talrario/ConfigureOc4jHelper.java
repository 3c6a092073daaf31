/*
 * Edits the XML and properties files in a server configuration directory so that they register an
 * expression-evaluator library, two domain shared libraries, an application import, a datatags
 * application and web-app, and logger entries, and removes the same entries again on uninstall.
 * Each fixup and unconfigure method follows one pattern: it parses the file with the DOMParser it
 * is given, changes the DOM, then reopens the same path for writing and prints the document over
 * it. The execute overloads create one parser with whitespace preservation off. They pass it
 * through server.xml, application.xml and default-web-site.xml in that order, so each parse
 * replaces the parser's current document. The library names and VERSION written on install are the
 * keys the uninstall methods match on, so both sides must keep using the same constants.
 */
package talrario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All members are static, and declaring the class abstract prevents it from being constructed
 * directly.
 */
public abstract class ConfigureOc4jHelper
{
    /**
     * This class is used to fix the following things in given <oc4j_home>, after installing BC4J files,
     * and to undo them again
    1. Add oracle.expression-evaluator shared library to server.xml
    2. Add Oracle and generic ADF domain libraries to server.xml
    3. Import Oracle ADF domain library in application.xml
    4. Add bc4j toolkit datatags application to server.xml
    5. Add datatags web-app to default-web-site.xml
     */

    static private String ADF_ORACLE_DOMAIN = "adf.oracle.domain";
    /**
     * Besides naming a library, this value is compared in createSharedLibrary to decide whether to
     * add the extra bc4jdomgnrc.jar code-source.
     */
    static private String ADF_GENERIC_DOMAIN = "adf.generic.domain";
    static private String ORCL_EXPR_LIBRARY = "oracle.expression-evaluator";
    /**
     * This is the version attribute of every library this class creates; unconfigureServerXml
     * removes only libraries whose version equals it exactly, so an entry written under another
     * value stays in place.
     */
    static private String VERSION= "10.1.3.1";

    // Tag names, the bc4j application name and the jbo property name
    private static final String IMPORT_SHARED_LIBRARY_TAG = "import-shared-library";
    private static final String SHARED_LIBRARY_TAG = "shared-library";
    private static final String BC4J_APP = "datatags";
    private static final String APPLICATION_TAG = "application";
    private static final String LOGGER_TAG = "logger";
    /**
     * This key in oc4j.properties is set to "true" on install and removed on uninstall.
     */
    private static final String JBO_SERVER_IN = "jbo.server.in_oc4j";

    /**
     * Builds three code-source entries and no imports; the null imports array makes
     * createSharedLibrary skip its import loop.
     */
    private static Element createOracleExpressionEvaluatorLibrary(XMLDocument document) {
        String[] sources = new String[] {
            "${oracle.home}/jlib/commons-el.jar",
            "${oracle.home}/jlib/oracle-el.jar",
            "${oracle.home}/jlib/jsp-el-api.jar",
        };
        return createSharedLibrary(document, ORCL_EXPR_LIBRARY, sources, null);
    }

    /**
     * Returns a detached shared-library element that the caller must append. Children come in a
     * fixed order: one import-shared-library per imports entry, then the generic domain jar when
     * the name equals ADF_GENERIC_DOMAIN (case-sensitive), then one code-source per sources entry;
     * a null array adds nothing. For example, the generic domain library gets 15 imports, then
     * bc4jdomgnrc.jar, then 16 code-sources.
     */
    private static Element createSharedLibrary(XMLDocument document, String name,
                                               String[] sources,
                                               String[] imports) {
        Element result = document.createElement(SHARED_LIBRARY_TAG);
        result.setAttribute("name", name);
        result.setAttribute("version", VERSION);
        result.setAttribute("library-compatible", "true");

        for( int idx = 0;imports != null && idx < imports.length;idx++ ) {
            Element nextImport = document.createElement(IMPORT_SHARED_LIBRARY_TAG);
            nextImport.setAttribute("name", imports[idx]);
            result.appendChild(nextImport);
        }
        //the generic domain library also gets the generic domain jar
        if (name.equals(ADF_GENERIC_DOMAIN)){
            Element nextCodeSource = document.createElement("code-source");
            nextCodeSource.setAttribute("path","${oracle.home}/BC4J/jlib/bc4jdomgnrc.jar");
            result.appendChild(nextCodeSource);
        }
        for(int idx = 0;sources != null && idx < sources.length;idx++) {
            Element nextCodeSource = document.createElement("code-source");
            nextCodeSource.setAttribute("path", sources[idx]);

            result.appendChild(nextCodeSource);
        }

        return result;
    }

    /**
     * Both domain libraries are built from these same two lists; only the name check in
     * createSharedLibrary makes the generic one differ. Listing ORCL_EXPR_LIBRARY among the
     * imports ties each domain library to the library built by
     * createOracleExpressionEvaluatorLibrary.
     */
    private static Element createDomainLibrary(XMLDocument document, String domainName) {
        // A domain library is a shared library which:
        // imports the Oracle shared libraries below
        // imports the Expression-Evaluator shared library
        // has following code-source=${oracle.home}/BC4J/lib
        // has the following code-source's:
        String[] imports = new String[] {
            "oracle.xml","oracle.jdbc","oracle.gdk",
            "oracle.cache","oracle.dms","oracle.sqlj",
            "oracle.toplink",
            "oracle.ws.core","oracle.ws.client",
            "oracle.xml.security","oracle.ws.security",
            "oracle.ws.reliability", "oracle.jwsdl",
            "oracle.http.client",
            ORCL_EXPR_LIBRARY
        };

        String[] sources = new String[] {
            "${oracle.home}/BC4J/lib",
            "${oracle.home}/jlib/commons-cli-1.0.jar",
            "${oracle.home}/mds/lib/concurrent.jar",
            "${oracle.home}/mds/lib/mdsrt.jar",
            "${oracle.home}/jlib/share.jar",
            "${oracle.home}/jlib/regexp.jar",
            "${oracle.home}/jlib/xmlef.jar",
            "${oracle.home}/BC4J/jlib/adfmtl.jar",
            "${oracle.home}/BC4J/jlib/adfui.jar",
            "${oracle.home}/BC4J/jlib/adf-connections.jar",
            "${oracle.home}/BC4J/jlib/dc-adapters.jar",
            "${oracle.home}/ord/jlib/ordim.jar",
            "${oracle.home}/ord/jlib/ordhttp.jar",
            "${oracle.home}/jlib/ojmisc.jar",
            "${oracle.home}/jlib/jdev-cm.jar",
            "${oracle.home}/lib/xsqlserializers.jar"
        };
        return createSharedLibrary(document, domainName, sources, imports);
    }

    /**
     * Appends the three libraries and, unless omitBC4JApp is true, the datatags application to the
     * end of the root of server.xml, then rewrites the file. Nothing checks for existing entries,
     * so a second run appends second copies.
     */
    private static void fixupServerXml(DOMParser parser, String oc4jHome, boolean omitBC4JApp) throws Exception
    {
        // oc4jHome here is the directory that holds server.xml directly, joined with the platform
        // separator.
        StringBuffer sb = new StringBuffer(oc4jHome).append(File.separatorChar).append("server.xml");
        FileInputStream fis = new FileInputStream(sb.toString());
        try
        {
            // A parse failure is printed and rethrown before anything is written, so server.xml is
            // left unchanged; the finally block closes the input either way.
            parser.parse(fis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fis.close();
        }
        XMLDocument doc = parser.getDocument();
        Element root = doc.getDocumentElement();
        // add the new shared libraries for the domains
        Element oracleExpressionEvaluator = createOracleExpressionEvaluatorLibrary(doc);
        Element oracleDomain = createDomainLibrary(doc, ADF_ORACLE_DOMAIN);
        Element genericDomain = createDomainLibrary(doc, ADF_GENERIC_DOMAIN);
        // They are appended in this order so that the expression evaluator comes before the two
        // domain libraries that import it.
        root.appendChild(oracleExpressionEvaluator);
        root.appendChild(oracleDomain);
        root.appendChild(genericDomain);
        
        if (!omitBC4JApp) {
            // Add the bc4j toolkit datatags application
           Element bc4jApp = doc.createElement(APPLICATION_TAG);
           bc4jApp.setAttribute("name", BC4J_APP);
           bc4jApp.setAttribute("path", "../../../BC4J/redist/datatags.ear");
           bc4jApp.setAttribute("start", "true");
           root.appendChild(bc4jApp);
        }
        // Opening the output stream truncates server.xml. From here on the file holds only what
        // doc.print writes, and a print failure is reported on stderr and thrown.
        FileOutputStream fos = new FileOutputStream(sb.toString());
        try
        {
            doc.print(fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Adds an import of ADF_ORACLE_DOMAIN to application.xml. It reuses the first
     * imported-shared-libraries element found anywhere in the document or, when none exists,
     * creates one at the end of the root. No check for an existing import of the same name is
     * made.
     */
    private static void fixupApplicationXml(DOMParser parser, String oc4jHome) throws Exception
    {
        StringBuffer sb = new StringBuffer(oc4jHome).append(File.separatorChar).append("application.xml");
        FileInputStream fis = new FileInputStream(sb.toString());
        try
        {
            parser.parse(fis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fis.close();
        }
        XMLDocument doc = parser.getDocument();
        Element root = doc.getDocumentElement();
        // import the oracle adf domain library
        NodeList imports = doc.getElementsByTagName("imported-shared-libraries");
        if (imports != null && imports.getLength() > 0) {
            Element newImport = doc.createElement(IMPORT_SHARED_LIBRARY_TAG);
            newImport.setAttribute("name",ADF_ORACLE_DOMAIN);
            // When the document has several such elements, only item 0 receives the import.
            Element importList = (Element)imports.item(0);
            importList.appendChild(newImport);
        } else {
            //create the imports element
            Element importList = doc.createElement("imported-shared-libraries");
            //add the import to that element
            Element newImport = doc.createElement(IMPORT_SHARED_LIBRARY_TAG);
            newImport.setAttribute("name",ADF_ORACLE_DOMAIN);
            importList.appendChild(newImport);
            //add the import list to the application xml
            root.appendChild(importList);
        }
        FileOutputStream fos = new FileOutputStream(sb.toString());
        try
        {
            doc.print(fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Removes every import-shared-library whose name matches ADF_ORACLE_DOMAIN, ignoring case, at
     * any depth under the root. Each match is detached from its own parent; an
     * imported-shared-libraries element left empty stays in the file.
     */
    private static void unconfigureApplicationXml(DOMParser parser, String oc4jHome) throws Exception
    {
        StringBuffer sb = new StringBuffer(oc4jHome).append(File.separatorChar).append("application.xml");
        FileInputStream fis = new FileInputStream(sb.toString());
        try
        {
            parser.parse(fis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fis.close();
        }
        XMLDocument doc = parser.getDocument();
        Element root = doc.getDocumentElement();

        //remove oracle adf domain
        NodeList imports = root.getElementsByTagName(IMPORT_SHARED_LIBRARY_TAG);
        // The list is live, so it is walked backwards: a removal does not skip the next entry.
        for( int idx = imports == null ? -1 : imports.getLength() - 1;idx >= 0;idx--)
        {
            Element nextImport = (Element)imports.item(idx);
            String currentName = nextImport.getAttribute("name");
            // An import with no name attribute yields an empty string from getAttribute and is not
            // matched.
            if( currentName != null && currentName.equalsIgnoreCase(ADF_ORACLE_DOMAIN)) {
                Node parent = nextImport.getParentNode();
                parent.removeChild(nextImport);
            }
        }

        FileOutputStream fos = new FileOutputStream(sb.toString());
        try
        {
            doc.print(fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fos.close();
        }
    }

     /**
      * Undoes fixupServerXml. When omitBC4JApp is false it removes the first application named
      * datatags (ignoring case); then it removes at most one shared library of each of the three
      * names whose version equals VERSION.
      */
     private static void unconfigureServerXml(DOMParser parser, String oc4jHome, boolean omitBC4JApp) throws Exception
    {
        StringBuffer sb = new StringBuffer(oc4jHome).append(File.separatorChar).append("server.xml");
        FileInputStream fis = new FileInputStream(sb.toString());
        try
        {
            parser.parse(fis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fis.close();
        }
        XMLDocument doc = parser.getDocument();
        Element root = doc.getDocumentElement();


        if (!omitBC4JApp) {
            NodeList nl = root.getElementsByTagName(APPLICATION_TAG);
            // Remove bc4j toolkit datatags application
            int elements = nl.getLength();
            // A forward walk is enough here, because the loop breaks right after its single
            // removal and never reads the shifted live list.
            for (int i = 0; i < elements; i++) {
               Element app = (Element) nl.item(i);
               if (app.getAttribute("name").equalsIgnoreCase(BC4J_APP)) {
                   root.removeChild(app);
                   break;
               }
            }
        }

        //remove the adf domain and expression evaluator libraries
        boolean oracleAdfRemoved = false;
        boolean genericAdfRemoved = false;
        boolean exprEvalRemoved = false;
        NodeList libraries = root.getElementsByTagName(SHARED_LIBRARY_TAG);
        // The list is live, so it is walked backwards: a removal does not skip the next entry.
        for( int idx = libraries == null ? -1 : libraries.getLength() - 1;idx >= 0;idx--)
        {
            Element nextLib = (Element)libraries.item(idx);
            String currentName = nextLib.getAttribute("name");
            String currentVersion = nextLib.getAttribute("version");
            // Libraries with a different version, or with none (an empty string from
            // getAttribute), are skipped whatever their name.
            if( currentVersion != null && currentVersion.equals(VERSION) ) {
                if( !oracleAdfRemoved && currentName.equalsIgnoreCase(ADF_ORACLE_DOMAIN)) {
                    root.removeChild(nextLib);
                    oracleAdfRemoved = true;
                } else if( !genericAdfRemoved && currentName.equalsIgnoreCase(ADF_GENERIC_DOMAIN)) {
                    root.removeChild(nextLib);
                    genericAdfRemoved = true;
                } else if( !exprEvalRemoved && currentName.equalsIgnoreCase(ORCL_EXPR_LIBRARY)) {
                    root.removeChild(nextLib);
                    exprEvalRemoved = true;
                }
                // Example: if the list ends with expression-evaluator, oracle domain and generic
                // domain at indexes 1 to 3, the backward walk removes index 3, then 2, then 1, and
                // breaks before index 0.
                if (genericAdfRemoved && oracleAdfRemoved && exprEvalRemoved) {
                    break;
                }
            }
        }

        FileOutputStream fos = new FileOutputStream(sb.toString());
        try
        {
            doc.print(fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Returns a detached logger element; the caller appends it.
     */
    private static Element createLoggerElement(XMLDocument doc, String name, String level) {
        Element logger = doc.createElement(LOGGER_TAG);
        logger.setAttribute("name",name);
        logger.setAttribute("level",level);
        return logger;
    }
    
    /**
     * Appends INFO-level loggers for the ADF and BC4J packages to the first loggers element in
     * j2ee-logging.xml, creating one under the root if absent. Parse errors are printed, not
     * thrown; write errors are printed and thrown.
     */
    public static void configureADFLogger(String oc4jHome) throws Exception
    {
        // These are declared outside the try so that the finally block can close whichever streams
        // were opened.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // This method builds its own parser, separate from the one that execute shares across
            // the other files.
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(false);
            StringBuffer loggerXmlPath = new StringBuffer(oc4jHome).append(File.separatorChar).append("j2ee-logging.xml");
            fis = new FileInputStream(loggerXmlPath.toString());
            parser.parse(fis);
            // The input is closed right after parsing and again in finally; closing an already
            // closed stream has no effect.
            fis.close();
            XMLDocument doc = parser.getDocument();
            Element root = doc.getDocumentElement();
            //get the logger element that contains the loggers
            NodeList loggers = doc.getElementsByTagName("loggers");
            Element loggersElement = null;
            if( loggers != null && loggers.getLength() >= 1 ) {
                loggersElement = (Element)loggers.item(0);
            } else {
                // A loggers element created here goes at the end of the root.
                loggersElement = doc.createElement("loggers");
                root.appendChild(loggersElement);
            }

            // Ten loggers are appended on every run without checking for existing names, so a
            // repeated run adds them again.
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adf", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adf.faces", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adf.controller", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.bc4j", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adf.portal", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.vcr", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.portlet", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adfinternal", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adfdt", "INFO"));
            loggersElement.appendChild(createLoggerElement(doc, "oracle.adfdtinternal", "INFO"));
            
            fos = new FileOutputStream(loggerXmlPath.toString());
            doc.print(fos);

        } catch (Exception e) {
            e.printStackTrace();
            // fos is set only once the file has been truncated, so only a write error is thrown.
            if(fos != null) {
                throw e;
            }
        } finally {
            if(fis != null) {
                fis.close();
            }
            if(fos != null) {
                fos.close();
            }
        }
    }
    
    /**
     * Reads oc4j.properties from oc4jHome and returns the value, or null when the key is absent,
     * following Properties.getProperty.
     */
    public static String getOc4jProperty(String oc4jHome, String property) throws Exception {
        FileInputStream fis = new FileInputStream(new StringBuffer().append(oc4jHome).append(File.separatorChar).
                                                  append("oc4j.properties").toString());
        Properties props = new Properties();
        props.load(fis);
        String result = props.getProperty(property);
        fis.close();
        return result;
    }
    
     /**
      * Sets propertyName to "true" when add is true, or removes it otherwise; removing an absent
      * key leaves the other entries as loaded. store writes every entry back under a header
      * comment line, so comments and key order from the original file are not kept.
      */
     public static void addOrRemoveOc4jProperty(String oc4jHome, String propertyName, boolean add) throws Exception {
         FileInputStream fis = new FileInputStream(new StringBuffer().append(oc4jHome).append(File.separatorChar).
                                                   append("oc4j.properties").toString());
         Properties props = new Properties();
         props.load(fis);
         fis.close();
         // Opening this stream truncates oc4j.properties, so the load above must finish first.
         FileOutputStream fos = new FileOutputStream(new StringBuffer().append(oc4jHome).append(File.separatorChar).
                                                   append("oc4j.properties").toString());
         if (add) {
            props.setProperty(propertyName, "true");
         } else {
            props.remove(propertyName);
         }
         props.store(fos,"");
         fos.close();
     }
    
    /**
     * Returns the jbo.server.in_oc4j value that editJboProperty sets to "true" or removes, or null
     * when it is absent.
     */
    public static String getJboProperty(String oc4jHome) throws Exception {
        return getOc4jProperty(oc4jHome, JBO_SERVER_IN);
    }
    
    public static void editJboProperty(String oc4jHome, boolean add) throws Exception {
        addOrRemoveOc4jProperty(oc4jHome, JBO_SERVER_IN, add);
    }
    
    /**
     * Appends a web-app that binds the datatags application at /webapp to the root of
     * default-web-site.xml. unconfigureBc4jApp finds this element by its application attribute, so
     * the two literals must stay equal.
     */
    private static void fixupBc4jApp(DOMParser parser, String oc4jHome) throws Exception
    {
        StringBuffer sb = new StringBuffer(oc4jHome).append(File.separatorChar).append("default-web-site.xml");
         FileInputStream fis = new FileInputStream(sb.toString());
         try
         {
             parser.parse(fis);
         }
         catch (Exception e)
         {
             e.printStackTrace();
             throw e;
         }
         finally
         {
             fis.close();
         }
        XMLDocument doc = parser.getDocument();
        Element root = doc.getDocumentElement();
        Element bc4jApp = null;
        if (root != null) {
            // Add the bc4j toolkit datatags app
            bc4jApp = doc.createElement("web-app");
            bc4jApp.setAttribute("application", "datatags");
            bc4jApp.setAttribute("name", "webapp");
            bc4jApp.setAttribute("root", "/webapp");
            bc4jApp.setAttribute("load-on-startup", "true");
            root.appendChild(bc4jApp);
        }
        FileOutputStream fos = new FileOutputStream(sb.toString());
        try
        {
            doc.print(fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Removes every web-app at any depth whose application attribute equals datatags, ignoring
     * case. The walk runs backwards over the live list so that a removal does not shift entries
     * not yet visited.
     */
    private static void unconfigureBc4jApp(DOMParser parser, String oc4jHome) throws Exception
     {
         StringBuffer sb = new StringBuffer(oc4jHome).append(File.separatorChar).append("default-web-site.xml");
         FileInputStream fis = new FileInputStream(sb.toString());
         try
         {
             parser.parse(fis);
         }
         catch (Exception e)
         {
             e.printStackTrace();
             throw e;
         }
         finally
         {
             fis.close();
         }
         XMLDocument doc = parser.getDocument();
         Element root = doc.getDocumentElement();
        
        if (root != null)
        {
            NodeList nl = root.getElementsByTagName("web-app");
            // Remove bc4j toolkit datatags app
            int elements = nl.getLength();
            for (int i = elements - 1; i >= 0; i--)
            {
                Element app = (Element)nl.item(i);
                if (app.getAttribute("application").equalsIgnoreCase("datatags"))
                {
                    root.removeChild(app);
                }
            }
        }
         FileOutputStream fos = new FileOutputStream(sb.toString());
         try
         {
             doc.print(fos);
         }
         catch (Exception e)
         {
             e.printStackTrace();
             throw e;
         }
         finally
         {
             fos.close();
         }
     }
    
    /**
     * Appends the config directory to the given home and installs with the datatags application
     * included. The other overloads expect the config directory itself, since they open server.xml
     * directly under it.
     */
    public static void execute(String oc4jHome) throws Exception {
        execute(new StringBuffer().append(oc4jHome).append(File.separatorChar).append("config").toString(), false);
    }

    public static void execute(String oc4jHome, boolean uninstall) throws Exception {
        execute(oc4jHome, false, uninstall);
    }

    /**
     * Runs the three file steps in order with one shared parser, and uninstall visits the same
     * files in the same order. A failure stops the later steps while files already rewritten stay
     * rewritten; the exception is printed and rethrown as a plain Exception that carries only its
     * message.
     */
    public static void execute(String oc4jHome, boolean omitBC4JApp, boolean uninstall) throws Exception {
        try {
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(false);
            if (uninstall) {
                unconfigureServerXml(parser, oc4jHome, omitBC4JApp);
                unconfigureApplicationXml(parser, oc4jHome);
                unconfigureBc4jApp(parser, oc4jHome);
            } else {
                fixupServerXml(parser, oc4jHome, omitBC4JApp);
                fixupApplicationXml(parser, oc4jHome);
                fixupBc4jApp(parser, oc4jHome);
                
            }        
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Changes only application.xml and the jbo property in oc4j.properties, leaving server.xml and
     * default-web-site.xml as they are; errors are handled as in execute.
     */
    public static void addRemoveSharedImportJboProperty(String oc4jHome, boolean uninstall) throws Exception {
         try {
              DOMParser parser = new DOMParser();
              parser.setPreserveWhitespace(false);
              if (uninstall) {
                  unconfigureApplicationXml(parser, oc4jHome);
                  addOrRemoveOc4jProperty(oc4jHome, JBO_SERVER_IN, false);
              } else {
                  fixupApplicationXml(parser, oc4jHome);
                  addOrRemoveOc4jProperty(oc4jHome, JBO_SERVER_IN, true);
              }
              
          } catch (Exception e) {
              e.printStackTrace();
              throw new Exception(e.getMessage());
          }
    }
}
