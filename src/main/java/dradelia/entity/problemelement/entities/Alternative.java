/*
 * Names an alternative; its Type key selects alternatives through getAll.
 */
package dradelia.entity.problemelement.entities;

public class Alternative extends ProblemElement {

	public static final String Type = "alternative";

	public Alternative(String name) {
		super(name);
	}
}
