package com.bradezo.howtodraw.inapp.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GetScreenResolution {

	/**
	 * The metrics of the window manager's default display.
	 */
	public static DisplayMetrics GetDispMetrics(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
