/*
 * Drives the Google Drive upload and restore flows of MainActivity under Robolectric. Setup builds
 * a local backup named drivebackup that holds one inbox SMS, then leaves the create-backup view
 * open in the backup field. Each test clicks through the screens and answers the sign-in and
 * picker activities by hand, calling idle between steps so that background work and the main
 * looper can finish. Drive files are plain files under a per-test temporary folder that Drive.root
 * reads from the drive.folder property.
 */
package com.fentavan.smartswitch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fentavan.smartswitch.views.activities.MainActivity;
import com.fentavan.smartswitch.views.fragments.CreateBackupFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.DriveId;
import com.fentavan.smartswitch.views.fragments.RestoreBackupFragment;
import android.database.Cursor;
import org.robolectric.shadows.ShadowTelephony;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * TemporaryFolder gives each test a fresh, empty drive root, so failedSignInSaysSo can assert
     * that nothing was written.
     */
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();
    private MainActivity activity;
    private View backup;

    @Before
    public void start() {
        // Must be set before any upload; Drive.root reads drive.folder on each call and otherwise
        // falls back to a drive folder under java.io.tmpdir.
        System.setProperty("drive.folder", drive.getRoot().getPath());
        DeviceProviders.register();
        // Another package holds the default SMS role, so the app is not the default; the restore
        // test expects the request to change it.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        // Granted up front so that creating the backup in setup does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This single SMS is the backup's only message, so the restore test expects exactly one
        // inbox row afterwards.
        ContentValues sms = new ContentValues();
        sms.put("address", "+1000");
        sms.put("body", "hello");
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // The order matters: open the fragment, start the backup, fill in the name dialog and
        // confirm, then skip, with idle after each click.
        activity.findViewById(R.id.create_backup_card).performClick();
        idle();
        backup = activity.getSupportFragmentManager().findFragmentByTag(CreateBackupFragment.class.getName()).getView();
        backup.findViewById(R.id.create_backup).performClick();
        idle();
        // The typed name becomes the local file Smart Switch/drivebackup.zip on external storage,
        // as the upload test reads it back.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.fileName)).setText("drivebackup");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        backup.findViewById(R.id.skip).performClick();
        idle();
    }

    /**
     * Answers the sign-in activity the app last started for result with RESULT_OK, a default
     * account and a success status under the extra keys the app reads. Call it only after
     * something has started that activity, or getNextStartedActivityForResult yields null and
     * .intent throws.
     */
    private Intent signIn() {
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent signedIn = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.createDefault())
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signedIn);
        idle();
        return signIn;
    }

    private void idle() {
        TestDevice.idle();
    }

    @Test
    public void uploadPutsTheZipInTheAppFolderOnDrive() throws Exception {
        // Upload starts sign-in first; the file is written only after signIn delivers the result.
        backup.findViewById(R.id.upload).performClick();
        signIn();

        File local = new File(Environment.getExternalStorageDirectory(), "Smart Switch/drivebackup.zip");
        // On the drive the backup sits under Smart Switch without the .zip extension, and its
        // bytes must match the local zip exactly.
        File uploaded = new File(drive.getRoot(), "Smart Switch/drivebackup");
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(uploaded.toPath()));
        assertEquals(View.VISIBLE, backup.findViewById(R.id.file_uploaded).getVisibility());
    }

    @Test
    public void failedSignInSaysSo() {
        backup.findViewById(R.id.upload).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data stands for a failed sign-in.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(activity.getString(R.string.failed_connect_drive), ShadowToast.getTextOfLatestToast());
        // An empty drive root shows that nothing was uploaded or even created, not even the Smart
        // Switch folder.
        assertTrue(drive.getRoot().list().length == 0);
    }

    @Test
    public void restoreFromDriveDownloadsThePickedBackupAndRestoresIt() throws Exception {
        // The backup is uploaded first, so the picker below can point at a real file on the drive.
        backup.findViewById(R.id.upload).performClick();
        signIn();
        // Clearing every SMS means the single inbox row counted at the end can only come from the
        // restore.
        activity.getContentResolver().delete(Uri.parse("content://sms"), null, null);
        activity.onBackPressed();
        idle();

        activity.findViewById(R.id.restore_backup_card).performClick();
        idle();
        View restore = activity.getSupportFragmentManager().findFragmentByTag(RestoreBackupFragment.class.getName()).getView();
        restore.findViewById(R.id.restore_from_drive).performClick();
        idle();
        // Restoring from Drive asks for its own sign-in, separate from the one used for the
        // upload.
        signIn();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(drive.getRoot(), "Smart Switch/drivebackup");
        // The picked DriveId carries the uploaded file's path under response_drive_id, the key the
        // picker's result uses.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("response_drive_id", new DriveId(picked.getPath())));
        idle();
        // The change-default request comes from a plain startActivity, and proceed is clicked
        // without answering it.
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.provider.Telephony.ACTION_CHANGE_DEFAULT", change.getAction());
        restore.findViewById(R.id.proceed).performClick();
        idle();
        Cursor inbox = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        assertEquals(1, inbox.getCount());
        inbox.close();
    }
}
