/*
 * Supplies the step of the resource limit check that depends on the platform: the command that
 * reads a limit and the parser that turns its output into a number. In this class both methods
 * throw UnsupportedOperationException, so their return statements are never reached.
 */
package oracle.ops.verification.framework.config;

public class sResourceLimitConstraint {
   
   public sResourceLimitConstraint()
   {
   }
    
    private void throwUOException(String method)
        throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException("Operation '" + method + "' is not supported on this platform");
    }
   
    public long parseResourceLimitCmdOutput(String cmdOutput,
                String resourceType,
                String limitType)
    {
        throwUOException("parseResourceLimitCmdOutput");
        return -1;
    }
    
    public String getResourceLimitCommand(String resourceType,
                 String limitType)
    {
        throwUOException("getResourceLimitCommand");
        return null;
    }
}
