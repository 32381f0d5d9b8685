// Stand-in for the engine's form: the root node of an opened layout.
package com.engine.core.form;

import com.engine.core.sprite.Sprite;

public class Form extends Sprite {
	public Form(Sprite parent) {
		super(parent);
	}
}
