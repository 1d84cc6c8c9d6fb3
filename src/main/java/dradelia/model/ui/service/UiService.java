/*
 * Static helpers the views call to set grid layouts and layout data, apply fonts whose lifetime
 * follows their control, and build colour scales as SWT colours or hex strings.
 */
package dradelia.model.ui.service;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Layout, font and colour helpers shared by the views.
 */
public class UiService {

	public static final FontData FONT_SECTION_TITLE = new FontData("Sans", 11, SWT.BOLD);

	public static void setGridLayout(Composite composite, int columns) {
		setGridLayout(composite, columns, false);
	}

	public static void setGridLayout(Composite composite, int columns, boolean equalWidth) {
		composite.setLayout(new GridLayout(columns, equalWidth));
	}

	public static void setGridDataAuto(Composite composite) {
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/** Fills both ways, grabs as told, indented by the two pixel counts. */
	public static void setGridData(Control control, int horizontalIndent, int verticalIndent, boolean grabHorizontal,
			boolean grabVertical) {
		GridData gd = new GridData(SWT.FILL, SWT.FILL, grabHorizontal, grabVertical);
		gd.horizontalIndent = horizontalIndent;
		gd.verticalIndent = verticalIndent;
		control.setLayoutData(gd);
	}

	public static void setFont(Control control, FontData fontData) {
		Font font = new Font(control.getDisplay(), fontData);
		control.setFont(font);
		// The font is created per call and disposed with its control, so the caller needs no
		// cleanup.
		control.addDisposeListener(e -> font.dispose());
	}

	/** n colours from green (first) to red (last), or the other way round. */
	public static Color[] getColorScale(int n, boolean reverse) {
		Color[] colors = new Color[n];
		for (int i = 0; i < n; i++) {
			// Hue runs from 120, green, for i = 0 down to 0, red, for the last: with n = 3 the
			// hues are 120, 60, 0. The n == 1 case avoids dividing by zero and gives green.
			float hue = n == 1 ? 120 : 120f * (n - 1 - i) / (n - 1);
			// RGB here takes hue, saturation and brightness; reverse stores at n - 1 - i, so red
			// comes first.
			colors[reverse ? n - 1 - i : i] = new Color(new RGB(hue, 0.6f, 0.9f));
		}
		return colors;
	}

	public static String toHEX(Color color) {
		// Two lowercase hex digits per channel: red 255, green 0, blue 16 gives #ff0010.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
