package com.fentavan.smartswitch;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavan.smartswitch.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: Robolectric is the Android host. It builds MainActivity through
 * the manifest (SmartSwitchApplication first), registers the device stand-ins, brings the activity
 * to resumed and prints what the home screen shows.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Home.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Home {
        @Test
        public void show() {
            DeviceProviders.register();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            System.out.println(((TextView) activity.findViewById(R.id.used_space)).getText());
            System.out.println(((TextView) activity.findViewById(R.id.free_space)).getText());
            int[] tiles = {R.id.create_backup, R.id.restore_backup, R.id.sync_drive, R.id.optimize_contacts, R.id.remove_duplicates};
            for (int tile : tiles) {
                System.out.println("Tile: " + ((TextView) activity.findViewById(tile)).getText());
            }
        }
    }
}
