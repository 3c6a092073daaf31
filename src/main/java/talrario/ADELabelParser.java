/*
 * Turns an underscore-separated build label into Ant project properties. The four label fields are
 * stored raw. The branch, with MAIN swapped for mainVersion, or else mainVersion itself, is split
 * into major.minor.revision[.patchset], and the dotted timestamp is cut into date, time and build
 * fields. The label and mainVersion attributes must be set through the setters before execute
 * runs. Every property is written with setNewProperty, so a property already defined in the
 * project keeps its earlier value.
 */
package talrario;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant task that splits a build label into v.* properties, defined as
 * <pre>
 * <taskdef name="ADELabelParser" classname="talrario.ADELabelParser"/>
 * </pre>
 *
 * Example usage:
 * <pre>
 *  <ADELabelParser label="$${v.label}"
 *                  mainVersion="${adfbc.mainversion}" />
 *  <echo message="v.product=$${v.product}"/>
 *  <echo message="v.branch.raw=$${v.branch.raw}"/>
 *  <echo message="v.version.major=$${v.version.major}"/>
 *  <echo message="v.version.minor=$${v.version.minor}"/>
 *  <echo message="v.version.revision=$${v.version.revision}"/>
 *  <echo message="v.version.patchset=$${v.version.patchset}"/>
 *  <echo message="v.date=$${v.date}"/>
 *  <echo message="v.time=$${v.time}"/>
 *  <echo message="v.build=$${v.build}"/>
 *  <echo message="v.build.major=$${v.build.major}"/>
 *  <echo message="v.build.minor=$${v.build.minor}"/>
 *  <echo message="v.platform=$${v.platform}"/>
 *  <echo message="v.version.full=$${v.version.full}"/>
 *  <echo message="v.version.oldstyle=$${v.version.oldstyle}"/>
 *  <echo message="v.label=$${v.label}"/>
 * </pre>
 */
public class ADELabelParser extends Task
{
    /**
     * Label to parse; empty by default, which splits into one part and fails the four-part check.
     */
    private String _label = "";
    /**
     * Version substituted for MAIN and parsed when the branch is not a 3- or 4-part version; empty
     * means unset.
     */
    private String _mainVersion = "";

    public ADELabelParser()
    {
    }

