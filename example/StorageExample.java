package oracle.ops.verification.framework.storage;

import java.util.Vector;

/**
 * Example: discovers the disks of the nodes named on the command line and
 * prints each disk with its node, signature and partitions, and whether it is
 * shared on all the nodes given. It sits in the storage package, as the
 * framework's storage callers do, to read a disk's partitions.
 */
public class StorageExample {

    public static void main(String[] nodes) throws Exception {
        CommandHandler handler = CommandHandler.getInstance();
        Vector disks = handler.discoverStorage(nodes);
        for (int i = 0; i < disks.size(); i++) {
            sDisk disk = (sDisk) disks.get(i);
            System.out.println(disk.getNode() + " " + disk.getName() + " signature " +
                disk.getSignature() + (handler.isShared(disk, nodes) ? " shared" : " not shared") +
                " on all nodes");
            Vector parts = disk.getPartitionList();
            for (int j = 0; j < parts.size(); j++) {
                sPartition part = (sPartition) parts.get(j);
                System.out.println("    partition " + part.getPartitionNumber() + " " +
                    part.getName() + (part instanceof sRawPartition ? " (raw)" : ""));
            }
        }
    }
}
