/*
 * Read-only service configuration: a version string plus local and remote server names.
 */
package com.jaltatia.ccs.api;

public interface ServiceConfigI {
    String getVersion();

    String getLocalServer();

    String getRemoteServer();
}
