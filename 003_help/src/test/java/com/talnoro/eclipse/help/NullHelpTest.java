package com.talnoro.eclipse.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NullHelpTest {

    /** The null UI and engine do nothing; the engine's URL of a context is the id itself. */
    @Test
    public void nullHelpDoesNothingAndReturnsTheId() throws Exception {
        HelpEngine engine = new NullHelpEngine();
        engine.start();
        HelpUI ui = new NullHelpUI();
        ui.setHelpEngine(engine);
        ui.displayHelp();
        ui.displayContext("ctx");
        engine.shutdown();
        assertEquals("ctx", engine.getHelpURLFrom("ctx"));
        assertNull(engine.getHelpURLFrom(null));
    }
}
