/*
 * Robolectric tests of the draw-on-screen screen: the red dashed guide of each step fitted to the
 * view, the long-press shift of the step button, strokes with undo, colour and clear, the tool bar
 * toggle, returning from the chooser, and the back-key dialog. Each test picks a picture through
 * Host.pick and then reads Main2's static state, including its private stroke history by
 * reflection.
 */
package com.bradezo.howtodraw.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.util.List;

import com.software.shell.fab.ActionButton;

@RunWith(RobolectricTestRunner.class)
public class DrawOnScreenTest extends Host {

	/** The guide of the current step: the last path the view draws, in red and dashed. */
	static RectF guide(AnimatedPathView2 view) {
		// The last path of a fresh draw is taken as the guide, so the test fails if the view draws
		// anything after it or if that path is not red and dashed.
		Canvas canvas = new Canvas();
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		int last = shadow.getPathPaintHistoryCount() - 1;
		assertEquals(Color.RED, shadow.getDrawnPathPaint(last).getColor());
		assertTrue(shadow.getDrawnPathPaint(last).getPathEffect() != null);
		RectF bounds = new RectF();
		shadow.getDrawnPath(last).computeBounds(bounds, true);
		return bounds;
	}

	static List<?> history() throws Exception {
		// HistoryAction is private and static, so it is read by reflection without an instance.
		Field field = AnimatedPathView2.class.getDeclaredField("HistoryAction");
		field.setAccessible(true);
		return (List<?>) field.get(null);
	}

	static void stroke(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up at 10-millisecond steps make one stroke: a start at 20,20 ends at
		// 100,50.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 80, y + 30, 0));
	}

	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling runs whatever the button's handler posts before the test goes on.
		Host.idle();
	}

	@Test
	public void pickedPictureGuidesStepByStep() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 1);
		AnimatedPathView2 view = Main2.puzzleView;
		assertEquals(0, Main2.Cnt);
		// p2's first step, the trunk (90..110 x 160..190 of 200 x 200), fitted into the view
		float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
		float top = (view.getHeight() - 200 * scale) / 2, left = (view.getWidth() - 200 * scale) / 2;
		RectF trunk = guide(view);
		assertEquals(left + 90 * scale, trunk.left, 0.5);
		assertEquals(left + 110 * scale, trunk.right, 0.5);
		assertEquals(top + 160 * scale, trunk.top, 0.5);
		assertEquals(top + 190 * scale, trunk.bottom, 0.5);

		View next = main2.findViewById(R.id.next), prev = main2.findViewById(R.id.prev);
		next.performClick();
		assertNotEquals(trunk, guide(view));
		for (int i = 0; i < 5; i++) next.performClick();
		// Picture p2 has four steps, so six Next taps stop at 3 and five Prev taps return to 0.
		assertEquals(3, Main2.Cnt);
		for (int i = 0; i < 5; i++) prev.performClick();
		assertEquals(0, Main2.Cnt);
		assertEquals(trunk, guide(view));
	}

	@Test
	public void longPressMovesStepButtonUpThenDown() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		ActionButton next = (ActionButton) main2.findViewById(R.id.next);
		float y = next.getY();
		next.performLongClick();
		// Advances the clock 1.1 seconds before the position is read and the next tap is made.
		Host.later();
		assertEquals(y - next.getSize(), next.getY(), 1);
		next.performClick();
		assertEquals("the click of a long press is no step", 0, Main2.Cnt);
		next.performLongClick();
		Host.later();
		assertEquals(y, next.getY(), 1);
	}

	@Test
	public void strokesUndoColourAndClear() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		View view = Main2.puzzleView;
		stroke(view, 20, 20);
		assertEquals(1, history().size());
		main2.findViewById(R.id.undo).performClick();
		assertEquals(0, history().size());

		main2.findViewById(R.id.choose_color).performClick();
		Host.idle();
		View satVal = ShadowAlertDialog.getLatestAlertDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long t = SystemClock.uptimeMillis();
		// Touching the top right corner of the saturation and brightness square picks a colour
		// other than black.
		satVal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, satVal.getWidth() - 1, 0, 0));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotEquals(Color.BLACK, Main2.DrawColor);
		stroke(view, 20, 20);
		stroke(view, 60, 90);
		// The second stroke, drawn after the new colour, is history entry 1 and carries that
		// colour.
		assertEquals(Main2.DrawColor, ((HistoryElem) history().get(1)).getPaint().getColor());

		main2.findViewById(R.id.clear).performClick();
		// Declining the clear keeps both strokes; accepting it empties the history.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, history().size());
		main2.findViewById(R.id.clear).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, history().size());
	}

	@Test
	public void menuButtonShowsAndHidesTools() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		View tools = main2.findViewById(R.id.horizontalScrollView);
		assertEquals(View.GONE, tools.getVisibility());
		main2.findViewById(R.id.main_menu).performClick();
		assertEquals(View.VISIBLE, tools.getVisibility());
		main2.findViewById(R.id.main_menu).performClick();
		assertEquals(View.GONE, tools.getVisibility());
	}

	@Test
	public void backFromChooserLoadsPictureAndClearsDrawing() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		stroke(Main2.puzzleView, 20, 20);
		Main2.Cnt = 2;
		main2.findViewById(R.id.images).performClick();
		ImageGridActivity chooser = Host.next(ImageGridActivity.class);
		GridView grid = Host.grid(chooser);
		assertEquals(AnalyticsMainApp.getImagesPreview().size(), grid.getAdapter().getCount());
		// The image loader decodes off the main thread, so the test waits up to two seconds for
		// cell 1 to get its drawable.
		for (int i = 0; i < 40 && ((ImageView) grid.getChildAt(1)).getDrawable() == null; i++) {
			Thread.sleep(50);
			Host.idle();
		}
		assertEquals("Universal Image Loader shows p2", 128, ((ImageView) grid.getChildAt(1)).getDrawable().getIntrinsicWidth());
		chooser.onBackPressed();
		assertTrue(chooser.isFinishing());
		assertEquals(0, Main2.Cnt);
		assertEquals(0, history().size());
		// Passes only if a red dashed guide is drawn, so going back still loaded a picture.
		guide(Main2.puzzleView);
	}

	@Test
	public void backAsksThenLeaves() throws Exception {
		Main2 main2 = Host.pick(R.id.dotted_button, Main2.class, 0);
		main2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(!main2.isFinishing());
		main2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main2.isFinishing());
		assertNull(Main2.puzzleView);

		// A new screen that never got a picture must ignore Next.
		Main2 again = Host.track(Robolectric.buildActivity(Main2.class).setup()).get();
		again.findViewById(R.id.next).performClick();
		assertEquals("no picture yet: no step", 0, Main2.Cnt);
	}
}
