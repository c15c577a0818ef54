/*
 * Binder for SettingsFragments that extends the base binding, so the toolbar and title are looked
 * up first, then the five checkboxes.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.Utils;

import com.alvetec.qrcode.qrcodereader.R;

public class SettingsFragments_ViewBinding extends BaseFragment_ViewBinding {
    public SettingsFragments_ViewBinding(SettingsFragments target, View source) {
        super(target, source);

        // Required lookups throw if the layout lacks the id or the view is not an
        // AppCompatCheckBox. The base binding's toolbar lookups are optional and leave null
        // instead.
        target.cbxBeep = Utils.findRequiredViewAsType(source, R.id.activity_setting_cb_beep, "field 'cbxBeep'", AppCompatCheckBox.class);
        target.cbxVibrate = Utils.findRequiredViewAsType(source, R.id.activity_setting_cb_vibrate, "field 'cbxVibrate'", AppCompatCheckBox.class);
        target.cbxCopyClipBoard = Utils.findRequiredViewAsType(source, R.id.activity_setting_cb_copy_to_clipboard, "field 'cbxCopyClipBoard'", AppCompatCheckBox.class);
        target.cbxAutoFocus = Utils.findRequiredViewAsType(source, R.id.activity_setting_cb_use_auto_focus, "field 'cbxAutoFocus'", AppCompatCheckBox.class);
        target.cbxinvert = Utils.findRequiredViewAsType(source, R.id.activity_setting_cb_invert_scan, "field 'cbxinvert'", AppCompatCheckBox.class);
    }
}
