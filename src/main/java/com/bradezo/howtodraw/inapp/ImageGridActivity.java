/*
 * A full-screen activity that hosts ImageGridFragment and sends the same sound commands as
 * BuyActivity on pause, resume, restore and leave. When Open.RunningActivity is 2, a back press
 * first loads a random image into Main2 and clears its drawing.
 */
package com.bradezo.howtodraw.inapp;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.Random;

public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "ImageGridActivity";
    private static boolean isHomePress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After recreation the fragment manager restores the fragment under TAG, so checking the
        // tag stops a second copy being added.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
    	try{
            if(Open.RunningActivity == 2){
	    		// The index is drawn from 0 to the preview count minus one; an empty preview list
	    		// makes nextInt throw IllegalArgumentException, which this catch does not cover.
	    		Main2.LoadSvg(new Random().nextInt(AnalyticsMainApp.getImagesPreview().size()));
	            Main2.onPicChoosed();
            	Main2.puzzleView.ClearDraw();
	    	    Main2.puzzleView.invalidate();	
            }
            isHomePress = false;
            finish();
    	}
    	catch (NullPointerException e){
            e.printStackTrace();		
    	}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        isHomePress = true;
	    Open.sendMessage("r");
    }
	
	@Override
    protected void onPause() {
        super.onPause();
	    Open.sendMessage("p");
    }

    @Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// isHomePress is true from onResume until a back press, so "off" is only sent when the
		// user leaves some other way.
		if (isHomePress) {
	    	Open.sendMessage("off");
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Open.sendMessage("on");	
	}
}
