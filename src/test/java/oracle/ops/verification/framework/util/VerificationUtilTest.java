/*
 * Tests VerificationUtil's inventory lookup and its platform queries. The inventory folder comes
 * from the registry value inst_loc, which ClusterWindows reads from the system property named by
 * INST_LOC. The property is cleared in finally so other tests start without it.
 */
package oracle.ops.verification.framework.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VerificationUtilTest {

    private static final String INST_LOC = "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE\\inst_loc";

    @Test
    void inventoryFileLocation(@TempDir Path dir) throws Exception {
        VerificationUtil util = new VerificationUtil();
        // With no location set, the lookup fails with InvalidOUIInventoryDataException.
        assertThrows(InvalidOUIInventoryDataException.class, util::getInventoryFileLocation);
        System.setProperty(INST_LOC, dir.toString());
        try {
            // With the location set but no ContentsXML/inventory.xml under it, the lookup still
            // fails. Once the file exists, its full path is returned.
            assertThrows(InvalidOUIInventoryDataException.class, util::getInventoryFileLocation);
            Path inv = Files.createDirectories(dir.resolve("ContentsXML")).resolve("inventory.xml");
            Files.writeString(inv, "<INVENTORY/>");
            assertEquals(inv.toString(), util.getInventoryFileLocation());
        } finally {
            System.clearProperty(INST_LOC);
        }
    }

    @Test
    void platformEnvironment() throws Exception {
        // The distribution ID equals os.version, and getExecutionEnvironment only has to return
        // without throwing. The current group is "group", and evaluateCondition("true") returns
        // false.
        assertEquals(System.getProperty("os.version"), VerificationUtil.getUniqueDistributionID());
        VerificationUtil.getExecutionEnvironment();
        assertEquals("group", VerificationUtil.getCurrentGroup());
        assertFalse(VerificationUtil.evaluateCondition("true"));
    }
}
