package ralvalor.plot;

import java.awt.Color;
import java.awt.Graphics2D;

import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * The BoxPlot class contains all drawing-methods and other logic
 * connected to the actual Box-Plot diagram.
 * 
 */
public class BoxPlot extends Diagram {

	/**
	 * Creates a new BoxPlot object. Calls setType() of the abstract class
	 * Diagram.
	 */
	public BoxPlot() {
		super.setType(Constants.BOX_PLOT);
	}

	/**
	 * Draws the diagram. First calls the abstract class Diagram's draw() for
	 * the bootstrap, then draws borders, if activated, and draws the actual
	 * diagram.
	 */
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		if (drawBorders) {
			g.setFont(Constants.FONT_PLAIN);
			int[] borderNums = getBorderValues(drawBorders, x, y, w, h);

			int xMain = borderNums[0];
			int yMain = borderNums[1];
			int wMain = borderNums[2];
			int hMain = borderNums[3];
			int margin = borderNums[4];

			drawMainBorders(g, xMain, yMain, wMain, hMain, margin);

			// Y-axis labels: minimum, maximum and dimension name, drawn vertically
			g.rotate(-Math.PI / 2, (xMain - 2 * margin), (yMain + hMain + 5));
			g.drawString(variables.get(0).getAvgMinRound() + "", (xMain - 2 * margin), (yMain + hMain + 5));
			g.rotate(Math.PI / 2, (xMain - 2 * margin), (yMain + hMain + 5));

			g.rotate(-Math.PI / 2, (xMain - 2 * margin), (yMain + 10));
			g.drawString(variables.get(0).getAvgMaxRound() + "", (xMain - 2 * margin), (yMain + 10));
			g.rotate(Math.PI / 2, (xMain - 2 * margin), (yMain + 10));

			g.rotate(-Math.PI / 2, (xMain - 2 * margin), (yMain + hMain - 2 * margin));
			g.drawString(variables.get(0).getName(), (xMain - 2 * margin), (yMain + hMain - 2 * margin));
			g.rotate(Math.PI / 2, (xMain - 2 * margin), (yMain + hMain - 2 * margin));

			// With borders, the plot is confined to the inner area returned by getBorderValues;
			// without them it fills the whole given rectangle.
			drawPlot(g, xMain, yMain, wMain, hMain);
		} else {
			drawPlot(g, x, y, w, h);
		}
	}

	/**
	 * Draws the actual Box-Plot. The needed quantiles will already be given by
	 * getUnfilteredQuantiles(). Now calculate the y-Values for the quantiles,
	 * and average-points using the global min and max values. Horizontal lines
	 * are drawn for quantiles 1, 2 and 3, the box is closed between quantiles 1
	 * and 3, and whiskers lead from the box to quantiles 0 and 4 in the middle
	 * of the x-Axis.
	 * 
	 * After that, will be checked for every unfiltered data-point, if it's
	 * either under q0 or over q4. If so, it will be drawn as a small circle.
	 */
	public void drawPlot(Graphics2D g, int x, int y, int w, int h) {

		// 5 values for every boxplot: lower bound, q1, median, q3, upper bound
		double[] quantiles = ((DepDimension) variables.get(0)).getUnfilteredQuantiles();
		// Positions are scaled against the dimension's average minimum and maximum, so if both are
		// equal every division below is by zero and the coordinates are meaningless.
		double max = variables.get(0).getAvgMax();
		double min = variables.get(0).getAvgMin();

		// The box spans the middle third of the width and the whiskers and outliers sit at the
		// centre, e.g. w = 90 gives x offsets 30, 45 and 60.
		int w_Third = Util.toInt(w / 3.0);
		int w_Half = Util.toInt(0.5 * w);
		int w_Two_Third = Util.toInt(2 * w / 3.0);

		// Calculate positions of the 5 quantiles, measured from the top:
		// the maximum value lies at the top, the minimum value at the bottom.
		int q_Zero_YPosition = Util.toInt(h * (1 - ((quantiles[0] - min) / (max - min))));
		int q_One_YPosition = Util.toInt(h * (1 - ((quantiles[1] - min) / (max - min))));
		int q_Two_YPosition = Util.toInt(h * (1 - ((quantiles[2] - min) / (max - min))));
		int q_Three_YPosition = Util.toInt(h * (1 - ((quantiles[3] - min) / (max - min))));
		int q_Four_YPosition = Util.toInt(h * (1 - ((quantiles[4] - min) / (max - min))));

		// Now, the three horizontal lines for q1, median and q3
		g.drawLine(x + w_Third, y + q_One_YPosition, x + w_Two_Third, y + q_One_YPosition);
		g.drawLine(x + w_Third, y + q_Two_YPosition, x + w_Two_Third, y + q_Two_YPosition);
		g.drawLine(x + w_Third, y + q_Three_YPosition, x + w_Two_Third, y + q_Three_YPosition);

		// The box itself
		g.drawLine(x + w_Third, y + q_One_YPosition, x + w_Third, y + q_Three_YPosition);
		g.drawLine(x + w_Two_Third, y + q_One_YPosition, x + w_Two_Third, y + q_Three_YPosition);

		// Two further lines as "whiskers" up to the upper and lower bounds.
		g.drawLine(x + w_Half, y + q_One_YPosition, x + w_Half, y + q_Zero_YPosition);
		g.drawLine(x + w_Half, y + q_Three_YPosition, x + w_Half, y + q_Four_YPosition);

		// Now see, if there are points that have to be drawn as outliers,
		// because they are outside the lower or upper bound
		for (DataItem di : DataTable.getDItems()) {
			// Only data items not filtered out are checked as outliers, matching the unfiltered
			// quantiles used for the box.
			if (di.isFiltered())
				continue;
			double averageOfThisDataItem = di.getAverageValue(((DepDimension) variables.get(0)));
			// Values exactly on a bound are not outliers; strict comparison is required.
			if ((averageOfThisDataItem < quantiles[0]) || (averageOfThisDataItem > quantiles[4])) {
				// The 4x4 circle is shifted 2 pixels left so it is centred on the whisker line;
				// its top edge, not its centre, sits at the value's y position.
				g.drawOval(x + w_Half - 2, y + Util.toInt(h * (1 - ((averageOfThisDataItem - min) / (max - min)))), 4, 4);
			}
		}
	}
}
