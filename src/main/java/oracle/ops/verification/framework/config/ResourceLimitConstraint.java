/*
 * Checks that each node's hard or soft limit on file descriptors or processes meets a required
 * minimum, or matches a reference node, and prints the outcome. Either constructor fills the
 * shared fields that every later step reads; the table-based one validates its Hashtable first.
 * applyConstraint and checkCompatibility run one limit command on every node through
 * GlobalExecution. They parse each node's first output line with sResourceLimitConstraint and
 * rewrite per-node Result statuses (1 success, 2 operation failed, 3 verification failed). report
 * and the two reportCompatibility methods then read the same ResultSet again, so each follows the
 * matching check on it.
 */
package oracle.ops.verification.framework.config;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;

/**
 * <p>
 * ResourceLimitConstraint description: <br>
 * Checks a hard or soft resource limit on the nodes.
 * </p>
 * 
 */
public class ResourceLimitConstraint extends Constraint
      implements PeerCompatible
{   
   /**
    * system limit resource file descriptors
    */
   public static final String RESOURCE_TYPE_MAX_FILE_DESC = "FILE_DESCRIPTORS";
   
   /**
    * system limit resource max processes 
    */
   public static final String RESOURCE_TYPE_MAX_PROC = "MAXPROC";
   
   /**
    * hard limit type
    */
   public static final String RESOURCE_LIMIT_TYPE_HARD = "HARD_LIMIT";
   
   /**
    * soft limit type
    */
   public static final String RESOURCE_LIMIT_TYPE_SOFT = "SOFT_LIMIT";  
   /**
    * display name of the constraint
    */
   private String mConstraintName;
   
	/**
	 * short description for the resource type constraint e.g useful for printing
	 * messages
	 */
   private String m_resTypeDispString; 
   
   /**
    * Resource Limit Type <br>
    * e.g RESOURCE_LIMIT_TYPE_HARD
    */
   private String m_limitType = RESOURCE_LIMIT_TYPE_HARD;
   
   /**
    * Resource Type <br>
    * e.g RESOURCE_TYPE_MAX_FILE_DESC
    */
   private String m_resourceType;
   
   /**
    * required limit
    */
   private long m_reqLimit = 0;
      
   /**
    * Constructor.
    * @param quali String
    * @param fbaction String
    * @param resourceType String
    * @param limitType String
    * @param reqLimit long
    * @throws InvalidConstraintDataException
    */
   public ResourceLimitConstraint(
         String quali,
         String fbaction,
         String resourceType,
         String limitType,
         long reqLimit)
         throws InvalidConstraintDataException
   {
      // Any limitType other than HARD_LIMIT is passed up as SOFT_LIMIT, while init keeps the raw
      // string in m_limitType for building the command and parsing its output.
      super((limitType.equals(RESOURCE_LIMIT_TYPE_HARD)) ? 
            RESOURCE_LIMIT_TYPE_HARD : RESOURCE_LIMIT_TYPE_SOFT);
      init(quali, fbaction,resourceType,limitType,reqLimit);
   }
   
   /**
    * Fills the display and check fields for both constructors; only HARD_LIMIT selects message
    * 1063 and only FILE_DESCRIPTORS selects the descriptor label, so any other value falls to the
    * soft or process choice.
    */
   private void init(String quali,
            String fbaction,
            String resourceType,
            String limitType,
            long reqLimit)
   {
      if (limitType.equals(RESOURCE_LIMIT_TYPE_HARD))
         mConstraintName = s_msgBundle.getMessage("1063", false);
      else 
         mConstraintName = s_msgBundle.getMessage("1064", false);
      
      if (resourceType.equals(RESOURCE_TYPE_MAX_FILE_DESC))
         m_resTypeDispString = ReportUtil.RESOURCE_TYPE_FD;
      else
         m_resTypeDispString = ReportUtil.RESOURCE_TYPE_MP;
      
      super.m_qualifier = quali;
      super.m_fbAction = fbaction;
      m_resourceType = resourceType;
	  m_limitType = limitType;
      m_reqLimit = reqLimit;
      
      // Leaves the constraint invalid, so one built with the value constructor makes
      // applyConstraint and checkCompatibility throw until setValid(true) is called on it.
      super.setValid(false);
   }
   
   /**
    * Constructor.
    * @param limitType String
    * @param ht Hashtable
    * @throws InvalidConstraintDataException
    */
   public ResourceLimitConstraint(String limitType, Hashtable ht)
         throws InvalidConstraintDataException
   {
      super((limitType.equals(RESOURCE_LIMIT_TYPE_HARD)) ? 
                     RESOURCE_LIMIT_TYPE_HARD : RESOURCE_LIMIT_TYPE_SOFT);
      // Runs before the data is read, so a failed check throws from the constructor and no
      // constraint is produced.
      validate(ht);
      // The limit type used from here on is the limitType argument, not the table's Type entry
      // that validate checked.
      String quali = (String) ht.get("Qualifier");
      String fbaction = (String) ht.get("FallbackAction");
      String resourceType = (String)ht.get("KeyData");
      long reqLimit=0;
      
      // COMPARE has no RefData, so the required limit stays 0 here and checkCompatibility later
      // replaces it with the reference node's value; for GTE only the first RefData string is
      // parsed, e.g. "65536" gives 65536, and non-numeric text throws NumberFormatException.
      if (!quali.equals("COMPARE")){
		Vector rdVec = (Vector)ht.get("RefData");
		reqLimit = Long.parseLong((String)rdVec.firstElement());
      }

      init(quali, fbaction,resourceType,limitType,reqLimit);
      // Set after init, which always clears the flag, so only table-built constraints start out
      // valid.
      super.setValid(true);
   }
   
   /**
    * Printable form of this object
    * @return String
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer(getClass().getName());
      sb.append("[Qualifier: ").append(m_qualifier);
      sb.append(", FallbackAction: ").append(m_fbAction);
      sb.append(", Resource Type: ").append(m_resourceType);
      sb.append(", Limit Type: ").append(m_limitType);
      sb.append(", Limit required: ").append(m_reqLimit).append("]");
      return sb.toString();
   }
   
   /**
    * Accepts exactly two qualifiers, each with an exact entry count: GTE needs KeyData and RefData
    * in a five-entry table, COMPARE needs KeyData in a four-entry table, so one extra or missing
    * key, e.g. six entries for GTE, is rejected.
    */
   public void validate(Hashtable ht) throws InvalidConstraintDataException {
      super.validate(ht);
      // Type must be HARD_LIMIT or SOFT_LIMIT.
      if (!((String) ht.get("Type")).equals(RESOURCE_LIMIT_TYPE_HARD) &&
    	 !((String)ht.get("Type")).equals(RESOURCE_LIMIT_TYPE_SOFT))
         throw new InvalidConstraintDataException("Constraint type does not match");
      String quali = (String)ht.get("Qualifier"); 
      
      int dsetlen = 0;
      if (!ht.containsKey("KeyData"))
         throw new InvalidConstraintDataException("Missing KeyData");
 
      if( quali.equals("GTE") ) {
      
          if (!ht.containsKey("RefData"))
            throw new InvalidConstraintDataException("Missing RefData");
          dsetlen = 5;
          if (ht.size() != dsetlen){
            String errtxt = "Invalid data set for "+ getClass().getName() +
                     ". EXPECTED: " + dsetlen + ", FOUND: " + ht.size();
               throw new InvalidConstraintDataException(errtxt);
          }   
      } else if(quali.equals("COMPARE")) {
          dsetlen = 4;
          if (ht.size() != dsetlen){
            String errtxt = "Invalid data set for "+ getClass().getName() +
                     ". EXPECTED: " + dsetlen + ", FOUND: " + ht.size();
               throw new InvalidConstraintDataException(errtxt);
          }
      } else {
          throw new InvalidConstraintDataException("Qualifier '"
                  +quali+ "' is not supported for " + getClass().getName());
      }
   }
   
   /**
    * Checks the available resource limit against the required limit.
    * @param nodeList String[]: array of node names
    * @param rset ResultSet
    * @return true if constraint applied successfully on all nodes
    * @throws InvalidConstraintDataException: if this is an invalid constraint
    */
   public boolean applyConstraint(String[] nodeList, ResultSet rset)
    throws InvalidConstraintDataException
   {
    if (isValid() == false)
      throw new InvalidConstraintDataException("Can not apply invalid constraint");    
      
    sResourceLimitConstraint sConstraint = new sResourceLimitConstraint();
    GlobalExecution globalExec = new GlobalExecution();
    // One command, built from the resource type and limit type, is run on every node; each node's
    // output lands in its Result info set.
    String cmd = sConstraint.getResourceLimitCommand(m_resourceType, m_limitType);
    
	if (Trace.isTraceEnabled())
      Trace.out("Executing Resource limit command = " + cmd);
      
    globalExec.runExeWithOutput(nodeList, cmd, rset); 

    // Walks every node in the result table; nodes whose command did not succeed are skipped, so
    // their status stays as the run left it.
    Hashtable t = rset.getResultTable();
    Enumeration e = t.keys();
    while (e.hasMoreElements()) {
      String node = (String) e.nextElement();
      Result result = (Result) t.get(node);
      // 1: operation successful
      if (result.getStatus() != 1)
        continue;
      
      String info[] = (String[]) result.getResultInfoSet().firstElement();
      long avlLimit = sConstraint.parseResourceLimitCmdOutput(info[0], m_resourceType, m_limitType);
      // Only the first output line is compared; e.g. with a required limit of 65536, a node
      // reporting 1024 gets trace text "Reqd: 65536, avail: 1024" and is re-marked with status 3.
      if (avlLimit < m_reqLimit) {
        result.addTraceInfo("*** Resource limit check failed. Reqd: " + 
          formatResourceLimitForPrint(m_reqLimit) + ", avail: " + formatResourceLimitForPrint(avlLimit));
        result.addErrorInfo("CheckResouceLimit failed");
        result.addResultInfo(formatResourceLimitForPrint(avlLimit));  
        // 3: verification failed
        rset.addResult(node, 3);
      }
    }
              
      // True only when no node ends with a failure status after the re-marking above.
      return !rset.anyFailure();
    }
      
    public boolean checkCompatibility(String[] nodeList,
                                 String refNode,
                                 ResultSet  resultSet)
   throws InvalidConstraintDataException
   {
      if (Trace.isTraceEnabled()) Trace.out("Checking compatibility");
      if(isValid() == false) 
         throw new 
          InvalidConstraintDataException("Invalid constraint. Compatibility check can not proceed");
   	  
      sResourceLimitConstraint sConstraint = new sResourceLimitConstraint();
      GlobalExecution globalExec = new GlobalExecution();
      String cmd = sConstraint.getResourceLimitCommand(m_resourceType, m_limitType);
      
    if (Trace.isTraceEnabled())
      Trace.out("Executing Resource limit command = " + cmd);
    
	globalExec.runExeWithOutput(nodeList, cmd, resultSet);
    
      // With a null or blank reference node, the statuses from the run are left as they are.
      if( refNode != null && refNode.trim().length() != 0 ) {
         //user specified reference node
         Hashtable ht = resultSet.getResultTable();
         if( ht.containsKey(refNode) == false ) {
            //this should never happen
            Trace.out("==== ERROR: refnode data missing"); 
            // Marks every node as operation failed, since there is no reference value to compare
            // against.
            resultSet.addResult(nodeList, 2);
            resultSet.setStatus();
            return false;
         }
         Result refResult = (Result)ht.get(refNode);
         if( refResult.getStatus() == 2 ) { 
            //this should never happen
            Trace.out("==== ERROR: execution error at refnode");
            resultSet.addResult(nodeList, 2);
            resultSet.setStatus();
            return false;
         }
         // If the reference node returned no output, m_reqLimit keeps its previous value, which is
         // 0 for a COMPARE constraint.
         try {
	    String refresult[] = (String[])refResult.getResultInfoSet().firstElement();
	    // Overwrites the required limit with the reference node's value, so the later reports show
	    // it in the required column.
	    m_reqLimit = sConstraint.parseResourceLimitCmdOutput( 
               refresult[0], m_resourceType, m_limitType);
         } catch (NoSuchElementException nse){
            Trace.out(nse.getMessage());
         }

         Trace.out("==== Reference data: " + formatResourceLimitForPrint(m_reqLimit));
         //compare whatever available
         Enumeration nodes = ht.keys();
         while( nodes.hasMoreElements() ) {
            String node = (String)nodes.nextElement();
            Result result = (Result)ht.get(node);
            if( node.equals(refNode) == true ) {
               //reference node is compatible
               result.setStatus(1);
            } else if(result.getStatus() == 2 ) {  
               //we coudn't retrieve or process data on this node.
               //just leave status as is, that is op_failed
            } else {
	       String nodeinfo[] = (String[])
                  result.getResultInfoSet().firstElement();
               long data = sConstraint.parseResourceLimitCmdOutput(
                  nodeinfo[0], m_resourceType, m_limitType);
               Trace.out("==== Refdata:" + formatResourceLimitForPrint(m_reqLimit) + "Nodedata: " + data);
               // Equality, not a minimum: e.g. reference 65536 and node 131072 still yields status
               // 3.
               boolean compStatus = (data==m_reqLimit);
               if( compStatus == true ) {
                  //these two limits are compatible
                  result.setStatus(1);
                  Trace.out("==== Result status reset to op_successful");
               } else {
                  //these two limits are not the same
                  result.setStatus(3);
                  Trace.out("==== Result status reset to vf_failed");
               }
            }
         }
         // Recomputed after the statuses were rewritten node by node, before anyFailure is read.
         resultSet.setStatus();
         return !resultSet.anyFailure();
      }

      //no reference node: the result is left as retrieved
      return resultSet.allSuccess();
   }

   /**
    * Prints one row per node with available and required limits; rows follow the Hashtable
    * enumeration order, which is not sorted.
    */
   public void report(ResultSet resultSet) {
      ReportUtil.blankln();
      ReportUtil.println(s_msgBundle.getMessage("1012", 
                              false, 
                              new String[]{mConstraintName, 
                                           m_resTypeDispString}));
      
      ReportUtil.writeColHeaders(ReportUtil.NODENAME,
                                 ReportUtil.AVAILABLE,
                                 ReportUtil.REQUIRED,
                                 ReportUtil.COMMENT);
         
      sResourceLimitConstraint sConstraint = new sResourceLimitConstraint();
      Hashtable t = resultSet.getResultTable();
      Enumeration e = t.keys();
      String tavl = null;
      String comment = null;
      while (e.hasMoreElements()) {
         String node = (String) e.nextElement();
         Result result = (Result) t.get(node);
         long avlLimit = 0;
         // An empty info set or non-numeric output prints as unknown instead of stopping the
         // report; avlLimit then stays 0 for the pass test below.
         try {
            String info[] = (String[]) result.getResultInfoSet().firstElement();
            avlLimit = sConstraint.parseResourceLimitCmdOutput(
                              info[0], m_resourceType, m_limitType);
            tavl = formatResourceLimitForPrint(avlLimit);
         } catch(NoSuchElementException nse) {
            Trace.out(nse.getMessage());
            tavl = ReportUtil.UNKNOWN;
         } catch (NumberFormatException nfe){
            Trace.out(nfe.getMessage());
            tavl = ReportUtil.UNKNOWN;
         }
               
         // Passed needs both a successful run and an available limit of at least the required one;
         // any other status is shown as failed.
         if (result.getStatus() == 1) {
            comment = (avlLimit >= m_reqLimit) ? 
                            ReportUtil.PASSED : ReportUtil.FAILED;
         } else {
            comment = ReportUtil.FAILED;
         }
         ReportUtil.writeRecord(node, tavl, 
         formatResourceLimitForPrint(m_reqLimit), comment);
      }
      // The overall status picks the summary message, and failing nodes are listed only on the
      // failure path.
      if (resultSet.getStatus() == 1) {
         ReportUtil.printResult(
            s_msgBundle.getMessage("1002", 
                  false, 
                  new String[]{mConstraintName, m_resTypeDispString}));
      } else {
         ReportUtil.printResult(
            s_msgBundle.getMessage("1004", 
                  false, 
                  new String[]{mConstraintName, m_resTypeDispString}));
         ReportUtil.printErrorNodes(resultSet);
      }
   }
   
   /**
    * Lists each node's limit in a single column, with Long.MAX_VALUE shown as unlimited, and gives
    * no pass or fail per node.
    */
   public void reportCompatibility(ResultSet resultSet){
      ReportUtil.sureblankln();
      ReportUtil.sureprintln(s_msgBundle.getMessage(
                        "1006", 
                        false, 
                        new String[]{
                           mConstraintName, 
                           m_resTypeDispString
                           }));
      ReportUtil.surewriteColHeaders(ReportUtil.NODENAME, mConstraintName);

      sResourceLimitConstraint sConstraint = new sResourceLimitConstraint();
      Hashtable t = resultSet.getResultTable();
      String tavl = null;
      // Declared outside the loop, but every row sets tavl afresh, so no value carries over
      // between nodes.
      long avlLimit = 0;
      Enumeration e = t.keys();
      while (e.hasMoreElements()) {
         String node = (String) e.nextElement();
         Result result = (Result) t.get(node);

         try {
            String info[] = (String[]) result.getResultInfoSet().firstElement();
            avlLimit = sConstraint.parseResourceLimitCmdOutput(
                              info[0], m_resourceType, m_limitType);
            if (avlLimit == Long.MAX_VALUE)
               tavl = ReportUtil.RSRC_LIMIT_UNLIMITED;
            else
               tavl = Long.toString(avlLimit);
         } catch (NoSuchElementException nse) {
            //in this case, the result info set will be empty
            //just print n/a. 
            Trace.out(nse.getMessage());
            tavl = ReportUtil.UNKNOWN;
         } catch (NumberFormatException nfe) {
            Trace.out(nfe.getMessage());
            tavl = ReportUtil.UNKNOWN;
         }         
         ReportUtil.surewriteRecord(node, tavl);
      }
      // Message 1008 is printed only when there are at least two nodes to compare.
      if( t.size() > 1 ) {
         ReportUtil.sureprintln(
            s_msgBundle.getMessage("1008", 
                                 false, 
                                 new String[]{
                                       mConstraintName,
                                       m_resTypeDispString}));
      }   
   }
        
   /**
    * Reports the outcome of a reference-node check: the reference row itself is skipped and every
    * other node is shown next to m_reqLimit, which checkCompatibility read from the reference.
    */
   public void reportCompatibility(String refNode, ResultSet resultSet){
      ReportUtil.sureblankln();
      ReportUtil.sureprintln(s_msgBundle.getMessage(
                              "1010",
                              false,
                              new String[]{mConstraintName,
                                           m_resTypeDispString,
                                           refNode}
                            ));

    ReportUtil.surewriteColHeaders(ReportUtil.NODENAME,ReportUtil.AVAILABLE, 
                       ReportUtil.REF_STATUS, ReportUtil.COMMENT);

      sResourceLimitConstraint sConstraint = new sResourceLimitConstraint();
      Hashtable ht = resultSet.getResultTable();
      Enumeration nodes = ht.keys();
      String comment = null, avl = null;

      while(nodes.hasMoreElements() == true) {
         String node = (String) nodes.nextElement();
         if( node.equals(refNode) == true) {
            continue;
         }
         Result result = (Result)ht.get(node);
         // Statuses 1 and 3 were set by checkCompatibility after parsing the node's output, so the
         // output can be shown; any other status, such as 2, is shown as unknown.
         if( result.getStatus() == 1 ) {
            String info[] = (String[])result.getResultInfoSet().firstElement();
            long avlLimit = sConstraint.parseResourceLimitCmdOutput(
                        info[0], m_resourceType, m_limitType);
            avl = formatResourceLimitForPrint(avlLimit);
            comment = ReportUtil.MATCHED;
         } else if( result.getStatus() == 3 ) {
            String info[] = (String[])result.getResultInfoSet().firstElement();
            avl = formatResourceLimitForPrint(sConstraint.parseResourceLimitCmdOutput(
                        info[0], m_resourceType, m_limitType));
            comment = ReportUtil.MISMATCHED;
         } else {
            avl = ReportUtil.UNKNOWN;
            comment = ReportUtil.MISMATCHED;
         }   

         ReportUtil.surewriteRecord(node, avl, 
                                    formatResourceLimitForPrint(m_reqLimit), comment);
      }

      // The summary follows the overall status set by checkCompatibility; unlike report, no error
      // nodes are listed.
      if( resultSet.getStatus() == 1 ) {
         ReportUtil.sureprintln(
            s_msgBundle.getMessage("1002", 
                                 false, 
                                 new String[]{
                                 mConstraintName,
                                 m_resTypeDispString}));   
    } else {
         ReportUtil.sureprintln(
            s_msgBundle.getMessage("1004", 
                                 false, 
                                 new String[]{
                                 mConstraintName,
                                 m_resTypeDispString}));
    }
   }

   /**
    * Formats a limit for printing; Long.MAX_VALUE is shown as unlimited.
    * @param limit
    * 
    * @return String
    */
   private String formatResourceLimitForPrint(long limit)
   {
        // Long.MAX_VALUE is the value treated as unlimited, e.g. it prints as the unlimited label
        // while 65536 prints as "65536".
        if (limit == Long.MAX_VALUE)
            return ReportUtil.RSRC_LIMIT_UNLIMITED;
           
        return Long.toString(limit);
   }
}
