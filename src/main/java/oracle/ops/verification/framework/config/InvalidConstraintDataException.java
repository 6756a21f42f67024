package oracle.ops.verification.framework.config;

/**
 * Thrown when a constraint's data is not valid, or an invalid constraint is
 * used.
 */
public class InvalidConstraintDataException extends Exception {

    public InvalidConstraintDataException(String msg) {
        super(msg);
    }
}
