/*
 * Common base for the app's fragments. On attach it takes the host activity, its shared toolbar
 * and title view, and a preference store, so subclasses can style the toolbar and read settings.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.activity.MainActivity;
import com.alvetec.qrcode.qrcodereader.utils.PreferenceStore;

public class BaseFragment extends Fragment {
    public Context context;
    public View rootView;
    public PreferenceStore preferences;
    public MainActivity mainActivity;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_tv_title)
    protected TextView tvTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any Activity host is cast to MainActivity, so attaching to another activity type
            // throws ClassCastException.
            mainActivity = (MainActivity) context;
            toolbar = mainActivity.findViewById(R.id.toolbar);
            tvTitle = mainActivity.findViewById(R.id.toolbar_tv_title);
        }
        this.context = context;
        preferences = new PreferenceStore(context);
    }


    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean allowsBackNavigation() {
        return false;
    }
}
