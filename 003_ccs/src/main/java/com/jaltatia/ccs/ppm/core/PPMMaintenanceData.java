/*
 * Builds the maintenance data for a phone by merging two sets of entries from the
 * PhoneParametersDAO: the defaults stored under the empty scope and, when a scope is given, the
 * entries stored under that scope. Entries are matched by name, so a scoped entry replaces the
 * default of the same name in its position, and any unmatched scoped entry is appended after the
 * defaults. The merged list becomes a MaintenanceDataInfo with its element count and array set.
 * Failures reach the caller as a PPMOperationFault tagged with the getMaintenanceData method name.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.MaintenanceData;
import com.jaltatia.ccs.ppm.MaintenanceDataInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.PhoneParameters;

import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMMaintenanceData {

  // Logging
  protected Log log = LogFactory.getLog(PPMMaintenanceData.class.getName());

  /*==============================================================================
   *   NAME
   *   getMaintenanceData
   *
   *   FUNCTION
   *   Return the default maintenance data, with values for the given scope
   *   replacing or adding to the defaults.
   *============================================================================== */
    public MaintenanceDataInfo getMaintenanceData(String handle, String scope) throws PPMOperationFault {
        
        // handle appears only in log lines; the result depends on scope alone.
        log.info("getMaintenanceData: enter for handle = " + handle + ", scope = " + scope);

        MaintenanceDataInfo mdiFinal = new MaintenanceDataInfo();
        ArrayList aListScope = new ArrayList();
        ArrayList aListDefault = new ArrayList();
        // Working copy that starts as the defaults and receives the scope overrides, so
        // aListDefault keeps the original entries.
        ArrayList aListTemp = new ArrayList();
        
        try {
            // The DAO is created by name through the factory on each call; any exception from it
            // other than PPMOperationFault becomes an InternalError fault below.
            DAOFactory factory = DAOFactory.newInstance();
            PhoneParameters pp = (PhoneParameters) factory.create("PhoneParametersDAO");

            aListDefault = pp.findByScope("");
            
            if (log.isDebugEnabled()) {
                log.debug("getMaintenanceData: aListDefaultSize = "
                    + aListDefault.size());
            }
            
            int defaultSize = aListDefault.size();
            
            for (int count = 0; count < defaultSize; count++) {
                aListTemp.add(aListDefault.get(count));
            }
            
            // Now checking to see if there are any scope parameters...
            if (!"".equalsIgnoreCase(scope)) {
                if (log.isDebugEnabled()) {
                    log.debug("getMaintenanceData: getting values for scope = "
                        + scope);
                }
                aListScope = pp.findByScope(scope);
                int scopeSize = aListScope.size();
                // tempSize is fixed before merging, so entries appended for one scope name are not
                // searched when later scope entries are matched; two scope entries with the same
                // new name are both appended.
                int tempSize = aListTemp.size();
                if (log.isDebugEnabled()) {
                    log.debug("getMaintenanceData: tempSize = " + tempSize
                        + ", scopeSize = " + scopeSize);
                }
                if (scopeSize > 0) {
                    // now overwriting default values with scope values
                    String mdTempName = null;
                    String mdScopeName = null;
                    MaintenanceData mdTemp = new MaintenanceData();
                    MaintenanceData mdScope = new MaintenanceData();
                    boolean matchFound = false;
                    // For example, defaults [a=1, b=2] with scope [b=5, c=7] give [a=1, b=5, c=7]:
                    // b is replaced in place and c is appended at the end.
                    for (int i = 0; i < scopeSize; i++) {
                        mdScope = (MaintenanceData) aListScope.get(i);
                        mdScopeName = mdScope.getMDName();
                        if (log.isDebugEnabled()) {
                            log.debug("getMaintenanceData: i = " + i
                                + ", mdScopeName = " + mdScopeName);
                        }
                        for (int j = 0; j < tempSize; j++) {
                            mdTemp = (MaintenanceData) aListTemp.get(j);
                            mdTempName = mdTemp.getMDName();
                            if (log.isDebugEnabled()) {
                                log.debug("getMaintenanceData: j = " + j
                                    + ", mdTempName = " + mdTempName
                                    + ", mdValue = " + mdTemp.getMDValue());
                            }
                            // compareTo is case-sensitive, and a null name in either list throws
                            // inside this test, so the method fails with InternalError.
                            if (mdScopeName.compareTo(mdTempName) == 0) {
                                aListTemp.set(j, (MaintenanceData) aListScope
                                    .get(i));
                                if (log.isDebugEnabled()) {
                                    log.debug("getMaintenanceData: match "
                                        + "found, temp value replaced, "
                                        + "mdTempName = " + mdTempName
                                        + ", mdTempValue = "
                                        + ((MaintenanceData) aListTemp.get(j))
                                            .getMDValue());
                                }
                                matchFound = true;
                                // Setting j to the end stops at the first default with this name,
                                // so any later duplicate of that default name is left unchanged.
                                j = tempSize;
                            }
                        }
                        if (!matchFound) {
                            aListTemp.add(mdScope);
                            if (log.isDebugEnabled()) {
                                log.debug("getMaintenanceData:"
                                    + " no match found, scope added"
                                    + " to list, mdScopeName = " + mdScopeName
                                    + " mdScopeValue = " + mdScope.getMDValue());
                            }
                        } else {
                            // reset matchFound to false
                            matchFound = false;
                        }
                    }
                }
            }

        } catch (PPMOperationFault pof) {
            log.debug("getPPMMaintenanceData: throwing PPMOperationFault "
                + pof.toString());
            // The caught fault is rethrown with this method's name set on it.
            pof.setPPMMethod(PPMMethodNames.getMaintenanceData);
            throw pof;
        } catch (Exception e) {
            log.debug("getPPMMaintenanceData: throwing exception "
                + e.toString());
            // Any other exception, including a runtime one, is replaced by a new InternalError
            // fault, and its details appear only in the debug log.
            PPMOperationFault pof = new PPMOperationFault(
                    PPMMethodNames.getMaintenanceData,
                    PPMFaultCodes.InternalError);
            throw pof;
        }

        mdiFinal.setNoOfElements(aListTemp.size());
        if (log.isDebugEnabled()) {
            log.debug("getMaintenanceData: NoOfElements = "
                + mdiFinal.getNoOfElements());
        }
        // The zero-length array only fixes the element type, so toArray returns a
        // MaintenanceData[] sized to the list.
        MaintenanceData[] tmpMaintenanceDataArray = new MaintenanceData[0];
        mdiFinal.setMaintenanceDataList((MaintenanceData[]) aListTemp
                .toArray(tmpMaintenanceDataArray));

        log.debug("getMaintenanceData: exit for handle = " + handle
            + ", scope = " + scope);

        return mdiFinal;
    }
}
