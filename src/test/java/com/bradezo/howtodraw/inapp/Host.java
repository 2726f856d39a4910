package com.bradezo.howtodraw.inapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that a phone does and Robolectric does not: music can be loaded, the music
 * service answers bindService and gets its start command, and the launcher activity is started.
 */
class Host {
	static BackgroundSoundService service;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers the music and the service's binder, then starts the launcher through its intent. */
	static ActivityController<? extends android.app.Activity> launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent bind = new Intent(app(), BackgroundSoundService.class);
		service = Robolectric.buildService(BackgroundSoundService.class, bind).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), BackgroundSoundService.class), service.onBind(bind));

		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends android.app.Activity> start = (Class<? extends android.app.Activity>) Class
				.forName(launcher.getComponent().getClassName());
		ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(start, launcher).setup();
		Intent started = shadowOf(app()).getNextStartedService();
		if (started != null) {
			service.onStartCommand(started, 0, 1);
		}
		idle();
		return controller;
	}
}
