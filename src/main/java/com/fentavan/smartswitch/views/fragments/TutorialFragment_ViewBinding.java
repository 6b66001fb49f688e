/*
 * Binds the tutorial page for TutorialFragment: the constructor finds the tutorial ImageView and
 * the help TextView in the fragment's view and stores them in its fields, failing if either id is
 * missing or has another type. unbind clears those fields and the target so the fragment stops
 * holding the views, and a second unbind throws.
 */
package com.fentavan.smartswitch.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavan.smartswitch.R;

/**
 * Binds the tutorial page's image and help text.
 */
public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    target.tutorial = Utils.findRequiredViewAsType(source, R.id.tutorial, "field 'tutorial'", ImageView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorial = null;
    target.help = null;
  }
}
