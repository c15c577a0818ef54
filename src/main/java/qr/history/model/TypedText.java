/*
 * Pairs a text with an integer type, both set only by the constructor.
 */
package qr.history.model;

public class TypedText {
	int type;
	String text = "";

	public TypedText(String text, int type) {
		this.text = text;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return this.text;
	}
}
