/*
 * Interactive console client that drives a PPM SOAP service through an Axis-generated stub. `main`
 * parses the command-line options and builds the service URL, switching to HTTPS with a located
 * trust-store file when the z flag is set. It then attaches the user and password to the stub and
 * loops over a numbered menu, dispatching each choice to one instance method. Each method prompts
 * on standard output and reads answers from standard input through the `read_*` helpers. It builds
 * request objects, calls the `PPM` proxy and prints the reply. Some methods catch faults locally,
 * while others declare `throws` so that their exceptions reach the `catch` in `main`, which ends
 * the menu loop.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.AccessEntry;
import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.CapabilitiesList;
import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.ContactProfile;
import com.jaltatia.ccs.ppm.Device;
import com.jaltatia.ccs.ppm.DeviceListInfo;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndpointConfigInfo;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.FNUFeature;
import com.jaltatia.ccs.ppm.LinePrefInfo;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.ServiceData;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.VMONInformation;
import com.jaltatia.ccs.ppm.VolumeSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.Security;

import org.apache.axis.client.Stub;
import org.apache.axis.utils.Options;

/**
 *  GenericClient.java -- A client to test PPM WebService
 */
public class GenericClient {

    /**
     * Size of the byte buffer used by `read_integer` and `read_boolean`, so one read takes at most
     * 10 bytes of a typed line; any surplus stays in `System.in` for the next read.
     */
    private static int MAX_INT = 10;
    /**
     * Size of the byte buffer used by `read_string`, capping one answer, including its line
     * terminator, at 1024 bytes per read.
     */
    private static int MAX_STRING = 1024;

    /**
     * Reads one chunk of standard input and parses it as a decimal `int`, returning 0 when nothing
     * was read. Callers use the result as an array length, a count or a menu-style selector.
     */
    public int read_integer() {

        int inputData = 0;
        int len = 0;
        // A fresh zero-filled buffer each call, so bytes past the typed input are NUL characters
        // that `trim` later removes.
        byte[] b = new byte[ MAX_INT ];

        try {
            // A single read returns whatever bytes are available up to the buffer size, or -1 at
            // end of stream; an `IOException` is printed and leaves `len` at 0.
            len = System.in.read( b );
            System.out.println( "Len = " + len );
        } catch ( Exception e ) {
            System.out.println( "Exception " + e.getMessage() );
        }

        if ( len > 0 ) {
            // The whole buffer is decoded, not just `len` bytes, and `trim` drops the newline and
            // the trailing NULs (both are at or below a space). For example, typing 42 and Enter
            // fills "42\n" plus seven zero bytes, which trims to "42".
            String s1 = new String( b ).trim();
            System.out.println( "String s1 = " + s1 );
            // Non-numeric text such as "abc" makes the `Integer` constructor throw
            // `NumberFormatException`, which this method does not catch, so it reaches the
            // caller's handler.
            inputData = (new Integer( s1 )).intValue();
        }
        return inputData;
    }

    /**
     * Reads one chunk of standard input as a yes/no answer, using the same 10-byte buffer and
     * trimming as `read_integer`; nothing read yields `false`.
     */
    public boolean read_boolean() {

        boolean inputData = false;
        int len = 0;
        byte[] b = new byte[ MAX_INT ];

        try {
            len = System.in.read( b );
            System.out.println( "Len = " + len );
        } catch ( Exception e ) {
            System.out.println( "Exception " + e.getMessage() );
        }

        if ( len > 0 ){
            String s1 = new String(b).trim();
            System.out.println("String s1 = " + s1);
            // `Boolean` parsing is case-insensitive and lenient: "true" or "TRUE" gives `true`,
            // and any other text, including "yes" or "1", gives `false` without an exception.
            inputData = (new Boolean(s1)).booleanValue();
        }
        
        return inputData;
    }
    
    /**
     * Reads one line-sized chunk of standard input as text, with its final character removed. Most
     * prompts in this class and the menu in `main` get their answers through this method.
     */
    public String read_string(){
    	
    	byte[] b = new byte[ MAX_STRING ] ;
    	int len = 0;

		try {
			len = System.in.read( b );
		}
		catch (Exception e) {
            System.out.println("Exception " + e.getMessage());
		}
		
    	// Only the bytes actually read are decoded, and `Math.max` turns an end-of-stream -1 into
    	// an empty decode.
    	String s1 = new String(b, 0, Math.max(len, 0));
    	// Drops exactly one trailing character, expected to be the newline, so "bob\n" becomes
    	// "bob". A read of zero bytes leaves an empty string and `substring(0, -1)` then throws
    	// `StringIndexOutOfBoundsException`. A CR LF terminator leaves the CR in place, which is
    	// why several callers trim the result.
    	s1 = s1.substring(0 , s1.length()-1);
    	
    	return s1;
    }
    
   
    /**
     * Asks for a user handle, fetches that user's contact list and prints each contact with its
     * phone entries. Faults and other exceptions are reported and swallowed, so the menu loop in
     * `main` keeps running.
     */
    public void getContactList( PPM mp){
    	    	
    	try{
    		String userHandle = null;
    		ContactListInfo info = null;
    		
            System.out.println("Get the user Handle for the request");
            userHandle = read_string();
            // The reply may be null, in which case nothing is printed; the element count is
            // printed as reported and is not compared with the array length.
            info = mp.getContactList( userHandle );
            if( info != null ) {
                System.out.println("Number of elements is "+ info.getNoOfElements());
	            ContactData[] data = info.getContactInfo();
	            
	            if ( data != null ) {
	            	// Iterates by the array length rather than by `getNoOfElements`, so a mismatch
	            	// between the two cannot index past the array.
	            	for( int i=0; i< data.length; i++ ) {
	            		System.out.println("Contact Data " +(i+1));
		   	            System.out.println("Contact Adress = "+ data[i].getAddress());
		   	            System.out.println("Contact Group = "+data[i].getGroup());
		   	            System.out.println("Contact ParentGroup = "+data[i].getParentGroup());
		   	            System.out.println("Contact Name = "+data[i].getName());
		   	            System.out.println("Contact Alias = "+data[i].getAlias());
		   	            System.out.println("Contact Email = "+data[i].getEmail());
		   	            System.out.println("Contact Notes = "+data[i].getNotes());
		   	            
		   	            ContactPhoneData[] phones = data[i].getContactPhones();
		   	            
		   	            if( phones != null){
		   	            	System.out.println("Contact Phone Details:");
			   	            // Phones are numbered from 0 while contacts above are numbered from 1;
			   	            // both loops stop at the actual array length.
			   	            for( int j=0; j< phones.length; j++) {
			   	            	System.out.println("Phone "+j);
			   	            	System.out.println("Speed Dial Enable" +phones[j].getSpeedDialEnable());
			   	            	System.out.println("Label 1 = "+phones[j].getLabel_1());
			   	            	System.out.println("Label 2 = "+phones[j].getLabel_2());
			   	            	System.out.println("Phone Number = "+phones[j].getPhoneNumber());
			   	            	System.out.println("Prefix-TelNum  = "+phones[j].getPrefixTelNum());
			   	            }
		   	            }
	            	}
	            }
            }
            
          }
          catch ( PPMOperationFault e ){
		  		// `PPMOperationFault` carries the failing service method, a fault code and a fault
		  		// role; these three prints form the report pattern repeated across most methods
		  		// here.
		  		System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		  		System.out.println("Fault Reason "+ e.getFaultCode().toString());
			    System.out.println("Fault Role" + e.getFault());
          }
        catch( Exception e ){
		    System.out.println("Exception "+ e.getMessage());
      }
    
    }
    
    
    /**
     * Builds a `ContactData` entirely from console answers, including any number of phone entries,
     * and sends it with `addContact` for the entered user handle. Input is read in a fixed order
     * that must match the prompts, because each `read_*` call consumes the next typed line.
     */
    public void addContact( PPM mp ){
    		
    	try{		
            String userHandle = null;
    		
            System.out.println("Get the user Handle for the request");
            userHandle = read_string();
            ContactData contact = new ContactData();

            System.out.println("Enter Contact Address");
            contact.setAddress(read_string());
            System.out.println("Enter Group Name");
            contact.setGroup(read_string());
            System.out.println(" Enter ParentGroupName");
            contact.setParentGroup(read_string());
            System.out.println("Enter Name");
            contact.setName(read_string());
            System.out.println("Enter Alias");
            contact.setAlias(read_string());
            System.out.println("Enter email");
            contact.setEmail(read_string());
            System.out.println("Enter notes");
            contact.setNotes(read_string());
            System.out.println("Enter if its a buddy");
            
            // Any answer other than a case-insensitive "true" maps to `OptionalBoolean.value2`;
            // only "true" selects `value1`.
            if ( read_boolean() ){
            	contact.setIsBuddy(OptionalBoolean.value1);
            }
            else{
        		contact.setIsBuddy(OptionalBoolean.value2);
            }
            
            System.out.println("Enter number of phones");
            // A non-numeric count throws `NumberFormatException`, and a negative one makes the
            // array allocation below throw `NegativeArraySizeException`; both land in the generic
            // handler and nothing is sent. A count of 0 sends an empty phone array.
            int num_phones = read_integer();
            ContactPhoneData[] phones;
            phones = new ContactPhoneData[num_phones];
            
            String sd=null;
            ContactPhoneData phoneData=null;
            for(int i=0; i< num_phones; i++) {
            	phoneData = new ContactPhoneData();
                System.out.println("Enter details for phone "+(i+1));
                System.out.println("Is it Speed Dial. Enter y or n");
                sd = read_string();
            	// Only a lowercase "y" exactly enables speed dial; "Y", "yes" or a line still
            	// holding a CR all fall to the `else` branch.
            	if(sd.equals("y")){
                	phoneData.setSpeedDialEnable(OptionalBoolean.value1);
                }
                else{
                	phoneData.setSpeedDialEnable(OptionalBoolean.value2);
                }
                System.out.println("Enter Label_1");
                phoneData.setLabel_1(read_string());
                System.out.println("Enter Label_2");
                phoneData.setLabel_2(read_string());
                System.out.println("Enter Phone Number");
                phoneData.setPhoneNumber(read_string());
                System.out.println("Enter Prefix Tel-Num");
                phoneData.setPrefixTelNum(read_string());
                System.out.println("Enter Phone Type");
                // Phone type is read here as free text and passed through unchanged.
                phoneData.setType(read_string());
             
                phones[i] = phoneData;
            }
            
            contact.setContactPhones(phones);
            // Each array slot is filled before the call, since the loop runs once per requested
            // phone, so no null entries are sent.
            PPMResponse res = mp.addContact(userHandle,contact);
            
            // Only `PPM_Success` produces output; any other `PPMResponse` value returns silently.
            if(res == PPMResponse.PPM_Success) {
               System.out.println("AddContact returned PPM_Success");
            }
            
	   	}
        catch(PPMOperationFault e){
        	System.out.println("Fault in PPMMethod " + e.getPPMMethod());
	  		System.out.println("Fault Reason " + e.getFaultCode().toString());
		    System.out.println("Fault Role" + e.getFault());
        }
	    catch( Exception e ){
	      System.out.println("Exception:" + e.getMessage());
	      e.printStackTrace();
	    }         
            
    }
    
