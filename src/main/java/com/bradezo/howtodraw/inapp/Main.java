/*
 * Shows the chosen picture as black strokes on white, one more step per Next tap and one fewer per
 * Prev tap. On creation it marks itself in Open.RunningActivity and starts the picture chooser,
 * whose tap calls the static LoadSvg, so the view, the paths and the step count are static and
 * shared with that call. Lifecycle callbacks report to Open through short messages.
 */
package com.bradezo.howtodraw.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bradezo.howtodraw.inapp.SvgHelper.SvgPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw on paper: shows the chosen picture step by step, in solid lines, for copying on paper.
 */
public class Main extends Activity {

	// Pieces of the billing key, see Open.
	public static String Part2 = "YOUR_BILLING_PUBLIC_KEY_PART2";
	public static String Part5 = "YOUR_BILLING_PUBLIC_KEY_PART5";

	/**
	 * The last step shown: steps 0 to Cnt are drawn.
	 */
	public static int Cnt;

	static PaperView paperView;
	private static final SvgHelper mSvg = new SvgHelper(new Paint(Paint.ANTI_ALIAS_FLAG));
	/**
	 * Empty until a picture is loaded, so the view draws only white and Next does nothing.
	 */
	private static List<SvgPath> mPaths = new ArrayList<SvgPath>(0);
	private static boolean isHomePress;

	public static class PaperView extends View {
		private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public PaperView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mLinePaint.setColor(Color.BLACK);
			mLinePaint.setStyle(Paint.Style.STROKE);
			mLinePaint.setStrokeWidth(6);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			// Draws Cnt + 1 paths, so with Cnt at 2 it draws paths 0, 1 and 2; the size check
			// keeps a Cnt past the end from reading outside the list.
			for (int i = 0; i <= Cnt && i < mPaths.size(); i++) {
				canvas.drawPath(mPaths.get(i).path, mLinePaint);
			}
		}
	}

	/**
	 * Loads picture n of AnalyticsMainApp.Imgid, scaled to the view, and shows its first step.
	 */
	public static void LoadSvg(int n) {
		mSvg.load(paperView.getContext(), AnalyticsMainApp.Imgid.get(n));
		// Scales to the view's current size, so the view must already be laid out when this runs.
		mPaths = mSvg.getPathsForViewport(paperView.getWidth(), paperView.getHeight());
		Cnt = 0;
		paperView.invalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Open.RunningActivity = 1;
		setContentView(R.layout.main);
		paperView = (PaperView) findViewById(R.id.paper_view);

		mPaths = new ArrayList<SvgPath>(0);
		Intent intent = new Intent(this, ImageGridActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		isHomePress = false;
		startActivity(intent);
	}

	public void onNextClick(View v) {
		// Keeps Cnt at most size - 1: with four paths it stops at 3. On an empty list the bound is
		// -1, so nothing happens.
		if (Cnt < mPaths.size() - 1) {
			Cnt++;
			paperView.invalidate();
		}
	}

	public void onPrevClick(View v) {
		if (Cnt > 0) {
			Cnt--;
			paperView.invalidate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set only once the screen has resumed, so onUserLeaveHint sends off only after that.
		isHomePress = true;
		Open.sendMessage("r");
	}

	@Override
	public void onPause() {
		super.onPause();
		Open.sendMessage("p");
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (isHomePress) Open.sendMessage("off");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Open.sendMessage("on");
	}
}
