/*
 * Supplies eleven tutorial pages to a view pager by creating a new TutorialFragment for each
 * requested zero-based index. Each fragment's argument bundle carries the one-based page number
 * under the key read from the position string resource. The state pager adapter decides when pages
 * are built or discarded, calling getItem for each new page and getCount for the total.
 */
package com.fentavan.smartswitch.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fentavan.smartswitch.R;
import com.fentavan.smartswitch.views.fragments.TutorialFragment;

public class TutorialAdapter extends FragmentStatePagerAdapter {

  private Context context;

  public TutorialAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
  }

  /**
   * Maps index pos to pos + 1, so page 0 gets 1 and page 10 gets 11. An index outside 0 to 10
   * falls through to default and yields a fragment with an empty bundle.
   */
  @Override public Fragment getItem(int pos) {
    TutorialFragment fragment = new TutorialFragment();
    Bundle bundle = new Bundle();
    switch (pos) {
      case 0:
        bundle.putInt(context.getString(R.string.position), 1);
        break;
      case 1:
        bundle.putInt(context.getString(R.string.position), 2);
        break;
      case 2:
        bundle.putInt(context.getString(R.string.position), 3);
        break;
      case 3:
        bundle.putInt(context.getString(R.string.position), 4);
        break;
      case 4:
        bundle.putInt(context.getString(R.string.position), 5);
        break;
      case 5:
        bundle.putInt(context.getString(R.string.position), 6);
        break;
      case 6:
        bundle.putInt(context.getString(R.string.position), 7);
        break;
      case 7:
        bundle.putInt(context.getString(R.string.position), 8);
        break;
      case 8:
        bundle.putInt(context.getString(R.string.position), 9);
        break;
      case 9:
        bundle.putInt(context.getString(R.string.position), 10);
        break;
      case 10:
        bundle.putInt(context.getString(R.string.position), 11);
        break;
      default:
        break;
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * The pager shows exactly this many pages, indices 0 to 10, which are all covered by the cases
   * in getItem.
   */
  @Override public int getCount() {
    return 11;
  }
}