    /**
     * Reads a user handle, a new group name and its parent group, and asks the service to create
     * the group. The prompts run before the `try`, so an input exception here is not caught by
     * this method.
     */
    public void addGroup( PPM mp ){
    	
		String userHandle = null;
		String grpName = null;
		String parentGrpName = null;
		
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter Group Name");
        grpName= read_string();
        System.out.println("Enter Parent group name");
        parentGrpName = read_string();
        
        try{
          // The service signature takes the parent group before the new group's name, which is the
          // reverse of the prompt order.
          PPMResponse res = mp.addGroup(userHandle, parentGrpName, grpName);
	      if(res == PPMResponse.PPM_Success){
	          System.out.println("addGroup returnd PPM_Success");
	      }
	    }          
        catch(PPMOperationFault e){
		  System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		  System.out.println("Fault Reason "+ e.getFaultCode().toString());
		  System.out.println("Fault Role" + e.getFault());
		}
		catch( Exception e ){
		  System.out.println("Exception:"+ e.getMessage());
		  e.printStackTrace();
		}
       
       
    }
    
    
    /**
     * Load variant of `addGroup`: one set of inputs is reused to create 250 groups under the same
     * parent.
     */
    public void addGroup250( PPM mp ){
    	
		String userHandle = null;
		String grpName = null;
		String parentGrpName = null;
		
		
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter Group Name");
        grpName= read_string();
        System.out.println("Enter Parent group name");
        parentGrpName = read_string();
        
        // Each iteration has its own `try`, so a fault on one group is printed and the loop
        // continues with the next index.
        for(int index=0;index<250;index++){
        
	        try{
	          // The index is appended to the entered name, so "grp" produces "grp0" through
	          // "grp249". Existing groups with those names produce faults rather than stopping the
	          // run.
	          PPMResponse res = mp.addGroup(userHandle, parentGrpName, grpName+index);
		      if(res == PPMResponse.PPM_Success){
		          System.out.println("addGroup returnd PPM_Success");
		      }
		    }          
	        catch(PPMOperationFault e){
			  System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
			  System.out.println("Fault Reason "+ e.getFaultCode().toString());
			  System.out.println("Fault Role" + e.getFault());
			}
			catch( Exception e ){
			  System.out.println("Exception:"+ e.getMessage());
			  e.printStackTrace();
			}
        }  
       
       
    }
    
    
    /**
     * Reads a user handle and a contact address and asks the service to delete that contact; the
     * reply is printed only on `PPM_Success`.
     */
    public void deleteContact( PPM mp ) {
    	String userHandle = null;
    	String contactAddr = null;
    	
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter Contact Address");
        contactAddr = read_string();
    
        try{
            PPMResponse res = mp.deleteContact(userHandle,contactAddr);
	    	if(res == PPMResponse.PPM_Success){
	    		System.out.println("deleteContact returnd PPM_SUccess");
	    	}
	    }
        catch( PPMOperationFault e ){
        	System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
        	System.out.println("Fault Reason "+ e.getFaultCode().toString());
        	System.out.println("Fault Role" + e.getFault());
        }
        catch( Exception e ){
          	System.out.println("Exception:"+ e.getMessage());
          	e.printStackTrace();
        }
	     
     } 
    
    
    /**
     * Reads a user handle, the group to delete and a destination group, and calls `deleteGroup`
     * with all three. The third argument names the group that receives whatever the deleted group
     * held on the server side.
     */
    public void deleteGroup( PPM mp ){
    	
    	
    	String userHandle = null;
    	String grpName = null;
    	String moveToGrp = null;
    	
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter the group Name");
        grpName = read_string();
        System.out.println("Enter MoveTo Group");
        moveToGrp = read_string();
        
        try{
            PPMResponse res = mp.deleteGroup(userHandle, grpName, moveToGrp);
	    	if (res == PPMResponse.PPM_Success){
	    		System.out.println("deleteGroup Returned PPM_Success");
	    	}
	    } 
        catch(PPMOperationFault e){
		  	System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		  	System.out.println("Fault Reason "+ e.getFaultCode().toString());
		  	System.out.println("Fault Role" + e.getFault());	
        }
		catch (Exception e) {
			System.out.println("Exception:" + e.getMessage());
      		e.printStackTrace();
      	}
   
    }
    
    
    
    /**
     * Prompts for a file name and returns the text of its first line up to, but not including, the
     * first '=' sign.
     */
    public String getUTFStrFromFile(){
    	
    	System.out.println("Enter the name of file for UTF string");
    	String fileName = read_string();
    	File aFile = new File(fileName);
    	String utfStr = new String();
    	
    	try{
    		// `FileNotFoundException` from opening the file is handled by the first `catch` below,
    		// which prints the trace and ends the process.
    		FileReader fileReader = new FileReader(aFile);
    		try {
    		BufferedReader buffReader = new BufferedReader(fileReader);
    		// An empty file makes `readLine` return null, so the next line throws
    		// `NullPointerException`, which is neither of the caught types and propagates to the
    		// caller.
    		String record = buffReader.readLine();
    		// For a line "abc=def" the index is 3 and the result is "abc". A line with no '='
    		// gives -1, and `substring` then throws `StringIndexOutOfBoundsException`.
    		int endIndex = record.indexOf("=");
    		utfStr = record.substring(0,endIndex);
    		} finally {
    		// Closing in `finally` releases the file handle even when parsing the line throws.
    		fileReader.close();
    		}
    	}
	    catch ( FileNotFoundException ex)
	    {
	        ex.printStackTrace();
	        // I/O failures end the whole process with status 1 instead of returning an empty
	        // string.
	        System.exit(1);
	    }
	    catch ( IOException ex)
	    {
	        ex.printStackTrace();
	        System.exit(1);
	    }
	    
	    return utfStr;
    }
    
    
    
    /**
     * Prompts for a file name and writes the given string into it. The file is replaced if it
     * exists and created if it does not.
     */
    public void putUTFStrToFile(String str) {
    	System.out.println("Enter the file name to write UTF string");
    	String fileName = read_string();
    	File aFile = new File(fileName);
    	String utfStr = new String();
    	try {
    		FileWriter fileWriter = new FileWriter(aFile);
    		BufferedWriter bufWriter = new BufferedWriter(fileWriter);
    		// The text is written straight to the `FileWriter`, and `close` flushes it; an
    		// `IOException` prints its trace and exits with status 1.
    		fileWriter.write(str);
    		fileWriter.close();
    	}
	    catch ( FileNotFoundException ex)
	    {
	        ex.printStackTrace();
	        System.exit(1);
	    }
	    catch ( IOException ex)
	    {
	        ex.printStackTrace();
	        System.exit(1);
	    }
    	    	
    	
	}    

    
    
