package oracle.ops.verification.framework.util;

/**
 * Thrown when the inventory location or its file cannot be found.
 */
public class InvalidOUIInventoryDataException extends Exception {

    public InvalidOUIInventoryDataException(String msg) {
        super(msg);
    }
}
