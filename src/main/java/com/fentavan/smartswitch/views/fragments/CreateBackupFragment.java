/*
 * Lets the user choose which of text messages, contacts, call logs and user-dictionary words to
 * back up, gathers them into one Backup object, writes it as pretty-printed JSON and zips it into
 * a folder named after the app at the root of external storage. A click on the create button
 * checks runtime permissions, disables categories whose queries return no rows, and asks for a
 * file name. startBackupProcess then walks a small state machine: each category step runs in an
 * AsyncTask (contacts and call logs first get their cursor from a LoaderManager loader), and each
 * task's onPostExecute calls startBackupProcess again to move on. Background threads reach the
 * shared progressDialog only through the main-looper handler. After success the user may delete
 * the originals, which for messages can mean becoming the default SMS app first, and may then
 * upload the zip through the host's drive listener or share it.
 */
package com.fentavan.smartswitch.views.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.provider.UserDictionary;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentavan.smartswitch.R;
import com.fentavan.smartswitch.constants.AppConstants;
import com.fentavan.smartswitch.helpers.ContactQuery;
import com.fentavan.smartswitch.listeners.OnDriveOperationPerformedListener;
import com.fentavan.smartswitch.listeners.OnFragmentCloseListener;
import com.fentavan.smartswitch.managers.AdsManager;
import com.fentavan.smartswitch.managers.ProgressDialogManager;
import com.fentavan.smartswitch.managers.SharedPreferencesManager;
import com.fentavan.smartswitch.managers.ZipManager;
import com.fentavan.smartswitch.models.Backup;
import com.fentavan.smartswitch.models.Contact;
import com.fentavan.smartswitch.models.ContactModel;
import com.fentavan.smartswitch.models.Sms;
import com.fentavan.smartswitch.utils.PhoneBookUtils;
import com.fentavan.smartswitch.utils.Utils;
import com.fentavan.smartswitch.views.activities.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements LoaderCallbacks so that one set of callbacks serves both the contacts loader and the
 * call-log loader, told apart by loader id; the checked-change callback is implemented but does
 * nothing.
 */
