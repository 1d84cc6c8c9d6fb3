/*
 * Builds the screen for a ranking phase. On init it runs the model's computation, then shows two
 * sections: a line chart of local priorities for one expert and criterion with selectors to change
 * them, and an HTML table of cluster data for the selected expert. Both selector listeners update
 * the shared selection fields and then redraw the chart and the table from the model. Because
 * drawChart fills in default selections, the chart must be created before the table so the table
 * query receives a non-null expert.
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
import dradelia.method.ahp.sortii.phase.ranking.AHPSortIIRankingModel;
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

/**
 * Ranking phase UI for AHPSort II: a local priorities chart per expert and
 * criterion, and the profile/reference point local priorities table.
 */
public class AHPSortIIRankingUI extends PhaseMethodUI {
  
  @Inject IProblemElementService problemService;

  /**
   * Null until a selector fires or drawChart picks the first element from the problem service.
   */
  Expert          selectedExpert;
  Criterion       selectedCriterion;
  
  AHPSortIIRankingModel model;

  HtmlTextTable   criterionWeightsTable;
  HtmlTextTable   clustersTable;
  HtmlTextTable   alternativeLocalTable;
  HtmlTextTable   profileGlobalTable;
  HtmlTextTable   alternativeGlobalTable;

  HashMap<String, Boolean> visibleComposite = new HashMap<String, Boolean>();

  JFreeChart chart;
  ChartComposite chartBase;
  

  @Override
  public void init() {
    // The model is executed before any controls are built, because the chart dataset and the
    // clusters table are read from its results.
    model = (AHPSortIIRankingModel) getModel();
    model.execute();
    createPartControls(getBaseComposite());
  }

  @Override public void refresh() { }
  
  @Override
  protected boolean isForwardEnabled(){ 
    // Don't check completion. Just move forward.
    return true;
  }
  
  /**
   * Creates the actual content of the UI.
   */
  private void createPartControls(Composite base) {
    /* Organization of the part: two sections:
     * - Chart, with its expert/criterion selectors
     * - Profile/ReferencePoint local priorities table
     */
    UiService.setGridLayout(base, 1);
    UiService.setGridDataAuto(base);

    // createBlock returns the inner composite under the section title, so the chart and its
    // options are placed below the heading.
    Composite chartC = createBlock(base, "Chart");
    createChart(chartC);
    Composite chartOptionsC = new Composite(chartC, SWT.NONE);
    UiService.setGridData(chartOptionsC, 9, 9, false, false);
    UiService.setGridLayout(chartOptionsC, 9, false);
    createChartOptions(chartOptionsC);
    
    Composite c2 = createBlock(base, "Profile/ReferencePoint local priorities");
    // Runs after createChart, whose drawChart call has already set selectedExpert, so the table is
    // queried for a real expert.
    createClutersTable(c2);
  }

  
  private void createChartOptions(Composite parent){
    // Each selector lists every element of its type that the problem service returns.
    ProblemElementSelector selectorExpert = new ProblemElementSelector(parent, problemService.getAll(Expert.Type));  
    selectorExpert.setListener(new IProblemElementChangedListener() {
      public void problemElementChanged(ProblemElement pe) {
        selectedExpert = (Expert) pe;
        drawChart();
        drawTable();
      }
    });
    ProblemElementSelector selectorCriterion = new ProblemElementSelector(parent, problemService.getAll(Criterion.Type));  
    selectorCriterion.setListener(new IProblemElementChangedListener() {
      public void problemElementChanged(ProblemElement pe) {
        selectedCriterion = (Criterion) pe;
        drawChart();
        drawTable();
      }
    });
  }
  private void drawChart(){
    // Defaults to the first element the service returns; an empty array here would throw
    // ArrayIndexOutOfBoundsException.
    if (selectedCriterion == null){
      selectedCriterion = (Criterion) problemService.getAll(Criterion.Type)[0];
    }
    if (selectedExpert == null){
      selectedExpert = (Expert) problemService.getAll(Expert.Type)[0];
    }
    
    // A fresh chart is built on every call instead of updating the existing dataset, so title and
    // data always match the current selection.
    chart = ChartFactory.createXYLineChart(
        "Local priorities for "+selectedExpert.getName()+" - "+selectedCriterion.getName(), // Title
        "Reference Points/Profiles", // X-Axis label
        "Value", // Y-Axis label
        model.getDataset(selectedExpert, selectedCriterion), // Dataset
        PlotOrientation.VERTICAL, // Plot Orientation
        false, // Show Legend
        true, // Use tooltips
        false // Configure chart to generate URLs?
        );
    // On the first call, from createChart, the composite does not exist yet; createChart wraps the
    // chart itself afterwards.
    if (chartBase != null){ 
      chartBase.setChart(chart);
      chart.fireChartChanged();
    }
    // Decorations must be reapplied each time because each call replaces the chart with a new one
    // that has default styling.
    addChartDecorations();
  }
  private void addChartDecorations() {
    XYPlot plot = chart.getXYPlot();
    XYLineAndShapeRenderer renderer = new
        XYLineAndShapeRenderer();
        // Only series 0 gets the 2-pixel line; other series keep the renderer's default stroke.
        renderer.setSeriesStroke(0, new BasicStroke(2.0f));
        plot.setRenderer(renderer);
        plot.setBackgroundPaint(Color.WHITE);
  }
  private void createChart(Composite parent) {
    drawChart();
    chartBase = new ChartComposite(parent, SWT.NONE, chart);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Gives the chart a preferred height of 160 pixels while still letting it fill and grab spare
    // space.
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

  /**
   * Reuses the table created in createClutersTable: only the data rows are replaced, and the
   * headers stay as they were at creation.
   */
  private void drawTable(){
    TableAdapter adapter = model.getClustersTable(selectedExpert);

    // clustersTable is assigned during init, before the user can fire a selector event that
    // reaches here.
    clustersTable.refresh(adapter.getData());
    clustersTable.render();
  }
  
  private void createClutersTable(Composite tableBase) {
    TableAdapter adapter = model.getClustersTable(selectedExpert);

    clustersTable = new HtmlTextTable(tableBase, adapter.getData(), adapter.getHorizontalHeaders(), adapter.getVerticalHeaders());
    clustersTable.render();
  }
}
