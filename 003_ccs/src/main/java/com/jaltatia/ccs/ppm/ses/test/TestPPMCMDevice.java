/*
 * Tests for PPMCMDevice that answer its database lookups from result sets primed on Mockrunner's
 * mock connection and its SMS calls from a MockSMSAdapter. setUp registers the connection
 * interface, hands a DBCP data source to it through MockDataSourceLocator, and creates one SMS
 * client pool for the address held in addr3. Each test then calls the prepare helpers it needs,
 * attaches the mock adapter to pooled clients, and only then builds a PPMCMDevice. The button test
 * feeds pipe-split station records to parseNormalButtonData and checks the count, order and FNU
 * types of the buttons it returns.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.VideoInformation;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.common.PPMButtonRanges;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMFNU;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.core.test.PreparedQueries;
import com.jaltatia.ccs.ppm.ses.PPMCMDevice;
import com.jaltatia.ccs.ppm.ses.PPMHomeCapabilities;
import com.jaltatia.ccs.ppm.ses.PPMStationAlias;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSObjectPool;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockPreparedStatement;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Mockrunner's JDBCTestCaseAdapter supplies getJDBCMockObjectFactory, whose MockConnection is what
 * every prepare helper fills with canned result sets.
 */
public class TestPPMCMDevice extends JDBCTestCaseAdapter {
    /**
     * SMS endpoint URLs written into the sms_address_1 column of the mock acp rows, one per row.
     */
    private String sms1 = "https://sms1.example/saw/SystemManagementService.php";
    private String sms2 = "http://sms2.example/saw/SystemManagementService.php";
    /**
     * addr1 and addr2 fill sip_trunk_address and addr3 and addr4 fill server_ipaddress in
     * prepareAcp. addr3 is also the pool key the tests borrow from, and it equals the literal
     * address setUp pools.
     */
    private String addr1 = "203.0.113.20";
    private String addr2 = "203.0.113.22";
    private String addr3 = "203.0.113.21";
    private String addr4 = "203.0.113.23";
    /**
     * Singleton manager shared by every test; setUp assigns it, and the SMS tests reassign the
     * same instance.
     */
    private PPMSMSManager ppmMgr;
    /**
     * Adapter put on pooled clients; the fail-mode test casts it back to MockSMSAdapter to set and
     * clear a fail mode.
     */
    private SMSAdapter sms;
    /**
     * Filled by prepareCMList, one descriptor per address in field order.
     */
    private ArrayList cmList = new ArrayList();
    
    /**
     * Stay null until prepareCMList builds them.
     */
    PPMCMDescriptor pcm1 = null;
    PPMCMDescriptor pcm2 = null;
    PPMCMDescriptor pcm3 = null;
    PPMCMDescriptor pcm4 = null;
    /**
     * Assigned only by prepareCcsUsers; the other helpers work with local handlers taken from the
     * same connection.
     */
    StatementResultSetHandler stmtHandler;
    PreparedStatementResultSetHandler pstmtHandler;    
    
    /**
     * Expects querySMS for handle ggf and scope * to return non-null data once one client in the
     * address pool carries the mock adapter.
     */
    public void testQuerySMS() throws Exception {
        String smsData;
        PPMCMDevice cmDev;

        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

    	sms = new MockSMSAdapter();

        // Prepare the SMS client pool used by PPMSMSManager
        ppmMgr = PPMSMSManager.getInstance();
        // The adapter is set on the client object, so a client has to be borrowed to change it and
        // then returned so the pool can hand it out again.
        PPMSMSClient c = ppmMgr.borrowPPMSMSClient(addr3);
        c.setSms(sms);
        // The client is returned under the same address it came from; querySMS is expected to get
        // its client from this pool.
        ppmMgr.returnPPMSMSClient(c, addr3);
        
        cmDev = new PPMCMDevice();
        smsData = cmDev.querySMS("ggf", "*");
        assertTrue("SMS data was null", smsData != null);
    }

    /**
     * Same setup as testQuerySMS, but the mock fails on Station while the query runs. The test
     * passes only if no data comes back and the pool has no active clients afterwards, which shows
     * the failed call still returned the client it borrowed.
     */
    public void testQuerySMSFail() throws Exception {
        String smsData = null;
        PPMCMDevice cmDev;

        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

    	sms = new MockSMSAdapter();
        // Prepare the SMS client pool used by PPMSMSManager
        ppmMgr = PPMSMSManager.getInstance();
        PPMSMSClient c = ppmMgr.borrowPPMSMSClient(addr3);
        c.setSms(sms);
        ppmMgr.returnPPMSMSClient(c, addr3);
        cmDev = new PPMCMDevice();
        ((MockSMSAdapter)sms).setFailMode("Station");
        try {
            // A PPMOperationFault is the expected outcome and is swallowed; if querySMS returns
            // normally instead, smsData gets a value and the null assertion below fails.
            smsData = cmDev.querySMS("ggf", "*");
        } catch (PPMOperationFault e) {
            // expected this
        }
        ((MockSMSAdapter)sms).clearFailMode("Station");
        assertTrue("SMS data was not null", smsData == null);
        PPMSMSObjectPool p = ppmMgr.getSMSPool(addr3);
        // Zero active objects means the client borrowed inside querySMS went back to the pool on
        // the failure path as well.
        assertTrue("Pool object not returned", p.getNumActive() == 0);
    }
        
