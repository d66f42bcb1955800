/*
 * Checks that SwayNotificationReceiver posts the Notification carried in an Intent under the id
 * given in the category extra, and under Constants.PUSH_DEFAULT_ID when that extra is missing.
 */
package com.veldavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwayNotificationReceiverTest {

    @Test
    public void postsTheNotificationUnderItsCategory() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = new Notification.Builder(app, "push").setContentTitle("first").build();
        Notification second = new Notification.Builder(app, "push").setContentTitle("second").build();

        new SwayNotificationReceiver().onReceive(app, new Intent()
                .putExtra(Constants.INTENT_PUSH_CATEGORY, 5)
                .putExtra(Constants.INTENT_PUSH_NOTIFICATION_OBJ, first));
        // This intent has no category extra, so the default id is expected.
        new SwayNotificationReceiver().onReceive(app, new Intent()
                .putExtra(Constants.INTENT_PUSH_NOTIFICATION_OBJ, second));

        assertEquals("first", shadowOf(manager).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", shadowOf(manager).getNotification(Constants.PUSH_DEFAULT_ID)
                .extras.getString(Notification.EXTRA_TITLE));
        // Two notifications means they got different ids; if PUSH_DEFAULT_ID were 5, the second
        // would replace the first and the size would be 1.
        assertEquals(2, shadowOf(manager).size());
    }
}
