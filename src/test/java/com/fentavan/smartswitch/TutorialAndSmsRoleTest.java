/*
 * Covers the tutorial pager and its exit to the home screen, ActivityManager.openNewActivity's
 * finish flag, and the manifest entries the default SMS role needs. Each test builds its own
 * TutorialActivity or queries the package manager for this app's package only.
 */
package com.fentavan.smartswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentavan.smartswitch.managers.ActivityManager;
import com.fentavan.smartswitch.views.activities.MainActivity;
import com.fentavan.smartswitch.views.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialAndSmsRoleTest {

    @Test
    public void tutorialHasElevenPagesAndTheLastOneLeadsHome() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager has 11 pages, and the first one shows help_1.
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.help_1), ((TextView) pager.findViewById(R.id.help)).getText().toString());
        // Jumping straight to index 10, the last page, without smooth scrolling skips the
        // animation; idle then runs the page-change callbacks that hide skip.
        pager.setCurrentItem(10, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.skip).getVisibility());
        // On the last page next starts MainActivity and finishes the tutorial.
        activity.findViewById(R.id.next).performClick();
        // ButterKnife re-enables clicks from the main looper; later tests click too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openNewActivityFinishesTheCallerOnlyWhenAsked() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // With false the caller keeps running; with true the same caller is finished.
        ActivityManager.getInstance().openNewActivity(activity, MainActivity.class, false);
        assertFalse(activity.isFinishing());
        ActivityManager.getInstance().openNewActivity(activity, MainActivity.class, true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultSmsAppComponentsResolve() {
        // Android lets an app be the default SMS app only if it declares an SMS_DELIVER receiver,
        // a WAP_PUSH_DELIVER receiver for MMS, a SENDTO activity for smsto and a
        // RESPOND_VIA_MESSAGE service, each checked here within this package.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertFalse(pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(pkg), 0).isEmpty());
        assertFalse(pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setDataAndType(null, "application/vnd.wap.mms-message").setPackage(pkg), 0).isEmpty());
        assertFalse(pm.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:123")).setPackage(pkg), 0).isEmpty());
        assertFalse(pm.queryIntentServices(new Intent(android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:123")).setPackage(pkg), 0).isEmpty());
    }
}
