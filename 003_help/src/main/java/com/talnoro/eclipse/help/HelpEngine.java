/*
 * Contract for a help backend that can be started, shut down, and asked for help URLs by context
 * id.
 */
package com.talnoro.eclipse.help;

public interface HelpEngine {
    void start() throws Exception;

    void shutdown() throws Exception;

    String getHelpURLFrom(String contextId);
}
