package oracle.ops.verification.util;

/**
 * Thrown when a string does not hold what it is parsed for.
 */
public class ParsingException extends Exception {

    public ParsingException(String msg) {
        super(msg);
    }
}
