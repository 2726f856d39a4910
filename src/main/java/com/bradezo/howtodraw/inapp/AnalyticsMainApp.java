/*
 * On app start, opens the private preferences file and fills two static lists with resource ids
 * found by probing the names p1, p2, and so on, among drawable resources for previews and raw
 * resources for images. The static getters hand these lists to other code, so settings, editor and
 * both lists stay null until onCreate has run.
 */
package com.bradezo.howtodraw.inapp;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class AnalyticsMainApp extends Application {
	public static final String PREFS_NAME = "HowToDrawPrefs";
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;

	/**
	 * Track some stuff here that gets passed around from activity to activity.  
	 */
	public static ArrayList<Integer> Imgid;
	public static ArrayList<Integer> Imgid_pr;

	@Override
	public void onCreate() {
		super.onCreate();
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();

		Imgid_pr = new ArrayList<Integer>();
		Imgid = new ArrayList<Integer>();

		loadResource("p", "drawable", Imgid_pr);
		loadResource("p", "raw", Imgid);
	}

	// Collects ids of resources named baseName1, baseName2, ... until one is missing
	private void loadResource(String baseName, String resourceType, ArrayList<Integer> resList) {
		int i = 1;
		while (true) {
			int resourceId = getResources().getIdentifier(baseName + i, resourceType, getPackageName());
			// getIdentifier returns 0 when no resource has that name. With p1, p2 and p4 present,
			// the scan stops at p3 and p4 is never added.
			if (resourceId == 0) {
				break;
			}
			resList.add(resourceId);
			i++;
		}
	}

	public static ArrayList<Integer> getImages() {
		return Imgid;
	}

	public static ArrayList<Integer> getImagesPreview() {
		return Imgid_pr;
	}
}
