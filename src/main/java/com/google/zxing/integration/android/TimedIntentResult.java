/*
 * Holds the fields of one decoded scan. All fields are final except the time, which stays 0 until
 * setTime is called. Only the image path, contents, format name and time have getters; raw bytes,
 * orientation and error-correction level appear only in toString.
 */
package com.google.zxing.integration.android;

/**
 * A scan result read from a result Intent, as IntentResult reads it, with the time it was scanned.
 */
public final class TimedIntentResult {

    private final String contents;
    private final String formatName;
    private final byte[] rawBytes;
    /**
     * Boxed, so a missing orientation can be null and prints as "null".
     */
    private final Integer orientation;
    private final String errorCorrectionLevel;
    private final String imagePath;
    /**
     * Not set by the constructor, so it reads 0 until setTime runs.
     */
    private long time;

    public TimedIntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
             String errorCorrectionLevel, String imagePath) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.imagePath = imagePath;
    }

    /** The path of the saved barcode image, or null. */
    public String getBarcodeImagePath() {
        return imagePath;
    }

    /** The decoded contents. */
    public String getContents() {
        return contents;
    }

    /** The barcode format's name, e.g. QR_CODE. */
    public String getFormatName() {
        return formatName;
    }

    /** The scan time in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Only the byte count is printed, and a null array counts as 0 bytes.
        int rawBytesLength = rawBytes == null ? 0 : rawBytes.length;
        return "Format: " + formatName + '\n'
                + "Contents: " + contents + '\n'
                + "Raw bytes: (" + rawBytesLength + " bytes)\n"
                + "Orientation: " + orientation + '\n'
                + "EC level: " + errorCorrectionLevel + '\n'
                + "Barcode image: " + imagePath + '\n'
                + "Time: " + time + '\n';
    }
}
