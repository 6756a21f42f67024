package oracle.ops.verification.framework.nativesystem;

import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * 
 * Analyze output of exectask for each verification call.
 * Add status and result info to Result of each request.
 * Status codes set on the Result: 1 passed, 2 error, 3 check failed.
 *
 */

class sExecutionAnalyzer extends ExecutionAnalyzer {

   /**
    * Default Constructor. Create Execution Analyzer
    *
    */
   public sExecutionAnalyzer() {}
   
   /**
    * Processes exectask output for verifyMemoryRequest task.
    * Adds reqd and available memory information as result.
    *
    * @param etoutput Output of exectask command
    * @param memReqd Minimum amount of memory requested for checking.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyMemory(String, long, Result)
    */
   @Override
   public boolean verifyMemory(String etoutput, long memReqd, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyMemory...");

      // See if exectask and verification task executed successfully.
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         // When exectask itself fails, this returns status 2 before any result info is added.
         // Every verify method in this class starts this way, so result info is only filled in
         // once the task has run.
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("CheckMemory failed");
         result.setStatus(2);
         return false;
      }

      // The value is trimmed before parsing because Long.parseLong rejects surrounding whitespace,
      // so a trailing newline would otherwise turn a valid number into a format error.
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      
      /* txtVal is expected to contain the available memory but for some oses
         in some conditions, parsing of txtVal may fail.
       */
      txtVal = txtVal.trim();
      long avlMem = 0L;
      try {
         avlMem = Long.parseLong(txtVal);
      } catch (NumberFormatException nex) {
         // A value that cannot be parsed counts as an error (status 2), not as a failed check
         // (status 3), because no comparison could be made.
         result.addTraceInfo("Invalid number format for memory available.");
         result.addErrorInfo("checkMemory failed");
         result.setStatus(2);
         return false;
      }

      // Add available and required memory info to result object.
      result.addResultInfo(Long.toString(avlMem));
      // Available memory is added before required memory, so the result info always holds the two
      // values in that order. Nothing is added on the error paths.
      result.addResultInfo(Long.toString(memReqd));
      
