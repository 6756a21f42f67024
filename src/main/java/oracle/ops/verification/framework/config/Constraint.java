package oracle.ops.verification.framework.config;

import java.util.Hashtable;

import oracle.ops.verification.framework.util.MessageBundle;

/**
 * A constraint that verification applies to nodes, built from its config
 * data: a Hashtable with at least Type, Qualifier and FallbackAction.
 */
public abstract class Constraint {

    /**
     * message texts of the constraints
     */
    protected static MessageBundle s_msgBundle = new MessageBundle();

    /**
     * type of the constraint
     */
    private String m_type;

    /**
     * qualifier, e.g. GTE or COMPARE
     */
    protected String m_qualifier;

    /**
     * fallback action
     */
    protected String m_fbAction;

    private boolean m_valid = false;

    /**
     * @param type type of the constraint
     */
    public Constraint(String type) {
        m_type = type;
    }

    public void setValid(boolean valid) {
        m_valid = valid;
    }

    public boolean isValid() {
        return m_valid;
    }

    /**
     * Checks the entries that every constraint's data has.
     * @param ht config data
     * @throws InvalidConstraintDataException if Type, Qualifier or FallbackAction is missing
     */
    public void validate(Hashtable ht) throws InvalidConstraintDataException {
        String[] keys = {"Type", "Qualifier", "FallbackAction"};
        for (int i = 0; i < keys.length; i++) {
            if (!ht.containsKey(keys[i]))
                throw new InvalidConstraintDataException("Missing " + keys[i]);
        }
    }
}
