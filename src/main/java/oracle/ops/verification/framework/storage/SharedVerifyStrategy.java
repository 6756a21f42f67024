package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.verification.util.MultiNodeException;

/**
 * How a storage type is verified to be shared by nodes.
 */
public abstract class SharedVerifyStrategy {

    /**
     * @return true if the storage is shared by all the nodes
     */
    protected abstract boolean isShared(StorageInfo stInfo, String[] nodeList)
        throws StorageException, MultiNodeException;

    /**
     * Gets the storage of a type by its path on each node.
     * @see CommandHandler#getStorageInfoByPath(String[], int, String[])
     */
    protected Vector getStorageInfoByPath(String[] paths, int type, String[] nodes)
        throws StorageException, MultiNodeException
    {
        return CommandHandler.getInstance().getStorageInfoByPath(paths, type, nodes);
    }
}
