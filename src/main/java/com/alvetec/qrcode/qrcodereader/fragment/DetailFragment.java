/*
 * Displays one scan entry passed in the arguments bundle under "qrmodel". showResult formats the
 * entry's date, wraps its text in a ZXing Result, parses that into a ResultCard and adds the
 * card's title and views to the layout. It then copies the text to the clipboard when the
 * "isCopyclipboard" preference is on. The inflated view is cached in contentView, so inflation, ad
 * loading and rendering happen once per instance, while toolbar and menu setup repeat on every
 * onCreateView. A banner ad is loaded after the container's first layout pass, and onPause,
 * onResume and onDestroy forward to it once it exists.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.Result;
import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.utils.DateFormatUtils;

import app.result.ResultCard;
import app.result.ResultParser;
import qr.history.model.HistoryItem;

public class DetailFragment extends BaseFragment {


    /**
     * Null until loadAd runs from the posted task, which is why each lifecycle callback checks it
     * before use.
     */
    private AdView adView;
    private FrameLayout adContainer;


    /**
     * Placeholder until onCreateView replaces it with the serialized argument.
     */
    HistoryItem qrModel = new HistoryItem();


    /**
     * Set by showResult; setupToolbar reads its contents for the title, so it must be assigned
     * before setupToolbar runs.
     */
    ResultCard parsedResult;


    LinearLayout detailLayout;


    View contentView;
    TextView contentTextView;


    TextView timeTextView;

    public DetailFragment() {
    }

    /**
     * Computes the banner size for the current width of the ad container.
     *
     * @return AdSize
     */
    private AdSize computeAdSize() {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The container width in pixels is divided by screen density to give dp for the adaptive
        // banner: 1080 px at density 2.75 gives 392.7, and the cast truncates it to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity, adWidth);
    }

    /**
     * Request for ad
     */
    private void loadAd() {
        adView = new AdView(mainActivity);
        adView.setAdUnitId(mainActivity.getResources().getString(R.string.banner_home_footer));
        // Clearing first keeps only the newly created AdView in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void setupToolbar() {
        // Runs on every onCreateView, including when the cached view is reused, so the title and
        // up indicator are reapplied each time.
        mainActivity.setSupportActionBar(toolbar);
        mainActivity.getSupportActionBar().show();
        tvTitle.setText(parsedResult.getContents());

        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // The home button shows a menu icon, and onOptionsItemSelected opens the drawer when
            // it is pressed.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls reuse the cached view without inflating it again, reloading the ad or
        // rendering the result again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.qrresultfragment, container, false);
            adContainer = contentView.findViewById(R.id.adViewdetails);


            // Posted so loadAd runs after the container has been laid out and has a real width for
            // computeAdSize.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

            contentTextView = contentView.findViewById(R.id.fragment_detail_tvContent);

            timeTextView = contentView.findViewById(R.id.fragment_detail_tvTime);
            detailLayout = contentView.findViewById(R.id.activity_detail_ll);
            ButterKnife.bind(this, contentView);
            if (getArguments() != null) {
                qrModel = (HistoryItem) getArguments().getSerializable("qrmodel");
                showResult();
            } else {
                // Without arguments there is nothing to show, so the whole content is hidden.
                contentView.setVisibility(View.GONE);
            }

        }
        setHasOptionsMenu(true);
        setupToolbar();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The ad is released before the fragment itself is torn down.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem option) {
        switch (option.getItemId()) {
            case android.R.id.home: {

                mainActivity.openDrawer();
                break;

            }

            default:
                break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(option);
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    /**
     * Stores the text as plain clip data labelled "QRCode" and confirms with a short toast.
     */
    public void copyToClipboard(String copyText) {
        ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("QRCode", copyText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, getString(R.string.copiedtoclipboard), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * shows result
     */
    public void showResult() {
        timeTextView.setText(DateFormatUtils.formatDate(qrModel.getDate(), context));
        // The scanned text is the only input: raw bytes, result points and format are null and the
        // timestamp is 0, so ResultParser can work only from the content string.
        Result result = new Result(qrModel.getContent(), null, null, null, 0);
        parsedResult = ResultParser.parse(mainActivity, result);


        // The title goes through Html.fromHtml, so markup in it is rendered rather than shown
        // literally.
        contentTextView.setText(Html.fromHtml(parsedResult.getTitle()));
        for (int x = 0; x < parsedResult.getViews().size(); x++) {

            // Card views are appended after whatever the layout already holds, in list order.
            detailLayout.addView(parsedResult.getViews().get(x));

        }
        if (preferences.isEnabled("isCopyclipboard"))
            copyToClipboard(qrModel.getContent());

    }
}
