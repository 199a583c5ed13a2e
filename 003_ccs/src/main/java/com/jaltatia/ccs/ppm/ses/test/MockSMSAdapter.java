package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;

import java.util.HashSet;

/**
 * SMS adapter that answers from canned OSSI data of one CM instead of a System Management
 * Service. The response mode picks a variant of the data:
 * <ul>
 * <li>0 (default): station with idle line preferences y/y, no softphone, no video; an empty IP
 * network map; default region 1 at location 1; one station alias</li>
 * <li>2: no station data</li>
 * <li>3: station with idle line preferences n/n</li>
 * <li>4: station without softphone and video</li>
 * <li>5: station with softphone, without video; a network map of three rows</li>
 * <li>6: station with softphone and video; no network, region or alias data</li>
 * <li>7, 8, 9: a network map with one incomplete or bad row among three</li>
 * <li>10: a default region without a location</li>
 * <li>11: one station alias; 14: two station aliases; 15 to 19: malformed aliases</li>
 * </ul>
 * While a model's fail mode is set, requests for it throw SMSConnectionFailed.
 */
public class MockSMSAdapter implements SMSAdapter {

    private int responseMode = 0;
    private HashSet failModels = new HashSet();

    public synchronized void setResponseMode(int mode) {
        responseMode = mode;
    }

    /**
     * @param model an SMS model name; "StationAlias" stands for the model AliasStation
     */
    public synchronized void setFailMode(String model) {
        failModels.add(modelName(model));
    }

    public synchronized void clearFailMode(String model) {
        failModels.remove(modelName(model));
    }

    private static String modelName(String model) {
        return "StationAlias".equals(model) ? "AliasStation" : model;
    }

    public synchronized String submitRequest(String model, String operation, String objectname,
            String qualifier, String fields) throws PPMOperationFault {
        if (failModels.contains(model)) {
            PPMOperationFault f = new PPMOperationFault();
            f.setFault(PPMFaultCodes.SMSConnectionFailed);
            throw f;
        }
        if ("Station".equals(model)) {
            return station(qualifier);
        } else if ("SoftwareVersion".equals(model)) {
            return "Version=R015x.02.0.000";
        } else if ("SystemFeatures".equals(model)) {
            return "EMU_Inactivity_Interval=24";
        } else if ("IPNetworkMap".equals(model)) {
            return networkMap();
        } else if ("DefaultRegion".equals(model)) {
            if (responseMode == 6) {
                return null;
            }
            return (responseMode == 10) ? "Region=1|Location=" : "Region=1|Location=1";
        } else if ("IPNetworkRegion".equals(model)) {
            return (responseMode == 6) ? null : "Location=1";
        } else if ("AliasStation".equals(model)) {
            return stationAliases();
        } else if ("FeatureAccessCodes".equals(model)) {
            return "AccessCode[5]=9|AccessCode[35]=8";
        } else if ("DialPlan".equals(model)) {
            return DIAL_PLAN_ANALYSIS;
        } else if ("AARAnalysis".equals(model)) {
            return AAR_ANALYSIS;
        } else if ("ARSAnalysis".equals(model)) {
            return (qualifier == null || qualifier.length() == 0) ? arsAnalysis() : LOCAL_ARS_ANALYSIS;
        } else if ("Locations".equals(model)) {
            return "Name[1]=Main";
        }
        return null;
    }

    private String station(String extension) {
        if (responseMode == 2) {
            return "";
        }
        String idle = (responseMode == 3) ? "n" : "y";
        String softphone = (responseMode == 5 || responseMode == 6) ? "y" : "n";
        String video = (responseMode == 6) ? "y" : "n";
        return "Extension=" + extension + "|Type=4620SIP|Name=ppm|Message_Lamp_Ext=3000"
                + "|Auto_Answer=none|Idle_Appearance=" + idle + "|Bridged_Idle_Line=" + idle
                + "|IP_Softphone=" + softphone + "|IP_Video=" + video
                + "|Button_Data_1[1]=call-appr|Button_Data_1[2]=call-appr|Button_Data_1[3]=call-appr"
                + "|Button_Data_1[6]=brdg-appr|Button_Data_2[6]=1|Button_Data_3[6]=82899"
                + "|Button_Data_1[7]=brdg-appr|Button_Data_2[7]=1|Button_Data_3[7]=5381934"
                + "|Button_Data_1[15]=autodial|Button_Data_6[15]=1234"
                + "|Button_Data_1[16]=send-calls|Button_Data_1[17]=call-fwd";
    }

