/*
 * Restores a backup zip into the device's SMS store, contacts, call log and user dictionary. The
 * user either hands off to a drive restore through the host activity or, after runtime
 * permissions, picks a local zip. The zip is unpacked into an app folder on external storage, and
 * the first file found there is parsed as JSON into the shared backup field, which decides which
 * content cards appear. Pressing proceed runs an AsyncTask whose background step writes each
 * checked kind and posts status and progress messages to a main-thread handler that drives the
 * progress dialog. Restoring messages first asks to make this app the default SMS app; the
 * previous default is saved in shared preferences and offered back once the restore finishes.
 */
package com.fentavan.smartswitch.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fentavan.smartswitch.R;
import com.fentavan.smartswitch.constants.AppConstants;
import com.fentavan.smartswitch.listeners.OnDriveOperationPerformedListener;
import com.fentavan.smartswitch.listeners.OnFragmentCloseListener;
import com.fentavan.smartswitch.managers.AdsManager;
import com.fentavan.smartswitch.managers.SharedPreferencesManager;
import com.fentavan.smartswitch.managers.ZipManager;
import com.fentavan.smartswitch.models.Backup;
import com.fentavan.smartswitch.models.Sms;
import com.fentavan.smartswitch.utils.PhoneBookUtils;
import com.fentavan.smartswitch.utils.Utils;
import com.fentavan.smartswitch.views.activities.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class RestoreBackupFragment extends Fragment implements View.OnClickListener {

    final private String TAG = RestoreBackupFragment.class.getSimpleName();
    /**
     * These bound views are set by ButterKnife.bind in onCreateView and released by
     * unbinder.unbind in onDestroyView, so they may only be used while the view exists.
     */
    @BindView(R.id.cancel)
    AppCompatButton cancel;
    @BindView(R.id.proceed)
    AppCompatButton proceed;
    @BindView(R.id.go_home)
    AppCompatButton home;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.remove_original)
    AppCompatButton removeOriginal;
    @BindView(R.id.remove_original_consent)
    TextView removeOriginalConsent;
    @BindView(R.id.main_screen)
    RelativeLayout mainScreen;
    @BindView(R.id.success_screen)
    RelativeLayout successScreen;
    @BindView(R.id.messages)
    AppCompatCheckBox restoreMessages;
    @BindView(R.id.contacts)
    AppCompatCheckBox restoreContacts;
    @BindView(R.id.callLogs)
    AppCompatCheckBox restoreCallLogs;
    @BindView(R.id.dictionary)
    AppCompatCheckBox restoreDictionary;
    @BindView(R.id.create_backup)
    AppCompatButton createBackup;
    @BindView(R.id.restore_from_drive)
    AppCompatButton restoreFromDrive;
    @BindView(R.id.restore_from_file)
    AppCompatButton restoreFromFile;
    @BindView(R.id.cardSms)
    CardView cardSms;
    @BindView(R.id.cardContacts)
    CardView cardContacts;
    @BindView(R.id.cardCallLogs)
    CardView cardCallLogs;
    @BindView(R.id.cardDictionary)
    CardView cardDictionary;
    @BindView(R.id.nativeAdContainer)
    LinearLayout nativeAdContainer;
    @BindView(R.id.skip)
    AppCompatButton skip;
    /**
     * Taken from getContext() in onCreateView, not in onAttach, so it stays null until the view
     * has been created; onClick and the restore steps check it before use.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Created anew in onPreExecute for each restore run; the handler only touches it after that
     * point and while it is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by extractContentFromBackupFileToRestore and read by every restore step on the
     * background thread, so a file must be parsed before proceed runs.
     */
    private Backup backup;
    /**
     * Both listeners come from casting the host in onAttach and stay null if the host does not
     * implement them, which is why every caller checks for null.
     */
    private OnFragmentCloseListener fragmentCloseListener;
    private OnDriveOperationPerformedListener driveOperationListener;
    /**
     * Built on the main looper in onActivityCreated, so messages posted from doInBackground update
     * the dialog on the UI thread.
     */
    private Handler handler;

    /**
     * Each cast sits in its own try, so a host that implements only one interface still gets that
     * listener set; the failed cast is just logged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            fragmentCloseListener = (OnFragmentCloseListener) context;
        } catch (Exception e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentCloseListener");
        }
        try {
            driveOperationListener = (OnDriveOperationPerformedListener) context;
        } catch (Exception e) {
            Log.e(TAG, context.toString() + " must implement OnDriveOperationPerformedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The screen starts in the choose-source state: the create-backup button and all four content
     * cards are hidden, and only the two restore-source buttons show. A card reappears once a
     * parsed backup holds data of that kind.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        view.findViewById(R.id.parentLayout).setOnClickListener(null);  //Makes the layout consume touches so they don't reach views underneath.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        createBackup.setVisibility(View.GONE);
        cardSms.setVisibility(View.GONE);
        cardContacts.setVisibility(View.GONE);
        cardCallLogs.setVisibility(View.GONE);
        cardDictionary.setVisibility(View.GONE);
        restoreFromDrive.setVisibility(View.VISIBLE);
        restoreFromFile.setVisibility(View.VISIBLE);
        restoreFromFile.setOnClickListener(this);
        restoreFromDrive.setOnClickListener(this);
        // The native ad shown here is hidden again in extractContentFromBackupFileToRestore when
        // the restore goes ahead without SMS.
        AdsManager.getInstance().showFacebookNativeAd(nativeAdContainer, null);
        return view;
    }

    /**
     * The handler is built here rather than in onCreateView, but in either case it exists before
     * any restore task can post to it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // For this code the message object is the status text that each restore step
                    // takes from a string resource.
                    case AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG:
                        // An update that arrives before the dialog shows or after it was dismissed
                        // is dropped, not queued.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setMessage(message.obj.toString());
                        }
                        break;
                    case AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            // The percent was autoboxed to Integer by obtainMessage(UPDATE_PROGRESS_OF_PROGRESS_DIALOG,
                            // progress), so this unboxing cast holds for every such message.
                            int progress = (int) message.obj;
                            progressDialog.setProgress(progress);
                        }
                        break;
                    default:
                        super.handleMessage(message);
                }
            }
        };
    }

    /**
     * Only the two restore-source buttons reach this method; other ids fall through the switch and
     * nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.restore_from_drive:
                if (driveOperationListener != null) {
                    // The drive restore is handled entirely by the host activity, with RESTORE as
                    // the action and a null first argument.
                    driveOperationListener.connectAndAuthenticateDriveApi(null, MainActivity.Action.RESTORE);
                }
                break;
            case R.id.restore_from_file:
                if (context != null) {
                    // From API 23 on, all four permissions must be granted at runtime before the
                    // picker opens. Below that level permissions are granted at install time, so
                    // the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            importBackup();
                        } else {
                            // This request code is matched in onRequestPermissionsResult, which opens
                            // the file picker once all four permissions are granted.
                            this.requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    AppConstants.REQUEST_RUNTIME_PERMISSIONS);
                        }
                    } else {
                        importBackup();
                    }
                }
                break;
        }
    }

    /**
     * Unbinds the views and then tells the host the fragment closed. This also happens when
     * onCancelClicked removes the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (fragmentCloseListener != null)
            fragmentCloseListener.onFragmentClose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_PERMISSION_DEFAULT_SMS_APP comes from changeDefaultSmsApp. If the user declines, SMS is unchecked so
        // doInBackground skips messages, and the other checked kinds are still offered for
        // restore.
        if (requestCode == AppConstants.REQUEST_PERMISSION_DEFAULT_SMS_APP) {
            // RESULT_OK means the user made this app the default SMS app, which the system
            // requires for writing to the SMS provider on KitKat and later.
            if (resultCode == Activity.RESULT_OK) {
                restoreBackup();
            } else {
                restoreMessages.setChecked(false);
                restoreBackup();
                Toast.makeText(context, getString(R.string.message_cannot_be_restored), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A single denial shows a toast and leaves the picker closed. So does an empty result array,
     * which the platform returns when the request was interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConstants.REQUEST_RUNTIME_PERMISSIONS) {
            Log.e("onRequestPermissions", String.valueOf(grantResults.length));
            if (grantResults.length > 0) {
                boolean allPermissionAccepted = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        allPermissionAccepted = false;
                    }
                }
                if (!allPermissionAccepted) {
                    Toast.makeText(context, getString(R.string.grant_permission_to_restore), Toast.LENGTH_SHORT).show();
                } else {
                    importBackup();
                }
            } else {
                Toast.makeText(context, getString(R.string.grant_permission_to_restore), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Below KitKat there is no default-SMS role, so the restore goes straight on. From KitKat on,
     * the system prompt is shown only when another app holds the role, and the flow then continues
     * in onActivityResult.
     */
    private void changeDefaultSmsApp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            restoreBackup();
        } else {
            String defaultAppPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (!defaultAppPackageName.equals(context.getPackageName())) {
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
                startActivityForResult(intent, AppConstants.REQUEST_PERMISSION_DEFAULT_SMS_APP);
                // startActivityForResult returns at once, so the package read here is still the
                // previous default; onPostExecute later offers it back through the change-default
                // intent.
                SharedPreferencesManager.getInstance().setString(AppConstants.DEFAULT_SMS_APP, Telephony.Sms.getDefaultSmsPackage(context));
            } else {
                restoreBackup();
            }
        }
    }

    /**
     * Opens a single-selection picker for .zip files under /sdcard. The chosen path goes straight
     * to extractContentFromBackupFileToRestore.
     */
    private void importBackup() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/sdcard");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{"zip"};
        FilePickerDialog dialog = new FilePickerDialog(context, properties);
        dialog.setTitle(R.string.select_backup_file);
        dialog.show();
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] filePath) {
                // SINGLE_MODE with FILE_SELECT yields one path, so index 0 is the chosen zip.
                extractContentFromBackupFileToRestore(filePath[0]);
            }
        });
    }

    /**
     * Unzips into <external storage>/<app name>/Unzipped, creating both folders if needed, and
     * parses the first extracted file as a Backup. If unzip returns false nothing else happens. If
     * the folder is empty afterwards, it is deleted and the method returns.
     */
    public void extractContentFromBackupFileToRestore(String filePath) {
        String baseDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDirectory = new File(baseDirectory + "/" + getString(R.string.app_name));
        if (!appDirectory.exists()) {
            appDirectory.mkdir();
        }
        File unZippedDir = new File(appDirectory.getAbsolutePath() + "/Unzipped/");
        if (!unZippedDir.exists()) {
            unZippedDir.mkdir();
        }
        if (ZipManager.getInstance().unzip(filePath, unZippedDir.getAbsolutePath())) {
            File[] unZippedFiles = unZippedDir.listFiles();
            // Only the first entry returned by listFiles is parsed as the backup; any other
            // extracted files are ignored.
            File file = (unZippedFiles != null && unZippedFiles.length > 0) ? unZippedFiles[0] : null;
            if (file == null) {
                Utils.deleteFolder(unZippedDir);
                return;
            }
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(file);
                // The whole file is read into one byte array and decoded as UTF-8 before parsing,
                // so the full JSON is held in memory at once.
                int size = inputStream.available();

                byte[] buffer = new byte[size];

                inputStream.read(buffer);

                inputStream.close();

                String text = new String(buffer, "UTF-8");

                Gson gson = new GsonBuilder().setPrettyPrinting().create();

                try {
                    // A file that is not valid JSON for Backup makes Gson throw, and the catch
                    // below shows the invalid-file dialog. An empty file makes fromJson return
                    // null, and the screen is left unchanged.
                    backup = gson.fromJson(text, new TypeToken<Backup>() {
                    }.getType());

                    if (backup != null) {
                        // The source buttons are hidden only when at least one kind has entries. A
                        // backup whose four lists are all empty keeps them visible, so another
                        // file can be chosen.
                        if (backup.getMessages().size() > 0 || backup.getContacts().size() > 0 || backup.getCallLogs().size() > 0 || backup.getDictionary().size() > 0) {
                            restoreFromFile.setVisibility(View.GONE);
                            restoreFromDrive.setVisibility(View.GONE);
                        }
                        if (backup.getMessages().size() > 0) {
                            cardSms.setVisibility(View.VISIBLE);
                        }
                        if (backup.getContacts().size() > 0) {
                            cardContacts.setVisibility(View.VISIBLE);
                        }
                        if (backup.getCallLogs().size() > 0) {
                            cardCallLogs.setVisibility(View.VISIBLE);
                        }
                        if (backup.getDictionary().size() > 0) {
                            cardDictionary.setVisibility(View.VISIBLE);
                        }
                        // With no box checked, a toast asks for a choice and restoreBackup is not
                        // called, so cancel and proceed are not made visible from this path.
                        if (!restoreMessages.isChecked() && !restoreContacts.isChecked() && !restoreCallLogs.isChecked() && !restoreDictionary.isChecked()) {
                            Toast.makeText(context, getString(R.string.select_content_restore_backup), Toast.LENGTH_LONG).show();
                        } else {
                            // When messages exist and SMS is checked, the default-SMS switch must
                            // come first. Otherwise the ad is hidden and the screen goes straight
                            // to the proceed stage.
                            if (backup.getMessages().size() > 0 && restoreMessages.isChecked()) {
                                changeDefaultSmsApp();
                            } else {
                                nativeAdContainer.setVisibility(View.GONE);
                                restoreBackup();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e(RestoreBackupFragment.class.getName(), ex.getMessage());
                    Utils.deleteFolder(unZippedDir);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(R.string.please_confirm);
                    alertDialog.setMessage(R.string.invalid_file_selected);
                    alertDialog.setPositiveButton(R.string.select_file, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            importBackup();
                        }
                    });
                    alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onCancelClicked();
                        }
                    }).show();
                }
            } catch (FileNotFoundException e) {
                Log.e("Contacts Restore", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e("Contacts Restore", "Error accessing file: " + e.getMessage());
            }
        }
    }

    /**
     * Writes no data itself. It keeps the screen on for the coming restore and reveals cancel and
     * proceed; the actual writing starts in onProceedClicked.
     */
    private void restoreBackup() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        cancel.setVisibility(View.VISIBLE);
        proceed.setVisibility(View.VISIBLE);
        AdsManager.getInstance().showInterstitialAd();
    }

    /**
     * Clears the keep-screen-on flag and removes this fragment. The removal triggers
     * onDestroyView, which notifies the host. Nothing happens if the fragment is already detached.
     */
    @OnClick(R.id.cancel)
    void onCancelClicked() {
        if (getActivity() != null) {
            AdsManager.getInstance().showFacebookInterstitialAd();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * The checkbox states are read here on the main thread and captured as finals, because the
     * views must not be touched from doInBackground.
     */
    @OnClick(R.id.proceed)
    void onProceedClicked() {
        final boolean isRestoreMessagesChecked = restoreMessages.isChecked();
        final boolean isRestoreContactsChecked = restoreContacts.isChecked();
        final boolean isRestoreCallLogsChecked = restoreCallLogs.isChecked();
        final boolean isRestoreDictionaryChecked = restoreDictionary.isChecked();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be dismissed by the user, and its range of 0 to 100 matches
                // the percentages that the restore steps post.
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("");
                progressDialog.setMax(100);
                progressDialog.setTitle(R.string.restoring_backup);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The kinds run in a fixed order: messages, contacts, call logs, dictionary. Each
                // is skipped when it is empty or unchecked. Progress is reported per kind, so the
                // bar restarts near zero for each one.
                if (backup.getMessages().size() > 0 && isRestoreMessagesChecked)
                    restoreMessages();
                if (backup.getContacts().size() > 0 && isRestoreContactsChecked)
                    restoreContacts();
                if (backup.getCallLogs().size() > 0 && isRestoreCallLogsChecked)
                    restoreCallLogs();
                if (backup.getDictionary().size() > 0 && isRestoreDictionaryChecked)
                    restoreDictionary();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleanup deletes both the Unzipped folder and, if present, the Download folder
                // under the app directory, then switches to the success screen.
                String baseDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                File appDirectory = new File(baseDirectory + "/" + getString(R.string.app_name));
                if (!appDirectory.exists()) {
                    appDirectory.mkdir();
                }
                File unZippedDir = new File(appDirectory.getAbsolutePath() + "/Unzipped/");
                if (unZippedDir.exists()) {
                    Utils.deleteFolder(unZippedDir);
                }
                File downloadDir = new File(appDirectory.getAbsolutePath() + "/Download/");
                if (downloadDir.exists()) {
                    Utils.deleteFolder(downloadDir);
                }
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                AdsManager.getInstance().showInterstitialAd();
                message.setText(R.string.backup_restored);
                removeOriginalConsent.setVisibility(View.GONE);
                removeOriginal.setVisibility(View.GONE);
                skip.setVisibility(View.GONE);
                home.setVisibility(View.VISIBLE);
                mainScreen.setVisibility(View.GONE);
                successScreen.setVisibility(View.VISIBLE);
                // If this app still holds the default-SMS role, the system is asked to hand it
                // back to the package saved in changeDefaultSmsApp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String defaultAppPackageName = Telephony.Sms.getDefaultSmsPackage(context);
                    if (defaultAppPackageName.equals(getActivity().getPackageName())) {
                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, SharedPreferencesManager.getInstance().getString(AppConstants.DEFAULT_SMS_APP));
                        startActivity(intent);
                    }
                }
            }
        }.execute();
    }

    /**
     * The go-home button behaves exactly like cancel: it removes the fragment.
     */
    @OnClick(R.id.go_home)
    void home() {
        onCancelClicked();
    }

    /**
     * Builds seven provider columns per message and sorts each message into the inbox or the sent
     * list. Both lists are bulk-inserted every 2500 messages and once more after the loop. For
     * 6000 messages that gives flushes at 2500, at 5000 and a final one with 1000.
     */
    private void restoreMessages() {
        if (context != null) {
            handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.restoring_sms)).sendToTarget();
            ArrayList<ContentValues> inboxSms = new ArrayList<>();
            ArrayList<ContentValues> sentSms = new ArrayList<>();
            String[] keys = {Telephony.Sms.ADDRESS, Telephony.Sms.DATE, Telephony.Sms.DATE_SENT, Telephony.Sms.TYPE,
                    Telephony.Sms.BODY, Telephony.Sms.READ, Telephony.Sms.SERVICE_CENTER};
            int i = 0;
            int batchCount = 0;
            ContentValues values;
            int progress;
            for (Sms msg : backup.getMessages()) {
                values = new ContentValues();
                // Reads by index i rather than through msg; the two stay in step because i grows
                // by one each pass.
                values.put(keys[0], backup.getMessages().get(i).getAddress());
                values.put(keys[1], backup.getMessages().get(i).getDate());
                values.put(keys[2], backup.getMessages().get(i).getDateSend());
                values.put(keys[3], backup.getMessages().get(i).getType());
                values.put(keys[4], backup.getMessages().get(i).getBody());
                values.put(keys[5], backup.getMessages().get(i).getRead());
                values.put(keys[6], backup.getMessages().get(i).getService_center());
                // Progress is computed before the message is counted, so it never reaches 100. For
                // 1000 messages, i = 250 gives 250 / 1000 * 100 = 25, and the last value is 99.
                progress = (int) ((((double) i) / backup.getMessages().size()) * 100);
                handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                // Type "1" is a received message, everything else goes to sent.
                if (msg.getType().equals("1")) {
                    inboxSms.add(values);
                } else {
                    sentSms.add(values);
                }
                // Insert in batches of 2500 messages.
                if (++batchCount == 2500) {
                    context.getContentResolver().bulkInsert(Uri.parse("content://sms/inbox"), inboxSms.toArray(new ContentValues[inboxSms.size()]));
                    context.getContentResolver().bulkInsert(Uri.parse("content://sms/sent"), sentSms.toArray(new ContentValues[sentSms.size()]));
                    inboxSms.clear();
                    sentSms.clear();
                    batchCount = 0;
                }
                i++;
            }
            context.getContentResolver().bulkInsert(Uri.parse("content://sms/inbox"), inboxSms.toArray(new ContentValues[inboxSms.size()]));
            context.getContentResolver().bulkInsert(Uri.parse("content://sms/sent"), sentSms.toArray(new ContentValues[sentSms.size()]));
            inboxSms.clear();
            sentSms.clear();
        }
    }

    /**
     * Each contact is passed on its own to PhoneBookUtils.insertMergedContact, and progress is
     * posted before each insert.
     */
    private void restoreContacts() {
        handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.restoring_contacts)).sendToTarget();
        for (int i = 0; i < backup.getContacts().size(); i++) {
            int progress = (int) ((((double) i) / backup.getContacts().size()) * 100);
            handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
            PhoneBookUtils.insertMergedContact(backup.getContacts().get(i), context);
        }
    }

    /**
     * The status text is posted first. Without WRITE_CALL_LOG the method then returns without
     * writing anything, and the task moves on to the next kind.
     */
    private void restoreCallLogs() {
        if (context != null) {
            handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.restoring_call_logs)).sendToTarget();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            for (int i = 0; i < backup.getCallLogs().size(); i++) {
                int progress = (int) ((((double) i) / backup.getCallLogs().size()) * 100);
                handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
                ContentValues values = new ContentValues();
                values.put(android.provider.CallLog.Calls.TYPE, backup.getCallLogs().get(i).getCallType());
                // The date is stored as a string and must parse as a long, because
                // CallLog.Calls.DATE holds milliseconds since the epoch.
                values.put(android.provider.CallLog.Calls.DATE, Long.parseLong(backup.getCallLogs().get(i).getDate()));
                values.put(android.provider.CallLog.Calls.DURATION, backup.getCallLogs().get(i).getDuration());
                values.put(android.provider.CallLog.Calls.NUMBER, backup.getCallLogs().get(i).getNumber());
                context.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, values);
            }
        }
    }

    private void restoreDictionary() {
        handler.obtainMessage(AppConstants.UPDATE_MESSAGE_OF_PROGRESS_DIALOG, getString(R.string.restoring_dictionary)).sendToTarget();
        // Progress follows the same per-kind formula as the other steps: for 40 words, i = 10
        // gives 25.
        for (int i = 0; i < backup.getDictionary().size(); i++) {
            int progress = (int) ((((double) i) / backup.getDictionary().size()) * 100);
            handler.obtainMessage(AppConstants.UPDATE_PROGRESS_OF_PROGRESS_DIALOG, progress).sendToTarget();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The frequency is stored as a string and must parse as an int. From Jelly Bean
                // on, the shortcut and the default locale are stored with the word.
                android.provider.UserDictionary.Words.addWord(context, backup.getDictionary().get(i).getWord(), Integer.parseInt(backup.getDictionary().get(i).getFrequency()), backup.getDictionary().get(i).getShortcut(), Locale.getDefault());
            } else {
                // Before Jelly Bean, addWord takes a locale type instead of a shortcut and locale,
                // so the word's shortcut is not stored on those versions.
                android.provider.UserDictionary.Words.addWord(context, backup.getDictionary().get(i).getWord(), Integer.parseInt(backup.getDictionary().get(i).getFrequency()), android.provider.UserDictionary.Words.LOCALE_TYPE_CURRENT);
            }
        }
    }
}