    /**
     * Reads the current address and group that identify an existing contact, then builds a
     * replacement `ContactData` from console answers and sends both with `updateContact`. Inputs
     * are read before the `try`, so an input exception escapes to the caller.
     */
    public void updateContact(PPM mp) {
    	
    	String userHandle = null;
    	String oldContactAddr = null;
    	String oldGroupName = null;
    	ContactPhoneData phoneData = null;
    	
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter Old Contact Address");
        oldContactAddr = read_string();
        System.out.println("Enter Old Group Name");
        oldGroupName = read_string();
        
        ContactData contact = new ContactData();
        
        System.out.println("Enter new Contact Address");
        contact.setAddress(read_string());
        System.out.println("Enter new Group Name");
        contact.setGroup(read_string());
        System.out.println(" Enter ParentGroupName");
        contact.setParentGroup(read_string());
        System.out.println("Enter Name");
        contact.setName(read_string());
        System.out.println("Enter Alias");
        contact.setAlias(read_string());
        System.out.println("Enter email");
        contact.setEmail(read_string());
        System.out.println("Enter notes");
        contact.setNotes(read_string());
        System.out.println("Enter if its a buddy");
        
        if ( read_boolean() ){
        	contact.setIsBuddy(OptionalBoolean.value1);
        }
        else{
    		contact.setIsBuddy(OptionalBoolean.value2);
        }
        
        System.out.println("Enter number of phones");
        // The count sizes the phone array directly; 0 sends an empty array, and a negative value
        // throws `NegativeArraySizeException` outside this method's handlers.
        int num_phones = read_integer();
        
        ContactPhoneData[] phones = new ContactPhoneData[num_phones];
        
        for (int i=0; i< num_phones; i++){
        	
        	String sd = null;
        	phoneData = new ContactPhoneData();
        	System.out.println("Enter details for phone "+(i+1));
        	System.out.println("Is it Speed Dial. Enter y or n");
        	
        	sd = read_string();
        	// As in `addContact`, only an exact lowercase "y" enables speed dial for the phone.
        	if(sd.equals("y")){
        		phoneData.setSpeedDialEnable(OptionalBoolean.value1);
        	}
        	else{
        		phoneData.setSpeedDialEnable(OptionalBoolean.value2);
        	}
        	System.out.println("Enter Label_1");
        	phoneData.setLabel_1(read_string());
        	System.out.println("Enter Label_2");
        	phoneData.setLabel_2(read_string());
        	System.out.println("Enter Phone Number");
        	phoneData.setPhoneNumber(read_string());
        	System.out.println("Enter Prefix Tel-Num");
        	phoneData.setPrefixTelNum(read_string());
        	phones[i] = phoneData;
        }

        contact.setContactPhones(phones);
        try{
        	PPMResponse res;
            // The old address and old group locate the stored contact, and `contact` carries the
            // new values, including a possibly different address and group.
            res = mp.updateContact(userHandle,oldContactAddr, oldGroupName, contact);
            
            if ( res == PPMResponse.PPM_Success ){
            	System.out.println("update returned PPM_Success");
            }
          }
          catch(PPMOperationFault e){
		  	System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		  	System.out.println("Fault Reason "+ e.getFaultCode().toString());
			System.out.println("Fault Role" +  e.getFault());  
          }
          catch( Exception e ){
          	System.out.println("Exception:"+ e.getMessage());
      		e.printStackTrace();
      	}
          
    }
    
    
    /**
     * Reads a user handle plus the old and new group names and asks the service to rename the
     * group.
     */
    public void updateGroup( PPM mp ) {
    	
    	
    	String userHandle = null;
    	String oldGrpName = null;
    	String newGrpName = null;
    	
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter oldGroupName");
        oldGrpName = read_string();
        System.out.println("Enter New Group Name");
        newGrpName = read_string();
        
        try{
          // The returned value is not examined, so the success line prints whenever the call
          // completes without throwing.
          mp.updateGroup( userHandle, oldGrpName, newGrpName);
	      System.out.println("updateGroup Returned PPM_Success");
	    }
        catch(PPMOperationFault e){
		  System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
          System.out.println("Fault Reason "+ e.getFaultCode().toString());
          System.out.println("Fault Role" + e.getFault());
        }
        catch (Exception e) {
	      System.out.println("Exception:"+ e.getMessage());
	      e.printStackTrace();
        }
        
    }
    
  
    /**
     * Asks for a handle and a contact address and prints the profile fields the service returns
     * for that address.
     */
    public void getContactProfile(PPM mp) {
    	
    	String userHandle = null;
    	String contactAddr = null;
    	
    	ContactProfile profile = null;
    	
    	System.out.println("Get the user Handle for the request");
    	userHandle = read_string();
    	System.out.println("Enter the contact address");
    	contactAddr = read_string();
    	
    	try{
    		
    		// Only the contact address is passed; the handle read above is not used by this call.
    		// A null reply is reported instead of dereferenced.
    		profile = mp.getContactProfile(contactAddr);
    		
    		if (profile != null){
    			System.out.println("First Name "+ profile.getFirstName());
    			System.out.println("Last Name "+ profile.getLastName());
    			System.out.println("Address1 "+ profile.getAddressLine1());
    			System.out.println("Address2 "+ profile.getAddressLine2());
    			System.out.println("Office Location "+profile.getOfficeLocation());
    			System.out.println("City "+profile.getCity());
    			System.out.println("Country "+profile.getCountry());
    		}
    		else{
    			System.out.println("profile thrown back is null");
    		}
    		
    	}
        catch(PPMOperationFault e){
		  	System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		  	System.out.println("Fault Reason "+ e.getFaultCode().toString());
			System.out.println("Fault Role" + e.getFault());
        }
        catch( Exception e ){
          	System.out.println("Exception:"+ e.getMessage());
          	e.printStackTrace();
        }
    	
    }
    
    
    /**
     * Fetches and prints the speed-dial entries for an entered user handle. Both the reply and its
     * entry array are null-checked before use, and the loop is bounded by the array length.
     */
    public void getSpeedDialList( PPM mp ) {

    	String userHandle = null;
    	SpeedDialListInfo info = null;
    	
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
    	
        try{
        	info = mp.getSpeedDialList( userHandle );

        	if ( info != null ){
        		System.out.println("numbe rof elements "+ info.getNoOfElements());
            	
        		SpeedDialEntry[] list = info.getSpeedDialList();
        		
        		if ( list != null ){
        			
        			for (int i=0; i< list.length ; i++ ){
        				System.out.println("Handle "+ list[i].getHandle());
        				System.out.println("Address "+ list[i].getAddress());
        				System.out.println("Alias "+ list[i].getAlias());
        				System.out.println("Name "+ list[i].getName());
        				System.out.println("Number "+ list[i].getNumber());	
        				System.out.println("Prefix TelNum"+list[i].getPrefixTelNum());
        			}
        		}
        	}
        }
        catch(PPMOperationFault e){
			System.out.println("Fault in PPMMethod "+  e.getPPMMethod() );
			System.out.println("Fault Reason "+ e.getFaultCode().toString());
			System.out.println("Fault Role" + e.getFault());
        }
        catch( Exception e ){
	    	System.out.println("Exception:"+ e.getMessage());
      		e.printStackTrace();
        }
    }
  
   
   
