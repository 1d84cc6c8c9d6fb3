package dradelia.method.ahp.sortii.phase.ranking;

import dradelia.entity.problemelement.entities.Criterion;
import dradelia.entity.problemelement.entities.Expert;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.entities.SortingClass;
import dradelia.helper.data.adapter.TableAdapter;
import dradelia.model.problemelement.service.IProblemElementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Ranking phase of AHPSort II with k-means clustering: for each expert and criterion, the cluster
 * centres of the expert's valuations are the reference points, and the local priorities of the
 * reference points and class profiles come from their pairwise comparison.
 */
public class AHPSortIIRankingModel {

	@Inject IProblemElementService problemService;

	protected ProblemElement[] criteria;
	protected ArrayList<SortingClass> classes;
	/** Per expert and criterion: the points' values, centres rising then profiles. */
	protected HashMap<Expert, double[][]> points = new HashMap<Expert, double[][]>();
	/** Per expert and criterion: the points' local priorities. */
	protected HashMap<Expert, double[][]> priorities = new HashMap<Expert, double[][]>();

	public void execute() {
		criteria = problemService.getAll(Criterion.Type);
		classes = new ArrayList<SortingClass>();
		for (ProblemElement pe : problemService.getAll(SortingClass.Type)) {
			classes.add((SortingClass) pe);
		}
		int k = classes.size();
		for (ProblemElement pe : problemService.getAll(Expert.Type)) {
			Expert expert = (Expert) pe;
			double[][] valuations = expert.getValuations();
			double[][] expertPoints = new double[criteria.length][];
			double[][] expertPriorities = new double[criteria.length][];
			for (int c = 0; c < criteria.length; c++) {
				double[] values = new double[valuations.length];
				for (int a = 0; a < valuations.length; a++) {
					values[a] = valuations[a][c];
				}
				double[] centres = cluster(values, k);
				expertPoints[c] = Arrays.copyOf(centres, centres.length + k);
				for (int j = 0; j < k; j++) {
					expertPoints[c][centres.length + j] = classes.get(j).getProfile()[c];
				}
				expertPriorities[c] = localPriorities(expertPoints[c]);
			}
			points.put(expert, expertPoints);
			priorities.put(expert, expertPriorities);
		}
	}

	/**
	 * One-dimensional k-means: centres start at the sorted values of rank (2i+1)n/(2k), then each value
	 * goes to its nearest centre and the centres become the means until nothing moves.
	 */
	protected double[] cluster(double[] values, int k) {
		double[] sorted = values.clone();
		Arrays.sort(sorted);
		double[] centres = new double[k];
		for (int i = 0; i < k; i++) {
			centres[i] = sorted[(2 * i + 1) * sorted.length / (2 * k)];
		}
		boolean moved = true;
		while (moved) {
			double[] sums = new double[k];
			int[] counts = new int[k];
			for (double value : sorted) {
				int nearest = 0;
				for (int i = 1; i < k; i++) {
					if (Math.abs(value - centres[i]) < Math.abs(value - centres[nearest])) {
						nearest = i;
					}
				}
				sums[nearest] += value;
				counts[nearest]++;
			}
			moved = false;
			for (int i = 0; i < k; i++) {
				if (counts[i] > 0 && sums[i] / counts[i] != centres[i]) {
					centres[i] = sums[i] / counts[i];
					moved = true;
				}
			}
		}
		Arrays.sort(centres);
		return centres;
	}

	/**
	 * Saaty's 1-9 judgements of the points from their values, and the principal eigenvector of that
	 * matrix, normalised to sum 1.
	 */
	static double[] localPriorities(double[] values) {
		double range = Arrays.stream(values).max().getAsDouble() - Arrays.stream(values).min().getAsDouble();
		double[][] judgements = new double[values.length][values.length];
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values.length; j++) {
				double d = range == 0 ? 0 : (values[i] - values[j]) / range;
				judgements[i][j] = d >= 0 ? 1 + 8 * d : 1 / (1 - 8 * d);
			}
		}
		return principalEigenvector(judgements);
	}

	/** The power method on a positive matrix, normalised to sum 1. */
	static double[] principalEigenvector(double[][] matrix) {
		int n = matrix.length;
		double[] vector = new double[n];
		Arrays.fill(vector, 1.0 / n);
		for (int iteration = 0; iteration < 1000; iteration++) {
			double[] next = new double[n];
			double sum = 0;
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					next[i] += matrix[i][j] * vector[j];
				}
				sum += next[i];
			}
			for (int i = 0; i < n; i++) {
				vector[i] = next[i] / sum;
			}
		}
		return vector;
	}

	/** One series: x the point's value, y its local priority. */
	public XYDataset getDataset(Expert expert, Criterion criterion) {
		int c = Arrays.asList(criteria).indexOf(criterion);
		XYSeries series = new XYSeries("Local priorities");
		for (int i = 0; i < points.get(expert)[c].length; i++) {
			series.add(points.get(expert)[c][i], priorities.get(expert)[c][i]);
		}
		return new XYSeriesCollection(series);
	}

	/** Rows criteria; columns the clusters in rising centre order, then the class profiles. */
	public TableAdapter getClustersTable(Expert expert) {
		double[][] expertPriorities = priorities.get(expert);
		String[] headers = new String[expertPriorities[0].length];
		for (int i = 0; i < headers.length; i++) {
			int j = i - (headers.length - classes.size());
			headers[i] = j < 0 ? "Cluster " + (i + 1) : classes.get(j).getName();
		}
		String[][] data = new String[criteria.length][];
		for (int c = 0; c < criteria.length; c++) {
			data[c] = format(expertPriorities[c]);
		}
		return new TableAdapter(data, headers, names(criteria));
	}

	protected static String[] format(double[] values) {
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			texts[i] = String.format(Locale.ROOT, "%.4f", values[i]);
		}
		return texts;
	}

	protected static String[] names(ProblemElement[] elements) {
		String[] names = new String[elements.length];
		for (int i = 0; i < elements.length; i++) {
			names[i] = elements[i].getName();
		}
		return names;
	}
}
