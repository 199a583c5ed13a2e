/*
 * Finds which survivable call processor serves a user and which transports it offers.
 * findScpByUserId goes from user_id to scp_id in survivable_call_processor_users, then from scp_id
 * to ip_address in survivable_call_processors, with both queries on one connection.
 * findTransportsByIpaddr takes such an address and reads the tcp, tls and udp flags and ports of
 * the matching processor row. An SQLException in either method becomes a PPMOperationFault
 * carrying DatabaseError.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class SurvivableCallProcessorsDAO extends CommonDAO implements SurvivableCallProcessors {

	protected Log log = LogFactory.getLog(SurvivableCallProcessorsDAO.class.getName());

	public SurvivableCallProcessorsDAO() {
		super();
	}

	public SurvivableCallProcessorsDAO(Connection connection) {
		super(connection);
	}

	private String queryScp1 = "SELECT scp_id FROM survivable_call_processor_users WHERE user_id = ?;";

	private String queryScp2 = "SELECT ip_address FROM survivable_call_processors WHERE scp_id = ?;";

	/**
	 * Matches on ip_address, the same column findScpByUserId returns.
	 */
	private String transportQuery = "SELECT tcp_enabled,tls_enabled,udp_enabled,tcp_port,udp_port,tls_port FROM survivable_call_processors WHERE ip_address = ?;";

	public String findScpByUserId(int userId) throws PPMOperationFault {
		if (log.isDebugEnabled()) {
			log.debug("findScpByUserId: enter for user_id = " + userId);
		}
		Connection con = null;
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		ResultSet result1 = null;
		ResultSet result2 = null;
		// Stays -1 only when the first query finds no row, and then the second query is never run.
		int value = -1;
		String ipaddr = null;
		try {
			con = openConnection();

			ps1 = con.prepareStatement(queryScp1);
			ps1.setInt(1, userId);
			result1 = ps1.executeQuery();
			if (result1 != null && result1.next()) {
				value = result1.getInt("scp_id");
				
				// The second statement is prepared only after a first row is read, because its
				// parameter is that row's scp_id.
				ps2 = con.prepareStatement(queryScp2);
				ps2.setInt(1, value);
				result2 = ps2.executeQuery();
				if (result2 != null && result2.next()) {
					ipaddr = result2.getString("ip_address");
				} else {
					if (log.isDebugEnabled()) {
						log.debug("findScpByUserId: no scp ip_addr value for scp_id = " + value);
					}
					// The literal invalid is returned both here and when the user has no scp_id,
					// so a caller cannot tell the two cases apart from the result.
					ipaddr = "invalid";
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("findScpByUserId: no scp_id value for user_id = " + userId);
				}
				ipaddr = "invalid";
			}
		} catch (SQLException sqle) {
			log.warn("findScpByUserId: caught sql exception", sqle);
			PPMOperationFault pof = new PPMOperationFault();
			pof.setFault(PPMFaultCodes.DatabaseError);
			throw pof;
		} catch (PPMOperationFault pof) {
			log.debug("findScpByUserId: re-throwing PPMOperationFault " + pof.toString());
			throw pof;
		}
		finally {
			// Two closes are needed because two statements and result sets may be open. Only the
			// first call is given the connection. When the first query found no row, ps2 and
			// result2 are still null here.
			closeConnection(result1,ps1,null,con);
			closeConnection(result2,ps2,null,null);
			ps1=null;
			result1 = null;
			ps2=null;
			result2 = null;
			con = null;
		}
		log.debug("findScpByUserId: exit for user_id " + userId);
		return ipaddr;
	}

    public HashMap findTransportsByIpaddr(String ipaddr) throws PPMOperationFault
    {
    	if (log.isDebugEnabled()) {
			log.debug("findTransportsByIpaddr: enter");
		}
        HashMap resp = new HashMap();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet result = null;
        try {
            con = openConnection();
            ps = con.prepareStatement(transportQuery);
            ps.setString(1, ipaddr);
            result = ps.executeQuery();
            if (result != null) {
                // Only the first row for the address is used; with no row the map comes back
                // empty.
                if (result.next()) {
                	// Each transport is added only when its flag reads t, with its port as an
                	// Integer. For example, tcp_enabled t with tcp_port 5060 and the other two
                	// flags f gives a map holding only tcp mapped to 5060.
                	if ("t".equals(result.getString("tcp_enabled"))) {
                		Integer tcpPort = new Integer(result.getInt("tcp_port"));
                		resp.put("tcp",tcpPort);
                	}
                	if ("t".equals(result.getString("tls_enabled"))) {
                		Integer tlsPort = new Integer(result.getInt("tls_port"));                		
                		resp.put("tls",tlsPort);
                	}
                	if ("t".equals(result.getString("udp_enabled"))) {
                		Integer udpPort = new Integer(result.getInt("udp_port"));
                		resp.put("udp",udpPort);
                	}
                }
            }
        } catch (SQLException e)
        {
            log.warn("findTransportsByIpaddr: caught sql exception", e);
            PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.DatabaseError);
            throw pof;
        } finally
        {
			closeConnection(result,ps,null,con);
			result = null;
			ps=null;
			con=null;
        }
		if (log.isDebugEnabled()) {
			log.debug("findTransportsByIpaddr: done");
		}
        return resp;
    }

}
