package dradelia.entity.method.phase.ui;

import org.eclipse.swt.widgets.Composite;

/**
 * A phase view of a method: the start hands it the composite to build in and its model.
 */
public abstract class PhaseMethodUI {

	private Composite baseComposite;
	private Object model;

	public abstract void init();

	public abstract void refresh();

	protected abstract boolean isForwardEnabled();

	public Object getModel() {
		return model;
	}

	public Composite getBaseComposite() {
		return baseComposite;
	}

	/**
	 * Builds the phase in base from model and tells whether the next phase may be shown.
	 */
	public boolean activate(Composite base, Object model) {
		this.baseComposite = base;
		this.model = model;
		init();
		return isForwardEnabled();
	}
}
