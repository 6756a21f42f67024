package oracle.ops.verification.framework.config;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * A constraint whose values can be compared across nodes.
 */
public interface PeerCompatible {

    /**
     * Compares the nodes' values with the reference node's.
     * @param nodeList String[]: array of node names
     * @param refNode reference node, or null to only retrieve the values
     * @param resultSet ResultSet that receives each node's result
     * @return true if all nodes are compatible
     * @throws InvalidConstraintDataException if this is an invalid constraint
     */
    boolean checkCompatibility(String[] nodeList, String refNode, ResultSet resultSet)
        throws InvalidConstraintDataException;

    /**
     * Reports the values retrieved on the nodes.
     */
    void reportCompatibility(ResultSet resultSet);

    /**
     * Reports the comparison with the reference node.
     */
    void reportCompatibility(String refNode, ResultSet resultSet);
}
