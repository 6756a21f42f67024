package oracle.ops.verification.framework.storage;

/**
 * A storage as found on one node.
 * Types: 1 disk, 2 NFS, 3 Vx disk group, 4 Vx volume, 5 file system,
 * 6 disk partition.
 */
public class StorageInfo {

    private String m_name;

    /**
     * node the storage was found on
     */
    protected String m_node;

    private int m_type;

    /**
     * @param name name of the storage
     * @param node node the storage was found on
     * @param type storage type
     */
    public StorageInfo(String name, String node, int type) {
        m_name = name;
        m_node = node;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public String getNode() {
        return m_node;
    }

    public int getType() {
        return m_type;
    }

    /**
     * @return the storage's signature, null where it has none
     */
    public String getSignature() {
        return null;
    }
}
