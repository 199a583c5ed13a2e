/*
 * Media of a contact: voice, e-mail or web communications, otherwise Unknown.
 */
package com.jaltatia.ccs.api.enums;

public enum ContactType { Unknown, Voice, EMail, Web_Communications }
