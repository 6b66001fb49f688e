/*
 * Runs the app's home screen and the Google Drive side of backup and restore. A navigation drawer
 * and home-screen buttons open the create-backup, restore-backup and feedback fragments on top of
 * the home content, and switch the toolbar between the drawer icon and an up arrow. Each time the
 * screen comes to the front, it refreshes an internal-storage usage bar. A fragment starts Drive
 * work through connectAndAuthenticateDriveApi, and the request then passes through a chain of
 * asynchronous callbacks: sign-in, clients, sync, root folder, then a starred app folder that is
 * found, untrashed or created. performDriveOperation then either uploads a local zip or opens the
 * Drive file picker. The picked file is downloaded to a fixed local path and handed to the restore
 * fragment. The action, backup name, Drive clients and folders live in fields because each
 * callback step reads what an earlier step stored.
 */
package com.fentavan.smartswitch.views.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.fentavan.smartswitch.R;
import com.fentavan.smartswitch.constants.AppConstants;
import com.fentavan.smartswitch.listeners.OnDriveOperationPerformedListener;
import com.fentavan.smartswitch.listeners.OnFragmentCloseListener;
import com.fentavan.smartswitch.managers.ActivityManager;
import com.fentavan.smartswitch.managers.AdsManager;
import com.fentavan.smartswitch.managers.ProgressDialogManager;
import com.fentavan.smartswitch.managers.SharedPreferencesManager;
import com.fentavan.smartswitch.utils.Utils;
import com.fentavan.smartswitch.views.fragments.CreateBackupFragment;
import com.fentavan.smartswitch.views.fragments.FeedbackFragment;
import com.fentavan.smartswitch.views.fragments.RestoreBackupFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Implements three callbacks: menu clicks from the navigation drawer, onFragmentClose from
 * fragments that close themselves, and the Drive requests that fragments make through
 * connectAndAuthenticateDriveApi and openDriveFileExplorer.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnFragmentCloseListener, OnDriveOperationPerformedListener {

    /**
     * ButterKnife fills these view fields in onCreate and releases them in onDestroy, so they are
     * only usable between those two calls.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    /**
     * The two native ad containers are filled once in onCreate, one through each AdsManager
     * loader.
     */
    @BindView(R.id.nativeAdContainerTop)
    LinearLayout nativeAdContainerTop;
    @BindView(R.id.nativeAdContainerBottom)
    FrameLayout nativeAdContainerBottom;
    /**
     * The bar and the two labels below it are rewritten by setStorageStats on every onResume.
     */
    @BindView(R.id.storageBar)
    RoundCornerProgressBar storageBar;
    @BindView(R.id.used_space)
    TextView usedSpace;
    @BindView(R.id.free_space)
    TextView freeSpace;
    /**
     * hideMenuItems switches this toggle between the drawer icon and an up arrow. While the up
     * arrow shows, the listener set in onCreate routes its clicks to onBackPressed.
     */
    private ActionBarDrawerToggle toggle;
    /**
     * Exit dialog, built once by prepareExitDialog and shown again on each back press that has
     * nothing else to close.
     */
    private AlertDialog alertDialog;
    private Unbinder unbinder;
    /**
     * The Drive operation to run once the app folder is known. connectAndAuthenticateDriveApi sets
     * it, and performDriveOperation consumes it and sets it back to DEFAULT.
     */
    private Action action = Action.DEFAULT;
    /**
     * Base name of the backup, without ".zip". It is matched against local files as name + ".zip"
     * and used unchanged as the Drive file title.
     */
    private String backupFileName;
    /**
     * Dialog for a Drive download. It is created on the first progress callback and set back to
     * null when the download is saved or fails, so each download gets a fresh dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * DEFAULT means no Drive operation is pending. BACKUP leads to an upload and RESTORE to the
     * file picker.
     */
    public enum Action {
        DEFAULT, BACKUP, RESTORE
    }

    /**
     * Both clients stay null until a sign-in succeeds. The Drive methods check for null before
     * using them.
     */
    private DriveClient driveClient;
    private DriveResourceClient resourceClient;
    /**
     * driveRootFolder is the parent used to query for and create the app folder. appFolderInDrive
     * is where uploads go and where the picker starts, and it keeps its value between Drive
     * requests.
     */
    private DriveFolder driveRootFolder;
    private DriveFolder appFolderInDrive;

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * setContentView must run before ButterKnife.bind, because binding looks the views up in the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        navigationView.setNavigationItemSelectedListener(this);

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // This listener only fires while the drawer indicator is disabled. That happens while a
        // fragment is open, so the up arrow closes that fragment as if Back were pressed.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        prepareExitDialog();

        AdsManager.getInstance().showFacebookNativeAd(nativeAdContainerTop, null);
        AdsManager.getInstance().loadNativeAppInstall(this, nativeAdContainerBottom);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each return to the screen clears leftover extraction files, may hand the default SMS role
     * back, and refreshes the storage numbers.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resetDefaults();
        setStorageStats();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where onCreate did not reach the bind call.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Back closes at most one thing per press, in this order: the open drawer, a visible feedback,
     * backup or restore fragment, and otherwise it shows the exit dialog. Fragments are found by
     * their class-name tags, which must match the tags used when they were added. They are added
     * without a back stack, so this method removes them itself and restores the app title and
     * drawer icon.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FeedbackFragment feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getName());
            CreateBackupFragment backupFragment = (CreateBackupFragment) getSupportFragmentManager().findFragmentByTag(CreateBackupFragment.class.getName());
            RestoreBackupFragment restoreFragment = (RestoreBackupFragment) getSupportFragmentManager().findFragmentByTag(RestoreBackupFragment.class.getName());
            if (feedbackFragment != null && feedbackFragment.isVisible()) {
                hideMenuItems(getString(R.string.app_name), false);
                getSupportFragmentManager().beginTransaction().remove(feedbackFragment).commit();
            } else if (backupFragment != null && backupFragment.isVisible()) {
                hideMenuItems(getString(R.string.app_name), false);
                getSupportFragmentManager().beginTransaction().remove(backupFragment).commit();
            } else if (restoreFragment != null && restoreFragment.isVisible()) {
                hideMenuItems(getString(R.string.app_name), false);
                getSupportFragmentManager().beginTransaction().remove(restoreFragment).commit();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.

        drawer.closeDrawer(GravityCompat.START);
        // The drawer is already closing when these run. Most items go through performTask codes: 0
        // backup, 1 restore, 2 feedback, 3 rating, 4 more apps, 5 privacy policy. Feedback and
        // rating are codes 2 and 3 even though rating comes first in this switch. The tutorial
        // opens directly, with no delay. An unknown id returns false, which leaves the item
        // unhandled.
        switch (item.getItemId()) {
            case R.id.nav_home:
                return true;
            case R.id.nav_backup:
                performTask(0);
                return true;
            case R.id.nav_restore:
                performTask(1);
                return true;
            case R.id.nav_tutorial:
                ActivityManager.getInstance().openNewActivity(this, TutorialActivity.class, false);
                return true;
            case R.id.nav_rate_us:
                performTask(3);
                return true;
            case R.id.nav_feedback:
                performTask(2);
                return true;
            case R.id.nav_more_apps:
                performTask(4);
                return true;
            case R.id.nav_privacy_policy:
                performTask(5);
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AUTHENTICATE_DRIVE_REQUEST_CODE comes from connectAndAuthenticateDriveApi and
        // DRIVE_FILE_SELECTION_REQUEST_CODE from openDriveFileExplorer.
        switch (requestCode) {
            case AppConstants.AUTHENTICATE_DRIVE_REQUEST_CODE:
                // Called after user is signed in.
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
                break;
            case AppConstants.DRIVE_FILE_SELECTION_REQUEST_CODE:
                // Called after the user picked a file in the Drive file picker.
                if (data != null) {
                    if (data.getExtras() != null) {
                        // When the picker returns no data, no extras or no "response_drive_id"
                        // extra, the result is ignored and nothing is downloaded.
                        if (data.hasExtra("response_drive_id")) {
                            DriveId driveId = (DriveId) data.getExtras().get("response_drive_id");
                            downloadSelectedFileFromDrive(driveId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only restores the app title and the drawer icon. Removing the fragment is left to the
     * caller.
     */
    @Override
    public void onFragmentClose() {
        hideMenuItems(getString(R.string.app_name), false);
    }

    /**
     * Makes sure the app folder exists on external storage and deletes any Unzipped folder left
     * over from an earlier restore.
     */
    private void resetDefaults() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + getString(R.string.app_name));
        if (!myDir.exists())
            myDir.mkdir();
        File unzippedFolder = new File(myDir.getAbsolutePath() + "/Unzipped/");
        if (unzippedFolder.exists())
            Utils.deleteFolder(unzippedFolder);

        // On KitKat and later, if this app is currently the default SMS app and a previous default
        // package was saved under DEFAULT_SMS_APP, the system is asked to switch back to that
        // package. The key is removed right after the request is sent, whatever the user chooses,
        // so the prompt is not repeated on the next resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
            if (getPackageName().equals(defaultSmsPackage) && SharedPreferencesManager.getInstance().contains(AppConstants.DEFAULT_SMS_APP)) {
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                        SharedPreferencesManager.getInstance().getString(AppConstants.DEFAULT_SMS_APP));
                startActivity(intent);
                SharedPreferencesManager.getInstance().removeKey(AppConstants.DEFAULT_SMS_APP);
            }
        }
    }

    private void setStorageStats() {
        long totalSpace = Utils.getTotalInternalStorage();
        long freeSpace = Utils.getAvailableInternalStorage();
        // Used space is derived as total minus free, because only those two values are read from
        // Utils.
        long usedSpace = totalSpace - freeSpace;
        this.usedSpace.setText(getString(R.string.used, Utils.bytes2String(usedSpace)));
        this.freeSpace.setText(getString(R.string.free, Utils.bytes2String(freeSpace)));
        // usedSpace is cast to float before dividing; long division would give 0 for anything
        // below 100%. Example: total 64 GB and free 16 GB give used 48 GB, so the bar is set to
        // 75.
        float percentageUsed = ((float) usedSpace / totalSpace) * 100;
        this.storageBar.setProgress(percentageUsed);
    }

    /**
     * Runs the chosen action 500 ms after posting, on the thread that created the Handler, which
     * is the UI thread here. A code outside 0 to 5 does nothing.
     */
    private void performTask(final int itemId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (itemId) {
                    case 0:
                        createBackup();
                        break;
                    case 1:
                        restoreBackup();
                        break;
                    case 2:
                        showFeedbackFragment();
                        break;
                    case 3:
                        showRatingDialog();
                        break;
                    case 4:
                        showMoreApps();
                        break;
                    case 5:
                        showPrivacyPolicy();
                        break;
                }
            }
        }, 500);
    }

    /**
     * Bound to two views. The fragment is added, not replaced, over the home content, and is
     * tagged with its class name so that onBackPressed and the upload success callback can find
     * it. The toolbar then switches to the up arrow with the backup title.
     */
    @OnClick({R.id.create_backup, R.id.create_backup_card})
    void createBackup() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, new CreateBackupFragment(), CreateBackupFragment.class.getName());
        ft.commit();

        hideMenuItems(getString(R.string.create_backup), true);
    }

    /**
     * Same pattern as createBackup. The class-name tag is what saveDownloadedFileInUnzippedFolder
     * uses to hand the downloaded file to this fragment.
     */
    @OnClick({R.id.restore_backup, R.id.restore_backup_card})
    void restoreBackup() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, new RestoreBackupFragment(), RestoreBackupFragment.class.getName());
        ft.commit();
        hideMenuItems(getString(R.string.restore_backup), true);
    }


    /**
     * Bound to two views. It only shows a short toast and makes no Drive call.
     */
    @OnClick({R.id.sync_drive, R.id.sync_drive_card})
    void syncGoogleDrive() {
        Toast.makeText(this, "Google Drive Synced", Toast.LENGTH_SHORT).show();
    }

    /**
     * getPackageInfo throws when the Play Store package is not installed. In that case the store
     * page opens through its https address instead of the market: scheme.
     */
    @OnClick({R.id.optimize_contacts, R.id.install_contacts})
    void optimizeContacts() {
        String url;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + "com.example.contactsmanager";
        } catch (Exception e) {
            // Market is not Installed. Open Browser instead
            url = "https://play.google.com/store/apps/details?id=" + "com.example.contactsmanager";
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(i);
    }

    /**
     * Same store-or-browser choice as optimizeContacts, for a different listing.
     */
    @OnClick({R.id.remove_duplicates, R.id.install_duplicates})
    void removeDuplicates() {
        String url;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + "com.example.duplicate.files.remover";
        } catch (Exception e) {
            // Market is not Installed. Open Browser instead
            url = "https://play.google.com/store/apps/details?id=" + "com.example.duplicate.files.remover";
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(i);
    }

    /**
     * When show is true, the toolbar gets the given title and an up arrow in place of the drawer
     * icon. When it is false, the drawer icon comes back. Nothing changes if there is no support
     * action bar.
     */
    private void hideMenuItems(String title, boolean show) {
        if (getSupportActionBar() != null) {
            if (show) {
                getSupportActionBar().setTitle(title);
                toggle.setDrawerIndicatorEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setTitle(title);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toggle.setDrawerIndicatorEnabled(true);
            }
        }
    }

    /**
     * Adds its own 500 ms delay. When it is reached through performTask, the fragment appears
     * about one second after the menu tap.
     */
    private void showFeedbackFragment() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMenuItems(getString(R.string.feedback), true);
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, feedbackFragment, FeedbackFragment.class.getName()).commit();
            }
        }, 500);
    }

    /**
     * Built once and reused. The banner ad is loaded only if the inflated layout contains an
     * AdView. Neutral opens the rating dialog, negative only dismisses, and positive finishes the
     * activity.
     */
    private void prepareExitDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AdView adView = dialog.findViewById(R.id.adView);
        if (adView != null)
            AdsManager.getInstance().showAdMobLargeBanner(adView);

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialog);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.rate_us), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showRatingDialog();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    /**
     * The buttons are styled after show(), because an AlertDialog's buttons are only available
     * once it has been shown. A null transformation method displays the labels as written instead
     * of in all caps.
     */
    private void showExitDialog() {
        if (alertDialog != null) {
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTransformationMethod(null);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTransformationMethod(null);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTransformationMethod(null);
        }
    }

    /**
     * The local alertDialog shadows the exit-dialog field. Each rating change is acted on at once
     * and then closes this dialog. A rating from 4 to 5 opens this app's store page. Anything
     * lower, for example 3.5, builds a second dialog from the same builder that offers the
     * feedback fragment.
     */
    private void showRatingDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null);
        AppCompatRatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setView(dialog);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.no_thanks),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTransformationMethod(null);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (ratingBar.getRating() >= 4 && ratingBar.getRating() <= 5) {
                    String url;
                    try {
                        PackageManager pm = getPackageManager();
                        pm.getPackageInfo("com.android.vending", 0);
                        url = "market://details?id=" + getPackageName();
                    } catch (Exception e) {
                        // Market is not Installed. Open Browser instead
                        url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(i);
                } else {
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(getString(R.string.uhoh));
                    alertDialog.setMessage(getString(R.string.how_can_we_improve));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.feedback),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    showFeedbackFragment();
                                }
                            });
                    // Uses the DialogTheme style for the window animations when the dialog has a
                    // window.
                    if (alertDialog.getWindow() != null)
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialog.show();
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTransformationMethod(null);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the package check used elsewhere, this method tries the market: URI and falls back to
     * the https page only when no activity can handle it.
     */
    private void showMoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Opens the privacy policy page in whatever app handles the web address.
     */
    private void showPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/PrivacyPolicy.htm"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
    }

    /**
     * Entry point for fragments. It stores the file name and action for the callback chain and
     * launches the sign-in screen. The flow continues in onActivityResult under
     * AUTHENTICATE_DRIVE_REQUEST_CODE, and each call shows the sign-in intent again.
     */
    @Override
    public void connectAndAuthenticateDriveApi(String fileName, Action action) {
        this.action = action;
        backupFileName = fileName;
        GoogleSignInClient signInClient = buildGoogleSignInClient();
        startActivityForResult(signInClient.getSignInIntent(), AppConstants.AUTHENTICATE_DRIVE_REQUEST_CODE);
    }

    /**
     * Default sign-in plus the Drive file scope, which covers files this app creates or the user
     * opens with it.
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_FILE)
                        .build();
        return GoogleSignIn.getClient(this, signInOptions);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. That path shows the
     * connection failure toast and the chain stops.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            getDriveAndDriveResourceClients(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            showFailedToConnectWithDrive();
        }
    }

    /**
     * Both clients are built from the same account. A sync is requested before the root folder is
     * read so that the later folder query works on current Drive data. A failed sync shows the
     * connection failure toast and the chain stops.
     */
    private void getDriveAndDriveResourceClients(GoogleSignInAccount signInAccount) {
        driveClient = Drive.getDriveClient(this, signInAccount);
        resourceClient = Drive.getDriveResourceClient(this, signInAccount);
        if (driveClient != null) {
            driveClient.requestSync()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "drive synced");
                            getDriveRootFolder();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showFailedToConnectWithDrive();
                            Log.d(TAG, "failed to sync drive: " + e.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Stores the root folder for the query and the folder creation that follow, then looks for the
     * app folder.
     */
    private void getDriveRootFolder() {
        if (resourceClient != null) {
            resourceClient.getRootFolder()
                    .addOnSuccessListener(new OnSuccessListener<DriveFolder>() {
                        @Override
                        public void onSuccess(DriveFolder driveFolder) {
                            driveRootFolder = driveFolder;
                            getAppFolderFromDrive();
                        }
                    });
        }
    }

    /**
     * Searches only the root's direct children for an item that matches all three filters: the
     * app-name title, the folder MIME type, and starred. An empty result creates the folder.
     * Otherwise each non-trashed match overwrites appFolderInDrive, and the first trashed match
     * starts an untrash and ends the loop. performDriveOperation runs right after the loop and
     * again when the untrash succeeds. For matches [A live, B trashed], it uploads or picks with A
     * and resets the action, so the call after B is untrashed finds DEFAULT and does nothing.
     */
    private void getAppFolderFromDrive() {
        if (resourceClient != null) {
            Filter appFolderNameTitle = Filters.eq(SearchableField.TITLE, getString(R.string.app_name));
            Filter appFolderMimeType = Filters.eq(SearchableField.MIME_TYPE, "application/vnd.google-apps.folder");
            Filter appFolderStarred = Filters.eq(SearchableField.STARRED, true);
            Query appFolderQuery = new Query.Builder().addFilter(Filters.and(appFolderNameTitle, appFolderMimeType, appFolderStarred)).build();
            resourceClient.queryChildren(driveRootFolder, appFolderQuery)
                    .addOnSuccessListener(new OnSuccessListener<MetadataBuffer>() {
                        @Override
                        public void onSuccess(MetadataBuffer metadataBuffer) {
                            if (metadataBuffer != null) {
                                if (metadataBuffer.getCount() != 0) {
                                    Log.d(TAG, "drive query matched count: " + metadataBuffer.getCount());
                                    for (int i = 0; i < metadataBuffer.getCount(); i++) {
                                        final Metadata metadata = metadataBuffer.get(i);
                                        if (metadata != null) {
                                            boolean isTrashed = metadata.isTrashed();
                                            Log.d(TAG, "is Trashed: " + isTrashed);
                                            if (isTrashed) {
                                                Log.d(TAG, "app folder exists, but it is in trash, un-trash it");
                                                DriveResource driveResource = metadata.getDriveId().asDriveResource();
                                                resourceClient.untrash(driveResource)
                                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {
                                                                Log.d(TAG, "app folder un-trashed successfully");
                                                                appFolderInDrive = metadata.getDriveId().asDriveFolder();
                                                                performDriveOperation();
                                                            }
                                                        })
                                                        .addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {
                                                                showFailedToConnectWithDrive();
                                                                Log.d(TAG, "failed to un-trash app folder");
                                                            }
                                                        });
                                                break;
                                            } else {
                                                if (metadata.getDriveId() != null)
                                                    appFolderInDrive = metadata.getDriveId().asDriveFolder();
                                            }
                                        }
                                    }
                                    performDriveOperation();
                                } else {
                                    Log.d(TAG, "app folder does not exists");
                                    createAppFolderOnDrive();
                                }
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showFailedToConnectWithDrive();
                            Log.d(TAG, "failed to get the query results");
                        }
                    });
        }
    }

    /**
     * Does nothing until a folder is known. Resetting action to DEFAULT means only the first call
     * after a request dispatches, and later callbacks in the same chain do nothing.
     */
    private void performDriveOperation() {
        if (appFolderInDrive != null) {
            if (action == Action.BACKUP)
                startUploadingBackupFileProcess();
            if (action == Action.RESTORE)
                openDriveFileExplorer();
            action = Action.DEFAULT;
        }
    }

    /**
     * Creates the folder with the same title, MIME type and starred flag that the query filters
     * on, so the next query finds it.
     */
    private void createAppFolderOnDrive() {
        if (resourceClient != null) {
            MetadataChangeSet metadata = new MetadataChangeSet.Builder()
                    .setTitle(getString(R.string.app_name))
                    .setMimeType("application/vnd.google-apps.folder")
                    .setStarred(true)
                    .build();

            resourceClient.createFolder(driveRootFolder, metadata)
                    .addOnSuccessListener(new OnSuccessListener<DriveFolder>() {
                        @Override
                        public void onSuccess(DriveFolder driveFolder) {
                            Log.d(TAG, "app folder created");
                            appFolderInDrive = driveFolder;
                            performDriveOperation();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showFailedToConnectWithDrive();
                            Log.d(TAG, "failed to create app folder");
                        }
                    });
        }
    }

    private void showFailedToConnectWithDrive() {
        Toast.makeText(this, getString(R.string.failed_connect_drive), Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the shared progress dialog before reporting the failure, so a pending upload does not
     * leave it on screen.
     */
    private void showFailedToUpload() {
        ProgressDialogManager.getInstance().hideProgressDialog();
        Toast.makeText(this, getString(R.string.failed_to_upload_file), Toast.LENGTH_LONG).show();
    }

    /**
     * Looks in the app folder on external storage for backupFileName + ".zip", ignoring case. For
     * example, "Backup_1" matches "backup_1.ZIP", and the first match is uploaded. If the name is
     * null or the folder is missing, nothing happens and no message is shown.
     */
    private void startUploadingBackupFileProcess() {
        if (backupFileName != null) {
            File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (dir.exists()) {
                File[] filesFound = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return (filename.toLowerCase().equalsIgnoreCase(backupFileName + ".zip"));
                    }
                });
                if (filesFound == null || filesFound.length == 0)
                    Toast.makeText(this, getString(R.string.file_not_found_to_upload), Toast.LENGTH_SHORT).show();
                else {
                    File fileToUpload = filesFound[0];
                    uploadBackupFile(fileToUpload);
                }
            }
        }
    }

    /**
     * Creates empty Drive contents, then in the continuation copies the whole local file into them
     * in one write. It creates the file in the app folder with the backup name as title and an
     * application/zip type. A failed createContents makes getResult throw, and a rethrown
     * IOException does the same, so both reach the failure listener.
     */
    private void uploadBackupFile(final File fileToUpload) {
        if (resourceClient != null && appFolderInDrive != null) {
            final Task<DriveContents> createContentsTask = resourceClient.createContents();
            Tasks.whenAll(createContentsTask)
                    .continueWithTask(new Continuation<Void, Task<DriveFile>>() {
                        @Override
                        public Task<DriveFile> then(@NonNull Task<Void> task) throws Exception {
                            DriveContents contents = createContentsTask.getResult();
                            OutputStream outputStream;
                            try {
                                outputStream = contents.getOutputStream();
                                FileInputStream inputStream = new FileInputStream(fileToUpload);
                                byte[] buf = new byte[inputStream.available()];
                                inputStream.read(buf);
                                inputStream.close();
                                outputStream.write(buf);

                                MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                                        .setTitle(backupFileName)
                                        .setMimeType("application/zip")
                                        .setLastViewedByMeDate(new Date()).build();

                                return resourceClient.createFile(appFolderInDrive, metadataChangeSet, contents);
                            } catch (IOException e) {
                                Log.d(TAG, "failed to create/upload backup file");
                                throw e;
                            }
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<DriveFile>() {
                        @Override
                        public void onSuccess(DriveFile driveFile) {
                            Log.d(TAG, "file created");
                            // The success view is shown only if the backup fragment is still
                            // visible. Otherwise the upload finishes silently.
                            CreateBackupFragment createBackupFragment = (CreateBackupFragment) getSupportFragmentManager()
                                    .findFragmentByTag(CreateBackupFragment.class.getName());
                            if (createBackupFragment != null && createBackupFragment.isVisible())
                                createBackupFragment.showBackupFileSuccessfullyUploadView();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d(TAG, "failed to create/upload backup file");
                            showFailedToUpload();
                        }
                    });
        } else {
            Log.d(TAG, "app folder not found");
            showFailedToUpload();
        }
    }

    /**
     * A progress dialog covers the wait for the picker's intent sender. After 2.5 seconds it is
     * hidden and the picker opens in the app folder. The result arrives in onActivityResult under
     * DRIVE_FILE_SELECTION_REQUEST_CODE. The method returns with only a log line when the client or the folder is
     * missing.
     */
    @Override
    public void openDriveFileExplorer() {
        if (driveClient == null)
            Log.d(TAG, "drive client is null");
        else if (appFolderInDrive == null)
            Log.d(TAG, "app folder not found");
        else {
            ProgressDialogManager.getInstance().showProgressDialog(this, getString(R.string.opening_drive), false);
            OpenFileActivityOptions openOptions =
                    new OpenFileActivityOptions.Builder()
                            .setActivityTitle(getString(R.string.select_file))
                            .setActivityStartFolder(appFolderInDrive.getDriveId())
                            .build();

            driveClient.newOpenFileActivityIntentSender(openOptions)
                    .addOnSuccessListener(new OnSuccessListener<IntentSender>() {
                        @Override
                        public void onSuccess(final IntentSender intentSender) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ProgressDialogManager.getInstance().hideProgressDialog();
                                        // No fill-in intent or flags are passed.
                                        startIntentSenderForResult(intentSender, AppConstants.DRIVE_FILE_SELECTION_REQUEST_CODE, null, 0, 0, 0);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.e(TAG, "intent sender exception: " + e.getLocalizedMessage());
                                    }
                                }
                            }, 2500);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // Hides the progress dialog opened above so it does not stay on screen
                        // when no picker appears.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d(TAG, "failed to startIntentSender for opening Drive default selection UI " + e.getLocalizedMessage());
                            ProgressDialogManager.getInstance().hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * Opens the picked file read-only. The first progress callback creates the progress dialog,
     * onContents saves the stream, and onError shows a toast and clears the dialog. Nothing
     * happens if the resource client is null.
     */
    private void downloadSelectedFileFromDrive(DriveId driveId) {
        Log.d(TAG, "getSelectedFileFromDrive: " + driveId.encodeToString());
        DriveFile selectedBackupFile = driveId.asDriveFile();
        if (selectedBackupFile != null && resourceClient != null) {
            resourceClient.openFile(selectedBackupFile, DriveFile.MODE_READ_ONLY, new OpenFileCallback() {
                @Override
                public void onProgress(long bytesDownloaded, long bytesExpected) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setTitle(R.string.please_wait);
                        progressDialog.setMessage(getString(R.string.processsing_backup_file));
                        progressDialog.show();
                    }
                    Log.d(TAG, "downloading file progress:" + bytesExpected + "/" + bytesDownloaded);
                }

                @Override
                public void onContents(@NonNull DriveContents driveContents) {
                    saveDownloadedFileInUnzippedFolder(driveContents.getInputStream());
                }

                @Override
                public void onError(@NonNull Exception e) {
                    Log.e(TAG, "failed to get/download the selected file from Drive");
                    Toast.makeText(MainActivity.this, getString(R.string.failed_to_process_backup_file), Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    progressDialog = null;
                }
            });
        }
    }

    /**
     * Every download goes to Download/BackupFile.zip inside the app folder and replaces the
     * previous one. The stream is copied in 8 KB chunks until read returns -1. The path is passed
     * for extraction only if the restore fragment is visible; otherwise the file just stays on
     * disk.
     */
    private void saveDownloadedFileInUnzippedFolder(InputStream downloadedBackupFile) {
        boolean error = false;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + getString(R.string.app_name));
        if (!myDir.exists())
            myDir.mkdir();
        File downloadFolder = new File(myDir.getAbsolutePath() + "/Download/");
        if (!downloadFolder.exists())
            downloadFolder.mkdir();
        File destinationFile = new File(downloadFolder, "BackupFile.zip");
        // The outer catch handles failure to open the output file, and the inner catch handles
        // read or write failures during the copy. Either one sets error for the toast below.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = downloadedBackupFile.read(buffer)) >= 0) {
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                RestoreBackupFragment restoreBackupFragment = (RestoreBackupFragment) getSupportFragmentManager()
                        .findFragmentByTag(RestoreBackupFragment.class.getName());
                if (restoreBackupFragment != null && restoreBackupFragment.isVisible())
                    restoreBackupFragment.extractContentFromBackupFileToRestore(destinationFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            error = true;
        }
        if (error)
            Toast.makeText(this, getString(R.string.failed_to_process_backup_file), Toast.LENGTH_LONG).show();
        // The dialog is dismissed and cleared whether or not the save succeeded, so the next
        // download creates a new one.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }
}
