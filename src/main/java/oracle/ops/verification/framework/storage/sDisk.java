package oracle.ops.verification.framework.storage;

import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

/**
 * This class is a representation of a shared
 * disk on the windoze system.
 * 
 * <br>
 * <b>Package:</b> oracle.ops.verification.framework.storage <br>
 * 
 */
class sDisk extends StorageInfo implements StorageConstants {
    
    /*
     * Device Name a NT machine
     */
    private String m_devName = null;
    
    /**
     * Signature for the disk.
     */
    private String m_signature = null;
    
    /**
     * The list of partitions for this disk.
     */
    private Vector m_partitionList = null;
    
    /**
     * The partitions of this disk keyed by partition number.
     */
    private Hashtable m_partitionTable = new Hashtable();
    
    
    
    /**
     * Disk constructor
     * @param devName device name to be associated with this disk.
     * @param node node this disk belongs to
     * @param signature signature of this disk
     */
    sDisk(String devName, String node, String signature) {
        // Type 1 is the storage type that sStorageUtil.getTypeStr names "Disk".
        super(devName, node, 1);
        m_partitionList = new Vector();
        m_devName = devName;
        m_signature = signature;
    }
    
    
    
    
    /**
     * Get the signature of this disk.
     * @return the signature of this disk.
     *@see StorageInfo#getSignature()
     */
    @Override
    public String getSignature()
    {
        return m_signature;
    }
    
    /**
     * Get the device name of this disk.
     * @return the devicename of this disk.
     */
    public String getDevName()
    {
        return m_devName;
    }
    
    
    /**
     * windows path of the disk
     *@see StorageInfo#getName()
     */
    @Override
    public String getName()
    {
        // Example: device name "2" gives \Device\Harddisk2.
        return "\\Device\\Harddisk" + this.m_devName;
    }
    
    
    /**
     * Adds the specified partition to the disk partition table.
     * @param  part partition to add
     * @exception StorageException throws a storage exception
     * if the parittion already exists
     */
    protected void addPartition(sPartition part)
        throws StorageException
    {
        String partNum = part.getPartitionNumber();
        // Partition numbers must be unique per disk. The table and the list are always updated
        // together: the list keeps insertion order and the table gives lookup by number. A null
        // number makes Hashtable throw NullPointerException.
        if (null != m_partitionTable.get(partNum)) {
            Trace.out("Already added PartNum " + partNum + 
                          " to " + this);
            throw new StorageException();
        }
        
        m_partitionTable.put(partNum, part);
        m_partitionList.add(part);
    }
    
    /**
     * Retrieves all the partitions of this disk.
     * @return a copy of the partition list of this disk.
     */
    protected Vector getPartitionList()
    {
        // The copy is shallow, so callers can change the returned list without affecting the disk,
        // but the partition objects themselves are shared.
        return (Vector)m_partitionList.clone();
    }
    
    /**
     * Retrieve the appropriate partition.
     * @param  partNum partition number
     * @return the partition as identified by the partition number
     */
    protected sPartition getPartition(String partNum)
    {
        return (sPartition)m_partitionTable.get(partNum);
    }

    /**
     * Overridden method to return more appropriate debug string.
     * @return String
     */
    @Override
    public String toString()
    {
        return m_node + ":" + m_devName;
    }
    
} // eof sDisk
