// Stand-in for the engine's paged-list callback: the page now shown.
package com.engine.core.form;

public interface SelectListener {
	void onSelect(int index);
}
