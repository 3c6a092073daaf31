package talrario;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.xml.parser.v2.XMLError;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collects parser diagnostics by severity instead of printing them: type 0 is fatal, 1 is error, 2
 * is warning. It serves both as the parser's XMLError and as a SAX ErrorHandler.
 */
class XmlErrorLog extends XMLError implements ErrorHandler
{
    // Resource bundle keys
  private static final String _KEY_ERROR =
    "ERROR_LOG";
  private static final String _KEY_ERROR_ERROR =
    "ERROR_LOG_ERROR";
  private static final String _KEY_ERROR_WARNING =
    "ERROR_LOG_WARNING";
  private static final String _KEY_ERROR_FATAL =
    "ERROR_LOG_FATAL_ERROR";

  /**
   * Default Constructor
   */
  public XmlErrorLog()
  {
    showWarnings(true);
  }


  /**
   * Clear all collected fatal errors, errors and warnings
   */
  public void flushErrors()
  {
    _errors.clear();
    _fatalErrors.clear();
    _warnings.clear();
  }


  /**
   * Check to see if the error log contains any fatal errors
   * @return boolean which is true if there are fatal errors in the error stack
   */
  public boolean hasFatalErrors()
  {
    return _fatalErrors.size() > 0;
  }


  /**
   * Check to see if the error log contains any errors
   * @return boolean which is true if there are errors in the error stack
   */
  public boolean hasErrors()
  {
    return _errors.size() > 0;
  }


  /**
   * Check to see if the error log contains any warnings
   * @return boolean which is true if there are warnings in the error stack
   */
  public boolean hasWarnings()
  {
    return _warnings.size() > 0;
  }

  /**
   * Warnings count too. Returns true if any of the three lists is non-empty.
   */
  public boolean hasAnyErrors()
  {
    return hasWarnings() || hasErrors() || hasFatalErrors();

  }


  /**
   * Overide the error method in the XMLError implementation,
   * taking the position from the current locator
   * @param code
   * @param type
   * @param message
   */
  public void error(int code, int type, String message)
  {
    // The position comes from the current locator. Without one, line and column are -1 and both
    // IDs are empty. Any exception while recording is swallowed, so this overload never throws.
    try
    {
      int line = -1;
      int column = -1;
      String pubID = "";
      String sysID = "";
      Locator loc = getLocator();
      if (loc != null)
      {
        line = loc.getLineNumber();
        column = loc.getColumnNumber();
        pubID = loc.getPublicId();
        sysID = loc.getSystemId();
      }
      error(line, column, pubID, sysID, message, code, type, false);
    }
    catch (Exception e)
    {

    }
  }


  /**
   * @param line
   * @param column
   * @param pubID
   * @param sysID
   * @param errMsg
   * @param code
   * @param type
   * @param fStop
   * @throws XMLParseException
   */
  public void error(int line, int column, String pubID,
                    String sysID, String errMsg, int code,
                    int type, boolean fStop) throws XMLParseException
  {
    /*
     * Dispatch the error message
     */
    Error error = new Error(line, column, pubID,
                            sysID, errMsg, code,
                            type, fStop);
    // Types 0, 1 and 2 are only stored, never passed on. Any other type goes to the XMLError
    // default handling.
    switch (type)
    {
      case 1: // error
        _errors.add(error);
        break;
      case 2: // warning
        _warnings.add(error);
        break;
      case 0: // fatal error
        _fatalErrors.add(error);
        break;
      default:
        super.error(line, column, pubID,
                    sysID, errMsg, code, type, fStop);
    }
  }

  /**
   * Get string representation of the error log.
   * @return string representation of error log
   */
  public String toString()
  {
    // Output order is fatal errors, then errors, then warnings, one per line.
    StringBuffer sb = new StringBuffer();

    // for warnings and fatal errors
    String format = _getTranslatedString(_KEY_ERROR);
    // The ERROR_LOG pattern places {0} kind, {1} line, {2} column and {3} message. If the lookup
    // fails, the pattern is the literal "Key not found" and every entry prints just that.
    // MessageFormat groups digits by locale, so line 1234 may print as "1,234".
    MessageFormat msgFormat = new MessageFormat(format);

    // index 0 is the key
    // index 1 is the line
    // index 2 is the column
    // index 3 is the message
    Object[] args = new Object[4];

    Error error;

    args[0] = _getTranslatedString(_KEY_ERROR_FATAL);
    // in case the localizers have moved the output parameters,
    // always look this up under _KEY_ERROR which has the parameters
    // in a specific order {0}, {1}, ...
    Error[] fatalErrors = getFatalErrors();
    for (int i = 0; i < fatalErrors.length; i++)
    {
      error = fatalErrors[i];
      args[1] = new Integer(error.getLine());
      args[2] = new Integer(error.getColumn());
      args[3] = error.getMessage();
      sb.append(msgFormat.format(args));
      sb.append("\n");
    }

    // for errors
    // special format in this case: line, system ID and message
    args[0] = _getTranslatedString(_KEY_ERROR_ERROR);

    Error[] errors = getErrors();
    for (int i = 0; i < errors.length; i++)
    {
      error = errors[i];
      args[1] = new Integer(error.getLine());
      args[2] = error.getSysID();
      args[3] = error.getMessage();
      // Errors ignore the pattern and args[0]. For example, line 12, sysID "a.xsd" and message
      // "bad" print as "12  a.xsd  bad".
      sb.append(args[1] + "  " + args[2] + "  " + args[3]);
      sb.append("\n");
    }

    // for warnings
    args[0] = _getTranslatedString(_KEY_ERROR_WARNING);

    Error[] warnings = getWarnings();
    for (int i = 0; i < warnings.length; i++)
    {
      error = warnings[i];
      args[1] = new Integer(error.getLine());
      args[2] = new Integer(error.getColumn());
      args[3] = error.getMessage();
      sb.append(msgFormat.format(args));
      sb.append("\n");
    }
    return sb.toString();
  }


