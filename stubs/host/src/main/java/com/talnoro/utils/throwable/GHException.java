/*
 * Stand-in for the workbench's own class (the host program is not rebuilt): only the members
 * that the plug-in and the help library call.
 */
package com.talnoro.utils.throwable;

public class GHException extends Exception {

    public GHException(String message) {
        super(message);
    }

    public GHException(String message, Throwable cause) {
        super(message, cause);
    }
}
