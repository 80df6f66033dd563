package com.framework.dialog;

import android.content.DialogInterface;

/**
 * A dialog button: its label and what a tap does.
 */
public abstract class DialogButton implements DialogInterface.OnClickListener {

	private String label;

	public DialogButton(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
