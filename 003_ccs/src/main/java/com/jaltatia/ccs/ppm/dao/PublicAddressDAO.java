/*
 * Reads the public_address table over JDBC, with the connection handling it inherits from
 * CommonDAO. findCsidByHandleAndDomain maps a handle and SIP domain to a csid, and
 * findIdentitiesByExtension lists every address row for that csid as an Identity typed
 * PrimaryHandle, Extension or Alias. Each method opens a connection, runs one prepared query, and
 * hands the result set, statement and connection to closeConnection in finally. An SQLException
 * becomes a PPMOperationFault carrying DatabaseError.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.Identity;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PublicAddressDAO extends CommonDAO implements PublicAddress {

	protected Log log = LogFactory.getLog(PublicAddressDAO.class.getName());

	public PublicAddressDAO() {
		super();
	}

	public PublicAddressDAO(Connection connection) {
		super(connection);
	}

	private String query = "SELECT csid FROM public_address where handle = ? AND sip_domain = ?;";

	/**
	 * No row is filtered out, so the result holds one Identity per public_address row of the csid.
	 */
	private String queryIdentities = "SELECT handle, sip_domain, primary_handle FROM public_address WHERE csid = ?;";

	public int findCsidByHandleAndDomain(String handle, String domain) throws PPMOperationFault {
		if (log.isDebugEnabled()) {
			log.debug("findCsidByHandleAndDomain: enter for handle " + handle + " and domain " + domain);
		}
		// Stays -1 when no row matches, so callers must test for -1 rather than wait for a fault.
		int csid = -1;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;
		try {
			con = openConnection();

			ps = con.prepareStatement(query);
			ps.setString(1, handle);
			ps.setString(2, domain);
			result = ps.executeQuery();
			// Only the first matching row is read; any further rows for the same handle and domain
			// are ignored.
			if (result != null && result.next()) {
				csid = result.getInt("csid");
			} else {
				if (log.isDebugEnabled()) {
					log.debug("findCsidByHandleAndDomain: no csid for user " + handle + "@" + domain);
				}
			}
		} catch (SQLException sqle) {
			log.warn("findCsidByHandleAndDomain: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} catch (PPMOperationFault pof) {
			log.debug("findCsidByHandleAndDomain: re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		}
		finally {
			closeConnection(result,ps,null,con);
			ps=null;
			result = null;
			con = null;
		}

		log.debug("findCsidByHandleAndDomain: exit for csid " + csid);
		return csid;
	}

	public Collection findIdentitiesByExtension(int csid, Extension extension) throws PPMOperationFault {
		log.debug("findIdentitiesByExtension: enter for csid = " + csid);
		// Returned empty, not null, when the csid has no rows.
		Collection identities = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet result = null;
		try {
			con = openConnection();
			ps = con.prepareStatement(queryIdentities);
			ps.setInt(1, csid);
			result = ps.executeQuery();
			if (result != null) {
				while (result.next()) {
					Identity identity = new Identity();
					String domain = result.getString("sip_domain");
					String handle = result.getString("handle");
					identity.setAddress(handle + "@" + domain);
					String primary = result.getString("primary_handle");
					// The primary flag is compared with the text t before the extension test, so a
					// primary handle that is also an extension is still typed PrimaryHandle.
					if (primary.equals("t")) {
						identity.setType("PrimaryHandle");
					} else {
						if (extension.isExtension(handle)) {
							identity.setType("Extension");
						} else {
							identity.setType("Alias");
						}
					}
					identities.add(identity);
				}
			}
		} catch (SQLException sqle) {
			log.warn("findIdentitiesByExtension: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} catch (PPMOperationFault pof) {
			log.debug("findIdentitiesByExtension: re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		}
		finally {
			closeConnection(result,ps,null,con);
			ps=null;
			result=null;
			con = null;
		}
		log.debug("findIdentitiesByExtension: exit for csid " + csid);
		return identities;
	}

}
