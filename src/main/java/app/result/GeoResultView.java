/*
 * Builds the card for a geographic location scan and runs its three actions. buildCard inflates
 * one option row for each entry of the icon and label tables and tags each row with its index. A
 * tap routes back through the shared listener to onOptionClicked, which casts the held result to
 * GeoParsedResult and then opens the map, asks for directions or shares the summary. The cast
 * holds because ResultParser builds this view only for a GeoParsedResult.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;

import com.alvetec.qrcode.qrcodereader.R;
import com.google.zxing.client.result.GeoParsedResult;
import java.util.ArrayList;

/**
 * Three-option result card. Rows and click indices follow the order of the parallel iconIds and
 * labelIds arrays.
 */
public final class GeoResultView extends BaseResultView {
	private static final int[] iconIds = { R.drawable.result_show_map, R.drawable.result_get_directions, R.drawable.result_share };
	private static final int[] labelIds = { R.string.result_show_map, R.string.result_get_directions, R.string.result_share };
	/**
	 * Gets its own inflater from the activity instead of using an inherited one.
	 */
	private LayoutInflater inflater;

	public GeoResultView(Activity activity, ParsedResult result) {
		super(activity, result, null);
		this.inflater = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * count must not exceed the length of iconIds or labelIds, since each row reads both arrays at
	 * its index.
	 */
	ArrayList<View> createOptionViews(int count) {
		ArrayList<View> views = new ArrayList<View>();
		// Returns once index reaches count, so a count of 0 yields an empty list.
		for (int index = 0;; ++index) {
			if (index >= count)
				return views;

			// Inflated without a parent, so the layout parameters of the XML root are not applied
			// here.
			LinearLayout layout = (LinearLayout) this.inflater
					.inflate(R.layout.result_option, null, false);

			ImageView iconView = layout
					.findViewById(R.id.result_option_icon);
			TextView labelView = layout
					.findViewById(R.id.result_option_label);

			iconView.setImageResource(iconIds[index]);
			labelView.setText(labelIds[index]);
			// The index is stored on the row so that the listener, the same code for every row,
			// knows which option was tapped.
			layout.setTag(Integer.valueOf(index));
			layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The Integer tag is unboxed when passed to onOptionClicked, which
							// takes an int.
							Integer tag = (Integer) view
									.getTag();
							GeoResultView.this
									.onOptionClicked(tag);
						}
					});
			views.add(layout);
		}
	}

	public ResultCard buildCard() {
		ResultCard card = new ResultCard();
		// The summary is the display form of the location, used as the card title.
		card.setTitle(getSummary().toString());
		// Row count comes from iconIds. This matches labelIds only while both arrays hold three
		// entries.
		card.setViews(createOptionViews(iconIds.length));
		card.setContents(this.activity.getResources().getString(
				R.string.result_type_geo));
		card.setIcon(R.drawable.result_type_geo);
		return card;
	}

	/**
	 * index is the tag stored on the tapped row. Any other value is ignored.
	 */
	public void onOptionClicked(int index) {
		GeoParsedResult result = (GeoParsedResult) getResult();
		switch (index) {
		case 0:
			// getGeoURI gives the geo: URI of the point, which openMap views with ACTION_VIEW.
			openMap(result.getGeoURI());
			return;
		case 1:
			getDirections(result.getLatitude(), result.getLongitude());
			return;
		case 2:

			// Shares the same display text that the card shows as its title.
			shareText(getSummary().toString());
			return;
		}
	}
}
