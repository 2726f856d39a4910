/*
 * Robolectric tests of buying the first picture set: with the store Open sets up itself nothing
 * unlocks, while a store that takes the payment unlocks the birds, saves a flag that a later Open
 * reads back, and adds the bird pictures once.
 */
package com.bradezo.howtodraw.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradezo.howtodraw.inapp.billing_util.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends Host {

	static int rowImage(BuyActivity buy, int row) {
		ListView list = buy.getListView();
		// Builds a fresh row view from the adapter and reads which drawable resource its image was
		// made from.
		ImageView image = (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_image);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Taps the first row (birds) and lets Open's timer run for two seconds. */
	static BuyActivity tapBirds(Activity open) throws Exception {
		// Moves the clock past the double-tap guard so the button takes this tap.
		Host.later();
		open.findViewById(R.id.more_picture).performClick();
		BuyActivity buy = Host.next(BuyActivity.class);
		assertEquals(Packages2Buy.SKUS.length, buy.getListView().getCount());
		assertEquals(R.drawable.birds_buy, rowImage(buy, 0));
		buy.getListView().performItemClick(null, 0, 0);
		// Forty rounds of 50 milliseconds give the two seconds, running posted work after each
		// sleep.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			Host.idle();
		}
		return buy;
	}

	static boolean savedFlag(Activity open) {
		return open.getPreferences(Activity.MODE_PRIVATE).getBoolean("birds_drawing", false);
	}

	@Test
	public void unpaidPurchaseUnlocksNothing() throws Exception {
		Activity open = Host.launch().get();
		BuyActivity buy = tapBirds(open);
		assertEquals(R.drawable.birds_buy, rowImage(buy, 0));
		// All of the first SKUS.length purchase flags stay false.
		assertEquals(Collections.nCopies(Packages2Buy.SKUS.length, false), Open.mPackages.subList(0, Packages2Buy.SKUS.length));
		assertFalse(savedFlag(open));
		assertFalse(AnalyticsMainApp.getImagesPreview().contains(R.drawable.bird1));
	}

	@Test
	public void paidPurchaseUnlocksBirdsAndNextStartReadsItBack() throws Exception {
		ActivityController<? extends Activity> controller = Host.launch();
		Open open = (Open) controller.get();
		// Open's own setup has answered; a store that takes the payment stands in its place.
		Open.mHelper.dispose();
		Open.mHelper = new PaidStore(open);
		Open.mHelper.startSetup(open.setupFinishedListener);
		BuyActivity buy = tapBirds(open);
		assertTrue(Open.mPackages.get(0));
		assertEquals(R.drawable.birds, rowImage(buy, 0));
		assertTrue(savedFlag(controller.get()));
		// A marker value: a tap that started a purchase would overwrite it.
		Open.BuyPosition = -1;
		Host.later();
		buy.getListView().performItemClick(null, 0, 0);
		assertEquals("an owned row starts no purchase", -1, Open.BuyPosition);
		// Pausing and resuming again must not add the bird pictures a second time.
		controller.pause().resume();
		Host.idle();
		assertEquals(1, Collections.frequency(AnalyticsMainApp.getImagesPreview(), R.drawable.bird1));
		assertEquals(1, Collections.frequency(AnalyticsMainApp.getImages(), R.raw.bird1));
		controller.pause().stop().destroy();

		// A new Open, started after the first was destroyed, must take the purchase from the saved
		// preferences.
		Host.track(Robolectric.buildActivity(Open.class).create());
		assertTrue("read from the saved flags", Open.mPackages.get(0));
	}
}
