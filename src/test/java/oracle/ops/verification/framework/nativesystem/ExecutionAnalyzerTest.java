/*
 * Feeds hand-written exectask output to each ExecutionAnalyzer check and verifies the boolean
 * answer, the Result status and the result-info entries it leaves. The out helper wraps a check
 * code and a value in the EXEC_RESULT, VFY_RESULT and VFY_VALUE tags. The check helper runs one
 * call on a fresh Result. Across the cases, status 1 goes with a true answer, 3 with a requirement
 * not met, and 2 with unusable output or a failed exectask run.
 */
package oracle.ops.verification.framework.nativesystem;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import oracle.ops.verification.framework.engine.Result;

import org.junit.jupiter.api.Test;

class ExecutionAnalyzerTest {

    private final ExecutionAnalyzer analyzer = ExecutionAnalyzer.getInstance();

    /**
     * EXEC_RESULT is fixed at 0 here. Only exectaskFailureIsAnError uses 1.
     */
    private static String out(String code, String value) {
        return "<EXEC_RESULT>0</EXEC_RESULT><VFY_RESULT>" + code +
               "</VFY_RESULT><VFY_VALUE>" + value + "</VFY_VALUE>";
    }

    /** Runs one analysis and checks its answer, status and result info. */
    private static void check(BiPredicate<String, Result> task, String etoutput,
                              int status, Object... info) {
        Result r = new Result();
        // The call must return true exactly when the expected status is 1, so a true answer with
        // status 3 fails here.
        assertEquals(status == 1, task.test(etoutput, r));
        assertEquals(status, r.getStatus());
        // Compares the whole result-info vector with the given values in order. No values means no
        // entries may be added.
        assertEquals(Arrays.asList(info), r.getResultInfoSet());
    }

    @Test
    void memory() {
        // "4096\n" is trimmed, and 4096 against 2048 gives status 1 with the found and required
        // values as info. 1024 gives 3 with the same pair. "n/a" is not a number and gives 2 with
        // no info.
        check((o, r) -> analyzer.verifyMemory(o, 2048, r), out("0", "4096\n"), 1, "4096", "2048");
        check((o, r) -> analyzer.verifyMemory(o, 2048, r), out("0", "1024"), 3, "1024", "2048");
        check((o, r) -> analyzer.verifyMemory(o, 2048, r), out("0", "n/a"), 2);
    }

    @Test
    void swapSpace() {
        // Swap equal to the requirement, 4096 against 4096, passes.
        check((o, r) -> analyzer.verifySwapSpace(o, 4096, r), out("0", "4096"), 1, "4096", "4096");
        check((o, r) -> analyzer.verifySwapSpace(o, 4096, r), out("0", "100"), 3, "100", "4096");
    }

    @Test
    void osVersionIsAPrefixPattern() {
        // The padding is trimmed, and "5.2.3790" starts with "5.2", so it passes. Against "6.1" it
        // fails but still records the version found.
        check((o, r) -> analyzer.verifyOSVersion(o, "5.2", r), out("0", " 5.2.3790 "), 1, "5.2.3790");
        check((o, r) -> analyzer.verifyOSVersion(o, "6.1", r), out("0", "5.2.3790"), 3, "5.2.3790");
    }

    @Test
    void fileInSysPath() {
        // VFY_RESULT alone decides here: 0 passes and 1 fails, with no info either way.
        check((o, r) -> analyzer.verifyFileInSysPath(o, "a.dll", r), out("0", ""), 1);
        check((o, r) -> analyzer.verifyFileInSysPath(o, "a.dll", r), out("1", ""), 3);
    }

    @Test
    void fileExistsKeepsItsSize() {
        // A passing check keeps the value, 1234, as its only info entry.
        check((o, r) -> analyzer.verifyFileExists(o, "a.dll", r), out("0", "1234"), 1, "1234");
        check((o, r) -> analyzer.verifyFileExists(o, "a.dll", r), out("1", ""), 3);
    }

