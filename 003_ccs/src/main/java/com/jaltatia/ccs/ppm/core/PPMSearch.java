/*
 * Answers contact searches and match counts, either by querying the local database directly or by
 * forwarding the criteria to a remote MAWS service; PPMUtils.getLocalSearch() picks which. Both
 * public entry points first reject null criteria or criteria with every field empty. In local mode
 * the criteria pass through recodeSqliteSearch, which turns user wildcards into SQL LIKE patterns,
 * and then searchLocalDb or searchLocalCountDb build and run a parameterised query. In remote mode
 * the service address and credentials come from the SystemParameters DAO, a MAWS client is built
 * per call, and the paged reply string is parsed into SearchResult beans. The optional mawsPort
 * field, set through setMawsPort, is handed to each client built afterwards.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.maws.HttpXmlJaltatiaComServiceSipMasterAdminService092004Port;
import com.jaltatia.ccs.ppm.AlternateAddressListInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResult;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClient;
import com.jaltatia.ccs.ppm.common.ppmmaws.PPMMawsClientImpl;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.SystemParameters;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * MCCS PPM
 * PPMSearch.java - Core logic for searching contact data
 *
 */

public class PPMSearch extends PPMDb
{

    /**
     * Master Admin Web Services (MAWS) port.  Normally, the port will created and/or
     * initialized within the MAWS client class.  When running the core logic locally during
     * development, it will be necessary to create the port (preconfigured) from the calling
     * core.
     *
     * @see #setMawsPort(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port)
     */
    private HttpXmlJaltatiaComServiceSipMasterAdminService092004Port mawsPort = null;


