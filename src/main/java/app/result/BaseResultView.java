/*
 * Turns a parsed scan result into Android intents that are started on the held activity.
 * Subclasses read the result through getResult and getSummary to build their cards, and when an
 * option is tapped they call one of the action methods here. Each action builds one Intent and
 * starts it straight away, so no state is kept between calls beyond the activity, the inflater and
 * the result set in the constructor. Optional text goes through putExtra, which drops null and
 * empty strings. List fields go through putAll, which pairs each value by index with a fixed key
 * table.
 */
package app.result;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;

import com.alvetec.qrcode.qrcodereader.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;

/**
 * Base of the result cards: holds the parsed result and starts the Android intent of each action
 * on the activity.
 */
public abstract class BaseResultView {
	/**
	 * Key table used by putAll: index 0 is the first value's key, index 1 the second and index 2
	 * the third. At most three phone numbers reach the intent, and any further entries are
	 * dropped.
	 */
	private static final String[] PHONE_KEYS = { ContactsContract.Intents.Insert.PHONE,
			ContactsContract.Intents.Insert.SECONDARY_PHONE, ContactsContract.Intents.Insert.TERTIARY_PHONE };
	/**
	 * Parallel to PHONE_KEYS: the type at index i labels the number at index i, so both arrays
	 * from the caller must be in the same order.
	 */
	private static final String[] PHONE_TYPE_KEYS = { ContactsContract.Intents.Insert.PHONE_TYPE,
			ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
			ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE };
	/**
	 * Same scheme for emails, in the order EMAIL, SECONDARY_EMAIL, TERTIARY_EMAIL, with
	 * EMAIL_TYPE_KEYS parallel to it.
	 */
	private static final String[] EMAIL_KEYS = { ContactsContract.Intents.Insert.EMAIL,
			ContactsContract.Intents.Insert.SECONDARY_EMAIL, ContactsContract.Intents.Insert.TERTIARY_EMAIL };
	private static final String[] EMAIL_TYPE_KEYS = { ContactsContract.Intents.Insert.EMAIL_TYPE,
			ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE,
			ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE };

	/**
	 * Starts every intent and supplies string resources; subclasses reach it directly.
	 */
	protected final Activity activity;
	protected final LayoutInflater layoutInflater;
	/**
	 * Read only through getResult and getSummary, so each subclass casts it to its own
	 * ParsedResult type.
	 */
	private final ParsedResult result;

	/**
	 * rawResult is the scanned Result the parsed one came from; the cards only read the parsed one.
	 */
	public BaseResultView(Activity activity, ParsedResult result, Result rawResult) {
		this.activity = activity;
		this.result = result;
		// Inflater taken from the same activity, for subclasses that inflate option rows.
		this.layoutInflater = LayoutInflater.from(activity);
	}

	public ParsedResult getResult() {
		return this.result;
	}

	/**
	 * Used as a card's title and as the text that is shared; it comes straight from the parsed
	 * result's display form.
	 */
	public CharSequence getSummary() {
		return this.result.getDisplayResult();
	}

