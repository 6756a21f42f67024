/*
 * Maps a storage type code to a strategy object: code 1 yields the disk implementations of the
 * shared and shared-verify strategies, and any other code is traced and rejected with a
 * StorageException.
 */
package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.trace.Trace;

class sStrategyProvider implements StorageConstants {

    static SharedStrategy getSharedStrategy(int nType) throws StorageException {

        switch (nType) {
            case 1:
                return new sDiskSharedStrategy();

            // Every code other than 1, such as 2, ends here, and its type name is looked up only
            // for the trace line.
            default:
                Trace.out("genInfoCmd: Can't handle " +
                          sStorageUtil.getTypeStr(nType));
                throw new StorageException();
        }
    }

    static SharedVerifyStrategy getSharedVerifyStrategy(int nType) throws StorageException {

        switch (nType) {

            case 1:
                return new sDiskSharedVerifyStrategy();
            default:

                Trace.out("genInfoCmd: Can't handle " +
                          sStorageUtil.getTypeStr(nType));
                throw new StorageException();
        }
    }


}
