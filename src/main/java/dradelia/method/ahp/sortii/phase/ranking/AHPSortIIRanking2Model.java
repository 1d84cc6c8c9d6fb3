/*
 * Builds on the ranking phase's points and priorities to sort alternatives. For each expert, each
 * alternative's valuation on a criterion gets a local priority by interpolating along that
 * criterion's points, and weighted sums give global priorities of alternatives and of class
 * profiles. Averaging over experts gives group priorities, and each alternative takes the class
 * whose profile priority is nearest. The table getters read the maps filled by execute, so execute
 * must run first.
 */
package dradelia.method.ahp.sortii.phase.ranking;

import dradelia.entity.problemelement.entities.Alternative;
import dradelia.entity.problemelement.entities.Expert;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.entities.SortingClass;
import dradelia.helper.data.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ranking 2 phase of AHPSort II: alternative local priorities interpolated between the points,
 * global priorities of alternatives and profiles, and the class of each alternative for each expert
 * and for the group.
 */
public class AHPSortIIRanking2Model extends AHPSortIIRankingModel {

	protected ProblemElement[] alternatives;
	protected HashMap<Expert, double[][]> alternativeLocal = new HashMap<Expert, double[][]>();
	protected HashMap<Expert, double[]> alternativeGlobal = new HashMap<Expert, double[]>();
	protected HashMap<Expert, double[]> profileGlobal = new HashMap<Expert, double[]>();
	/**
	 * Group class names, one per alternative in alternative order.
	 */
	protected String[] groupClasses;

	@Override
	public void execute() {
		// Fills criteria, classes, points and priorities, which the loop below reads.
		super.execute();
		alternatives = problemService.getAll(Alternative.Type);
		ProblemElement[] experts = problemService.getAll(Expert.Type);
		int k = classes.size();
		double[] groupAlternatives = new double[alternatives.length];
		double[] groupProfiles = new double[k];
		for (ProblemElement pe : experts) {
			Expert expert = (Expert) pe;
			double[][] expertPoints = points.get(expert);
			double[][] expertPriorities = priorities.get(expert);
			double weightSum = 0;
			for (double weight : expert.getWeights()) {
				weightSum += weight;
			}
			double[][] local = new double[alternatives.length][criteria.length];
			double[] global = new double[alternatives.length];
			double[] profiles = new double[k];
			for (int c = 0; c < criteria.length; c++) {
				// Weights are divided by their sum, so weights 2, 1, 1 act as 0.5, 0.25, 0.25; a
				// zero sum gives NaN.
				double weight = expert.getWeights()[c] / weightSum;
				for (int a = 0; a < alternatives.length; a++) {
					local[a][c] = interpolate(expertPoints[c], expertPriorities[c], expert.getValuations()[a][c]);
					global[a] += weight * local[a][c];
				}
				for (int j = 0; j < k; j++) {
					// Profiles sit in the last k slots of each criterion's points: with 3 centres
					// and 3 classes, class 0 is at index 6 - 3 + 0 = 3.
					profiles[j] += weight * expertPriorities[c][expertPoints[c].length - k + j];
				}
			}
			for (int a = 0; a < alternatives.length; a++) {
				// Each expert adds a 1/experts.length share, so group priorities are the plain
				// mean over experts.
				groupAlternatives[a] += global[a] / experts.length;
			}
			for (int j = 0; j < k; j++) {
				groupProfiles[j] += profiles[j] / experts.length;
			}
			alternativeLocal.put(expert, local);
			alternativeGlobal.put(expert, global);
			profileGlobal.put(expert, profiles);
		}
		groupClasses = new String[alternatives.length];
		for (int a = 0; a < alternatives.length; a++) {
			groupClasses[a] = classes.get(nearest(groupProfiles, groupAlternatives[a])).getName();
		}
	}

	/**
	 * Linear interpolation of value between the points around it; outside the points, the priority of
	 * the nearest end.
	 */
	static double interpolate(double[] values, double[] priorities, double value) {
		// below ends as the index of the largest point at or under value, above as the smallest at
		// or over it; -1 means there is none.
		int below = -1;
		int above = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i] <= value && (below < 0 || values[i] > values[below])) {
				below = i;
			}
			if (values[i] >= value && (above < 0 || values[i] < values[above])) {
				above = i;
			}
		}
		if (below < 0) {
			return priorities[above];
		}
		// An exact hit makes both indexes point at equal values, which returns that priority
		// without dividing by zero.
		if (above < 0 || values[above] == values[below]) {
			return priorities[below];
		}
		// Points 2 and 6 with priorities 0.1 and 0.3: value 3 gives 0.1 + 0.2 * 1 / 4 = 0.15.
		return priorities[below]
				+ (priorities[above] - priorities[below]) * (value - values[below]) / (values[above] - values[below]);
	}

	/** The index of the profile global priority nearest to priority. */
	static int nearest(double[] profiles, double priority) {
		int nearest = 0;
		for (int j = 1; j < profiles.length; j++) {
			// Strict less-than keeps the lower index on a tie, so an equal distance picks the
			// earlier class in file order.
			if (Math.abs(priority - profiles[j]) < Math.abs(priority - profiles[nearest])) {
				nearest = j;
			}
		}
		return nearest;
	}

	public TableAdapter getAlternativeLocalTable(Expert expert) {
		String[][] data = new String[alternatives.length][];
		for (int a = 0; a < alternatives.length; a++) {
			data[a] = format(alternativeLocal.get(expert)[a]);
		}
		return new TableAdapter(data, names(criteria), names(alternatives));
	}

	public TableAdapter getProfilesGlobalTable(Expert expert) {
		// A single row under the class names, with no row headers.
		return new TableAdapter(new String[][] { format(profileGlobal.get(expert)) }, names(classes.toArray(new ProblemElement[0])), null);
	}

	public TableAdapter getAlternativeGlobalTable(Expert expert) {
		double[] global = alternativeGlobal.get(expert);
		String[] priorityTexts = format(global);
		String[][] data = new String[alternatives.length][];
		for (int a = 0; a < alternatives.length; a++) {
			// Each expert's class uses that expert's own profile priorities, unlike groupClasses,
			// which compares group means.
			data[a] = new String[] { priorityTexts[a], classes.get(nearest(profileGlobal.get(expert), global[a])).getName() };
		}
		return new TableAdapter(data, new String[] { "Priority", "Class" }, names(alternatives));
	}

	public TableAdapter getGlobalClassificationTable() {
		// One row of class names under the alternative names.
		return new TableAdapter(new String[][] { groupClasses }, names(alternatives), null);
	}

	/** The sorting classes, best first. */
	public ArrayList<SortingClass> getClasses() {
		return classes;
	}
}
