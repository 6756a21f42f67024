/*
 * Tests ResourceLimitConstraint built from a config-data table: which tables it accepts, what
 * toString shows, which node operations it refuses, and what its report prints for nodes that
 * returned no output. Tables come from the data helper, and fdLimit gives the valid
 * file-descriptor constraint that most tests share. The report test captures System.out and turns
 * verbose reporting on, and restores both in finally so later tests see the usual output.
 */
package oracle.ops.verification.framework.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.MessageBundle;

import org.junit.jupiter.api.Test;

class ResourceLimitConstraintTest {

    /**
     * Builds the table a constraint is read from. FallbackAction is always IGNORE, and a null
     * keyData or refData leaves that key out so the invalid cases can drop it. RefData goes in as
     * a one-element Vector.
     */
    private static Hashtable data(String type, String quali, String keyData, String refData) {
        Hashtable ht = new Hashtable();
        ht.put("Type", type);
        ht.put("Qualifier", quali);
        ht.put("FallbackAction", "IGNORE");
        if (keyData != null)
            ht.put("KeyData", keyData);
        if (refData != null) {
            Vector v = new Vector();
            v.add(refData);
            ht.put("RefData", v);
        }
        return ht;
    }

    private static ResourceLimitConstraint fdLimit() throws Exception {
        return new ResourceLimitConstraint("HARD_LIMIT",
            data("HARD_LIMIT", "GTE", "FILE_DESCRIPTORS", "65536"));
    }

    @Test
    void validConfigData() throws Exception {
        ResourceLimitConstraint c = fdLimit();
        assertTrue(c.isValid());
        String s = c.toString();
        assertTrue(s.contains("Qualifier: GTE") && s.contains("Resource Type: FILE_DESCRIPTORS")
                   && s.contains("Limit required: 65536"), s);
        assertTrue(new ResourceLimitConstraint("SOFT_LIMIT",
            data("SOFT_LIMIT", "COMPARE", "MAXPROC", null)).isValid());
    }

    @Test
    void invalidConfigDataIsRejected() {
        // This table is otherwise valid but carries one key beyond the five the helper writes.
        Hashtable extra = data("HARD_LIMIT", "GTE", "FILE_DESCRIPTORS", "1");
        extra.put("Extra", "x");
        // Each set differs from a valid one in one way: an unknown type, no KeyData, no RefData,
        // an extra key, or the LTE qualifier. GTE and COMPARE are the qualifiers accepted in
        // validConfigData.
        Hashtable[] sets = {
            data("OTHER", "GTE", "FILE_DESCRIPTORS", "1"),
            data("HARD_LIMIT", "GTE", null, "1"),
            data("HARD_LIMIT", "GTE", "FILE_DESCRIPTORS", null),
            extra,
            data("HARD_LIMIT", "LTE", "FILE_DESCRIPTORS", "1"),
        };
        for (Hashtable ht : sets)
            assertThrows(InvalidConstraintDataException.class,
                         () -> new ResourceLimitConstraint("HARD_LIMIT", ht), ht.toString());
    }

    @Test
    void applyAndCompareOnNodes() throws Exception {
        String[] nodes = {"node1"};
        ResourceLimitConstraint c = fdLimit();
        assertThrows(UnsupportedOperationException.class,
                     () -> c.applyConstraint(nodes, new ResultSet()));
        assertThrows(UnsupportedOperationException.class,
                     () -> c.checkCompatibility(nodes, "node1", new ResultSet()));
        // a mismatched node's row reads its command output as a matched one does
        Result mismatched = new Result();
        mismatched.setStatus(3);
        mismatched.addResultInfo(new String[]{"1024"});
        ResultSet rs = new ResultSet();
        rs.addResult("node2", mismatched);
        // Even with a node2 row holding the output "1024", reportCompatibility is refused like the
        // other two node operations.
        assertThrows(UnsupportedOperationException.class,
                     () -> c.reportCompatibility("node1", rs));

        // A constraint built from plain values rather than a table is not valid. applyConstraint
        // on it throws InvalidConstraintDataException, not the UnsupportedOperationException seen
        // above.
        ResourceLimitConstraint plain = new ResourceLimitConstraint(
            "GTE", "IGNORE", "FILE_DESCRIPTORS", "HARD_LIMIT", 65536);
        assertFalse(plain.isValid());
        assertThrows(InvalidConstraintDataException.class,
                     () -> plain.applyConstraint(nodes, new ResultSet()));
    }

    @Test
    void reportOfNodesWithoutOutput() throws Exception {
        ResultSet rs = new ResultSet();
        // Adds both nodes with status 2 and no result info, so the report has no measured limit
        // for either node.
        rs.addResult(new String[]{"node1", "node2"}, 2);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(buf, true));
        ReportUtil.setVerbose(true);
        try {
            fdLimit().report(rs);
        } finally {
            ReportUtil.setVerbose(false);
            System.setOut(stdout);
        }
        String out = buf.toString();
        // Each node's row must show unknown for the value found, the required 65536, and failed,
        // separated by spaces.
        assertTrue(out.matches("(?s).*node1 +unknown +65536 +failed.*"), out);
        assertTrue(out.matches("(?s).*node2 +unknown +65536 +failed.*"), out);
        // Builds the expected failure line from the bundle: message 1004 filled with message 1063
        // and the file-descriptor resource type. The check therefore does not depend on the
        // wording.
        MessageBundle msgs = new MessageBundle();
        String failed = msgs.getMessage("1004", false, new String[]{
            msgs.getMessage("1063", false), ReportUtil.RESOURCE_TYPE_FD});
        assertTrue(out.contains(failed), out);
        // No word of four digits starting with 10 may appear, so IDs such as 1004 or 1063 must not
        // be printed in place of their text.
        assertFalse(out.matches("(?s).*\\b10\\d\\d\\b.*"), out);
    }
}
