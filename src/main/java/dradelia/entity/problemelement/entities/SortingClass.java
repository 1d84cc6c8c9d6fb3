package dradelia.entity.problemelement.entities;

/**
 * An ordered class of the sorting, with its central profile: one value per criterion.
 */
public class SortingClass extends ProblemElement {

	public static final String Type = "class";

	private final double[] profile;

	public SortingClass(String name, double[] profile) {
		super(name);
		this.profile = profile;
	}

	public double[] getProfile() {
		return profile;
	}
}
