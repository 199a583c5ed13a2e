package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.CodeType;

import java.util.List;

/**
 * Container of Activity and Disposition codes
 */
public interface CodeListI
{
    /**
     * Get the CodeType of this CodeList
     *
     * @return CodeType type of the Code
     */
    CodeType getCodeType();

    /**
     * Get the codes
     *
     * @return List of ContactCenterCodeI
     */
    List<ContactCenterCodeI> getCodes();

    /**
     * Add a code to this code list
     *
     * @param code to insert
     */
    void addCodeToList(ContactCenterCodeI code);
}
