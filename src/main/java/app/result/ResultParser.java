/*
 * Chooses the card for a scan in one pass. ZXing's own ResultParser turns the raw Result into a
 * typed ParsedResult, and the first matching instanceof check hands it to the view that owns that
 * type. Any other result gets a card with only a title, a type label and an icon, picked from its
 * ParsedResultType.
 */
package app.result;

import android.app.Activity;

import com.alvetec.qrcode.qrcodereader.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

/**
 * Builds the ResultCard of a scanned content: ZXing's parser picks the type, then the view of that
 * type builds the card. Other types get a plain card without option rows.
 */
public final class ResultParser {
	private ResultParser() {
	}

	public static ResultCard parse(Activity activity, Result rawResult) {
		// The ZXing class is named in full because this class has the same simple name.
		ParsedResult result = com.google.zxing.client.result.ResultParser.parseResult(rawResult);
		if (result instanceof AddressBookParsedResult)
			return new ContactResultView(activity, result).buildCard();
		if (result instanceof GeoParsedResult)
			return new GeoResultView(activity, result).buildCard();
		if (result instanceof TelParsedResult)
			return new PhoneResultView(activity, result, rawResult).buildCard();
		if (result instanceof EmailAddressParsedResult)
			return new EmailResultView(activity, result).buildCard();
		ResultCard card = new ResultCard();
		card.setTitle(result.getDisplayResult());
		int label;
		int icon;
		// Types without a case here, such as ISBN or product codes, fall to the text label and
		// icon.
		switch (result.getType()) {
		case URI:
			label = R.string.result_type_uri;
			icon = R.drawable.result_type_uri;
			break;
		case SMS:
			label = R.string.result_type_sms;
			icon = R.drawable.result_type_sms;
			break;
		case CALENDAR:
			label = R.string.result_type_calendar;
			icon = R.drawable.result_type_calendar;
			break;
		case WIFI:
			label = R.string.result_type_wifi;
			icon = R.drawable.result_type_wifi;
			break;
		default:
			label = R.string.result_type_text;
			icon = R.drawable.result_type_text;
			break;
		}
		card.setContents(activity.getString(label));
		card.setIcon(icon);
		return card;
	}
}
