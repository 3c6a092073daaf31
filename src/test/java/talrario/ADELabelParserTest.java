/*
 * Runs the ADELabelParser Ant task on sample labels and checks the project properties it sets and
 * the BuildException messages it raises. Each call to parse builds a fresh Project, so properties
 * from one label never carry into the next check. failure wraps parse with an empty mainVersion
 * and turns a missing exception into a test failure.
 */
package talrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Test;

public class ADELabelParserTest
{
    private static Project parse(String label, String mainVersion)
    {
        Project project = new Project();
        ADELabelParser task = new ADELabelParser();
        // The project must be set before execute, because the parsed values are written as
        // properties of that project and read back from it.
        task.setProject(project);
        task.setLabel(label);
        task.setMainVersion(mainVersion);
        task.execute();
        return project;
    }

    /** The message of the BuildException that parsing label, without a mainVersion, fails with. */
    private static String failure(String label)
    {
        try
        {
            parse(label, "");
        }
        catch (BuildException e)
        {
            return e.getMessage();
        }
        // fail throws an AssertionError, so the return below only satisfies the compiler.
        fail(label + " parses");
        return null;
    }

    @Test
    public void setsVersionPropertiesAndFailsOnTooFewParts()
    {
        // A four-part label: product, branch, platform, then a dotted timestamp. A branch other
        // than MAIN gives v.main false and patchset 0.
        Project project = parse("ADFBC_11.1.1_GENERIC_070312.1234.5678", "");
        assertEquals("ADFBC", project.getProperty("v.product"));
        assertEquals("11.1.1", project.getProperty("v.branch.raw"));
        assertEquals("GENERIC", project.getProperty("v.platform"));
        assertEquals("false", project.getProperty("v.main"));
        assertEquals("0", project.getProperty("v.version.patchset"));
        assertEquals("2007-03-12", project.getProperty("v.date"));
        assertEquals("12:34", project.getProperty("v.time"));
        assertEquals("56", project.getProperty("v.build.major"));
        assertEquals("false", project.getProperty("v.snapshot"));
        // Worked example: branch 11.1.1, patchset 0 and the last timestamp part 5678 give
        // 11.1.1.0.5678; the old style splits 5678 into build major 56 and 78.
        assertEquals("11.1.1.0.5678", project.getProperty("v.version.full"));
        assertEquals("11.1.1.56.78", project.getProperty("v.version.oldstyle"));

        assertEquals("Label Parse failed: Parse Error: not enough parts in label: ADFBC_11.1.1_GENERIC", failure("ADFBC_11.1.1_GENERIC"));
    }

    @Test
    public void mainLabelsTakeMainVersionAndFourPartTimestampsAreSnapshots()
    {
        Project project = parse("ADFBC_MAIN_GENERIC_070312.1234.5678.1", "11.1.2.3");
        assertEquals("true", project.getProperty("v.main"));
        assertEquals("3", project.getProperty("v.version.patchset"));
        assertEquals("true", project.getProperty("v.snapshot"));
        assertEquals("11.1.2.3.5678", project.getProperty("v.version.full"));

        assertEquals("Label Parse failed: Error: mainVersion must be specified for MAIN labels: ADFBC_MAIN_GENERIC_070312.1234.5678",
                     failure("ADFBC_MAIN_GENERIC_070312.1234.5678"));
    }
}
