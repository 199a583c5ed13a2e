package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.Profile;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.InvalidStateException;
import com.jaltatia.ccs.core.Client;

/**
 * The Contact Center SDK client is used for handling the connection to the Contact Center Connect Server and acts as a
 * manager for the current SDK session.
 */
public interface ClientI
{
    /**
     * Log-on to the Contact Center Connect Server with the provided credentials.
     *
     * @param username Username of the agent
     * @param password Password for the agent
     * @param sessionListener callback for session level events and notifications.
     * @param clientListener callback for client level events and notifications.
     * @throws InvalidArgumentException the exception when an argument provided is invalid
     * @throws InvalidStateException the exception when no connection is established
     */
    void signin(String username, String password, SessionListenerI sessionListener, ClientListenerI clientListener)
        throws InvalidArgumentException, InvalidStateException;

    /**
     * Disconnect the current SDK session from the Contact Center Connect Server.
     */
    void disconnect();

    /**
     * Check whether the Client is currently connected to the Contact Center Connect Server.
     *
     * @return the current connection status
     */
    boolean isConnected();

    /**
     * Current Session attached to this Client.
     *
     * @return the session used
     */
    SessionI getSession();

    /**
     * Gets the current Contact Center Connect Server address the SDK is attempting to connect to.
     *
     * @return the address of the Contact Center Connect Server.
     */
    String getServer();

    /**
     * Sets the Contact Center Connect Server address for the SDK to attempt to connect to.
     *
     * @param value the hostname or IP address associated to the Contact Center Connect Server.
     */
    void setServer(String value);

    /**
     * Command and notification version between the client and Contact Center Connect Server.
     *
     * @return the version of the protocol the client is using
     */
    String getVersion();

    /**
     * Get the current internal state of the client.
     *
     * @return the current state of the client.
     */
    ClientState getState();

    /**
     * Whether or not to apply the Auto-Reconnect feature.
     *
     * @param mode True to enable Auto-Reconnect; False to disable.
     */
    void setAutoReconnect(boolean mode);

    /**
     * The current Auto-Reconnect feature mode.
     *
     * @return whether the Auto-Reconnect feature is enabled.
     */
    boolean getAutoReconnect();

    /**
     * Whether High-Availability is supported and enabled between this SDK and the Contact Center Connect Server.
     *
     * @return whether a high-availability connection is enabled between the client and Contact Center Connect Server.
     */
    boolean isHa();

    /**
     * Whether the connection to the Contact Center Connect Server is secure.
     *
     * @return whether this client connects securely to the Contact Center Connect Server.
     */
    boolean isSecure();

    /**
     * Unique identifier for this Contact Center SDK session.
     *
     * @return the unique id of this client
     */
    String getClientId();

    /**
     * Whether the SDK is connected to a High-Availability operational mode Contact Center Connect Server.
     *
     * @return whether the Contact Center Connect server is operating in High Availability operational mode.
     */
    boolean isHaOperational();

    /**
     * The address of the currently connected Contact Center Connect Server. Only applicable if the session is
     * establish.
     *
     * @return the current address of the Contact Center Connect Server that the client is connected to.
     */
    String getConnectedServer();

    /**
     * Static factory and entry point for getting a client. It passes all four arguments straight
     * to the core Client, so this interface does no checking of its own. Any validation or
     * defaulting of server, profile, applicationName and securityContext happens there. Unlike
     * signin, it declares no exceptions. The returned client is then driven through signin and the
     * other members above. Callers hold only the ClientI type, so a different implementation can
     * be returned without changing any caller.
     */
    static ClientI create(
        String server,
        Profile profile,
        String applicationName,
        SecurityContextI securityContext)
    {
        // Callers reach the core implementation only through this line. If the signature of core
        // Client.create changes, this call must be changed to match, or the api package stops
        // compiling.
        return Client.create(server, profile, applicationName, securityContext);
    }
}
