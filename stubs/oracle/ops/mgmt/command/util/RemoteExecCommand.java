/*
 * STAND-IN: replaces the management layer's remote execution on a cluster
 * node, which is not part of this project. The command runs on this machine
 * in place of the node, with the node's name in the environment variable
 * NODE, and what it printed on standard output is kept.
 */
package oracle.ops.mgmt.command.util;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;

public class RemoteExecCommand {

    /**
     * node the command runs on
     */
    protected String m_node;

    private String[] m_command;

    private String[] m_env;

    private String m_output = null;

    /**
     * @param node node to run the command on
     * @param command the program and its arguments
     * @param env NAME=VALUE entries added to the environment, or null
     */
    public RemoteExecCommand(String node, String[] command, String[] env) {
        m_node = node;
        m_command = command;
        m_env = env;
    }

    /**
     * Runs the command.
     * @return true when the command ran and exited with 0
     */
    public boolean execute() {
        ProcessBuilder pb = new ProcessBuilder(m_command);
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.environment().put("NODE", m_node);
        for (int i = 0; m_env != null && i < m_env.length; i++) {
            int eq = m_env[i].indexOf('=');
            pb.environment().put(m_env[i].substring(0, eq), m_env[i].substring(eq + 1));
        }
        try {
            Process p = pb.start();
            m_output = new String(p.getInputStream().readAllBytes());
            return p.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            Trace.out("Command on node " + m_node + " did not run: " + e);
            return false;
        }
    }

    public String getNode() {
        return m_node;
    }

    /**
     * @return what the command printed, null if it did not run
     */
    public String getCommandOutput() {
        return m_output;
    }
}
