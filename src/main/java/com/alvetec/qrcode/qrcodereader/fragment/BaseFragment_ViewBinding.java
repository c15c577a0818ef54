/*
 * ButterKnife binder that fills BaseFragment's toolbar and title fields from a root view and
 * clears them on unbind.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvetec.qrcode.qrcodereader.R;

public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;

    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this.target = target;
        // Optional lookups leave the field null instead of failing when the layout lacks that id.
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        target.toolbar = null;
        target.tvTitle = null;
        // Dropping the target after clearing its fields releases the fragment reference.
        target = null;
    }
}
