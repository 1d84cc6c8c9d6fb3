/*
 * Opens the real window on the example problem for both variants and drives it through widget
 * events. It checks the selectors, chart title and table of the ranking phase, then the tables of
 * the ranking 2 phase after Forward. Tables are read from their browsers through JavaScript,
 * polling until the page has loaded. Widgets are found by walking the control tree in creation
 * order, so indexes such as get(0) depend on the order in which the views build them.
 */
package dradelia.method.ahp.sortii;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dradelia.model.problemelement.service.ProblemElementService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.swt.ChartComposite;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class AHPSortIITest {

	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void showsRankingThenRanking2OnForward(boolean agglomerative) throws Exception {
		Display display = Display.getDefault();
		Shell shell = AHPSortII.open(display, new ProblemElementService("examples/problem.properties"), agglomerative);
		List<Combo> selectors = find(shell, Combo.class);
		// The first combo lists experts and the second criteria.
		assertArrayEquals(new String[] { "Ann", "Bob" }, selectors.get(0).getItems());
		assertArrayEquals(new String[] { "Quality", "Delivery", "Service" }, selectors.get(1).getItems());
		ChartComposite chart = find(shell, ChartComposite.class).get(0);
		assertEquals("Local priorities for Ann - Quality", chart.getChart().getTitle().getText());
		String annTable = read(find(shell, Browser.class).get(0), "body.innerText", "");
		// The text starts with the header row, three cluster columns then the class profiles,
		// followed by the first criterion's row.
		assertTrue(annTable.contains("Cluster 3 High Moderate Low Quality 0."), annTable);

		// Choosing a criterion and then another expert must redraw both the chart and the table
		// for the new pair.
		choose(selectors.get(1), 2);
		choose(selectors.get(0), 1);
		assertEquals("Local priorities for Bob - Service", find(shell, ChartComposite.class).get(0).getChart().getTitle().getText());
		// Passing annTable as unlike makes read wait until the table text has changed.
		assertNotEquals(annTable, read(find(shell, Browser.class).get(0), "body.innerText", annTable));

		Button forward = find(shell, Button.class).get(0);
		// notifyListeners runs the Forward listener as a click would; with two phases the button
		// then stays disabled.
		forward.notifyListeners(SWT.Selection, null);
		assertFalse(forward.getEnabled());
		List<Browser> tables = find(shell, Browser.class);
		assertEquals(4, tables.size());
		assertEquals("S1 High S2 High S3 Moderate S4 Moderate S5 Moderate S6 Low S7 Low S8 Moderate",
				read(tables.get(3), "body.innerText", ""));
		// The group table colours cells through their value class with a generated hex colour.
		assertTrue(read(tables.get(3), "head.innerHTML", "").contains(".value_Low{background-color:#"));
		// Only the k-means variant is checked for a named green colour on the per-expert table.
		assertTrue(agglomerative || read(tables.get(2), "head.innerHTML", "").contains(".value_High{background-color:green}"));
		String annClasses = read(tables.get(2), "body.innerText", "");
		choose(find(shell, Combo.class).get(0), 1);
		// Switching the expert must change the per-expert class table.
		assertNotEquals(annClasses, read(tables.get(2), "body.innerText", annClasses));
		shell.dispose();
	}

	private static void choose(Combo selector, int index) {
		selector.select(index);
		selector.notifyListeners(SWT.Selection, null);
	}

	/** A property of the table's page, once it has loaded and differs from unlike, with spaces folded. */
	private static String read(Browser browser, String property, String unlike) {
		String text = unlike;
		// Polls for up to 10 seconds, pumping events so the browser can load; on timeout it
		// returns the last text, which may still equal unlike.
		for (long end = System.currentTimeMillis() + 10000; text.equals(unlike) && System.currentTimeMillis() < end;) {
			browser.getDisplay().readAndDispatch();
			// The guard yields an empty string while the page has no body yet.
			text = String.valueOf(browser.evaluate("return document.body ? document." + property + " : '';"))
					.replaceAll("\\s+", " ").trim();
		}
		return text;
	}

	private static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A matching control is not searched further, so matches nested inside it are skipped.
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