    /**
     * Checks how three mock response modes map to the two video flags: mode 4 gives false and
     * false, mode 5 gives IP_Softphone true and IP_Video false, and mode 6 gives both true. A new
     * PPMCMDevice is built for each mode, while the same adapter, already on the pooled clients,
     * only switches its mode.
     */
    public void testGetVideoInfromation() throws Exception {
        VideoInformation video;
        PPMCMDevice cmDev;
        // This local MockSMSAdapter and the local ppmMgr below shadow the fields, so
        // setResponseMode can be called without a cast.
        MockSMSAdapter sms;

        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();

        sms = new MockSMSAdapter();
    	PPMSMSManager	ppmMgr = PPMSMSManager.getInstance();
        // setupPool puts this adapter on the clients of every CM pool, so any client
        // getVideoInformation borrows answers from the mock.
        setupPool(ppmMgr, sms);
        
        //
        // Default is to return non video and non-softphone
        //
        sms.setResponseMode(4);
        cmDev = new PPMCMDevice();
        video = cmDev.getVideoInformation("ggf");
        assertTrue("SMS data was null", video != null);
        // Both flags come back as string values and are compared with the text true or false, not
        // as booleans.
        assertTrue("IP_Softphone was not right",video.getIPSoftphoneEnable().getValue().equals("false"));
        assertTrue("IP_Video was not right",video.getIPVideoEnable().getValue().equals("false"));
        
        //
        // Now return IP_Softphone
        //
        sms.setResponseMode(5);
        cmDev = new PPMCMDevice();
        video = cmDev.getVideoInformation("ggf");
        assertTrue("SMS data was null", video != null);
        assertTrue("IP_Softphone was not right",video.getIPSoftphoneEnable().getValue().equals("true"));
        assertTrue("IP_Video was not right",video.getIPVideoEnable().getValue().equals("false"));
        
        //
        // Now return IP_Softphone and IP_Video
        //
        sms.setResponseMode(6);
        cmDev = new PPMCMDevice();
        video = cmDev.getVideoInformation("ggf");
        assertTrue("SMS data was null", video != null);
        assertTrue("IP_Softphone was not right",video.getIPSoftphoneEnable().getValue().equals("true"));
        assertTrue("IP_Video was not right",video.getIPVideoEnable().getValue().equals("true"));
    }
    
