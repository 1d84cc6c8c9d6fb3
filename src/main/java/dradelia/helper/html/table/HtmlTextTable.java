package dradelia.helper.html.table;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * An HTML table in a browser that fills its composite. Each data cell has the CSS class value_ plus
 * its text, so that setCss can style cells by their value.
 */
public class HtmlTextTable {

	private final Browser browser;
	private final String[] horizontalHeaders;
	private final String[] verticalHeaders;
	private final boolean vertical;
	private final Map<String, String> css = new LinkedHashMap<String, String>();
	private String[][] data;

	/** A header row, then one row per row header. */
	public HtmlTextTable(Composite parent, String[][] data, String[] horizontalHeaders, String[] verticalHeaders) {
		this(parent, data, horizontalHeaders, verticalHeaders, false);
	}

	/** One row of values under their headers, or one header and value pair per line when vertical. */
	public HtmlTextTable(Composite parent, String[] dataRow, String[] headers, boolean vertical) {
		this(parent, new String[][] { dataRow }, headers, null, vertical);
	}

	private HtmlTextTable(Composite parent, String[][] data, String[] horizontalHeaders, String[] verticalHeaders,
			boolean vertical) {
		browser = new Browser(parent, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.data = data;
		this.horizontalHeaders = horizontalHeaders;
		this.verticalHeaders = verticalHeaders;
		this.vertical = vertical;
	}

	public void refresh(String[][] data) {
		this.data = data;
	}

	public void refresh(String[] dataRow) {
		this.data = new String[][] { dataRow };
	}

	public void setCss(String selector, String property, String value) {
		css.put(selector + "{" + property + ":", value + "}");
	}

	public void render() {
		StringBuilder html = new StringBuilder("<html><head><style>body{font:12px sans-serif}"
				+ "table{border-collapse:collapse}th,td{border:1px solid #aaa;padding:2px 6px}");
		css.forEach((rule, value) -> html.append(rule).append(value));
		html.append("</style></head><body><table>");
		if (vertical) {
			for (int j = 0; j < horizontalHeaders.length; j++) {
				html.append("<tr><th>").append(horizontalHeaders[j]).append("</th>").append(cell(data[0][j])).append("</tr>");
			}
		} else {
			html.append("<tr>").append(verticalHeaders == null ? "" : "<th></th>");
			for (String header : horizontalHeaders) {
				html.append("<th>").append(header).append("</th>");
			}
			html.append("</tr>");
			for (int i = 0; i < data.length; i++) {
				html.append("<tr>").append(verticalHeaders == null ? "" : "<th>" + verticalHeaders[i] + "</th>");
				for (String value : data[i]) {
					html.append(cell(value));
				}
				html.append("</tr>");
			}
		}
		browser.setText(html.append("</table></body></html>").toString());
	}

	private static String cell(String value) {
		return "<td class=\"value_" + value + "\">" + value + "</td>";
	}
}
