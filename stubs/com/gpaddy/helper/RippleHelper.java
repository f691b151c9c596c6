// Stand-in for the maker's helper library: ripple set-up for LayoutRipple rows.
package com.gpaddy.helper;

import android.graphics.Color;

import com.gc.materialdesign.views.LayoutRipple;

public final class RippleHelper {
    private RippleHelper() {
    }

    /** Gives the row a ripple of colorHex (such as "#B3B3B3") at the given speed. */
    public static void setRipple(LayoutRipple layout, String colorHex, int speed) {
        layout.setRippleColor(Color.parseColor(colorHex));
        layout.setRippleSpeed(speed);
    }
}
