package oracle.ops.verification.framework.global;

import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.nativesystem.ExecutionAnalyzer;

/**
 * Runs verification tasks on nodes.
 */
public class GlobalExecution {

    /**
     * Runs a command on every node through exectask, and adds each node's
     * Result, with the command's output lines as its first result info.
     * @param nodes node names
     * @param cmd the command
     * @param rset ResultSet that receives each node's Result
     */
    public void runExeWithOutput(String[] nodes, String cmd, ResultSet rset) {
        ExecutionAnalyzer analyzer = ExecutionAnalyzer.getInstance();
        for (int i = 0; i < nodes.length; i++) {
            VerificationCommand vcmd =
                new VerificationCommand(nodes[i], new String[]{"-runexe", cmd}, null);
            vcmd.execute();
            Result result = new Result();
            analyzer.pickRunExeOutput(vcmd.getCommandOutput(), result);
            rset.addResult(nodes[i], result);
        }
    }
}
