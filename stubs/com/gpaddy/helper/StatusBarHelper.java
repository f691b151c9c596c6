// Stand-in for the maker's helper library: status bar colouring.
package com.gpaddy.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Colours the strip view under the status bar and, from API 21, the window's status bar. */
    public static void setStatusBarColor(View statusBarView, int color, Activity activity) {
        statusBarView.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
