package oracle.ops.verification.framework.storage;

import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.util.MultiNodeException;

/**
 * <br>
 * <b>Package:</b> oracle.ops.verification.framework.storage <br>
 *
 * Runs the storage commands of this platform on nodes and hands their output
 * to the platform's parsers. These are the storage package's public calls.
 * A command that did not run is that node's failure and is not parsed; over
 * several nodes, the failed nodes end in a MultiNodeException after all nodes
 * were tried.
 */
public abstract class CommandHandler {

    /**
     * @return the command handler of this platform
     */
    public static CommandHandler getInstance() {
        return new sCommandHandler();
    }

    abstract StorageInfo parseTypeResult(VerificationCommand cmd, String path)
        throws StorageException;

    protected abstract RemoteExecCommand genInfoCmd(String node, int type)
        throws StorageException;

    protected abstract Vector parseInfoResult(RemoteExecCommand remCmd, int type)
        throws StorageException;

    abstract RemoteExecCommand genInfoCmd(String node, int type, String path)
        throws StorageException;

    protected abstract StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type,
                                                   String path)
        throws StorageException;

    /**
     * Discovers the storage of every discovery type on the nodes.
     * @param nodes node names
     * @return the StorageInfo found
     */
    public Vector discoverStorage(String[] nodes)
        throws StorageException, MultiNodeException
    {
        Vector found = new Vector();
        Hashtable failed = new Hashtable();
        int[] types = sStorageUtil.getDiscoveryTypes();
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < types.length; j++) {
                RemoteExecCommand cmd = genInfoCmd(nodes[i], types[j]);
                if (execute(cmd, failed))
                    found.addAll(parseInfoResult(cmd, types[j]));
            }
        }
        checkFailures(failed);
        return found;
    }

    /**
     * Gets the storage that a path names on a node.
     * @param node node name
     * @param path the path
     * @return the storage
     * @throws StorageException if the type cannot be determined
     */
    public StorageInfo getStorageType(String node, String path)
        throws StorageException
    {
        VerificationCommand cmd = new VerificationCommand(node,
            new String[]{"-getStInfo", "GET_TYPE", path}, null);
        if (!cmd.execute())
            throw new StorageException("7009");
        return parseTypeResult(cmd, path);
    }

    /**
     * Gets the storage of a type by its path on each node; nodes where it is
     * not found add nothing.
     * @param paths the path on each node
     * @param type storage type
     * @param nodes node names
     * @return the StorageInfo found
     */
    public Vector getStorageInfoByPath(String[] paths, int type, String[] nodes)
        throws StorageException, MultiNodeException
    {
        Vector found = new Vector();
        Hashtable failed = new Hashtable();
        for (int i = 0; i < nodes.length; i++) {
            RemoteExecCommand cmd = genInfoCmd(nodes[i], type, paths[i]);
            if (execute(cmd, failed)) {
                StorageInfo stInfo = parseInfoResult(cmd, type, paths[i]);
                if (stInfo != null)
                    found.add(stInfo);
            }
        }
        checkFailures(failed);
        return found;
    }

    /**
     * @return true if the storage is shared by all the nodes
     */
    public boolean isShared(StorageInfo stInfo, String[] nodes)
        throws StorageException, MultiNodeException
    {
        return sStrategyProvider.getSharedVerifyStrategy(stInfo.getType())
            .isShared(stInfo, nodes);
    }

    /**
     * Runs a command; a command that did not run is recorded as its node's
     * failure.
     * @return true if the command ran
     */
    private boolean execute(RemoteExecCommand cmd, Hashtable failed) {
        if (cmd.execute())
            return true;
        Trace.out("_st_:command failed on node " + cmd.getNode());
        failed.put(cmd.getNode(), new StorageException("7002"));
        return false;
    }

    private void checkFailures(Hashtable failed) throws MultiNodeException {
        if (!failed.isEmpty())
            throw new MultiNodeException(failed);
    }
}