	/**
	 * Opens the contacts app's insert screen filled with the given fields. Up to three phone numbers
	 * and emails are passed; a type is passed as the custom label the contacts app accepts.
	 */
	public void addContact(String[] names, String pronunciation, String[] phoneNumbers,
			String[] phoneTypes, String[] emails, String[] emailTypes, String note,
			String instantMessenger, String address, String addressType, String org, String title,
			String url, String birthday) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		// The raw-contact content type makes the insert action open the screen for a new contact.
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		// Only the first name is passed; a null or empty array leaves NAME unset. For example,
		// names {"Ann", "A."} send "Ann".
		putExtra(intent, ContactsContract.Intents.Insert.NAME, (names != null) && (names.length > 0) ? names[0] : null);
		putExtra(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
		// For example, phoneNumbers {"1", "2", "3", "4"} set PHONE, SECONDARY_PHONE and
		// TERTIARY_PHONE to "1", "2" and "3"; "4" has no key and is not sent.
		putAll(intent, PHONE_KEYS, phoneNumbers);
		putAll(intent, PHONE_TYPE_KEYS, phoneTypes);
		putAll(intent, EMAIL_KEYS, emails);
		putAll(intent, EMAIL_TYPE_KEYS, emailTypes);
		putExtra(intent, ContactsContract.Intents.Insert.NOTES, note);
		putExtra(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
		putExtra(intent, ContactsContract.Intents.Insert.POSTAL, address);
		putExtra(intent, ContactsContract.Intents.Insert.POSTAL_TYPE, addressType);
		putExtra(intent, ContactsContract.Intents.Insert.COMPANY, org);
		putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);
		// Website and birthday have no Insert key of their own: they go in as data rows.
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		// A row is added only for non-empty text, so an absent website adds nothing to DATA.
		if ((url != null) && (url.length() > 0)) {
			ContentValues row = new ContentValues();
			row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			row.put(ContactsContract.CommonDataKinds.Website.URL, url);
			data.add(row);
		}
		if ((birthday != null) && (birthday.length() > 0)) {
			ContentValues row = new ContentValues();
			row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
			// The birthday text goes in unchanged as START_DATE; no date parsing happens here.
			row.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
			row.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
			data.add(row);
		}
		// DATA is put only when at least one row exists, so a contact without website or birthday
		// carries no empty list.
		if (!data.isEmpty())
			intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
		this.activity.startActivity(intent);
	}

	/**
	 * Fills only the email fields; every other argument is null and so stays out of the intent.
	 */
	public void addEmailContact(String[] emails, String[] emailTypes) {
		addContact(null, null, null, null, emails, emailTypes, null, null, null, null, null, null,
				null, null);
	}

	/**
	 * Searches the map for the address, with the name in brackets.
	 */
	public void searchMap(String address, String name) {
		// With a null or empty name the query is the address alone. For example, address "Main St
		// 1" and name "Cafe" give "Main St 1 (Cafe)", which Uri.encode then escapes into the geo
		// query.
		String query = address;
		if ((name != null) && (name.length() > 0))
			query = address + " (" + name + ")";
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:0,0?q=" + Uri.encode(query))));
	}

	public void openMap(String geoURI) {
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoURI)));
	}

	public void getDirections(double latitude, double longitude) {
		// The coordinates use Java's default double-to-string form; for example, 48.5 and 9.25
		// give daddr=48.5,9.25.
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://maps.google.com/maps?f=d&daddr=" + latitude + ',' + longitude)));
	}

	public void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL only fills in the dialer, so the user still has to confirm the call.
		this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}

	/**
	 * The app holds no CALL_PHONE permission, so a call opens the dialer with the number.
	 */
	public void callPhoneNumber(String phoneNumber) {
		dialPhoneNumber(phoneNumber);
	}

	public void messagePhoneNumber(String phoneNumber) {
		this.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
	}

	public void sendEmail(String address, String subject, String body) {
		// Builds the mailto URI from the bare address, for callers that have no ready-made URI.
		composeEmail("mailto:" + address, address, subject, body);
	}

	public void composeEmail(String mailtoURI, String address, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoURI));
		// EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		putExtra(intent, Intent.EXTRA_SUBJECT, subject);
		putExtra(intent, Intent.EXTRA_TEXT, body);
		this.activity.startActivity(intent);
	}

	public void shareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the receiving app each time, with the sharewith string as
		// its title.
		this.activity.startActivity(Intent.createChooser(intent,
				this.activity.getString(R.string.sharewith)));
	}

	/**
	 * Null and empty values are skipped, so no key is ever set to empty text.
	 */
	private static void putExtra(Intent intent, String key, String value) {
		if ((value != null) && (value.length() > 0))
			intent.putExtra(key, value);
	}

	private static void putAll(Intent intent, String[] keys, String[] values) {
		if (values == null)
			return;
		// The loop stops at the shorter of keys and values: two values fill only the first two
		// keys, and a fourth value is ignored.
		for (int index = 0; (index < keys.length) && (index < values.length); ++index)
			putExtra(intent, keys[index], values[index]);
	}
}
