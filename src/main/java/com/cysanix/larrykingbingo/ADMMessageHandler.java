/*
 * Receives Amazon Device Messaging callbacks and turns each pushed message into a notification
 * that reopens the game. The activity calls Register at startup. ADM then calls onRegistered,
 * which hands the new ID to MiscManager to be saved and passed to native code. The nested Receiver
 * routes incoming ADM broadcasts to this handler, and onMessage builds the notification from the
 * message extras.
 */
package com.cysanix.larrykingbingo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

public class ADMMessageHandler extends ADMMessageHandlerBase {
	 
    public ADMMessageHandler( ) {
        super(ADMMessageHandler.class.getName());
    }
 
    public ADMMessageHandler(String className) {
        super(className);
    }
    
    // Registers this app instance with ADM if it has no registration ID yet
    public static void Register(Context ctx) {
        // Create an instance of the ADM class
        final ADM adm = new ADM(ctx);
 
        // If the device does not have a registration ID, then
        // start the registration process.
         final  String registrationId = adm.getRegistrationId();
         // A null ID means no registration has completed, so registration is started; an existing
         // ID is kept and nothing else is done here.
         if (registrationId == null) 
             adm.startRegister();
    }
    
    @Override
   protected void onRegistered(String  newRegistrationId) {
        Log.v("admonRegistered","admonRegistered reg id =" + newRegistrationId);
        // SetPushRegId writes through MiscManager's editor, which exists only after
        // MiscManager.GetInstance has run; the activity calls that in onCreate before Register.
        MiscManager.SetPushRegId(newRegistrationId);
    }
    
    @Override
    protected void onUnregistered(String registrationId) {
        Log.v("admonRegistered","onUnregistered reg id" + registrationId);
    }
    
    @Override
    protected void onRegistrationError(String errorId) {
        Log.v("admonRegistered","onRegistrationError reg id" + errorId);
        
    }
    
    @Override
    protected void onMessage(final  Intent intent) {    
    	Context context = getApplicationContext();
    	// The extras must carry "message" and a numeric "id"; a missing bundle or a non-numeric id
    	// throws before any notification is shown.
    	Bundle bundle = intent.getExtras(); 
		String message = bundle.getString("message");
		// The id becomes the notification id, so a second message with id 7 replaces the first
		// rather than adding another.
		int id = Integer.parseInt(bundle.getString("id"));
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(
				"com.cysanix.larrykingbingo.OPENGAME");
		// CLEAR_TOP with SINGLE_TOP brings an existing game activity forward instead of stacking a
		// new copy.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// set intent so it does not start a new activity

		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, notificationIntent,
				20);
		Resources res = context.getResources();
		android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setContentIntent(pendingNotificationIntent)
				.setSmallIcon(R.drawable.icon)
				.setLargeIcon(
						BitmapFactory.decodeResource(res,
								R.drawable.icon))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle("LarryKingBingo")
				.setContentText(message)
						.setSound(Uri.parse("android.resource://com.cysanix.larrykingbingo/" + R.raw.notification))
				.setDefaults(Notification.DEFAULT_VIBRATE);
		Notification n = builder.build();

		// Send the notification.
		mNotificationManager.notify(id, n);
    	}
               
    /**
     * Passing ADMMessageHandler.class makes the ADM receiver deliver its broadcasts to this
     * handler.
     */
    public static class Receiver extends ADMMessageReceiver {
             
        public Receiver() {
            super(ADMMessageHandler.class);
        }
    }
 

         
     }
