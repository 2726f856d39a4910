package com.bradezo.howtodraw.inapp;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that a phone does and Robolectric does not: music can be loaded, the music
 * service answers bindService and gets its start command, and the launcher activity is started.
 * Each test class extends it, so that each test ends the screens it started.
 */
public class Host {
	static BackgroundSoundService service;

	/** The screens that the running test started, in the order it started them. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
		screens.add(controller);
		return controller;
	}

	/**
	 * Ends the screens that the test started, the last first, as a phone does when the app is
	 * closed (close() skips those already destroyed): Open's timer ticks until Open is destroyed.
	 */
	@After
	public void endScreens() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).close();
		}
		screens.clear();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A second later, so that the screens' double-tap guards take the next tap. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Starts the next activity that the app started, through its intent. */
	static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = track(Robolectric.buildActivity(screen, intent).setup()).get();
		idle();
		return activity;
	}

	static GridView grid(ImageGridActivity chooser) {
		return (GridView) chooser.getSupportFragmentManager().getFragments().get(0).getView();
	}

	/** From Open's start, taps the button that starts screen, then picks a picture in the chooser. */
	static <T extends Activity> T pick(int button, Class<T> screen, int picture) throws Exception {
		Activity open = launch().get();
		later();
		open.findViewById(button).performClick();
		T activity = next(screen);
		ImageGridActivity chooser = next(ImageGridActivity.class);
		grid(chooser).performItemClick(null, picture, picture);
		assertTrue(chooser.isFinishing());
		return activity;
	}

	/** Registers the music and the service's binder, then starts the launcher through its intent. */
	static ActivityController<? extends Activity> launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent bind = new Intent(app(), BackgroundSoundService.class);
		service = Robolectric.buildService(BackgroundSoundService.class, bind).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), BackgroundSoundService.class), service.onBind(bind));

		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> start = (Class<? extends Activity>) Class
				.forName(launcher.getComponent().getClassName());
		ActivityController<? extends Activity> controller = track(Robolectric.buildActivity(start, launcher).setup());
		Intent started = shadowOf(app()).getNextStartedService();
		if (started != null) {
			service.onStartCommand(started, 0, 1);
		}
		idle();
		return controller;
	}
}
