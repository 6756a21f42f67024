package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.util.GenericUtil;
import oracle.ops.verification.util.ParsingException;

/**
 * <br>
 * <b>Package:</b> oracle.ops.verification.framework.storage <br>
 * 
 * sCommandHandler is the main workhorse that
 * executes commands and gets the relevant info. <br> 
 */
class sCommandHandler extends CommandHandler {

    /**
     * Gets the type respons.
     * @param cmd Command
     * @param path Path
     * @return StorageInfo
     * @throws StorageException     StorageException
     */
    @Override
    StorageInfo parseTypeResult(VerificationCommand cmd, String path)
        throws StorageException
    {
        StorageInfo stInfo = null;
        // A non-zero verification code is rejected before the output is read.
        if (0 != cmd.getVfyCode()) {
                // type is not a type and outputs are junk
            throw new StorageException("7009");
        }

        
       // result is null if and only if remote command fails
        String storageStr = cmd.getOutput();
        if (null == storageStr) {
            Trace.out("output is null");
            throw new StorageException("7009");
        }

        // This catch also wraps the StorageException thrown by the default branch and by
        // parseTypeResultDisk, so callers always see code "7009" from this method.
        try{
            // STTYPE is read from the output as returned, not upper-cased, so its key and value
            // must already be upper case to match.
            String typeStr = GenericUtil.getValueByKey(storageStr, "STTYPE");
            // getTypeByStr throws for unknown strings. "FS" and "VXVOLUME" map to 5 and 4, which
            // reach the default branch, so only "DISK" succeeds.
            int type = sStorageUtil.getTypeByStr(typeStr);
            
            switch (type) {
            case 1:
                stInfo = parseTypeResultDisk(cmd, path);
                Trace.out("_st_:type is --> " + stInfo);
                break;
            default:
                Trace.out("Unsupported storage type " + 
                              sStorageUtil.getTypeStr(type));
                throw new StorageException();
            }
        } catch (Exception e) {
            Trace.out("_st_:parsing gettype failed.");
            throw new StorageException("7009", e);
        }
            
        return stInfo;
    } // eof parseTypeResult


    /**
     * Parses the type result of a disk and creates the disk from
     * its number, node and signature.
     *
     * @param cmd Command
     * @param path Path
     * @return StorageInfo
     * @throws StorageException
     */
    StorageInfo parseTypeResultDisk(VerificationCommand cmd, String path)
        throws StorageException
    {
        sDisk disk = null;
        
        
        String output = cmd.getOutput();

        if (null == output) {
            throw new StorageException("7009");
        }
        // The output is upper-cased so the key lookups below match. The signature value is
        // upper-cased as well.
        output = output.toUpperCase();
        
        try{
            int diskNum = -1;
            String signature = null;        // disk signature
            
            diskNum = GenericUtil.getIntValueByKey(output, "DISKNUMBER");
            signature = GenericUtil.getValueByKey(output, "DRIVESIGNATURE");
            
                // equality by (name,signature,node)
            disk = new sDisk(String.valueOf(diskNum), cmd.getNode(), signature);
            Trace.out("_storage_ typeResult disk" + disk);


            return disk;
        } catch (Exception e) {
            throw new StorageException(e);
        }

    } // eof parseTypeResultDisk

    /*======================================
      Second Stage:
      Info Commands
    ======================================*/
    
    // Generates the discovery command for the given storage type.
    @Override
    protected RemoteExecCommand genInfoCmd(String node, int type)
        throws StorageException
    {

        // Only type 1 (Disk) has a discovery command. Every other type throws.
        switch (type) {
        case 1:
            return genDiskDiscoveryCmd(node);
        default:
            Trace.out("_st_:genInfoCmd: Can't handle " +
                          sStorageUtil.getTypeStr(type));
            throw new StorageException();
        }
    } // eof genInfoCmd

    
    /**
     * Gets the result of the passed in command.
     *@see CommandHandler#parseInfoResult(oracle.ops.mgmt.command.util.RemoteExecCommand, int)
     *
     *@param  remCmd       the remote execution command to be analyzed
     *
     *@param  type         the type of output
     *
     *@return              a <code>Vector</code> of StorageInfo objects as produced
     *     from the passed in output
     *
     *@exception  StorageException Thrown if a parsing error occurs
     */
    @Override
    protected Vector parseInfoResult(RemoteExecCommand remCmd, int type)
        throws StorageException
    {
        Vector retVector = new Vector();
        switch (type) {
            
        case 1:
            parseDiskDiscoveryCmd(remCmd, retVector);
            return retVector;
        
        default: // throw an exception ...dont know how to handle this storage
            // type
            Trace.out("_st_:parseInfoResult: Can't handle " +
                          sStorageUtil.getTypeStr(type));
            throw new StorageException();
      }
    } // eof parseInfoResult

    
    /**
     * Disk discovery command generator.
     * @param node Node
     * @return RemoteExecCommand
     */
    RemoteExecCommand genDiskDiscoveryCmd(String node)
    {
      String[] args = {"-getstinfo", "DISK"};
      return new VerificationCommand(node, args, null);

    } // eof genDiskDiscoveryCmd
    
    
    
