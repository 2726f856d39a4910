/*
 * Robolectric tests of sharing a drawing: a PNG of the view's size is saved under HowToDraw on
 * external storage and offered through the app's content provider in a chooser, while an
 * unwritable folder or a denied permission writes nothing and shows the permission request
 * instead.
 */
package com.bradezo.howtodraw.inapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends Host {

	@After
	public void permissionAsAtStart() {
		// writeExternalAccepted is static, so it is set back to true after each test so that one
		// test's permission answer does not reach the next.
		Main2.writeExternalAccepted = true;
	}

	static File[] saved() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "HowToDraw").listFiles();
		// listFiles gives null when the folder is missing or is not a directory, counted here as
		// no files.
		return files == null ? new File[0] : files;
	}

	/** No chooser started, and the dialog that asks for the permission shows. */
	static void asksInsteadOfSharing(Main2 main2) {
		// Drains every started activity, so none of them may be a chooser.
		for (Intent started; (started = shadowOf(main2).getNextStartedActivity()) != null;) {
			assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
		}
		assertEquals(main2.getString(R.string.request_write_permission),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void shareSavesDrawingAndOffersItThroughProvider() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		DrawOnScreenTest.stroke(Main2.puzzleView, 20, 20);
		DrawOnScreenTest.stroke(Main2.puzzleView, 60, 90);
		main2.findViewById(R.id.share).performClick();

		File[] files = saved();
		assertEquals(1, files.length);
		// Exactly one file, named HowToDraw followed by digits, for example HowToDraw1234.png.
		assertTrue(files[0].getName().matches("HowToDraw\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(Main2.puzzleView.getWidth(), png.getWidth());
		assertEquals(Main2.puzzleView.getHeight(), png.getHeight());

		Intent chooser = shadowOf(main2).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.bradezo.howtodraw.inapp.provider", uri.getAuthority());
		// Reading through the content resolver must give back the saved file byte for byte.
		try (InputStream in = main2.getContentResolver().openInputStream(uri)) {
			assertArrayEquals(Files.readAllBytes(files[0].toPath()), in.readAllBytes());
		}
	}

	@Test
	public void unwritableFolderSharesNothingAndAsks() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		File folder = new File(Environment.getExternalStorageDirectory(), "HowToDraw");
		// A plain file in the folder's place means the folder cannot be made.
		assertTrue(folder.createNewFile());
		main2.findViewById(R.id.share).performClick();

		asksInsteadOfSharing(main2);
	}

	@Test
	public void afterDenialShareAsksAgainAndWritesNothing() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		String[] perms = { "android.permission.WRITE_EXTERNAL_STORAGE" };
		// By the time a picture is picked, the screen has asked for the write permission.
		assertArrayEquals(perms, shadowOf(main2).getLastRequestedPermission().requestedPermissions);
		// Denies that request, answering with its request code 200.
		main2.onRequestPermissionsResult(200, perms, new int[] { PackageManager.PERMISSION_DENIED });
		Object asked = shadowOf(main2).getLastRequestedPermission();
		main2.findViewById(R.id.share).performClick();

		assertEquals(0, saved().length);
		asksInsteadOfSharing(main2);
		DrawOnScreenTest.answer(DialogInterface.BUTTON_POSITIVE);
		// Accepting the dialog makes a new request with the same code.
		assertNotSame(asked, shadowOf(main2).getLastRequestedPermission());
		assertEquals(200, shadowOf(main2).getLastRequestedPermission().requestCode);
	}
}