    /**
     * For each descriptor that PPMGeneral.getCMInfo returns, creates a pool with createSMSPool(cm,
     * 3, 3000), borrows three clients at once, gives each the adapter, and returns all three. A
     * lookup or pool error fails the calling test.
     */
    public void setupPool(PPMSMSManager ppmMgr, SMSAdapter sms) {
        PPMCMDescriptor cm;
        ArrayList cmlist;
        
        PPMGeneral db = new PPMGeneral();
        try {
            // Get the CM list
            cmlist = db.getCMInfo();
    
            // Setup SMS client pool for each CM
            for (int i = 0; i < cmlist.size(); i++) {
                cm = (PPMCMDescriptor)cmlist.get(i);
    
                // Allocate the SMS client pool
                ppmMgr.createSMSPool(cm, 3, 3000);
                ppmMgr.getSMSPool(cm.getServerAddress());
                
                ArrayList clients = new ArrayList();
                // Borrow every SMS client and attach the given adapter
                for (int j=0; j < 3; j++) {
                    // All three clients stay borrowed until the loop ends, so the pool cannot hand
                    // out the same client twice and three separate clients each get the adapter.
                    PPMSMSClient pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
                    pc.setSms(sms);
                    clients.add(pc);
                }
                // Return the clients back to pool
                for (int jj=0; jj < 3; jj++) {
                    PPMSMSClient zzz = (PPMSMSClient)clients.get(jj);
                    // Each client goes back under the same server address it was borrowed from.
                    ppmMgr.returnPPMSMSClient(zzz, cm.getServerAddress());
                }         
            }
        } catch (ClassNotFoundException e) {
            fail("cannot get CM info");
        } catch (SQLException e) {
            fail("cannot get CM info: SQLException");
        } catch (PPMOperationFault e) {
            fail("got PPMOperationFault setting up SMS client pool");
        }
    }
    
    
   //test cases for normal buttons 
    public void testParseNormalData()
    {
        // Parses four station records, of types 6408D, 8434D, 8405D and 4620SIP, with one
        // PPMCMDevice and one CM user, and checks the buttons each record yields.
        PPMCMDevice pcmDevice;
        String stnData;
        ButtonListInfo bInfo = null;
        ButtonListInfo bInfo1 = null;
        ButtonListInfo bInfo2 = null;
        ButtonListInfo bInfo3 = null;
        ButtonData[] bData;
        ButtonData[] bData1;
        ButtonData[] bData2;
        ButtonData[] bData3;
        String[] tokens;
        String[] tokens1;
        String[] tokens2;
        String[] tokens3;
        PPMFNU ppmfnu;
        PPMButtonRanges br;
        PPMStationAlias staAlias;
        PPMHomeCapabilities ppmHC;
        
        // Besides the tables the SMS tests use, this test also primes ccs_users, one_touch_dial
        // and ringer_set lookups.
        prepareSysParam();
        preparePublicAddress();
        prepareContactSet();
        prepareAcp();
        prepareExtension();
        prepareCcsUsers();
        prepareOneTouchDial();
        prepareRingerSet();
        
        // The four singletons load their data before any parsing: FNU data from conf/ses/Fnudata
        // with a single space as the second argument, button ranges from conf/ButtonRanges, then
        // station aliases and home capabilities.
        ppmfnu = PPMFNU.getInstance();
        ppmfnu.init("conf/ses/Fnudata", " ");
 		br = PPMButtonRanges.getInstance();
 		br.init("conf/ButtonRanges");
 		staAlias = PPMStationAlias.getInstance();
        staAlias.init();
        ppmHC = PPMHomeCapabilities.getInstance();
        ppmHC.init();
  
        PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
        String cmServer = addr3;
        // The descriptor for the pooled address is used for both the version map and the PPMCMUser
        // below.
        PPMCMDescriptor cmDesc = new PPMCMDescriptor(cmServer);
        sms = new MockSMSAdapter();
 
        preparePool(sms);
        PPMSMSClient smsClient = null;
        try {
        	// addCMVersionMap is given a borrowed client that carries the mock adapter; the
        	// finally block returns that client whether or not addCMVersionMap throws.
        	smsClient = ppmMgr.borrowPPMSMSClient(cmServer);
        	smsClient.setSms(sms);
        	ppmHC.addCMVersionMap(cmDesc, smsClient);
        } catch (Exception e) {
        	fail("failed to setup SMS mock adapter");
        } finally {
            ppmMgr.returnPPMSMSClient(smsClient, cmServer);
        }
        
        
        String userHandle = "ggf";
        pcmDevice = null;
        try {
        	// The constructor that takes a user handle can throw PPMOperationFault, and that fails
        	// the test.
        	pcmDevice = new PPMCMDevice(userHandle);
        } catch (PPMOperationFault e) {
        	fail("Unable to create PPMCMDevice object");
        }
        
        // A station record as pipe-separated key=value tokens, with button entries keyed
        // Button_Data_k[n]. It has 16 Button_Data_1 entries, at positions 1, 2, 3, 5 and 60 to 71,
        // and only four of them are expected back.
        stnData = "Extension=3111|Type=6408D|Port=X|Name=ppm|Native_Name|Lock_Messages=n|Security_Code=|Cable=|Floor=|Building=" +
        		"|Headset=n|Speaker=n|Mounting=d|Cord_Length=0|Set_Color=|Button_Data_1[1]=call-appr|Button_Data_1[2]=call-appr" +
        		"|Button_Data_1[3]=call-appr|Button_Data_1[5]=autodial|Button_Data_1[60]=directory|Button_Data_1[61]=drop|Button_Data_1[62]=int-aut-an" +
        		"|Button_Data_1[63]=timer|Button_Data_1[64]=priority|Button_Data_1[65]=auto-cback|Button_Data_1[66]=abr-prog" +
        		"|Button_Data_1[67]=abr-spchar|Button_Data_1[68]=lwc-store|Button_Data_1[69]=ringer-off|Button_Data_1[70]=btn-view" +
        		"|Button_Data_1[71]=admin|Button_Data_2[67]=~p|Button_Data_6[5]=2121|MWI_Served_User_Type=</result_data>";
        
         // split takes a regular expression, so the pipe is escaped. Tokens with no equals sign,
         // such as Native_Name, are still passed to the parser.
         tokens = stnData.split("\\|");
         // The CM user is set once before the first parse and stays on the device for all four
         // records.
         PPMCMUser cmUser = new PPMCMUser("1111",cmDesc);
         pcmDevice.setCmUser(cmUser);
         try{
         	bInfo = pcmDevice.parseNormalButtonData(tokens);
         }catch(PPMOperationFault pf)
         {
         	fail("No fault should occur for setType=6408D");
         }
         
         // For 6408D the count is 4: three call-appr buttons from positions 1 to 3 and the
         // autodial from position 5, in that order. Positions 60 to 71 add nothing.
         assertEquals(4,bInfo.getNoOfElements());
            
         bData = bInfo.getButtonAssignment();
         // An empty then-branch with fail in the else works as one assertion covering all four
         // slots.
         if( "call-appr".equals(bData[0].getButtonType().getValue())&& "call-appr".equals(bData[1].getButtonType().getValue()) 
         && "call-appr".equals(bData[2].getButtonType().getValue())&& "autodial".equals(bData[3].getButtonType().getValue())){
         }
         
         else{
         	//parsing of 6408D failed
         	fail("6408D is not parsed correctly for Normal Buttons");
         }
        
        //parsing for 8434D
         stnData = "Extension=3111|Type=8434D|Port=X|Name=ppm||Cord_Length=0|Set_Color=|Button_Data_1[1]=call-appr" +
         		"|Button_Data_1[2]=call-appr|Button_Data_1[3]=call-appr|Button_Data_1[12]=lwc-store|Button_Data_1[13]=lwc-cancel" +
         		"|Button_Data_1[14]=auto-cback|Button_Data_1[15]=timer|Button_Data_1[16]=call-fwd|Button_Data_1[17]=call-park" +
         		"|Button_Data_1[18]=date-time|Button_Data_1[19]=priority|Button_Data_1[20]=abr-prog|Button_Data_1[21]=abr-spchar" +
         		"|Button_Data_1[22=abr-spchar|Button_Data_1[23]=abr-spchar|Button_Data_1[37]=consult|Button_Data_1[38]=auto-cback" +
         		"|Button_Data_1[41]=exclusion|Button_Data_1[46]=abr-spchar|Button_Data_1[47]=abr-spchar|Button_Data_1[48]=abr-spchar" +
         		"|Button_Data_1[49]=abr-spchar|Button_Data_2[21]=~p|Button_Data_2[22]=~m|Button_Data_2[23]=~w" +
         		"|Button_Data_2[46]=~p|Button_Data_2[47]=~s|Button_Data_2[48]=~m|Button_Data_2[49]=~w" +
         		"|Button_Data_1[50]=call-appr|Button_Data_1[77]=call-appr";         
         // For 8434D the expected 8 are three call-appr, four FNU entries and one more call-appr.
         // lwc-store, lwc-cancel, timer, date-time and the abr entries are absent, because the 8
         // slots hold only those two types.
         tokens1 = stnData.split("\\|");
         
         try{
         	bInfo1 = pcmDevice.parseNormalButtonData(tokens1);
         }catch(PPMOperationFault pf)
         {
         	fail("No fault should occur for setType=8434D");
         }
         
         // Eight elements: slots 0 to 2 and 7 are call-appr and slots 3 to 6 are FNU.
         assertEquals(8,bInfo1.getNoOfElements());
         
         bData1 = bInfo1.getButtonAssignment();
         
         if( "call-appr".equals(bData1[0].getButtonType().getValue()) && "call-appr".equals(bData1[1].getButtonType().getValue())
                 && "call-appr".equals(bData1[2].getButtonType().getValue()) && "FNU".equals(bData1[3].getButtonType().getValue())
                 && "FNU".equals(bData1[4].getButtonType().getValue()) && "FNU".equals(bData1[5].getButtonType().getValue())
                 && "FNU".equals(bData1[6].getButtonType().getValue()) && "call-appr".equals(bData1[7].getButtonType().getValue()))
                     {
         }
                 
         else{
             //parsing of 8434D failed
             fail("8434D is not parsed correctly for Normal Buttons");
         }
                 // FNU buttons report their feature through getFNUType. The strings are compared
                 // in full, prefix included, in the same slot order as the type check above.
                 if("jaltatia-cm-fnu=auto-callback".equals(bData1[3].getFNUType()) && "jaltatia-cm-fnu=call-forwarding-all".equals(bData1[4].getFNUType())
                         && "jaltatia-cm-fnu=call-park".equals(bData1[5].getFNUType()) && "jaltatia-cm-fnu=priority-call".equals(bData1[6].getFNUType())
                         )
                 {
                 }
                 else
                 {
                 	fail("8434D is not parsed correctly for Normal-FNU Buttons");
                 }
         //parsing for 8405D
         
         stnData = "Extension=3111|Type=8405D|Port=X|Name=ppm|Native_Name|Room=|Jack=|Cable=|Floor=|Building=|Headset=n|Speaker=n" +
         		"|Mounting=d|Cord_Length=0|Set_Color=|Button_Data_1[1]=call-appr|Button_Data_1[2]=call-appr|Button_Data_1[3]=call-appr" +
         		"|Button_Data_1[5]=autodial|Button_Data_1[12]=lwc-store|Button_Data_1[13]=lwc-cancel|Button_Data_1[14]=auto-cback" +
         		"|Button_Data_1[15]=timer|Button_Data_1[16]=call-fwd|Button_Data_1[17]=call-park|Button_Data_1[18]=date-time" +
         		"|Button_Data_1[19]=priority|Button_Data_1[20]=abr-prog|Button_Data_1[21]=abr-spchar|Button_Data_1[22]=abr-spchar" +
         		"|Button_Data_1[23]=abr-spchar|Button_Data_2[21]=~p|Button_Data_2[22]=~m|Button_Data_2[23]=~w|Button_Data_6[5]=2121";
         
         // The 8405D record has the same kinds of button at positions 12 to 23 that gave FNU
         // entries for 8434D.
         tokens2 = stnData.split("\\|");
         
         try{
         	bInfo2 = pcmDevice.parseNormalButtonData(tokens2);
         }catch(PPMOperationFault pf)
         {
         	fail("No fault should occur for setType=8405D");
         }
         
         // Only 4 come back for 8405D, the three call-appr and the autodial at position 5, so
         // button names alone do not decide what the parser keeps.
         assertEquals(4,bInfo2.getNoOfElements());
            
         bData2 = bInfo2.getButtonAssignment();
         if( "call-appr".equals(bData2[0].getButtonType().getValue())&& "call-appr".equals(bData2[1].getButtonType().getValue()) 
         && "call-appr".equals(bData2[2].getButtonType().getValue())&& "autodial".equals(bData2[3].getButtonType().getValue())){
         }
         
         else{
         	//parsing of 8405D failed
         	fail("8405D is not parsed correctly for Normal Buttons");
         }
         
         //parsing for 4620SIP
         stnData = "Extension=3111|Type=4620SIP|Port=X|Name=ppm||Cord_Length=0|Set_Color=|Button_Data_1[1]=call-appr|Button_Data_1[2]=call-appr|Button_Data_1[3]=call-appr" +
         		"|Button_Data_1[12]=lwc-store|Button_Data_1[13]=lwc-cancel|Button_Data_1[14]=auto-cback|Button_Data_1[15]=timer" +
         		"|Button_Data_1[16]=call-fwd|Button_Data_1[17]=call-park|Button_Data_1[18]=date-time|Button_Data_1[19]=priority" +
         		"|Button_Data_1[20]=abr-prog|Button_Data_1[21]=abr-spchar|Button_Data_1[22=abr-spchar|Button_Data_1[23]=abr-spchar" +
         		"|Button_Data_1[24]=busy-ind|Button_Data_1[35]=call-appr|Button_Data_1[37]=consult|Button_Data_1[38]=auto-cback" +
         		"|Button_Data_1[41]=exclusion|Button_Data_1[46]=abr-spchar|Button_Data_1[47]=abr-spchar|Button_Data_1[48]=abr-spchar" +
         		"|Button_Data_1[49]=abr-spchar|Button_Data_1[50]=call-appr|Button_Data_1[58]=call-appr";
         
         // The 4620SIP record also carries busy-ind at 24, call-appr at 35 and 58, consult at 37
         // and exclusion at 41.
         tokens3 = stnData.split("\\|");
         
         try{
         	bInfo3 = pcmDevice.parseNormalButtonData(tokens3);
         }catch(PPMOperationFault pf)
         {
         	fail("No fault should occur for setType=4620SIP");
         }
         
         // The 13 are ordered by position: call-appr at 1 to 3, five FNU entries up to position
         // 24, call-appr at 35, FNU entries for 38 and 41, then call-appr at 50 and 58. The
         // consult button at 37 is not returned.
         assertEquals(13,bInfo3.getNoOfElements());
         
         bData3 = bInfo3.getButtonAssignment();
         
         if( "call-appr".equals(bData3[0].getButtonType().getValue())&& "call-appr".equals(bData3[1].getButtonType().getValue()) 
         		&& "call-appr".equals(bData3[2].getButtonType().getValue())&& "FNU".equals(bData3[3].getButtonType().getValue())
         		&& "FNU".equals(bData3[4].getButtonType().getValue()) && "FNU".equals(bData3[5].getButtonType().getValue())
         		&& "FNU".equals(bData3[6].getButtonType().getValue()) && "FNU".equals(bData3[7].getButtonType().getValue())
         		&& "call-appr".equals(bData3[8].getButtonType().getValue()) && "FNU".equals(bData3[9].getButtonType().getValue())
         		&& "FNU".equals(bData3[10].getButtonType().getValue()) && "call-appr".equals(bData3[11].getButtonType().getValue()) && 
         		"call-appr".equals(bData3[12].getButtonType().getValue()))
         	{
         }
         else{
         	//parsing of 4620SIP failed
         	fail("4620SIP is not parsed correctly for Normal Buttons");
         }

         // Slot 8 is the call-appr from position 35 and is skipped here; the FNU types are checked
         // for slots 3 to 7, 9 and 10, and slot 9 repeats auto-callback for the second auto-cback
         // button.
         if("jaltatia-cm-fnu=auto-callback".equals(bData3[3].getFNUType()) && "jaltatia-cm-fnu=call-forwarding-all".equals(bData3[4].getFNUType())
                 && "jaltatia-cm-fnu=call-park".equals(bData3[5].getFNUType()) && "jaltatia-cm-fnu=priority-call".equals(bData3[6].getFNUType())
                 && "jaltatia-cm-fnu=busy-indicator".equals(bData3[7].getFNUType()) && "jaltatia-cm-fnu=auto-callback".equals(bData3[9].getFNUType())
                 && "jaltatia-cm-fnu=exclusion".equals(bData3[10].getFNUType())
                 )
         {
         }
         else
         {
        	fail("4620SIP is not parsed correctly for Normal-FNU Buttons");
         }
    }
    /**
     * Primes one public_address row for handle ggf. With exact match off, Mockrunner serves a
     * result set to any SQL that contains the key text, and with case sensitivity off, keys match
     * in either case; each helper below sets these two options the same way on the statement
     * handler.
     */
    public void preparePublicAddress() {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        
        String[] row1 = new String[] { "ggf", "sipdomain.example", "1", "*" };
        pubAddr.addRow(row1);

        statementHandler.prepareResultSet("select csid", pubAddr);
        // The same result set is also registered through PreparedQueries, for code that runs the
        // lookup as a prepared statement.
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    }
   
