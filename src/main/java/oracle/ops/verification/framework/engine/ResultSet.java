package oracle.ops.verification.framework.engine;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The results of a verification on a set of nodes, and its overall status:
 * 1 when every node passed, else 2 when a node had an error, else 3.
 */
public class ResultSet {

    /**
     * node name -> Result
     */
    private Hashtable m_resultTable = new Hashtable();

    private int m_status = 0;

    public Hashtable getResultTable() {
        return m_resultTable;
    }

    public void addResult(String node, Result result) {
        m_resultTable.put(node, result);
        setStatus();
    }

    /**
     * Sets the status of a node's result, creating the result if needed.
     */
    public void addResult(String node, int status) {
        Result result = (Result) m_resultTable.get(node);
        if (result == null)
            result = new Result();
        result.setStatus(status);
        addResult(node, result);
    }

    public void addResult(String[] nodes, int status) {
        for (int i = 0; i < nodes.length; i++)
            addResult(nodes[i], status);
    }

    /**
     * Recomputes the overall status from the nodes' statuses.
     */
    public void setStatus() {
        m_status = 1;
        Enumeration e = m_resultTable.elements();
        while (e.hasMoreElements()) {
            int status = ((Result) e.nextElement()).getStatus();
            if (status == 2)
                m_status = 2;
            else if (status != 1 && m_status == 1)
                m_status = 3;
        }
    }

    public int getStatus() {
        return m_status;
    }

    /**
     * @return true if any node did not pass
     */
    public boolean anyFailure() {
        Enumeration e = m_resultTable.elements();
        while (e.hasMoreElements()) {
            if (((Result) e.nextElement()).getStatus() != 1)
                return true;
        }
        return false;
    }

    /**
     * @return true if every node passed
     */
    public boolean allSuccess() {
        return !anyFailure();
    }
}
