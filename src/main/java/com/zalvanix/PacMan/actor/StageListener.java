package com.zalvanix.PacMan.actor;

import com.engine.core.form.SelectListener;
import com.engine.core.widget.AnimComponent;

/**
 * Keeps the static selectedStage, the form's stageIndex and the count label in step when a stage
 * is picked.
 */
final class StageListener implements SelectListener {
	final StageForm form;

	StageListener(StageForm form) {
		this.form = form;
	}

	@Override
	public final void onSelect(int index) {
		StageForm.selectedStage = index;
		this.form.stageIndex = index;
		// countLabel is set in onLoad. Until then, only the indices are updated.
		if (this.form.countLabel != null) {
			((AnimComponent) this.form.countLabel.component).setProperty((byte) 4, new short[] { (short) this.form.stageIndex });
		}

	}
}
