/*
 * A full-screen list of purchasable packages, one row per entry in Packages2Buy.SKUS. Each row
 * shows an owned image or a buy image, chosen by Open.mPackages. Tapping a row not yet owned
 * starts the billing purchase flow through Open.mHelper. The result comes back through
 * onActivityResult, which must forward it to the helper so mPurchaseFinishedListener runs and
 * refreshes the list. Lifecycle methods send the sound commands "p", "r", "on" and "off" through
 * Open.sendMessage, and isHomePress separates leaving by Home from leaving by Back.
 */
package com.bradezo.howtodraw.inapp;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradezo.howtodraw.inapp.billing_util.IabHelper;
import com.bradezo.howtodraw.inapp.billing_util.IabResult;
import com.bradezo.howtodraw.inapp.billing_util.Purchase;

public class BuyActivity extends ListActivity{
	/**
	 * Static, so it is shared by every instance; onResume sets it and a back press clears it.
	 */
	private static boolean isHomePress;
	/**
	 * Taps less than 1000 ms apart are ignored: a tap at 5000 ms followed by one at 5600 ms is
	 * dropped, while one at 6100 ms goes through.
	 */
	private long mLastClickTime = 0;
    String TAG = "PURCHASE:::" ;
	MyAdapter adapter;
    private Configuration PortraitConfig;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.d(TAG, "onActivityResult(" + requestCode + "," 
	      + resultCode + "," + data);
	
	    // Pass on the activity result to the helper for handling
	    if (!Open.mHelper.handleActivityResult(requestCode, 
		      resultCode, data)) {
		      // not handled, so handle it ourselves
		      super.onActivityResult(requestCode, resultCode, data);
		    }
	    else {
	    	Log.d(TAG, "onActivityResult handled by IABUtil.");	
	    }
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hands the superclass the configuration captured in onCreate, not newConfig.
        super.onConfigurationChanged(PortraitConfig);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PortraitConfig = this.getResources().getConfiguration();
		setContentView(R.layout.sample_main);
		
		ListView listview = (ListView) findViewById(android.R.id.list);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
			    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
			        return;
			    }
			    mLastClickTime = SystemClock.elapsedRealtime();
			    // Rows already owned do nothing on tap.
			    if (!Open.mPackages.get(pos)){
    		        // The SKU index matches the row position; request code 10001 is what the
    		        // helper later recognises in onActivityResult.
    		        Open.mHelper.launchPurchaseFlow(BuyActivity.this, Packages2Buy.SKUS[pos], 10001, 
    		                mPurchaseFinishedListener, 
                            "");
    				Open.BuyPosition = pos;
			    }
			}
		});
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
    = new IabHelper.OnIabPurchaseFinishedListener() {
		// Callback for when a purchase is finished
		public void onIabPurchaseFinished(IabResult result, Purchase purchase){
			Log.d(TAG, "Purchase finished: " 
					+ result 
					+ ", purchase: " 
					+ purchase
					);
			// No action is taken once the helper is gone or the purchase failed.
			if (Open.mHelper == null) return;
			if (result.isFailure()) {
				return;
			}
			
			Log.d(TAG, "Purchase successful.");	
			
			// notifyDataSetChanged makes getView reread Open.mPackages for every visible row.
			Open.isUpdateImages = true;
            adapter.notifyDataSetChanged();
			Log.d(TAG, "Purchase is premium upgrade. " +
				       "Congratulating user.");
	    }
	};
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Clearing the flag keeps a back exit from sending "off".
    	if(keyCode == KeyEvent.KEYCODE_BACK){
			isHomePress = false;
	    	finish();
		}
    return super.onKeyDown(keyCode, event);
	}
	
	private class MyAdapter extends BaseAdapter {
		
		public int getCount() { 
			return Packages2Buy.SKUS.length;
			}
		
		public String getItem(int position) {
			return Packages2Buy.SKUS[position];
			}
		
		public long getItemId(int position) {
			// The id comes from the SKU string's hashCode, so a given SKU always gets the same id.
			return (Packages2Buy.SKUS[position].hashCode());
			}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
			}
			// The image is set on both branches, so a recycled row never keeps the previous row's
			// image.
			if(Open.mPackages.get(position)) {
				((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(Packages2Buy.ResImages[position]);
			}
			else {
				((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(Packages2Buy.ResImagesBuy[position]);
			}
			return convertView;
			}		
	}
	

	@Override
    public void onPause (){
        super.onPause();
	    // Sent on every pause; per the service's handling, "p" only pauses once the screen is off.
	    Open.sendMessage("p");
    }

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	    // onUserLeaveHint fires when the user leaves, for example with Home; after a back press
	    // the flag is false, so "off" is not sent.
	    if (isHomePress) {
	    	Open.sendMessage("off");
	    }
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Open.sendMessage("on");	
	}
	
	@Override
    public void onResume() {
        super.onResume();
        isHomePress = true;
	    Open.sendMessage("r");
	}
}
