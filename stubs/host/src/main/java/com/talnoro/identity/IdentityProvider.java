/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.identity;

/** The identities a schema source may present when it fetches its location; none are used here. */
public interface IdentityProvider {
}
