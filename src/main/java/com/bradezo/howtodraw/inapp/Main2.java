/*
 * Runs a full-screen drawing screen that steps through the paths of a loaded SVG picture while the
 * user draws over them. LoadSvg parses the picture for an image index and sets Cnt to -1.
 * onPicChoosed then turns the parsed SVG into paths sized to the view and sets Cnt to 0, after
 * which the prev and next buttons move Cnt and redraw. The static puzzleView, Cnt, DrawColor and
 * mPaths are state shared with the view and with other classes. Sharing first writes the drawing
 * to a PNG and sends it only when that write succeeds, and lifecycle callbacks report "p", "r",
 * "on" and "off" to Open.
 */
package com.bradezo.howtodraw.inapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradezo.howtodraw.inapp.SvgHelper.SvgPath;
import com.bradezo.howtodraw.inapp.util.SingleMediaScanner;
import com.software.shell.fab.ActionButton;
import com.software.shell.fab.ActionButton.Type;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Main2 extends Activity {

	/**
	 * Full path of the last PNG that StoreByteImage started to write; onShareClick builds the
	 * content URI from it.
	 */
	private static String LastSavedFile;

	/**
	 * Colour used for drawing; onCreate resets it to black and the colour picker replaces it.
	 */
	public static int DrawColor;
	/**
	 * Step counter: -1 after LoadSvg until onPicChoosed adds the paths, then kept between 0 and
	 * mPaths.size() by onPrevClick and onNextClick.
	 */
	public static int Cnt;

	
	private Configuration PortraitConfig;
	private RelativeLayout rl;
	private HorizontalScrollView hsv;
	static AnimatedPathView2 puzzleView;
	public static String Part3="+0A6IGFh3XuJnAgb0BHg9oixC5kiz/8evb4t7P+RdFcX5cEfNVSMUzwt7OoN8kjfe+ZYpk7RsHSA1SVCp8VhuxpslLQJ8p";

	private Button mShowMenu;
	static ActionButton nextButton;
	private ActionButton prevButton;
	private Button chooseButton;
	private Button clearButton;
	private Button chooseColorButton;
	private Button undoButton;
	private Button shareButton;
	private myLongClickEventListener mPrevLongClickListen;
	private myLongClickEventListener mNextLongClickListen;
	private LayoutParams layoutParams1;


	/**
	 * Holds a single permission, which is always read as perms[0].
	 */
	static String[] perms = { "android.permission.WRITE_EXTERNAL_STORAGE" };
	
	/**
	 * onRequestPermissionsResult handles only this request code, 200.
	 */
	static int permsRequestCode = 200;
	public static boolean writeExternalAccepted=true;
	
	
	/**
	 * Set by a long press so that the click that follows the release is skipped once by
	 * onPrevClick or onNextClick.
	 */
	private boolean isLongClick = false;
	private boolean isShowActionBar = false;
	float ActionButtonImageSize=50;
	/**
	 * Time of the last long press that was handled; it is shared by both button listeners because
	 * it lives on the activity.
	 */
	private long mLastClickTime = 0;
	private static final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds the most recently loaded SVG between LoadSvg and onPicChoosed.
	 */
	private static final SvgHelper mSvg = new SvgHelper(mPaint);
	private static List<SvgPath> mPaths=new ArrayList<SvgPath>(0);
	
	/**
	 * Holds the bitmap that PrepareSavePicture builds and StoreByteImage compresses.
	 */
	private static Bitmap toFile;
	/**
	 * Set true by onResume and cleared before opening the image grid or quitting, so
	 * onUserLeaveHint sends "off" only when the screen is left some other way.
	 */
	private static boolean isHomePress;
	boolean isFinished=false;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(PortraitConfig);
	}

	
	/**
	 * Needs puzzleView to be set by onCreate, because its context is used to load the picture. The
	 * index n selects from AnalyticsMainApp.Imgid. Setting Cnt to -1 makes the next onPicChoosed
	 * call build the paths.
	 */
	public static void LoadSvg(int n)
	{
		mSvg.load(puzzleView.getContext(), AnalyticsMainApp.Imgid.get(n));
		Cnt=-1;
		puzzleView.clear();
	}
	

	/**
	 * All setup runs inside one try block, so a missing view ends the rest of setup with only a
	 * printed stack trace.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			PortraitConfig = getResources().getConfiguration();
			System.gc();
			DrawColor = Color.BLACK;
			Open.RunningActivity = 2;
			
			setContentView(R.layout.main2);
			rl = (RelativeLayout) findViewById(R.id.dress_view);
			hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
			// The tool bar stays hidden until onShowMenuClick shows it.
			hsv.setVisibility(View.GONE);
			puzzleView = (AnimatedPathView2) findViewById(R.id.animated_path);
			// Starts with an empty list, so next and prev have nothing to step through until a
			// picture is chosen.
			mPaths = new ArrayList<SvgPath>(0);

			
			mShowMenu = (Button) findViewById(R.id.main_menu);
			
			
			prevButton=(ActionButton)findViewById(R.id.prev);
	        prevButton.setButtonColor(Color.RED);
	        prevButton.setImageResource(R.drawable.prev);
	        prevButton.setType(Type.DEFAULT);
	        prevButton.setImageSize(ActionButtonImageSize);
	        
	        mPrevLongClickListen = new myLongClickEventListener();
	        prevButton.setOnLongClickListener(mPrevLongClickListen);
	        
	        nextButton=(ActionButton)findViewById(R.id.next);
	        nextButton.setButtonColor(Color.RED);
	        nextButton.setImageResource(R.drawable.next);
	        nextButton.setType(Type.DEFAULT);
	        nextButton.setImageSize(ActionButtonImageSize);
	        
	        mNextLongClickListen = new myLongClickEventListener();
	        nextButton.setOnLongClickListener(mNextLongClickListen);
	        

			chooseButton = (Button) findViewById(R.id.images);
			chooseButton.setBackgroundResource(R.drawable.images);

			clearButton = (Button) findViewById(R.id.clear);
			clearButton.setBackgroundResource(R.drawable.newj);

			chooseColorButton = (Button) findViewById(R.id.choose_color);
			chooseColorButton.setBackgroundResource(R.drawable.color);

			undoButton = (Button) findViewById(R.id.undo);
			undoButton.setBackgroundResource(R.drawable.undo);
			
			
			
			shareButton = (Button) findViewById(R.id.share);
			shareButton.setBackgroundResource(R.drawable.share);


			// These weight parameters are shared with onShowMenuClick, which sets the weight to
			// 0.5 or 0.
			layoutParams1 = new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

			
			ViewTreeObserver vto = puzzleView.getViewTreeObserver();
			if (vto != null) {
				// The listener removes itself on the first layout pass and does nothing else.
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						ViewTreeObserver obs = puzzleView.getViewTreeObserver();
						obs.removeGlobalOnLayoutListener(this);
					}
				});
			}
			// From API 23 on, write permission is requested if it is missing; the answer arrives
			// in onRequestPermissionsResult.
			if (usesRuntimePermissions())
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(perms[0])) {
                        requestPermissions(perms, permsRequestCode);
                    }
                }
            }
			
			// Opens the image grid at once, so the user picks a picture on start.
			Intent intent = new Intent(this, ImageGridActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			isHomePress = false;
			startActivity(intent);
		}
		catch (NullPointerException ex)
   		{
   			ex.printStackTrace();
   		}
	}


	/**
	 * Toggles the tool bar: the first call gives the drawing area weight 0.5 and shows the bar,
	 * and the next call sets the weight to 0 and hides it.
	 */
	public void onShowMenuClick(View v) {
		if (!isShowActionBar) {
			isShowActionBar = true;
			layoutParams1.weight = 0.5f;
			rl.setLayoutParams(layoutParams1);
			hsv.setVisibility(View.VISIBLE);
		} else {
			isShowActionBar = false;
			layoutParams1.weight = 0;
			rl.setLayoutParams(layoutParams1);
			hsv.setVisibility(View.GONE);
		}

	}

	/**
	 * Prev and next each get their own listener, so isUp is tracked per button: one long press
	 * moves the button up by its size and the next moves it back down.
	 */
	class myLongClickEventListener implements OnLongClickListener {

		private boolean isUp = true;

		@Override
		public boolean onLongClick(View v) {
			// A long press within 1000 ms of the last handled one, on either button, is ignored.
			// For example, a press at 5800 ms after one at 5000 ms gives 800 < 1000 and returns.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
			{
				return false;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			Main2.this.isLongClick = true;
			if (isUp)
			{
				ActionButton button=(ActionButton)v;
				button.moveUp(button.getSize());
				isUp = false;
			}
			else
			{
				ActionButton button=(ActionButton)v;
				button.moveDown(button.getSize());
				isUp = true;
			}
			// Returning false lets the click handler run as well, and isLongClick makes it skip
			// that click.
			return false;
		}
	}


	public void onPrevClick(View v) {
		if (!isLongClick)
		{
			// Steps back no lower than 0, so this does nothing while Cnt is 0 or -1.
			if (Cnt>0)
			{
				Cnt--;
				puzzleView.invalidate();
			}
		}
		else
			isLongClick = false;
	}

	public static void onPicChoosed() {

		// Adds paths only while Cnt is -1, so a repeated call after one load does not add the
		// paths twice. The paths are scaled to the view's current width and height, so the view
		// must already be laid out.
		if (Cnt==-1)
		{
			mPaths = mSvg.getPathsForViewport(puzzleView.getWidth(), puzzleView.getHeight());
			for (int i = 0; i < mPaths.size(); i++) {
				puzzleView.addPath(mPaths.get(i).path);
			}
			Cnt=0;
		}
	}

	public void onNextClick(View v) {
		if (!isLongClick) {
			
			// Cnt may reach mPaths.size(), one past the last index. With 3 paths, Cnt goes 0, 1,
			// 2, 3 and then stays at 3.
			if (Cnt<mPaths.size())
			{
				Cnt++;
				puzzleView.invalidate();
			}
		} else
			isLongClick = false;
	}

	public void onChooseImageClick(View v) {
		Intent intent = new Intent(v.getContext(), ImageGridActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Cleared so that leaving for the grid does not send "off".
		isHomePress = false;
		startActivity(intent);
	}

	public void onClearClick(View v) {
		// Asks for confirmation first; "no" closes the dialog without clearing anything.
		Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getString(R.string.erase_msg));
		dialog.setPositiveButton(getString(R.string.yes_msg),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						puzzleView.ClearDraw();
						puzzleView.invalidate();
					}
				});
		dialog.setNegativeButton(getString(R.string.no_msg),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.create().show();
	}

	public void onChooseColorClick(View v) {

		// The picker opens on the current DrawColor. OK stores the new colour and redraws, while
		// cancel keeps the old one.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(v.getContext(),
				DrawColor, new OnAmbilWarnaListener() {
					
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						DrawColor = color;
						puzzleView.invalidate();
					}
				});

		dialog.show();
	}

	public void onUndoClick(View v) {
		puzzleView.UnDo();
	}

	private static void PrepareSavePicture() {
		
		// Draws in layers at the view's measured size: a white fill first, so transparent areas
		// come out white in the PNG, then the view's bitmap, then the path still being drawn,
		// using the view's paint.
		toFile = Bitmap
				.createBitmap(puzzleView.measuredWidth, 
						puzzleView.measuredHeight, Bitmap.Config.ARGB_8888);
		Canvas cf = new Canvas(toFile);
		cf.drawColor(Color.WHITE);
		cf.drawBitmap(AnimatedPathView2.mBitmap, 0, 0, null);
		cf.drawPath(AnimatedPathView2.mDrawPath, puzzleView.mDrawPaint);
		
	}

	/**
	 * Returns true only when the whole picture was written to the file.
	 */
	private boolean StoreByteImage(String FileName, boolean IsShare) {

		FileOutputStream fos = null;
		// Files go into a HowToDraw folder on external storage. The result of mkdirs is not
		// checked, so a failure only appears when the stream is opened.
		File sddir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/HowToDraw");
		sddir.mkdirs();


		try {
			// The name is the prefix plus the current milliseconds, so "HowToDraw" with 123456
			// gives HowToDraw123456.png. LastSavedFile is set before the stream opens.
			String root = FileName + System.currentTimeMillis();
			LastSavedFile = sddir.toString() + "/" + root + ".png";
			try {
				fos = new FileOutputStream(sddir.toString() + "/" + root
						+ ".png");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}

			PrepareSavePicture();

			
			// A failed compress returns false, and the finally block still closes the stream.
			if (!toFile.compress(Bitmap.CompressFormat.PNG, 100, fos)) return false;

			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			fos.close();
			toFile.recycle();
			toFile = null;

			// Only a save that is not a share shows the toast and registers the file with the
			// media scanner.
			if (!IsShare) {

				Toast.makeText(getBaseContext(), getString(R.string.img_saved),
						Toast.LENGTH_SHORT).show();
				File file = new File(sddir.toString() + "/" + root + ".png");
    			new SingleMediaScanner(this, file);
			}
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void onShareClick(View v) {
		
		// writeExternalAccepted starts true and only becomes false when a permission request is
		// answered with a denial. A picture that could not be written is not shared.
		if (writeExternalAccepted && StoreByteImage("HowToDraw", true))
		{
			// The file is exposed through FileProvider and sent as image/png through a chooser
			// with an empty title.
			Uri contentUri = FileProvider.getUriForFile(this, "com.bradezo.howtodraw.inapp.provider", new File(LastSavedFile));
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/png");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(sharingIntent,
					""));
		}
		else
		{
			// This dialog appears both when permission was denied and when the write failed. Its
			// OK button asks again only if permission is still missing.
			Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getString(R.string.request_write_permission));
			dialog.setPositiveButton(getString(R.string.ok_msg),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (usesRuntimePermissions())
				            {
				                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				                    if (!hasPermission(perms[0])) {
				                        requestPermissions(perms, permsRequestCode);
				                    }
				                }
				            }
						}
					});
			
			dialog.create().show();
		}
			
	}

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
        // Callback for the result from requesting permissions
        switch(permsRequestCode){
	        case 200:
	            // An interrupted request delivers empty results
	        	if (grantResults.length > 0)
	        		writeExternalAccepted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
	
	            break;
        }
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String perm) {
        // True on versions without runtime permissions; otherwise the answer comes from
        // checkSelfPermission.
        return(!usesRuntimePermissions() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(perm)== PackageManager.PERMISSION_GRANTED));
    }
    
    private boolean usesRuntimePermissions(){
        // Runtime permissions apply above API 22, that is, from API 23 on.
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of closing the screen at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void MyFinish() {
		Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getString(R.string.exit_msg));
		dialog.setPositiveButton(getString(R.string.yes_msg),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isHomePress = false;
						quit();
						
					}
				});
		dialog.setNegativeButton(getString(R.string.no_msg),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.create().show();

	}

/**
 * After this, the static puzzleView and mPaths are null. onCreate sets puzzleView again and mPaths
 * to an empty list, and onPicChoosed fills mPaths.
 */
private void quit() {
		
		// The view is freed before the static reference is cleared.
		if (puzzleView!=null)
		{
			puzzleView.free();
			puzzleView=null;
		}
		undoButton = null;
		nextButton = null;
		prevButton = null;
		chooseButton = null;
		clearButton = null;
		chooseColorButton = null;
		undoButton = null;
		shareButton = null;
		if (mPaths!=null) mPaths.clear();
		mPaths=null;
		layoutParams1 = null;
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		
		super.onPause();
		Open.sendMessage("p");
	}


	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Sends "off" only when isHomePress is still true from onResume.
		if (isHomePress) Open.sendMessage("off");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		Open.sendMessage("on");
	}	

	@Override
	public void onResume() {
		super.onResume();
		
		// Set on every resume and cleared by the actions that open the image grid or quit.
		isHomePress = true;
		Open.sendMessage("r");
	}
	
}
