/*
 * Holds a contact group's numeric id, its name and the name of its parent group as plain mutable
 * properties with no validation, so an unset id reads as 0 and unset names read as null.
 */
package com.jaltatia.ccs.ppm;

public class ContactGroupData {
    private int m_groupId;
    private String m_groupName;
    private String m_parentGroupName;
    
    public ContactGroupData(){}

    public void setGroupId(int gid) {
        this.m_groupId = gid;
    }

    public int getGroupId() {
        return m_groupId;
    }

    public void setGroupName(String groupName) {
        this.m_groupName = groupName;
    }

    public String getGroupName() {
        return m_groupName;
    }

    public void setParentGroupName(String parentGroupName) {
        this.m_parentGroupName = parentGroupName;
    }

    public String getParentGroupName() {
        return m_parentGroupName;
    }
}
