package oracle.ops.verification.framework.command;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs exectask with the given arguments on a node. The system property
 * verification.exectask names the exectask program (default: exectask).
 */
public class VerificationCommand extends RemoteExecCommand {

    /**
     * @param node node to run exectask on
     * @param args exectask's arguments
     * @param env NAME=VALUE entries added to the environment, or null
     */
    public VerificationCommand(String node, String[] args, String[] env) {
        super(node, exectaskCommand(args), env);
    }

    private static String[] exectaskCommand(String[] args) {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("verification.exectask", "exectask");
        System.arraycopy(args, 0, cmd, 1, args.length);
        return cmd;
    }

    /**
     * @return the task's VFY_RESULT code, -1 when the command did not run or
     * exectask failed
     */
    public int getVfyCode() {
        String out = getCommandOutput();
        if (!VerificationUtil.fetchExecResult(out))
            return -1;
        try {
            return Integer.parseInt(VerificationUtil.fetchVerificationResult(out).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return the task's VFY_VALUE text, null when the command failed
     */
    public String getOutput() {
        String out = getCommandOutput();
        if (!VerificationUtil.fetchExecResult(out))
            return null;
        return VerificationUtil.fetchVerificationValue(out);
    }
}
