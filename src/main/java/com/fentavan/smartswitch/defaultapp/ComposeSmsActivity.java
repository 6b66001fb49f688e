package com.fentavan.smartswitch.defaultapp;

import android.app.Activity;

/**
 * Empty stub activity; it does nothing.
*/
public class ComposeSmsActivity extends Activity {
}