  /**
   * Get the collected entries that are of type Error
   * @return array of the collected entries that are of type Error
   */
  public Error[] getErrors()
  {
    // Returns a new array, so later entries do not appear in it.
    return(Error[])_errors.toArray(new Error[0]);
  }


  /**
   * Get the collected entries that are of type FatalError
   * @return array of the collected entries that are of type FatalError
   */
  public Error[] getFatalErrors()
  {
    return(Error[])_fatalErrors.toArray(new Error[0]);
  }


  /**
   * Get the collected entries that are of type Warning
   * @return array of the collected entries that are of type Warning
   */
  public Error[] getWarnings()
  {
    return(Error[])_warnings.toArray(new Error[0]);
  }

  /**
   * SAX callbacks map to the same type codes, with code -1 and no stop request.
   */
  public void warning(SAXParseException spe)
  throws SAXException
  {
      error(spe.getLineNumber(), spe.getColumnNumber(), spe.getPublicId(), spe.getSystemId(), spe.getMessage(), -1, 2, false);
  }

  public void error(SAXParseException spe)
  throws SAXException
  {
      error(spe.getLineNumber(), spe.getColumnNumber(), spe.getPublicId(), spe.getSystemId(), spe.getMessage(), -1, 1, false);
  }

  public void fatalError(SAXParseException spe)
  throws SAXException
  {
      error(spe.getLineNumber(), spe.getColumnNumber(), spe.getPublicId(), spe.getSystemId(), spe.getMessage(), -1, 0, false);
  }


  /**
   * Internal method to translate a name with the resource strings.
   * @param name the resource key
   * @return the translated name
   */
  private static String _getTranslatedString(final String name)
  {
    // The bundle is looked up on every call. Any failure, including a missing bundle, a missing
    // key or a null key, yields "Key not found".
    try
    {
      ResourceBundle bundle =
        ResourceBundle.getBundle("oracle.bali.xml.grammar.schema.error.resource.ErrorBundle",
                                 Locale.getDefault());
      return bundle.getString(name);
    }
    catch (Exception e)
    {
      return "Key not found";
    }
  }

  // List to hold the various errors, 1 list for each type
  private ArrayList _errors = new ArrayList();
  private ArrayList _fatalErrors = new ArrayList();
  private ArrayList _warnings = new ArrayList();

  /**
   * A non-static inner class, so each entry holds a reference to its log. Entries are created only
   * by error(...).
   */
  public class Error
  {
    private int _line; // Error line number
    private int _col; // Error column number
    private String _pubID; // Error public ID
    private String _sysID; // Error system ID
    private String _message; // Error message
    private int _id; // Error code
    private int _type; // Error type
    private boolean _stop; // Stop parsing

    public int getLine()
    {
      return _line;
    }

    public String getPubID()
    {
      return _pubID;
    }

    public String getSysID()
    {
      return _sysID;
    }

    public String getMessage()
    {
      return _message;
    }

    public int getColumn()
    {
      return _col;
    }

    public int getID()
    {
      return _id;
    }

    public int getType()
    {
      return _type;
    }

    public boolean getStop()
    {
      return _stop;
    }

    Error(int line, int col, String pubID,
          String sysID, String message, int id,
          int type, boolean stop)
    {
      _line = line;
      _col = col;
      _pubID = pubID;
      _sysID = sysID;
      _message = message;
      _id = id;
      _type = type;
      _stop = stop;
    }

    public String toString()
    {
      String format = _getTranslatedString(_KEY_ERROR);
      MessageFormat msgFormat = new MessageFormat(format);

      // index 0 is the key
      // index 1 is the line
      // index 2 is the column
      // index 3 is the message
      Object[] args = new Object[4];

      // in case the localizers have moved the output parameters,
      // always look this up under _KEY_ERROR which has the parameters
      // in a specific order {0}, {1}, ...
      String key = null;
      // An unknown type leaves key null, which makes the label "Key not found".
      switch (getType())
      {
        case 1: // error
          key = _KEY_ERROR_ERROR;
          break;
        case 2: // warning
          key = _KEY_ERROR_WARNING;
          break;
        case 0: // fatal error
          key = _KEY_ERROR_FATAL;
          break;
        default:
          break;
      }
      args[0] = _getTranslatedString(key);
      args[1] = new Integer(getLine());
      args[2] = new Integer(getColumn());

      // The message may contain the SysID text; drop everything up to and including it
      String message = getMessage();
      String sysID = getSysID();
      // Drops everything up to and including the first occurrence of the system ID. For example,
      // message "file:/a.xsd: bad tag" with sysID "file:/a.xsd" gives ": bad tag". A null message
      // with a non-null sysID throws NullPointerException.
      int idx = sysID == null ? -1 : message.indexOf(sysID);
      if (idx != -1)
      {
        message = message.substring(idx + sysID.length());
      }
      args[3] = message;
      return msgFormat.format(args);
    }

  }

}
