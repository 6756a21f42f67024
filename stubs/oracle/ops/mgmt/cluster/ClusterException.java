/*
 * STAND-IN: replaces the cluster layer's exception, which is not part of
 * this project.
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception {

    public ClusterException(String msg) {
        super(msg);
    }
}
