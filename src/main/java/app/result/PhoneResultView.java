/*
 * Builds the result card for a scanned telephone number with three actions: call, send SMS and
 * share the summary. Unlike the email and contact cards, it hands the raw scan result to the base
 * class. A row is created for every label, each tagged with its index, and a click routes that
 * index to onOptionClicked.
 */
package app.result;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.ParsedResult;

import com.alvetec.qrcode.qrcodereader.R;
import java.util.ArrayList;

public final class PhoneResultView extends BaseResultView {
	/**
	 * Indexed together with labelIds: 0 call, 1 SMS, 2 share, matching the switch cases.
	 */
	private static final int[] iconIds;
	private static final int[] labelIds;

	static {
		int[] ids = new int[3];
		ids[0] = R.string.result_call;
		ids[1] = R.string.result_send_sms;
		ids[2] = R.string.result_share;
		labelIds = ids;
		ids = new int[3];
		ids[0] = R.drawable.result_call;
		ids[1] = R.drawable.result_send_sms;
		ids[2] = R.drawable.result_share;
		iconIds = ids;
	}

	public PhoneResultView(Activity activity,
			ParsedResult result, Result rawResult) {
		super(activity, result, rawResult);
	}

	/**
	 * buildCard passes labelIds.length, so each index fits both tables.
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
			// Rows keep their index as the tag so the shared listener code can tell them apart.
			layout.setTag(Integer.valueOf(index));
			layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Integer tag = (Integer) view
									.getTag();
							PhoneResultView.this
									.onOptionClicked(tag);
						}
					});
			views.add(layout);
		}
		return views;
	}

	public ResultCard buildCard() {
		ResultCard card = new ResultCard();
		// The title is the summary reduced to a plain string.
		card.setTitle(getSummary().toString());
		card.setViews(createOptionViews(labelIds.length));
		card.setContents(this.activity.getResources().getString(
				R.string.result_type_tel));
		card.setIcon(R.drawable.result_type_tel);
		return card;
	}

	/**
	 * Call and message both act on result.getNumber(). Indices outside 0 to 2 do nothing.
	 */
	public void onOptionClicked(int index) {
		TelParsedResult result = (TelParsedResult) getResult();
		switch (index) {
		case 0:
			callPhoneNumber(result.getNumber());
			return;
		case 1:
			messagePhoneNumber(result.getNumber());
			return;
		case 2:
			// Shares the same summary text that serves as the card title.
			shareText(getSummary().toString());

			return;

		}
	}
}
