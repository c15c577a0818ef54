/*
 * Plain holder for what a result view shows: a title string, option row views, a contents string
 * and an icon resource id. The defaults are empty strings, an empty list and -1 for the icon.
 */
package app.result;

import android.view.View;

import java.util.ArrayList;

public class ResultCard {
	String title = "";
	ArrayList<View> views = new ArrayList<View>();
	String contents = "";
	int icon = -1;

	public String getTitle() {
		return this.title;
	}

	public ArrayList<View> getViews() {
		return this.views;
	}

	public String getContents() {
		return this.contents;
	}

	public int getIcon() {
		return this.icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViews(ArrayList<View> views) {
		this.views = views;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
