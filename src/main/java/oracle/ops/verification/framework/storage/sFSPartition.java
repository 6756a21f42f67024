package oracle.ops.verification.framework.storage;

/**
 * A partition that holds a file system.
 */
class sFSPartition extends sPartition {

    private String m_fileSystem;

    sFSPartition(sDisk disk, String partNum, String fileSystem, String vlr) {
        super(disk, partNum, vlr);
        m_fileSystem = fileSystem;
    }
}
