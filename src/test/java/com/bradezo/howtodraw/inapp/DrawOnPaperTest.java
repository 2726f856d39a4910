/*
 * Picks the first picture for the draw-on-paper screen and checks that Next and Prev walk its
 * steps and stop at both ends.
 */
package com.bradezo.howtodraw.inapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawOnPaperTest extends Host {

	static int stepsShown() {
		// A fresh canvas records only this draw, so the count of drawn paths equals Cnt + 1.
		Canvas canvas = new Canvas();
		Main.paperView.draw(canvas);
		return shadowOf(canvas).getPathPaintHistoryCount();
	}

	@Test
	public void pickShowsFirstStepAndNextPrevWalkTheSteps() throws Exception {
		Main main = Host.pick(R.id.paper_button, Main.class, 0);
		assertEquals(1, Open.RunningActivity);
		assertEquals(1, stepsShown());
		View next = main.findViewById(R.id.next), prev = main.findViewById(R.id.prev);
		next.performClick();
		assertEquals(2, stepsShown());
		// Five more taps from the second step stop at the fourth rather than going past.
		for (int i = 0; i < 5; i++) next.performClick();
		assertEquals("p1 has 4 steps", 4, stepsShown());
		prev.performClick();
		assertEquals(3, stepsShown());
		for (int i = 0; i < 5; i++) prev.performClick();
		assertEquals(1, stepsShown());
	}
}
