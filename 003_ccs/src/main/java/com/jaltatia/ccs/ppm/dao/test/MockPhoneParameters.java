package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.CommonDAO;
import com.jaltatia.ccs.ppm.dao.PhoneParameters;
import com.jaltatia.ccs.ppm.dao.PhoneParametersDAO;

import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/*
 * Mock phone parameters object for table handling of the phone_parameters table.
 * 
 */
public class MockPhoneParameters extends CommonDAO implements PhoneParameters{
    
	/**
	 * Logs under the PhoneParametersDAO class name, so output from this mock appears in that
	 * logger's category.
	 */
	protected Log log = LogFactory.getLog( PhoneParametersDAO.class.getName() );
    
	/**
	 * Gets all maintenance data in a particular scope.
	 * @param scope the scope of the maintenance data to return
     * @return an empty list
     */
	public ArrayList findByScope(String scope) throws PPMOperationFault{		
	    // A fresh list on each call; callers may modify it.
	    return new ArrayList(); 
	}
	
	
}
