package dradelia.method.ahp.sortii.phase.ranking;

/**
 * Ranking 2 phase of AHPSort II with agglomerative clustering of the valuations.
 */
public class AHPSortIIRanking2ModelAgglomerative extends AHPSortIIRanking2Model {

	@Override
	protected double[] cluster(double[] values, int k) {
		return AHPSortIIRankingModelAgglomerative.agglomerate(values, k);
	}
}
