/*
 * Database access contract for station, feature access code and routing analysis lookups. The list
 * queries return raw ArrayLists with no declared element type, and every lookup may throw
 * SQLException or ClassNotFoundException.
 */
package com.jaltatia.ccs.ppm.common;

import java.sql.SQLException;
import java.util.ArrayList;

public interface DBInterface
{
    public ArrayList getStationButtons(int station_id) throws SQLException, ClassNotFoundException;
    public FeatureAccessCodes getFeatureAccessCodes() throws SQLException, ClassNotFoundException;
    public ArrayList getDialPlanAnalysisEntry() throws SQLException, ClassNotFoundException;
    public ArrayList getAARAnalysis() throws SQLException, ClassNotFoundException;
    public ArrayList getARSAnalysis() throws SQLException, ClassNotFoundException;
    /**
     * Finds a station by its extension string, while getStationButtons takes the numeric station
     * id.
     */
    public LFSStation getStation(String extension) throws SQLException, ClassNotFoundException;

    public void startDbAccess() throws ClassNotFoundException, SQLException;
    public void stopDbAccess();
    public void setErrorMode(String mode);

}
