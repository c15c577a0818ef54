/*
 * Shows saved scan history in a list, with a footer banner ad and an interstitial shown before an
 * entry's detail opens. Records come from HistoryDatabase into the records list, which the adapter
 * displays. Taps open DetailFragment, while long presses toggle a per-item selected flag and color
 * the toolbar to show selection mode. The toolbar delete item then either asks to clear all
 * history or deletes only the selected records and reloads. The view is inflated once and reused,
 * but the list and toolbar are refreshed on every onCreateView.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alvetec.qrcode.qrcodereader.R;

import qr.history.HistoryAdapter;
import qr.history.HistoryDatabase;
import qr.history.model.HistoryItem;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {

    /**
     * Cached root view, kept for the fragment's lifetime so ads, view lookups and the database are
     * set up only once.
     */
    View contentView;

    private AdView adView;
    private FrameLayout adContainer;
    InterstitialAd interstitialAd;
    ListView historyList;
    TextView noRecordsText;
    ArrayList<HistoryItem> records = new ArrayList<>();
    HistoryAdapter adapter = null;
    HistoryDatabase historyDatabase;
    /**
     * True after a long press leaves at least one record selected; it changes what a tap and the
     * delete item do.
     */
    boolean selectionMode = false;

    /**
     * Falls back to the screen width when the container has not been laid out yet (width 0), then
     * converts pixels to dp; e.g. 1080 px at density 2.75 gives (int)392.7 = 392 dp for the
     * adaptive banner.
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

    /**
     * Removing the container's children first means it never holds more than one banner.
     */
    private void loadBannerAd() {
        adView = new AdView(mainActivity);
        adView.setAdUnitId(mainActivity.getResources().getString(R.string.banner_home_footer));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Uses the shared activity toolbar as the action bar and puts the history title in the custom
     * TextView instead of the built-in title. The home button becomes a menu icon that opens the
     * drawer.
     */
    private void setupToolbar() {
        mainActivity.setSupportActionBar(toolbar);
        mainActivity.getSupportActionBar().show();
        tvTitle.setText(R.string.nav_history);
        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, ad setup, view lookup and database creation happen only the first time; later
        // calls reuse contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.historyfragment, container, false);

            adContainer = contentView.findViewById(R.id.adViewhis);

            // Posting defers the banner until after layout, so createAdSize can read the
            // container's real width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
            // The interstitial starts loading now so it may be ready by the time an entry is
            // tapped.
            interstitialAd = new InterstitialAd(mainActivity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            historyList = contentView.findViewById(R.id.fragment_history_lv_history);
            noRecordsText = contentView.findViewById(R.id.fragment_history_tv_no_record_found);

            ButterKnife.bind(this, contentView);
            historyDatabase = new HistoryDatabase(mainActivity);
        }
        // Runs on every onCreateView, so returning to this screen shows records added since.
        refreshList();
        setHasOptionsMenu(true);
        setupToolbar();

        return contentView;
    }

    /**
     * Rebuilds the adapter from a fresh database read; with no database, the current records are
     * shown as they are. An empty list hides the ListView and shows the empty-state text.
     */
    private void refreshList() {
        if (historyDatabase != null) {
            records = historyDatabase.loadAll();
        }
        if (records.size() > 0) {
            historyList.setVisibility(ListView.VISIBLE);
            noRecordsText.setVisibility(TextView.GONE);
            adapter = new HistoryAdapter(mainActivity, context, records);
            historyList.setAdapter(adapter);
            historyList.setOnItemClickListener(itemClickListener);
            historyList.setOnItemLongClickListener(itemLongClickListener);
        } else {
            historyList.setVisibility(ListView.GONE);
            noRecordsText.setVisibility(TextView.VISIBLE);
            noRecordsText.setText("No Records");
        }
    }

    /**
     * A long press toggles the item's selection, then enters or leaves selection mode depending on
     * how many remain selected. Returning true consumes the press so the click listener does not
     * also fire.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (records.get(position).isSelected()) {
                records.get(position).setSelected(false);
            } else {
                records.get(position).setSelected(true);
            }
            if (countSelected() > 0) {
                enterSelectionMode();
            } else {
                exitSelectionMode();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HistoryItem item = records.get(position);
            // In selection mode a tap only toggles selection; it can leave the mode when the last
            // item is cleared but never enters it.
            if (selectionMode) {
                if (item.isSelected()) {
                    records.get(position).setSelected(false);
                } else {
                    records.get(position).setSelected(true);
                }
                if (countSelected() == 0) {
                    exitSelectionMode();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Bundle args = new Bundle();
                // The tapped record goes to DetailFragment as a Serializable argument under
                // "qrmodel".
                args.putSerializable("qrmodel", item);

                final DetailFragment detailFragment = new DetailFragment();
                detailFragment.setArguments(args);

                navigateWithInterstitial(mainActivity.currentTab, detailFragment, 1, true);

                // Set after navigateWithInterstitial returns. Each tap replaces the previous
                // listener, so onAdClosed() switches to the most recently tapped item and requests a new
                // ad.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        mainActivity.switchFragment(mainActivity.currentTab, detailFragment, 1, true);
                    }
                });
            }
        }
    };

    /**
     * Shows the interstitial if one is ready, and navigation then waits for the listener's
     * onAdClosed(). Otherwise it switches straight to the fragment using currentTab, action 1 and
     * back stack true in place of the tag, action and flag arguments.
     */
    public void navigateWithInterstitial(String tag, Fragment fragment, int action, boolean addToBackStack) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            mainActivity.switchFragment(mainActivity.currentTab, fragment, 1, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home opens the navigation drawer whose icon setupToolbar installed.
        if (id == android.R.id.home) {
            mainActivity.openDrawer();
        } else if (id == R.id.menu_history) {
            // Outside selection mode the item clears all history after confirmation, and does
            // nothing when the list is empty; inside it, only the selected records are deleted.
            if (!selectionMode) {
                if (records.size() > 0) {
                    confirmClearHistory();
                }
            } else {
                for (HistoryItem record : records) {
                    if (record.isSelected()) {
                        // Deletion is keyed by each record's content string, not by its list
                        // position.
                        historyDatabase.deleteByContent(record.getContent());
                    }
                }
                // Reloading yields a new list object, so a new adapter is built below; the old
                // adapter still points at the previous list.
                records = historyDatabase.loadAll();
                exitSelectionMode();
                if (records.size() > 0) {
                    historyList.setVisibility(ListView.VISIBLE);
                    noRecordsText.setVisibility(TextView.GONE);
                } else {
                    historyList.setVisibility(ListView.GONE);
                    noRecordsText.setVisibility(TextView.VISIBLE);
                }
                adapter = new HistoryAdapter(mainActivity, context, records);
                historyList.setAdapter(adapter);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; only Yes clears history.
     */
    private void confirmClearHistory() {
        AlertDialog confirmDialog = new AlertDialog.Builder(mainActivity).setTitle(getString(R.string.app_name)).setMessage("Clear History").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearHistory();
                dialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        confirmDialog.show();
    }

    /**
     * Selection mode is shown only by the toolbar color: accent while selecting, theme color
     * otherwise.
     */
    private void enterSelectionMode() {
        selectionMode = true;
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    private void exitSelectionMode() {
        selectionMode = false;
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme));
    }

    /**
     * Clears records in place, and that is the same list the adapter holds, so
     * notifyDataSetChanged is enough and no new adapter is needed.
     */
    private void clearHistory() {
        historyDatabase.clearAll();
        historyList.setVisibility(ListView.GONE); // hide the list view
        noRecordsText.setVisibility(TextView.VISIBLE); // show the "No Record Found" label
        noRecordsText.setText("No Records");

        records.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Counts flagged records in one full pass; e.g. 5 records with 2 selected returns 2.
     */
    private int countSelected() {
        int count = 0;

        for (HistoryItem item : records) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Banner pause, resume and destroy follow the fragment lifecycle; adView stays null until the
     * posted loadBannerAd runs, hence the checks.
     */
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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