public class CreateBackupFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The four category checkboxes are read at every step of startBackupProcess to pick the next
     * category, and they are read again when deleting, so unchecking one after the backup changes
     * what deletion removes.
     */
    @BindView(R.id.callLogs)
    AppCompatCheckBox backupCallLogs;
    @BindView(R.id.contacts)
    AppCompatCheckBox backupContacts;
    @BindView(R.id.dictionary)
    AppCompatCheckBox backupDictionary;
    @BindView(R.id.messages)
    AppCompatCheckBox backupMessages;
    @BindView(R.id.content_deleted)
    TextView contentDeleted;
    @BindView(R.id.create_backup)
    AppCompatButton createBackup;
    @BindView(R.id.file_uploaded)
    TextView fileUploaded;
    @BindView(R.id.go_home)
    AppCompatButton home;
    @BindView(R.id.main_screen)
    RelativeLayout mainScreen;
    /**
     * Each "no content" label is shown by initBackupProcess when its category's query returns zero
     * rows, and at the same moment its checkbox is unchecked and disabled.
     */
    @BindView(R.id.tv_noCallLogs)
    TextView noCallLogs;
    @BindView(R.id.tv_noContacts)
    TextView noContacts;
    @BindView(R.id.tv_noDictionary)
    TextView noDictionary;
    @BindView(R.id.tv_noSms)
    TextView noMessages;
    @BindView(R.id.remove_original)
    AppCompatButton removeOriginal;
    @BindView(R.id.remove_original_consent)
    TextView removeOriginalConsent;
    @BindView(R.id.share)
    AppCompatButton share;
    @BindView(R.id.skip)
    AppCompatButton skip;
    /**
     * success_screen replaces main_screen once the zip is written; the animation listeners below
     * then swap its consent texts and buttons step by step.
     */
    @BindView(R.id.success_screen)
    RelativeLayout successScreen;
    @BindView(R.id.upload)
    AppCompatButton upload;
    @BindView(R.id.upload_consent)
    TextView uploadConsent;
    /**
     * A single Animation instance shared by several views; each method that starts it sets a new
     * listener on it, replacing the previous one, so only the most recently set listener runs when
     * it ends.
     */
    private Animation slideUp;
    /**
     * Filled category by category during a run and created fresh for each run;
     * removeOriginalContent and deleteAllContentFromPhone read its list sizes again later to
     * decide what to delete.
     */
    private Backup backup;
    /**
     * The category step most recently started; Start means no step has run yet or the last run has
     * finished.
     */
    private BackupProcess backupProcess = BackupProcess.Start;
    private Context context;
    /**
     * appName is the folder name under the external storage root; backupFileName is the base name
     * without an extension and is reused for the .json, the .zip, sharing and upload.
     */
    private String appName, backupFileName;
    /**
     * Shared by all backup tasks and replaced by a new instance in deleteAllContentFromPhone; the
     * handler always updates whichever instance the field holds when a message arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    private final String TAG = CreateBackupFragment.class.getSimpleName();
    /**
     * Both listeners are cast from the host in onAttach and stay null when the host does not
     * implement them; the places that use them check for null first.
     */
    private OnFragmentCloseListener fragmentCloseListener;
    private OnDriveOperationPerformedListener driveOperationListener;

    /**
     * A failed cast throws ClassCastException, which is caught and logged, so the fragment still
     * attaches and simply runs without that callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // loading interface object from context
        try {
            fragmentCloseListener = (OnFragmentCloseListener) context;
        } catch (Exception e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentCloseListener");
        }
        // loading interface object from context
        try {
            driveOperationListener = (OnDriveOperationPerformedListener) context;
        } catch (Exception e) {
            Log.e(TAG, context.toString() + " must implement OnDriveOperationPerformedListener");
        }
    }

    /**
     * The app name is read once here and used as the backup folder name both in
     * inputBackupFileName and in finalizeBackupProcess.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getString(R.string.app_name);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        // makes the root clickable so touches don't reach the views beneath this fragment
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        // Binding must happen before any bound field is touched below, because the checkbox and
        // text fields are null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);
        // Cached so that dialogs, toasts, queries and the background deletion methods can use it
        // without calling getContext again.
        context = getContext();
        backupMessages.setOnCheckedChangeListener(this);
        backupContacts.setOnCheckedChangeListener(this);
        backupCallLogs.setOnCheckedChangeListener(this);
        backupDictionary.setOnCheckedChangeListener(this);
        // Load animations from xml
        slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        // start animations
        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        // The same slideDown instance is started on all three texts.
        removeOriginalConsent.startAnimation(slideDown);
        contentDeleted.startAnimation(slideDown);
        fileUploaded.startAnimation(slideDown);
        createBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist only from Android 6.0 (M); on older versions they are
                // granted at install time, so the backup starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All five permissions must already be granted to proceed; if any one is
                    // missing, all five are requested together and the answer arrives in
                    // onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        initBackupProcess();
                    } else {
                        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The fragment's own requestPermissions is used so the result is delivered
                        // to this fragment's onRequestPermissionsResult.
                        requestPermissions(permissions, AppConstants.REQUEST_RUNTIME_PERMISSIONS);
                    }
                } else {
                    initBackupProcess();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Tears down in order: unbinds views, tells the host the fragment closed, drops
     * keep-screen-on, and destroys both loaders so they stop delivering cursors to this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        if (fragmentCloseListener != null)
            fragmentCloseListener.onFragmentClose();
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getLoaderManager().destroyLoader(AppConstants.ALL_CONTACT_QUERY_ID);
        getActivity().getLoaderManager().destroyLoader(AppConstants.ALL_CALL_LOGS_QUERY_ID);
    }

    /**
     * The backup starts only when every entry is granted; for example, results of [GRANTED,
     * DENIED, GRANTED, GRANTED, GRANTED] show the toast. An empty array, which Android gives when
     * the request is interrupted, also shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConstants.REQUEST_RUNTIME_PERMISSIONS) {
            Log.e("onRequestPermissions", String.valueOf(grantResults.length));
            if (grantResults.length > 0) {
                boolean allPermissionsGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        allPermissionsGranted = false;
                    }
                }
                if (!allPermissionsGranted) {
                    Toast.makeText(context, getString(R.string.grant_permission_to_create_backup), Toast.LENGTH_SHORT).show();

                } else {
                    // Permission Granted
                    initBackupProcess();
                }
            } else {
                Toast.makeText(context, getString(R.string.grant_permission_to_create_backup), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the outcome of the default-SMS-app request started in changeDefaultSmsApp. Either
     * way deletion runs, but when the change is refused the messages box is unchecked first, so
     * deleteAllContentFromPhone leaves messages in place and removes only the other checked
     * categories.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_PERMISSION_DEFAULT_SMS_APP) {
            if (resultCode == Activity.RESULT_OK) {
                deleteAllContentFromPhone();
            } else {
                backupMessages.setChecked(false);
                deleteAllContentFromPhone();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    /**
     * Keeps the screen on for the whole run and builds a progress dialog without showing it; the
     * handler shows it when the first step posts its title. The state is reset to Start and a new
     * Backup is created so that a second run does not keep lists from the first.
     */
    private void initializePreRequisiteAndStartBackupProcess() {
        if (getActivity() != null)
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        // With a maximum of 100, the progress values the steps post map directly to percent.
        progressDialog.setMax(100);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        backupProcess = BackupProcess.Start;
        backup = new Backup();
        startBackupProcess();
    }

    /*
     * Returns true when messages, contacts or dictionary have content or could not be queried.
     */
    private boolean checkIfThereIsContentInDevice() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor[] cursors = new Cursor[5];
        cursors[0] = contentResolver.query(Uri.parse("content://sms/sent"), null, null, null, null);
        cursors[1] = contentResolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);
        cursors[2] = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        cursors[3] = contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        String[] projection = new String[]{UserDictionary.Words.WORD, UserDictionary.Words.SHORTCUT, UserDictionary.Words.FREQUENCY};
        cursors[4] = contentResolver.query(UserDictionary.Words.CONTENT_URI, projection, null, null, null);
        // Each null test comes before its getCount call, so short-circuiting never calls getCount
        // on a null cursor.
        boolean hasContent = cursors[0] == null || cursors[0].getCount() != 0
                || cursors[1] == null || cursors[1].getCount() != 0
                || cursors[2] == null || cursors[2].getCount() != 0
                || cursors[4] == null || cursors[4].getCount() != 0;
        // Every cursor that was opened is closed here, the call-log one included.
        for (Cursor cursor : cursors) {
            if (cursor != null) cursor.close();
        }
        return hasContent;
    }

    /**
     * Runs in three phases: unchecks and disables categories whose queries return zero rows,
     * confirms there is something on the device, then asks for a file name. It returns silently
     * when READ_CALL_LOG is not granted.
     */
    private void initBackupProcess() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        final Cursor sentMessagesCursor = contentResolver.query(Uri.parse("content://sms/sent"), null, null, null, null);
        final Cursor inboxMessagesCursor = contentResolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);
        final Cursor contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final Cursor callLogsCursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        String[] projection = new String[]{UserDictionary.Words.WORD, UserDictionary.Words.SHORTCUT, UserDictionary.Words.FREQUENCY};
        final Cursor dictionaryCursor = contentResolver.query(UserDictionary.Words.CONTENT_URI, projection, null, null, null);
        // Messages are disabled only when both sent and inbox are empty; for example, 0 sent and 5
        // inbox leaves the box enabled. A null cursor leaves its checkbox untouched.
        if (sentMessagesCursor != null && sentMessagesCursor.getCount() == 0 && inboxMessagesCursor != null && inboxMessagesCursor.getCount() == 0) {
            backupMessages.setChecked(false);
            backupMessages.setEnabled(false);
            noMessages.setVisibility(View.VISIBLE);
        }
        if (contactsCursor != null && contactsCursor.getCount() == 0) {
            backupContacts.setChecked(false);
            backupContacts.setEnabled(false);
            noContacts.setVisibility(View.VISIBLE);
        }
        if (callLogsCursor != null && callLogsCursor.getCount() == 0) {
            backupCallLogs.setChecked(false);
            backupCallLogs.setEnabled(false);
            noCallLogs.setVisibility(View.VISIBLE);
        }
        if (dictionaryCursor != null && dictionaryCursor.getCount() == 0) {
            backupDictionary.setChecked(false);
            backupDictionary.setEnabled(false);
            noDictionary.setVisibility(View.VISIBLE);
        }

        // Each cursor is closed only if it was opened and is still open; any failure while closing
        // is logged and the flow goes on.
        try {
            if (sentMessagesCursor != null && !sentMessagesCursor.isClosed())
                sentMessagesCursor.close();
            if (inboxMessagesCursor != null && !inboxMessagesCursor.isClosed())
                inboxMessagesCursor.close();
            if (contactsCursor != null && !contactsCursor.isClosed())
                contactsCursor.close();
            if (callLogsCursor != null && !callLogsCursor.isClosed())
                callLogsCursor.close();
            if (dictionaryCursor != null && !dictionaryCursor.isClosed())
                dictionaryCursor.close();


        }catch (Exception e)
        {
            Log.e(TAG,"initBackupProcess closing cursors "+e.getLocalizedMessage());

        }

        // Stops here with a dialog, so the file-name prompt is never shown when nothing was found.
        if(!(checkIfThereIsContentInDevice())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.please_confirm);
            builder.setMessage(getString(R.string.no_content_found));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            return;
        }

        // Reads the boxes after the automatic unchecking above, so if every category was empty or
        // deselected, the user gets a toast and no file name is asked.
        if (!backupMessages.isChecked() && !backupContacts.isChecked() && !backupCallLogs.isChecked() && !backupDictionary.isChecked()) {
            Toast.makeText(context, getString(R.string.select_content_to_create_backup), Toast.LENGTH_SHORT).show();
        } else {
            inputBackupFileName();
        }
    }

    /**
     * Shows a name dialog prefilled with the current date and time. On OK it checks the name is
     * not blank, makes sure the app folder exists, and looks for a .zip with the same name; a
     * match shows an alert whose OK button reopens this dialog, while Cancel abandons the backup.
     */
    private void inputBackupFileName() {
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_backup_file_name, null, false);
            final EditText fileName = view.findViewById(R.id.fileName);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setTitle(R.string.please_confirm);
            fileName.setText(Utils.getCurrentDateTime());
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The field is set before validation, so it holds the typed text even when the
                    // name is then rejected.
                    backupFileName = fileName.getText().toString();
                    // Trimming is used only for the blank check; the stored name keeps its spaces,
                    // so " a " becomes the file " a .zip".
                    if (backupFileName.trim().length() > 0) {
                        String baseDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // The folder is <external storage root>/<appName>.
                        File appDirectory = new File(baseDirectory + "/" + appName);
                        if (!appDirectory.exists()) {
                            // mkdir creates only this last level, and its result is not checked.
                            appDirectory.mkdir();
                        }
                        File[] files = appDirectory.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                // Only .zip files are compared, so a leftover .json with the same
                                // name does not count as a duplicate.
                                return name.endsWith(".zip");
                            }
                        });
                        // When listFiles returns null, neither the duplicate alert nor the backup
                        // runs.
                        if (files != null && files.length >= 0) {
                            for (File file : files) {
                                // An exact, case-sensitive match on name plus ".zip"; for example,
                                // "a" matches "a.zip" but not "A.zip".
                                if (file.getName().equals(backupFileName + ".zip")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(R.string.alert);
                                    builder.setMessage(R.string.file_already_exists);
                                    builder.setNegativeButton(R.string.cancel, null);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            inputBackupFileName();
                                        }
                                    });
                                    builder.show();
                                    return;
                                }
                            }
                            // Reached only after no existing zip matched, so the backup starts at
                            // most once per OK press.
                            initializePreRequisiteAndStartBackupProcess();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.valid_file_name), Toast.LENGTH_LONG).show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Steps run in the fixed order SMS, CONTACTS, CALL_LOGS, USER_DICTIONARY. From the current
     * state it moves to the next later category that is checked, and when none is left it resets
     * to Start and finalizes. For example, with messages and dictionary checked: Start goes to
     * SMS, whose task ends by calling back here; the SMS branch skips the unchecked contacts and
     * call logs and goes to USER_DICTIONARY; that branch then finalizes.
     */
    private void startBackupProcess() {
        if (backupProcess == BackupProcess.Start) {
            if (backupMessages.isChecked()) {
                backupProcess = BackupProcess.SMS;
                backupMessages();
            } else if (backupContacts.isChecked()) {
                backupProcess = BackupProcess.CONTACTS;
                // The state is set before the loader starts so that the callback's later call back
                // into this method advances from CONTACTS. restartLoader discards any earlier
                // loader with this id, so a fresh query runs and its cursor arrives in
                // onLoadFinished.
                getActivity().getLoaderManager().restartLoader(AppConstants.ALL_CONTACT_QUERY_ID, null, this);
            } else if (backupCallLogs.isChecked()) {
                backupProcess = BackupProcess.CALL_LOGS;
                getActivity().getLoaderManager().restartLoader(AppConstants.ALL_CALL_LOGS_QUERY_ID, null, this);
            } else if (backupDictionary.isChecked()) {
                backupProcess = BackupProcess.USER_DICTIONARY;
                backupDictionary();
            } else {
                // With nothing checked, the run goes straight to writing a backup containing no
                // category lists.
                backupProcess = BackupProcess.Start;
                finalizeBackupProcess();
            }
        } else if (backupProcess == BackupProcess.SMS) {
            if (backupContacts.isChecked()) {
                backupProcess = BackupProcess.CONTACTS;
                getActivity().getLoaderManager().restartLoader(AppConstants.ALL_CONTACT_QUERY_ID, null, this);
            } else if (backupCallLogs.isChecked()) {
                backupProcess = BackupProcess.CALL_LOGS;
                getActivity().getLoaderManager().restartLoader(AppConstants.ALL_CALL_LOGS_QUERY_ID, null, this);
            } else if (backupDictionary.isChecked()) {
                backupProcess = BackupProcess.USER_DICTIONARY;
                backupDictionary();
            } else {
                backupProcess = BackupProcess.Start;
                finalizeBackupProcess();
            }
        } else if (backupProcess == BackupProcess.CONTACTS) {
            if (backupCallLogs.isChecked()) {
                backupProcess = BackupProcess.CALL_LOGS;
                getActivity().getLoaderManager().restartLoader(AppConstants.ALL_CALL_LOGS_QUERY_ID, null, this);
            } else if (backupDictionary.isChecked()) {
                backupProcess = BackupProcess.USER_DICTIONARY;
                backupDictionary();
            } else {
                backupProcess = BackupProcess.Start;
                finalizeBackupProcess();
            }
        } else if (backupProcess == BackupProcess.CALL_LOGS) {
            if (backupDictionary.isChecked()) {
                backupProcess = BackupProcess.USER_DICTIONARY;
                backupDictionary();
            } else {
                backupProcess = BackupProcess.Start;
                finalizeBackupProcess();
            }
        } else if (backupProcess == BackupProcess.USER_DICTIONARY) {
            // The dictionary is always the last step, so after it the only move is to finalize.
            backupProcess = BackupProcess.Start;
            finalizeBackupProcess();
        }
    }

    /**
     * Both queries run on the calling thread. When both are empty, an empty list is stored and the
     * chain advances at once without the dialog ever being shown; otherwise a background task
     * reads the inbox first, then the sent box.
     */
    private void backupMessages() {
        final Cursor sentCursor = getActivity().getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null, null);
        final Cursor inboxCursor = getActivity().getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        if (sentCursor.getCount() == 0 && inboxCursor.getCount() == 0) {
            backup.setMessages(new ArrayList<Sms>());
            startBackupProcess();
        } else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.setMax(100);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // The background thread posts to the main-looper handler instead of touching
                    // the dialog; this title message also makes the handler show the dialog.
                    handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.sms_backup)).sendToTarget();
                    final ArrayList<Sms> listSms = new ArrayList<>();
                    // Columns are read by name through getColumnIndex, using these seven entries
                    // by position 0 to 6 below.
                    String[] SMS_COLUMNS = new String[]{
                            Telephony.Sms.ADDRESS,
                            Telephony.Sms.DATE,
                            Telephony.Sms.DATE_SENT,
                            Telephony.Sms.TYPE,
                            Telephony.Sms.BODY,
                            Telephony.Sms.READ,
                            Telephony.Sms.SERVICE_CENTER};
                    if (inboxCursor.moveToFirst()) {
                        do {
                            Sms sms = new Sms();
                            sms.setAddress(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[0])));
                            sms.setDate(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[1])));
                            sms.setDateSend(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[2])));
                            sms.setType(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[3])));
                            sms.setBody(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[4])));
                            sms.setRead(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[5])));
                            sms.setService_center(inboxCursor.getString(inboxCursor.getColumnIndex(SMS_COLUMNS[6])));
                            listSms.add(sms);

                            // The inbox fills the first half of the bar: with 200 inbox rows,
                            // position 100 gives (100 / 200) * 50 = 25, and the last row, position
                            // 199, gives 49.
                            int progress = (int) (((double) inboxCursor.getPosition() / inboxCursor.getCount()) * 50);
                            handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                        } while (inboxCursor.moveToNext());
                    }
                    inboxCursor.close();
                    if (sentCursor.moveToFirst()) {
                        do {
                            Sms sms = new Sms();
                            sms.setAddress(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[0])));
                            sms.setDate(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[1])));
                            sms.setDateSend(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[2])));
                            sms.setType(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[3])));
                            sms.setBody(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[4])));
                            sms.setRead(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[5])));
                            sms.setService_center(sentCursor.getString(sentCursor.getColumnIndex(SMS_COLUMNS[6])));
                            listSms.add(sms);

                            int progress = (int) (((double) sentCursor.getPosition() / sentCursor.getCount()) * 50);
                            // The sent box fills the second half by adding 50; with 4 sent rows,
                            // the last row, position 3, gives (3 / 4) * 50 = 37, shown as 87.
                            handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress + 50).sendToTarget();
                        } while (sentCursor.moveToNext());
                    }
                    sentCursor.close();
                    backup.setMessages(listSms);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The dialog is dismissed before advancing; the next step's title message
                    // makes the handler show it again.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    startBackupProcess();
                }
            }.execute();
        }
    }

    /**
     * Reads the contacts loader's cursor on a background thread. For each row it builds a
     * ContactModel from the projected columns, adds phone numbers and full details through
     * PhoneBookUtils, and collects the results. The isClosed checks end the loop and skip progress
     * updates if the cursor is closed while the task runs; a cursor that arrives already closed
     * yields an empty list.
     */
    private void backupContacts(final Cursor cursor) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMax(100);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.contacts_backup)).sendToTarget();
                if (!cursor.isClosed())
                    Log.e("doInBackground: ","contacts backup "+cursor.getPosition()+"   "+ cursor.getCount());
                ArrayList<Contact> contacts = new ArrayList<>();

                // moveToNext starts from the cursor's current position; for a freshly delivered
                // cursor that is before the first row.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    ContactModel contactModel = new ContactModel();
                    // Columns are read by fixed ContactQuery indexes, which refer to positions in
                    // ContactQuery.Contacts.PROJECTION as passed in onCreateLoader.
                    contactModel.setId(cursor.getInt(ContactQuery.Contacts.ID));
                    contactModel.setDisplayName(cursor.getString(ContactQuery.Contacts.DISPLAY_NAME));
                    contactModel.setLookup(cursor.getString(ContactQuery.Contacts.LOOKUP_KEY));
                    contactModel.setDisplayPhoto(cursor.getString(ContactQuery.Contacts.PHOTO_THUMBNAIL_DATA));
                    contactModel.setRawContactId(cursor.getInt(ContactQuery.Contacts.RAW_KEY));
                    // Each contact triggers further lookups for numbers and details, so this
                    // loop's cost grows with the number of contacts as well as their fields.
                    contactModel.setPhoneNumberList(PhoneBookUtils.getPhoneNumbersList(contactModel.getId()));
                    contactModel.setInternationalised(false);
                    Contact contact = PhoneBookUtils.getCompleteContactDetails(contactModel.getId(), context);
                    contact.setContactModel(contactModel);
                    contacts.add(contact);

                    if (!cursor.isClosed()) {
                        // Progress runs from 0 to just under 100; with 50 contacts, the last row,
                        // position 49, gives (49 / 50) * 100 = 98.
                        int progress = (int) (((double) cursor.getPosition() / cursor.getCount()) * 100);
                        handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                    }
                }
                cursor.close();
                backup.setContacts(contacts);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                startBackupProcess();
            }
        }.execute();
    }

    /**
     * Reads every call-log row on a background thread into model objects and stores the list on
     * backup before the chain advances.
     */
    private void backupCallLogs(final Cursor cursor) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMax(100);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.call_logs_backup)).sendToTarget();
                // Column indexes are resolved once, by name, before the loop; the loader's null
                // projection returns every column, so these names are present.
                int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
                int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
                int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
                ArrayList<com.fentavan.smartswitch.models.CallLog> callLogs = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        com.fentavan.smartswitch.models.CallLog callLog = new com.fentavan.smartswitch.models.CallLog();
                        // Every value, including type, date and duration, is kept as the string
                        // getString returns.
                        callLog.setNumber(cursor.getString(numberIndex));
                        callLog.setCallType(cursor.getString(typeIndex));
                        callLog.setDuration(cursor.getString(durationIndex));
                        callLog.setDate(cursor.getString(dateIndex));
                        callLogs.add(callLog);
                        if (!cursor.isClosed()) {
                            int progress = (int) (((double) cursor.getPosition() / cursor.getCount()) * 100);
                            handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                backup.setCallLogs(callLogs);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                startBackupProcess();
            }
        }.execute();

    }

    /**
     * A null dictionary cursor is treated as an empty dictionary and the chain advances at once;
     * otherwise a background task copies every word.
     */
    private void backupDictionary() {
        String[] projection = new String[]{UserDictionary.Words.WORD, UserDictionary.Words.SHORTCUT, UserDictionary.Words.FREQUENCY};
        final Cursor dictionaryCursor = getActivity().getContentResolver().query(UserDictionary.Words.CONTENT_URI, projection, null, null, null);
        if (dictionaryCursor == null) {
            backup.setDictionary(new ArrayList<com.fentavan.smartswitch.models.UserDictionary>());
            startBackupProcess();
        } else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.setMax(100);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.dictionary_backup)).sendToTarget();
                    ArrayList<com.fentavan.smartswitch.models.UserDictionary> words = new ArrayList<>();
                    if (dictionaryCursor.moveToFirst()) {
                        do {
                            com.fentavan.smartswitch.models.UserDictionary userDictionary = new com.fentavan.smartswitch.models.UserDictionary();
                            // Read by position, matching the projection order of word, shortcut
                            // and frequency.
                            userDictionary.setWord(dictionaryCursor.getString(0));
                            userDictionary.setShortcut(dictionaryCursor.getString(1));
                            userDictionary.setFrequency(dictionaryCursor.getString(2));
                            words.add(userDictionary);
                            if (!dictionaryCursor.isClosed()) {
                                // With 20 words, the last row, position 19, gives (19 / 20) * 100
                                // = 95.
                                int progress = (int) (((double) dictionaryCursor.getPosition() / dictionaryCursor.getCount()) * 100);
                                handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                            }
                        } while (dictionaryCursor.moveToNext());
                        dictionaryCursor.close();
                    }
                    backup.setDictionary(words);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    startBackupProcess();
                }
            }.execute();
        }
    }

    /**
     * Runs on the main thread, either from an onPostExecute or synchronously from
     * startBackupProcess. It serializes the whole backup, writes <appDir>/Backup/<name>.json, zips
     * the Backup folder into <appDir>/<name>.zip, and on success deletes the Backup folder so only
     * the zip remains.
     */
    private void finalizeBackupProcess() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonString = gson.toJson(backup);
        String baseDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDirectory = new File(baseDirectory + "/" + appName);
        if (!appDirectory.exists()) {
            appDirectory.mkdir();
        }
        File backupDirectory = new File(appDirectory.getAbsolutePath() + "/Backup/");
        if (!backupDirectory.exists()) {
            backupDirectory.mkdir();
        }
        File file = new File(backupDirectory, backupFileName + ".json");
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset, which on Android is UTF-8.
                outputStream.write(jsonString.getBytes());
            } finally {
                // The stream is closed even when write throws; that exception still reaches the
                // catch blocks below.
                outputStream.close();
            }
            ZipManager zipManager = ZipManager.getInstance();
            if (zipManager.zip(backupDirectory.getAbsolutePath(), appDirectory.getAbsolutePath() + "/", backupFileName + ".zip", false)) {
                File[] files = backupDirectory.listFiles();
                if (files != null && files.length > 0) {
                    for (File backupDirectoryFile : files) {
                        // Files are removed one by one because File.delete cannot remove a
                        // non-empty directory; each result is ignored.
                        backupDirectoryFile.delete();
                    }
                    backupDirectory.delete();
                }
                showBackupSuccessfullyCreated();
            } else {
                // A failed zip is turned into an IOException so that it shares the failure
                // handling below.
                throw new IOException("zip not created: " + backupFileName);
            }
        } catch (FileNotFoundException e) {
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.e("createBackup()", "File not found: " + e.getMessage());
            Toast.makeText(context, getString(R.string.failed_to_create_backup), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.e("createBackup()", "Error accessing file: " + e.getMessage());
            Toast.makeText(context, getString(R.string.failed_to_create_backup), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the cursor loader for each of the two ids startBackupProcess uses; any other id gets
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == AppConstants.ALL_CONTACT_QUERY_ID) {
            return new CursorLoader(context, ContactQuery.Contacts.CONTENT_URI, ContactQuery.Contacts.PROJECTION, ContactQuery.Contacts.SELECTION, null, ContactQuery.Contacts.SORT_ORDER);
        } else if (id == AppConstants.ALL_CALL_LOGS_QUERY_ID) {
            // The call log is loaded with every column, no selection and the provider's default
            // order.
            return new CursorLoader(context, CallLog.Calls.CONTENT_URI, null, null, null, null);
        }
        return null;
    }

    /**
     * An open, empty cursor gets an empty list and the chain advances synchronously; any other
     * non-null cursor goes to the matching background task. A null cursor does nothing, so the
     * chain does not advance from that step.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == AppConstants.ALL_CONTACT_QUERY_ID) {
            if (cursor != null) {
                if (!cursor.isClosed() && cursor.getCount() == 0) {
                    backup.setContacts(new ArrayList<Contact>());
                    cursor.close();
                    startBackupProcess();
                } else {
                    backupContacts(cursor);
                }
            }
        } else if (loader.getId() == AppConstants.ALL_CALL_LOGS_QUERY_ID) {
            if (cursor != null) {
                // A cursor that arrives already closed skips this branch and is passed to
                // backupCallLogs.
                if (!cursor.isClosed() && cursor.getCount() == 0) {
                    backup.setCallLogs(new ArrayList<com.fentavan.smartswitch.models.CallLog>());
                    cursor.close();
                    startBackupProcess();
                } else {
                    backupCallLogs(cursor);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /*
     * Show success screen when backup is successfully done.
     */
    private void showBackupSuccessfullyCreated() {
        mainScreen.setVisibility(View.GONE);
        successScreen.setVisibility(View.VISIBLE);
        removeOriginalConsent.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AdsManager.getInstance().showInterstitialAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // Click listeners
    @OnClick(R.id.remove_original)
    void removeOriginalContent() {
        if (backup.getMessages().size() > 0 && backupMessages.isChecked()) {
            changeDefaultSmsApp();
        } else {
            deleteAllContentFromPhone();
        }
    }

    /**
     * false skips the "content deleted" animation and goes directly to the upload consent.
     */
    @OnClick(R.id.skip)
    void skip() {
        showUploadConsentViewPreAnimation(false);

    }

    /**
     * Checks the network first; then, only when the host implements the drive listener, it shows a
     * progress dialog through ProgressDialogManager and hands the base file name to the host. That
     * dialog is hidden again only in showBackupFileSuccessfullyUploadView.
     */
    @OnClick(R.id.upload)
    void uploadBackupFileToDrive() {
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.failed_to_upload), Toast.LENGTH_LONG).show();
            return;
        }
        if (driveOperationListener != null) {
            ProgressDialogManager.getInstance().showProgressDialog(context, getString(R.string.uploading_backup_file_to_drive), false);
            driveOperationListener.connectAndAuthenticateDriveApi(backupFileName, MainActivity.Action.BACKUP);
        }
    }

    @OnClick(R.id.share)
    void shareBackupFile() {
        if (backupFileName != null) {
            File appFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (appFolder.exists()) {
                File[] files = appFolder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().equalsIgnoreCase(backupFileName + ".zip");
                    }
                });
                if (files != null && files.length != 0) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/zip");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + files[0].getPath()));
                    // Grants the receiving app read access to the shared URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
                } else {
                    Toast.makeText(context, getString(R.string.file_not_found_to_upload), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Requests an ad, drops keep-screen-on and removes this fragment; removal leads to
     * onDestroyView, which notifies the host and destroys the loaders.
     */
    @OnClick(R.id.go_home)
    void home() {
        AdsManager.getInstance().showFacebookInterstitialAd();

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getActivity().getSupportFragmentManager().beginTransaction().remove(CreateBackupFragment.this).commit();
        }

    }

    /*
     * If consented to delete original content then show content deleted(if content is deleted or for
     * first time call,@param showContentDeletedMessage need to set false when confirmation is needed
     * or content deleted successfully then true) then show upload confirmation
     */
    private void showUploadConsentViewPreAnimation(boolean showContentDeletedMessage) {
        // The true path plays the "content deleted" text first and chains the upload consent from
        // that animation's end by replacing slideUp's listener.
        if (!showContentDeletedMessage) {
            showUploadConsentViewPostAnimation();
        } else {
            contentDeleted.setVisibility(View.VISIBLE);
            contentDeleted.startAnimation(slideUp);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showUploadConsentViewPostAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /*
     * Show confirmation to upload on Drive or Share.
     */
    private void showUploadConsentViewPostAnimation() {
        // On start it hides the removal consent text; on end it replaces the remove and skip
        // buttons with upload and share.
        uploadConsent.setVisibility(View.VISIBLE);
        uploadConsent.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                removeOriginalConsent.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeOriginal.setVisibility(View.GONE);
                skip.setVisibility(View.GONE);
                upload.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                AdsManager.getInstance().showInterstitialAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /*
     * Show message when backup file successfully uploaded to Drive.
     */
    public void showBackupFileSuccessfullyUploadView() {
        // Hides the dialog shown by uploadBackupFileToDrive, then slides in the "uploaded" text;
        // when that animation ends, upload and share give way to the home button.
        ProgressDialogManager.getInstance().hideProgressDialog();
        uploadConsent.setVisibility(View.GONE);
        fileUploaded.setVisibility(View.VISIBLE);
        fileUploaded.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                upload.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                home.setVisibility(View.VISIBLE);
                AdsManager.getInstance().showInterstitialAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Below KitKat there is no default SMS app setting, so deletion runs directly. When this app
     * is already the default, the messages box is unchecked before deleting, so messages are left
     * in place.
     */
    private void changeDefaultSmsApp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            deleteAllContentFromPhone();
        } else {
            String defaultApp = Telephony.Sms.getDefaultSmsPackage(context);
            if (!getActivity().getPackageName().equals(defaultApp)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.default_app_to_delete)
                        .setCancelable(false)
                        .setTitle(R.string.please_confirm)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the system prompt for changing the default SMS app; its
                                // answer arrives in onActivityResult.
                                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                                startActivityForResult(intent, AppConstants.REQUEST_PERMISSION_DEFAULT_SMS_APP);
                                // startActivityForResult returns at once, so this still reads and
                                // stores the previous default package; deleteAllContentFromPhone's
                                // onPostExecute uses it to switch back.
                                SharedPreferencesManager.getInstance().setString(AppConstants.DEFAULT_SMS_APP, Telephony.Sms.getDefaultSmsPackage(context));

                            }
                        });
                builder.show();
            } else {
                backupMessages.setChecked(false);
                deleteAllContentFromPhone();
            }
        }
    }

    /**
     * Checkbox states are copied on the main thread before the task starts, so the background
     * thread only reads these booleans and never the views.
     */
    private void deleteAllContentFromPhone() {
        final boolean backupContacts = this.backupContacts.isChecked();
        final boolean backupMessages = this.backupMessages.isChecked();
        final boolean backupCallLogs = this.backupCallLogs.isChecked();
        final boolean backupDictionary = this.backupDictionary.isChecked();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A new dialog is built because the previous one was dismissed; the field is
                // reassigned so the handler's messages reach this one.
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setMessage("");
                progressDialog.setTitle(R.string.please_wait);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // A category is deleted only when its backed-up list is non-empty and its box is
                // still checked, so nothing that was not captured in the zip is removed.
                if (backup.getMessages().size() > 0 && backupMessages) {
                    deleteAllMessages();
                }
                if (backup.getContacts().size() > 0 && backupContacts) {
                    deleteAllContacts();
                }
                if (backup.getCallLogs().size() > 0 && backupCallLogs) {
                    deleteAllCallLogs();
                }
                if (backup.getDictionary().size() > 0 && backupDictionary) {
                    deleteAllDictionary();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // If this app is now the default SMS app, it asks to switch back to the package
                // stored in changeDefaultSmsApp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getActivity().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context))) {
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, SharedPreferencesManager.getInstance().getString(AppConstants.DEFAULT_SMS_APP));
                    startActivity(intent);
                }
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                showUploadConsentViewPreAnimation(true);
            }
        }.execute();
    }

    private void deleteAllMessages() {
        handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.deleting_sms)).sendToTarget();
        Uri sentUri = Uri.parse("content://sms/sent");
        Uri inboxUri = Uri.parse("content://sms/inbox");
        Cursor sentMessagesCursor = getActivity().getContentResolver().query(sentUri, null, null, null, null);
        Cursor inboxMessagesCursor = getActivity().getContentResolver().query(inboxUri, null, null, null, null);
        if (inboxMessagesCursor != null && inboxMessagesCursor.getCount() > 0) {
            while (inboxMessagesCursor.moveToNext()) {
                try {
                    int progress = (int) (((double) inboxMessagesCursor.getPosition() / inboxMessagesCursor.getCount()) * 50);
                    handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                    String uriString = "content://sms/" + inboxMessagesCursor.getString(0);
                    Uri uri = Uri.parse(uriString);
                    getActivity().getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                }
            }
        }
        if (sentMessagesCursor != null && sentMessagesCursor.getCount() > 0) {
            while (sentMessagesCursor.moveToNext()) {
                try {
                    int progress = (int) (((double) sentMessagesCursor.getPosition() / sentMessagesCursor.getCount()) * 50);
                    handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress + 50).sendToTarget();
                    String uriString = "content://sms/" + sentMessagesCursor.getString(0);
                    Uri uri = Uri.parse(uriString);
                    getActivity().getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                }
            }
        }
        if (inboxMessagesCursor != null) inboxMessagesCursor.close();
        if (sentMessagesCursor != null) sentMessagesCursor.close();
    }

    /**
     * Deletes every contact the device returns now, by its lookup key, not only those in the
     * backup. Progress divides the cursor position by the backed-up contact count; with 40 backed
     * up, position 10 gives 25.
     */
    private void deleteAllContacts() {
        if (context != null) {
            handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.deleting_contacts)).sendToTarget();
            ContentResolver contactResolver = context.getContentResolver();
            if (contactResolver != null) {
                Cursor cursor = contactResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                        int progress = (int) (((double) cursor.getPosition() / backup.getContacts().size() * 100));
                        handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                        contactResolver.delete(uri, null, null);
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * For each backed-up entry it deletes every call-log row with that number. Repeated numbers
     * repeat the delete: with three entries for one number, the first delete removes all three
     * rows and the next two remove none. The loop stops as soon as WRITE_CALL_LOG is found
     * missing.
     */
    private void deleteAllCallLogs() {
        if (context != null) {
            handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.deleting_call_logs)).sendToTarget();
            for (int i = 0; i < backup.getCallLogs().size(); i++) {
                int progress = (int) (((double) i / backup.getCallLogs().size()) * 100);
                handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();

                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?", new String[]{backup.getCallLogs().get(i).getNumber()});
            }
        }
    }

    /**
     * For each backed-up word it deletes every dictionary row with that exact word; progress is i
     * over the word count, so 5 of 20 gives 25.
     */
    private void deleteAllDictionary() {
        if (context != null) {
            handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.deleting_dictionary)).sendToTarget();
            for (int i = 0; i < backup.getDictionary().size(); i++) {
                int progress = (int) (((double) i / backup.getDictionary().size()) * 100);
                handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                context.getContentResolver().delete(UserDictionary.Words.CONTENT_URI, UserDictionary.Words.WORD + "=?", new String[]{backup.getDictionary().get(i).getWord()});
            }
        }
    }

    /**
     * The constants follow the step order, but each transition is written out by hand in
     * startBackupProcess; none is derived from the ordinal.
     */
    private enum BackupProcess {
        Start, SMS, CONTACTS, CALL_LOGS, USER_DICTIONARY
    }

    /**
     * Bound to the main looper, so messages posted from doInBackground are handled on the UI
     * thread, the only thread that touches the dialog. A message update also calls show, which is
     * how the dialog first appears during a run; a progress update expects an Integer in obj,
     * which callers supply by autoboxing an int.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG:
                    progressDialog.setMessage(message.obj.toString());
                    progressDialog.show();
                    break;
                case AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG:
                    int progress = (Integer) message.obj;
                    progressDialog.setProgress(progress);
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    };


}
