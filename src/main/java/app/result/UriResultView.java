package app.result;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import e.b.d.s.b.q;

import java.util.ArrayList;

/**
 * URI result card with three fixed options. The option index is the array position, the row tag
 * and the switch case.
 */
public final class UriResultView extends BaseResultView {
	private static final int[] iconIds;
	private static final int[] labelIds;

	static {
		// Entries of labelIds and iconIds at the same index describe one option, so the two arrays
		// must stay the same length.
		int[] ids = new int[3];
		ids[0] = e.b.d.s.a.m.f;
		ids[1] = e.b.d.s.a.m.c;
		ids[2] = e.b.d.s.a.m.E;
		labelIds = ids;

		ids = new int[3];
		ids[0] = e.b.d.s.a.i.m;
		ids[1] = e.b.d.s.a.i.a;
		ids[2] = e.b.d.s.a.i.q;
		iconIds = ids;
	}

	public UriResultView(Activity activity, q result) {
		super(activity, result, null);
	}

	/**
	 * Uses the inherited layoutInflater. count must not exceed the length of either id array.
	 */
	ArrayList<View> createOptionViews(int count) {
		ArrayList<View> views = new ArrayList<View>();
		for (int index = 0; index < count; ++index) {
			LinearLayout layout = (LinearLayout) this.layoutInflater
					.inflate(e.b.d.s.a.k.a, null, false);

			ImageView iconView = (ImageView) layout
					.findViewById(e.b.d.s.a.j.a);
			TextView labelView = (TextView) layout
					.findViewById(e.b.d.s.a.j.b);

			iconView.setImageResource(iconIds[index]);
			labelView.setText(labelIds[index]);
			layout.setTag(Integer.valueOf(index));
			layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Integer tag = (Integer) view
									.getTag();
							UriResultView.this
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
		// Taking count from labelIds gives every label one row.
		card.setViews(createOptionViews(labelIds.length));
		card.setContents(this.activity.getResources().getString(
				e.b.d.s.a.m.v));
		card.setIcon(e.b.d.s.a.i.h);
		return card;
	}

	/**
	 * index is the tag set in createOptionViews. Values outside 0 to 2 do nothing.
	 */
	public void onOptionClicked(int index) {
		e.b.d.s.b.h result = (e.b.d.s.b.h) getResult();
		switch (index) {
		case 0:
			composeEmail(result.g(), result.f(),
					result.h(), result.e());
			break;
		case 1:
			// The single address is wrapped in a one-element array for addEmailContact.
			String[] addresses = new String[] { result.f() };
			addEmailContact(addresses, null);
			break;

		case 2:
			shareText(getSummary().toString());
			break;
		}
	}
}
