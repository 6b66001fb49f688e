/*
 * Shows a full-screen, title-less tutorial pager with a circle indicator, and opens MainActivity
 * from either the skip or the next text. onCreate binds the views, installs a TutorialAdapter and
 * registers the activity as the pager's page-change listener. onPageSelected then chooses which of
 * skip and next is visible. The current page is saved in onPause and restored with animation in
 * onResume, and the binding is released in onDestroy.
 */
package com.fentavan.smartswitch.views.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentavan.smartswitch.R;
import com.fentavan.smartswitch.managers.ActivityManager;
import com.fentavan.smartswitch.views.adapters.TutorialAdapter;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private Unbinder unbinder;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.indicator) CircleIndicator indicator;
    @BindView(R.id.skip) TextView skip;
    @BindView(R.id.next) TextView next;
    /**
     * -1 means no page has been saved yet. onPause writes this value and onResume reads it.
     */
    private int currentPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial);
        // Runs after setContentView so the bound ids exist in the view tree.
        unbinder = ButterKnife.bind(this);

        TutorialAdapter tutorialAdapter =
                new TutorialAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(tutorialAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 10 swaps skip for next. For example, moving from 10 back to 9 hides next and
        // shows skip again.
        if (position == 10) {
            skip.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        } else {
            // The checks make these calls do nothing when the visibility is already right.
            if (next.getVisibility() == View.VISIBLE) next.setVisibility(View.GONE);
            if (skip.getVisibility() == View.GONE) skip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.skip)
    void onSkipClicked() {
        // Skip and next make the identical call, so both leave the tutorial the same way.
        ActivityManager.getInstance()
                .openNewActivity(this, MainActivity.class, true);
    }

    @OnClick(R.id.next)
    void onNextClicked() {
        ActivityManager.getInstance()
                .openNewActivity(this, MainActivity.class, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the value is still -1, so the pager keeps its initial page.
        if (currentPage != -1) viewPager.setCurrentItem(currentPage, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentPage = viewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        unbinder.unbind();
    }
}
