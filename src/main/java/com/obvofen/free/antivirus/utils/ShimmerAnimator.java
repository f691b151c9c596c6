package com.obvofen.free.antivirus.utils;

import com.romainpiel.shimmer.Shimmer;

/**
 * Runs the shimmer sweep over a ShimmerTextView.
 */
public class ShimmerAnimator extends Shimmer {
}