    /**
     * Reads presence data for a user (an extension, IP address, host name, hook state and a status
     * string) and sends it with `reportStatus`.
     */
    public void reportStatus( PPM mp ){
    	
    	String userHandle = null;
    	String optimExt = null;
    	String ipAddress = null;
    	String hostName = null;
    	OnOffSet set = null;
    	String presenceStatus = null;
    	
    	System.out.println("Get the user Handle for the request");
        userHandle = read_string();
        System.out.println("Enter optim extention");
        optimExt = read_string();
        System.out.println("Enter IPAddress");
        ipAddress = read_string();
        System.out.println("Enter Host Name");
        hostName = read_string();
        System.out.println("Enter SwitchHook Status: Enter 1 for onHook and 2 for offhook");
        int val = read_integer();
        
        // Only the value 1 maps to `OnOffSet.On`; 0, 2 and any other integer map to `Off`. A
        // non-numeric answer throws before the `try` and escapes to the caller.
        if( val == 1 )
        	set = OnOffSet.On;
        else
        	set = OnOffSet.Off;
        System.out.println("Enter presence status");
        presenceStatus = read_string();
        
        try{
	    	
        	PPMResponse res = mp.reportStatus(userHandle, optimExt, ipAddress, hostName, set, presenceStatus );
        	
        	if ( res == PPMResponse.PPM_Success ){
        		System.out.println("PPM_Success returned by reportStatus");
        	}
	    
        }
        catch(PPMOperationFault e){
			System.out.println("Fault in PPMMethod "+  e.getPPMMethod() );
			System.out.println("Fault Reason "+ e.getFaultCode().toString());
			System.out.println("Fault Role" + e.getFault());
        }
        catch( Exception e ){
	    	System.out.println("Exception:"+ e.getMessage());
      		e.printStackTrace();
        }
    	
    }
  
  
    /**
     * Sends a fixed `TerminalInfo` for the fixed handle "1112" without any console input.
     * Exceptions are declared rather than caught, so a failure here ends the menu loop in `main`.
     */
    public void setTerminalInformation(PPM ppmp ) throws RemoteException, IOException {
        
        TerminalInfo tf = new TerminalInfo();
        tf.setVendor("toshiba");
        tf.setPhoneType("4630");
        tf.setProgramVersion("1.5");
        tf.setMacAddress("23456786");
        // The second argument is the literal "xyz", the same value `getTerminalInformation` passes
        // when it reads the data back.
        ppmp.setTerminalInformation("1112","xyz",tf);
    }
    
    /**
     * Stores fixed volume values 1 through 4 for handle "1112"; the `short` locals match the
     * `VolumeSet` setter types.
     */
    public void setVolumeSettings( PPM ppmp ) throws RemoteException, IOException {
        
        VolumeSet vs = null;
        
        short ringerVolume = 1;
        short receiverVolume = 2;
        short speakerVolume = 3;
        short ringerCadence  = 4;
        

        vs = new VolumeSet();

        vs.setRingerVolume(ringerVolume);
        vs.setReceiverVolume(receiverVolume);
         vs.setSpeakerVolume(speakerVolume);
        vs.setRingerCadence(ringerCadence);   
         
        ppmp.setVolumeSettings("1112",vs);
    
        
         
    }
    
    /**
     * Prompts for a user name, fetches that user's volume settings and prints them with elapsed
     * wall-clock time.
     */
    public void getVolumeSettings(PPM ppmp) throws RemoteException, IOException {
        VolumeSet vr = null;
        // `t1` is taken before the prompt, so the printed "Time taken" includes the time spent
        // typing the name as well as the service round trip.
        long t1 = System.currentTimeMillis();
        System.out.println("Time t1="+t1);
        System.out.println("Enter the username = ");
        
        String username = read_string();
        vr = ppmp.getVolumeSettings(username);
        long t2 = System.currentTimeMillis();
        System.out.println("Time t2="+t2);
        System.out.println("Time taken ="+(t2-t1));
        
        // A null reply is tolerated and prints only the timing lines.
        if ( vr!=null )
        {
            System.out.println("RingerVolume ="+ vr.getRingerVolume());	
            System.out.println("ReceiverVolume ="+ vr.getReceiverVolume());	
            System.out.println("SpeakerVolume="+ vr.getSpeakerVolume());
            System.out.println("CadenceVolume ="+ vr.getRingerCadence()); 
        }
    }
    
    /**
     * Reads back terminal data for the same fixed handle and second argument that
     * `setTerminalInformation` writes.
     */
    public void getTerminalInformation( PPM ppmp ) throws RemoteException, IOException {
        TerminalInfo tf = new TerminalInfo();
        // The locally constructed `TerminalInfo` is replaced by the reply; a null reply makes the
        // prints below throw, ending the menu loop.
        tf = ppmp.getTerminalInformation("1112","xyz");
        
        System.out.println("Vendor="+tf.getVendor());
        System.out.println("PhoneType="+tf.getPhoneType());   
        System.out.println("Vendor="+tf.getMacAddress());
        System.out.println("ProgramVersion="+tf.getProgramVersion());
        
    }
    
    /**
     * Prints the service's line reservation timer as returned; errors propagate to `main`.
     */
    public void getLineReservationTimer( PPM ppmp ) throws IOException {
        System.out.println("LineReservationTimer="+ppmp.getLineReservationTimer());
    }
    
    /**
     * Prints the expired-timer value; like the other methods that declare `throws`, a failure ends
     * the menu loop.
     */
    public void getExpiredTimer( PPM ppmp ) throws IOException {
        System.out.println("Expired Timer="+ppmp.getExpiredTimerVal());
    }
	
    /**
     * Sends ringer on/off settings for two buttons of handle "1112": button 10 on and button 17
     * off.
     */
    public void setRingerSettings(PPM ppmp )throws RemoteException, IOException {
        // The array has three slots, but only the first two are filled and the count is set to 2,
        // so the third slot is sent as null.
        RingerOnOffData [] ringerOnOffList = new RingerOnOffData[3];
        RingerOnOffData  rd = new RingerOnOffData();
        rd.setButtonNumber((short)10);
        rd.setOnOffSet(OnOffSet.On);
        
        RingerOnOffData  rd1 = new RingerOnOffData();
        rd1.setButtonNumber((short)17);
        rd1.setOnOffSet(OnOffSet.Off);
        
        
        
        ringerOnOffList[0]= rd;
        ringerOnOffList[1]= rd1;
        
        RingerOnOffListInfo listInfo = new RingerOnOffListInfo();
        listInfo.setNoOfElements(2);
        listInfo.setRingerOnOffList(ringerOnOffList);
        ppmp.setRingerSettings("1112",listInfo);
    }
    
    /**
     * Lists the devices registered for handle "1112", printing each device's phone type and
     * vendor.
     */
    public void getMyDevices( PPM ppmp ) throws RemoteException, IOException{
        System.out.println("Entering  getMyDevices ");
        int noOfElems = 0;
        int lclCnt = 0;
        Device[] devList = null;
        
        DeviceListInfo devListInfo = ppmp.getMyDevices("1112");
        noOfElems= devListInfo.getNoOfElements();
        System.out.println("Number Of Elements = "+noOfElems);
        devList = devListInfo.getDeviceList();
        // The loop is bounded by the reported element count rather than the array length. A count
        // larger than the array, or a null array with a nonzero count, throws and ends the menu
        // loop.
        for ( lclCnt = 0; lclCnt < noOfElems; lclCnt++ ){
            System.out.println("lclCnt ="+lclCnt);
            System.out.println("PhoneType ="+devList[lclCnt].getPhoneType());
            System.out.println("Vendor ="+devList[lclCnt].getVendor());
            System.out.println("lclCnt ="+lclCnt);
        }
        System.out.println(" Exiting getMyDevices ");
    }
    
	/**
	 * Prompts for a handle and prints each one-touch dial button returned for it.
	 */
	public void getOneTouchDialList( PPM ppmp ) throws RemoteException, IOException{
        System.out.println("Inside getOneTouchDialList");
        System.out.println("Get the user Handle for the request");
        String userHandle = read_string();
        OneTouchDialListInfo info = ppmp.getOneTouchDialList(userHandle);
        System.out.println("No of Elements = "+info.getNoOfElements());
        OneTouchButton[] infoButton = info.getOneTouchDialList();
        // Iterates by the array length; a null reply or a null button array throws
        // `NullPointerException` to `main`.
        for (int i=0; i<infoButton.length; i++) {
            System.out.println("Button Index = "+i);
            System.out.println("Button Address = "+infoButton[i].getAddress());
            System.out.println("Button Location = "+infoButton[i].getButtonLocation());
            System.out.println("Button label ="+infoButton[i].getLabel());
            System.out.println("********************************");
        }
    }
    
