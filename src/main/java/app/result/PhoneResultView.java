package app.result;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import e.b.d.s.b.o;
import e.b.d.s.b.q;

import java.util.ArrayList;

/**
 * Phone result card. Unlike the other views here, it hands the raw result to the base class.
 */
public final class PhoneResultView extends BaseResultView {
	private static final int[] iconIds;
	private static final int[] labelIds;

	static {
		// labelIds and iconIds are parallel by option index and must stay the same length.
		int[] ids = new int[3];
		ids[0] = e.b.d.s.a.m.k;
		ids[1] = e.b.d.s.a.m.d;
		ids[2] = e.b.d.s.a.m.E;
		labelIds = ids;
		ids = new int[3];
		ids[0] = e.b.d.s.a.i.p;
		ids[1] = e.b.d.s.a.i.c;
		ids[2] = e.b.d.s.a.i.q;
		iconIds = ids;
	}

	public PhoneResultView(Activity activity,
			q result, e.b.d.n rawResult) {
		super(activity, result, rawResult);
	}

	/**
	 * Uses the inherited layoutInflater. Each row's tag is the index later passed to
	 * onOptionClicked.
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
		card.setTitle(getSummary().toString());
		// Taking count from labelIds gives every label one row.
		card.setViews(createOptionViews(labelIds.length));
		card.setContents(this.activity.getResources().getString(
				e.b.d.s.a.m.x));
		card.setIcon(e.b.d.s.a.i.j);
		return card;
	}

	/**
	 * Call and message both act on result.e(). Indices outside 0 to 2 do nothing.
	 */
	public void onOptionClicked(int index) {
		o result = (o) getResult();
		switch (index) {
		case 0:
			callPhoneNumber(result.e());
			return;
		case 1:
			messagePhoneNumber(result.e());
			return;
		case 2:
			shareText(getSummary().toString());

			return;

		}
	}
}
