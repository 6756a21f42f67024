package oracle.ops.verification.framework.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Utilities of the verification framework, with the platform's own in
 * sVerificationUtil.
 * Reads the exectask output format:
 * &lt;EXEC_RESULT&gt;0&lt;/EXEC_RESULT&gt;&lt;VFY_RESULT&gt;code&lt;/VFY_RESULT&gt;&lt;VFY_VALUE&gt;text&lt;/VFY_VALUE&gt;
 */
public class VerificationUtil extends sVerificationUtil {

    /**
     * the group the verification runs as
     */
    private static String m_currentGroup = null;

    /**
     * Tells whether exectask and its task ran.
     * @param etoutput exectask output, may be null
     * @return true when EXEC_RESULT is 0
     */
    public static boolean fetchExecResult(String etoutput) {
        return "0".equals(fetchTag(etoutput, "EXEC_RESULT").trim());
    }

    /**
     * @param etoutput exectask output
     * @return the task's code, "" where absent
     */
    public static String fetchVerificationResult(String etoutput) {
        return fetchTag(etoutput, "VFY_RESULT");
    }

    /**
     * @param etoutput exectask output
     * @return the task's value, "" where absent
     */
    public static String fetchVerificationValue(String etoutput) {
        return fetchTag(etoutput, "VFY_VALUE");
    }

    /**
     * @return the text between &lt;tag&gt; and &lt;/tag&gt;, "" where absent
     */
    private static String fetchTag(String etoutput, String tag) {
        if (etoutput == null)
            return "";
        int begin = etoutput.indexOf("<" + tag + ">");
        int end = etoutput.indexOf("</" + tag + ">");
        if (begin < 0 || end < begin)
            return "";
        return etoutput.substring(begin + tag.length() + 2, end);
    }

    /**
     * Splits a string into its tokens.
     * @param str the string
     * @param delims the delimiter characters
     * @return the tokens
     */
    public static String[] getTokensAsArray(String str, String delims) {
        StringTokenizer st = new StringTokenizer(str, delims);
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++)
            tokens[i] = st.nextToken();
        return tokens;
    }

    public static void setCurrentGroup(String group) {
        m_currentGroup = group;
    }

    public static String getCurrentGroup() {
        return m_currentGroup;
    }

    /**
     * @return the name of the local host
     * @throws UnknownHostException if the local host cannot be resolved
     */
    public static String getLocalHost() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }
}
