package oracle.ops.verification.framework.util;

/**
 * Thrown when the execution environment cannot be determined.
 */
public class InvalidEnvironmentException extends Exception {
}
