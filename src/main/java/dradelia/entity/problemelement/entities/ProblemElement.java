package dradelia.entity.problemelement.entities;

/**
 * An element of a decision problem, known by its name.
 */
public class ProblemElement {

	private final String name;

	public ProblemElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
