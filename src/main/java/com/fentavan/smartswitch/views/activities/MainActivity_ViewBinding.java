/*
 * Connects a MainActivity to its layout through the Unbinder interface. The constructor looks up
 * eight views by id and stores them in the activity's fields, then gives ten views debouncing
 * click listeners that forward to five activity methods. Views come in pairs, such as
 * create_backup and create_backup_card, and both views of a pair call the same method. The ten
 * View fields keep every view that got a listener so that unbind can detach it. unbind works once
 * per binding; a second call throws because target is already null.
 */
package com.fentavan.smartswitch.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.fentavan.smartswitch.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  private MainActivity target;

  /**
   * Holds the create_backup view so unbind can remove its listener. Each View field below does the
   * same for its own view.
   */
  private View view2131230793;

  private View view2131230794;

  private View view2131230948;

  private View view2131230949;

  private View view2131231015;

  private View view2131231016;

  private View view2131230926;

  private View view2131230862;

  private View view2131230943;

  private View view2131230863;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch reference, reused for each clickable view before it is saved in its own field.
    View view;
    // Each lookup here is required and type-checked, so a missing id or a view of another class
    // stops the binding. The quoted text names the field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.storageBar = Utils.findRequiredViewAsType(source, R.id.storageBar, "field 'storageBar'", RoundCornerProgressBar.class);
    target.usedSpace = Utils.findRequiredViewAsType(source, R.id.used_space, "field 'usedSpace'", TextView.class);
    target.freeSpace = Utils.findRequiredViewAsType(source, R.id.free_space, "field 'freeSpace'", TextView.class);
    target.nativeAdContainerTop = Utils.findRequiredViewAsType(source, R.id.nativeAdContainerTop, "field 'nativeAdContainerTop'", LinearLayout.class);
    target.nativeAdContainerBottom = Utils.findRequiredViewAsType(source, R.id.nativeAdContainerBottom, "field 'nativeAdContainerBottom'", FrameLayout.class);
    // Each clickable view gets a DebouncingOnClickListener, which ignores a click arriving too
    // soon after one already handled so a quick double tap does not start the action twice.
    view = Utils.findRequiredView(source, R.id.create_backup, "method 'createBackup'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createBackup();
      }
    });
    // The card is a second entry point to createBackup, and the restore, sync, contacts and
    // duplicates pairs below are wired the same way.
    view = Utils.findRequiredView(source, R.id.create_backup_card, "method 'createBackup'");
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_backup, "method 'restoreBackup'");
    view2131230948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_backup_card, "method 'restoreBackup'");
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_drive, "method 'syncGoogleDrive'");
    view2131231015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncGoogleDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_drive_card, "method 'syncGoogleDrive'");
    view2131231016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncGoogleDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.optimize_contacts, "method 'optimizeContacts'");
    view2131230926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optimizeContacts();
      }
    });
    // install_contacts calls optimizeContacts as well, not a separate install method.
    view = Utils.findRequiredView(source, R.id.install_contacts, "method 'optimizeContacts'");
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optimizeContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_duplicates, "method 'removeDuplicates'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeDuplicates();
      }
    });
    // install_duplicates calls removeDuplicates as well.
    view = Utils.findRequiredView(source, R.id.install_duplicates, "method 'removeDuplicates'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeDuplicates();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Checked before anything is cleared, so a second call throws and never touches fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.storageBar = null;
    target.usedSpace = null;
    target.freeSpace = null;
    target.nativeAdContainerTop = null;
    target.nativeAdContainerBottom = null;

    // Listeners are removed before the view fields are nulled, because these fields are the only
    // references this class holds to those views.
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230948.setOnClickListener(null);
    view2131230948 = null;
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    view2131231016.setOnClickListener(null);
    view2131231016 = null;
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
  }
}
