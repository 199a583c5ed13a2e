/*
 * Command-line client that fetches one endpoint's configuration from the PPM web service and
 * prints it. main parses Axis-style options, builds the service URL (switching to HTTPS when -z is
 * given), sets credentials on the stub and makes one getEndpointConfiguration call. It passes the
 * button, ringer, soft-key and dial-plan lists to the disp printers. Each printer reports a null
 * list instead of failing and adds to the shared nullData counter, which main prints before the
 * setup and call timings.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.EndpointConfigInfo;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SpeedDialEntry;
import com.jaltatia.ccs.ppm.SpeedDialListInfo;
import com.jaltatia.ccs.ppm.VMONInformation;
import com.jaltatia.ccs.ppm.VolumeSet;

import java.net.URL;

import org.apache.axis.utils.Options;

public class getEPConf
{
    /**
     * Each disp printer adds one when it is handed a null list. main calls four printers, so the
     * printed count runs from 0 to 4.
     */
    static int nullData = 0;
    public static void main(String[] args) throws Exception
    {
	System.out.println("Inside PPM test code");

	// Options reads the switches from the same args array, so the handle must be args[0], ahead of
	// any switch.
	Options opts = new Options(args);
	if (args.length < 1)
	{
	    System.out.println("usage: getEPConf <handle> [-h 203.0.113.10 -p 80 -s /axis/services/PPM -u ppmuser -w password] -z (for HTTPS)");
	    return;
	}

	// time0, time1 and time2 split the run into setup (locator, URL, stub) and the remote call,
	// and each reported time is a difference of two of them.
	long time0 = System.currentTimeMillis();

	PPMService ppmService = new PPMServiceLocator();
	opts.setDefaultURL( ppmService.getPPMAddress() );
        
    // Configure HTTPS
	String spec;
	// isFlagSet returns how many times the flag appears, so any -z turns on HTTPS.
	if (opts.isFlagSet('z') > 0)
	{
	    String keystore= "/usr/impress/sip-server/etc/client.keystore";
	    System.setProperty("javax.net.ssl.trustStore",keystore);
	    // Both properties are set before the URL is built and before any connection opens, because
	    // the JVM reads them when it first resolves a protocol handler or creates its default SSL
	    // context.
	    System.setProperty("java.protocol.handler.pkgs","com.sun.net.ssl.internal.www.protocol");
	    spec = opts.getURL().replaceFirst("http", "https");
	}
	else
	{
	    spec = opts.getURL();
	}
	URL serviceURL = new URL( spec );
	
	// The PPM is cast to the Axis Stub so that the -u and -w values go out as credentials on each
	// call.
	PPM mp = ppmService.getPPM(serviceURL);
	((org.apache.axis.client.Stub) mp).setPassword(opts.getPassword());
	((org.apache.axis.client.Stub) mp).setUsername(opts.getUser());

	System.out.println("args[0]= " + args[0]);
	long time1 = System.currentTimeMillis();
	long time2 = 0;
	
	try
	{
	    // Only PPMOperationFault is caught, so any other remote error leaves main through its
	    // throws clause and skips the timing lines. time2 is taken right after the call, so the
	    // printing is not counted in the operation time.
	    EndpointConfigInfo conf = mp.getEndpointConfiguration(args[0]);
	    time2 = System.currentTimeMillis();
		
	    ButtonListInfo btns = conf.getListOfButtonAssignments();
	    System.out.println("button assignments:");
	    dispButtonList(btns);
	    
	    RingerOnOffListInfo rl = conf.getListOfRingerOnOffData();
	    System.out.println("ringer settings:");
	    dispRingerSet(rl);
	    
	    ButtonListInfo soft = conf.getSoftMenuKeyList();
	    System.out.println("Soft keys:");
	    dispButtonList(soft);
	    
	    DialPlanListInfo dp = conf.getDialPlanData();
	    System.out.println("dialplan:");
	    dispDP(dp);

            System.out.println("nul data count = " + nullData);
	}
	catch( PPMOperationFault pof )
	{
	    time2 = System.currentTimeMillis();
	    System.out.println("PPM returned fault: " + 
			       pof.getFault().toString());
	}

	System.out.println("total time = " + (time2 - time0) + "ms");
	System.out.println("setup time = " + (time1 - time0) + "ms");
	System.out.println("PPM operation time = " + (time2 - time1) + "ms");
    }

    /**
     * Loops to getNoOfElements rather than the array length, so a count above the length throws
     * ArrayIndexOutOfBoundsException. The FNU type and parameters are printed only when FNU data
     * is present.
     */
    public static void dispButtonList(ButtonListInfo bl) 
    {
	if (bl == null)
	{
	    System.out.println("    no buttons to display");
	    nullData += 1;
	}
	else
	{
	    int numButtons = bl.getNoOfElements();
	    System.out.println("    number of buttons = " + numButtons);
	    ButtonData[] bd = bl.getButtonAssignment();

	    for ( int j = 0 ; j < numButtons; j++ )
	    {
		System.out.println("    location=" +  bd[j].getLocation() + 
				   ", type=" + bd[j].getButtonType().toString()+
				   ", label=" + bd[j].getLabel()+
				   ", address=" + bd[j].getAddress());
		FNUData[] fd = bd[j].getFNUInfo();
		if (fd != null)
		{
		    System.out.println("      FNUtype = " + bd[j].getFNUType());
		    for (int x = 0; x< fd.length ; x++)
		    {
			System.out.println("      FNUdata: param=" + 
					   fd[x].getParameter());
		    }
		}
	    }
	}
    }

    /**
     * getNoOfElements is read again on each pass and, as in the other printers, must not exceed
     * the digit-map array length.
     */
    public static void dispDP(DialPlanListInfo dp)
    {
	if( dp == null )
        {
	    System.out.println("    null dial plan");
            nullData += 1;
        }
        else
        {
	    String[] digitMap = dp.getDialPlan() ;
            System.out.println("    found " + dp.getNoOfElements() + " digit map terms" + 
                ", domain = " + dp.getDialPlanDomain());
            for ( int j = 0 ; j < dp.getNoOfElements(); j++ )
	    {
                System.out.println("    " + digitMap[ j] );
	    }
	}
    }

    public static void dispVolSet(VolumeSet vs)
    {
	if (vs == null)
	{
	    System.out.println("    null VolumeSet");
            nullData += 1;
	}
	else
	{
	    System.out.println("    Ringer = " + vs.getRingerVolume() +
			       ", Rcvr = " + vs.getReceiverVolume() +
			       ", Speaker = " + vs.getSpeakerVolume() +
			       ", Ringer cadence = " + vs.getRingerCadence());
	}
    }

    /**
     * The count printed as "buttons" is the list's element count, and it also bounds the loop over
     * the entries.
     */
    public static void dispRingerSet(RingerOnOffListInfo rli)
    {
	if (rli == null)
	{
	    System.out.println("    no ringer settings");
            nullData += 1;
	}
	else
	{
	    int numButtons = rli.getNoOfElements();
	    System.out.println("    found " + numButtons + " buttons");

	    RingerOnOffData[] rd = rli.getRingerOnOffList();

	    for ( int j = 0 ; j < numButtons; j++ )
	    {
		System.out.println("    button " + rd[ j ].getButtonNumber() +
				   " is " + 
				   rd[ j ].getOnOffSet().toString());
	    }
	}
    }
   
    public static void dispSD(SpeedDialListInfo sd)
    {
	if (sd == null )
	{
	    System.out.println("    null speed dial list");
            nullData += 1;
	}
	else
	{
	    int slSize = sd.getNoOfElements();
	    System.out.println("    speeddial list has " + slSize + " entries");
	    SpeedDialEntry[] sdl = sd.getSpeedDialList() ;
	    for (int i = 0; i < slSize; i++)
	    {
		System.out.println( "        " + 
				    sdl[ i ].getNumber() + 
                    ": name=" + sdl[i].getName() + 
                    ", alias=" + sdl[i].getAlias() + 
                    ", prefix=" + sdl[i].getPrefixTelNum() + 
                    ", addr=" + sdl[i].getAddress());
	    }
	}
    }

    /**
     * Lines are numbered from 0 by position in the list, not by button location.
     */
    public static void dispOneTouch(OneTouchDialListInfo dinfo)
    {
	if (dinfo == null)
	{
	    System.out.println("    null one-touch list");
            nullData += 1;
	}
	else
	{
	    int num = dinfo.getNoOfElements();
	    System.out.println("    found " + num + " elements");

	    OneTouchButton[] blist = dinfo.getOneTouchDialList();
	    for (int i=0; i<num; i++)
	    {
		System.out.println( "      " +
				    i + ": btn loc = " +
				    blist[i].getButtonLocation() +
				    ", addr = " + blist[i].getAddress()+
				    ", label = " + blist[i].getLabel());
	    }
	}
    }

    public static void dispVMON(VMONInformation vmon)
    {
	if (vmon == null)
	{
	    System.out.println("    null VMON info");
            nullData += 1;
	}
	else
	{
	    System.out.println("    Server = " + vmon.getRtcpServer() +
			       ", port = " + vmon.getVmonPort() +
			       ", report period = " + vmon.getReportPeriod());
	}
    }
}
