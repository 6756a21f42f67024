package oracle.ops.verification.framework.storage;

import java.util.Vector;

/**
 * Groups the storage instances found on nodes by the physical storage they
 * are. Which instances are the same storage is the rule of the storage's type
 * (sStrategyProvider.getSharedStrategy); by default, the same name.
 */
class SharedStrategy implements StorageConstants {

    /**
     * Fills superSet with one SharedStorageSet per physical storage.
     * @param found StorageInfo instances found on the nodes
     * @param superSet the Vector to fill
     * @throws StorageException if a type has no rule
     */
    void findShared(Vector found, Vector superSet) throws StorageException {
        for (int i = 0; i < found.size(); i++) {
            StorageInfo stInfo = (StorageInfo) found.get(i);
            SharedStrategy rule = sStrategyProvider.getSharedStrategy(stInfo.getType());
            SharedStorageSet set = null;
            for (int j = 0; set == null && j < superSet.size(); j++) {
                SharedStorageSet s = (SharedStorageSet) superSet.get(j);
                if (rule.isSameStorage(s.first(), stInfo))
                    set = s;
            }
            if (set == null) {
                set = new SharedStorageSet();
                superSet.add(set);
            }
            set.add(stInfo);
        }
    }

    /**
     * @return true if the two instances are the same physical storage
     */
    protected boolean isSameStorage(StorageInfo a, StorageInfo b) {
        return a.getName().equals(b.getName());
    }
}