    /**
     * Builds a one-touch dial list of `num` buttons that all share one location, address and label
     * taken from the console. It then sends the list with `setOneTouchDialList`.
     */
    public void setOneTouchDialList(PPM ppmp) {
        
        String userHandle = null;
		int num = 0;
		int button_location = 0;
		String button_address = null;
		String button_label = null;

		// Input errors are caught separately here and processing continues with whatever was read
		// so far. A failed count read leaves `num` at 0, so an empty list is sent.
		try {
			System.out.println("Inside setOneTouchDialList");
			System.out.println("Get the user Handle for the request");
			userHandle = read_string();
			System.out.println("Enter no of elements to be added");
			num = read_integer();
			System.out.println("Enter button location");
			button_location = read_integer();
			System.out.println("Do you want to test NULL Address? True");
			boolean bFlag = read_boolean();
			// Answering "true" skips the address prompt and leaves `button_address` null, letting
			// the service's handling of a null address be exercised; the label prompt below works
			// the same way.
			if (!bFlag) {
				System.out.println("Enter button address");
				button_address = read_string();
			}
			System.out.println("Do you want to test NULL Label? True");
			bFlag = read_boolean();
			if (!bFlag) {
				System.out.println("Enter button label");
				button_label = read_string();
			}
		} 
		catch (Exception e1) {
			System.out.println("Exception : in Client input " + e1.getMessage());
		}
							
        try{
        	OneTouchDialListInfo info = new OneTouchDialListInfo();
        	// A negative `num` throws `NegativeArraySizeException` here, which is reported by the
        	// generic handler below.
        	OneTouchButton[] infoButton = new OneTouchButton[num];
        
        	for ( int i=0; i< num; i++ ){
        		infoButton[i] = new OneTouchButton();
        		// The `int` location is narrowed to `short`, so values outside -32768..32767 wrap;
        		// 70000 becomes 4464 (70000 minus 65536).
        		infoButton[i].setButtonLocation( (short) button_location);
        		infoButton[i].setAddress(button_address);
        		infoButton[i].setLabel(button_label);
           }
        
           info.setOneTouchDialList(infoButton);
           // The element count is set from the same `num` used to size the array, so count and
           // length agree.
           info.setNoOfElements(num);
           PPMResponse res= ppmp.setOneTouchDialList( userHandle, info );
        
           if (res == PPMResponse.PPM_Success){
           	System.out.println("setOneTouchDialList returned PPM_Success");
           }
           
	    }
		catch (PPMOperationFault e) {
			System.out.println("Fault in PPMMethod " + e.getPPMMethod());
			System.out.println("Fault Reason " + e.getFaultCode().toString());
			System.out.println("Fault Role" + e.getFault());
		}
        catch( Exception ex ){
        	
        	String expStr = ex.getMessage();
        	System.out.println("Exception : "+ ex.getMessage());
        	// The stack trace is printed only when the exception has no message, as with a
        	// `NullPointerException`, because the message line alone would then print "null".
        	if (null == expStr)
        		ex.printStackTrace();
        }
        
    }
    
	/**
	 * Calls `getButtonAssignments` with a fixed handle literal (leading space included) and
	 * discards the reply; only an exception gives any visible result.
	 */
	public void getButtonAssignments( PPM ppmp ) throws RemoteException, IOException{
        ppmp.getButtonAssignments(" 1112@ppm.example");
	}
    
	/**
	 * Prompts for a handle and prints its bridge and call line-selection preferences.
	 */
	public void getIdleLineSelection( PPM ppmp ) throws RemoteException, IOException{
		
	    System.out.println("Enter UserHandle = ");
	    String userHandle = read_string();
        LinePrefInfo info;
		try {
			// Only `PPMOperationFault` is caught; a null reply or any other remote or I/O failure
			// propagates to `main` and ends the loop.
			info = ppmp.getIdleLineSelection(userHandle);
			System.out.println("BridgeAppPreference = " + info.getBridgeAppPreference());
		    System.out.println("CallAppPreference = " + info.getCallAppPreference());
		} 
		catch (PPMOperationFault e) {
			System.out.println("Inside PPMOperation Fault");
			System.out.println("Method Name = " + e.getPPMMethod());
			System.out.println("Fault Name = " + e.getFault()); 
		}
    }
    
	/**
	 * Fetches soft menu key assignments for handle "1112" and prints each button's location.
	 */
	public void getSoftMenuKeyAssignments( PPM ppmp) throws RemoteException, IOException{
	
		ButtonListInfo bl = ppmp.getSoftMenuKeysAssignments("1112");
		System.out.println("No Of elements = "+bl.getNoOfElements());
        ButtonData[] bdata = bl.getButtonAssignment();
        
        if(bdata==null) {
            System.out.println("bdata is null");
        }
        
        // The loop is bounded by the reported count, not the array length. The null check above
        // only prints a message, so a null array with a nonzero count still throws on the first
        // iteration.
        for (int lclCnt = 0; lclCnt < bl.getNoOfElements(); lclCnt++){
            System.out.println("Button Location = "+bdata[lclCnt].getLocation() );
        }
  	}
    
	/**
	 * Prompts for a handle and fetches its complete endpoint configuration in one call. It then
	 * prints each part in turn: volume, ringer list, timers, dial plan, speed dial, VMON data,
	 * auto answer, line preferences, message-waiting extension, hard and soft button lists and
	 * one-touch dial list.
	 */
	public void getEndpointConfiguration( PPM ppmp) throws RemoteException, IOException {
	
		
        
        String userHandle = null;
        System.out.println("Enter  handle = ");
        userHandle = read_string();
        
        try {
            // Every nested object and array below is dereferenced without a null check, so any
            // absent section throws a `NullPointerException` that passes this method's fault
            // handler and ends the menu loop.
            EndpointConfigInfo ei = ppmp.getEndpointConfiguration(userHandle);
             
            VolumeSet volSet = ei.getVolumeSettings();
            System.out.println("*********START VolumeSet********************");
            System.out.println("Receiver Volume= " + volSet.getReceiverVolume());
            System.out.println("Ringer Cadence= " + volSet.getRingerCadence());
            System.out.println("Ringer volume= " + volSet.getRingerVolume());
            System.out.println("Speaker Volume= " + volSet.getSpeakerVolume());
            // `hashCode` of the bean is printed as returned; it reflects the bean's own
            // implementation.
            System.out.println("Hash Code= " + volSet.hashCode());
            System.out.println("**********END Volume Set*******************");           
           
            RingerOnOffListInfo ringerInfo = ei.getListOfRingerOnOffData();
            RingerOnOffData[] ringerData = ringerInfo.getRingerOnOffList();
            System.out.println("************START RingerData****************");
            for(int i=0;i<ringerData.length;i++) {
                System.out.println("RingerData [ " + i + "] ="+ ringerData[i].getAddress());
                System.out.println("ButtonNumber[ " + i + "] ="+ ringerData[i].getButtonNumber());
                OnOffSet onOff = ringerData[i].getOnOffSet();
                // `getValue` prints the underlying value of the enumeration type rather than its
                // object form.
                System.out.println("OnOffSet= "+ onOff.getValue() );
            }
            System.out.println("************END RingerData****************");   
            System.out.println("Reserved Timer =" + ei.getResvTimer() );
            System.out.println("Expiry Timer = " + ei.getExpIntVal());
            
            DialPlanListInfo dialPlanInfo = ei.getDialPlanData();
            String[] dialPlanData = dialPlanInfo.getDialPlan();
            System.out.println("************START DialPlan****************");
            // Each dial-plan string is printed with its index; the array's length sets the loop
            // bound.
            for(int i=0;i<dialPlanData.length;i++) {
                System.out.println("dialPlanData [" + i + "]= " + dialPlanData[i]);
            }
            System.out.println("************END DialPlan****************");  
            
            
            SpeedDialListInfo speedDialListInfo = ei.getListOfSpeedDialData();
            SpeedDialEntry[] speedDialEntry = speedDialListInfo.getSpeedDialList();
            System.out.println("*******START SPEED Dial List*********************");
            for (int i=0; i<speedDialEntry.length; i++){
                System.out.println("Address[" + i + "]= " + speedDialEntry[i].getAddress());
                System.out.println("Alias[" + i + "]= " + speedDialEntry[i].getAlias());
                System.out.println("Handle[" + i + "]= " + speedDialEntry[i].getHandle());
                System.out.println("Name[" + i + "]= " + speedDialEntry[i].getName());
                System.out.println("Number["+ i + "]= " + speedDialEntry[i].getNumber());
                System.out.println("PrefTelNum[" + i + "]= " + speedDialEntry[i].getPrefixTelNum());
            }
            System.out.println("*******END SPEED Dial List*********************");
            System.out.println("*******START VMON Information*************");
            VMONInformation vmonInfo = ei.getVMONInfo();
            System.out.println("Report Period= " + vmonInfo.getReportPeriod());
            System.out.println("Rtcp Server= " + vmonInfo.getRtcpServer());
            System.out.println("VMON Port= " + vmonInfo.getVmonPort());
            System.out.println("*******End VMON Information*************");
            
            System.out.println("*******START Auto Answer*************");
            AutoAnsType aat = ei.getAutoAnswer();
             System.out.println("value =" + aat.getValue());
            System.out.println("*******End Auto Answer*************");
            System.out.println("*****START Line PrefInfo****************");
            LinePrefInfo prefInfo = ei.getLinePreferenceInfo();
            System.out.println("BridgeAppPreference= " + prefInfo.getBridgeAppPreference());
            System.out.println("CallAppPreference= " + prefInfo.getCallAppPreference());
            System.out.println("************END Line PrefInfo**********");
            System.out.println("Message Waiting Ext =" +ei.getMWExt());
            ButtonListInfo btnListInfo = ei.getListOfButtonAssignments();           
            ButtonData[] bdata = btnListInfo.getButtonAssignment(); 
            System.out.println("*******START Hard Button Data**************");
            // Hard button data comes from `getListOfButtonAssignments`, and each entry's type,
            // label, line ID, address, FNU type and app/media flags are printed.
            for (int i=0; i<bdata.length; i++){
                System.out.println("Button Type[" + i + "]= " + bdata[i].getButtonType());
                System.out.println("label Type[" + i + "]= " + bdata[i].getLabel());
                System.out.println("LineId = " + bdata[i].getLineID());
                System.out.println("Address[" + i + "]= " + bdata[i].getAddress());
                System.out.println("FNU Type[" +i + "]= " + bdata[i].getFNUType());
                System.out.println("APP Info[" +i + "]= " + bdata[i].isApp());
                System.out.println("Media Info[" +i + "]= " + bdata[i].isMedia());
            }
            System.out.println("*******END Hard Button Data**************");
           
           
            // The soft menu key list uses the same `ButtonData` layout as the hard buttons, so the
            // same fields are printed for it.
            ButtonListInfo softBtnListInfo = ei.getSoftMenuKeyList();            
            ButtonData[] sbdata = softBtnListInfo.getButtonAssignment();  
            System.out.println("*******START Hard Button Data**************");
            for (int i=0; i<sbdata.length; i++){
                System.out.println("Button Type[" + i + "]= " + sbdata[i].getButtonType());
                System.out.println("label Type[" + i + "]= " + sbdata[i].getLabel());
                System.out.println("LineId =[" + i + "]= " + sbdata[i].getLineID());
                System.out.println("Address[" + i + "]= " + sbdata[i].getAddress());
                System.out.println("FNU Type[" +i + "]= " + sbdata[i].getFNUType());
                System.out.println("APP Info[" +i + "]= " + sbdata[i].isApp());
                System.out.println("Media Info[" +i + "]= " + sbdata[i].isMedia());
            }
            System.out.println("*******END Hard Button Data**************");
            
            OneTouchDialListInfo oneTouchInfo = ei.getListOfOneTouchDialData();        
            OneTouchButton[] infoButton = oneTouchInfo.getOneTouchDialList();
            System.out.println("*******START One touch Data**************");
            // One-touch entries are printed by array length with their address, location and
            // label.
            for (int i=0; i<infoButton.length; i++)
            {
                System.out.println("Button Address[" + i + "]= " + infoButton[i].getAddress());
                System.out.println("Button Location[" +i + "]= " + infoButton[i].getButtonLocation());
                System.out.println("Button label[" +i + "]= " + infoButton[i].getLabel());
            }
            System.out.println("*******End One touch Data**************");
	    }
		catch (PPMOperationFault e) {
			System.out.println("Inside PPMOperation Fault");
			System.out.println("Method Name = " + e.getPPMMethod());
			System.out.println("Fault Name = " + e.getFault());
		}
        
	}
    
