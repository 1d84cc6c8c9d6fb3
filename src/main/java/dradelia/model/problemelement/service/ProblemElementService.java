/*
 * Reads a Java properties file and builds the problem's elements, keeping them by kind in file
 * order for getAll. Criteria and alternatives are read first, because every profile, weight list
 * and valuation must hold one number per criterion, and valuation keys are built from alternative
 * names. An absent, empty or mis-sized entry raises IllegalArgumentException, and a non-number
 * raises NumberFormatException from Double.parseDouble.
 */
package dradelia.model.problemelement.service;

import dradelia.entity.problemelement.entities.Alternative;
import dradelia.entity.problemelement.entities.Criterion;
import dradelia.entity.problemelement.entities.Expert;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.entities.SortingClass;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The elements of a problem file: comma separated lists of criteria, alternatives, classes (best
 * first) and experts, a profile per class, and per expert its weights and a valuation per alternative.
 */
public class ProblemElementService implements IProblemElementService {

	/**
	 * A list per kind, created on the first add; appending keeps file order.
	 */
	private final Map<String, List<ProblemElement>> elements = new HashMap<String, List<ProblemElement>>();

	/** Throws IllegalArgumentException naming the first missing or wrong entry. */
	public ProblemElementService(String file) throws IOException {
		Properties problem = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
			problem.load(reader);
		}
		String[] criteria = list(problem, "criteria", -1);
		String[] alternatives = list(problem, "alternatives", -1);
		for (String name : criteria) {
			add(Criterion.Type, new Criterion(name));
		}
		for (String name : alternatives) {
			add(Alternative.Type, new Alternative(name));
		}
		for (String name : list(problem, "classes", -1)) {
			// A class named G reads key profile.G, which must hold one value per criterion.
			add(SortingClass.Type, new SortingClass(name, values(problem, "profile." + name, criteria.length)));
		}
		for (String name : list(problem, "experts", -1)) {
			double[][] valuations = new double[alternatives.length][];
			for (int a = 0; a < alternatives.length; a++) {
				// Expert E and alternative A read key E.A; rows follow the order of the
				// alternatives entry.
				valuations[a] = values(problem, name + "." + alternatives[a], criteria.length);
			}
			add(Expert.Type, new Expert(name, values(problem, "weights." + name, criteria.length), valuations));
		}
	}

	@Override
	public ProblemElement[] getAll(String type) {
		// An unknown kind gives an empty array rather than null, and each call returns a new
		// array.
		return elements.getOrDefault(type, new ArrayList<ProblemElement>()).toArray(new ProblemElement[0]);
	}

	private void add(String type, ProblemElement element) {
		elements.computeIfAbsent(type, t -> new ArrayList<ProblemElement>()).add(element);
	}

	/** The entry's items; a length of -1 takes any length but none. */
	private static String[] list(Properties problem, String key, int length) {
		String entry = problem.getProperty(key, "").trim();
		// The split drops spaces around commas, so a , b gives a and b; an absent key counts as
		// empty.
		String[] items = entry.isEmpty() ? new String[0] : entry.split("\\s*,\\s*");
		// With 3 criteria, a profile of 2 items throws here.
		if (items.length == 0 || (length >= 0 && items.length != length)) {
			throw new IllegalArgumentException("Problem file: missing or wrong entry " + key);
		}
		return items;
	}

	private static double[] values(Properties problem, String key, int length) {
		String[] items = list(problem, key, length);
		double[] values = new double[length];
		for (int i = 0; i < length; i++) {
			values[i] = Double.parseDouble(items[i]);
		}
		return values;
	}
}
