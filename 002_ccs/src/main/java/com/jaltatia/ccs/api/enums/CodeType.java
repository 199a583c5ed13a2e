/*
 * Categories of contact center code, such as activity and disposition codes.
 */
package com.jaltatia.ccs.api.enums;

public enum CodeType { Activity, Disposition, ACW, NRRC }
