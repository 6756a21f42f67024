package oracle.ops.verification.framework.storage;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

/**
 * 
 * This class is used to verify the disks on NT are shared.
 * This is done by using the disk signatured.
 * 
 * <br>
 * <b>Package:</b> oracle.ops.verification.framework.storage <br>
 * 
 */
public class sDiskSharedVerifyStrategy 
    extends SharedVerifyStrategy
    implements StorageConstants {
    /**
     * Type of the strategy supported.
     */
    int m_type = 1;
    
    
    /**
     * Determines if the disk is shared or accessible on all the nodes.
     * The signatures is used to do this.  Because the signatures must
     * be the same in order for the disk to be accessible on all the nodes.
     *@param stInfo The storage info for which we want to know the strategy
     * for determiing sharedhood
     *@param nodeList the nodes that we would like to check
     *@return boolean whether the disk is shared or not
     * @exception StorageException storate exception
     *@exception MultiNodeException multi node exception
     *@see SharedVerifyStrategy#isShared(StorageInfo, String[])
     */
    @Override
    protected boolean isShared(StorageInfo stInfo, String[] nodeList)
        throws StorageException, 
          MultiNodeException
    {
        
        boolean retVal = false;
        int numNodes = 0;
        
        String sign = stInfo.getSignature(); // signature of the disk
        String[] signList = new String[nodeList.length];
        
        
        
        Vector stList = null;
        Vector superSet = null;
        Enumeration e = null;
        SharedStorageSet sharedSet = null;
        
        // make a list of same signatures
        for(int i=0; i < nodeList.length; ++i ) {
	    // Every node is queried with the same signature, because the disk is shared only if the
	    // same signature is seen on each node.
	    signList[i] = sign;
	}
        
        // get all the Disk matching the path
        stList = getStorageInfoByPath(signList, m_type, nodeList);
        Trace.out("Number of storages returned by getStorageInfoByPath: " 
                    +stList.size() );
        
 
	if (stList.size() > 0) {
	    
            SharedStrategy strategy = new SharedStrategy();
            
            // We found the storage on at least one node.
            // Now just find out if all these nodes are 
            // in the same shared groups or not
            
            // Making a superset and then taking union of all
            // the input nodes.
            
            superSet = new Vector();
            
            // findShared fills superSet with groups of storage that are shared between nodes.
            strategy.findShared(stList, superSet );
            
            // if a superset is found take the number of nodes
            // and compare with the size of the nodes in the input
            // Both should match.
            
            
            e = superSet.elements();
            
            // Only the first group's node count is read. With an empty superSet numNodes stays 0,
            // so allNodesIn is false for any non-empty nodeList.
            if ( e.hasMoreElements() ) {
                sharedSet = (SharedStorageSet) e.nextElement();
                numNodes = sharedSet.getNumNodes();
            }
            
            // Exactly one shared group
            boolean oneSharedSet = ( 1 == superSet.size() );
            
            // Nodes Inclusion
            boolean allNodesIn = (nodeList.length == numNodes);
            
            // Example: with 3 nodes, a single group spanning 3 nodes is shared, while groups
            // {n1,n2} and {n3} are not.
            retVal = oneSharedSet && allNodesIn;
            
            if (!retVal) { 
            Trace.out("number of shared groups: " + superSet.size() );
	}
            
        } else { // We did not find the Storage on any node
            
            Trace.out("No instances found, storage: " 
                          + stInfo.getName() );
        }
        // This is false whenever the signature was found on no node.
        return retVal;
    }  // eof isShared
    
}
