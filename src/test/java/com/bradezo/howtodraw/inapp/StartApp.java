/*
 * Launches an activity through Host under Robolectric and prints what it shows: the app's own
 * visible views with their sizes, from a depth-first walk of the content view, the frame counts of
 * two button animations, the number of preview pictures, and whether the service's player is
 * playing.
 */
package com.bradezo.howtodraw.inapp;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone does (run it with: mvn -B test -Dtest=StartApp) and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Host {

	@Test
	public void start() throws Exception {
		Activity open = Host.launch().get();
		System.out.println("Started " + open.getClass().getName() + " with " + open.getApplication().getClass().getSimpleName());
		print(open.getWindow().getDecorView().findViewById(android.R.id.content));
		for (int id : new int[] { R.id.paper_button, R.id.dotted_button }) {
			AnimationDrawable gif = (AnimationDrawable) ((ImageButton) open.findViewById(id)).getDrawable();
			System.out.println(open.getResources().getResourceEntryName(id) + " GIF frames: " + gif.getNumberOfFrames());
		}
		System.out.println("Free pictures: " + AnalyticsMainApp.getImagesPreview().size());
		System.out.println("Music playing: " + Host.service.player.isPlaying());
	}

	private static void print(View view) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only views with ids in the app's own resource package (top byte 0x7f) are printed;
		// getId() > 0 excludes views without an id.
		if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
					+ view.getClass().getSimpleName() + "): " + view.getWidth() + " x " + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
