/*
 * Supplies Windows-side verification helpers: locating the installer inventory file through the
 * registry, reporting the OS version as a distribution identifier, setting the current execution
 * group, and a condition evaluator. Only getInventoryFileLocation touches the file system. It
 * reads the inst_loc registry value, appends the ContentsXML inventory path, and throws
 * InvalidOUIInventoryDataException when either the registry read fails or the resulting file does
 * not exist.
 */
package oracle.ops.verification.framework.util;

import java.io.File;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;

class sVerificationUtil {

    /**
     * The registry key and value name are read together to find the inventory directory.
     */
    private static final String INSTLOC_KEY =
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE";
    private static final String INSTLOC_VALUE = "inst_loc";
    /**
     * Appended to the inventory directory, so a directory D gives D, a separator, ContentsXML, a
     * separator, then inventory.xml.
     */
    private static final String INVENTORY_XML_PATH_EXTENSION =
        VerificationConstants.FILE_SEPARATOR + "ContentsXML" +
    VerificationConstants.FILE_SEPARATOR + "inventory.xml";

    protected sVerificationUtil() {
    }

    protected String getInventoryFileLocation() throws InvalidOUIInventoryDataException {
        
        String invDirectory = null;
        
        // Get the inventory directory
        try
        {
            ClusterWindows clusterWindows = new ClusterWindows();
            // A ClusterException from this read is rethrown as the inventory exception, so callers
            // handle a single exception type.
            invDirectory = clusterWindows.getRegStringDataOnNode(INSTLOC_KEY,INSTLOC_VALUE);
        }
        catch (ClusterException ce)
        {
            Trace.out("Error in fetching registry key for inst_loc");
            throw new InvalidOUIInventoryDataException("Error in fetching registry key for inst_loc");
        }
        
        Trace.out("Inventory Directory is-->" + invDirectory);

        // Check if the inventory file exists
        String configFileName = invDirectory + INVENTORY_XML_PATH_EXTENSION;
        
        File configFile = new File(configFileName);
        if (!configFile.exists()) {
            Trace.out("Inventory Config File '" + configFileName +
                      "'   doesn't exist");
            throw new InvalidOUIInventoryDataException("Inventory Config File '" + configFileName +
                                                       "'   doesn't exist");
        }
        
        Trace.out("Inventory File Location is-->" + configFileName);
      
        // return the inventory file name
        return configFileName;
    }

    public static String getUniqueDistributionID() {
        String distID = System.getProperty("os.version");
        Trace.out("==== UniqueDistributionID=" + distID);

        return distID;
    }

    public static void getExecutionEnvironment() throws InvalidEnvironmentException {
        // Sets the current group to the fixed string group on every call.
        VerificationUtil.setCurrentGroup("group");
    }


    public static boolean evaluateCondition(String condition) {
        // Every condition is logged as unhandled and evaluates to false.
        Trace.out("ERROR with CONDITION handling: '" + condition +
                  "' is NOT handled by evaluateCondition() SOSD.");
        return false;
    }

}
