package oracle.ops.verification.framework.storage;

import java.net.UnknownHostException;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Storage type helpers for this platform.
 * 
 * Package:		oracle.ops.verification.framework.storage
 * 
 */
public class sStorageUtil implements StorageConstants {
    
    /**
     * The host name is cached on first success. A failed lookup leaves it null, so the next call
     * tries again.
     */
    private static String m_localHost = null;
    
    
    
    /**
	 * Convenience method for other classes to determine whether a storage type
	 * is valid
	 * 
	 * @param type
	 *            Type of storage to check
	 */
    public boolean isTypeValid(int type) {
        // Any positive value counts as valid, including ones getTypeStr reports as "Unknown".
        return (type > 0);
    }
    
    
    // storage types supported for discovery
    private static final int[] m_ValidDiscoveryTypes = {1};


    //Can check on shared disk
    private static final int[] m_ShareCheckTypes = {1};

    /**
     * Returns the static array of valida storage types for discovery
     */
    public static int[] getDiscoveryTypes()
    {
	// The array itself is returned, so changes made by a caller are seen by every later caller.
	return m_ValidDiscoveryTypes;
    }
    

    
    /**
     * Returns a <code>String</code> representing a storage type int.  Not
     * guaranteed to find such a type.
     *
     *@param  storageType  the int representing the type we would like a 
     *                     string for 
     *
     *@return              the string representing the type passed in
     */
    public static String getTypeStr(int storageType)
    { 
	switch(storageType) {
	    case 1:
		return "Disk";
	    case 2:
		return "NFS";
	    case 3:
		return "Vx Disk Group";
	    case 4:
		return "Vx Volume";
	    case 5:
		return "File System";
            case 6:
                return "Disk Partition";
	    default:
		return "Unknown";
	}
    }
    
    
    /**
     * Get the int that represents this string.
     * 
     * @param str
     *            String
     * @return the storage type
     * @throws StorageException
     *             StorageException
     */
    public static int getTypeByStr(String str) throws StorageException
    {
        int type = -1;

        // Matching is exact and case-sensitive, e.g. "Disk" throws. A null str throws
        // NullPointerException.
        if (str.equals("FS")) {
            type = 5;
        } else if (str.equals("DISK")) { // Disk...
            type = 1;
        } else if (str.equals("VXVOLUME")) {// Volume...
            type = 4;
        } else {
            Trace.out("_st_:String " + str + " is not a " +
                    "recognized type.");
            throw new StorageException();
        }

        return type;
    } // eof getTypeByStr

    /**
     * Retrieve localhost
     * @return localhost
     * @throws StorageException
     *             error
     */
    protected static String getLocalHost() throws StorageException
    {
        if (null == m_localHost) {
            try {
                m_localHost = VerificationUtil.getLocalHost();
            } catch (UnknownHostException e) {
                throw new StorageException("7007", e);
            }
        }
        return m_localHost;
    } // getLocalHost
} // eof sStorageUtil
