/*
 * Builds the result card for a scanned address-book entry. The constructor decides which of five
 * actions apply and counts them: add contact and share are always on, map needs a non-empty first
 * address, and dial and email need entries in their arrays. buildCard makes exactly that many
 * rows, each tagged with its on-screen position, and onOptionClicked maps that position back to an
 * action index through getOptionIndex. The enabled flags, the two resource tables and the switch
 * cases must therefore share one order.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;

import com.alvetec.qrcode.qrcodereader.R;
import com.google.zxing.client.result.AddressBookParsedResult;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Contact result card with a row for each enabled option. Clicks are mapped through the enabled flags computed
 * at construction.
 */
public final class ContactResultView extends BaseResultView {
	/**
	 * Patterns tried in this order by parseDate; DateFormat.parse need not consume the whole text,
	 * so the first pattern that reads the start of the string wins.
	 */
	private static final DateFormat[] dateFormats;
	private static final int[] iconIds;
	private static final int[] labelIds;
	/**
	 * One flag per action index; only entries 0 to 4 are ever set, so 5 and 6 stay false and add
	 * nothing to enabledCount.
	 */
	private final boolean[] enabled;
	/**
	 * Number of true flags, which is also the number of rows and the bound for valid positions.
	 */
	private int enabledCount;
	private LayoutInflater inflater;

