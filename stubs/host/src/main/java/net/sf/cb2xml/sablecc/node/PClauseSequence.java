/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

/** The clauses of an entry, as a list: a clause and the rest of the sequence. */
public abstract class PClauseSequence extends Node {
}
