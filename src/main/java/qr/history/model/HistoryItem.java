/*
 * Serializable record of one history entry, holding the scanned content, a date value and a
 * selection flag. HistoryDatabase.loadAll fills it, and HistoryAdapter reads the content, the date
 * and the selection to draw a row.
 */
package qr.history.model;

import java.io.Serializable;

public class HistoryItem implements Serializable {
	String content = "";
	long date = 0;
	boolean selected = false;

	public String getContent() {
		return this.content;
	}

	public long getDate() {
		return this.date;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setFormat(String format) {
	}

	public void setImage(String image) {
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