	/**
	 * Calls `getRingerSettings` for handle "1112" and discards the reply, so only exceptions are
	 * visible.
	 */
	public void getRingerSettings( PPM ppmp) throws RemoteException, IOException {
		ppmp.getRingerSettings("1112");
	}
    
	/**
	 * Prints the underlying value of the auto-answer type for handle "1112"; a null reply throws
	 * to `main`.
	 */
	public void getAutoAnswerType( PPM ppmp) throws RemoteException, IOException {
		AutoAnsType ae = ppmp.getAutoAnswerType("1112");
    	System.out.println("value = " + ae.getValue());
	}
    
	/**
	 * Prints the message-waiting extension string for handle "1112" as returned, including "null"
	 * when the reply is null.
	 */
	public void getMessageWaitingExt( PPM ppmp) throws RemoteException, IOException {
		String ans = ppmp.getMessageWaitingExt("1112");
    	System.out.println("ans = " + ans);
	}
    
	/**
	 * The VMON call takes no handle; the reporting server, port and period are printed directly
	 * from the reply.
	 */
	public void getVMONInformation( PPM ppmp) throws RemoteException, IOException {
		VMONInformation vi = ppmp.getVMONInformation();
    	System.out.println("rtcp server =" + vi.getRtcpServer());
    	System.out.println("Vmon port =" + vi.getVmonPort());
    	System.out.println("Report Period ="	+ vi.getReportPeriod());
	}
    
	/**
	 * Reads a user name and a new password and calls `changePassword`. A fault prints the method
	 * and fault role; other remote or I/O exceptions propagate to `main`.
	 */
	public void changePassword( PPM ppmp) throws RemoteException, IOException {
	
		try {
            System.out.println("Enter Username = ");
            String username = read_string();
            System.out.println("Enter New Password ");
            String password = read_string();
            ppmp.changePassword(username,password);
        }
        catch(PPMOperationFault e){
			System.out.println(
			    "PPMMethodName = " + e.getPPMMethod() );
			System.out.println("PPMFaultCodes = "
			    + e.getFault());
        } 
	}
    
	/**
	 * Reads a handle, a permissions type and a permission area, maps both texts through their
	 * enumeration types' `fromString`, and sends them with `setPermissionsType`.
	 */
	public void setPermissionsType( PPM ppmp) throws RemoteException, IOException {
	
	
        try{
	    	
        	System.out.println("Enter user handle  for SetPermissionsType ");
        	String userHandle = read_string();
            System.out.println("Enter PermissionsType");
            String permissionsType = read_string();
            //Values of Permissions Type is givern by the enum
            PermissionsType pType = PermissionsType.fromString(permissionsType.trim());
            System.out.println("Enter PermissionArea");
            String permissionArea = read_string();
            //EnumerationClass for getting the Permission Area values
            PermissionArea pArea = PermissionArea.fromString(permissionArea.trim());
        	// Both enumeration values are resolved before this call, so a text that `fromString`
        	// does not accept fails before anything is sent and is reported by the generic
        	// handler.
        	PPMResponse response = ppmp.setPermissionsType(
                                                userHandle,
                                                pType,
                                                pArea );
        	if(response == PPMResponse.PPM_Success) {
        		System.out.println("setPermissionsType returned PPM_Success");
        	}
        } catch(PPMOperationFault e){
			System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		    System.out.println("Fault Reason "+ e.getFaultCode().toString());
		    System.out.println("Fault Role" + e.getFault());
      	} catch( Exception e ){
      		// The generic handler prints the message after a bare colon, followed by the stack
      		// trace.
      		System.out.println(":"+ e.getMessage());
      		e.printStackTrace();
      	}
	}
	
	/**
	 * Reads a handle and a permission area and prints the default policy and access-control
	 * entries the service returns for that area.
	 */
	public void getPermissionsType( PPM mp ) {
		
		try {
			System.out.println("Enter user Handle for the request");
			String userHandle = read_string();
			System.out.println("Enter permissions area");
			String permissionArea = read_string();
			//EnumerationClass for getting the Permission Area values
			PermissionArea pArea = PermissionArea.fromString(permissionArea.trim());
			ListPermissionInfo pInfo = mp.getPermissionsType(userHandle, pArea);
			if ( null != pInfo ) {
				// The default policy is dereferenced without a null check; a missing policy throws
				// and is reported by the generic handler.
				System.out.println("ccs_users_pref.policy = "+pInfo.getDefaultPolicy().getValue());
				int noOfAccessList = pInfo.getNoOfElements();
				AccessEntry[] accessEntryList =  pInfo.getAccessControlList();
				System.out.println("access_control_list.no_of_lists= " + noOfAccessList);
				// Entries are read by the reported count rather than the array length, so the two
				// must agree or indexing throws and the generic handler reports it.
				for(int i=0;i<noOfAccessList;i++ ) {
					System.out.println("Address: accessEntryList["+i+"] ="+accessEntryList[i].getAddress());
					System.out.println("Action accessEntryList["+i+"] ="+accessEntryList[i].getAction());
				}
			}
        }
        catch(PPMOperationFault e){
          System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
	      System.out.println("Fault Reason "+ e.getFaultCode().toString());
	      System.out.println("Fault Role" + e.getFault());
        }
        catch( Exception e ){
	      System.out.println("Exception "+ e.getMessage());
	      e.printStackTrace();
        }		 
	}
	

	/**
	 * Reads a handle, the address to authorize and a permission area, then calls `authorizeUser`.
	 * The address and area are trimmed, while the handle is passed as read.
	 */
	public void authorizeUser( PPM mp) {
	
		try {
			System.out.println("Enter user handle");
			String userHandle = read_string();
			System.out.println("Enter user address to be authorized");
			String address1 = read_string();
			// Trimming strips surrounding spaces and any CR left by `read_string`, so an address
			// typed with extra spaces is sent without them.
			String address = address1.trim();
			System.out.println("Enter permissions area");
			String permissionArea = read_string();
        
			//EnumerationClass for getting the Permission Area values
			PermissionArea pArea = PermissionArea
			    .fromString(permissionArea.trim());
			PPMResponse response = mp.authorizeUser(userHandle, address, pArea);
			if (response == PPMResponse.PPM_Success) {
				System.out.println("authorizeUser returned PPM_Success");
			}
        }
        catch(PPMOperationFault e){
			System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
			System.out.println("Fault Reason "+ e.getFaultCode().toString());
			System.out.println("Fault Role" + e.getFault());
        }
		catch( Exception e ){
			System.out.println("Exception:"+ e.getMessage());
			e.printStackTrace();
		}
	}
    
