/*
 * Settings screen with five checkboxes that read and write scanner preferences, plus a footer
 * banner ad. Saved values are loaded into the boxes first, and one shared listener is attached
 * afterward. Each later check change then writes its boolean under the matching key in
 * PreferenceStore. The view is built once and reused, while the toolbar is set up on each
 * onCreateView.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alvetec.qrcode.qrcodereader.R;

public class SettingsFragments extends BaseFragment {

    View contentView;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * These checkbox fields are filled by ButterKnife.bind in onCreateView and are null before it.
     */
    @BindView(R.id.activity_setting_cb_beep)
    AppCompatCheckBox cbxBeep;

    @BindView(R.id.activity_setting_cb_vibrate)
    AppCompatCheckBox cbxVibrate;

    @BindView(R.id.activity_setting_cb_copy_to_clipboard)
    AppCompatCheckBox cbxCopyClipBoard;

    @BindView(R.id.activity_setting_cb_use_auto_focus)
    AppCompatCheckBox cbxAutoFocus;

    @BindView(R.id.activity_setting_cb_invert_scan)
    AppCompatCheckBox cbxinvert;

    /**
     * Same sizing as the history screen: the container width, or the screen width if the container
     * is not laid out yet, divided by density into dp; e.g. 720 px at density 2.0 gives 360 dp.
     */
    private AdSize createAdSize() {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity, adWidth);
    }

    private void loadBannerAd() {
        adView = new AdView(mainActivity);
        adView.setAdUnitId(mainActivity.getResources().getString(R.string.banner_home_footer));
        // Removing old children keeps a single banner in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Uses the shared toolbar as the action bar, puts the settings title in the custom title view,
     * and shows a menu icon for the drawer.
     */
    private void setupToolbar() {
        mainActivity.setSupportActionBar(toolbar);
        mainActivity.getSupportActionBar().show();
        tvTitle.setText(R.string.nav_setting);
        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls return the cached one.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.settingsfragment, container, false);

            adContainer = contentView.findViewById(R.id.adViewsetting);
            // Posted so the banner is sized after the container has its laid-out width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });

            // Binding must come before loadPreferences, which dereferences the checkbox fields.
            ButterKnife.bind(this, contentView);
            // Loading before the listeners are attached keeps these setChecked calls from writing
            // the same values back to preferences.
            loadPreferences();

            cbxAutoFocus.setOnCheckedChangeListener(checkedChangeListener);
            cbxinvert.setOnCheckedChangeListener(checkedChangeListener);
            cbxVibrate.setOnCheckedChangeListener(checkedChangeListener);
            cbxCopyClipBoard.setOnCheckedChangeListener(checkedChangeListener);
            cbxBeep.setOnCheckedChangeListener(checkedChangeListener);
        }
        setHasOptionsMenu(true);
        setupToolbar();
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps the changed checkbox's id to its preference key and ignores any id not listed. The keys
     * must match those read in loadPreferences.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
            int id = cb.getId();
            switch (id) {
                case R.id.activity_setting_cb_beep:
                    preferences.putBoolean("isbeep", isChecked);
                    break;
                case R.id.activity_setting_cb_vibrate:
                    preferences.putBoolean("isvibrate", isChecked);
                    break;
                case R.id.activity_setting_cb_copy_to_clipboard:
                    preferences.putBoolean("isCopyclipboard", isChecked);
                    break;
                case R.id.activity_setting_cb_use_auto_focus:
                    preferences.putBoolean("isautofocus", isChecked);
                    break;
                case R.id.activity_setting_cb_invert_scan:
                    preferences.putBoolean("isinvert", isChecked);
                    break;
            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the navigation drawer.
        if (item.getItemId() == android.R.id.home) {
            mainActivity.openDrawer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Every option defaults to enabled except invert scan, which defaults to off when no value has
     * been saved.
     */
    public void loadPreferences() {
        cbxAutoFocus.setChecked(preferences.getBoolean("isautofocus", true));
        cbxCopyClipBoard.setChecked(preferences.getBoolean("isCopyclipboard", true));
        cbxBeep.setChecked(preferences.getBoolean("isbeep", true));
        cbxVibrate.setChecked(preferences.getBoolean("isvibrate", true));
        cbxinvert.setChecked(preferences.getBoolean("isinvert", false));
    }
}
