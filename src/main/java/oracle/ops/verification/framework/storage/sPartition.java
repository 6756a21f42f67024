package oracle.ops.verification.framework.storage;

/**
 * A partition of a disk, named by its volume path.
 */
class sPartition extends StorageInfo implements StorageConstants {

    private String m_partNum;

    /**
     * @param disk the partition's disk
     * @param partNum partition number on the disk
     * @param vlr the partition's volume path
     */
    sPartition(sDisk disk, String partNum, String vlr) {
        // Type 6 is the storage type that sStorageUtil.getTypeStr names "Disk Partition".
        super(vlr, disk.getNode(), 6);
        m_partNum = partNum;
    }

    public String getPartitionNumber() {
        return m_partNum;
    }
}
