package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.Contact;
import com.mockobjects.MockObject;
import com.mockobjects.ReturnValues;

import java.sql.Connection;
import java.util.List;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/*
 * Mock DAO object for table handling of Contact. This class provides controlled mappings between
 * parameters passed to the method calls and their results and/or exceptions.
 */
public class MockContact extends MockObject implements Contact{
	
	/**
	 * log.error call aside, this class answers csid values only; see the lookup below.
	 */
	protected Log log = LogFactory.getLog( MockContact.class.getName() );

	private int csid1 = 1;
	private int csid2 = 2;
	
	private String addresses1[] = { "address1@company.example" };
	private ReturnValues exists = new ReturnValues();
		
	public MockContact(){
		
	}
	
	public MockContact(Connection conn){
		
	}
	
	/**
     * Returns an array of addresses given the customer based
     * subscriber id value and the permanent flag. 
     * Only csid2 has an address in this mock.
     * 
     * @param customer_sub_id the customer based subscriber id value as returned from 
     *        customer base.
     * @param permanent the value of 'Y' or 'N' indicating if the address is permanent.
     * @return array of address string values associated with the customer_sub_id and permanent.
     *         Returns an empty array if there are no addresses associated with this id.
     */
	public String[] findAddressesByCsidAndPermanent(int customer_sub_id, char permanent) throws PPMOperationFault {
		log.debug ("findAddressesByCsidAndPermanent: enter for csid = " + customer_sub_id + ", " + 
				                                              "permanent = " + permanent);
		
		// Starts empty, so csid1 and any unknown csid get a zero-length array, never null. The
		// permanent flag plays no part in the result.
		String[] addresses = {};
	    
		int c = -1;
    	if (customer_sub_id == csid1) {c = 1;}
    	if (customer_sub_id == csid2) {c = 2;}
	    switch (c) {
	    	case 1: { break; }
	    	// Returns the shared addresses1 field itself. A caller that changes an element changes
	    	// what every later csid2 call returns.
	    	case 2: { addresses = addresses1; break; }
	    	default: { break; }
	    } 
		
		log.debug ("findAddressesByCsidAndPermanent: exit");
		
		log.error("Alex: length = " + addresses.length );
		return addresses;
		
 	}   
	
	/**
     * Sets the return values for the next call to the contactExist method call.
     * 
     * @param values ordered list of values to return on subsequent calls to contactExist.  
     */
	
	public void setupContactExists(List values) {
		// Appends, so values from repeated setup calls queue behind those not yet used.
		exists.addAll(values);
	}
	
	/**
     * Returns the next value set up through setupContactExists.
     * 
     * @param customer_subscriber_id the value to look up; ignored by this mock.
     * @return the next configured boolean value.
     */
	
	public boolean contactExists(String customer_subscriber_id) throws PPMOperationFault {	
				
		// Each call takes the next queued value in order. An entry that is not a Boolean throws
		// ClassCastException, and a null entry throws NullPointerException on unboxing.
		Boolean value = (Boolean)exists.getNext();
		
		return value.booleanValue();
		
	}

}
