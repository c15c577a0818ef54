/*
 * Joins the date and the time of a millisecond timestamp with one space, each formatted for the
 * device's locale and its 12- or 24-hour setting.
 */
package com.alvetec.qrcode.qrcodereader.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats a scan time with the device's date and time formats.
 */
public final class DateFormatUtils {
	private DateFormatUtils() {
	}

	public static String formatDate(long time, Context context) {
		Date date = new Date(time);
		return DateFormat.getDateFormat(context).format(date) + " "
				+ DateFormat.getTimeFormat(context).format(date);
	}
}
