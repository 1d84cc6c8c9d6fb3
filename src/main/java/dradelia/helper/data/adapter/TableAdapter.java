package dradelia.helper.data.adapter;

/**
 * Table cells with their column and row headers.
 */
public class TableAdapter {

	private final String[][] data;
	private final String[] horizontalHeaders;
	private final String[] verticalHeaders;

	public TableAdapter(String[][] data, String[] horizontalHeaders, String[] verticalHeaders) {
		this.data = data;
		this.horizontalHeaders = horizontalHeaders;
		this.verticalHeaders = verticalHeaders;
	}

	public String[][] getData() {
		return data;
	}

	public String[] getHorizontalHeaders() {
		return horizontalHeaders;
	}

	public String[] getVerticalHeaders() {
		return verticalHeaders;
	}

	/** The row of a one-row table. */
	public String[] getDataRow() {
		return data[0];
	}
}
