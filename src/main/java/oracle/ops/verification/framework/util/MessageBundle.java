package oracle.ops.verification.framework.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The framework's message texts, looked up by message id in the resource
 * oracle/ops/verification/framework/resources/Messages.properties.
 */
public class MessageBundle {

    private ResourceBundle m_bundle =
        ResourceBundle.getBundle("oracle.ops.verification.framework.resources.Messages");

    /**
     * @param id message id
     * @param withId true to put the id in front of the text
     * @return the text of the message
     */
    public String getMessage(String id, boolean withId) {
        String text = m_bundle.getString(id);
        return withId ? id + ": " + text : text;
    }

    /**
     * @param id message id
     * @param withId true to put the id in front of the text
     * @param args the values of the text's {0}, {1}, ... arguments
     * @return the text of the message with its arguments filled in
     */
    public String getMessage(String id, boolean withId, String[] args) {
        return MessageFormat.format(getMessage(id, withId), (Object[]) args);
    }
}
