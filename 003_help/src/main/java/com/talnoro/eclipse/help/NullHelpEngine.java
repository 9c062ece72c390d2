/*
 * Help engine that does no work: start and shutdown are empty.
 */
package com.talnoro.eclipse.help;

public class NullHelpEngine implements HelpEngine {

    @Override
    public void start() throws Exception {

    }

    @Override
    public void shutdown() throws Exception {

    }

    @Override
    public String getHelpURLFrom(String contextId) {
        // The context id is returned unchanged as the URL, so a null id yields null.
        return contextId;
    }
}