    private String networkMap() {
        switch (responseMode) {
        case 5:
            return row(1, "127.0.0.0", "127.0.0.1", "1") + row(2, "203.0.113.80", "203.0.113.95", "1")
                    + row(3, "203.0.113.224", "203.0.113.239", "4") + "VLAN[1]=n";
        case 6:
            return null;
        case 7:
            // row 2 lacks its last "to" octet
            return row(1, "127.0.0.0", "127.0.0.1", "1")
                    + row(2, "203.0.113.80", "203.0.113.95", "1").replaceFirst("ToIPAddress4\\[2\\]=95\\|", "")
                    + row(3, "203.0.113.224", "203.0.113.239", "4") + "VLAN[1]=n";
        case 8:
            // row 3 lacks its first "from" octet
            return row(1, "127.0.0.0", "127.0.0.1", "1") + row(2, "203.0.113.80", "203.0.113.95", "1")
                    + row(3, "203.0.113.224", "203.0.113.239", "4").replaceFirst("FromIPAddress2\\[3\\]=0\\|", "")
                    + "VLAN[1]=n";
        case 9:
            // row 1 has an octet that is no number
            return row(1, "127.0.0.0", "127.0.x.1", "1") + row(2, "203.0.113.80", "203.0.113.95", "1")
                    + row(3, "203.0.113.224", "203.0.113.239", "4") + "VLAN[1]=n";
        default:
            return "VLAN[1]=n";
        }
    }

    /**
     * One row of the IP network map: "from" and "to" addresses octet by octet, and the region.
     */
    private static String row(int index, String from, String to, String region) {
        String[] f = from.split("\\.");
        String[] t = to.split("\\.");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            sb.append("FromIPAddress").append(i + 1).append('[').append(index).append("]=").append(f[i]).append('|');
        }
        for (int i = 0; i < 4; i++) {
            sb.append("ToIPAddress").append(i + 1).append('[').append(index).append("]=").append(t[i]).append('|');
        }
        return sb.append("Region[").append(index).append("]=").append(region).append('|').toString();
    }

    private String stationAliases() {
        switch (responseMode) {
        case 6:
            return null;
        case 11:
            return "Alias[1]=TSP|Supported_Type[1]=4624|Supported_Type[2]=4612";
        case 14:
            return "Alias[1]=TSP|Supported_Type[1]=4624|Alias[2]=TSP2|Supported_Type[2]=4612";
        case 15:
            return "Alias[1]=|Supported_Type[1]=4624";
        case 16:
            return "Alias[1]=TSP";
        case 17:
            return "Alias=TSP|Supported_Type=4624";
        case 18:
            return "Alias[1]=TSP|Supported_Type[1]=";
        case 19:
            return "Alias[2]=TSP|Supported_Type[2]=4624";
        default:
            return "Alias[1]=TSP|Supported_Type[1]=4624";
        }
    }

    /** Extensions 1xxx to 5xxx, the AAR and ARS access codes 8 and 9, feature codes *x and #x. */
    private static final String DIAL_PLAN_ANALYSIS =
            "Dialed_String[1]=1|Total_Length[1]=4|Call_Type[1]=ext"
            + "|Dialed_String[2]=2|Total_Length[2]=4|Call_Type[2]=ext"
            + "|Dialed_String[3]=3|Total_Length[3]=4|Call_Type[3]=ext"
            + "|Dialed_String[4]=4|Total_Length[4]=4|Call_Type[4]=ext"
            + "|Dialed_String[5]=5|Total_Length[5]=4|Call_Type[5]=ext"
            + "|Dialed_String[6]=8|Total_Length[6]=1|Call_Type[6]=aar"
            + "|Dialed_String[7]=9|Total_Length[7]=1|Call_Type[7]=ars"
            + "|Dialed_String[8]=*|Total_Length[8]=2|Call_Type[8]=fac"
            + "|Dialed_String[9]=#|Total_Length[9]=2|Call_Type[9]=fac";

    /** Private network numbers 6xx-xxxx and 7xx-xxxx. */
    private static final String AAR_ANALYSIS =
            "Dialed_String[0]=6|Total_min[0]=7|Total_max[0]=7"
            + "|Dialed_String[1]=7|Total_min[1]=7|Total_max[1]=7";

    /** Location 1 adds local seven-digit numbers. */
    private static final String LOCAL_ARS_ANALYSIS =
            "Dialed_String[0]=2|Total_min[0]=7|Total_max[0]=7";

    /**
     * The system-wide ARS table: emergency and service numbers, operator and international calls,
     * and long-distance calls to every area code from 201 to 431.
     */
    private static String arsAnalysis() {
        StringBuffer sb = new StringBuffer();
        String[][] fixed = {{"0", "1", "1"}, {"00", "2", "2"}, {"011", "10", "18"}, {"911", "3", "3"}};
        int i = 0;
        for (; i < fixed.length; i++) {
            sb.append("Dialed_String[").append(i).append("]=").append(fixed[i][0])
              .append("|Total_min[").append(i).append("]=").append(fixed[i][1])
              .append("|Total_max[").append(i).append("]=").append(fixed[i][2]).append('|');
        }
        for (int npa = 201; npa <= 431; npa++, i++) {
            sb.append("Dialed_String[").append(i).append("]=1").append(npa)
              .append("|Total_min[").append(i).append("]=11|Total_max[").append(i).append("]=11|");
        }
        return sb.toString();
    }

    public void release() {
    }

    public String getSessionId() {
        return null;
    }

    public String getServerAddress() {
        return "127.0.0.1";
    }
}
