/*
 * Tests Amazon Device Messaging on the Amazon store: registration at launch, no second
 * registration once an id exists, and turning an incoming message into a notification. ADM
 * delivers by broadcast to ADMMessageReceiver, which starts the handler service with an intent.
 * Robolectric records started services but does not run them, so runMessageHandler builds
 * ADMMessageHandler for each recorded intent.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADM;
import com.bradaza.cywjavalib.CYWUtil;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends GameTestBase {
	/** The host's part: starts the ADM message handler for each intent its receiver handed on. */
	private void runMessageHandler() throws Exception {
		settle();
		// Takes recorded service intents until none is left. Each one taken is removed, so a later
		// call sees only new ones.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			// ADMMessageHandlerBase.onStartCommand passes a registration intent to onRegistered
			// and any other intent to onMessage.
			Robolectric.buildService(ADMMessageHandler.class, started).create().startCommand(0, 1);
		}
		// A second settle runs whatever the handler queued.
		settle();
	}

	@Test
	public void onAmazonAdmRegistersOnceAndTheIdReachesTheGameWithoutTapjoy() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.AMAZON);
		runMessageHandler();

		// ADM keeps the id in its own preferences, so a new instance reads back the one the launch
		// registered.
		String id = new ADM(game).getRegistrationId();
		assertEquals(id, preferences("Preferences").getString("PushRegistrationID", null));
		assertTrue(nativeCalls().contains("nativeSaveRegistrationIDCallBack(" + id + ")"));
		// No Tapjoy instance exists on Amazon, so the id reached the game without going through
		// Tapjoy.
		assertNull(TapjoyConnect.getTapjoyConnectInstance());

		// An id is already stored, so this Register must start no further service.
		ADMMessageHandler.Register(game);
		settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void anAdmMessagePostsItsNotificationThatOpensTheGame() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.AMAZON);
		// ADMMessageReceiver handles this action. The id extra 7 becomes the notification id that
		// is looked up below.
		game.sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE").addCategory(game.getPackageName())
				.setPackage(game.getPackageName()).putExtra("message", "Your daily bonus is ready").putExtra("id", "7"));
		runMessageHandler();

		Notification notification = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Your daily bonus is ready", shadowOf(notification).getContentText());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.cysanix.larrykingbingo.OPENGAME", open.getAction());
		assertEquals(LarryKingBingo.class.getName(), game.getPackageManager().resolveActivity(open, 0).activityInfo.name);
	}
}
