/*
 * Client contract for a MAWS web service: look up a contact's home server, change a user's
 * password, and search contacts either by count or by page. setMawsPort supplies the service port
 * object to the client.
 */
package com.jaltatia.ccs.ppm.common.ppmmaws;

import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.SearchCriteria;

/**
 * PPM MawsClient interface
 */
public interface PPMMawsClient {

	  public HomeServerInfo getServerInfo(String contactName, String exchange) throws PPMOperationFault;
	  public boolean changePwd(String userName, String newPwd) throws PPMOperationFault;
	  
	  //used to add the MAWS port to the client class
	  public void setMawsPort( HttpXmlJaltatiaComServiceSipMasterAdminService092004Port mawsWebService);
	  
	  
	  public int searchContactCount(SearchCriteria searchCriteria) throws PPMOperationFault;
	  
	  /**
	   * startIndex and numToReturn select one page of matches; searchContactCount gives the total
	   * to page over.
	   */
	  public String searchContact(SearchCriteria searchCriteria, int startIndex, int numToReturn)  throws PPMOperationFault;
	  
}
