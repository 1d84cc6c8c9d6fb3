/*
 * Checks the AHPSort II ranking helpers on small hand-worked inputs: clustering values into class
 * centres, local priorities from judgements, interpolation of an alternative's priority and
 * assignment to the nearest profile.
 */
package dradelia.method.ahp.sortii.phase.ranking;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AHPSortIIMethodTest {

	@Test
	void kMeansAndAgglomerativeClusterDifferently() {
		// k-means expects groups {2,3,4}, {5,6,7}, {8,9} with means 3, 6, 8.5, while both
		// agglomerative models expect {2,3,4,5}, {6,7}, {8,9} giving 3.5, 6.5, 8.5, in ascending
		// order though the input is unsorted.
		double[] values = { 9, 8, 6, 5, 4, 3, 2, 7 };
		assertArrayEquals(new double[] { 3, 6, 8.5 }, new AHPSortIIRankingModel().cluster(values, 3));
		assertArrayEquals(new double[] { 3.5, 6.5, 8.5 }, new AHPSortIIRankingModelAgglomerative().cluster(values, 3));
		assertArrayEquals(new double[] { 3.5, 6.5, 8.5 }, new AHPSortIIRanking2ModelAgglomerative().cluster(values, 3));
	}

	@Test
	void localPrioritiesAreThePrincipalEigenvector() {
		// Each entry is w_i/w_j for w = 0.5, 0.3, 0.2, so the matrix is consistent and its
		// eigenvector, scaled to sum 1, must be w itself.
		double[][] consistent = { { 1, 5.0 / 3, 2.5 }, { 0.6, 1, 1.5 }, { 0.4, 2.0 / 3, 1 } };
		assertArrayEquals(new double[] { 0.5, 0.3, 0.2 }, AHPSortIIRankingModel.principalEigenvector(consistent), 1e-9);
		// The lowest and highest of two points are judged 1 to 9; equal points are judged alike.
		assertArrayEquals(new double[] { 0.1, 0.9 }, AHPSortIIRankingModel.localPriorities(new double[] { 1, 2 }), 1e-9);
		assertArrayEquals(new double[] { 0.5, 0.5 }, AHPSortIIRankingModel.localPriorities(new double[] { 4, 4 }), 1e-9);
	}

	@Test
	void alternativesAreInterpolatedBetweenThePointsAroundThem() {
		double[] values = { 6, 2, 4 };
		double[] priorities = { 0.6, 0.1, 0.3 };
		// 5 lies halfway between 4 and 6, so 0.3 + 0.5 × (0.6 − 0.3) = 0.45, and points outside
		// 2..6 take the priority of the nearer end.
		assertEquals(0.45, AHPSortIIRanking2Model.interpolate(values, priorities, 5), 1e-9);
		assertEquals(0.3, AHPSortIIRanking2Model.interpolate(values, priorities, 4), 1e-9);
		assertEquals(0.1, AHPSortIIRanking2Model.interpolate(values, priorities, 1), 1e-9);
		assertEquals(0.6, AHPSortIIRanking2Model.interpolate(values, priorities, 7), 1e-9);
	}

	@Test
	void anAlternativeGoesToTheClassOfTheNearestProfile() {
		double[] profiles = { 0.35, 0.1, 0.03 };
		// 0.2 is 0.1 from 0.1 but 0.15 from 0.35, and 0.05 is nearer to 0.03 than to 0.1.
		assertEquals(0, AHPSortIIRanking2Model.nearest(profiles, 0.3));
		assertEquals(1, AHPSortIIRanking2Model.nearest(profiles, 0.2));
		assertEquals(2, AHPSortIIRanking2Model.nearest(profiles, 0.05));
	}
}
