package oracle.ops.verification.framework.storage;

/**
 * Disks on this platform are the same disk when their signatures are the
 * same, whatever number each node gives the disk.
 */
class sDiskSharedStrategy extends SharedStrategy {

    @Override
    protected boolean isSameStorage(StorageInfo a, StorageInfo b) {
        return a.getSignature().equals(b.getSignature());
    }
}
