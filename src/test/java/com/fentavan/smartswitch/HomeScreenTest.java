/*
 * Checks MainActivity's home screen: the title and storage figures, opening a fragment from a tile
 * and leaving it with back, and the drawer's tutorial, feedback and rating items. Each test builds
 * a fresh activity after registering the device providers. idle(millis) advances the main looper's
 * clock by a set span, long enough for the delayed dialog or fragment a test needs: 10 ms for
 * fragment changes, 600 ms for the rating dialog and 1100 ms for the feedback fragment.
 */
package com.fentavan.smartswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.widget.TextView;

import com.fentavan.smartswitch.utils.Utils;
import com.fentavan.smartswitch.views.activities.MainActivity;
import com.fentavan.smartswitch.views.activities.TutorialActivity;
import com.fentavan.smartswitch.views.fragments.CreateBackupFragment;
import com.fentavan.smartswitch.views.fragments.FeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity activity;

    @Before
    public void start() {
        DeviceProviders.register();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the text of a view on the home screen; it throws ClassCastException if the id is not a
     * TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs only the main-looper tasks that fall due within the given span of looper time; nothing
     * runs on other threads.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startsToHomeScreenWithStorageFigures() {
        assertEquals("Smart Switch", activity.getSupportActionBar().getTitle());
        // Formatting the figure with the same Utils call keeps the test free of any
        // device-specific size; it only requires the free space to be positive.
        long free = Utils.getAvailableInternalStorage();
        assertTrue(free > 0);
        assertEquals("Free: " + Utils.bytes2String(free), text(R.id.free_space));
        // Only the prefix is checked for the used figure.
        assertTrue(text(R.id.used_space).startsWith("Used: "));
    }

    @Test
    public void tileOpensBackupAndBackClosesItThenShowsExitDialog() {
        activity.findViewById(R.id.create_backup_card).performClick();
        idle(10);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CreateBackupFragment.class.getName()));
        assertEquals("Create Backup", activity.getSupportActionBar().getTitle());

        // The first back press pops the fragment and restores the home title.
        activity.onBackPressed();
        idle(10);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CreateBackupFragment.class.getName()));
        assertEquals("Smart Switch", activity.getSupportActionBar().getTitle());

        // A second back press at home shows a dialog instead of closing, and it is showing without
        // any idle.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerTutorialOpensTutorial() {
        // Choosing the tutorial starts TutorialActivity, and the home activity keeps running.
        activity.onNavigationItemSelected(navItem(R.id.nav_tutorial));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        activity.onNavigationItemSelected(navItem(R.id.nav_feedback));
        // The feedback fragment is looked up only after 1100 ms of looper time.
        idle(1100);
        FeedbackFragment feedback = (FeedbackFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedbackFragment.class.getName());
        // Submitting with the field left empty shows the refusal toast and starts nothing, so no
        // mail or other activity is launched.
        feedback.getView().findViewById(R.id.submit).performClick();
        assertEquals("Please provide a valid Feedback!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void highRatingOpensStorePage() {
        activity.onNavigationItemSelected(navItem(R.id.nav_rate_us));
        idle(600);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AppCompatRatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void lowRatingAsksForFeedback() {
        activity.onNavigationItemSelected(navItem(R.id.nav_rate_us));
        idle(600);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AppCompatRatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.how_can_we_improve),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Looks the item up in the drawer's NavigationView menu; it returns null for an id that menu
     * does not hold.
     */
    private android.view.MenuItem navItem(int id) {
        android.support.design.widget.NavigationView nav = activity.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(id);
    }
}
