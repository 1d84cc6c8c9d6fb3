package dradelia.method.ahp.sortii.phase.ranking;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Ranking phase of AHPSort II with agglomerative clustering of the valuations.
 */
public class AHPSortIIRankingModelAgglomerative extends AHPSortIIRankingModel {

	@Override
	protected double[] cluster(double[] values, int k) {
		return agglomerate(values, k);
	}

	/**
	 * One cluster per sorted value; the two neighbouring clusters whose means are closest merge until
	 * k remain. Returns the means, rising.
	 */
	static double[] agglomerate(double[] values, int k) {
		double[] sorted = values.clone();
		Arrays.sort(sorted);
		ArrayList<double[]> clusters = new ArrayList<double[]>(); // each {sum, count}
		for (double value : sorted) {
			clusters.add(new double[] { value, 1 });
		}
		while (clusters.size() > k) {
			int closest = 0;
			for (int i = 1; i < clusters.size() - 1; i++) {
				if (gap(clusters, i) < gap(clusters, closest)) {
					closest = i;
				}
			}
			double[] right = clusters.remove(closest + 1);
			clusters.get(closest)[0] += right[0];
			clusters.get(closest)[1] += right[1];
		}
		double[] centres = new double[clusters.size()];
		for (int i = 0; i < centres.length; i++) {
			centres[i] = clusters.get(i)[0] / clusters.get(i)[1];
		}
		return centres;
	}

	private static double gap(ArrayList<double[]> clusters, int i) {
		return clusters.get(i + 1)[0] / clusters.get(i + 1)[1] - clusters.get(i)[0] / clusters.get(i)[1];
	}
}
