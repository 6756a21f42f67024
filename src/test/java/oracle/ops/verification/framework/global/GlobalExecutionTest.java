/*
 * Runs a shell command on two node names through GlobalExecution.runExeWithOutput and checks each
 * node's Result and the ResultSet's overall status. The second test points the
 * verification.exectask property at a path that does not exist and restores it afterwards. It
 * expects every node to end with status 2 and the set to report a failure.
 */
package oracle.ops.verification.framework.global;

import static org.junit.jupiter.api.Assertions.*;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;

import org.junit.jupiter.api.Test;

class GlobalExecutionTest {

    private static final String[] NODES = {"node1", "node2"};

    @Test
    void runExeWithOutputOnNodes() {
        ResultSet rs = new ResultSet();
        // Each node gets status 1, and its output lines "one" and "two" arrive as one String[] in
        // the first result-info entry.
        new GlobalExecution().runExeWithOutput(NODES, "echo one; echo two", rs);
        for (String node : NODES) {
            Result r = (Result) rs.getResultTable().get(node);
            assertEquals(1, r.getStatus());
            assertArrayEquals(new String[]{"one", "two"},
                              (String[]) r.getResultInfoSet().firstElement());
        }
        assertEquals(1, rs.getStatus());
    }

    @Test
    void missingExectaskFailsEachNode() {
        String exectask = System.getProperty("verification.exectask");
        System.setProperty("verification.exectask", "/nonexistent/exectask");
        ResultSet rs = new ResultSet();
        try {
            new GlobalExecution().runExeWithOutput(NODES, "echo one", rs);
        } finally {
            System.setProperty("verification.exectask", exectask);
        }
        for (String node : NODES)
            assertEquals(2, ((Result) rs.getResultTable().get(node)).getStatus());
        assertTrue(rs.anyFailure());
    }
}