	static {
		DateFormat[] formats = new DateFormat[4];
		formats[0] = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		formats[1] = new SimpleDateFormat("yyyyMMdd'T'HHmmss",
				Locale.ENGLISH);
		formats[2] = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		formats[3] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
				Locale.ENGLISH);
		dateFormats = formats;
		int count = dateFormats.length;
		for (int index = 0; index < count; ++index) {
			// Strict parsing rejects out-of-range fields instead of rolling them over, so such
			// text falls through to the next pattern.
			dateFormats[index].setLenient(false);
		}
		// Both tables are indexed by action index: 0 add contact, 1 map, 2 dial, 3 email, 4 share,
		// matching the cases in onOptionClicked.
		labelIds = new int[] { R.string.result_add_contact, R.string.result_show_map, R.string.result_dial,
				R.string.result_send_email, R.string.result_share };
		iconIds = new int[] { R.drawable.result_add_contact, R.drawable.result_show_map, R.drawable.result_dial,
				R.drawable.result_send_email, R.drawable.result_share };
	}

	public ContactResultView(Activity activity, ParsedResult result) {
		super(activity, result, null);
		AddressBookParsedResult contact = (AddressBookParsedResult) result;
		String[] addresses = contact.getAddresses();
		boolean hasAddress = false;
		if ((addresses != null) && (addresses.length > 0)) {
			// Only the first address is checked, and an empty string leaves the map action off.
			hasAddress = addresses[0].length() > 0;
		}
		// Phones and emails count as soon as their array is non-empty.
		String[] phoneNumbers = contact.getPhoneNumbers();
		boolean hasPhoneNumber = (phoneNumbers != null) && (phoneNumbers.length > 0);
		String[] emails = contact.getEmails();
		boolean hasEmail = (emails != null) && (emails.length > 0);
		boolean[] options = new boolean[7];
		options[0] = true;
		options[1] = hasAddress;
		options[2] = hasPhoneNumber;
		options[3] = hasEmail;
		options[4] = true;
		this.enabled = options;
		this.enabledCount = 0;
		// For example, no address and no email gives flags true, false, true, false, true and a
		// count of 3.
		for (int index = 0; index < this.enabled.length; ++index) {
			if (this.enabled[index])
				++this.enabledCount;
		}
		this.inflater = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	// Maps a position to the index of the matching enabled option.
	private int getOptionIndex(int position) {
		// With that count of 3, position 1 works like this: index 0 sets enabledIndex to 0, index
		// 1 is off, and index 2 raises it to 1 and is returned as the dial action. Positions at or
		// past enabledCount give -1.
		if (position < this.enabledCount) {
			int enabledIndex = -1;
			for (int index = 0;; ++index) {
				if (index >= this.enabled.length)
					return -1;
				if (this.enabled[index])
					++enabledIndex;
				if (enabledIndex == position)
					return index;
			}
		}
		return -1;
	}

	private static Date parseDate(String text) {
		// Returns the first successful parse, or null when every pattern throws ParseException.
		DateFormat[] formats = dateFormats;
		int count = formats.length;
		for (int index = 0;; ++index) {
			if (index >= count)
				return null;
			DateFormat format = formats[index];
			try {
				Date date = format.parse(text);
				return date;
			} catch (ParseException ignored) {
			}
		}
	}

	/**
	 * count must not exceed enabledCount, since a larger position makes getOptionIndex return -1,
	 * which cannot index the resource tables.
	 */
	ArrayList<View> createOptionViews(int count) {
		ArrayList<View> views = new ArrayList<View>();
		for (int index = 0; index < count; ++index) {
			LinearLayout layout = (LinearLayout) this.inflater
					.inflate(R.layout.result_option, null, false);

			ImageView iconView = layout
					.findViewById(R.id.result_option_icon);
			TextView labelView = layout
					.findViewById(R.id.result_option_label);

			iconView.setImageResource(iconIds[getOptionIndex(index)]);
			labelView.setText(labelIds[getOptionIndex(index)]);
			// The tag is the row position, not the action index; the listener passes it on and
			// onOptionClicked maps it.
			layout.setTag(Integer.valueOf(index));
			layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Integer tag = (Integer) view
									.getTag();
							ContactResultView.this
									.onOptionClicked(tag);
						}
					});
			views.add(layout);
		}
		return views;
	}

	public ResultCard buildCard() {
		ResultCard card = new ResultCard();
		// The title is the plain string, so the bold span from getSummary is dropped here.
		card.setTitle(getSummary().toString());
		card.setViews(createOptionViews(this.enabledCount));
		card.setContents(this.activity.getResources().getString(
				R.string.result_type_contact));
		card.setIcon(R.drawable.result_type_contact);
		return card;
	}

	public void onOptionClicked(int position) {
		AddressBookParsedResult contact = (AddressBookParsedResult) getResult();
		String[] addresses = contact.getAddresses();
		// Only the first address and the first address type are passed on; both stay null when
		// their arrays are null or empty.
		String address = null;
		if (addresses != null) {
			if (addresses.length >= 1)
				address = addresses[0];
		}
		String addressType = null;
		String[] addressTypes = contact.getAddressTypes();
		if ((addressTypes != null)
				&& (addressTypes.length >= 1))
			addressType = addressTypes[0];

		// The mapped action index picks the case; -1 matches none, so nothing happens.
		int option = getOptionIndex(position);
		switch (option) {
		case 0:
			String url;
			// Only the first URL is used, with an empty string when there is none.
			if ((contact.getURLs() == null) || (contact.getURLs().length <= 0))
				url = "";
			else
				url = contact.getURLs()[0];

			addContact(contact.getNames(), contact.getPronunciation(), contact.getPhoneNumbers(), contact.getPhoneTypes(),
					contact.getEmails(), contact.getEmailTypes(), contact.getNote(),
					contact.getInstantMessenger(), address, addressType, contact.getOrg(),
					contact.getTitle(), url, contact.getBirthday());
			return;
		case 1:
			String[] names = contact.getNames();
			String name = null;
			if (names != null)
				name = names[0];
			searchMap(address, name);
			return;
		case 2:
			String[] phoneNumbers = contact.getPhoneNumbers();
			// Index 0 exists here because the dial action is enabled only when the phone array has
			// entries; the same holds for emails below.
			dialPhoneNumber(phoneNumbers[0]);
			return;
		case 3:
			String[] emails = contact.getEmails();
			sendEmail(emails[0], null, null);
			return;
		case 4:
			shareText(getSummary().toString());
			return;
		}
	}

	@Override
	public CharSequence getSummary() {
		AddressBookParsedResult contact = (AddressBookParsedResult) getResult();
		StringBuilder builder = new StringBuilder(100);
		ParsedResult.maybeAppend(contact.getNames(), builder);
		// Length right after the names, so the bold span covers the names and nothing appended
		// after them.
		int nameLength = builder.length();
		String pronunciation = contact.getPronunciation();
		if ((pronunciation != null) && (pronunciation.length() > 0)) {
			builder.append("\n(");
			builder.append(pronunciation);
			builder.append(')');
		}
		ParsedResult.maybeAppend(contact.getTitle(), builder);
		ParsedResult.maybeAppend(contact.getOrg(), builder);
		ParsedResult.maybeAppend(contact.getAddresses(), builder);
		String[] phoneNumbers = contact.getPhoneNumbers();
		if (phoneNumbers != null)
			for (String phoneNumber : phoneNumbers)
				ParsedResult.maybeAppend(PhoneNumberUtils.formatNumber(phoneNumber),
						builder);

		ParsedResult.maybeAppend(contact.getEmails(), builder);
		String url;
		if ((contact.getURLs() == null) || (contact.getURLs().length <= 0))
			url = "";
		else
			url = contact.getURLs()[0];

		ParsedResult.maybeAppend(url, builder);
		String birthday = contact.getBirthday();
		DateFormat dateFormat;
		if ((birthday != null) && (birthday.length() > 0)) {
			Date date = parseDate(birthday);
			if (date != null) {
				// The medium style of the default locale. A birthday that fails to parse is left
				// out of the summary.
				dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
				ParsedResult.maybeAppend(
						dateFormat.format(Long.valueOf(date
								.getTime())), builder);
			}
		}
		ParsedResult.maybeAppend(contact.getNote(), builder);
		if (nameLength > 0) {
			// names are shown in bold
			Spannable spannable = new SpannableString(
					builder.toString());
			// The bold span covers the characters 0 to nameLength-1.
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLength, 0);
			return spannable;
		} else {
			return builder.toString();
		}
	}
}
