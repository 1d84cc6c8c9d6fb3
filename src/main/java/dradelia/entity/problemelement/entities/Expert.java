package dradelia.entity.problemelement.entities;

/**
 * An expert, with a weight per criterion and a valuation per alternative and criterion.
 */
public class Expert extends ProblemElement {

	public static final String Type = "expert";

	private final double[] weights;
	private final double[][] valuations;

	public Expert(String name, double[] weights, double[][] valuations) {
		super(name);
		this.weights = weights;
		this.valuations = valuations;
	}

	public double[] getWeights() {
		return weights;
	}

	/** Indexed [alternative][criterion]. */
	public double[][] getValuations() {
		return valuations;
	}
}
