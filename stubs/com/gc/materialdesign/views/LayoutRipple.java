// Stand-in for the Material Design UI library's LayoutRipple: the platform RippleDrawable draws the ripple.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A clickable row that ripples when touched (API 21+). */
public class LayoutRipple extends RelativeLayout {
    private int rippleColor;
    /** Kept as set; the platform ripple runs at its own pace. */
    private int rippleSpeed;

    public LayoutRipple(Context context) {
        super(context);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Wraps the current background in a ripple of this colour. */
    public void setRippleColor(int color) {
        rippleColor = color;
        // Below API 21 only the colour is stored and no ripple shows; the library's LayoutRipple
        // draws its own ripple on any level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        ColorStateList colors = ColorStateList.valueOf(color);
        if (getBackground() instanceof RippleDrawable)
            ((RippleDrawable) getBackground()).setColor(colors);
        else
            setBackground(new RippleDrawable(colors, getBackground(), new ColorDrawable(Color.WHITE)));
    }

    public void setRippleSpeed(int speed) {
        rippleSpeed = speed;
    }
}
