/*
 * Binds a TutorialActivity's pager, indicator and skip and next text views, and routes clicks on
 * skip and next to onSkipClicked and onNextClicked. Each of skip and next is looked up once and
 * serves as both a field and a click target. The two View fields keep those views so that unbind
 * can remove their listeners. unbind clears target first, so it can run only once.
 */
package com.fentavan.smartswitch.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavan.smartswitch.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * The skip view, kept so unbind can detach its listener. The next field does the same for next.
   */
  private View view2131230985;

  private View view2131230919;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Searches from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // A single lookup serves both the field and the listener, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onSkipClicked'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    view2131230919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.skip = null;
    target.next = null;

    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
  }
}
