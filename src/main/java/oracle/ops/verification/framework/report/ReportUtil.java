package oracle.ops.verification.framework.report;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Prints verification reports to standard output. The sure... forms always
 * print; the plain forms print only in verbose mode. Results always print.
 */
public class ReportUtil {

    public static final String NODENAME = "Node Name";
    public static final String AVAILABLE = "Available";
    public static final String REQUIRED = "Required";
    public static final String COMMENT = "Comment";
    public static final String REF_STATUS = "Ref. node value";
    public static final String UNKNOWN = "unknown";
    public static final String PASSED = "passed";
    public static final String FAILED = "failed";
    public static final String MATCHED = "matched";
    public static final String MISMATCHED = "mismatched";
    public static final String RSRC_LIMIT_UNLIMITED = "unlimited";
    public static final String RESOURCE_TYPE_FD = "maximum open file descriptors";
    public static final String RESOURCE_TYPE_MP = "maximum user processes";

    /**
     * width of a report column
     */
    private static final int COL_WIDTH = 24;

    private static boolean s_verbose = false;

    /**
     * Switches verbose mode, in which the plain forms print too.
     */
    public static void setVerbose(boolean verbose) {
        s_verbose = verbose;
    }

    public static void blankln() {
        if (s_verbose)
            sureblankln();
    }

    public static void println(String text) {
        if (s_verbose)
            sureprintln(text);
    }

    public static void writeColHeaders(String... headers) {
        if (s_verbose)
            surewriteColHeaders(headers);
    }

    public static void writeRecord(String... values) {
        if (s_verbose)
            surewriteRecord(values);
    }

    public static void sureblankln() {
        System.out.println();
    }

    public static void sureprintln(String text) {
        System.out.println(text);
    }

    /**
     * Prints the column headers and a rule under them.
     */
    public static void surewriteColHeaders(String... headers) {
        surewriteRecord(headers);
        String[] rules = new String[headers.length];
        for (int i = 0; i < headers.length; i++)
            rules[i] = "-".repeat(COL_WIDTH - 2);
        surewriteRecord(rules);
    }

    /**
     * Prints one row, a value a column.
     */
    public static void surewriteRecord(String... values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++)
            sb.append(String.format("%-" + COL_WIDTH + "s", values[i]));
        System.out.println(sb.toString().trim());
    }

    /**
     * Prints the result of a check.
     */
    public static void printResult(String text) {
        System.out.println("Result: " + text);
    }

    /**
     * Prints the nodes that did not pass.
     */
    public static void printErrorNodes(ResultSet resultSet) {
        StringBuffer sb = new StringBuffer("Failed on nodes:");
        Hashtable t = resultSet.getResultTable();
        Enumeration e = t.keys();
        while (e.hasMoreElements()) {
            String node = (String) e.nextElement();
            if (((Result) t.get(node)).getStatus() != 1)
                sb.append(" ").append(node);
        }
        System.out.println(sb);
    }
}
