/*
 * STAND-IN: replaces the management layer's tracing facility, which is not
 * part of this project. Traces to standard error when the system property
 * "verification.trace" is "true".
 */
package oracle.ops.mgmt.trace;

public class Trace {

    /**
     * Tells whether tracing is on.
     * @return true when the system property verification.trace is "true"
     */
    public static boolean isTraceEnabled() {
        return Boolean.getBoolean("verification.trace");
    }

    /**
     * Writes one trace line when tracing is on.
     * @param msg the line to trace
     */
    public static void out(String msg) {
        if (isTraceEnabled())
            System.err.println("[trace] " + msg);
    }
}
