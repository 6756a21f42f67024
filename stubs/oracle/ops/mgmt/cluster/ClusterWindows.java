/*
 * STAND-IN: replaces the cluster layer's access to the Windows registry of
 * the local node, which is not part of this project. A registry value is
 * read from the system property named key + "\" + valueName.
 */
package oracle.ops.mgmt.cluster;

public class ClusterWindows {

    public ClusterWindows() {
    }

    /**
     * Reads a string value of a registry key on the local node.
     * @param key the registry key, e.g. HKEY_LOCAL_MACHINE\SOFTWARE\X
     * @param valueName the name of the value under the key
     * @return the value's data
     * @throws ClusterException if no such value is set
     */
    public String getRegStringDataOnNode(String key, String valueName)
        throws ClusterException
    {
        String data = System.getProperty(key + "\\" + valueName);
        if (data == null)
            throw new ClusterException("Registry value '" + valueName +
                                       "' of key '" + key + "' is not set");
        return data;
    }
}
