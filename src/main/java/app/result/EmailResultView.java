package app.result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import e.b.d.s.b.q;

import java.util.ArrayList;

/**
 * Three-option result card. Rows and click indices follow the order of the parallel iconIds and
 * labelIds arrays.
 */
public final class EmailResultView extends BaseResultView {
	private static final int[] iconIds = { e.b.d.s.a.i.r, e.b.d.s.a.i.g, e.b.d.s.a.i.q };
	private static final int[] labelIds = { e.b.d.s.a.m.n, e.b.d.s.a.m.g, e.b.d.s.a.m.E };
	/**
	 * Gets its own inflater from the activity instead of using an inherited one.
	 */
	private LayoutInflater inflater;

	public EmailResultView(Activity activity, q result) {
		super(activity, result, null);
		this.inflater = ((LayoutInflater) activity
				.getSystemService("layout_inflater"));
	}

	ArrayList<View> createOptionViews(int count) {
		ArrayList<View> views = new ArrayList<View>();
		// Returns once index reaches count, so a count of 0 yields an empty list.
		for (int index = 0;; ++index) {
			if (index >= count)
				return views;

			LinearLayout layout = (LinearLayout) this.inflater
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
							EmailResultView.this
									.onOptionClicked(tag);
						}
					});
			views.add(layout);
		}
	}

	public ResultCard buildCard() {
		ResultCard card = new ResultCard();
		card.setTitle(getSummary().toString());
		// Row count comes from iconIds. This matches labelIds only while both arrays hold three
		// entries.
		card.setViews(createOptionViews(iconIds.length));
		card.setContents(this.activity.getResources().getString(
				e.b.d.s.a.m.w));
		card.setIcon(e.b.d.s.a.i.l);
		return card;
	}

	/**
	 * index is the tag stored on the tapped row. Any other value is ignored.
	 */
	public void onOptionClicked(int index) {
		e.b.d.s.b.m result = (e.b.d.s.b.m) getResult();
		switch (index) {
		case 0:
			openMap(result.e());
			return;
		case 1:
			getDirections(result.f(), result.g());
			return;
		case 2:

			shareText(getSummary().toString());
			return;
		}
	}
}
