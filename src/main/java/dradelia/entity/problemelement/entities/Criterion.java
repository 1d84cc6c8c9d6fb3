/*
 * Names a criterion; its Type key selects criteria through getAll.
 */
package dradelia.entity.problemelement.entities;

public class Criterion extends ProblemElement {

	public static final String Type = "criterion";

	public Criterion(String name) {
		super(name);
	}
}
