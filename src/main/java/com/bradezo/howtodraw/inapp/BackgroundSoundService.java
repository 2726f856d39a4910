/*
 * A service that plays a looping music track, driven by string commands sent to a Messenger that
 * clients get by binding. onCreate creates the player and registers a phone-call listener.
 * onStartCommand starts playback when Open.SoundIsOn is set. The message handler and the call
 * listener then pause or resume the player. onDestroy stops and releases the player and
 * unregisters the listener.
 */
package com.bradezo.howtodraw.inapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class BackgroundSoundService extends Service {
	MediaPlayer player;
    TelephonyManager mgr;
    PhoneStateListener phoneStateListener;

    /**
     * Uses isScreenOn below Lollipop and isInteractive from Lollipop on; both report whether the
     * device is awake for the user.
     */
    public boolean isScreenOn() {

        PowerManager powerManager = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);

        boolean screenOn = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            screenOn = powerManager.isScreenOn();
        } else {
            screenOn = powerManager.isInteractive();

        }
        return screenOn;
    }
	
    /**
     * Created in a field initializer with no Looper argument, so messages run on the thread that
     * builds the service.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
      	try{
      		Bundle bundle = msg.getData();
      		String command = bundle.getString("MyString");
      		// "p" pauses only once the screen is off. "r" resumes only with the screen on and
      		// Open.SoundIsOn set. "on" needs only Open.SoundIsOn, and "off" ignores both.
      		if ("p".equals(command)){
      			if (player.isPlaying()){
      				if(!isScreenOn()){
      					player.pause();
      				}
      			}
      		}
      		else if ("r".equals(command)){
      			if (!player.isPlaying()){
      				if(isScreenOn()){
      					if(Open.SoundIsOn){
	      				    player.start();
      					}
      				}
      			}
      		} 
      		else if ("on".equals(command)){
      			if (!player.isPlaying()){
      				if(Open.SoundIsOn){
				        player.start();
      				}
      			}
      		}  		
      		else if ("off".equals(command)){
      			if (player.isPlaying()){
					player.pause();
      			}
      		}   			
        	}
        	catch (IllegalStateException e) {
                e.printStackTrace();	
        	}

        }
    }

    final Messenger myMessenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return myMessenger.getBinder();
    }

    public void onCreate() {
        super.onCreate();
		player = MediaPlayer.create(this, R.raw.music);
		player.setLooping(true);
		player.setVolume(100,100);

        phoneStateListener = new PhoneStateListener(){
            public void onCallStateChanged(int state, String incomingNumber) {
                // A ringing call pauses playback unconditionally; returning to idle restarts it
                // whenever sound is enabled, even if it was paused before the call.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    player.pause();
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    if(!player.isPlaying()){
                        if(Open.SoundIsOn){
                            player.start();
                        }
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getSystemService can return null when no telephony service is available; the call
        // listener is then never registered.
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }	
    

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	  if(Open.SoundIsOn){
          player.start();
      }
      // START_STICKY lets the system recreate the service after killing it; the intent is unused,
      // so a null redelivery does no harm.
      return START_STICKY;
    }

    public void onDestroy() {
        player.stop();
        player.release();
        if (mgr != null) {
            // Unregistering stops call events from reaching the listener, which would otherwise
            // touch the released player.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
