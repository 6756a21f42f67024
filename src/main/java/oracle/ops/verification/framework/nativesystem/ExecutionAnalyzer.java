package oracle.ops.verification.framework.nativesystem;

import oracle.ops.verification.framework.engine.Result;

/**
 * Analyzes the output of exectask for each verification task, and sets the
 * status and result info of the task's Result.
 * getInstance() hands out the analyzer of this platform.
 */
public abstract class ExecutionAnalyzer {

    /**
     * @return the execution analyzer of this platform
     */
    public static ExecutionAnalyzer getInstance() {
        return new sExecutionAnalyzer();
    }

    public abstract boolean verifyMemory(String etoutput, long memReqd, Result result);

    public abstract boolean verifyOSVersion(String etoutput, String osver, Result result);

    public abstract boolean verifyFileInSysPath(String etoutput, String pathName, Result result);

    public abstract boolean verifyFileExists(String etoutput, String pathName, Result result);

    public abstract boolean verifyFileVersion(String etoutput, String pathName,
                                              String desiredVersion, Result result);

    public abstract boolean verifySwapSpace(String etoutput, long swReqd, Result result);

    public abstract boolean verifySysParam(String etoutput, String param, Result result);

    public abstract boolean verifyOSPatch(String etoutput, String reqdPack, Result result);

    public abstract boolean verifyArchitecture(String etoutput, String archVal, Result result);

    public abstract boolean verifyDaemonLiveliness(String etoutput, String dmnname, Result result);

    public abstract boolean pickRunExeOutput(String etoutput, Result result);
}
