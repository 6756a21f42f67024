/*
 * Tests the storage calls of CommandHandler and sCommandHandler against node description files.
 * The node helper writes a file named after the node into the EXECTASK_NODES folder. The file
 * holds a NUMDISKS count and disk blocks built by disk and part, and the handler's answers come
 * from the files of the nodes it is given. Each test uses its own node names so files do not
 * collide. Error cases compare exception messages with MessageBundle text by ID.
 */
package oracle.ops.verification.framework.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import oracle.ops.verification.framework.util.MessageBundle;
import oracle.ops.verification.util.MultiNodeException;

import org.junit.jupiter.api.Test;

/**
 * Runs the storage calls through the exectask stand-in, on node files
 * written to the folder that EXECTASK_NODES names.
 */
class CommandHandlerTest {

    private final CommandHandler handler = CommandHandler.getInstance();

    /**
     * NUMDISKS is taken from the number of disks given, so a file is consistent unless a test
     * edits it afterwards. createDirectories does not fail when the folder already exists.
     */
    private static void node(String name, String... disks) throws Exception {
        Path dir = Files.createDirectories(Paths.get(System.getenv("EXECTASK_NODES")));
        Files.writeString(dir.resolve(name),
                          "NUMDISKS=" + disks.length + "\n" + String.join("\n", disks) + "\n");
    }

    /**
     * For example, disk(3, "AB12CD34") gives "DISKBEGIN DISKNUMBER=3 DRIVESIGNATURE=AB12CD34
     * NUMPARTS=0", an empty line, then "DISKEND". NUMPARTS always equals the number of partition
     * lines.
     */
    private static String disk(int num, String sig, String... parts) {
        return "DISKBEGIN DISKNUMBER=" + num + " DRIVESIGNATURE=" + sig +
               " NUMPARTS=" + parts.length + "\n" + String.join("\n", parts) + "\nDISKEND";
    }

    /**
     * A null vlr leaves the VLR field out of the line.
     */
    private static String part(int num, String fs, String vlr) {
        return "VOLUMEBEGIN PARTITIONNUMBER=" + num + " FILESYSTEM=" + fs +
               (vlr == null ? "" : " VLR=" + vlr) + " VOLUMEEND";
    }

    private static void assertMessage(String id, Exception e) {
        assertEquals(new MessageBundle().getMessage(id, false), e.getMessage());
    }

    @Test
    void typeOfPath() throws Exception {
        node("typeA", disk(3, "AB12CD34"));
        // The 3 in \Device\Harddisk3 is matched to DISKNUMBER 3 in typeA's file and becomes the
        // dev name "3".
        sDisk d = (sDisk) handler.getStorageType("typeA", "\\Device\\Harddisk3");
        assertEquals("3", d.getDevName());
        assertEquals("AB12CD34", d.getSignature());
        assertEquals("typeA", d.getNode());

        // A path that is not of the \Device\HarddiskN form and a node that has no file both give
        // message 7009.
        assertMessage("7009", assertThrows(StorageException.class,
            () -> handler.getStorageType("typeA", "C:\\data")));
        assertMessage("7009", assertThrows(StorageException.class,
            () -> handler.getStorageType("typeNone", "\\Device\\Harddisk3")));
    }

    @Test
    void discoveryOnNodes() throws Exception {
        node("discA", disk(1, "11110000", part(1, "NTFS", "\\Device\\HarddiskVolume2"),
                                          part(2, "RAW", null)));
        node("discB", disk(0, "22220000"), disk(4, "11110000"));
        // The three disks come in node order: discA's disk 1, then discB's disks 0 and 4.
        Vector disks = handler.discoverStorage(new String[]{"discA", "discB"});
        assertEquals(3, disks.size());
        sDisk d = (sDisk) disks.get(0);
        assertEquals("discA", d.getNode());
        Vector parts = d.getPartitionList();
        assertEquals(2, parts.size());
        assertTrue(parts.get(0) instanceof sFSPartition);
        // The NTFS partition is named by its VLR in upper case. The RAW partition has no VLR and
        // gets a name built from its disk and partition numbers.
        assertEquals("\\DEVICE\\HARDDISKVOLUME2", ((sPartition) parts.get(0)).getName());
        assertTrue(parts.get(1) instanceof sRawPartition);
        assertEquals("\\Device\\Harddisk1\\Partition2", ((sPartition) parts.get(1)).getName());
        // A disk's own name is \Device\Harddisk followed by its number.
        assertEquals("\\Device\\Harddisk4", ((StorageInfo) disks.get(2)).getName());
    }

    @Test
    void malformedDiscoveryAnswers() throws Exception {
        node("badCount", disk(1, "33330000"));
        Path file = Paths.get(System.getenv("EXECTASK_NODES"), "badCount");
        // Raises NUMDISKS to 2 while only one disk block follows, which discovery rejects with
        // message 7002.
        Files.writeString(file, Files.readString(file).replace("NUMDISKS=1", "NUMDISKS=2"));
        assertMessage("7002", assertThrows(StorageException.class,
            () -> handler.discoverStorage(new String[]{"badCount"})));

        // Two partitions with the same number, 1, in one disk are rejected.
        node("badPart", disk(1, "44440000", part(1, "RAW", null), part(1, "NTFS", null)));
        assertThrows(StorageException.class,
            () -> handler.discoverStorage(new String[]{"badPart"}));

        // a discovery command whose output is missing
        sCommandHandler sHandler = new sCommandHandler();
        // Parsing a discovery command that was generated but never run gives message 7002 as well.
        assertMessage("7002", assertThrows(StorageException.class,
            () -> sHandler.parseDiskDiscoveryCmd(sHandler.genDiskDiscoveryCmd("none"), new Vector())));
    }

    @Test
    void diskBySignature() throws Exception {
        node("sigA", disk(2, "55550000", part(1, "NTFS", null)));
        // Signature 55550000 is found on sigA as disk 2 with its one partition.
        Vector found = handler.getStorageInfoByPath(new String[]{"55550000"}, 1, new String[]{"sigA"});
        assertEquals(1, found.size());
        sDisk d = (sDisk) found.get(0);
        assertEquals("2", d.getDevName());
        assertEquals("55550000", d.getSignature());
        assertEquals(1, d.getPartitionList().size());

        // An unknown signature yields an empty vector rather than an exception.
        assertTrue(handler.getStorageInfoByPath(new String[]{"99990000"}, 1,
                                                new String[]{"sigA"}).isEmpty());
    }

    @Test
    void sharedCheck() throws Exception {
        node("shA", disk(1, "66660000"), disk(2, "77770000"));
        node("shB", disk(5, "66660000"));
        String[] nodes = {"shA", "shB"};
        // Signature 66660000 is on both nodes, as disk 1 on shA and disk 5 on shB, so it is shared
        // even though the disk numbers differ. 77770000 is only on shA.
        assertTrue(handler.isShared(new sDisk("1", "shA", "66660000"), nodes));
        assertFalse(handler.isShared(new sDisk("2", "shA", "77770000"), nodes));

        // Only shNone has no file, so the MultiNodeException holds that one node and not shA.
        MultiNodeException e = assertThrows(MultiNodeException.class,
            () -> handler.isShared(new sDisk("1", "shA", "66660000"),
                                   new String[]{"shA", "shNone"}));
        assertEquals(1, e.getNodeExceptions().size());
        assertTrue(e.getNodeExceptions().containsKey("shNone"));
    }
}
