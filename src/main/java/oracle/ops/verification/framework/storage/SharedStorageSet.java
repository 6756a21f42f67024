package oracle.ops.verification.framework.storage;

import java.util.HashSet;
import java.util.Vector;

/**
 * The instances of one physical storage as found on the nodes.
 */
class SharedStorageSet {

    private Vector m_members = new Vector();

    void add(StorageInfo stInfo) {
        m_members.add(stInfo);
    }

    /**
     * @return the first instance added
     */
    StorageInfo first() {
        return (StorageInfo) m_members.firstElement();
    }

    /**
     * @return the number of distinct nodes the storage was found on
     */
    int getNumNodes() {
        HashSet nodes = new HashSet();
        for (int i = 0; i < m_members.size(); i++)
            nodes.add(((StorageInfo) m_members.get(i)).getNode());
        return nodes.size();
    }
}
