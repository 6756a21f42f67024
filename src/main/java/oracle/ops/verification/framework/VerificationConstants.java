package oracle.ops.verification.framework;

import java.io.File;

/**
 * Constants shared by the verification framework.
 */
public interface VerificationConstants {

    /**
     * separator between the names of a file path
     */
    String FILE_SEPARATOR = File.separator;
}
