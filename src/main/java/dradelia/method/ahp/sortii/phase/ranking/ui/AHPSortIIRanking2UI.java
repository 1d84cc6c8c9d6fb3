/*
 * Shows a ranking phase's results as HTML tables built from the model's table adapters. init runs
 * the model once, then lays out a local-priorities block, an expert selector, and a three-column
 * row with profile global priorities, alternative global priorities and group classification. The
 * selected expert is shared state: it starts as the first expert from the problem service, and
 * every per-expert table is built for it. Picking another expert replaces it and refreshes the
 * per-expert tables. The alternative global table is coloured with fixed rules for three class
 * names, and the group table is coloured per sorting class.
 */
package dradelia.method.ahp.sortii.phase.ranking.ui;

import dradelia.entity.method.phase.ui.PhaseMethodUI;
import dradelia.entity.problemelement.entities.Expert;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.entities.SortingClass;
import dradelia.entity.problemelement.ui.widget.ProblemElementSelector;
import dradelia.entity.problemelement.ui.widget.listener.IProblemElementChangedListener;
import dradelia.helper.data.adapter.TableAdapter;
import dradelia.helper.html.table.HtmlTextTable;
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRanking2Model;
import dradelia.model.problemelement.service.IProblemElementService;
import dradelia.model.ui.service.UiService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class AHPSortIIRanking2UI extends PhaseMethodUI {

	@Inject IProblemElementService problemService;
	/**
	 * Assigned by casting getModel() in init; all table data comes from it.
	 */
	AHPSortIIRanking2Model model;
	
	
	/**
	 * Expert shown in the per-expert tables; set before any table is built and replaced by the
	 * selector listener.
	 */
	Expert selectedExpert;
	
	HtmlTextTable criterionWeightsTable;
	HtmlTextTable clustersTable;
	HtmlTextTable alternativeLocalTable;
	HtmlTextTable profileGlobalTable;
	HtmlTextTable alternativeGlobalTable;
	HtmlTextTable globalClassificationTable;
	
	HashMap<String, Boolean> visibleComposite = new HashMap<String, Boolean>();
	
	
	@Override
	public void init() {
		// The cast needs the phase to hold an AHPSortIIRanking2Model, and execute must run first
		// because each table builder reads the model's results.
		model = (AHPSortIIRanking2Model) getModel();
		model.execute();
		createPartControls(getBaseComposite());
	}

	
	@Override
	public void refresh() {
		
	}

	@Override
	protected boolean isForwardEnabled() {
		return true;
	}

	private void createPartControls(Composite base) {
		
		// Defaults to the first expert, so an empty expert list makes the [0] index throw; it must
		// precede the table builders, which pass selectedExpert to the model.
		selectedExpert = (Expert) problemService.getAll(Expert.Type)[0];
		
		UiService.setGridLayout(base, 1);
		UiService.setGridDataAuto(base);
		
		Composite c3 = createBlock(base, "Alternative local priorities");
		createAlternativeLocalPrioritiesTable( c3);	
		
		Composite comboComposite = new Composite(base, SWT.NONE);
		UiService.setGridData(comboComposite, 9, 9, false, false);
		UiService.setGridLayout(comboComposite, 1);
		
		ProblemElementSelector selectorExpert = new ProblemElementSelector(comboComposite, problemService.getAll(Expert.Type));
		// Updates the shared selectedExpert before updateTables so the new adapters are fetched
		// for that expert.
		selectorExpert.setListener(new IProblemElementChangedListener() {
			@Override
			public void problemElementChanged(ProblemElement pe) {
				selectedExpert = (Expert) pe;
				updateTables();
			}
		});
		
		Composite divide45 = new Composite(base, SWT.NONE);
		UiService.setGridData(divide45, 9, 9, true, true);
		// Three columns: the three blocks below sit side by side in creation order.
		UiService.setGridLayout(divide45,3);
		
		Composite c4 = createBlock(divide45, "Profile global priorities");
		createProfileGlobalPrioritiesTable( c4);
		
		Composite c5 = createBlock(divide45, "Alternative global priorities");
		createAlternativeGlobalPrioritiesTable(c5);	
		
		Composite c6 = createBlock(divide45, "Group classification");
		createGlobalClassificationTable( c6);
	}

	/**
	 * Returns the inner composite under the title label, so the caller's table appears below the
	 * title rather than beside it.
	 */
	private Composite createBlock(Composite parent, String name) {
		Composite base = new Composite(parent, SWT.NONE);
		UiService.setGridData(base, 9, 9, true, true);
		UiService.setGridLayout(base, 1);
		
		CLabel title = new CLabel(base, SWT.NONE);
		title.setText(name);
		UiService.setFont(title, UiService.FONT_SECTION_TITLE);
		
		Composite tableBase = new Composite(base, SWT.NONE);
		UiService.setGridData(tableBase, 9, 9, true, true);
		UiService.setGridLayout(tableBase, 1);
		return tableBase;
	}

	private void createAlternativeGlobalPrioritiesTable(Composite tableBase) {
		TableAdapter adapter = model.getAlternativeGlobalTable(selectedExpert);
		alternativeGlobalTable = new HtmlTextTable(tableBase, adapter.getData(), adapter.getHorizontalHeaders(), adapter.getVerticalHeaders());
		// Fixed backgrounds keyed on three class names; a value whose CSS class is value_<name>
		// for any other name gets no background from these rules.
		alternativeGlobalTable.setCss(".value_High", "background-color", "green");
		alternativeGlobalTable.setCss(".value_Moderate", "background-color","blue");
		alternativeGlobalTable.setCss(".value_Low", "background-color", "red");
		alternativeGlobalTable.render();
		
	}

	private void createProfileGlobalPrioritiesTable(Composite tableBase) {
		TableAdapter adapter = model.getProfilesGlobalTable(selectedExpert);
		profileGlobalTable = new HtmlTextTable(tableBase, adapter.getDataRow(), adapter.getHorizontalHeaders(), true);
		profileGlobalTable.render();
		
	}
	

	private void createAlternativeLocalPrioritiesTable(Composite tableBase) {
		TableAdapter adapter = model.getAlternativeLocalTable(selectedExpert);
		alternativeLocalTable = new HtmlTextTable(tableBase, adapter.getData(), adapter.getHorizontalHeaders(), adapter.getVerticalHeaders());
		alternativeLocalTable.render();
	}
	
	private void createGlobalClassificationTable(Composite tableBase) {
		// No expert argument: this table is not touched by updateTables.
		TableAdapter adapter = model.getGlobalClassificationTable();
		globalClassificationTable = new HtmlTextTable(tableBase, adapter.getDataRow(), adapter.getHorizontalHeaders(), true);
		
		ArrayList<SortingClass> classes = model.getClasses();
		// One colour per sorting class, index-aligned: with three classes, classes.get(1) gets
		// colors[1] for cells with the CSS class value_<its name>.
		Color[] colors = UiService.getColorScale(classes.size(), false);
		for(int i = 0; i< classes.size(); i++) {
			SortingClass cl = classes.get(i);
			globalClassificationTable.setCss(".value_" + cl.getName(), "background-color", UiService.toHEX(colors[i]));
		}
		
		
		// Rendered after the colour rules, so the first rendering already uses them.
		globalClassificationTable.render();
	}

	/**
	 * Refetches the three per-expert adapters for the current selectedExpert, passes only their
	 * data to the existing tables, then renders them.
	 */
	private void updateTables() {
		TableAdapter adapter1 = model.getAlternativeGlobalTable(selectedExpert);
		TableAdapter adapter2 = model.getProfilesGlobalTable(selectedExpert);
		TableAdapter adapter3 = model.getAlternativeLocalTable(selectedExpert);
		alternativeLocalTable.refresh(adapter3.getData());
		// Single-row table, so it is refreshed with getDataRow, matching its creation.
		profileGlobalTable.refresh(adapter2.getDataRow());
		alternativeGlobalTable.refresh(adapter1.getData());
		
		alternativeLocalTable.render();
		profileGlobalTable.render();
		
		// The same three colour rules applied in createAlternativeGlobalPrioritiesTable are set
		// again before this table is re-rendered.
		alternativeGlobalTable.setCss(".value_High", "background-color", "green");
		alternativeGlobalTable.setCss(".value_Moderate", "background-color","blue");
		alternativeGlobalTable.setCss(".value_Low", "background-color", "red");
		alternativeGlobalTable.render();
	}

}
