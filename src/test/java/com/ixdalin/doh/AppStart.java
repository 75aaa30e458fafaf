/*
 * Runs the app once under Robolectric to show its first screen. A BackendServer is started on the
 * port of R.string.base_url. The package's launch intent names the launcher activity, which is
 * loaded by class name and set up. Then every shown TextView in its window is printed with its
 * text and any hint, and the server is stopped.
 */
package com.ixdalin.doh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the app: the backend stand-in, then the manifest's launcher activity under Robolectric,
 * and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    static void print(View view) {
        // isShown skips views that are hidden themselves or under a hidden parent; EditText and
        // Button also pass as TextView subclasses.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + " [" + text.getText() + "]"
                    + (text.getHint() != null ? " hint [" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the printout follows the layout's top-to-bottom
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
