package oracle.ops.verification.framework.storage;

/**
 * Constants of the storage package.
 */
public interface StorageConstants {
}
