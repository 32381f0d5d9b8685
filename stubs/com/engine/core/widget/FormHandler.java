// Stand-in for the engine's form controller: builds named form classes and hears shows and buttons.
package com.engine.core.widget;

import com.engine.core.sprite.Sprite;

public abstract class FormHandler {
	public Sprite currentForm;

	public abstract Sprite createForm(Sprite parent, String name);

	public abstract void onShow(Sprite form);

	protected abstract boolean onButton(byte button);

	/** A button of this form was tapped. */
	public final boolean press(Sprite form, byte button) {
		currentForm = form;
		return onButton(button);
	}
}
