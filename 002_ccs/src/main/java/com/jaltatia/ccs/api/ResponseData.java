package com.jaltatia.ccs.api;

/** Base of the data that a RESPONSE event carries. */
public class ResponseData {
}
