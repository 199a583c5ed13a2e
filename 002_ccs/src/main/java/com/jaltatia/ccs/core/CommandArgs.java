package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.enums.Command;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *  This class supports the building of the string containing the URL arguments.
 */
public class CommandArgs
{
    /**
     * Shared by all instances; appendArg and appendArgValue log their failures here and carry on.
     */
    static Logger           log                      = Logger.getLogger(CommandArgs.class);
    /**
     * Left null by the single-argument constructor, so getCommand returns null for those
     * instances.
     */
    private String          command                  = null;
    private StringBuilder   commandArgs              = new StringBuilder();
    /**
     * Only the three-argument constructor can set this true.
     */
    private boolean         containsSensitiveContent = false;

    /**
     * Argument names that can be sent in URLs
     */
    public enum Argument
    {
        Application, Profile, SDK, Version, Build, Platform, Runtime, Language, ContactType, Title, FirstName, LastName, DestinationType, RequestID, Persistent
    };

    /**
     *  This for single argument commands
     *  @param command
     */
    CommandArgs(Command command)
    {
        // Don't set command field as we are going to hold it in commandArgs field
        this.appendCommand(command.toString(), null);
    }

    /**
     * This constructor is for creating messages with a hidden command text.
     * This constructor is to be used for commands that contain sensitive
     * content.
     *
     * @param command
     * @param commandValue
     * @param containsSensitiveContent
     */
    CommandArgs(Command command, String commandValue, boolean containsSensitiveContent)
    {
        // The flag is set before anything is appended, so it holds from the object's first use.
        this.containsSensitiveContent = containsSensitiveContent;
        this.command = command.toString();
        this.appendCommand(this.command, commandValue);
    }

    /**
     * Standard constructor for command messages
     */
    CommandArgs(Command command, String commandValue)
    {
        this.command = command.toString();
        this.appendCommand(this.command, commandValue);
    }

    /**
     *  appendArg will add followers to existing command like: &name=value
     *
     *  @param argumentName
     *  @param argumentValue
     *  @return this CommandArgs
     */
    public CommandArgs appendArg(Argument argumentName, String argumentValue)
    {
        // A null name or value leaves the string unchanged but still returns this, so a call chain
        // keeps going.
        if ((argumentName == null) || (argumentValue == null))
        {
            log.error("appendArg", "cannot append arg, name or value are null");
            return this;
        }
        // Adds "&Name=value". For example, Title with "a b" adds "&Title=a+b".
        this.append('&').append(argumentName.toString()).appendArgValue(argumentValue);
        return this;
    }

    public String getCommand()
    {
        return this.command;
    }

    /**
     *  Appends the passed command. This includes adding the initial ?command=commandValue
     *
     *  @param command
     *  @param commandValue
     */
    private void appendCommand(String command, String commandValue)
    {
        // Every instance starts with '?', followed by the command name and then "=value" only when
        // a value is given.
        this.append('?').append(command);
        if (commandValue != null)
        {
            this.appendArgValue(commandValue);
        }
    }

    /**
     *  appends the passed value to the command. This assumes the command has been created (e.g. a follower of the command)
     *
     *  @param argumentValue
     *  @return  this CommandArgs
     */
    private CommandArgs appendArgValue(String argumentValue)
    {
        // Only values that contain =, &, %, a space, /, a backslash, +, # or ? are URL-encoded. Any other
        // value is appended exactly as given.
        if ((argumentValue.contains("=")) || (argumentValue.contains("&")) || (argumentValue.contains("%")) ||
            (argumentValue.contains(" ")) || (argumentValue.contains("/")) || (argumentValue.contains("\\")) ||
            (argumentValue.contains("+")) || (argumentValue.contains("#")) || (argumentValue.contains("?")))
        {
            try
            {
                // URLEncoder writes a space as '+' and the other listed characters as %XX. If this
                // throws, the value is appended unencoded.
                argumentValue = URLEncoder.encode(argumentValue, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                log.error("appendArgValue", e);
            }
        }

        return this.append('=').append(argumentValue);
    }

    /**
     *  appends string to the command
     *
     *  @param s
     *  @return this CommandArgs
     */
    private CommandArgs append(String s)
    {
        this.commandArgs.append(s);
        return this;
    }

    /**
     *  appends character to the command
     *
     *  @param c
     *  @return this CommandArgs
     */
    private CommandArgs append(char c)
    {
        this.commandArgs.append(c);
        return this;
    }

    boolean containsSensitiveContent()
    {
        return this.containsSensitiveContent;
    }

    @Override
    public String toString()
    {
        return this.commandArgs.toString();
    }
}
