/*
 * Finds each required view of a RestoreBackupFragment layout under a root view, stores it in the
 * matching fragment field, and connects click handlers on the cancel, proceed and go-home buttons
 * to the fragment's methods. All binding happens in the constructor, and unbind undoes it by
 * clearing the fields and detaching the three listeners. The three clickable views are held in
 * their own fields so unbind can still reach them after the fragment's fields are cleared. unbind
 * works once per instance; a second call throws IllegalStateException.
 */
package com.fentavan.smartswitch.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavan.smartswitch.R;

public class RestoreBackupFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null, which is the signal that a
     * repeated unbind must fail.
     */
    private RestoreBackupFragment target;

    /**
     * Kept so unbind can remove the cancel listener without going through the fragment.
     */
    private View view2131230771;

    /**
     * Kept so unbind can remove the proceed listener.
     */
    private View view2131230938;

    /**
     * Kept so unbind can remove the go-home listener.
     */
    private View view2131230847;

    @UiThread
    public RestoreBackupFragment_ViewBinding(final RestoreBackupFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception if the id is absent or the view has
        // another type, and the description string names the field in that error.
        target.mainScreen = Utils.findRequiredViewAsType(source, R.id.main_screen, "field 'mainScreen'", RelativeLayout.class);
        target.successScreen = Utils.findRequiredViewAsType(source, R.id.success_screen, "field 'successScreen'", RelativeLayout.class);
        target.createBackup = Utils.findRequiredViewAsType(source, R.id.create_backup, "field 'createBackup'", AppCompatButton.class);
        target.restoreFromFile = Utils.findRequiredViewAsType(source, R.id.restore_from_file, "field 'restoreFromFile'", AppCompatButton.class);
        target.restoreFromDrive = Utils.findRequiredViewAsType(source, R.id.restore_from_drive, "field 'restoreFromDrive'", AppCompatButton.class);
        target.cardSms = Utils.findRequiredViewAsType(source, R.id.cardSms, "field 'cardSms'", CardView.class);
        // Ids need not match field names: R.id.messages fills restoreMessages, and R.id.contacts
        // fills restoreContacts.
        target.restoreMessages = Utils.findRequiredViewAsType(source, R.id.messages, "field 'restoreMessages'", AppCompatCheckBox.class);
        target.cardContacts = Utils.findRequiredViewAsType(source, R.id.cardContacts, "field 'cardContacts'", CardView.class);
        target.restoreContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'restoreContacts'", AppCompatCheckBox.class);
        target.cardCallLogs = Utils.findRequiredViewAsType(source, R.id.cardCallLogs, "field 'cardCallLogs'", CardView.class);
        target.restoreCallLogs = Utils.findRequiredViewAsType(source, R.id.callLogs, "field 'restoreCallLogs'", AppCompatCheckBox.class);
        target.cardDictionary = Utils.findRequiredViewAsType(source, R.id.cardDictionary, "field 'cardDictionary'", CardView.class);
        target.restoreDictionary = Utils.findRequiredViewAsType(source, R.id.dictionary, "field 'restoreDictionary'", AppCompatCheckBox.class);
        target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.nativeAdContainer, "field 'nativeAdContainer'", LinearLayout.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.removeOriginalConsent = Utils.findRequiredViewAsType(source, R.id.remove_original_consent, "field 'removeOriginalConsent'", TextView.class);
        // Views that get both a field and a listener are found untyped first and cast separately,
        // so one lookup serves both and the error text names the field and the method.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", AppCompatButton.class);
        view2131230771 = view;
        // The debouncing listener drops a second click that arrives before the first is re-enabled
        // on the main thread, so a fast double tap calls onCancelClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.proceed, "field 'proceed' and method 'onProceedClicked'");
        target.proceed = Utils.castView(view, R.id.proceed, "field 'proceed'", AppCompatButton.class);
        view2131230938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onProceedClicked();
            }
        });
        // removeOriginal and skip are bound as fields only, with no listener attached here.
        target.removeOriginal = Utils.findRequiredViewAsType(source, R.id.remove_original, "field 'removeOriginal'", AppCompatButton.class);
        target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", AppCompatButton.class);
        // The layout id is go_home, while both the field and the handler method are named home.
        view = Utils.findRequiredView(source, R.id.go_home, "field 'home' and method 'home'");
        target.home = Utils.castView(view, R.id.go_home, "field 'home'", AppCompatButton.class);
        view2131230847 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.home();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything else, so a
        // second call hits the null check and fails.
        RestoreBackupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the fragment from holding views that belong to a destroyed
        // layout.
        target.mainScreen = null;
        target.successScreen = null;
        target.createBackup = null;
        target.restoreFromFile = null;
        target.restoreFromDrive = null;
        target.cardSms = null;
        target.restoreMessages = null;
        target.cardContacts = null;
        target.restoreContacts = null;
        target.cardCallLogs = null;
        target.restoreCallLogs = null;
        target.cardDictionary = null;
        target.restoreDictionary = null;
        target.nativeAdContainer = null;
        target.message = null;
        target.removeOriginalConsent = null;
        target.cancel = null;
        target.proceed = null;
        target.removeOriginal = null;
        target.skip = null;
        target.home = null;

        // Listeners are detached before the references are dropped, so the views can no longer
        // call back into the fragment.
        view2131230771.setOnClickListener(null);
        view2131230771 = null;
        view2131230938.setOnClickListener(null);
        view2131230938 = null;
        view2131230847.setOnClickListener(null);
        view2131230847 = null;
    }
}
