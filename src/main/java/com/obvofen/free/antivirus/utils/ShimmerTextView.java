package com.obvofen.free.antivirus.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shimmering scan label of the pro home.
 */
public class ShimmerTextView extends com.romainpiel.shimmer.ShimmerTextView {
    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
