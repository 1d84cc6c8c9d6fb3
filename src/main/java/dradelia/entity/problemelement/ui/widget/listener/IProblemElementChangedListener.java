/*
 * Callback that receives the element a selector's user picked.
 */
package dradelia.entity.problemelement.ui.widget.listener;

import dradelia.entity.problemelement.entities.ProblemElement;

public interface IProblemElementChangedListener {

	void problemElementChanged(ProblemElement pe);
}
