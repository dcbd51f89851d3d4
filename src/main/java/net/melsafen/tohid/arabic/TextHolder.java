/*
 * Bundles an Android Context given at construction with private text and label fields exposed only
 * through getters.
 */
package net.melsafen.tohid.arabic;

import android.content.Context;

public class TextHolder {

	private String text;
	private String label;
	private Context context;
	
	public TextHolder(Context context){
		this.context = context;
	}

	public String getText() {
		return text;
	}

	public String getLabel() {
		return label;
	}
	
}
