package oracle.ops.verification.framework.engine;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

/**
 * The result of a verification on one node.
 * Status: 1 passed, 2 error, 3 check failed.
 */
public class Result {

    private int m_status = 0;

    /**
     * values found by the verification
     */
    private Vector m_resultInfoSet = new Vector();

    public int getStatus() {
        return m_status;
    }

    public void setStatus(int status) {
        m_status = status;
    }

    public void addTraceInfo(String info) {
        Trace.out(info);
    }

    public void addErrorInfo(String info) {
        Trace.out("ERROR: " + info);
    }

    public void addResultInfo(Object info) {
        m_resultInfoSet.add(info);
    }

    public Vector getResultInfoSet() {
        return m_resultInfoSet;
    }
}