    public void execute() throws BuildException
    {
      try
      {
          System.out.println("ADELabelParser Task executing: " + this._label);
          // The raw label is saved before any check, so v.label stays set even when parsing fails.
          Project project = getProject();

          // save original label string
          project.setNewProperty("v.label", _label);

          // label format: product_branch_platform_timestamp
          String parts[] = this._label.split("_");
          // Fields past the fourth are ignored, so "A_B_C_D_E" parses with timestamp D.
          if(parts.length < 4)
            throw new BuildException("Parse Error: not enough parts in label: " + this._label);

          String product = parts[0];
          String branch = parts[1];
          String platform = parts[2];
          String timestamp = parts[3];
          project.setNewProperty("v.product", product);
          project.setNewProperty("v.branch.raw", branch);

          project.setNewProperty("v.platform", platform);
          project.setNewProperty("v.timestamp.raw", timestamp);

          String isMain = "false";
          // Any branch containing MAIN as a substring counts; only the first occurrence is
          // replaced, so with mainVersion 10.1.3 the branch MAIN becomes 10.1.3.
          if( branch.indexOf("MAIN") != -1 ) {
              if( this._mainVersion.length() == 0)
                  throw new BuildException("Error: mainVersion must be specified for MAIN labels: " + this._label);

              isMain = "true";
              branch = branch.replaceFirst("MAIN", this._mainVersion);
          }
          project.setNewProperty("v.main", isMain);

          // now parse branch into version parts major.minor.revision[.patchset]
          // use the branch if it is a 3 or 4 part version, otherwise the main version

          String splitregex = "\\.";
          String verparts[];
          String fullversion;

          parts = branch.split(splitregex);
          // Example: branch "R2" splits into one part, so mainVersion is parsed instead; if
          // mainVersion is empty or not 3 or 4 parts, the check below throws.
          if(parts.length == 3 || parts.length == 4)
              fullversion = branch;
          else
              fullversion = this._mainVersion;

          String emptyver = "0";
          String major = emptyver;
          String minor = emptyver;
          String revision = emptyver;
          String patchset = emptyver;

          verparts = fullversion.split(splitregex);
          if(verparts.length == 3 || verparts.length == 4) {
              major = verparts[0];
              minor = verparts[1];
              revision = verparts[2];
          }
          else {
              throw new BuildException("parse Error: incorrect branch format: " + branch);
          }

          project.setNewProperty("v.version.major", major);
          project.setNewProperty("v.version.minor", minor);
          project.setNewProperty("v.version.revision", revision);

          // Three-part versions keep patchset "0", so 10.1.3 yields major 10, minor 1, revision 3,
          // patchset 0.
          if(verparts.length == 4) {
              patchset = verparts[3];
          }
          project.setNewProperty("v.version.patchset", patchset);

          // now parse timestamp into "." parts
          // date is first part date.time.build, a fourth part marks a snapshot
          parts = timestamp.split(splitregex);
          if(parts.length < 3)
              throw new BuildException("Parse Error: not enough parts in timestamp: " + timestamp);

          // re-create hyphenated version of date (yyMMdd)
          String part = parts[0];
          // The first six characters of the date part become 20yy-MM-dd; a shorter part throws
          // StringIndexOutOfBoundsException, which the catch below reports.
          String date = "20" + part.substring(0, 2) +"-" +
                        part.substring(2, 4) +"-" +
                        part.substring(4, 6);

          project.setNewProperty("v.date", date);

          part = parts[1];
          // Time part "1430" becomes "14:30"; characters after the fourth are dropped.
          String time = part.substring(0, 2) + ":" +
                        part.substring(2, 4);
          project.setNewProperty("v.time", time);

          part = parts[2];
          String build = part;
          // Build "0512" gives buildMajor "05" and buildMinor "12", while v.build keeps the whole
          // part, so a longer build survives only in v.version.full.
          String buildMajor = part.substring(0, 2);
          String buildMinor = part.substring(2, 4);

          project.setNewProperty("v.build", build);
          project.setNewProperty("v.build.major", buildMajor);
          project.setNewProperty("v.build.minor", buildMinor);
          String snapshot = "false";
          // Only exactly four timestamp parts mark a snapshot; five or more give false.
          if(parts.length == 4) {
              snapshot = "true";
          }
          project.setNewProperty("v.snapshot", snapshot);

          // full version: {major}.{minor}.{revision}.{patchset}.{build}
          String fullwdr = major + "." +
                           minor + "." +
                           revision + "." +
                           patchset + "." +
                           build;
          // With version 10.1.3 and build 0512 this is 10.1.3.0.0512, while the old style below
          // gives 10.1.3.05.12.
          project.setNewProperty("v.version.full", fullwdr);

          // v.version.oldstyle does not include patchset version
          String oldstyle = major + "." +
                            minor + "." +
                            revision + "." +
                            buildMajor + "." +
                            buildMinor;
          project.setNewProperty("v.version.oldstyle", oldstyle);

          System.out.println("Successfully parsed label: " + this._label);
      }
      catch(Exception e)
      {
          // Every failure, including the BuildExceptions thrown above, is rewrapped, so messages
          // read "Label Parse failed: Parse Error: ..."; only the message is carried on, and the
          // stack trace is printed here.
          e.printStackTrace();
          throw new BuildException("Label Parse failed: " + e.getMessage());
      }
    }

    public void setLabel(String label) 
    { 
        this._label = label; 
    }
    
    public String getLabel() 
    { 
        return this._label; 
    }

    public void setMainVersion(String mainVersion) 
    { 
        this._mainVersion = mainVersion; 
    }
    
    public String getMainVersion() 
    { 
        return this._mainVersion; 
    }

}