    /**
     * -Fill up the container (answers) with all the result collected so far.
     * Just use parseDisk/ parsePartition.
     *@param cmd    the remote execution command that needs to be paresed
     *@param diskList    The <code>Vector</code> to fill with StorageInfo objects
     * containing the info.
     * @exception StorageException     Error
     */
    void parseDiskDiscoveryCmd(RemoteExecCommand cmd, 
                               Vector diskList)
        throws StorageException {
        int numDisks = 0; // number of disks as indicated by the command
        int realNumDisks = 0; // number of disks as determined by this method
        String output = null;
        String node = cmd.getNode();
        int diskIndex = 0; // keep track of position in string
        sDisk disk = null;
        Vector diskStrList = null;
        String diskStr = null;
        Iterator diskStrIter = null;
        
        // first we must go through and parse the string
        // creating disks with partitions and adding them all
        // to the container.
        // the output is expected to have all the disks and their partitions
        
        try {
            // the output is null when the remote command failed
            output = ((VerificationCommand)cmd).getOutput().toUpperCase();
            
            // first get the number of disks
            numDisks = GenericUtil.getIntValueByKey(output, "NUMDISKS");
            
            // Each DISKBEGIN...DISKEND block describes one disk together with its
            // VOLUMEBEGIN...VOLUMEEND partitions.
            diskStrList = GenericUtil.getAllStrByTags(output, "DISKBEGIN", "DISKEND");
            diskStrIter = diskStrList.iterator();
            
            while (diskStrIter.hasNext()) {
                diskStr = (String) diskStrIter.next();
                
                disk = parseDisk(diskStr, node);
                diskList.add(disk);
                realNumDisks = realNumDisks + 1;
                Trace.out("_storage_ added disk" + disk);
            } // eof while diskStrIter.hasNext ; end of going through disks
            
        } catch (ParsingException pe) {
            throw new StorageException("7002", pe);
        } catch (Exception e) {
            // Any failure, including a StorageException from parseDisk, is rewrapped as "7002".
            throw new StorageException("7002", e);
        }
        // sanity check
        if (realNumDisks != numDisks) {
            Trace.out("_storage_: <<<Problem getting diskInfo>>> " +
                          "\nnumDisks: " + numDisks + 
                          " | numRealDisks:" +
                          realNumDisks + "\n output: \n" +
                          output);
            throw new StorageException("7002");
        }
    } // eof parseDiskDiscoveryCmd

    
    /**
     * Parses the string and creates the relevant Diskobject.
     * @param node Node
     * @param fmtdStr formatted string describing the disk
     * @return sDisk
     * @throws StorageException     StorageException
     */
    protected sDisk parseDisk(String fmtdStr, String node)
        throws StorageException
    {
        sDisk disk = null;
        
        int diskNum = -1;
        String signature = null; // disk signature
        
        int numParts = -1;
        Vector partStrList = null;
        Iterator partStrIter = null;
        
        sPartition part = null;
        
        
        try {
            // the below pieces of info are just for disk
            diskNum = GenericUtil.getIntValueByKey(fmtdStr, "DISKNUMBER");
            signature = GenericUtil.getValueByKey(fmtdStr, "DRIVESIGNATURE");
            // NUMPARTS must be present and parse as an int, or the whole disk is rejected.
            numParts = GenericUtil.getIntValueByKey(fmtdStr, "NUMPARTS");
            partStrList = GenericUtil.getAllStrByTags(fmtdStr, "VOLUMEBEGIN", 
                                                      "VOLUMEEND");
        } catch (ParsingException pe) {
            throw new StorageException("7002", pe);
        } catch (Exception e) {
            throw new StorageException("7002", e);
        }
        disk = new sDisk(String.valueOf(diskNum), node, signature);
            // now go through the seperate strings
        partStrIter = partStrList.iterator();
        while (partStrIter.hasNext()) {
            // Exceptions from parsePart and addPartition are thrown outside the try and pass
            // through unwrapped. A repeated partition number throws from addPartition.
            part = parsePart((String) partStrIter.next(), disk);
                // add part to disk
            disk.addPartition(part);
            Trace.out("added part " + part);
        }
        
        return disk;
    } // eof parseDisk
    
    
    /**
     * <pre>
     * lets us create a partition after parsing the string.
     * Note the partition object is part of the disk.
     * </pre>
     *@param fmtdStr the formatted string that we are parusing
     *@param disk the partitions disk
     *@return the partition that we create
     *@exception StorageException Thrown if the string is poorly formatted
     */
    protected sPartition parsePart(String fmtdStr,
                                  sDisk disk)
            throws StorageException
    {
        String partNum = null;
        String vlr = null;
        String fileSystem = null;
        sPartition part = null;
        
        try {
            // the below 3 pieces of info are just for the partition
            partNum = GenericUtil.getValueByKey(fmtdStr, "PARTITIONNUMBER");
            fileSystem = GenericUtil.getValueByKey(fmtdStr, "FILESYSTEM");
            vlr = GenericUtil.getValueByKey(fmtdStr, "VLR");
            
            if(null == vlr) {
                    // No vlr reported; build it from the disk and
                    // partition numbers.
                    
                Trace.out("WARNING: vlr is null. PartNum: " + partNum + 
                              "|FS: " + fileSystem);
                // Example: disk device name "2" and partition "1" give
                // \Device\Harddisk2\Partition1, which is the disk's getName() plus the partition
                // suffix.
                vlr = "\\Device\\Harddisk" + disk.getDevName() + "\\Partition" + partNum;
            }
            
            // "RAW" is matched case-insensitively. Any other file system, including null, gives an
            // sFSPartition.
            if ("RAW".equalsIgnoreCase(fileSystem)) {
                part = new sRawPartition(disk, partNum, vlr);
            } else {
                part = new sFSPartition(disk, partNum, fileSystem, vlr);
            }
            
        } catch (ParsingException pe) {
            throw new StorageException("7002", pe);
        } catch (Exception e) {
            throw new StorageException("7002", e);
        }
        
        return part;
    } // eof parsePart
    