    @Test
    void fileVersionIsExact() {
        // "1.10" fails against "1.1" even though it begins with it, unlike the OS version check.
        check((o, r) -> analyzer.verifyFileVersion(o, "a.dll", "1.1", r), out("0", "1.1\n"), 1, "1.1");
        check((o, r) -> analyzer.verifyFileVersion(o, "a.dll", "1.1", r), out("0", "1.10"), 3, "1.10");
    }

    @Test
    void sysParam() {
        // The value is trimmed to "42" before it is kept.
        check((o, r) -> analyzer.verifySysParam(o, "P", r), out("0", " 42 "), 1, "42");
        check((o, r) -> analyzer.verifySysParam(o, "P", r), out("1", ""), 3);
    }

    @Test
    void osPack() {
        // SP3 meets SP2, and SP1 does not. SP10 meets SP9, so the pack numbers are compared as
        // numbers rather than as strings. VFY_RESULT 1 fails and records "None" as the pack found.
        check((o, r) -> analyzer.verifyOSPatch(o, "SP2", r), out("0", "SP3"), 1, "SP3", "SP2");
        check((o, r) -> analyzer.verifyOSPatch(o, "SP2", r), out("0", "SP1"), 3, "SP1", "SP2");
        check((o, r) -> analyzer.verifyOSPatch(o, "SP9", r), out("0", "SP10"), 1, "SP10", "SP9");
        check((o, r) -> analyzer.verifyOSPatch(o, "SP2", r), out("1", ""), 3, "None", "SP2");
    }

    @Test
    void architecture() {
        // x86_64 meets x86 and keeps the value found. Against ia64 it fails and adds no info.
        check((o, r) -> analyzer.verifyArchitecture(o, "x86", r), out("0", "x86_64"), 1, "x86_64");
        check((o, r) -> analyzer.verifyArchitecture(o, "ia64", r), out("0", "x86_64"), 3);
    }

    @Test
    void daemonLiveliness() {
        // A running daemon records its own name as the info.
        check((o, r) -> analyzer.verifyDaemonLiveliness(o, "svc", r), out("0", ""), 1, "svc");
        check((o, r) -> analyzer.verifyDaemonLiveliness(o, "svc", r), out("1", ""), 3);
    }

    @Test
    void runExeOutputLines() {
        Result r = new Result();
        // The leading empty line is dropped, and the remaining lines form one String[] entry.
        assertTrue(analyzer.pickRunExeOutput(out("0", "\none\ntwo\n"), r));
        assertEquals(1, r.getStatus());
        assertArrayEquals(new String[]{"one", "two"}, (String[]) r.getResultInfoSet().firstElement());
    }

    @Test
    void exectaskFailureIsAnError() {
        List<BiPredicate<String, Result>> tasks = List.of(
            (o, r) -> analyzer.verifyMemory(o, 1, r),
            (o, r) -> analyzer.verifySwapSpace(o, 1, r),
            (o, r) -> analyzer.verifyOSVersion(o, "5", r),
            (o, r) -> analyzer.verifyFileInSysPath(o, "a", r),
            (o, r) -> analyzer.verifyFileExists(o, "a", r),
            (o, r) -> analyzer.verifyFileVersion(o, "a", "1", r),
            (o, r) -> analyzer.verifySysParam(o, "P", r),
            (o, r) -> analyzer.verifyOSPatch(o, "SP1", r),
            (o, r) -> analyzer.verifyArchitecture(o, "x86", r),
            (o, r) -> analyzer.verifyDaemonLiveliness(o, "svc", r),
            (o, r) -> analyzer.pickRunExeOutput(o, r));
        // EXEC_RESULT 1 comes with an otherwise passing VFY_RESULT 0 and value 5. Every check must
        // still return false with status 2 and no info, whatever its own rule.
        String failed = "<EXEC_RESULT>1</EXEC_RESULT><VFY_RESULT>0</VFY_RESULT><VFY_VALUE>5</VFY_VALUE>";
        for (BiPredicate<String, Result> task : tasks)
            check(task, failed, 2);
    }
}
