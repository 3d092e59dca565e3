/*
 * Launches the app against a fresh server, waits for the progress bar to hide, prints the screen's
 * visible text, and checks that the first screen is DeclarationActivity showing the disclaimer.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: what Android opens from the launcher on a first run. Prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheDisclaimerFromTheServer() throws Exception {
        AppRun.freshServer();
        Activity screen = AppRun.launch();
        AppRun.waitFor(() -> !screen.findViewById(R.id.progress_bar).isShown());
        String text = AppRun.visibleText(screen);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + text);
        assertTrue(screen instanceof DeclarationActivity);
        // The screen text is the failure message, so a miss shows what was on screen.
        assertTrue(text, text.contains("where your child's school bus is"));
    }
}