    /*============================
      Second Stage:
      Single Device Commands
      ============================*/
    
    /**
     * This provides a method for generating the single device commands
     * which are the only in 1 command per element type.
     *
     *@param  node      the node to run the command on
     *
     *@param  type      the type of the storage that we need to verify
     *
     *@param  path      the path that is associated with the storage
     *
     *@return           the relevant command to execute
     *
     *@exception  StorageException  thrown if command not supported
     */
    @Override
    RemoteExecCommand genInfoCmd(String node, int type, String path)
        throws StorageException
    {
        switch ( type )
        {
        case 1:
            // For disks the path argument is the disk signature.
            return getDiskBySignatureCmd(node, path);
        default: // throw an exception: don't know how to handle this storage
             Trace.out("_st_:Don't know how to handle storage type " + sStorageUtil.getTypeStr(type));
             throw new StorageException();
        } 
        
    }
    
    
    /**
     * This provides a method to parse the result of the commands
     * which are the only in 1 command per element type.
     *
     *@param  remCmd    the command to process for results
     *
     *@param  type      the type of the storage to determine the cmd type
     *                  from
     *
     *@param  path      the path of the storage.  this is the only parameter
     *                  that is not returned in the output of the commands
     *
     *@return           the storageinfo found in the results
     *
     *@exception  StorageException Thrown if command not supported
     */
    @Override
    protected StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path)
        throws StorageException
    {
        switch (type) {
        case 1:
            // The path is not used. The node comes from the command that was run.
            return parseDiskBySignatureCmd(remCmd.getNode(), remCmd);
        default: // throw an exception ...dont know how to handle this storage
            Trace.out("_st_:parseInfoResult: Can't handle " +
                          sStorageUtil.getTypeStr(type));
            throw new StorageException();
        }
    }
    
    
    /**
     * Within this method the command associated with getting the 
     * disk with the given signature is provided.
     *
     *@param  node  the node that we would like to execute this command on
     *
     *@param  signature  the disk signature used to identify the
     *              resource to get info on
     *
     *@return       the command to get association
     */
    VerificationCommand getDiskBySignatureCmd(String node, String signature)
    {
      String[] args = {"-getStInfo", "GET_DISK_BY_SIGNATURE", signature};
      return new VerificationCommand(node, args, null);

    } // eof getDiskBySignatureCmd
    
    
    
    /**
     * Retrieve the result of this command by parsing the output.
     *
     *@param  node  the node this storage resides on, should match the
     *              node the command was executed on
     *@param  remCmd the command to process for the result
     *@return existing the storageinfo then the disk is returned
     * if the disk does not exist then return null
     * Other wise all kinds of exceptions get thrown
     */
    sDisk parseDiskBySignatureCmd(String node, RemoteExecCommand remCmd)
        throws StorageException {
        
        String output = null;
        sDisk disk = null;
        int vfyCode = 0; // possible return codes
        VerificationCommand vfyCmd = (VerificationCommand)remCmd;
        
        vfyCode = vfyCmd.getVfyCode();
        
        // Code 10011 means no disk has this signature. The caller gets null instead of an
        // exception and must check for it.
        if(10011 == vfyCode) { // implying that the disk does not exist
            return null;
        }
        
        // Other wise continue
        if(0 != vfyCode) {
            // Any other non-zero code is an error, and the output is not parsed.
            throw new StorageException("7002");
        }
        
        try {
            output = vfyCmd.getOutput();
            // Unlike discovery, this output is not upper-cased, so its keys must already be upper
            // case for parseDisk to find them.
            disk = parseDisk(output, node);
            
        } catch (Exception e) {
            throw new StorageException("7002", e);
        }
        
        return disk;
    } // eof parseDiskBySignatureCmd
    
}
