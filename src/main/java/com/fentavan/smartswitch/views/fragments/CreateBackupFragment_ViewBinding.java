/*
 * Connects a CreateBackupFragment to the views of its inflated layout using Butter Knife and
 * releases them again. The constructor looks up each required view by resource id and stores it in
 * the matching fragment field. Five buttons also get debounced click listeners that call fragment
 * methods, and the views holding those listeners are kept here so their listeners can be detached
 * later. unbind may run only once: it nulls target, every bound field and every listener, and a
 * second call throws.
 */
package com.fentavan.smartswitch.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavan.smartswitch.R;

public class CreateBackupFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CreateBackupFragment target;

  /**
   * Each of the five numbered view fields keeps one button that was given a click listener, so
   * unbind can remove that listener again.
   */
  private View view2131230945;

  private View view2131230985;

  private View view2131231053;

  private View view2131230978;

  private View view2131230847;

  /**
   * Runs on the UI thread after the layout is inflated. Each lookup throws if the id is missing or
   * the view has another type, and the quoted text names the field in that error message.
   */
  @UiThread public CreateBackupFragment_ViewBinding(final CreateBackupFragment target, View source) {
    this.target = target;

    View view;
    target.mainScreen = Utils.findRequiredViewAsType(source, R.id.main_screen, "field 'mainScreen'",
        RelativeLayout.class);
    target.noMessages = Utils.findRequiredViewAsType(source, R.id.tv_noSms, "field 'noMessages'",
        TextView.class);
    target.noContacts = Utils.findRequiredViewAsType(source, R.id.tv_noContacts, "field 'noContacts'",
        TextView.class);
    target.noCallLogs = Utils.findRequiredViewAsType(source, R.id.tv_noCallLogs, "field 'noCallLogs'",
        TextView.class);
    target.noDictionary = Utils.findRequiredViewAsType(source, R.id.tv_noDictionary, "field 'noDictionary'",
        TextView.class);
    target.backupMessages = Utils.findRequiredViewAsType(source, R.id.messages, "field 'backupMessages'",
        AppCompatCheckBox.class);
    target.backupContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'backupContacts'",
        AppCompatCheckBox.class);
    target.backupCallLogs = Utils.findRequiredViewAsType(source, R.id.callLogs, "field 'backupCallLogs'",
        AppCompatCheckBox.class);
    target.backupDictionary = Utils.findRequiredViewAsType(source, R.id.dictionary, "field 'backupDictionary'",
        AppCompatCheckBox.class);
    target.createBackup = Utils.findRequiredViewAsType(source, R.id.create_backup, "field 'createBackup'",
        AppCompatButton.class);
    target.successScreen = Utils.findRequiredViewAsType(source, R.id.success_screen, "field 'successScreen'",
        RelativeLayout.class);
    target.removeOriginalConsent = Utils.findRequiredViewAsType(source, R.id.remove_original_consent,
        "field 'removeOriginalConsent'", TextView.class);
    target.contentDeleted = Utils.findRequiredViewAsType(source, R.id.content_deleted, "field 'contentDeleted'",
        TextView.class);
    target.uploadConsent = Utils.findRequiredViewAsType(source, R.id.upload_consent, "field 'uploadConsent'",
        TextView.class);
    target.fileUploaded = Utils.findRequiredViewAsType(source, R.id.file_uploaded, "field 'fileUploaded'",
        TextView.class);
    // Clickable views are found first and cast separately, so the same reference can be stored for
    // unbinding and given a listener. The description names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.remove_original, "field 'removeOriginal' and method 'removeOriginalContent'");
    target.removeOriginal = Utils.castView(view, R.id.remove_original, "field 'removeOriginal'",
        AppCompatButton.class);
    view2131230945 = view;
    // Butter Knife's debouncing listener ignores taps that follow too quickly after one it has
    // just handled, so a fast double tap does not call removeOriginalContent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeOriginalContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'skip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", AppCompatButton.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'uploadBackupFileToDrive'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", AppCompatButton.class);
    view2131231053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.uploadBackupFileToDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'shareBackupFile'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", AppCompatButton.class);
    view2131230978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareBackupFile();
      }
    });
    // The go_home view is bound to the field named home and to the method home.
    view = Utils.findRequiredView(source, R.id.go_home, "field 'home' and method 'home'");
    target.home = Utils.castView(view, R.id.go_home, "field 'home'", AppCompatButton.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.home();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    CreateBackupFragment target = this.target;
    // A repeated call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later call is caught by the check above.
    this.target = null;

    target.mainScreen = null;
    target.noMessages = null;
    target.noContacts = null;
    target.noCallLogs = null;
    target.noDictionary = null;
    target.backupMessages = null;
    target.backupContacts = null;
    target.backupCallLogs = null;
    target.backupDictionary = null;
    target.createBackup = null;
    target.successScreen = null;
    target.removeOriginalConsent = null;
    target.contentDeleted = null;
    target.uploadConsent = null;
    target.fileUploaded = null;
    target.removeOriginal = null;
    target.skip = null;
    target.upload = null;
    target.share = null;
    target.home = null;

    // Listeners are detached before the references are dropped. Otherwise the views would keep the
    // anonymous listeners, and through them the fragment, reachable.
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
  }
}
