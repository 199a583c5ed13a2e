/*
 * Read-only screen pop description: a name, a path and a launch state string.
 */
package com.jaltatia.ccs.api;

public interface ScreenPopI {
    String getName();

    String getPath();

    String getLaunchState();
}
