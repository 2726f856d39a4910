/*
 * Robolectric tests of the background music: the music button and its setting, the pause and
 * resume messages that depend on whether the screen is on, pausing for a ringing phone, and the
 * messages each screen sends from its lifecycle.
 */
package com.bradezo.howtodraw.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.software.shell.fab.ActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicTest extends Host {

	static boolean playing() {
		// Idles first so that messages already sent reach the service before the player is asked.
		Host.idle();
		return Host.service.player.isPlaying();
	}

	static void screenOn(boolean on) {
		// Sets whether the power manager reports the screen as on, which the pause and resume
		// messages consult.
		shadowOf((PowerManager) Host.app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
	}

	static int icon(Activity open) {
		return shadowOf(((ActionButton) open.findViewById(R.id.music)).getImage()).getCreatedFromResId();
	}

	@Test
	public void buttonTurnsMusicOffAndTheSettingOutlivesOpen() throws Exception {
		ActivityController<? extends Activity> controller = Host.launch();
		Activity open = controller.get();
		assertEquals(R.drawable.music_on, icon(open));
		open.findViewById(R.id.music).performClick();
		assertFalse(playing());
		assertEquals(R.drawable.music_off, icon(open));
		// After Open is destroyed and launched again, the music must still be off.
		controller.pause().stop().destroy();

		open = Host.launch().get();
		assertFalse(Open.SoundIsOn);
		assertFalse(playing());
		assertEquals(R.drawable.music_off, icon(open));
		open.findViewById(R.id.music).performClick();
		assertTrue(playing());
		assertEquals(R.drawable.music_on, icon(open));
	}

	@Test
	public void pauseFollowsTheScreenAndCallsPauseMusic() throws Exception {
		Host.launch();
		// With the screen on, p leaves the music playing; only with the screen off does it pause,
		// and r then resumes only once the screen is on again.
		Open.sendMessage("p");
		assertTrue("screen on: keeps playing", playing());
		screenOn(false);
		Open.sendMessage("p");
		assertFalse(playing());
		Open.sendMessage("r");
		assertFalse("screen off: stays paused", playing());
		screenOn(true);
		Open.sendMessage("r");
		assertTrue(playing());

		TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses the music and an idle line resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(playing());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(playing());
	}

	@Test
	public void everyScreenSendsItsMusicMessages() throws Exception {
		Host.launch();
		for (Class<? extends Activity> screen : new Class[] { Main.class, Main2.class, BuyActivity.class, ImageGridActivity.class }) {
			ActivityController<? extends Activity> controller = Host.track(Robolectric.buildActivity(screen).setup());
			screenOn(false);
			controller.pause();
			assertFalse(screen + " p", playing());
			screenOn(true);
			controller.resume();
			assertTrue(screen + " r", playing());
			// userLeaving follows a resume, so the screen sends off and the music stops.
			controller.userLeaving();
			assertFalse(screen + " off", playing());

			Open.SoundIsOn = false;
			// Restoring state sends on; with SoundIsOn false it must not start the music, and
			// SoundIsOn is set back for the next screen.
			Host.track(Robolectric.buildActivity(screen).create().start().restoreInstanceState(new Bundle()).postCreate(null).resume());
			assertFalse(screen + " on, sound off", playing());
			Open.SoundIsOn = true;
		}
	}
}