    /**
     * Search contacts on the database
     *
     * This method searches for contacts on the database matching <i>searchData</i>,
     * using a MAWS client class to contact the parent and perform the search.  Fields
     * with a null or empty string do not participate in the search.
     *
     *<p>
     *
     * @param searchData Search information
     * @return A <code>SearchResultListInfo</code> that represents search results.
     * @exception PPMOperationFault
     * @see #setMawsPort(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port)
     */
    public SearchResultListInfo searchContactDb(SearchCriteria searchData, int start, int limit) throws PPMOperationFault
    {

        // Raw reply from the remote search. It stays null on the local path, and a null reply from
        // MAWS yields an empty result list rather than a fault.
        String searchResult = null;

        boolean isDebug  = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();
        // Set by any criteria field that is non-null and not the empty string. A value of only
        // spaces still counts here, unlike in searchContactCountDb, which trims before checking.
        boolean searchInputPresent = false;
        SearchResultListInfo srchInfo = null;


        if (isInfo) log.info ("searchContact: Enter");
        // A null bean is reported as NoEntryFound, the same fault as a bean whose fields are all
        // empty.
        if ( searchData == null )
        {
            if (isInfo) log.info ("searchContact: Search Data null");
            throw new PPMOperationFault(PPMMethodNames.searchContact,PPMFaultCodes.NoEntryFound);
        }

        com.jaltatia.ccs.maws.SearchCriteria sCriteria = new com.jaltatia.ccs.maws.SearchCriteria();

        // Each of the nine checks below only logs and raises the flag. The criteria are not copied
        // or changed here, so searchData itself is what reaches the remote service.
        if ((searchData.getHandle()!= null) && (!(searchData.getHandle().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: Handle = " + searchData.getHandle());
        } else if(isDebug) log.debug("searchContact: Handle Field is Empty");

        if ((searchData.getFirstName()!= null) && (!(searchData.getFirstName().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: FirstName = " + searchData.getFirstName());
        } else if(isDebug) log.debug("searchContact: FirstName field is Empty");

        if ((searchData.getLastName() != null) && (!(searchData.getLastName().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: LastName = " + searchData.getLastName());
        } else if(isDebug) log.debug("searchContact: Last name field is empty");

        if ((searchData.getAddress1() != null) && (!(searchData.getAddress1().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: Address1 = " + searchData.getAddress1());
        } else if(isDebug) log.debug("searchContact: Address1 field is empty");

        if ((searchData.getAddress2()!= null) && (!(searchData.getAddress2().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: Address2 = " + searchData.getAddress2());
        } else if(isDebug) log.debug("searchContact: Address2  field is empty");

        if ((searchData.getCity() != null) && (!(searchData.getCity().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: City = " + searchData.getCity());
        } else if(isDebug) log.debug("searchContact: City field is empty");

        if ((searchData.getCountry() != null) && (!(searchData.getCountry().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: Country = " + searchData.getCountry());
        } else if(isDebug) log.debug("searchContact: Country field is empty");

        if ((searchData.getState() != null) && (!(searchData.getState().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: State = " + searchData.getState());
        } else if(isDebug) log.debug("searchContact: State Field is empty");

        if ((searchData.getZip() != null) && (!(searchData.getZip().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: ZipCode = " + searchData.getZip());
        } else if(isDebug) log.debug("searchContact: Zip Code field is empty");

        if ( (searchData.getOfficeLocation() != null) && (!(searchData.getOfficeLocation().equals("")))) {
            searchInputPresent = true;
            if (isDebug) log.debug("searchContact: OfficeLocation = " + searchData.getOfficeLocation());
        } else if(isDebug) log.debug("searchContact: Office Location Field is empty");

        // Reached when all nine fields are null or empty. For example, a bean with only City set
        // to "" fails here before any database or network work is done.
        if (!searchInputPresent) {
            if (isInfo) log.info("searchContact: Empty Parameters passed ");
            throw new PPMOperationFault(PPMMethodNames.searchContact,PPMFaultCodes.NoEntryFound);
        }


        // Local mode answers from the local database and never contacts MAWS. The start and limit
        // bounds applied on the remote path below are not applied here.
        if (PPMUtils.getLocalSearch()) {
            if (isInfo) log.info ("searchContact: performing local query");
            SearchCriteria searchDataFiltered = null;

            try {
                // recodeSqliteSearch turns wildcards into LIKE patterns and leaves empty fields
                // null, so searchLocalDb adds a WHERE clause only for the fields the caller filled
                // in.
                searchDataFiltered = recodeSqliteSearch(searchData);
                srchInfo = searchLocalDb(searchDataFiltered, start, limit );
                // searchLocalDb returns null only when the JDBC result set itself is null. An
                // empty match set already comes back as a bean with zero elements, so this branch
                // covers the remaining case.
                if (srchInfo == null) {
                    if (isInfo) log.info ("searchContact: no results found in local search");
                    srchInfo = new SearchResultListInfo();
                    srchInfo.setNoOfElements(0);
                }

            } catch (PPMOperationFault pof) {
                if (isInfo) log.info ("searchContact: unexpected error trying to recode");
                // recodeSqliteSearch raises its fault without a method name, so the fault is
                // tagged with this operation before it is rethrown.
                pof.setPPMMethod(PPMMethodNames.searchContact);
                throw pof;
            }
            // The local path returns here, so the final Done log at the end of the method is only
            // written on the remote path.
            return srchInfo;
        } else {


            String masterAdmin   = null;
            String username      = null;
            String adminPassword = null;
            // Page size actually sent to MAWS: the requested limit, capped at
            // PPMUtils.getMaxSearch().
            int    searchLimit   = 0;

            try {

                // get factory instance
                DAOFactory factory = DAOFactory.newInstance();

                // get SystemParameters DAO
                SystemParameters sysDao = (SystemParameters)factory.create("SystemParametersDAO");

                // The password is looked up in the scope named by the username, so the username
                // has to be read before it.
                masterAdmin   = sysDao.findByApplicationAndScopeAndName("ccs", "system", "top_url");
                username      = sysDao.findByApplicationAndName("ccs", "HomeUsername");
                adminPassword = sysDao.findByApplicationAndScopeAndName("ccs", username, "HomePassword");

                // Only the address is checked before use. Its fault goes through the outer catch
                // and ends as a new searchContact fault with code ServiceError.
                if ( masterAdmin == null ) {
                    // error
                    if (isInfo) log.info ("searchContact: Master Admin Parent Not in Db");
                    throw new PPMOperationFault(PPMMethodNames.searchContact, PPMFaultCodes.ServiceError);
                }

                String nodeType = sysDao.findByApplicationAndScopeAndName("ccs", "system", "node_type");
                if ( (nodeType != null) && (nodeType.equalsIgnoreCase("home/edge")) ) {
                    // HOME/EDGE node; set the MAWS port specific to that installation...
                    int localMawsPort = PPMUtils.getLocalMawsPort();
                    if (localMawsPort != 0) {
                        masterAdmin = masterAdmin + ":" + localMawsPort;
                    }
                }
                try {
                    int index = masterAdmin.indexOf("://");
                    if ( index > 0 )
                        masterAdmin = masterAdmin.substring(index + 3);
                    if (isDebug) log.debug ("searchContact: getting MAWS Client");
                    // A new client is built for every call, and nothing from it is kept on this
                    // object afterwards.
                    PPMMawsClient maws = new PPMMawsClientImpl( masterAdmin,
                        username, adminPassword, PPMUtils.getMawsTimer());
                    // A port injected through setMawsPort overrides the one the client would set
                    // up itself, and it stays in effect for all later calls on this instance.
                    if (mawsPort != null )
                        maws.setMawsPort(mawsPort);
                    if (isDebug) log.debug ("searchContact: calling MAWS ");

                    // The start check runs after the client is built but before any remote call.
                    // Its fault passes through both catch blocks below and ends as a new
                    // searchContact fault with code StartOutOfBounds.
                    if (start < 0) {
                        if (isInfo) {
                            log.info("searchContact: start location is less than 0");
                        }
                        throw new PPMOperationFault(PPMMethodNames.searchContact, PPMFaultCodes.StartOutOfBounds);
                    }

                    // Example: with a maximum of 50, a requested limit of 200 is sent as 50, while
                    // a limit of 20 is sent unchanged. No lower bound on limit is checked here.
                    if (limit > PPMUtils.getMaxSearch()) {
                        if (isDebug) log.debug ("searchContact: Limit value is more than maxSearches");
                        searchLimit = PPMUtils.getMaxSearch();
                    } else {
                        searchLimit = limit;
                    }



                    // The parsing below expects one string holding all records. Each record starts
                    // with "SearchIndex=<n>|", followed by "Key=value" fields separated by '|' and
                    // any number of "|AlternateAddresses=" entries.
                    searchResult = maws.searchContact(searchData, start, searchLimit);

                    if (searchResult != null) {

                        int lclCnt = 0;
                        int startIndex, endIndex;
                        AlternateAddressListInfo alternateList = null;
                        srchInfo = new SearchResultListInfo();
                        String[] alternateAddr = null;

                        // extract search record length to finalize recording of object...
                        int extremeEnd = searchResult.lastIndexOf("SearchIndex=");
                        // The last record's index sizes the result array. In
                        // "...SearchIndex=4|FirstName=...", the text before the first '|' is
                        // "SearchIndex=4", and its value 4 gives an array of 5 slots for indexes 0
                        // to 4.
                        String lastSrchRecord = searchResult.substring(extremeEnd);
                        String subRecord[] = lastSrchRecord.split("\\|", 2);
                        String srchIndex[] = subRecord[0].split("=");
                        int srchRecordLen = Integer.parseInt(srchIndex[1]);
                        // add 1 since the search index of the first record is 0
                        if (isDebug) log.debug("Search Record Length:" + srchRecordLen);
                        // Slots for indexes missing from the reply stay null in the array.
                        SearchResult srchRes[] = new SearchResult[srchRecordLen + 1];

                        try {
                            // missing indexes are skipped until the last record is reached
                            while (true) {
                                // Including the trailing '|' keeps a search for index 1 from
                                // matching "SearchIndex=10|".
                                startIndex = searchResult.indexOf("SearchIndex=" + lclCnt + "|");

                                if (startIndex >= 0) {

                                    // The last record runs to the end of the reply. Any other
                                    // record runs up to the next "SearchIndex=" entry after this
                                    // record's start, whatever its index.
                                    if (startIndex != extremeEnd) {
                                        // Searching from startIndex + 1 skips this record's own
                                        // marker and finds the next one.
                                        endIndex = searchResult.indexOf("SearchIndex=", startIndex + 1);
                                    } else {
                                        endIndex = searchResult.length();
                                    }

                                    // The end bound drops the one character just before endIndex.
                                    // For "SearchIndex=0|FirstName=A|SearchIndex=1|...", the
                                    // record text is "SearchIndex=0|FirstName=A", without the '|'
                                    // before the next marker.
                                    String str = searchResult.substring(startIndex, endIndex - 1);

                                    srchRes[lclCnt] = new SearchResult();

                                    srchRes[lclCnt].setSearchIndex(lclCnt);
                                    // PPMUtils.findField reads each named value from this record's
                                    // text only, not from the whole reply.
                                    srchRes[lclCnt].setPrimaryHandle(PPMUtils.findField(str, "PrimaryHandle="));
                                    srchRes[lclCnt].setFirstName(PPMUtils.findField(str, "FirstName="));
                                    srchRes[lclCnt].setLastName(PPMUtils.findField(str, "LastName="));
                                    srchRes[lclCnt].setAddress1(PPMUtils.findField(str, "Address1="));
                                    srchRes[lclCnt].setAddress2(PPMUtils.findField(str, "Address2="));
                                    srchRes[lclCnt].setCity(PPMUtils.findField(str, "City="));
                                    srchRes[lclCnt].setCountry(PPMUtils.findField(str, "Country="));
                                    srchRes[lclCnt].setState(PPMUtils.findField(str, "State="));
                                    srchRes[lclCnt].setZip(PPMUtils.findField(str, "Zip="));
                                    srchRes[lclCnt].setOfficeLocation(PPMUtils.findField(str, "OfficeLocation="));

                                    // Every piece after the first split piece is one alternate
                                    // address. For example,
                                    // "...|Zip=1|AlternateAddresses=a|AlternateAddresses=b" splits
                                    // into three pieces, giving a length of 2 and the addresses
                                    // "a" and "b". A record with none gives an empty array and a
                                    // count of 0.
                                    String subTokens[] = str.split("\\|AlternateAddresses=");
                                    int length = (subTokens.length - 1);
                                    alternateAddr = new String[length];
                                    for (int l = 0; l < length; l++) {
                                        alternateAddr[l] = new String();
                                        alternateAddr[l] = subTokens[l + 1];
                                    }
                                    alternateList = new AlternateAddressListInfo();
                                    alternateList.setNoOfElements(length);
                                    alternateList.setAlternateAddressList(alternateAddr);
                                    srchRes[lclCnt].setAlternateAddresses(alternateList);
                                }

                                // The loop ends only after the record starting at extremeEnd has
                                // been visited. Any other position, including a missing index,
                                // just moves the counter forward by one.
                                if (startIndex == extremeEnd) {
                                    break;
                                } else {
                                    // Example: if the reply holds indexes 0, 1 and 3, with 3 last,
                                    // the loop visits 0, 1, 2 (not found, slot left null) and 3.
                                    // It then stops with lclCnt at 3, and the element count
                                    // becomes 4.
                                    lclCnt++;
                                }
                            }
                        }
                        catch (Exception e) {
                            // A parsing error ends the loop early but is not rethrown. Records
                            // parsed so far are still returned, and lclCnt stands at the index
                            // being handled when the error occurred.
                            log.warn("searchContact:Exception in String parsing: ", e);
                        }
                        // lclCnt holds the index of the last parsed record
                        srchInfo.setNoOfElements(lclCnt + 1);
                        // The array is handed over at its full length, so anything reading it must
                        // allow for null slots where indexes were skipped.
                        srchInfo.setSearchResultsInfo(srchRes);
                    } else { //searchResult == null
                        // A null reply from MAWS is treated as no matches rather than as a fault.
                        srchInfo = new SearchResultListInfo();
                        srchInfo.setNoOfElements(0);
                    }
                } catch (PPMOperationFault e1) {
                    if (isInfo) log.info("searchContact: Error in MAWS access");
                    // Tags faults from MAWS and from the start check with this operation before
                    // the outer catch handles them.
                    e1.setPPMMethod(PPMMethodNames.searchContact);
                    throw e1;
                }
            } catch (PPMOperationFault pof) {
                // Every PPMOperationFault from the DAO lookups, the address check or the MAWS call
                // ends here. It is logged as a database error and rethrown as a new fault that
                // keeps only the original fault code.
                PPMUtils.logDbError("Database is not accessible (PPMSearch:searchContactDb). ", pof, "logDBError");
                throw new PPMOperationFault(PPMMethodNames.searchContact, pof.getFault());
            }
        }
        if (isInfo) log.info ("searchContact: Done ");
        // On the remote path the result is never null: it is either the parsed records or an empty
        // bean with zero elements.
        return(srchInfo);
    }

    /**
     * Get count of contacts matching the parameters passed as searchData
     *
     * This method searches for contacts on the database matching <i>searchData</i>,
     * using a MAWS client class to contact the parent and perform the search.  Fields
     * with a null or empty string do not participate in the search.
     *
     *<p>
     *
     * @param searchData Search information
     * @return A <code>int</code> count of hits
     * @exception PPMOperationFault
     * @see #setMawsPort(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port)
     */

    public int searchContactCountDb(SearchCriteria searchData) throws PPMOperationFault
    {

        boolean isDebug  = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();
        // Unlike searchContactDb, each field is trimmed before the emptiness check below, so a
        // value of only spaces does not count as search input here.
        boolean searchEntryPresent = false;
        if ( isInfo ) log.info( "searchContactCount: Enter" );

        // A null bean gets the same NoEntryFound fault as one with every field blank.
        if ( searchData == null )
        {
            if (isInfo ) log.info ("searchContactCount: SearchData parameters null");
            throw new PPMOperationFault(PPMMethodNames.searchContactCount,PPMFaultCodes.NoEntryFound);
        }


        if (( searchData.getHandle() != null ) && ( !searchData.getHandle().trim().equals("") )){
            searchEntryPresent = true;
            if (isDebug) log.debug ("Handle = " + searchData.getHandle());
        } else if (isDebug) log.debug("searchContactCount: Handle field empty");

        if (( searchData.getFirstName() != null ) && ( !searchData.getFirstName().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("First Name = " + searchData.getFirstName());
        } else if (isDebug) log.debug("searchContactCount: FirstName Field Empty");

        if (( searchData.getLastName() != null ) && ( !searchData.getLastName().trim().equals("") ))  {
            searchEntryPresent = true;
            if (isDebug) log.debug ("Last Name = " + searchData.getLastName());
        } else if (isDebug) log.debug("searchContactCount: Lastname Field Empty ");

        if (( searchData.getAddress1() != null ) && ( !searchData.getAddress1().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("Address 1= " + searchData.getAddress1());
        } else if (isDebug) log.debug("searchContactCount: Address1 Field Empty");

        if (( searchData.getAddress2() != null ) && ( !searchData.getAddress2().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("Address2 = "+ searchData.getAddress2());
        } else if (isDebug) log.debug("searchContactCount: Address2 Field Empty");

        if (( searchData.getCity()!= null ) && ( !searchData.getCity().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("City = " + searchData.getCity());
        } else if (isDebug) log.debug("searchContactCount: City Field Empty");

        if ((searchData.getCountry() != null) && (!searchData.getCountry().trim().equals(""))) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("Country = " + searchData.getCountry());
        } else if (isDebug) log.debug("searchContactCount: Country Field Empty");

        if (( searchData.getState() != null ) && ( !searchData.getState().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("State = " + searchData.getState());
        } else if (isDebug) log.debug("searchContactCount: State Field Empty");

        if (( searchData.getZip() != null  ) && ( !searchData.getZip().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("ZIP Code = " + searchData.getZip());
        } else if (isDebug) log.debug("searchContactCount: Zip Code Field Empty");

        if (( searchData.getOfficeLocation() != null ) && ( !searchData.getOfficeLocation().trim().equals("") )) {
            searchEntryPresent = true;
            if (isDebug) log.debug ("Office Location = " + searchData.getOfficeLocation());
        }else if (isDebug) log.debug("searchContactCount: Office Location Field Empty");

        // Example: a bean whose only set field is LastName "  " fails here with NoEntryFound,
        // whereas searchContactDb would accept it.
        if (!searchEntryPresent) {
            if (isInfo) log.info("searchContactCount: All Search Parameters are empty");
            throw new PPMOperationFault(PPMMethodNames.searchContactCount,PPMFaultCodes.NoEntryFound);
        }

        int    searchResult  = 0;
        // Local mode returns directly from inside the try, so the Done log at the end of the
        // method is skipped.
        if (PPMUtils.getLocalSearch()) {
            if (isInfo) log.info ("searchContactCount: performing local query");
            SearchCriteria searchDataFiltered = null;

            // recode for query
            try {
                // recodeSqliteSearch does not trim. A field of only spaces that comes alongside a
                // real field therefore still becomes a pattern such as "  %".
                searchDataFiltered = recodeSqliteSearch(searchData);
                int matches = searchLocalCountDb(searchDataFiltered);
                if (isInfo) log.info ("searchContactCount: returning local matches: " + matches);
                return(matches);
            } catch (PPMOperationFault pof) {
                if (isInfo) log.info ("searchContactCount: unexpected error trying to recode");
                pof.setPPMMethod(PPMMethodNames.searchContactCount);
                throw pof;
            }
        } else {


            String masterAdmin   = null;
            String username      = null;
            String adminPassword = null;

            try {

                // get factory instance
                DAOFactory factory = DAOFactory.newInstance();

                // get SystemParameters DAO
                SystemParameters sysDao = (SystemParameters)factory.create("SystemParametersDAO");

                PPMGeneral general = new PPMGeneral();

                // Same address, user and password lookups as in searchContactDb; the password
                // scope again depends on the username read just before it.
                masterAdmin   = sysDao.findByApplicationAndScopeAndName("ccs", "system", "top_url");
                username      = sysDao.findByApplicationAndName("ccs", "HomeUsername");
                adminPassword = sysDao.findByApplicationAndScopeAndName("ccs", username, "HomePassword");

                if ( masterAdmin == null ) {
                    // error
                    log.info ("searchContactCount: Master Admin Parent Not in Db");
                    // This fault carries the searchContact name, but the outer catch rethrows it
                    // under searchContactCount with the same fault code.
                    throw new PPMOperationFault(PPMMethodNames.searchContact, PPMFaultCodes.ServiceError);
                }

                String nodeType = sysDao.findByApplicationAndScopeAndName("ccs", "system", "node_type");
                // Same node-type port rule as in searchContactDb: the local MAWS port is appended
                // only for a "home/edge" node and only when it is non-zero.
                if ( (nodeType != null) && (nodeType.equalsIgnoreCase("home/edge")) ) {
                    // HOME/EDGE node; set the MAWS port specific to that installation...
                    int localMawsPort = PPMUtils.getLocalMawsPort();
                    if (localMawsPort != 0) {
                        masterAdmin = masterAdmin + ":" + localMawsPort;
                    }
                }
                try {
                    // Strips any scheme before the address is handed to the client, exactly as the
                    // paged search does.
                    int index = masterAdmin.indexOf("://");
                    if ( index > 0 )
                        masterAdmin = masterAdmin.substring(index + 3);
                    if (isDebug) log.debug ("searchContactCount: getting MAWS Client");
                    PPMMawsClient maws = new PPMMawsClientImpl( masterAdmin, username, adminPassword, PPMUtils.getMawsTimer());

                    if (mawsPort != null ) {
                        maws.setMawsPort(mawsPort);
                    }
                    if (isDebug) log.debug ("searchContactCount: calling MAWS ");
                    // Unlike the paged search, the count takes no start or limit and the service
                    // returns an int directly. The original, unrecoded criteria are sent.
                    searchResult = maws.searchContactCount(searchData);

                } catch (PPMOperationFault e1) {
                    if (isInfo) log.info("searchContactCount: Error in MAWS access");
                    e1.setPPMMethod(PPMMethodNames.searchContactCount);
                    throw e1;
                }
            } catch (PPMOperationFault pof) {
                // Any fault from configuration or MAWS is logged as a database error and rethrown
                // as a new searchContactCount fault with the original code.
                PPMUtils.logDbError("Database is not accessible (PPMSearch:searchContactCountDb). ", pof, "logDBError");
                throw new PPMOperationFault(PPMMethodNames.searchContactCount, pof.getFault());
            }

        }
        if (isInfo) log.info( "searchContactCount: Done" );
        // Holds the count returned by MAWS; failures leave the method through the faults above
        // instead.
        return(searchResult);
    }

    /**
     * Sets the MAWS port used by PPMSearch.  Normally, the port will be created and
     * initialized within the MAWS client.  When running the core logic locally during
     * development, it will be necessary to create the port (preconfigured) from the
     * calling core.
     *
     * @param port - The MAWS port to be used by PPMSearch.
     */
    public void setMawsPort(HttpXmlJaltatiaComServiceSipMasterAdminService092004Port port) {
        // Kept for the lifetime of this object and reused by every later remote search and count.
        // Passing null lets each new client set up its own port again.
        mawsPort = port;
    }

    /**
     * Search local sqlite db for contact data
     *
     * This core search function performs a query on the FedCR db resident in the sqlite db
     * on the local machine.
     *
     * @param searchData bean with values to use for query
     * @return SearchResultListInfo bean containing values returned
     * @exception PPMOperationFault
     */
    public SearchResultListInfo searchLocalDb(SearchCriteria searchData, int start, int limit) throws PPMOperationFault
    {
        boolean isDebug  = log.isDebugEnabled();
        boolean isInfo   = log.isInfoEnabled();

        if (isDebug) log.debug("Entering searchLocalDb");

        SearchResultListInfo searchRes = null;
        // A null bean yields an empty list bean instead of a fault; its element count and result
        // array are not set here.
        if ( searchData == null ) {
            if(isInfo) log.info("searchLocalDb: search criteria is null, returning null");
            searchRes = new SearchResultListInfo();
            return(searchRes);
        }

        Connection db          = null;
        ResultSet  rs          = null;
        ResultSet handleResult = null;
        PreparedStatement pstmt        = null;
        PreparedStatement handleStmt   = null;

        try {

            // openMvssDbConnection comes from PPMDb. A PPMOperationFault from it is mapped to
            // DatabaseNotAccessible in the catch below.
            db = openMvssDbConnection();
            // Joins users, subscribers, contact sets and addresses, and keeps only primary address
            // rows, so each row pairs a user with one primary handle.
            String searchSql = "SELECT *  FROM ccs_users, subscriber, public_address, contact_set WHERE " +
                               "ccs_users.sid = subscriber.sid AND contact_set.sid = subscriber.sid AND " +
                               "public_address.csid = contact_set.csid AND public_address.primary_handle = 't' ";

            // query and args grow in step. Each added clause has exactly one '?' and one matching
            // argument, which keeps the positional binding below aligned.
            ArrayList<String> query = new ArrayList<String>();
            ArrayList<String> args  = new ArrayList<String>();

            if ( searchData.getHandle() != null ) {
                // String.matches needs the whole value to be '%' characters. After
                // recodeSqliteSearch, an input of "*" becomes "%%" and takes this branch, so rows
                // with a null column also match, while "Sm*" becomes "Sm%" and uses plain LIKE.
                if ( searchData.getHandle().matches("%*") ) { // match any string OR any null value
                    query.add("(public_address.handle LIKE ? OR public_address.handle ISNULL) ");
                } else {
                    query.add("public_address.handle LIKE ? ");
                }
                args.add(searchData.getHandle());
            }

            if ( searchData.getFirstName() != null ) {
                if ( searchData.getFirstName().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.first_name LIKE ? OR ccs_users.first_name ISNULL) ");
                } else {
                    query.add("ccs_users.first_name LIKE ? ");
                }
                args.add(searchData.getFirstName());
            }

            if ( searchData.getLastName() != null ) {
                if ( searchData.getLastName().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.last_name LIKE ? OR ccs_users.last_name ISNULL) ");
                } else {
                    query.add("ccs_users.last_name LIKE ? ");
                }
                args.add(searchData.getLastName());
            }

            if ( searchData.getAddress1() != null ) {
                if ( searchData.getAddress1().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.address_1 LIKE ? OR ccs_users.address_1 ISNULL) ");
                } else {
                    query.add("ccs_users.address_1 LIKE ? ");
                }
                args.add(searchData.getAddress1());
            }

            if ( searchData.getAddress2() != null ) {
                if ( searchData.getAddress2().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.address_2 LIKE ? OR ccs_users.address_2 ISNULL) ");
                } else {
                    query.add("ccs_users.address_2 LIKE ? ");
                }
                args.add(searchData.getAddress2());
            }

            if ( searchData.getCity() != null ) {
                if ( searchData.getCity().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.city LIKE ? OR ccs_users.city ISNULL) ");
                } else {
                    query.add("ccs_users.city LIKE ? ");
                }
                args.add(searchData.getCity());
            }

            // State is checked before country here. Only the order between query and args matters,
            // and the two stay aligned because each branch adds to both.
            if ( searchData.getState() != null ) {
                if ( searchData.getState().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.state_prov LIKE ? OR ccs_users.state_prov ISNULL) ");
                } else {
                    query.add("ccs_users.state_prov LIKE ? ");
                }
                args.add(searchData.getState());
            }

            if ( searchData.getCountry() != null ) {
                if ( searchData.getCountry().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.country LIKE ? OR ccs_users.country ISNULL) ");
                } else {
                    query.add("ccs_users.country LIKE ? ");
                }
                args.add(searchData.getCountry());
            }

            if ( searchData.getZip() != null ) {
                if ( searchData.getZip().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.zip LIKE ? OR ccs_users.zip ISNULL) ");
                } else {
                    query.add("ccs_users.zip LIKE ? ");
                }
                args.add(searchData.getZip());
            }

            if ( searchData.getOfficeLocation() != null ) {
                if ( searchData.getOfficeLocation().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.office_info LIKE ? OR ccs_users.office_info ISNULL) ");
                } else {
                    query.add("ccs_users.office_info LIKE ? ");
                }
                args.add(searchData.getOfficeLocation());
            }

            // Each clause is prefixed with AND because the base SQL already opens its WHERE with
            // the join conditions.
            for ( int i = 0; i < query.size(); ++i ) {
                searchSql += "AND " + query.get(i).toString();
            }

            // The user_id ordering gives a stable row order, which LIMIT and OFFSET rely on so
            // that consecutive pages neither repeat nor skip rows.
            searchSql += "ORDER BY ccs_users.user_id ASC, public_address.primary_handle DESC LIMIT ?  OFFSET ? ;";

            pstmt = db.prepareStatement(searchSql);

            // Example: with handle and city set, parameters 1 and 2 are the two patterns, 3 is the
            // limit and 4 is start.
            for ( int i = 0; i < args.size(); ++i ) {
                pstmt.setString(i + 1, args.get(i).toString());
            }

            //set limit and search windows
            pstmt.setInt(args.size() + 1, limit);
            // OFFSET takes start directly, so start is a zero-based row position. Start 20 with
            // limit 10 returns rows 21 to 30 of the ordered match set.
            pstmt.setInt(args.size() + 2, start);

            rs = pstmt.executeQuery();

            if ( rs != null ) {

                ArrayList<SearchResult> resultList = new ArrayList<SearchResult>();
                String handleSql = "SELECT * FROM public_address, contact_set, subscriber WHERE public_address.csid = contact_set.csid AND contact_set.sid = " +
                                "subscriber.sid AND subscriber.sid = ? " +
                                " ORDER BY public_address.primary_handle DESC;";

                // Each row of the page becomes one SearchResult, filled from the joined columns
                // and then from a second per-subscriber address query.
                while (rs.next()) {

                    ArrayList<String> handleList = new ArrayList<String>();
                    AlternateAddressListInfo alternateList = null;

                    SearchResult res = new SearchResult();

                    // Indexes count up from start by one per row, so the first row of a page at
                    // start 20 gets index 20, its position in the whole result.
                    res.setSearchIndex(start);
                    res.setFirstName(rs.getString("first_name"));
                    res.setLastName(rs.getString("last_name"));
                    res.setAddress1(rs.getString("address_1"));
                    res.setAddress2(rs.getString("address_2"));
                    res.setCity(rs.getString("city"));
                    res.setCountry(rs.getString("country"));
                    res.setState(rs.getString("state_prov"));
                    res.setZip(rs.getString("zip"));
                    res.setOfficeLocation(rs.getString("office_info"));
                    // Initial value for the primary handle. It is replaced below by the handle
                    // that the per-subscriber query flags as primary.
                    res.setPrimaryHandle(rs.getString("handle"));


                    // The previous row's address results and statement are closed before a new
                    // statement is prepared. Those from the final row are closed in the finally
                    // block.
                    if ( handleResult != null ) handleResult.close();
                    if ( handleStmt != null ) handleStmt.close();
                    handleStmt = db.prepareStatement(handleSql);
                    // Fetches every address of this subscriber across all its contact sets, not
                    // just the primary one.
                    handleStmt.setInt(1, rs.getInt("sid"));
                    handleResult = handleStmt.executeQuery();
                    if ( handleResult != null ) {
                        alternateList = new AlternateAddressListInfo();
                        // Because the address query sorts primary_handle descending, rows flagged
                        // 't' come ahead of values that compare lower. The primary handle is
                        // therefore set before the other rows are compared against it with
                        // "_list".
                        while ( handleResult.next() ) {
                            //primary handle does't appear in alternateAddressList
                            //special handles with "_list" suffix are also excluded (e.g. user@acme_list )
                            if ( handleResult.getString("primary_handle").equals("t") ) {
                                // Overwrites the handle taken from the main query with the primary
                                // one found here.
                                res.setPrimaryHandle(handleResult.getString("handle"));
                            } else if ( !handleResult.getString("handle").equals(res.getPrimaryHandle() + "_list") ) {
                                // Example: a primary "alice@x" with other handles "al@x" and
                                // "alice@x_list" yields the alternate list ["al@x"].
                                handleList.add(handleResult.getString("handle"));
                            }
                        }

                        String[] tmpHandleArray = new String[0];
                        int handleArraySize = handleList.size();
                        // An empty alternate list is stored as a null array with a count of 0, not
                        // as an empty array.
                        alternateList.setNoOfElements(handleArraySize);
                        if ( handleArraySize > 0 )
                            alternateList.setAlternateAddressList(handleList.toArray(tmpHandleArray));
                        else
                            alternateList.setAlternateAddressList(null);
                    }
                    res.setAlternateAddresses(alternateList);

                    resultList.add(res);
                    // start doubles as the running index; its parameter value is no longer needed
                    // once it has been bound to OFFSET.
                    start++;
                }
                searchRes = new SearchResultListInfo();
                SearchResult[] tmpSearchArray = new SearchResult[0];
                int resultSize = resultList.size();
                // An empty page gives a count of 0 and a null result array.
                searchRes.setNoOfElements(resultSize);
                if ( resultSize > 0 )
                    searchRes.setSearchResultsInfo(resultList.toArray(tmpSearchArray));
                else
                    searchRes.setSearchResultsInfo(null);
            }

        } catch (PPMOperationFault e) {
            if ( isInfo ) log.info("searchLocalDb: throwing database not accessible exception");
            // Only the fault code is kept; the original fault's details are not passed on.
            throw new PPMOperationFault(PPMMethodNames.searchContact, PPMFaultCodes.DatabaseNotAccessible);
        } catch (SQLException e) {
            if ( isInfo ) log.info("searchLocalDb: throwing database exception: " + e.getMessage());
            // Any SQL error from preparing, binding or reading either query ends as DatabaseError;
            // only its message is logged.
            throw new PPMOperationFault(PPMMethodNames.searchContact, PPMFaultCodes.DatabaseError);
        } finally {

            // Both result sets and both statements are gathered so releaseDbConnections can
            // release whatever was opened, including slots still null when an early step failed.
            ResultSet[] r = new ResultSet[2];
            r[0] = rs;
            r[1] = handleResult;

            PreparedStatement[] ps = new PreparedStatement[2];
            ps[0] = pstmt;
            ps[1] = handleStmt;

            releaseDbConnections(r, ps, null, db);

            r = null;
            ps = null;
            rs = null;
            handleResult = null;
            pstmt = null;
            handleStmt = null;
        }
        if ( isDebug ) log.debug("searchLocalDb finished");
        return(searchRes);
    }

    /**
     * Search local sqlite db for count of hits for given search parameters
     *
     * This core searchRecord function performs a query on the FedCR db resident in the sqlite
     * db on the local machine.
     *
     * @param searchData bean with values to use for query
     * @return number of matching contacts
     * @exception PPMOperationFault
     */
    public int searchLocalCountDb(SearchCriteria searchData) throws PPMOperationFault
    {

        boolean isDebug  = log.isDebugEnabled();
        boolean isInfo   = log.isInfoEnabled();

        if (isDebug) log.debug("Entering searchLocalCountDb");

        Connection db              = null;
        ResultSet rs               = null;
        ResultSet handleResult     = null;
        PreparedStatement pstmt    = null;
        PreparedStatement handleStmt = null;
        // Stays 0 when the count query returns no row.
        int matches = 0;
        try {

            db = openMvssDbConnection();
            // Same joins and primary-handle filter as searchLocalDb, so the count matches the
            // total number of rows that paging through searchLocalDb would return.
            String searchSql = "SELECT count(*) as rowcount FROM ccs_users, subscriber, public_address, contact_set WHERE " +
                               "ccs_users.sid = subscriber.sid AND contact_set.sid = subscriber.sid AND " +
                               "public_address.csid = contact_set.csid AND public_address.primary_handle = 't' ";

            ArrayList<String> query = new ArrayList<String>();
            ArrayList<String> args  = new ArrayList<String>();

            // The clause building below repeats searchLocalDb's rules. Both must be changed
            // together, or counts and pages will disagree.
            if ( searchData.getHandle() != null ) {
                if ( searchData.getHandle().matches("%*") ) { // match any string OR any null value
                    query.add("(public_address.handle LIKE ? OR public_address.handle ISNULL) ");
                } else {
                    query.add("public_address.handle LIKE ? ");
                }
                args.add(searchData.getHandle());
            }

            if ( searchData.getFirstName() != null ) {
                if ( searchData.getFirstName().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.first_name LIKE ? OR ccs_users.first_name ISNULL) ");
                } else {
                    query.add("ccs_users.first_name LIKE ? ");
                }
                args.add(searchData.getFirstName());
            }

            if ( searchData.getLastName() != null ) {
                if ( searchData.getLastName().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.last_name LIKE ? OR ccs_users.last_name ISNULL) ");
                } else {
                    query.add("ccs_users.last_name LIKE ? ");
                }
                args.add(searchData.getLastName());
            }

            if ( searchData.getAddress1() != null ) {
                if ( searchData.getAddress1().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.address_1 LIKE ? OR ccs_users.address_1 ISNULL) ");
                } else {
                    query.add("ccs_users.address_1 LIKE ? ");
                }
                args.add(searchData.getAddress1());
            }

            if ( searchData.getAddress2() != null ) {
                if ( searchData.getAddress2().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.address_2 LIKE ? OR ccs_users.address_2 ISNULL) ");
                } else {
                    query.add("ccs_users.address_2 LIKE ? ");
                }
                args.add(searchData.getAddress2());
            }

            if ( searchData.getCity() != null ) {
                if ( searchData.getCity().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.city LIKE ? OR ccs_users.city ISNULL) ");
                } else {
                    query.add("ccs_users.city LIKE ? ");
                }
                args.add(searchData.getCity());
            }

            if ( searchData.getState() != null ) {
                if ( searchData.getState().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.state_prov LIKE ? OR ccs_users.state_prov ISNULL) ");
                } else {
                    query.add("ccs_users.state_prov LIKE ? ");
                }
                args.add(searchData.getState());
            }

            if ( searchData.getCountry() != null ) {
                if ( searchData.getCountry().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.country LIKE ? OR ccs_users.country ISNULL) ");
                } else {
                    query.add("ccs_users.country LIKE ? ");
                }
                args.add(searchData.getCountry());
            }

            if ( searchData.getZip() != null ) {
                if ( searchData.getZip().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.zip LIKE ? OR ccs_users.zip ISNULL) ");
                } else {
                    query.add("ccs_users.zip LIKE ? ");
                }
                args.add(searchData.getZip());
            }

            if ( searchData.getOfficeLocation() != null ) {
                if ( searchData.getOfficeLocation().matches("%*") ) { // match any string OR any null value
                    query.add("(ccs_users.office_info LIKE ? OR ccs_users.office_info ISNULL) ");
                } else {
                    query.add("ccs_users.office_info LIKE ? ");
                }
                args.add(searchData.getOfficeLocation());
            }

            for ( int i = 0; i < query.size(); ++i ) {
                searchSql += "AND " + query.get(i).toString();
            }

            searchSql += ";"; // PostgreSQL takes no ORDER BY beside count(*)
            // No LIMIT or OFFSET is added, so only the criteria arguments are bound.
            pstmt = db.prepareStatement(searchSql);

            for ( int i = 0; i < args.size(); ++i ) {
                pstmt.setString(i + 1, args.get(i).toString());
            }

            rs = pstmt.executeQuery();
            if ( rs != null ) {
                if ( rs.next() ) {
                    // count(*) without grouping yields one row, read through the rowcount alias
                    // given in the SQL.
                    matches = rs.getInt("rowcount");
                }
            }

        } catch (PPMOperationFault e) {
            if ( isInfo ) log.info("searchLocalCountDb: throwing database not accessible exception");
            // A connection fault is reported under searchContactCount with code
            // DatabaseNotAccessible.
            throw new PPMOperationFault(PPMMethodNames.searchContactCount, PPMFaultCodes.DatabaseNotAccessible);
        } catch (SQLException e) {
            if ( isInfo ) log.info("searchLocalCountDb: throwing database exception: " + e.getMessage());
            throw new PPMOperationFault(PPMMethodNames.searchContactCount, PPMFaultCodes.DatabaseError);
        } finally {

            // Only the main result set, statement and connection are released here, since this
            // method runs no per-subscriber query.
            releaseDbConnections(rs, pstmt, null, db);
            rs = null;
            pstmt = null;

        }
        if ( isDebug ) log.debug("searchLocalCountDb finished");
        return(matches);
    }

    /**
     * correct data to sqlite format
     *
     * @param searchData object to recode
     * @return SearchCriteria object with original data copied in and fixed up to correct SQLite format
     * @throws PPMOperationFault
     */
    public SearchCriteria recodeSqliteSearch(SearchCriteria searchData) throws PPMOperationFault
    {
        boolean isInfo   = log.isInfoEnabled();
        boolean isDebug  = log.isDebugEnabled();

        if (isInfo) log.info("PPMSearch.recodeSqliteSearch entering");
        // The fault is raised with a code but no method name; the callers in this class set the
        // method before rethrowing.
        if (searchData == null) {
            if (isInfo) log.info("PPMSearch.recodeSqliteSearch fault - searchData is null");
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }

        // A fresh bean, so the caller's criteria are not changed. Fields that are empty or null
        // stay null here, and the query builders skip them.
        SearchCriteria searchReturn = new SearchCriteria();

        if (searchData.getHandle() != null && !searchData.getHandle().equals("")) {
            // '*' becomes the SQL '%' wildcard, and a trailing '%' makes every field a prefix
            // match. Example: "Sm*th" becomes "Sm%th%", matching "Smith" and "Smithers"; "*"
            // becomes "%%", which the query builders treat as match-anything including null.
            searchReturn.setHandle(searchData.getHandle().replace('*', '%') + "%");
        }

        if (searchData.getFirstName() != null && !searchData.getFirstName().equals("")) {
            searchReturn.setFirstName(searchData.getFirstName().replace('*', '%') + "%");
        }

        if (searchData.getLastName() != null && !searchData.getLastName().equals("")) {
            searchReturn.setLastName(searchData.getLastName().replace('*', '%') + "%");
        }

        if (searchData.getAddress1() != null && !searchData.getAddress1().equals("")) {
            searchReturn.setAddress1(searchData.getAddress1().replace('*', '%') + "%");
        }

        if (searchData.getAddress2() != null && !searchData.getAddress2().equals("")) {
            searchReturn.setAddress2(searchData.getAddress2().replace('*', '%') + "%");
        }

        if (searchData.getCity() != null && !searchData.getCity().equals("")) {
            searchReturn.setCity(searchData.getCity().replace('*', '%') + "%");
        }

        if (searchData.getState() != null && !searchData.getState().equals("")) {
            searchReturn.setState(searchData.getState().replace('*', '%') + "%");
        }

        if (searchData.getZip() != null && !searchData.getZip().equals("")) {
            searchReturn.setZip(searchData.getZip().replace('*', '%') + "%");
        }

        if (searchData.getOfficeLocation() != null && !searchData.getOfficeLocation().equals("")) {
            searchReturn.setOfficeLocation(searchData.getOfficeLocation().replace('*', '%') + "%");
        }

        // Country is recoded last, but the position does not matter because each field is handled
        // on its own.
        if (searchData.getCountry() != null && !searchData.getCountry().equals("")) {
            searchReturn.setCountry(searchData.getCountry().replace('*', '%') + "%");
        }

        if (isInfo) log.info("PPMSearch.recodeSqliteSearch exiting");
        // Holds only recoded, non-empty fields; at least one is set whenever a caller's emptiness
        // check has passed.
        return(searchReturn);
    }

}