	/**
	 * Same input sequence as `authorizeUser`, but the address is sent to `blockUser`, placing it
	 * on the blocked side of the chosen permission area.
	 */
	public void blockUser( PPM mp)
	{
	   try {
            System.out.println("Enter user handle");
            String userHandle = read_string();
            System.out.println("Enter user address to be blocked");
            String address1= read_string();
            String address = address1.trim();
            System.out.println("Enter permissions area");
            String permissionArea = read_string();
            
            //EnumerationClass for getting the Permission Area values
            PermissionArea pArea = PermissionArea.fromString(permissionArea.trim());
            
            // Only `PPM_Success` is reported; other response values return without output.
            PPMResponse response = mp.blockUser(userHandle,address,pArea);
			if(response == PPMResponse.PPM_Success) {
				System.out.println("blockUser returned PPM_Success");
			}
        }catch(PPMOperationFault e){
			  System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
			  System.out.println("Fault Reason "+ e.getFaultCode().toString());
			  System.out.println("Fault Role" + e.getFault());
        }
		 catch( Exception e ){
			  System.out.println("Exception:"+ e.getMessage());
			  e.printStackTrace();
		 }
	}
    
	/**
	 * Reads a handle, an address and a permission area and calls `removeUserFromList` to take the
	 * address off that area's list. The method declares `throws`, yet its generic handler catches
	 * every `Exception` raised inside.
	 */
	public void removeUser( PPM mp) throws RemoteException, IOException {
        
	    try {
            System.out.println("Enter user handle");
            String userHandle = read_string();
            System.out.println("Enter user address to be removed");
            String address1 = read_string();
            String address = address1.trim();
            
            System.out.println("Enter permissions area");
            String permissionArea = read_string();
            
            //EnumerationClass for getting the Permission Area values
            PermissionArea pArea = PermissionArea.fromString(permissionArea.trim());
        	
            PPMResponse response = mp.removeUserFromList(userHandle, address, pArea);
			if(response == PPMResponse.PPM_Success){
				System.out.println("authorizeUser returned PPM_Success");
            }
        }
	    catch(PPMOperationFault e){
			System.out.println("Inside PPMOperationFault");
		    System.out.println("Fault in PPMMethod "+ e.getPPMMethod());
		    System.out.println("Fault Reason "+ e.getFaultCode().toString());
		    System.out.println("Fault Role" + e.getFault());
         }
	     catch( Exception e ){
	      	System.out.println("Exception:"+ e.getMessage());
	      	e.printStackTrace();
         }
	
	}
    
