package oracle.ops.verification.util;

import java.util.Hashtable;

/**
 * Thrown when a command failed on some of the nodes it ran on. Holds each
 * such node with its exception.
 */
public class MultiNodeException extends Exception {

    /**
     * node name -> Exception
     */
    private Hashtable m_nodeExceptions;

    /**
     * @param nodeExceptions node name -> the exception on that node
     */
    public MultiNodeException(Hashtable nodeExceptions) {
        super("Failed on nodes: " + nodeExceptions.keySet());
        m_nodeExceptions = nodeExceptions;
    }

    /**
     * @return node name -> the exception on that node
     */
    public Hashtable getNodeExceptions() {
        return m_nodeExceptions;
    }
}
