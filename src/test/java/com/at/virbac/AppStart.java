package com.at.virbac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the API stand-in, starts the app from the manifest's
 * launcher, runs the steps given in -Dsteps ("tap:ID;type:ID=TEXT;touch:ID@X,Y;select:ID=ITEM;text:TEXT;back",
 * ids by name, X and Y as fractions of the view's width and height), and after each step prints what the
 * screen shows and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + Screen.backend().getUrl());
        Screen screen = Screen.launch();
        report(screen, 0, "start");
        String steps = System.getProperty("steps", "").trim();
        int n = 0;
        // Steps are split on ";", so no TEXT may contain one. An empty -Dsteps reports only the
        // start screen.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            // The limit of 2 keeps colons inside TEXT. Every step but back needs a colon.
            String[] parts = step.trim().split(":", 2);
            if (parts[0].equals("tap")) {
                screen.tap(parts[1]);
            } else if (parts[0].equals("type")) {
                // Only the first "=" splits, so TEXT may contain "=".
                String[] kv = parts[1].split("=", 2);
                screen.type(kv[0], kv[1]);
            } else if (parts[0].equals("touch")) {
                String[] at = parts[1].split("[@,]");
                screen.touch(at[0], Float.parseFloat(at[1]), Float.parseFloat(at[2]));
            } else if (parts[0].equals("select")) {
                String[] kv = parts[1].split("=", 2);
                screen.select(kv[0], kv[1]);
            } else if (parts[0].equals("text")) {
                screen.tapText(parts[1]);
            } else if (parts[0].equals("back")) {
                screen.back();
            }
            // Unknown step kinds do nothing but are still numbered and reported; screen-0.png is
            // the start screen.
            report(screen, ++n, step.trim());
        }
    }

    private static void report(Screen screen, int n, String step) throws Exception {
        Screen.loadImages(); // the images reach the screen before it is printed and saved
        String file = "target/screen-" + n + ".png";
        screen.screenshot(file);
        System.out.println("== " + step + " -> " + screen.activity.getClass().getSimpleName()
                + (screen.activity.isFinishing() ? ", finished" : "") + " (" + file + ")");
        for (String text : screen.texts()) {
            System.out.println("  " + text.replace("\n", " / "));
        }
    }
}
