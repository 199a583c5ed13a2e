/*
 * Manages a subscriber's contact groups in buddy_list_group, along with the contacts
 * (buddy_list_detail) and phone entries (buddy_phone) stored under them. The three public
 * operations (add, delete, rename) each follow the same path. They clean the handle and validate
 * the names, open a connection, and resolve the handle to a sid and the sid to a buddy list name
 * through PPMDb helpers. They then make their change and push the updated contact list out through
 * an event-server client. Delete hands the real work to moveChildGroupsDb or deleteChildGroupsDb
 * on the caller's connection, and those helpers run their own begin/commit transaction. Nesting is
 * kept as a lineage string of ancestor ids joined by '-', and the top group holds lineage "0".
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Inherits connection opening, sid and list-name lookup, and resource release from PPMDb. Its only
 * field is the static logger, so each call works on its own local connection and statements.
 */
public class PPMList extends PPMDb {
	/**
	 * Methods copy the enabled levels into local flags at entry, so message strings are only built
	 * when that level is on.
	 */
	protected static Log log = LogFactory.getLog(PPMList.class.getName());

	/**
	 * Creates a new group under the top group of the caller's list and returns PPM_Success;
	 * failures surface as a PPMOperationFault tagged addGroup. Example: with top stored as
	 * group_id 5 and lineage "0", adding "work" inserts a row with lineage "5".
	 */
	public final PPMResponse addGroupDb(String userHandle,
			String parentGroupName, String groupName) throws PPMOperationFault {

		boolean isInfo = log.isInfoEnabled();
		boolean isDebugEnabled = log.isDebugEnabled();

		if (isInfo) {
			log.info("addGroup: enter for handle " + userHandle);
		}

		String handle = PPMUtils.cleanHandle(userHandle);

		// A validation fault on either name is relabelled InvalidGroup, so callers cannot tell
		// which name failed.
		try {
			groupName = PPMUtils.performCommonContactValidation(groupName, 32,
					false);
			parentGroupName = PPMUtils.performCommonContactValidation(
					parentGroupName, 32, false);
		} catch (PPMOperationFault e) {
			if (isInfo) {
				log.info("addGroup: invalid GroupName or ParentGroupName");
			}
			e.setFault(PPMFaultCodes.InvalidGroup);
			e.setPPMMethod(PPMMethodNames.addGroup);
			throw e;
		}

		if (groupName == null || groupName.equals("")) {
			if (isInfo) {
				log.info("addGroup: GroupName parameter is null");
			}
			throw new PPMOperationFault(PPMMethodNames.addGroup,
					PPMFaultCodes.GroupFieldNull);
		}

		// The new name is compared ignoring case, so "Top" and "TOP" are refused too, while the
		// parent check below accepts only the exact lowercase "top".
		if (groupName.equalsIgnoreCase("top")) {
			if (isInfo) {
				log.info("addGroup: cannot add Top group");
			}
			throw new PPMOperationFault(PPMMethodNames.addGroup,
					PPMFaultCodes.CannotAddTopGroup);
		}

		// An omitted parent means the top group; since any other parent is then refused, groups
		// created here always sit directly under the group named top.
		if (parentGroupName == null || parentGroupName.equals("")) {
			if (isDebugEnabled) {
				log.debug("addGroup: ParentGroup null, defaulting to Top");
			}
			parentGroupName = "top";
		}

		if (!parentGroupName.equals("top")) {
			if (isInfo) {
				log.info("addGroup: ParentGroupName parameter is not Top");
			}
			throw new PPMOperationFault(PPMMethodNames.addGroup,
					PPMFaultCodes.InvalidParentGroup);
		}

		Connection db = null;
		Statement sql = null;
		PreparedStatement pstmt = null;
		String plineage = null;
		ResultSet result = null;
		String name = null;

		// The connection opened here is released in the finally block below, whichever branch
		// exits.
		try {
			db = openMvssDbConnection();
			sql = db.createStatement();

			// A null sid means the handle has no subscriber record and leads to the NotIMUser
			// branch at the end; a sid without a list name is logged as database corruption.
			String sid = getSid(sql, handle);
			if (sid != null) {
				String buddyListName = getListName(sql, sid);
				if (buddyListName == null) {
					log
							.warn("addGroup: BuddyListName not found for Sid "
									+ sid);

					PPMUtils
							.logDbError(
									"Database corruption detected (PPMList:addGroupDb). ",
									null, "logDBCorrupt");
					throw new PPMOperationFault(PPMMethodNames.addGroup,
							PPMFaultCodes.DatabaseError);
				}

				// One query fetches both the new name and the parent, so a duplicate and the
				// parent's id and lineage are found in one pass. The cursor is scrollable because
				// the first next() only probes for an empty result and beforeFirst() then rewinds
				// it.
				pstmt = db
						.prepareStatement(
								"select group_id, group_name,lineage from buddy_list_group where (group_name=? or group_name=?) and buddy_list_name=?;",
								ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
				pstmt.setString(1, groupName);
				pstmt.setString(2, parentGroupName);
				pstmt.setString(3, buddyListName);
				result = pstmt.executeQuery();

				if (result.next()) {
					int pgid = 0;
					result.beforeFirst();
					while (result.next()) {
						name = result.getString("group_name");
						// A row equal to the new name means the group already exists in this list,
						// which aborts before anything is written.
						if (name.equals(groupName)) {
							if (isInfo) {
								log.info("addGroup: Group already exists");
							}
							throw new PPMOperationFault(PPMMethodNames.addGroup,
									PPMFaultCodes.DuplicateGroup);
						} else if (name.equals(parentGroupName)) {
							pgid = result.getInt("group_id");
							plineage = result.getString("lineage");
						}
					}
					String glineage = null;
					// A parent lineage of "0" marks the top group, whose children get just the
					// parent id; deeper parents append '-' and their id. For a parent with id 9
					// and lineage "5", the new lineage is "5-9".
					if (plineage.equals("0")) {
						glineage = "" + pgid;
					} else {
						glineage = plineage + "-" + pgid;
					}
					if (isDebugEnabled) {
						log.debug("addGroupDb:Lineage formed is " + glineage);
					}
					// group_id is not supplied, so its value comes from the column default. This
					// statement is closed in its own finally because the final release call does
					// not cover it.
					PreparedStatement insertStmt = db
							.prepareStatement("insert into buddy_list_group "
									+ "(buddy_list_name, group_name, lineage) values(?,?,?);");
					try {
						insertStmt.setString(1, buddyListName);
						insertStmt.setString(2, groupName);
						insertStmt.setString(3, glineage);
						insertStmt.executeUpdate();
					} finally {
						insertStmt.close();
					}
					// The event is sent only after the insert has run, so a failed insert raises
					// before any notification goes out.
					PPMESClient es = new PPMESClientImpl(PPMUtils
							.getEsTimer());
					PPMUtils.sendEventContactList(buddyListName, es, handle);
				} else {
					if (isInfo) {
						log.info("addGroup: No Entries for the requested groups");
					}
					throw new PPMOperationFault(PPMMethodNames.addGroup,
							PPMFaultCodes.InvalidGroup);
				}
			} else {
				if (isInfo) {
					log.info("addGroup: handle " + handle
							+ " is not a subscriber");
				}
				throw new PPMOperationFault(PPMMethodNames.addGroup,
						PPMFaultCodes.NotIMUser);
			}
		} catch (PPMOperationFault e) {
			// Faults raised inside the block are re-tagged with this method's name and rethrown;
			// only DatabaseNotAccessible faults are also written to the database error log.
			if (e.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
				PPMUtils.logDbError(
						"Database is not accessible (PPMList:addGroupDb). ", e,
						"logDBError");
			}
			e.setPPMMethod(PPMMethodNames.addGroup);
			throw e;
		} catch (SQLException e) {
			// SQL failures are logged and converted to a DatabaseError fault, so callers receive a
			// PPMOperationFault rather than an SQLException.
			log.warn("addGroup: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.addGroup,
					PPMFaultCodes.DatabaseError);
		} finally {
			releaseDbConnections(result, pstmt, sql, db);
			result = null;
			pstmt = null;
			sql = null;
		}

		if (isInfo) {
			log.info("addGroup: done for handle " + handle);
		}
		return PPMResponse.PPM_Success;
	}

	/**
	 * Removes a group from the caller's list, and moveToGroup chooses what happens to its
	 * contents. A null or blank value moves them to top, a value equal to groupName deletes the
	 * whole subtree, and any other name moves them to that group. For example, deleteGroupDb(h,
	 * "work", "work") removes work, its subgroups and all their contacts.
	 */
	public final PPMResponse deleteGroupDb(String userHandle, String groupName,
			String moveToGroup) throws PPMOperationFault {

		boolean isInfo = log.isInfoEnabled();
		boolean isDebug = log.isDebugEnabled();

		if (isInfo) {
			log.info("deleteGroup: enter for handle " + userHandle);
		}

		String handle = PPMUtils.cleanHandle(userHandle);
		// As in addGroupDb, a validation fault on either name is reported as InvalidGroup.
		try {
			groupName = PPMUtils.performCommonContactValidation(groupName, 32,
					false);
			moveToGroup = PPMUtils.performCommonContactValidation(moveToGroup,
					32, false);
		} catch (PPMOperationFault e) {
			if (isInfo) {
				log.info("deleteGroup: bad GroupName or moveToGroup parameter");
			}
			e.setFault(PPMFaultCodes.InvalidGroup);
			e.setPPMMethod(PPMMethodNames.deleteGroup);
			throw e;
		}

		if (groupName == null || groupName.trim().equals("")) {
			if (isInfo) {
				log.info("deleteGroup: GroupName parameter is null");
			}
			throw new PPMOperationFault(PPMMethodNames.deleteGroup,
					PPMFaultCodes.GroupFieldNull);
		}

		// Only the exact lowercase "top" is caught here; deleteChildGroupsDb separately refuses a
		// group whose lineage is "0".
		if (groupName.trim().equals("top")) {
			if (isInfo) {
				log.info("deleteGroup: cannot delete Top group");
			}
			throw new PPMOperationFault(PPMMethodNames.deleteGroup,
					PPMFaultCodes.CannotDeleteTopGroup);
		}

		Connection db = null;
		Statement sql = null;
		PreparedStatement pstmt = null;
		String buddyListName = null;
		ResultSet result = null;
		boolean bRollBack = false;

		try {
			db = openMvssDbConnection();
			sql = db.createStatement();

			String sid = getSid(sql, handle);
			if (sid != null) {
				buddyListName = getListName(sql, sid);

				if (buddyListName == null) {
					log
							.warn("deleteGroup: BuddyListName is null for sid "
									+ sid);

					PPMUtils
							.logDbError(
									"Database corruption detected (PPMList:deleteGroupDb). ",
									null, "logDBCorrupt");
					throw new PPMOperationFault(PPMMethodNames.deleteGroup,
							PPMFaultCodes.DatabaseError);
				}

				// Both helpers work on this connection and run their own transaction, so the
				// connection is released only after they return.
				if (moveToGroup == null || moveToGroup.trim().equals("")) {
					if (isDebug) {
						log.debug("deleteGroupDb: moving child elements to "
								+ "top Group for handle " + handle);
					}
					moveChildGroupsDb(buddyListName, groupName, "top", db);
				} else {
					// Naming the group itself as the destination is the signal to delete rather
					// than move.
					if ((moveToGroup.trim()).equals(groupName.trim())) {
						if (isDebug) {
							log.debug("deleteGroupDb:deleting child elements of group "
									+ groupName + " for handle " + handle);
						}
						deleteChildGroupsDb(groupName, buddyListName, db);
					} else {
						if (isDebug) {
							log
									.debug("deleteGroupDb:moving child elements to "
											+ moveToGroup
											+ " for handle "
											+ handle);
						}
						// To move subgroups of groupName to moveToGroup.
						moveChildGroupsDb(buddyListName, groupName,
								moveToGroup, db);
					}
				}
				// The notification is sent only after the helper has committed without throwing.
				PPMESClient es = new PPMESClientImpl(PPMUtils
						.getEsTimer());
				PPMUtils.sendEventContactList(buddyListName, es, handle);
			} else {
				if (isInfo) {
					log.info("deleteGroup: handle " + handle
							+ " is not a subscriber");
				}
				throw new PPMOperationFault(PPMMethodNames.deleteGroup,
						PPMFaultCodes.NotIMUser);
			}

		} catch (PPMOperationFault e) {
			// Faults from the helpers and from the checks above pass through here and leave tagged
			// as deleteGroup.
			if (e.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
				PPMUtils.logDbError(
						"Database is not accessible (PPMList:deleteGroupDb). ",
						e, "logDBError");
			}
			e.setPPMMethod(PPMMethodNames.deleteGroup);
			throw e;
		} catch (SQLException e) {
			log.warn("deleteGroup: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.deleteGroup,
					PPMFaultCodes.DatabaseError);
		} finally {
			// The helpers do not hand the connection to their own release calls; the connection
			// opened above is released here.
			releaseDbConnections(result, pstmt, sql, db);
			result = null;
			pstmt = null;
			sql = null;
		}

		if (isInfo) {
			log.info("deleteGroup: done for handle " + handle);
		}
		return PPMResponse.PPM_Success;
	}

	/**
	 * Moves everything under groupName to moveToGroup within one list, then deletes groupName. Its
	 * phone rows are copied to the target, its contact rows are repointed, and each descendant
	 * group's lineage is rewritten to hang from the target. A missing source or target name gives
	 * InvalidGroup. The caller owns the connection; this method releases only its own statements.
	 */
	void moveChildGroupsDb(String buddyListName, String groupName,
			String moveToGroup, Connection db) throws PPMOperationFault {

		Statement sql = null;
		PreparedStatement pstmt = null;
		PreparedStatement grpstmt = null;
		PreparedStatement pstmtDeleteBuddyPhone = null;
		PreparedStatement pstmtInsertBuddyPhone = null;
		ResultSet result = null;
		boolean bUpdate = false;
		boolean isDebug = log.isDebugEnabled();
		boolean isInfo = log.isInfoEnabled();

		if (isDebug) {
			log.debug("moveChildGroupsDb: Entering");
		}

		try {
			// This statement later also runs begin, the lineage query and commit, so the phone
			// rows are copied into arrays before begin replaces that result.
			sql = db.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY); // last() counts the phone rows
			grpstmt = db
					.prepareStatement(" select group_id, lineage from buddy_list_group "
							+ "where group_name=? and buddy_list_name=?;");
			grpstmt.setString(1, groupName);
			grpstmt.setString(2, buddyListName);
			result = grpstmt.executeQuery();

			// Every descendant of the moved group has a lineage starting with token, which is the
			// group's own lineage plus '-' and its id. For group 9 with lineage "5", the token is
			// "5-9".
			if (result.next()) {
				int group_id = result.getInt("group_id");
				String token = null;
				token = result.getString("lineage") + "-" + group_id;
				// Re-running grpstmt with only the name changed keeps parameter 2, so the target
				// is looked up in the same buddy list. The source row's values were read before
				// this re-execution replaces its result.
				grpstmt.setString(1, moveToGroup);
				result = grpstmt.executeQuery();
				if (result.next()) {
					int moveto_gid = result.getInt("group_id");
					String movetoLineage = result.getString("lineage");

					// backup buddies under the group
					ResultSet buddyPhoneResult = null;
					buddyPhoneResult = sql
							.executeQuery("select phone_number, label_1, label_2, prefix, "
									+ "speed_dial, category, phone_type, buddy_uri "
									+ "from buddy_phone "
									+ "where group_id='"
									+ group_id
									+ "'"
									+ ";");
					// The arrays are sized from the row number of the last row; with no phone
					// rows, getRow() gives 0, the arrays are empty and the reinsert loop does
					// nothing.
					buddyPhoneResult.last();
					ContactPhoneData[] dbPhoneData = new ContactPhoneData[buddyPhoneResult
							.getRow()];
					String[] buddy_uri = new String[buddyPhoneResult.getRow()];
					int i = 0;
					buddyPhoneResult.beforeFirst();
					while (buddyPhoneResult.next()) {
						ContactPhoneData contactPhoneData = new ContactPhoneData();
						contactPhoneData.setPhoneNumber(buddyPhoneResult
								.getString("phone_number"));
						contactPhoneData.setLabel_1(buddyPhoneResult
								.getString("label_1"));
						contactPhoneData.setLabel_2(buddyPhoneResult
								.getString("label_2"));
						contactPhoneData.setPrefixTelNum(buddyPhoneResult
								.getString("prefix"));
						// speed_dial is stored as the text "t"; anything else, including null,
						// reads as value2. The insert below writes "t" back only for value1, so
						// the flag survives the copy.
						if ("t".equals(buddyPhoneResult
								.getString("speed_dial"))) {
							contactPhoneData
									.setSpeedDialEnable(OptionalBoolean.value1);
						} else {
							contactPhoneData
									.setSpeedDialEnable(OptionalBoolean.value2);
						}
						contactPhoneData.setCategory(buddyPhoneResult
								.getString("category"));
						contactPhoneData.setType(buddyPhoneResult
								.getString("phone_type"));
						if (isDebug) {
							log
									.debug("moveChildGroupsDb: Add DB entry "
											+ "to dbPhoneData: "
											+ contactPhoneData.getPhoneNumber()
											+ ", "
											+ contactPhoneData.getLabel_1()
											+ ", "
											+ contactPhoneData.getLabel_2()
											+ ", "
											+ contactPhoneData
													.getSpeedDialEnable()
											+ ", "
											+ contactPhoneData
													.getPrefixTelNum() + ", "
											+ contactPhoneData.getType());
						}
						dbPhoneData[i] = contactPhoneData;
						// The uri is kept in a parallel array at the same index as its phone data,
						// for use in the reinsert.
						buddy_uri[i] = buddyPhoneResult.getString("buddy_uri");
						i++;
					}

					// start a transaction
					sql.executeUpdate("begin");
					bUpdate = true;
					// delete old buddies
					String deleteBuddyPhoneSql = "delete from buddy_phone "
							+ "WHERE group_id=?;";
					pstmtDeleteBuddyPhone = db
							.prepareStatement(deleteBuddyPhoneSql);
					pstmtDeleteBuddyPhone.setInt(1, group_id);
					pstmtDeleteBuddyPhone.execute();
					// update buddy list
					sql
							.executeUpdate("update buddy_list_detail set group_id="
									+ moveto_gid
									+ " where group_id="
									+ group_id
									+ ";");
					// insert new buddies
					if (dbPhoneData != null) {
						for (i = 0; i < dbPhoneData.length; i++) {
							if (dbPhoneData[i] != null) {
								// The positional insert binds uri, target group id, number, type,
								// list name, two labels, prefix, speed-dial flag and category, in
								// that order. The statement is prepared once, on the first
								// non-null entry.
								if (pstmtInsertBuddyPhone == null) pstmtInsertBuddyPhone = db
										.prepareStatement("insert into buddy_phone "
												+ "values(?,?,?,?,?,?,?,?,?,?);");
								pstmtInsertBuddyPhone.setString(1,
										buddy_uri[i]);
								pstmtInsertBuddyPhone
										.setInt(2, moveto_gid);
								pstmtInsertBuddyPhone.setString(3,
										dbPhoneData[i].getPhoneNumber());
								pstmtInsertBuddyPhone.setString(4,
										dbPhoneData[i].getType());
								pstmtInsertBuddyPhone.setString(5,
										buddyListName);
								pstmtInsertBuddyPhone.setString(6,
										dbPhoneData[i].getLabel_1());
								pstmtInsertBuddyPhone.setString(7,
										dbPhoneData[i].getLabel_2());
								pstmtInsertBuddyPhone.setString(8,
										dbPhoneData[i].getPrefixTelNum());
								if (dbPhoneData[i].getSpeedDialEnable() == OptionalBoolean.value1) {
									pstmtInsertBuddyPhone.setString(9, "t");
								} else {
									pstmtInsertBuddyPhone.setString(9, "f");
								}
								pstmtInsertBuddyPhone.setString(10,
										dbPhoneData[i].getCategory());
								if (isDebug) {
									log
											.debug("moveChildGroupsDb: Insert into buddy_phone: "
													+ buddy_uri[i]
													+ ", "
													+ moveto_gid
													+ ", "
													+ buddyListName
													+ ", "
													+ dbPhoneData[i]
															.getPhoneNumber()
													+ ", "
													+ dbPhoneData[i]
															.getLabel_1()
													+ ", "
													+ dbPhoneData[i]
															.getLabel_2()
													+ ", "
													+ dbPhoneData[i]
															.getSpeedDialEnable()
													+ ", "
													+ dbPhoneData[i]
															.getPrefixTelNum()
													+ ", "
													+ dbPhoneData[i]
															.getType());
								}
								pstmtInsertBuddyPhone.execute();
							}
						}
					}
					// update lineage
					result = sql
							.executeQuery(" select group_id, lineage from buddy_list_group "
									+ "where lineage = '"
									+ token
									+ "' or lineage LIKE '"
									+ token
									+ "-%'"
									+ ";");

					String lineage = null;
					String new_lineage = null;
					pstmt = db
							.prepareStatement("update buddy_list_group set lineage=? where group_id=?;");

					// A target lineage of "0" is the top group, so its descendants start directly
					// with its id; any other target contributes its lineage and '-' first.
					if (movetoLineage.equals("0")) {
						movetoLineage = "";
					} else {
						movetoLineage = movetoLineage + "-";
					}
					// Each descendant keeps the part of its lineage after token and gets the
					// target prefix in its place. Moving group 9 (token "5-9") to top with id 5: a
					// child at "5-9" leaves "" and becomes "5"; a grandchild at "5-9-12" leaves
					// "-12" and becomes "5-12".
					while (result.next()) {
						lineage = result.getString("lineage");
						int index = lineage.lastIndexOf(token) + token.length();
						new_lineage = lineage.substring(index);

						if (new_lineage.equals("")) {
							new_lineage = movetoLineage
									+ new Integer(moveto_gid).toString();
						} else {
							new_lineage = movetoLineage
									+ new Integer(moveto_gid).toString()
									+ new_lineage;
						}
						int target_grpid = result.getInt("group_id");
						pstmt.setString(1, new_lineage);
						pstmt.setInt(2, target_grpid);
						pstmt.execute();
					}

					// The group row is removed only after its phones, contacts and descendants
					// point elsewhere, and commit applies the whole move together.
					sql.executeUpdate("delete from buddy_list_group where "
							+ "group_id=" + group_id + ";");
					sql.executeUpdate("commit");
				} else {
					if (isInfo) {
						log.info("deleteGroup: moveToGroup " + moveToGroup
								+ " is not an existing group");
					}
					throw new PPMOperationFault(PPMMethodNames.deleteGroup,
							PPMFaultCodes.InvalidGroup);
				}
			} else {
				if (isInfo) {
					log.info("deleteGroup: GroupName " + groupName
							+ " is not an existing group");
				}
				throw new PPMOperationFault(PPMMethodNames.deleteGroup,
						PPMFaultCodes.InvalidGroup);
			}
		} catch (SQLException e) {
			// A rollback is attempted only once begin has run; a failed rollback is logged, and
			// the original error still becomes DatabaseError.
			if (bUpdate) {
				try {
					sql.executeUpdate("rollback");
				} catch (SQLException sqlE) {
					log.warn("deleteGroup: moveChildGroupsDb: SQLException "
							+ e.getMessage());
				}
			}
			log.warn("deleteGroup: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.deleteGroup,
					PPMFaultCodes.DatabaseError);
		} finally {
			// All four statements go into one array, including any never prepared and still null,
			// and the caller's connection is not passed in.
			ResultSet rs[] = new ResultSet[1];
			rs[0] = result;
			PreparedStatement ps[] = new PreparedStatement[4];
			ps[0] = pstmt;
			ps[1] = grpstmt;
			ps[2] = pstmtDeleteBuddyPhone;
			ps[3] = pstmtInsertBuddyPhone;
			releaseDbConnections(rs, ps, sql, null);
			rs = null;
			ps = null;
			sql = null;
			pstmt = null;
			grpstmt = null;
			pstmtDeleteBuddyPhone = null;
			pstmtInsertBuddyPhone = null;
			result = null;
		}

		if (isDebug) {
			log.debug("moveChildGroupsDb: Leaving");
		}
	}

