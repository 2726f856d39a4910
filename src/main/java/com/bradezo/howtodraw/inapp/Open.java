/*
 * Startup screen that restores which drawing packages are owned, confirms ownership through in-app
 * billing, and adds the resource ids of owned packages to the shared image lists in
 * AnalyticsMainApp. Ownership lives in the static list mPackages, which is indexed like
 * Packages2Buy.SKUS: preferences fill it first, then each inventory query overwrites it and saves
 * it again. A one-second timer polls isUpdateImages so other screens can ask for a fresh inventory
 * query. The screen also binds and starts a background sound service and sends it short text
 * commands as it pauses, resumes or loses the user, while three buttons open the other activities.
 */
package com.bradezo.howtodraw.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bradezo.howtodraw.inapp.billing_util.IabHelper;
import com.bradezo.howtodraw.inapp.billing_util.IabResult;
import com.bradezo.howtodraw.inapp.billing_util.Inventory;
import com.bradezo.howtodraw.inapp.billing_util.Purchase;
import com.bradezo.howtodraw.inapp.billing_util.SkuDetails;
import com.bradezo.howtodraw.inapp.util.GetScreenResolution;
import com.bradezo.howtodraw.inapp.util.GifAnimationDrawable;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.software.shell.fab.ActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Open extends Activity implements View.OnClickListener {
	
	private Timer myTimer;
		
	public static List<SkuDetails> SKU_Details;
	public static List<Boolean> mPackages;	
	
	static Activity activity;
	
	static Activity aOpen;
	
	public static boolean isUpdateImages = false;
		
	public static int BuyPosition;
	
	public static boolean IsInAppSupported;
	
	public static int RunningActivity;
	
	private ActionButton musicButton;
	private RelativeLayout relative;
	private GifAnimationDrawable draw_on_paper;
	private GifAnimationDrawable draw_on_screen;
	
	private ImageButton PaperButton;
	private ImageButton DottedButton;
	private View MorePictures;
	private ViewGroup.LayoutParams params;
	
	
	/**
	 * Runs on the UI thread through TimerMethod. The flag is cleared before the query, so each
	 * time it is set causes one request, and that request is only made once billing setup has
	 * finished; a null list or a helper busy with another async operation ends up in the catch
	 * blocks.
	 */
	private Runnable Timer_Tick = new Runnable() {
        public void run() {	        	
        	try
	        {     	
	        	//Check if we update imagelist from queryItems
	    	    if(isUpdateImages)
	    	    {
	    	    	isUpdateImages = false;	
	    	    	if (mHelper.isSetupDone()) {				
	    	    		
	    	    		// Query items
	    	    		mHelper.queryInventoryAsync(true, additionalSkuList,
	    	    				mQueryFinishedListener);
	    	    	}
	    	    }
	        }
	        catch(java.lang.IllegalStateException  e){
	        	e.printStackTrace();
	        }
	        catch(java.lang.NullPointerException  e){
	        	e.printStackTrace();
	        }
	    }     
	};
	
	/**
	 * Called from the timer thread once a second; runOnUiThread moves the check onto the UI
	 * thread, where the billing callbacks and views are handled.
	 */
	private void TimerMethod()
    {		
		runOnUiThread(Timer_Tick);
    }
    
    static boolean isBound = false;
    static Messenger myService;
    
    /**
     * myService is only non-null between connect and disconnect, and isBound tracks the same
     * window for sendMessage.
     */
    private ServiceConnection myConnection = new ServiceConnection(){
    // CALL WHEN CONNECTED SERVICE BACKGROUND
    public void onServiceConnected(ComponentName className, IBinder service) 
    {
       myService = new Messenger(service);
       isBound = true;
    }   
    // CALL WHEN DISCONNECTED SERVICE BACKGROUND
    public void onServiceDisconnected(ComponentName className){
           myService = null;
           isBound = false;
       }
    };

    /**
     * Sends text to the sound service under the bundle key "MyString", which the service has to
     * read; the texts used here are "on", "off", "p" and "r". Before the connection is made, or
     * after it drops, the message is dropped silently.
     */
    public static void sendMessage(String text)
    {
    if(!isBound) return;
                   Message msg = Message.obtain();
                   Bundle bundle = new Bundle();
                   bundle.putString("MyString", text);


        msg.setData(bundle);
        
        try 
        {
        	myService.send(msg);
        }
        catch (RemoteException e) 
        {
        	e.printStackTrace();
        }     
    }
    
	 IabHelper.OnIabSetupFinishedListener setupFinishedListener;	 	
	 List additionalSkuList;	 
	 
	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        Log.d("PURCHASE:::", "Purchase finished: " + result + ", purchase: " + purchase);

	        // if we were disposed of in the meantime, quit.
	        if (mHelper == null) return;

	        if (result.isFailure()) {
	            return;
	        }

	        Log.d("PURCHASE:::", "Purchase successful.");	        
	        	        
	        mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
	        Log.d("PURCHASE:::", "Purchase is premium upgrade. Congratulating user.");	       
	    }
	};

	// Listener that's called when we finish querying the items we own
	private IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
	    // For each SKU index i, add(i, ...) inserts rather than replaces, so earlier entries shift
	    // right. With 11 SKUs, mPackages starts at 11 defaults and holds 22 after one query, the
	    // fresh flags sitting at 0–10; every reader uses only indexes 0 to SKUS.length-1, so it
	    // sees the newest values. The log inside the loop always reads index 0.
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        try
	        {
		        // Have we been disposed of in the meantime? If so, quit.
		        if (mHelper == null) return;

		        // Is it a failure?
		        if (result.isFailure()) {		            
		            return;
		        }		        

		        for(int i=0; i < Packages2Buy.SKUS.length; i++)
				{
		        	SKU_Details.add(i, inventory.getSkuDetails(Packages2Buy.SKUS[i]));				
					Purchase mPremium = inventory.getPurchase(Packages2Buy.SKUS[i]);
					mPackages.add(i, mPremium != null);
					
					if (mPackages.get(0)) {	            
			        	Log.d("TEST:::", "Purchased successful.");			        	
					}
					else
					{            
						Log.d("TEST:::", "Not Purchased successful.");							 
					}
					
				}
		        
		        updateUsedImages();
		        
		        //Save data in preferences
		        saveData();
	        }
	        
	        catch(java.lang.NullPointerException  e){
	        	e.printStackTrace();
	        }
	    }
	};
	
	// Base64 public key for in-app billing, split across several classes.
	 String Part1 = "YOUR_BILLING_PUBLIC_KEY_PART1";         
     String Part4 = "YOUR_BILLING_PUBLIC_KEY_PART4";
	
	 
    SkuDetails detailsBird;
    SkuDetails detailsAnimal1;
    SkuDetails detailsAnimal2;
    SkuDetails detailsAnimal3;
    
    SkuDetails detailsPeople1;
    SkuDetails detailsPeople2;
    SkuDetails detailsHalloween1;
    
    public static boolean SoundIsOn;
    public Intent bMusic;
    
	private static boolean isHomePress;
	private static boolean isTablet;
	
	private static ViewGroup.LayoutParams adparams;	
	
    private Configuration PortraitConfig;
    
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{		
		// Passes on the configuration captured in onCreate instead of newConfig. PortraitConfig is
		// only assigned on the non-emulator path.
		super.onConfigurationChanged(PortraitConfig);
	}
    
    /**
     * Sets up the shared ImageLoader singleton: lower-priority worker threads, one cached size per
     * image in memory, MD5-named disk files, a 50 MiB disk cache, and last-in-first-out loading so
     * the newest requests are served first.
     */
    public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
    // Shows an alert message.
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    void complain(String message) {
        alert("Error: " + message);
    }
    
    /**
     * For every owned package index i, drawable resources named ResPrefix[i]1, 2, ... go into
     * Imgid_pr and raw resources with the same names go into Imgid. Example: owning index 1
     * ("animal1_") adds animal1_1, animal1_2 and so on.
     */
    public void updateUsedImages() {	
    	for(int i=0; i < Packages2Buy.SKUS.length; i++)
		{
    		// Only load resources of purchased packages
    		if(mPackages.get(i))
    		{	
    			loadResource(Packages2Buy.ResPrefix[i], "drawable", AnalyticsMainApp.Imgid_pr);
    			loadResource(Packages2Buy.ResPrefix[i], "raw", AnalyticsMainApp.Imgid);    			
    		}
		}    	
    }
    
    // Adds the ids of resources named prefix1, prefix2, ... until one is missing, each id once:
    // every inventory query calls this again for the owned packages.
    private void loadResource(String ResPrefix, String ResDir, ArrayList<Integer> StartImgid){
   	 // getIdentifier returns 0 for a missing name, which ends the loop, so numbering must run
   	 // without gaps from 1. With bird1, bird2 and bird4, only bird1 and bird2 are added.
   	 int i = 1;
   	 int resourceIdPr;
   	
   	 do {
   		 resourceIdPr = getResources().getIdentifier(ResPrefix + i,ResDir, getPackageName());
   	 	 
   		 if(resourceIdPr != 0)
   		 {
   			if (!StartImgid.contains(resourceIdPr)) StartImgid.add(resourceIdPr);
   			i++;
   		 }
   	  	 
   	 }while(resourceIdPr != 0);            
    }

    /**
     * Stores the first SKUS.length flags under their SKU strings; commit writes synchronously
     * before returning.
     */
    private void saveData() {		
		SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
		for(int i=0; i < Packages2Buy.SKUS.length; i++)
		{
			spe.putBoolean(Packages2Buy.SKUS[i], mPackages.get(i));			
		}		
		spe.commit();		
	}
	
	/**
	 * Uses set rather than add, so mPackages must already hold SKUS.length entries, as onCreate
	 * ensures. Missing keys read as false.
	 */
	private void loadData() {		
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		for(int i=0; i < Packages2Buy.SKUS.length; i++)
		{
			mPackages.set(i, sp.getBoolean(Packages2Buy.SKUS[i], false));
			if (mPackages.get(i)) {	        	
	        	Log.d("TEST", "mPackages"+i+" = true" );			    			        	
			}
			else
			{            
				Log.d("TEST", "mPackages"+i+" = false" );							 
			}
		}		
	}
	
	/**
	 * Time of the last accepted click, used in onClick to ignore clicks that follow within 1000
	 * ms.
	 */
	private long mLastClickTime = 0;
 	
	static final int RC_REQUEST = 10001;
	static IabHelper mHelper;	
	
	/**
	 * Queries only after setup and while no other async operation is running. Because onStart and
	 * onResume both call it, the second call is usually skipped while the first query is still
	 * running.
	 */
	private void queryPurchasedItems() {
		if (mHelper != null) {
			if ((mHelper.isSetupDone()) && (!mHelper.isAsyncInProgress())) {
				// Query items
				mHelper.queryInventoryAsync(mQueryFinishedListener);
			}
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {		
		
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);       
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);    	        
        
        System.gc();		
		
        // mPackages is filled with one false per SKU before loadData, since loadData only sets
        // existing entries.
        SKU_Details = new ArrayList<SkuDetails>();		
		mPackages = new ArrayList<Boolean>();		
		for(int i=0; i < Packages2Buy.SKUS.length; i++)
		{
			mPackages.add(false);			
		}
		// Skip in-app billing on emulators
        if(!Build.FINGERPRINT.contains("generic"))
		{
			Log.d("TEST", "Not Emulator" );
			
			loadData();
			
			initImageLoader(getApplicationContext());               
	        
	        PortraitConfig=getResources().getConfiguration();	        	        
	        
	        String base64EncodedPublicKey =  Part1  + Main.Part2 + Main2.Part3 + Part4 + Main.Part5  ; 
			
			mHelper = new IabHelper(this, base64EncodedPublicKey);

			setupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
		        public void onIabSetupFinished(IabResult result) {		           
		            if (!result.isSuccess()) {
		                Log.d("In-App Details", "Problem setting up In-app Billing: " + result);	                
		            }

		            // have we been disposed of in the meantime? If so, quit.
		            if (mHelper == null) return;

		            // IAB is fully set up. Now, let's get an inventory of stuff we own.
		            if (result.isSuccess()) {
		            	
		            	additionalSkuList = new ArrayList();
		            	Collections.addAll( additionalSkuList, Packages2Buy.SKUS);
		            	Log.d("TEST","Query inventory");
		            	mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
		        
		            }
		        }
		        
		    };

			mHelper.startSetup(setupFinishedListener);
			
			// Loads the saved flags again and adds their images right away, so owned packages show
			// before the async inventory query returns.
			loadData();
			updateUsedImages();			
	 		
			//TIMER
		    myTimer = new Timer();
		    // Delay 0, period 1000 ms; the task runs on the Timer's own thread until onDestroy
		    // cancels it.
		    myTimer.schedule(new TimerTask() 
		    {			
		        @Override
		        public void run() 
		        {
		            TimerMethod();	            
		        }

		    }, 0,1000);
		}
        
        // Sound preference defaults to on; onDestroy writes it back.
        SoundIsOn = AnalyticsMainApp.settings.getBoolean("SoundIsOn", true);
	    
	    bMusic = new Intent(this, BackgroundSoundService.class); 
	    
	    bMusic.setAction("com.bradezo.howtodraw.inapp.BackgroundSoundService");
	    // The service is both bound, to get the Messenger for sendMessage, and started, so it
	    // keeps running until onDestroy stops it.
	    bindService(bMusic, myConnection, BIND_AUTO_CREATE);   
	    startService(bMusic);
        
        setContentView(R.layout.open);
        
        relative = (RelativeLayout)findViewById(R.id.myLayout);
        
		PaperButton = (ImageButton) findViewById(R.id.paper_button);
	    PaperButton.setOnClickListener(this); 
	    
	    try 
	    {        
	    	draw_on_paper = new GifAnimationDrawable(getResources().openRawResource(R.raw.draw_on_paper));
	    	
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	    PaperButton.setImageDrawable(draw_on_paper);
	    draw_on_paper.setVisible(true, true);
	    draw_on_paper.setBounds(0,0,200,200);
	    draw_on_paper.start();  
				
		DottedButton = (ImageButton) findViewById(R.id.dotted_button);
		DottedButton.setOnClickListener(this);
		
		try 
	    {        
	    	draw_on_screen = new GifAnimationDrawable(getResources().openRawResource(R.raw.example1));
	    	
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		DottedButton.setImageDrawable(draw_on_screen);
		draw_on_screen.setVisible(true, true);
		draw_on_screen.setBounds(0,0,200,200);
		draw_on_screen.start();

		MorePictures = findViewById(R.id.more_picture);
		MorePictures.setOnClickListener(this);
			
		// Get layout params from ImageButton
		params = PaperButton.getLayoutParams();
		
		DisplayMetrics metrics = GetScreenResolution.GetDispMetrics(getWindowManager());
		
		// Each of the three views becomes a square half the screen width: 1080 px gives 270 with
		// integer division, so 540 px sides.
		int width = metrics.widthPixels / 4;
		
		params.width = width * 2;
		params.height = width * 2;
		
		params = MorePictures.getLayoutParams();
		params.width = width * 2;
		params.height = width * 2;
		
		params = DottedButton.getLayoutParams();
		params.width = width * 2;
		params.height = width * 2;
		
		isTablet = this.getResources().getBoolean(R.bool.isTablet);
        
        musicButton = (ActionButton) findViewById(R.id.music);        
        musicButton.setButtonColor(Color.argb(255, 42, 109, 132));
        
        if (SoundIsOn == true) musicButton.setImageResource(R.drawable.music_on);
        else musicButton.setImageResource(R.drawable.music_off);
        
        if (isTablet){
        	musicButton.setType(ActionButton.Type.BIG);
        	musicButton.setImageSize(50);
        } else {
        	musicButton.setType(ActionButton.Type.MINI);
        	musicButton.setImageSize(30);
        }
        // Toggles SoundIsOn, swaps the icon and tells the service "off" or "on"; the new value is
        // saved only in onDestroy.
        musicButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (SoundIsOn == true) {
					musicButton.setImageResource(R.drawable.music_off);
					SoundIsOn = false;	
					sendMessage("off");	
				} else {
					musicButton.setImageResource(R.drawable.music_on);
					SoundIsOn = true;	
					sendMessage("on");	
				}
			}
        	
        });
	}

	private void UnloadBitmaps()
	{
		// Drops the background drawable while paused; onResume sets texture2 again.
		relative.setBackgroundResource(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		queryPurchasedItems();
	}

	@Override
	public void onPause()
	{
		UnloadBitmaps();	   
		super.onPause();
		
		// "p" on pause and "r" on resume.
		sendMessage("p");
	}
	
	@Override
	public void onResume()
	{	 
		relative.setBackgroundResource(R.drawable.texture2);
		
		super.onResume();
		
		sendMessage("r");	
		// Stays true unless a button opens one of this app's screens; onUserLeaveHint then sends
		// "off" only when the user leaves some other way, such as the home key.
		isHomePress = true;
		
		queryPurchasedItems();
	}

	@Override
	public void onClick(View v) {
		
		// Clicks less than 1000 ms after the last accepted one are ignored, which prevents
		// starting the same activity twice.
		System.gc();
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
	        return;
	    }
	    mLastClickTime = SystemClock.elapsedRealtime();
		
		switch (v.getId()) {		
		
		case R.id.dotted_button:
			
			Intent intent = new Intent(Open.this, Main2.class);	
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Cleared before starting another of this app's screens, so onUserLeaveHint does not
			// turn the music off. The store link below leaves it set.
			isHomePress = false;
			startActivity(intent);
			
			break;
		
		case R.id.paper_button:
			
			Intent draw = new Intent(Open.this, Main.class);	
			draw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			isHomePress = false;
			startActivity(draw);
			
			break;
			
		case R.id.more_picture:
			
			Intent buy = new Intent(Open.this, BuyActivity.class);	
			buy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			isHomePress = false;
			startActivity(buy);
			
			break;
		
		case R.id.more_button:
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:\"bradezo\""));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			startActivity(i);
			
			break;
		}	
	}

	@Override
    public void onDestroy()
    {    	
    	// Saves the sound setting, then stops and unbinds the service before the shared lists are
    	// released.
    	AnalyticsMainApp.editor.putBoolean("SoundIsOn", SoundIsOn);
    	AnalyticsMainApp.editor.commit();
    	stopService(bMusic);
    	unbindService(myConnection);
    	super.onDestroy();
    	
    	// The lists are static, so clearing and nulling them also affects any other class that
    	// reads Open.SKU_Details or Open.mPackages.
    	if (SKU_Details != null)
		{
    		SKU_Details.clear();
    		SKU_Details = null;
		}
		
		if (mPackages != null)
		{
			mPackages.clear();
			mPackages = null;
		}
		
		if (additionalSkuList != null) 
		{
			additionalSkuList.clear();
			additionalSkuList = null;
		}
		
	    // Cancelling stops further ticks, so Timer_Tick is not posted after the helper has been
	    // disposed.
	    if(myTimer != null)
		{
			myTimer.cancel();
			myTimer=null;
		}
	    
	    mPurchaseFinishedListener = null;
	    mQueryFinishedListener = null;
	    
	    if(mHelper!= null)
		{
	    	// Setting the helper to null makes pending billing callbacks return early through
	    	// their null checks.
	    	mHelper.dispose();
			mHelper= null;
		}
	    
	    Timer_Tick = null;	    
	    setupFinishedListener = null;
    }

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Set in onResume and cleared by this screen's own navigation buttons, so music stops only
		// when the user leaves the app from here.
		if (isHomePress) {
			sendMessage("off");
		}
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Sends "on" after state is restored, whatever the value of SoundIsOn.
		sendMessage("on");
	}
	
	
	
}