    /**
     * Registers the same keys as preparePublicAddress, but the result set has columns and no rows,
     * so lookups by handle find nothing.
     */
    public void prepareNoPublicAddress() {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet pubAddr = statementHandler.createResultSet();
        pubAddr.addColumn("handle");
        pubAddr.addColumn("sip_domain");
        pubAddr.addColumn("csid");
        pubAddr.addColumn("scope");
        pubAddr.addColumn("id");
        
        statementHandler.prepareResultSet("select csid", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select csid from public_address where handle=? and sip_domain=?", pubAddr);
        statementHandler.prepareResultSet("select sip_domain", pubAddr);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sip_domain", pubAddr);
    }
    
    /**
     * Primes one contact-set row with csid 1, sid 1, sequential ordering and replace_uri t for any
     * query containing select sid.
     */
    public void prepareContactSet() {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        
        String[] row1 = new String[] { "1", "1", "sequential", "t" };
        cs.addRow(row1);
        
        statementHandler.prepareResultSet("select sid", cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }

    /**
     * Same columns and keys as prepareContactSet, with no rows.
     */
    public void prepareNoContactSet() {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet cs = statementHandler.createResultSet();
        cs.addColumn("csid");
        cs.addColumn("sid");
        cs.addColumn("ordering");
        cs.addColumn("replace_uri");
        
        statementHandler.prepareResultSet("select sid", cs);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select sid", cs);
    }

    /**
     * Primes one system_parameters row with application ppm, scope master_admin, name username and
     * value admin.
     */
    public void prepareSysParam(){
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet sysParam = statementHandler.createResultSet();
        sysParam.addColumn("application");
        sysParam.addColumn("scope");
        sysParam.addColumn("name");
        sysParam.addColumn("value");

        String[] row1 = new String[] { "ppm", "master_admin", "username","admin" }; 
        sysParam.addRow(row1);

        statementHandler.prepareResultSet("select value from system_parameters", sysParam);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select value from system_parameters", sysParam);
     }
    
    /**
     * Two acp rows built column by column, where each array holds the row 1 value and then the row
     * 2 value. Unlike most helpers, this one registers its result set only on the plain-statement
     * handler.
     */
    public void prepareAcp()
    {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

       statementHandler.setExactMatch(false);
       statementHandler.setCaseSensitive(false);

       MockResultSet acp = statementHandler.createResultSet();
       
        Integer one = new Integer(1);
        Integer two = new Integer(2);
        
        acp.addColumn("acp_id",new Integer[] {one, two});
        acp.addColumn("sid", new String[] { "1", "2"});
        acp.addColumn("node_id", new String[] { "1", "1"});
        acp.addColumn("handle", new String[] { "handle1" , "handle2"});       
        acp.addColumn("login", new String[] { "init" , "inads"});
        acp.addColumn("a_password", new String[] { "7HaP53X5DAbhphv9zrYr4C==" , "rbYesEi9M0+U/wmh8nhhUQ=="});
        acp.addColumn("sip_trunk_address", new String[] { addr1, addr2 });       
        acp.addColumn("link_type", new String[] { "tcp", "tcp" });
        acp.addColumn("sms_address_1", new String[] { sms1, sms2 });
        // Row 1 gets addr3 here, the address that setUp pools and the SMS tests borrow from; row 2
        // gets addr4.
        acp.addColumn("server_ipaddress", new String[]{ addr3, addr4 });
        acp.addColumn("sms_address_2", new String[]{ "1", "2" }); 
        acp.addColumn("ossi_protocol", new String[]{ "ssh", "telnet" }); 
        acp.addColumn("ossi_port", new Integer[]{ one, two }); 
        acp.addColumn("ossi_timeout", new Integer[]{ one, two });
        
        statementHandler.prepareResultSet("select * from acp", acp);

    }

    /**
     * Same acp key as prepareAcp, with no rows and without the three ossi columns.
     */
    public void prepareNoAcp()
    {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

       statementHandler.setExactMatch(false);
       statementHandler.setCaseSensitive(false);

       MockResultSet acp = statementHandler.createResultSet();
       
        acp.addColumn("acp_id");
        acp.addColumn("sid");
        acp.addColumn("node_id");
        acp.addColumn("handle");       
        acp.addColumn("login");
        acp.addColumn("a_password");
        acp.addColumn("sip_trunk_address");       
        acp.addColumn("link_type");
        acp.addColumn("sms_address_1");
        acp.addColumn("server_ipaddress");
        acp.addColumn("sms_address_2"); 
        
        statementHandler.prepareResultSet("select * from acp", acp);

    }
    
    /**
     * One extension row, 82899, whose acp_id 1 points at the first acp row and whose cid and paid
     * are also 1.
     */
    public void prepareExtension()
    {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler =
                 connection.getStatementResultSetHandler();

       statementHandler.setExactMatch(false);
       statementHandler.setCaseSensitive(false);

       MockResultSet ext = statementHandler.createResultSet();
       
        Integer one = new Integer(1);
        
        ext.addColumn("extension", new String[] {"82899"});
        ext.addColumn("uid", new String[] { "1"});
        ext.addColumn("paid", new Integer[] {one});
        ext.addColumn("cid", new Integer[]{one, });
        ext.addColumn("acp_id", new Integer[]{one});
        statementHandler.prepareResultSet("select * from extension", ext);
        PreparedQueries.prepare(getJDBCMockObjectFactory(), "select * from extension", ext);
    }
   
    /**
     * Each call appends four more descriptors, so calling it twice leaves cmList with eight
     * entries.
     */
    public void prepareCMList(){
        pcm1 = new PPMCMDescriptor(addr1);
        pcm2 = new PPMCMDescriptor(addr2);
        pcm3 = new PPMCMDescriptor(addr3);
        pcm4 = new PPMCMDescriptor(addr4);
        cmList.add(pcm1);
        cmList.add(pcm2);
        cmList.add(pcm3);
        cmList.add(pcm4);
        
    }
    
    /**
     * Primes a one_touch_dial row for user_id 8 at button_location 5 with address 2121, the same
     * position and value as Button_Data_6[5] in the station records. The local pstmtHandler
     * shadows the field.
     */
    public void prepareOneTouchDial() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet otd = statementHandler.createResultSet();
        otd.addColumn("user_id",new Integer[] {new Integer(8)});
        // contact_uri and label hold the four-letter text null, not SQL NULL.
        otd.addColumn("contact_uri",new String[] {new String("null")});
        otd.addColumn("button_location",new Integer[] {new Integer(5)});
        otd.addColumn("address",new String[] {new String("2121")});
        otd.addColumn("label",new String[] {new String("null")});
        otd.addColumn("read_only",new String[] {"t"});

        MockPreparedStatement selButtonPs =
            new MockPreparedStatement(connection, 
                    " SELECT button_location, read_only FROM one_touch_dial ");
        pstmtHandler.addPreparedStatement(selButtonPs);
        // The match options set above apply only to the plain-statement handler, not to this
        // prepared-statement handler.
        pstmtHandler.prepareResultSet(" SELECT button_location, read_only FROM one_touch_dial", otd);
    }
    
    /**
     * Primes a ringer_set row at button_location 5 for user_id 8, and makes any DELETE FROM
     * ringer_set report one affected row.
     */
    public void prepareRingerSet() {
        MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
        StatementResultSetHandler statementHandler = connection.getStatementResultSetHandler();
        PreparedStatementResultSetHandler pstmtHandler = connection.getPreparedStatementResultSetHandler();

        statementHandler.setExactMatch(false);
        statementHandler.setCaseSensitive(false);

        MockResultSet ringerSet = statementHandler.createResultSet();
        ringerSet.addColumn("user_id",new Integer[] {new Integer(8)});
        ringerSet.addColumn("contact_uri",new String[] {new String("null")});
        ringerSet.addColumn("button_location",new Integer[] {new Integer(5)});
        ringerSet.addColumn("address",new String[] {new String("2121")});
        ringerSet.addColumn(" ringeronoffset",new String[] {new String("null")});

        MockPreparedStatement selRingerPs =
            new MockPreparedStatement(connection, 
                    "SELECT button_location FROM ringer_set ");
        pstmtHandler.addPreparedStatement(selRingerPs);
        pstmtHandler.prepareResultSet("SELECT button_location FROM ringer_set", ringerSet);
        pstmtHandler.prepareUpdateCount("DELETE FROM ringer_set", 1);
    }
    
    /**
     * Keeps both handlers in the fields and primes a ccs_users row with user_id 8 and sid 1, the
     * same user_id as the one_touch_dial and ringer_set rows. Unlike the other helpers, it leaves
     * the handlers' match options untouched.
     */
    public void prepareCcsUsers() {
        MockConnection connection =
                 getJDBCMockObjectFactory().getMockConnection();
        stmtHandler =
                 connection.getStatementResultSetHandler();
        pstmtHandler =
        	connection.getPreparedStatementResultSetHandler();
       
        MockResultSet ccsUsersRs = pstmtHandler.createResultSet();
        ccsUsersRs.addColumn("user_id",new Integer[] {new Integer(8)});
        ccsUsersRs.addColumn("sid",new String[] {"1"});

        MockPreparedStatement selUserPs =
            new MockPreparedStatement(connection, 
                    "SELECT user_id FROM ccs_users WHERE sid =?");
        pstmtHandler.addPreparedStatement(selUserPs);
        pstmtHandler.prepareResultSet("SELECT user_id", ccsUsersRs);
    }

    /**
     * Sets the PPM package logger to DEBUG; Level.toLevel also falls back to DEBUG for a name it
     * does not recognise.
     */
    private void prepareLogging(){
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        org.apache.log4j.Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }
    
    /**
     * Does the same pool setup as setupPool, but takes the manager from the singleton itself
     * instead of a parameter.
     */
    public void preparePool(SMSAdapter sms) {
    	PPMCMDescriptor cm;
    	ArrayList cmlist;
    	
    	PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
    	PPMGeneral db = new PPMGeneral();
    	try {
    	        // Get the CM list
    			cmlist = db.getCMInfo();

    	        // Setup SMS client pool for each CM
    	        for (int i = 0; i < cmlist.size(); i++) {
    	                cm = (PPMCMDescriptor)cmlist.get(i);

    	                // Allocate the SMS client pool
    	                ppmMgr.createSMSPool(cm, 3, 3000);
                        ppmMgr.getSMSPool(cm.getServerAddress());
                
    	                ArrayList clients = new ArrayList();
    	                // Borrow every SMS client and attach the given adapter
    	                for (int j=0; j < 3; j++) {
    	                        PPMSMSClient pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
    	                        pc.setSms(sms);
    	                        clients.add(pc);
    	                }
    	                // Return the clients back to pool
    	                for (int jj=0; jj < 3; jj++) {
    	                        PPMSMSClient zzz = (PPMSMSClient)clients.get(jj);
    	                        ppmMgr.returnPPMSMSClient(zzz, cm.getServerAddress());
    	                }         
    	        }
    	} catch (ClassNotFoundException e) {
    	        fail("cannot get CM info");
    	} catch (SQLException e) {
    	        fail("cannot get CM info: SQLException");
    	} catch (PPMOperationFault e) {
    	        fail("got PPMOperationFault setting up SMS client pool");
    	}
    }
    
    /**
     * super.setUp runs first so Mockrunner's mock JDBC environment exists before the data source
     * is set up. The connection interface class is registered with PPMUtils before
     * DatabaseConnectionSource is asked for its interface, which gives that call its
     * implementation.
     */
    public void setUp() throws Exception
    {
            super.setUp();
  
            BasicDataSource ds = new BasicDataSource();
            
            // Save the interface
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
            ds.setDriverClassName("org.postgresql.Driver");
            ds.setUrl("jdbc:postgresql:mvss");
            ds.setUsername("user");
            ds.setPassword("password");
            ds.setMaxActive(100);
            
            DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
            // The DBCP source is passed with MockDataSourceLocator under the name SipDbDataSource.
            dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");          

            
            // The literal equals addr3, so every test starts with a pool under the key the SMS
            // tests borrow from.
            PPMCMDescriptor cm = new PPMCMDescriptor("203.0.113.21");
	
	    ppmMgr = PPMSMSManager.getInstance();
            ppmMgr.createSMSPool(cm, 3, 3000);

   }
    
   /**
    * Builds the suite from every public test method of this class, for TestRunner.
    */
   public static Test suite() {
        return new TestSuite(TestPPMCMDevice.class);
    }

    /**
     * Runs the suite with JUnit's text runner, which reports results on the console.
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
