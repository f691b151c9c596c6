package com.obvofen.free.antivirus.screen;

import com.obvofen.pro.antivirus.screen.PaddyScanProActivity;

/**
 * The free edition's scan screen: the pro screen and tasks; the scan tasks open
 * PaddyCompletedActivity for it when nothing is found.
 */
public class PaddyScanActivity extends PaddyScanProActivity {
}
