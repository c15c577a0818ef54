/*
 * Feeds a list of history entries to a list view, one row per entry, showing its content, its
 * formatted date and an icon for the kind of content. Rows are recycled through a ViewHolder kept
 * in each row's tag, and selected entries get a different background. The adapter holds the very
 * list it was given, so items added or removed through the public field change the row count.
 */
package qr.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.utils.DateFormatUtils;

import app.result.ResultCard;
import app.result.ResultParser;
import com.google.zxing.Result;

import qr.history.model.HistoryItem;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	Activity activity;
	Context context;
	LayoutInflater inflater;
	public ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
	HistoryItem currentItem = new HistoryItem();
	/**
	 * Holder of the row most recently bound; it is replaced on every getView call.
	 */
	ViewHolder holder;



	public HistoryAdapter(Activity activity, Context context,
			ArrayList<HistoryItem> items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row looks up its views once; a recycled row gets them back from the holder stored
		// in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.historyadapter,
					parent, false);
			holder.icon = convertView.findViewById(R.id.ivhistory);
			holder.title = convertView.findViewById(R.id.tvhistory);
			holder.time = convertView.findViewById(R.id.tvhistorytime);
			holder.container = convertView.findViewById(R.id.llmain);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setTag(holder);
		currentItem = items.get(position);

		if(currentItem.isSelected())
			holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.about));
		else
			holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

		// The stored text is wrapped with no raw bytes, points or format, and is parsed only to
		// pick the row icon.
		Result result = new Result(currentItem.getContent(), null, null,
				null, 0);
		ResultCard card = ResultParser.parse(activity, result);
		holder.title.setText(currentItem.getContent());
		holder.time.setText(DateFormatUtils.formatDate(currentItem.getDate(), context));
		holder.icon.setImageResource(card.getIcon());

		return convertView;

	}

	public class ViewHolder {
		ImageView icon;
		TextView title, time;
		LinearLayout container;
	}

}
