/*
 * The two HTTP methods that web chat can name: GET or POST.
 */
package com.jaltatia.ccs.api.enums;

public enum WebChatMethod { GET, POST }
