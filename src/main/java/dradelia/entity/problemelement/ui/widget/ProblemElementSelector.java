/*
 * Shows element names in a read-only combo and, on each user choice, passes the element at the
 * chosen index to the listener given by setListener.
 */
package dradelia.entity.problemelement.ui.widget;

import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.ui.widget.listener.IProblemElementChangedListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo of element names, the first one selected, that tells its listener of a choice.
 */
public class ProblemElementSelector {

	private IProblemElementChangedListener listener;

	public ProblemElementSelector(Composite parent, ProblemElement[] elements) {
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		for (ProblemElement pe : elements) {
			combo.add(pe.getName());
		}
		combo.select(0);
		// The selection index maps straight back into elements because names were added in array
		// order; the listener is read when the event fires, so setListener must be called before
		// the first choice.
		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(
				e -> listener.problemElementChanged(elements[combo.getSelectionIndex()])));
	}

	public void setListener(IProblemElementChangedListener listener) {
		this.listener = listener;
	}
}
