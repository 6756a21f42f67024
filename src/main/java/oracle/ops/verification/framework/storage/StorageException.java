package oracle.ops.verification.framework.storage;

import oracle.ops.verification.framework.util.MessageBundle;

/**
 * Thrown when storage information cannot be had. An id names the message
 * text.
 */
public class StorageException extends Exception {

    private static MessageBundle s_msgBundle = new MessageBundle();

    public StorageException() {
        super();
    }

    /**
     * @param id message id
     */
    public StorageException(String id) {
        super(s_msgBundle.getMessage(id, false));
    }

    /**
     * @param id message id
     * @param cause the cause
     */
    public StorageException(String id, Throwable cause) {
        super(s_msgBundle.getMessage(id, false), cause);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }
}
