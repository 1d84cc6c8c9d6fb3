/*
 * Plots the local priorities of one expert on one criterion as a JFreeChart XY line chart embedded
 * in SWT. Expert and criterion selectors sit under the chart, and a table of
 * profile/reference-point local priorities sits below them. selectedExpert and selectedCriterion
 * are shared state: both start null, and drawChart fills each from the first element the problem
 * service returns. Changing either selector replaces that field, rebuilds the chart and refreshes
 * the table. The chart is built before the table, so the table is created for the expert that
 * drawChart has already defaulted.
 */
package dradelia.method.ahp.sortii.phase.ranking.ui;

import dradelia.entity.method.phase.ui.PhaseMethodUI;
import dradelia.entity.problemelement.entities.Criterion;
import dradelia.entity.problemelement.entities.Expert;
import dradelia.entity.problemelement.entities.ProblemElement;
import dradelia.entity.problemelement.ui.widget.ProblemElementSelector;
import dradelia.entity.problemelement.ui.widget.listener.IProblemElementChangedListener;
import dradelia.helper.data.adapter.TableAdapter;
import dradelia.helper.html.table.HtmlTextTable;
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRankingModelAgglomerative;
import dradelia.model.problemelement.service.IProblemElementService;
import dradelia.model.ui.service.UiService;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.HashMap;

import javax.inject.Inject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.swt.ChartComposite;

public class AHPSortIIRankingAgglomerativeUI extends PhaseMethodUI {

	@Inject IProblemElementService problemService;
	/**
	 * Null until drawChart defaults it or a selector sets it.
	 */
	Expert selectedExpert;
	Criterion selectedCriterion;
	AHPSortIIRankingModelAgglomerative model;
	
	HtmlTextTable criterionWeightsTable;
	HtmlTextTable clustersTable;
	HtmlTextTable alternativeLocalTable;
	HtmlTextTable profileGlobalTable;
	HtmlTextTable alternativeGlobalTable;
	
	HashMap<String, Boolean> visibleComposite = new HashMap<String, Boolean>();
	
	/**
	 * Replaced by a new chart on every drawChart call.
	 */
	JFreeChart chart; 
	/**
	 * SWT host for chart; null until createChart builds it after the first drawChart.
	 */
	ChartComposite chartBase;
	
	@Override
	public void init() {
		model = (AHPSortIIRankingModelAgglomerative) getModel();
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
		
		UiService.setGridLayout(base, 1);
		UiService.setGridDataAuto(base);
		
		
		Composite chartC = createBlock(base, "Chart");	
		createChart(chartC);
		
		// The options composite is created inside the chart block, after the chart, so the
		// selectors appear beneath it.
		Composite chartOptionsC = new Composite(chartC, SWT.NONE);
		UiService.setGridData(chartOptionsC, 9, 9, false, false);
		UiService.setGridLayout(chartOptionsC,  9, false);
		createChartOptions(chartOptionsC);
		
		// Must follow createChart: createClutersTable reads selectedExpert, which stays null until
		// drawChart defaults it.
		Composite c2 = createBlock(base, "Profile/ReferencePoint local priorities");
		createClutersTable( c2);	
	}

	private void createChartOptions(Composite parent) {
		
		ProblemElementSelector selectorExpert = new ProblemElementSelector(parent, problemService.getAll(Expert.Type));
		selectorExpert.setListener(new IProblemElementChangedListener() {
			@Override
			public void problemElementChanged(ProblemElement pe) {
				selectedExpert = (Expert) pe;
				drawChart();		
				drawTable();
			}
		});
		
		ProblemElementSelector selectorCriterion = new ProblemElementSelector(parent, problemService.getAll(Criterion.Type));
		selectorCriterion.setListener(new IProblemElementChangedListener() {
			@Override
			public void problemElementChanged(ProblemElement pe) {
				selectedCriterion = (Criterion) pe;
				// drawChart runs before drawTable, so if only a criterion has been picked,
				// selectedExpert is already defaulted when the table is fetched.
				drawChart();
				drawTable();
			}
		});
	}

	private void drawChart() {
	
		// Each null selection falls back to the first element of its type; an empty criterion or
		// expert list makes the [0] index throw.
		if (selectedCriterion == null) selectedCriterion = (Criterion) problemService.getAll(Criterion.Type)[0];
		if (selectedExpert == null) selectedExpert = (Expert) problemService.getAll(Expert.Type)[0];
		
		// A fresh chart for the current expert and criterion pair, with the dataset from the
		// model; the trailing flags turn the legend off, tooltips on and URLs off.
		chart =  ChartFactory.createXYLineChart  
		        ("Local priorities for " + selectedExpert.getName()+ " - " + selectedCriterion.getName(),  
		        "Reference Points/Profiles", "Value",  
		        model.getDataset(selectedExpert, selectedCriterion),  
		        PlotOrientation.VERTICAL, false, true, false); 
		
		// On the first call, which comes from createChart, there is no host yet, so the chart is
		// only stored; later calls swap it into the existing ChartComposite.
		if (chartBase != null) {
			chartBase.setChart(chart);
			chart.fireChartChanged();
		}
		// Decorations are reapplied on every call because each newly created chart starts with the
		// factory's renderer and background.
		addChartDecorations();
	}

	private void addChartDecorations() {
		
		final XYPlot plot = chart.getXYPlot();  
		final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();  
		// Only the first series gets the 2.0 stroke; other series keep the new renderer's default.
		renderer.setSeriesStroke(0, new BasicStroke(2.0f));  
		plot.setRenderer( renderer );   
		plot.setBackgroundPaint(Color.white); 

	}
	
	private void createChart(Composite parent) {
		// drawChart sets chart, and the default selections, before the ChartComposite is built
		// around it.
		drawChart();
		
		chartBase = new ChartComposite(parent, SWT.NONE,chart);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		// Preferred height is 160 pixels, and the fill and grab flags let it stretch with its
		// block.
		gd.heightHint = 160;
		chartBase.setLayoutData(gd);
	}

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


	private void drawTable() {
		// The table depends only on the expert, so after a criterion change the same expert's data
		// is fetched again and re-rendered.
		TableAdapter adapter = model.getClustersTable(selectedExpert);
		clustersTable.refresh(adapter.getData());
		clustersTable.render();
		
	}

	private void createClutersTable(Composite tableBase) {
		// selectedExpert has already been defaulted by drawChart, because the chart block is built
		// first.
		TableAdapter adapter = model.getClustersTable(selectedExpert);
		clustersTable = new HtmlTextTable(tableBase, adapter.getData(),  adapter.getHorizontalHeaders(), adapter.getVerticalHeaders());
		clustersTable.render();	
	}

}