	/**
	 * Deletes a group, every descendant group, and the contact and phone rows under all of them,
	 * in one transaction on the caller's connection. Descendants are found by lineage prefix, as
	 * in moveChildGroupsDb. A lineage of "0" (top) is refused and an unknown name gives
	 * InvalidGroup; both checks run before begin, so no transaction is left open.
	 */
	public void deleteChildGroupsDb(String groupName, String buddyListName,
			Connection con) throws PPMOperationFault {

		Statement sql = null;
		PreparedStatement pstmt = null;
		PreparedStatement grpstmt = null;
		PreparedStatement pstmtBuddyPhone = null;
		PreparedStatement pstmtBuddyListDetail = null;
		ResultSet result = null;
		boolean bUpdate = false;
		boolean isDebug = log.isDebugEnabled();
		boolean isInfo = log.isInfoEnabled();

		if (isDebug) {
			log.debug("deleteChildGroupsDb: Entering");
		}

		try {
			sql = con.createStatement();
			grpstmt = con
					.prepareStatement("select group_id, lineage from buddy_list_group where "
							+ "group_name=? and buddy_list_name=?;");
			grpstmt.setString(1, groupName);
			grpstmt.setString(2, buddyListName);
			result = grpstmt.executeQuery();

			if (result.next()) {
				int group_id = result.getInt("group_id");
				String lineage = result.getString("lineage");
				String token = null;
				if (lineage.equals("0")) {
					if (isInfo) {
						log.info("deleteGroup: cannot delete Top group");
					}
					throw new PPMOperationFault(PPMMethodNames.deleteGroup,
							PPMFaultCodes.CannotDeleteTopGroup);
				}
				// For group 9 with lineage "5", the token "5-9" matches direct children at "5-9"
				// and deeper groups at "5-9-...".
				token = lineage + "-" + group_id;

				sql.executeUpdate("begin");
				bUpdate = true;
				result = sql
						.executeQuery("select group_id from buddy_list_group where "
								+ "lineage = '" + token + "' or lineage like '" + token + "-%'" + ";");

				// For each group, its buddy_phone and buddy_list_detail rows are deleted before
				// its buddy_list_group row.
				pstmtBuddyPhone = con
						.prepareStatement("delete from buddy_phone where group_id =? ;");
				pstmtBuddyListDetail = con
						.prepareStatement("delete from buddy_list_detail where group_id =? ;");
				pstmt = con
						.prepareStatement("delete from buddy_list_group where group_id =? ;");

				// The group's own contacts go first, then each descendant with its group row, and
				// the group row itself last.
				pstmtBuddyPhone.setInt(1, group_id);
				pstmtBuddyListDetail.setInt(1, group_id);
				pstmtBuddyPhone.executeUpdate();
				pstmtBuddyListDetail.executeUpdate();

				while (result.next()) {
					int child_id = result.getInt("group_id");
					pstmtBuddyPhone.setInt(1, child_id);
					pstmtBuddyListDetail.setInt(1, child_id);
					pstmtBuddyPhone.executeUpdate();
					pstmtBuddyListDetail.executeUpdate();
					pstmt.setInt(1, child_id);
					pstmt.executeUpdate();
				}
				pstmt.setInt(1, group_id);
				pstmt.executeUpdate();
				sql.executeUpdate("commit");
			} else {
				if (isInfo) {
					log.info("deleteGroup: GroupName " + groupName
							+ " is not an existing group");
				}
				throw new PPMOperationFault(PPMMethodNames.deleteGroup,
						PPMFaultCodes.InvalidGroup);
			}
		} catch (SQLException e) {
			// Here a failed rollback throws DatabaseError straight away, before the general
			// warning below is logged.
			if (bUpdate) {
				try {
					sql.executeUpdate("rollback");
				} catch (SQLException sqlE) {
					log
							.warn("deleteGroup:deleteChildGroupsDb: "
									+ "SQL Exception " + e.getMessage());
					throw new PPMOperationFault(PPMMethodNames.deleteGroup,
							PPMFaultCodes.DatabaseError);
				}
			}
			log.warn("deleteGroup: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.deleteGroup,
					PPMFaultCodes.DatabaseError);
		} finally {
			ResultSet rs[] = new ResultSet[1];
			rs[0] = result;
			PreparedStatement ps[] = new PreparedStatement[4];
			ps[0] = pstmt;
			ps[1] = pstmtBuddyPhone;
			ps[2] = pstmtBuddyListDetail;
			ps[3] = grpstmt;
			releaseDbConnections(rs, ps, sql, null);
			result = null;
			pstmt = null;
			grpstmt = null;
			pstmtBuddyPhone = null;
			pstmtBuddyListDetail = null;
			sql = null;
		}

		if (isDebug) {
			log.debug("deleteChildGroupsDb: Leaving");
		}
	}

