package com.fentavan.smartswitch.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.fentavan.smartswitch.SmartSwitchApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /***
     * Deletes the folder with everything in it
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteFolder(file);
                else file.delete();
            }
        }
        folder.delete();
    }

    /***
     * Size of the internal (data) partition, which holds the app's files folder
     */
    public static long getTotalInternalStorage() {
        return SmartSwitchApplication.getContext().getFilesDir().getTotalSpace();
    }

    public static long getAvailableInternalStorage() {
        return SmartSwitchApplication.getContext().getFilesDir().getUsableSpace();
    }

    /***
     * Size in the largest unit that keeps the value at 1 or more, e.g. 1536 gives "1.50 KB"
     */
    public static String bytes2String(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /***
     * Default backup file name, safe in a path
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
