/*
 * Loads a problem file, then runs the AHPSort II phases in one SWT window. Each phase pairs a view
 * class with a model class, and both are built by a Guice injector that supplies the loaded
 * problem. The Forward button replaces the current phase's composite with a new one holding the
 * next phase. The button is enabled when the view allows forward; after each step it also needs a
 * later phase to exist.
 */
package dradelia.method.ahp.sortii;

import com.google.inject.Guice;
import com.google.inject.Injector;

import dradelia.entity.method.phase.ui.PhaseMethodUI;
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRanking2Model;
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRanking2ModelAgglomerative;
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRankingModel;
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRankingModelAgglomerative;
import dradelia.method.ahp.sortii.phase.ranking.ui.AHPSortIIRanking2AgglomerativeUI;
import dradelia.method.ahp.sortii.phase.ranking.ui.AHPSortIIRanking2UI;
import dradelia.method.ahp.sortii.phase.ranking.ui.AHPSortIIRankingAgglomerativeUI;
import dradelia.method.ahp.sortii.phase.ranking.ui.AHPSortIIRankingUI;
import dradelia.model.problemelement.service.IProblemElementService;
import dradelia.model.problemelement.service.ProblemElementService;
import dradelia.model.ui.service.UiService;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts AHPSort II on a problem file: one window with the current phase above a Forward button.
 * Usage: AHPSortII &lt;problem file&gt; [agglomerative]
 */
public class AHPSortII {

	public static void main(String[] args) throws IOException {
		ProblemElementService problem;
		try {
			// A bad problem file ends the program with its message and status 1; the return lets
			// problem count as definitely assigned for the code below.
			problem = new ProblemElementService(args[0]);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		Display display = new Display();
		// Only an exact second argument agglomerative picks the agglomerative variant; any other
		// value, or none, gives the k-means models.
		Shell shell = open(display, problem, args.length > 1 && args[1].equals("agglomerative"));
		// Dispatches events until the window is closed, then frees the display.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/** Opens the window on the first phase of the variant. */
	public static Shell open(Display display, IProblemElementService problem, boolean agglomerative) {
		// Binding the instance makes every injected problemService in views and models this same
		// loaded problem.
		Injector injector = Guice.createInjector(binder -> binder.bind(IProblemElementService.class).toInstance(problem));
		// Each row is a view class and a model class; row order is the order in which Forward
		// walks the phases.
		Class<?>[][] phases = agglomerative
				? new Class<?>[][] { { AHPSortIIRankingAgglomerativeUI.class, AHPSortIIRankingModelAgglomerative.class },
						{ AHPSortIIRanking2AgglomerativeUI.class, AHPSortIIRanking2ModelAgglomerative.class } }
				: new Class<?>[][] { { AHPSortIIRankingUI.class, AHPSortIIRankingModel.class },
						{ AHPSortIIRanking2UI.class, AHPSortIIRanking2Model.class } };
		Shell shell = new Shell(display);
		shell.setText("AHPSort II" + (agglomerative ? " (agglomerative)" : ""));
		UiService.setGridLayout(shell, 1);
		// One-element arrays let the listener lambda swap the composite and advance the phase,
		// since a lambda can only capture effectively final locals.
		Composite[] base = { new Composite(shell, SWT.NONE) };
		Button forward = new Button(shell, SWT.PUSH);
		forward.setText("Forward");
		int[] phase = { 0 };
		forward.setEnabled(show(injector, phases[0], base[0]));
		forward.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			base[0].dispose();
			base[0] = new Composite(shell, SWT.NONE);
			// The new composite is created after the button, so it is moved above it to keep the
			// phase over Forward in the one-column grid.
			base[0].moveAbove(forward);
			phase[0]++;
			// The index check keeps phase[0] from passing the last row: with two phases, the first
			// click gives phase 1, and 1 < 1 is false, so Forward is disabled.
			forward.setEnabled(show(injector, phases[phase[0]], base[0]) && phase[0] < phases.length - 1);
			// Relayout the whole tree so the new composite's children get their sizes.
			shell.layout(true, true);
		}));
		shell.setSize(1200, 950);
		shell.open();
		return shell;
	}

	private static boolean show(Injector injector, Class<?>[] phase, Composite base) {
		// Both objects come from the injector, so their @Inject fields are filled; the view
		// receives its model only through activate.
		PhaseMethodUI view = (PhaseMethodUI) injector.getInstance(phase[0]);
		return view.activate(base, injector.getInstance(phase[1]));
	}
}
