/*
 * Seven keys, one for each tab or menu entry. A new key must also be a constant string literal, so
 * that comparing keys by identity keeps working.
 */
package com.alvetec.qrcode.qrcodereader.utils;

/**
 * Keys of MainActivity's fragment stacks. They are compile-time constants, so the interned
 * strings may be compared with != as MainActivity does.
 */
public final class TabIds {
    public static final String SCAN = "scan";
    public static final String GALLERY = "gallery";
    public static final String HISTORY = "history";
    public static final String SETTINGS = "settings";
    public static final String SHARE = "share";
    public static final String RATE = "rate";
    public static final String FEEDBACK = "feedback";

    private TabIds() {
    }
}