	/**
	 * Renames a group in the caller's list and notifies the contact list. Lineage strings hold
	 * ids, not names, so no descendant rows need changing.
	 */
	public final PPMResponse updateGroupDb(String userHandle,
			String oldGroupName, String newGroupName) throws PPMOperationFault {

		log.isDebugEnabled();
		boolean isInfo = log.isInfoEnabled();

		if (isInfo) {
			log.info("updateGroup: enter for handle " + userHandle);
		}

		String handle = PPMUtils.cleanHandle(userHandle);

		try {
			oldGroupName = PPMUtils.performCommonContactValidation(
					oldGroupName, 32, false);
			newGroupName = PPMUtils.performCommonContactValidation(
					newGroupName, 32, false);
		} catch (PPMOperationFault e) {
			if (isInfo) {
				log.info("updateGroup: bad OldGroupName or NewGroupName");
			}
			e.setFault(PPMFaultCodes.InvalidGroup);
			e.setPPMMethod(PPMMethodNames.updateGroup);
			throw e;
		}

		if (oldGroupName == null || oldGroupName.trim().equals("")) {
			if (isInfo) {
				log.info("updateGroup: OldGroupName parameter is null");
			}
			throw new PPMOperationFault(PPMMethodNames.updateGroup,
					PPMFaultCodes.GroupFieldNull);
		}

		if (newGroupName == null || newGroupName.trim().equals("")) {
			if (isInfo) {
				log.info("updateGroup: NewGroupName parameter is null");
			}
			throw new PPMOperationFault(PPMMethodNames.updateGroup,
					PPMFaultCodes.GroupFieldNull);
		}

		// The old name is refused only when it is exactly "top", while the new name is refused in
		// any letter case.
		if (oldGroupName.trim().equals("top")
				|| newGroupName.trim().equalsIgnoreCase("top")) {
			if (isInfo) {
				log.info("updateGroup: cannot update Top group");
			}
			throw new PPMOperationFault(PPMMethodNames.updateGroup,
					PPMFaultCodes.CannotUpdateTopGroup);
		}

		Connection db = null;
		Statement sql = null;
		PreparedStatement pstmt = null;
		String buddyListName = null;
		ResultSet result = null;

		try {
			db = openMvssDbConnection();
			sql = db.createStatement();

			String sid = getSid(sql, handle);
			if (sid != null) {
				buddyListName = getListName(sql, sid);

				if (buddyListName == null) {
					log
							.warn("updateGroup: BuddyListName is null for sid "
									+ sid);

					PPMUtils
							.logDbError(
									"Database corruption detected (PPMList:updateGroupDb). ",
									null, "logDBCorrupt");
					throw new PPMOperationFault(PPMMethodNames.updateGroup,
							PPMFaultCodes.DatabaseError);
				}

				// both names are matched only within this user's list
				pstmt = db
						.prepareStatement("select group_id, group_name from buddy_list_group where "
								+ "(group_name=? or group_name=?) and buddy_list_name=?;");
				pstmt.setString(1, newGroupName);
				pstmt.setString(2, oldGroupName);
				pstmt.setString(3, buddyListName);
				result = pstmt.executeQuery();

				// If both names are equal, the matching row equals newGroupName first, so renaming
				// "work" to "work" fails with DuplicateGroup. A zero oldGid after the loop is
				// taken to mean the old name was not found.
				int oldGid = 0;
				while (result.next()) {
					String name = result.getString("group_name");
					if (name.equals(newGroupName)) {
						if (isInfo) {
							log.info("updateGroup: NewGroupName "
									+ newGroupName + " already exists");
						}
						throw new PPMOperationFault(PPMMethodNames.updateGroup,
								PPMFaultCodes.DuplicateGroup);
					} else if (name.equals(oldGroupName)) {
						oldGid = result.getInt("group_id");
					}
				}
				if (oldGid == 0) {
					if (isInfo) {
						log.info("updateGroup: OldGroupName " + oldGroupName
								+ " is not present");
					}
					throw new PPMOperationFault(PPMMethodNames.updateGroup,
							PPMFaultCodes.InvalidOldGroup);
				} else {
					// The update also filters on buddy_list_name, so it touches only the row found
					// in this list. It is closed in its own finally because the final release does
					// not cover it.
					PreparedStatement updateStmt = db
							.prepareStatement(" update buddy_list_group set group_name=?"
									+ " where buddy_list_name=? and group_id=?;");
					try {
						updateStmt.setString(1, newGroupName);
						updateStmt.setString(2, buddyListName);
						updateStmt.setInt(3, oldGid);
						updateStmt.executeUpdate();
					} finally {
						updateStmt.close();
					}
					PPMESClient es = new PPMESClientImpl(PPMUtils
							.getEsTimer());
					PPMUtils.sendEventContactList(buddyListName, es, handle);
				}
			} else {
				if (isInfo) {
					log.info("updateGroup: handle " + handle
							+ " is not a subscriber");
				}
				throw new PPMOperationFault(PPMMethodNames.updateGroup,
						PPMFaultCodes.NotIMUser);
			}
		} catch (PPMOperationFault e) {
			if (e.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
				PPMUtils.logDbError(
						"Database is not accessible (PPMList:updateGroupDb). ",
						e, "logDBError");
			}
			e.setPPMMethod(PPMMethodNames.updateGroup);
			throw e;
		} catch (SQLException e) {
			log.warn("updateGroup: SQLException: ", e);
			throw new PPMOperationFault(PPMMethodNames.updateGroup,
					PPMFaultCodes.DatabaseError);
		} finally {
			// On every exit, including faults, the result set, query statement, plain statement
			// and connection are released here.
			releaseDbConnections(result, pstmt, sql, db);
			result = null;
			pstmt = null;
			sql = null;
		}

		if (log.isInfoEnabled()) {
			log.info("updateGroup: done for handle " + handle);
		}
		return PPMResponse.PPM_Success;
	}
}
