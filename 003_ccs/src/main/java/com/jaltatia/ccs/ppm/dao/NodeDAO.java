/*
 * Reads the node's settings from the node table: the transports it listens on and its subscription
 * expiration timer. Each method opens a connection through the inherited openConnection and runs a
 * fixed query with no parameters. Only the first row is read. A finally block passes the result
 * set, statement and connection to closeConnection whatever the outcome, and neither method keeps
 * state of its own between calls.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Implement the data access object for nodes.
 * 
 */
public class NodeDAO extends CommonDAO
	implements Node {
	/**
	 * The log interface for all logging messages.
	 */
	protected Log log = LogFactory.getLog(NodeDAO.class.getName());
	
	/**
	 * The transport query.
	 */
	private String transportQuery =
		"select listen_tcp,listen_tls,listen_udp from node;";
	
	/**
	 * The subscription query.
	 */
	private String subscriptionQuery =
		"SELECT subscription_expiration_timer FROM node;";

	/**
	 * Constructor - using a database connection.
	 */
	public NodeDAO(Connection connection)
	{
		super( connection );
	}

	/**
	 * Dummy Constructor.
	 */
	public NodeDAO()
	{
		super();
	}

	/**
	 * Find the transports the node listens on.
	 * @return the list of transport names ("tcp", "tls", "udp") whose listen flag is set
	 */
	public ArrayList findTransports() throws PPMOperationFault {
		if (log.isDebugEnabled())
			log.debug("findTransports: enter");

		// Starts empty, so an empty node table yields an empty list rather than a fault.
		ArrayList resp = new ArrayList(0);
		Connection db = null;
		Statement sql = null;
		ResultSet result = null;

		try {
			db = openConnection();
			
			sql = db.createStatement();
			result = sql.executeQuery(transportQuery);
			// Each flag is compared with the string "t". Any other value, including SQL NULL,
			// leaves that transport out, and the order is always tcp, tls, udp: flags t, f, t give
			// ["tcp", "udp"].
			if (result != null && result.next() ) {
				if ("t".equals(result.getString("listen_tcp"))) {
					resp.add("tcp");
				}
					
				if ("t".equals(result.getString("listen_tls"))) {
					resp.add("tls");
				}
					
				if ("t".equals(result.getString("listen_udp"))) {
					resp.add("udp");
				}
			}

		} catch (SQLException e) {
			log.warn("findTransports: caught sql exception", e);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			closeConnection(result, null, sql, db);
			result = null;
			sql = null;
			db = null;
		}
		
		if (log.isDebugEnabled())
			log.debug("findTransports: done");

		return resp;
	}
	
	/**
	 * Return subscription timer value field from the node object.
	 * @return timer value.
	 */
	public int findSubscriptionTimerVal() throws PPMOperationFault {
		log.info("NodeDao: enter ");
		if (log.isDebugEnabled())
			log.debug("findSubscriptionTimerVal: enter");

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		int timer_val = 0;
		
		try {
			con = openConnection();
			pstmt = con.prepareStatement(subscriptionQuery);
			
			rs = pstmt.executeQuery();
			// Unlike findTransports, an empty node table is treated as a fault here.
			if (rs != null && rs.next() ) {
				// getInt returns 0 when the column is SQL NULL, so a missing timer value comes
				// back as 0 rather than a fault.
				timer_val = rs.getInt("subscription_expiration_timer");
				if (log.isDebugEnabled())
				log.debug("findSubscriptionTimerVal: subscription_timer_val = " + timer_val);
				
			} else { // null or empty result set
				log.warn("findSubscriptionTimerVal: DB query returned null set");
				PPMOperationFault pof = new PPMOperationFault();
				pof.setFault(PPMFaultCodes.DatabaseError);
				// This fault is not a SQLException, so the catch below lets it through, while
				// finally still closes the resources.
				throw pof;
			}

		} catch (SQLException e) {
			log.warn("findSubscriptionTimerVal: caught SQLException: ", e);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} finally {
			closeConnection(rs, null, pstmt, con);
			rs = null;
			pstmt = null;
			con = null;
		}
		
		if (log.isDebugEnabled())
			log.debug("findSubscriptionTimerVal: done");

		return timer_val;
	}	

}
