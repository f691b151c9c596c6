/*
 * Finds the launcher activity's class name at run time, so it follows whatever the manifest
 * declares. It then prints the title and walks the decor view tree depth-first.
 */
package com.obvofen.free.antivirus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches the manifest's launcher activity under Robolectric, as a phone's
 * launcher would, and prints the text that the screen shows. Run alone: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN and LAUNCHER, and
        // the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, so the views are attached
        // before printing.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden text
        // never prints.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the text prints in the view tree's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