    /**
     * Prompts for a handle and prints its capabilities: the first service entry, then every FNU
     * feature with its parameters.
     */
    public void getHomeCapabilities(PPM mp) throws RemoteException,IOException {
        try {
            System.out.println("Enter user handle");
            String userHandle = read_string();
            CapabilitiesList cList = mp.getHomeCapabilities(userHandle);
            ServiceData[] sData = cList.getServicesList();
            FNUFeature[] fnuList = cList.getFNUList();
            System.out.println("Services List : ");
            // Only element 0 of the services list is printed; an empty array throws
            // `ArrayIndexOutOfBoundsException`, which the generic handler reports.
            System.out.println("Service Name: " + sData[0].getServiceName());
            System.out.println("Service Uri: " + sData[0].getServiceURI());
            System.out.println("Service Transport: " + sData[0].getServiceTransport());
            System.out.println("No Of Elements : " + sData[0].getNoOfTransportElements());
            System.out.println("Service Version: " + sData[0].getServiceVersion());
            System.out.println("Service Features:" + sData[0].getServiceFeatures());
            System.out.println("No of Feature elments: " + sData[0].getNoOfFeatureElements());
            System.out.println("FNUList is :");
            // The outer loop trusts `getNoOfFNUElements` and the inner loop trusts each feature's
            // `getNoOfFNUDataElements`. Counts larger than the arrays they describe throw and are
            // reported by the generic handler.
            for (int i=0; i<cList.getNoOfFNUElements(); i++) {
                System.out.println("Element " + i);
                System.out.println("FNU Type: " + fnuList[i].getFNUType());
                System.out.println("Application: " + fnuList[i].isApp());
                System.out.println("Media: " + fnuList[i].isMedia());
                
                FNUData[] fInfo = fnuList[i].getFNUInfo();
                for (int y=0; y<fnuList[i].getNoOfFNUDataElements(); y++) {
                    System.out.println("Parameter: " + fInfo[y].getParameter());
                    System.out.println("Required: " + fInfo[y].isRequired());
                    System.out.println("MustComplete: " + fInfo[y].getMustComplete());
                }
            }
        } // end on try 
		catch (PPMOperationFault e){
            System.out.println("Inside PPMOperationFault");
            System.out.println("Fault in PPMMethod " + e.getPPMMethod());
			System.out.println("Fault Reason " + e.getFaultCode().toString());
			System.out.println("Fault Role" + e.getFault());

        } // end PPMOperationFault exception handler
		catch (Exception e){
            System.out.println("Exception:" + e.getMessage());
            e.printStackTrace();
        } // end on Exception handler
    } // method getHomeCapabilities ends
    
    
    /**
     * Entry point: builds the `PPM` stub from command-line options and runs the numbered menu
     * until choice 0 or an uncaught exception. Any exception that escapes a menu method, or a
     * non-numeric menu entry, lands in the outer `catch`, which prints the message and returns,
     * ending the session.
     */
    public static void main( String[] args ){
		try {
			// Axis `Options` parses the arguments, including the user (-u), password (-w) and z
			// flags used below.
			Options opts = new Options( args );
			
			System.out.println("Inside PPM test code");
			
				// With no arguments nothing is set up and control falls through to the usage line
				// at the end.
				if (args.length >= 1) {
					System.out.println("You must set sendXsiTypes = true in server-config.wsdd on\n"
							+ "the server for this to work.");
					
					
					// `time0` marks the start of setup, before the locator is created; it is the
					// reference for the total-time figure printed after each menu operation.
					long time0 = System.currentTimeMillis();
					PPMService ppmService = new PPMServiceLocator();
					// The locator's built-in service address becomes the default that
					// `opts.getURL()` works from when no location options are supplied.
					opts.setDefaultURL(ppmService.getPPMAddress());
					

					
        			String spec;
        			// The z flag selects HTTPS: a trust-store file is located, its path is
        			// installed as a system property, and the URL scheme is rewritten.
        			if ( opts.isFlagSet('z') > 0 ) {
        				// Built-in fallback path, used when neither of the conf directories
        				// checked below holds a keystore.
        				String keystore = "/usr/impress/sip-server/etc/client.keystore";
        				boolean defaultKeystore = true;
        				
        				//first try to get the keystore location to conf dir
        				
                        String localDir = System.getProperty("user.dir");
                        File keyfile = null;
                        try {
                              // The relative path is resolved against the working directory, which
                              // is also what `localDir` holds, so the absolute path built on
                              // success names the same file.
                              keyfile = new File("./conf/client.keystore");
                              if (keyfile.exists()) {
                                    keystore = localDir+"/conf/client.keystore";
                              } else {
                            	  // Throwing here jumps to the `catch` below, so the
                            	  // parent-directory check runs only when ./conf has no keystore.
                            	  throw new Exception();
                              }
                        }
                        catch (Exception e) {
                            try {
								keyfile = new File("../conf/client.keystore");
								if (keyfile.exists()) {
									// The parent-directory keystore is used only when the working
									// directory path contains "/ppm/classes"; otherwise the
									// built-in default stays in effect.
									int pathIndex = localDir.indexOf("/ppm/classes");
									if (pathIndex >= 0)
									{
										// The path is cut just after "/ppm". For a working
										// directory "/opt/app/ppm/classes" the index is 8,
										// `substring(0, 12)` gives "/opt/app/ppm", and the
										// keystore becomes "/opt/app/ppm/conf/client.keystore".
										keystore = localDir.substring(0,pathIndex + 4)+"/conf/client.keystore";
									}
								}
                            } catch (Exception ex) {}
                        }
                        
        				// `defaultKeystore` is set to `true` above and never changed, so the
        				// existence check always runs and a missing file ends the process with
        				// status 1.
        				if (defaultKeystore) {
        					try {
        						File testFile = new File(keystore);
        						if (!testFile.exists()) {
        						    System.out.println("default keystore file " + keystore + " does not exist");
        						    System.exit(1);
        						}
        					} catch (Exception e) {
        						System.out.println("fault accessing keystore file "
                                        + keystore + ": " + e);
        						System.exit(1);
        					}
        				}
        				System.out.println("keystore file = " + keystore);
        				// The JSSE trust-store property makes the HTTPS connection accept server
        				// certificates found in this keystore file.
        				System.setProperty( "javax.net.ssl.trustStore", keystore);
        				System.setProperty( "java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
        				spec = opts.getURL().replaceFirst("http", "https");
        			} else {
        				spec = opts.getURL();
        			}
        			System.out.println("spec = " + spec);
        			// A malformed URL throws `MalformedURLException` here, which reaches the outer
        			// `catch`.
        			URL serviceURL = new URL(spec);
        			
        			// The stub is bound to the chosen URL, then given the user and password from
        			// the -u and -w options for HTTP authentication on each call.
        			PPM  mp = ppmService.getPPM( serviceURL);
					((Stub) mp).setPassword(opts.getPassword());
					((Stub) mp).setUsername(opts.getUser());
					// `time1` marks the end of setup; the difference `time1 - time0` is the setup
					// time printed after every operation.
					long time1 = System.currentTimeMillis();
				
					// The first argument is only echoed; connection settings come from `opts`.
					System.out.println("args[0]= "+args[0]);
				
					
					// A single client instance serves every menu choice; it holds no state of its
					// own, so every call shares only the stub and standard input.
					GenericClient cl = new GenericClient();


					// The loop has no exit condition; it ends through choice 0, which calls
					// `System.exit`, or through an exception propagating to the outer `catch`.
					while ( true ){
				   
						System.out.println("This is SOAP-CLIENT to test PPM ");
						System.out.println("----------------------------------------");
						
						System.out.println("----------------------------------------");
						System.out.println("Press 1 for Method:getContactList");
						System.out.println("Press 2 for Method:GetVolumeSettings");
						System.out.println("Press 3 for Method:GetLineReservationTimer");
						System.out.println("Press 4 for Method:GetExpiredTimer");
						System.out.println("Press 5 for Method:GetTerminalInformation ");
						System.out.println("Press 6 for Method:getMyDevices");
						System.out.println("Press 7 for Method:getOneTouchDialList");
						System.out.println("Press 8 for Method:getButtonAssignments");
						System.out.println("Press 9 for Method:getIdleLineSelection");
						System.out.println("Press 10 for Method:getSoftMenuKeyAssignments");
						System.out.println("Press 11 for Method:getSpeedDialList");
						System.out.println("Press 12 for Method:getEndpointConfig");
						System.out.println("Press 13 for Method:getRingerSettings");
						System.out.println("Press 14 for Method:getAutoAnswerType");
						System.out.println("Press 15 for Method:getMessageWaitingExt");
						System.out.println("Press 16 for Method:getVMONInformation");
						System.out.println("Press 17 for Method:getContactProfile");
						System.out.println("Press 18 for Method:getSpeedDialList");
						System.out.println("Press 19 for Method:getPermissionstype");
						
						System.out.println("----------------------------------------");
						System.out.println("Press 20 for Method:SetTerminalInformation");
						System.out.println("Press 21 for Method:SetVolumeSettings");
						System.out.println("Press 22 for Method:SetRingerSettings");
						System.out.println("Press 23 for Method:setOneTouchDialList");
						
						System.out.println("Press 24 for Method:addContact");
						System.out.println("Press 25 for Method:addGroup");
						System.out.println("Press 26 for Method:addGroup250");
						System.out.println("Press 27 for Method:deleteContact");
						System.out.println("Press 28 for Method:deleteGroup");
						System.out.println("Press 29 for Method:updateContact");
						System.out.println("Press 30 for Method:updateGroup");
						System.out.println("Press 31 for Method:reportStatus");
						System.out.println("Press 32 for Method:changePassword");
						System.out.println("Press 33 for Method:setPermissionstype");
						System.out.println("Press 34 for Method:authorizeUser");
						System.out.println("Press 35 for Method:blockUser");
						System.out.println("Press 36 for Method:removeUserFromList");
						System.out.println("Press 37 for Method:getHomeCapabilities");
						
						System.out.println("Press 0 for Exiting");
				
						// The choice is read with `read_string` rather than `read_integer`, so
						// entries longer than the 10-byte integer buffer are still taken in one
						// read.
						String str = cl.read_string();
						System.out.println("Entered choice: "+str);
						// `trim` removes spaces and any CR, and non-numeric text throws
						// `NumberFormatException`, which leaves the loop and ends the program
						// through the outer `catch`.
						int choice = (new Integer(str.trim())).intValue();
				
						switch( choice ){
				
							// Exiting uses status 1, the same status used for the error exits
							// elsewhere in the class.
							case 0: 	System.exit(1);
										break;
							case 1:		cl.getContactList( mp );
							   			break;
											
							case 2: 	cl.getVolumeSettings( mp );
										break;
				
							case 3: 	cl.getLineReservationTimer( mp );
										break;
				
							case 4: 	cl.getExpiredTimer( mp );
										break;
				
				            case 5:     cl.getTerminalInformation(mp);
                                        break; 
                                        
                            case 6:     cl.getMyDevices(mp);
				                        break;
                                        
                            case 7:     cl.getOneTouchDialList(mp);
			                            break;
                                        
                            case 8:     cl.getButtonAssignments(mp);
		                                break;
                                        
                            case 9:     cl.getIdleLineSelection(mp);
	                                    break;
                                        
                            case 10:    cl.getSoftMenuKeyAssignments(mp);
                                        break;
                                        
                            // Choices 11 and 18 both call `getSpeedDialList`, so either number
                            // runs the same operation.
                            case 11:    cl.getSpeedDialList(mp);
                                        break;
                           
                            case 12:    cl.getEndpointConfiguration(mp);
                                        break;
                            	
		                            
		                    case 13:    cl.getRingerSettings(mp);
		                                break;
                                        
                            case 14:    cl.getAutoAnswerType(mp);
                                        break;
                                        
                            case 15:    cl.getMessageWaitingExt(mp);
                                        break;
                                        
                            case 16:    cl.getVMONInformation(mp);
                                        break;
                                        
                            case 17:    cl.getContactProfile(mp);
                                        break;
                                        
                            case 18:    cl.getSpeedDialList(mp);
                                        break;
                                        
							case 19:	cl.getPermissionsType( mp );
                                        break;
                                        
							case 20:    cl.setTerminalInformation(mp);
		                                break;
				
		                    case 21:    cl.setVolumeSettings(mp);
		                                break;
				
		                    case 22:    cl.setRingerSettings(mp);
		                    			break;
		                    case 23:    cl.setOneTouchDialList(mp);
		                    			break;
                            case 24:    cl.addContact(mp);
                            			break;
                            case 25:	cl.addGroup(mp);
                            			break;
                            case 26:	cl.addGroup250(mp);
                            			break;
                            case 27:	cl.deleteContact(mp);
                            			break;
                            case 28:	cl.deleteGroup(mp);
                            			break;
                            case 29:	cl.updateContact(mp);
                            			break;
                            case 30: 	cl.updateGroup(mp);
                            			break;
                            case 31:	cl.reportStatus(mp);
                            			break;
                            case 32:  	cl.changePassword(mp);
                            			break;
                            case 33:	cl.setPermissionsType( mp );
                            			break;
                            case 34: 	cl.authorizeUser(mp);
                            			break;
                            case 35: 	cl.blockUser(mp);
                            			break;
                            case 36: 	cl.removeUser(mp);
                            			break;
                            case 37:	cl.getHomeCapabilities(mp);
                            			break;
                   
                             // Numbers with no case, negative ones included, print a message and
                             // the loop redisplays the menu.
                             default:   
                            			System.out.println("Invalid Case ");
						        
                            }
                            // Timings are cumulative: for `time0` = 1000, `time1` = 1200 and a
                            // first operation ending at 5000, the figures are 4000, 200 and 3800
                            // ms. A second operation ending at 9000 reports 7800 ms as its
                            // operation time, because the value counts from `time1` and includes
                            // time spent at the prompts.
                            long time2 = System.currentTimeMillis(); 
                            System.out.println("total time = " +(time2-time0)+"ms");
                            System.out.println("setup time = " + (time1-time0)+"ms");
                            System.out.println("PPM operation time = " + (time2-time1)+"ms"); 
                        }
                   }  
					 // Reached only when no arguments were given, because the menu loop above
					 // never completes normally.
					 System.out.println("usage: Client<handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u user -w password -z(HTTPS)]");
		} catch( Exception e ){
				// The final handler for setup errors and for any exception escaping a menu
				// operation; it prints the message only and `main` returns.
				System.out.println("Exception thrown in main "+e.getMessage());
			}
    }
}
