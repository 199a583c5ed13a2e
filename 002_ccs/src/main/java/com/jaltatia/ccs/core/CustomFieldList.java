/*
 * Wraps the CustomFields JSON array for callers of CustomFieldListI. The getter copies the list to
 * widen each CustomField to CustomFieldI, because a List<CustomField> cannot be returned as a
 * List<CustomFieldI> directly.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomFieldI;
import com.jaltatia.ccs.api.CustomFieldListI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** Response data of getCustomFields. */
public class CustomFieldList extends ResponseData implements CustomFieldListI {
    @JsonProperty("CustomFields")
    private List<CustomField> customFields;

    /** Never null; a new list on each call. */
    @Override
    public List<CustomFieldI> getCustomFields() {
        return customFields == null ? new ArrayList<CustomFieldI>() : new ArrayList<CustomFieldI>(customFields);
    }

    @Override
    public String toString() {
        // Prints the stored field, which shows as null when the key was absent.
        return "CustomFieldList [customFields=" + customFields + "]";
    }
}