      // Equal values pass, e.g. 2048 available against 2048 required gives status 1. memReqd must
      // be in the same unit as the number exectask reports.
      if(avlMem >= memReqd) {
         result.setStatus(1);
         return true;
      } else {
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifyOSVersionRequest task.
    * Adds reqd and available OS version information as result.
    *
    * @param etoutput Output of exectask command
    * @param osver OS version requested for checking with.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyOSVersion(String, String, Result)
    */
   @Override
   public boolean verifyOSVersion(String etoutput, String osver, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSVersion...");
      
      // osver is used as a regular expression, not as literal text. The appended ".*" turns the
      // whole-string match into a prefix match, e.g. "5.2" matches "5.2.3790". Characters like "."
      // in osver keep their regex meaning.
      String osverEx = osver + ".*";
      
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("CheckOSVersion failed");
         result.setStatus(2);
         return false;
      }
      
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      txtVal = txtVal.trim();
      // Pattern.matches must match the whole trimmed value, which is why the trailing ".*" is
      // needed.
      boolean bMatched = Pattern.matches(osverEx, txtVal);
        
      if(bMatched) {
         result.addResultInfo(txtVal);
         result.setStatus(1);
         return true;
      } else {
         // The reported version is added on both outcomes, so a failed check still shows what was
         // found.
         result.addResultInfo(txtVal);
         result.addTraceInfo("*** OS version check failed. Unexpected pattern");
         result.addErrorInfo("CheckOSVersion failed");
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifyFileInSysPathRequest.
    * Adds file existence information to result object.
    *
    * @param etoutput Output of exectask command
    * @param pathName Name of the file to be checked.
    * @param result Reference to Result object.
    * @see ExecutionAnalyzer#verifyFileInSysPath(String, String, Result)
    */
   @Override
   public boolean verifyFileInSysPath(String etoutput, String pathName, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyFileInSysPath...");
      
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("verifyFileInSysPath failed");
         result.setStatus(2);
         return false;
      }
      
      // A verification result of "0" means the file was found. Any other result gives status 3.
      if(VerificationUtil.fetchVerificationResult(etoutput).equals("0")) {
         result.addTraceInfo("*** File existence check in system path was successful. ");
         result.setStatus(1);
         return true;
      } else {
         result.addTraceInfo("*** File existence check in system path failed. ");
         result.addErrorInfo("verifyFileInSysPath failed");
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifyFileExistsRequest Task.
    * Adds file existence information and file size to the result object.
    *
    * @param etoutput Output of exectask command
    * @param pathName Name of the file to be checked.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyFileExists(String, String, Result)
    */
   @Override
   public boolean verifyFileExists(String etoutput, String pathName, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyFileExists...");
      
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("verifyFileExists failed");
         result.setStatus(2);
         return false;
      }
      
      if(VerificationUtil.fetchVerificationResult(etoutput).equals("0")) {
         // The file size is only added on success. A missing file leaves result info empty.
         String fileSize = VerificationUtil.fetchVerificationValue(etoutput);
         result.addResultInfo(fileSize);
         result.addTraceInfo("*** File existence check was successful. ");
         result.setStatus(1);
         return true;
      } else {
         result.addTraceInfo("*** File existence check failed. ");
         result.addErrorInfo("verifyFileExists failed");
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask outout for verifyFileVersionRequest.
    * Adds file version information to result object.
    *
    * @param etoutput Output of exectask command
    * @param pathName Name of the file to be checked.
    * @param desiredVersion Version of the file requested for version check to be done with.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyFileVersion(String, String, String, Result)
    */
   @Override
   public boolean verifyFileVersion(String etoutput, String pathName, String desiredVersion, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyFileVersion...");
      
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("verifyFileVersion failed");
         result.setStatus(2);
         return false;
      }
      
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      txtVal = txtVal.trim();
      // This is an exact, case-sensitive match. Only the reported value is trimmed, not
      // desiredVersion, and "1.10" does not equal "1.1".
      boolean bMatched = desiredVersion.equals(txtVal);
      
      if(bMatched) {
         result.addTraceInfo("*** File version check was successful. ");
         result.addResultInfo(txtVal);
         result.setStatus(1);
         return true;
      } else {
         result.addResultInfo(txtVal);
         result.addTraceInfo("*** File version check failed. ");
         result.addErrorInfo("verifyFileVersion failed");
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifySwapSpaceRequest.
    * Adds reqd and available swap space information as result.
    *
    * @param etoutput Output of exectask command
    * @param swReqd Min swap space required.
    * @param result Reference to Result object.
    * @see ExecutionAnalyzer#verifySwapSpace(String, long, Result)
    */
   @Override
   public boolean verifySwapSpace(String etoutput, long swReqd, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySwapSpace...");
      
      // See if exectask and verification task executed successfully.
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("checkSwapSpace failed");
         result.setStatus(2);
         return false;
      }

      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      
      /* txtVal is expected to contain the available swap space only but for some oses
         in some conditions, parsing of txtVal may fail.
       */
      txtVal = txtVal.trim();
      long avlSwap = 0L;
      try {
         // Same parsing rule as verifyMemory: the value is trimmed first, and a non-numeric value
         // gives status 2.
         avlSwap = Long.parseLong(txtVal);
      } catch (NumberFormatException nex) {
         result.addTraceInfo("Invalid number format for swap space.");
         result.addErrorInfo("checkSwapSpace failed");
         result.setStatus(2);
         return false;
      }

      // Add available and required swap space info to result object.
      result.addResultInfo(Long.toString(avlSwap));
      // Available swap is added before required swap, matching the order used for memory.
      result.addResultInfo(Long.toString(swReqd));
      
      // Equal values pass, e.g. 4096 available against 4096 required gives status 1.
      if(avlSwap >= swReqd) {
         result.setStatus(1);
         return true;
      } else {
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifySysParamRequest task.
    * Adds system parameter value information as result object.
    *
    * @param etoutput Output of exectask command
    * @param param Name of the system parameter to be checked.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifySysParam(String, String, Result)
    */
   @Override
   public boolean verifySysParam(String etoutput, String param, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySysParam...");
      
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("Error while checking system parameter");
         result.setStatus(2);
         return false;
      }
      
      // Only a result of "1" means the parameter is undefined. Any other result falls through and
      // reads the value.
      if(VerificationUtil.fetchVerificationResult(etoutput).equals("1")) {
         result.addTraceInfo("*** param not defined.");
         result.addErrorInfo("Param '" + param + "' does not exist");
         result.setStatus(3);
         return false;
      }
      
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      txtVal = txtVal.trim();
      // The value is only reported, not compared, so any defined parameter gives status 1.
      result.addResultInfo(txtVal);
      result.setStatus(1);      
      return true;
   }

   /**
    * Processes exectask output for verifyOSPatchRequest.
    * Adds available and reqd pack information as result object.
    *
    * @param etoutput Output of exectask command
    * @param reqdPack Pack number of pack to be checked.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyOSPatch(String, String, Result)
    */
   @Override
   public boolean verifyOSPatch(String etoutput, String reqdPack, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSPatch...");
      
      // See if exectask and verification task executed successfully.
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("Error while checking OS pack");
         result.setStatus(2);
         return false;
      }

      if(VerificationUtil.fetchVerificationResult(etoutput).equals("1")) {
         result.addTraceInfo("*** No Pack is available.");
        result.addErrorInfo("OS pack '" + reqdPack + "' is not available." );
         // "None" and reqdPack are still added, so result info keeps the same two entries
         // (available, then required) as on the normal path.
         result.addResultInfo("None");
         result.addResultInfo(reqdPack);
         result.setStatus(3);
         return false;
      }
      
      String avlPack = VerificationUtil.fetchVerificationValue(etoutput);
      avlPack = avlPack.trim();
      result.addResultInfo(avlPack);
      result.addResultInfo(reqdPack);
      
      // Get the comparison of available and requested pack versions.
      // A longer pack string holds a higher level (SP10 > SP9); strings of
      // the same length compare lexicographically.
      // Below we are checking for availPack >= reqdPack
      int compResult = (avlPack.length() != reqdPack.length())
         ? avlPack.length() - reqdPack.length() : avlPack.compareTo(reqdPack);
      if(0 <= compResult) {        // availPack >= reqdPack
         result.setStatus(1);
         return true;
      } else {                     // availPack < reqdPack
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifyArchitectureRequest.
    * Adds expected architecture vs. actual architecture information as result.
    *
    * @param etoutput Output of exectask command
    * @param archVal Expected architecture, matched as a prefix pattern.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyArchitecture(String, String, Result)
    */
   @Override
   public boolean verifyArchitecture(String etoutput, String archVal, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyArchitecture...");
      
      // archVal is a prefix regex, the same as osver in verifyOSVersion, e.g. "x86" matches
      // "x86_64".
      String archEx = archVal + ".*";
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("CheckArchitecture failed");
         result.setStatus(2);
         return false;
      }
      
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      txtVal = txtVal.trim();
      boolean bMatched = Pattern.matches(archEx, txtVal);
        
      if(bMatched) {   
         result.addTraceInfo("System architecture check passed");
         result.addResultInfo(txtVal);
         result.setStatus(1);
         return true;
      } else {
         result.addTraceInfo("System architecture check failed");
         result.addErrorInfo("Architecture check failed");
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for verifyDaemonLivelinessRequest task.
    * Adds result to result object.
    *
    * @param etoutput Output of exectask command
    * @param dmnname Name of the daemon to be checked for liveliness.
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#verifyDaemonLiveliness(String, String, Result)
    */
   @Override
   public boolean verifyDaemonLiveliness(String etoutput, String dmnname, Result result) {
      result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyDaemonLiveliness...");
      
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("CheckDaemonLiveliness failed");
         result.setStatus(2);
         return false;
      }
      
      // "0" means the daemon is alive. The daemon name is added only on success.
      if(VerificationUtil.fetchVerificationResult(etoutput).equals("0")) {
         Trace.out("Daemon liveliness check passed for " + dmnname);
         result.addResultInfo(dmnname);
         result.setStatus(1);
         return true;
      } else {
         Trace.out("Daemon liveliness check failed for " + dmnname);
         result.addTraceInfo("*** Daemon liveliness check failed.");
         result.addErrorInfo("CheckDaemonLiveliness failed for " + dmnname);
         result.setStatus(3);
         return false;
      }
   }

   /**
    * Processes exectask output for RunExeCommandRequest task.
    * Adds result to result object.
    *
    * @param etoutput Output of exectask command
    * @param result Reference of Result object.
    * @see ExecutionAnalyzer#pickRunExeOutput(String, Result)
    */
   @Override
   public boolean pickRunExeOutput(String etoutput, Result result) {
      // The raw output is traced before the success check, so it appears in the trace even when
      // exectask failed.
      Trace.out("==== Exectask output: " + etoutput);
      result.addTraceInfo("*** Inside sExecutionAnalyzer.pickRunExeOutput...");
      
      // See if exectask and verification task executed successfully.
      if(!VerificationUtil.fetchExecResult(etoutput)) {
         result.addTraceInfo("Exectask result failed");
         result.addErrorInfo("RunExeCommand failed");
         result.setStatus(2);
         return false;
      }
      
      String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
      txtVal = txtVal.trim();
      // The value is split on the line separator of the JVM running this analyzer. Trimming first
      // drops leading and trailing blank lines, so no empty first or last entries appear.
      String[] outlist = VerificationUtil.getTokensAsArray(txtVal, System.getProperty("line.separator"));
      result.addResultInfo(outlist);
      result.setStatus(1);
      return true;
   }
} // end of sExecutionAnalyzer class
