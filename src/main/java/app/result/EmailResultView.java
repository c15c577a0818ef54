/*
 * Builds the result card for a scanned email address with three fixed actions: compose, add as
 * contact and share. buildCard makes one row per label and uses the summary string as the title. A
 * row click passes its tag straight to onOptionClicked, which reads the fields of the parsed email
 * result.
 */
package app.result;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;

import com.alvetec.qrcode.qrcodereader.R;
import com.google.zxing.client.result.EmailAddressParsedResult;
import java.util.ArrayList;

/**
 * Email result card with three fixed options. The option index is the array position, the row tag
 * and the switch case.
 */
public final class EmailResultView extends BaseResultView {
	/**
	 * Icons in the same order as labelIds, so one index selects both.
	 */
	private static final int[] iconIds;
	private static final int[] labelIds;

	static {
		int[] ids = new int[3];
		ids[0] = R.string.result_send_email;
		ids[1] = R.string.result_add_contact;
		ids[2] = R.string.result_share;
		labelIds = ids;

		ids = new int[3];
		ids[0] = R.drawable.result_send_email;
		ids[1] = R.drawable.result_add_contact;
		ids[2] = R.drawable.result_share;
		iconIds = ids;
	}

	public EmailResultView(Activity activity, ParsedResult result) {
		super(activity, result, null);
	}

	/**
	 * count must not exceed the table length of three, or the lookups run past the tables.
	 */
	ArrayList<View> createOptionViews(int count) {
		ArrayList<View> views = new ArrayList<View>();
		for (int index = 0; index < count; ++index) {
			LinearLayout layout = (LinearLayout) this.layoutInflater
					.inflate(R.layout.result_option, null, false);

			ImageView iconView = layout
					.findViewById(R.id.result_option_icon);
			TextView labelView = layout
					.findViewById(R.id.result_option_label);

			iconView.setImageResource(iconIds[index]);
			labelView.setText(labelIds[index]);
			// The tag is unboxed to an int when the listener calls onOptionClicked.
			layout.setTag(Integer.valueOf(index));
			layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Integer tag = (Integer) view
									.getTag();
							EmailResultView.this
									.onOptionClicked(tag);
						}
					});
			views.add(layout);
		}
		return views;
	}

	public ResultCard buildCard() {
		ResultCard card = new ResultCard();
		card.setTitle(getSummary().toString());
		card.setViews(createOptionViews(labelIds.length));
		card.setContents(this.activity.getResources().getString(
				R.string.result_type_email));
		card.setIcon(R.drawable.result_type_email);
		return card;
	}

	public void onOptionClicked(int index) {
		EmailAddressParsedResult result = (EmailAddressParsedResult) getResult();
		switch (index) {
		case 0:
			// Compose gets the mailto URI along with the address, subject and body parsed from it.
			composeEmail(result.getMailtoURI(), result.getEmailAddress(),
					result.getSubject(), result.getBody());
			break;
		case 1:
			// The single address is wrapped in a one-element array, and no email type is given.
			String[] addresses = new String[] { result.getEmailAddress() };
			addEmailContact(addresses, null);
			break;

		case 2:
			shareText(getSummary().toString());
			break;
		}
	}
}
