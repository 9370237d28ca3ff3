/*
 * Draws a grid of small bar charts, one cell per dependent dimension in the data set, four cells
 * to a row, and fills only the cells whose dimension is in ClickedPoint's dimension list. Each
 * chart has one bar per selected clicked point, in selection order or sorted by average on the
 * dimension chosen in ClickedPointsForm. draw sizes the cells and picks each axis range, then
 * drawBarPlot draws the bars, the axes, the dimension name and min and max labels. With
 * uncertainty off, bars show averages; with it on, they show an average bar with an interval
 * whisker, or a gray-shaded distribution.
 */
package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

import ralvalor.application.ClickedPointsForm;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class BarPlotMatrix extends Diagram {
	private Font numberFont;
	/**
	 * Largest rounded average maximum over the plotted dimensions, set once at construction; stays
	 * at -Double.MAX_VALUE if the dimension list is empty.
	 */
	private double maxOfMaxes = -Double.MAX_VALUE;

	public BarPlotMatrix() {
		for (DepDimension depDim : ClickedPoint.getDimList()) {
			double dimMax = depDim.getAvgMaxRound();
			if (dimMax > maxOfMaxes) {
				maxOfMaxes = dimMax;
			}
		}
	}

	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x,
			int y, int w, int h) {
		// The base class draws first so the bars paint over its background and border.
		super.draw(g, bgColor, drawBorders, x, y, w, h);

		int selectedPointNum = ClickedPointInfo.getSelectedPoints().size();

		int colNum = 4;
		// Four columns need five gaps and three rows need four, all sized from the width; for w =
		// 1000 and h = 600, gap is 50, a cell is about 187 wide and about 133 high.
		int gap = Util.toInt(0.05 * w);

		int wling = Util.toInt((w - 5 * gap) / 4.0);
		int hling = Util.toInt((h - 4 * gap) / 3.0);

		int barWidth;
		// More than four points split the cell width evenly, e.g. 8 points in a 187-pixel cell get
		// about 23 pixels each; up to four points each take a quarter of the cell.
		if (selectedPointNum > 4) {
			barWidth = Util.toInt(1.0 * wling / selectedPointNum);
		} else {
			barWidth = Util.toInt(0.25 * wling);
		}

		// Recomputed on every draw from the integer text of maxOfMaxes and the gap, then reused
		// for both axis labels in drawBarPlot.
		numberFont = Util.getAppropriateBoldFont(g, Util.toInt(maxOfMaxes) + "",
				0, 0, gap, 0);
		List<ClickedPoint> pointsToBePlotted = ClickedPointInfo
				.getSelectedPoints();
		if (ClickedPointsForm.getSortByDimension() != null) {
			pointsToBePlotted = ClickedPointInfo.getSortedSelectedPoints(
					ClickedPointsForm.getSortByDimension(),
					Dimension.AVERAGE);
		}
		for (int i = 0; i < DataSetInfo.getDepDimensions().size(); i++) {

			// Cell position comes from the dimension index: i = 5 lands in row 1, column 1.
			int row = i / colNum;
			int col = i % colNum;
			int ownX = x + gap + col * (wling + gap);
			int ownY = y + gap + row * (hling + gap);
			DepDimension depDim = DataSetInfo.getDepDimension(i);

			// Dimensions outside the clicked-point list still keep their cell position, leaving
			// that cell blank.
			if (ClickedPoint.getDimList().contains(depDim)) {

				// Without uncertainty both bounds are set from dimension data; with uncertainty
				// the max starts at -Double.MAX_VALUE and grows to the widest interval over the
				// points.
				double barAxisMin = Double.MAX_VALUE;
				double barAxisMax = -Double.MAX_VALUE;
				if (!ClickedPointsForm.isShowUncertainty()) {
					barAxisMin = depDim.getAvgMin();
					barAxisMax = ClickedPointInfo.getCPAvgMax(depDim);
				} else {
					barAxisMin = depDim.getAvgMin();
					for (ClickedPoint cp : pointsToBePlotted) {
						// The interval modes are tested in the same order as in drawBarPlot
						// (symmetric, empirical 95, empirical custom, then simulated min and max),
						// so the axis covers whatever is drawn.
						if (ClickedPointsForm.isSym95CI()) {
							double avg = cp.getAverage(depDim);
							double sd = cp.getSD(depDim);
							// The axis must reach two standard deviations either side of the
							// average: avg 10 and sd 1.5 span 7 to 13.
							if ((avg - 2 * sd) < barAxisMin)
								barAxisMin = avg - 2 * sd;
							if (barAxisMax < (avg + 2 * sd))
								barAxisMax = avg + 2 * sd;
						} else if (ClickedPointsForm.isEmp95CI()) {
							double[] ci = cp.getEmpiricalCI(depDim, 95);
							if (ci[0] < barAxisMin)
								barAxisMin = ci[0];
							if (barAxisMax < ci[1])
								barAxisMax = ci[1];
						} else if (ClickedPointsForm.isEmpCustomCI()) {
							double[] ci = cp.getEmpiricalCI(depDim,
									ClickedPointsForm.getEmpCustomCIPercent());
							if (ci[0] < barAxisMin)
								barAxisMin = ci[0];
							if (barAxisMax < ci[1])
								barAxisMax = ci[1];
						} else {
							if (cp.getSimMinValue(depDim) < barAxisMin)
								barAxisMin = cp.getSimMinValue(depDim);
							if (barAxisMax < cp.getSimMaxValue(depDim))
								barAxisMax = cp.getSimMaxValue(depDim);
						}
					}
				}

				drawBarPlot(pointsToBePlotted, depDim, g, ownX, ownY, wling,
						hling, barWidth, gap, barAxisMin, barAxisMax);
			}
		}
	}

	private void drawBarPlot(List<ClickedPoint> diList, Dimension dim,
			Graphics2D g, int x, int y, int w, int h, int barWidth, int gap,
			double barAxisMin, double barAxisMax) {

		int index = 0;

		// index counts every point in the list, and each bar starts index bar widths from the
		// cell's left edge.
		for (ClickedPoint di : diList) {
			if (!ClickedPointsForm.isShowUncertainty()) {
				double pointDimValue = di.getAverage(dim);

				// Maps a value linearly onto the cell height: with h = 120, axis 0 to 50 and value
				// 20, the bar is 48 pixels tall and its top is drawn at y + h - 48 because screen
				// y grows downward.
				int height = Util.toInt(h * (pointDimValue - barAxisMin)
						/ (barAxisMax - barAxisMin));

				// Colour precedence: filtered points get the unacceptable colour; with contour
				// shading, the point's own draw colour is used when sorting and its average colour
				// for this dimension otherwise; else the default draw colour, matched by
				// reference, is swapped for the bar plot colour.
				if (di.getFilterStatus()) {
					g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
				} else if (DimensionShader.doContourPlotShading()) {
					if (ClickedPointsForm.getSortByDimension() != null) {
						g.setColor(di.getDrawColor());
					} else {
						g.setColor(di.getAvgColor(dim));
					}
				} else {
					if (di.getDrawColor() == Constants.CLICKED_POINT_DEFAULT_COLOR) {
						g.setColor(Constants.CLICKED_POINT_BARPLOT_COLOR);
					} else {
						g.setColor(di.getDrawColor());
					}
				}

				// Filled first and outlined in black afterwards so the outline stays visible over
				// the fill.
				g.fillRect(x + index * barWidth, y + h - height, barWidth,
						height);
				g.setColor(Color.BLACK);
				g.drawRect(x + index * barWidth, y + h - height, barWidth,
						height);
				// The point's index is printed 10 pixels above the bar top, centred on the bar.
				Util.drawStringCentre(g, Constants.FONT_BOLD, di.getIndex()
						+ "", 0, x + index * barWidth
						+ Util.toInt(0.5 * barWidth), y + h - height - 10);
			} else {
				if (ClickedPointsForm.isSym95CI()) {
					double avg = di.getAverage(dim);
					double sd = di.getSD(dim);
					int avgH = Util.toInt(h * (avg - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int sdLowH = Util.toInt(h * ((avg - 2 * sd) - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int sdHighH = Util.toInt(h * ((avg + 2 * sd) - barAxisMin)
							/ (barAxisMax - barAxisMin));

					if (di.getFilterStatus()) {
						g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
					} else if (DimensionShader.doContourPlotShading()) {
						if (ClickedPointsForm.getSortByDimension() != null) {
							g.setColor(di.getDrawColor());
						} else {
							g.setColor(di.getAvgColor(dim));
						}
					} else {
						if (di.getDrawColor() == Constants.CLICKED_POINT_DEFAULT_COLOR) {
							g.setColor(Constants.CLICKED_POINT_BARPLOT_COLOR);
						} else {
							g.setColor(di.getDrawColor());
						}
					}
					g.fillRect(x + index * barWidth, y + h - avgH, barWidth,
							avgH);
					g.setColor(Color.BLACK);
					g.drawRect(x + index * barWidth, y + h - avgH, barWidth,
							avgH);
					// The whisker from avg - 2sd to avg + 2sd is drawn 3 pixels thick, then the
					// stroke goes back to 1 so later outlines and axes stay thin.
					g.setStroke(new BasicStroke(3.0f));
					g.drawLine(x + index * barWidth + Util.toInt(0.5 * barWidth),
							y + h - sdLowH,
							x + index * barWidth + Util.toInt(0.5 * barWidth),
							y + h - sdHighH);
					g.setStroke(new BasicStroke(1.0f));
					// With a whisker, the label sits 10 pixels left of the bar centre instead of
					// on it.
					Util.drawStringCentre(g, Constants.FONT_BOLD,
							di.getIndex() + "", 0, x + index * barWidth
									+ Util.toInt(0.5 * barWidth) - 10, y + h
									- avgH - 10);
				} else if (ClickedPointsForm.isEmp95CI()) {
					double avg = di.getAverage(dim);
					// Same layout as the symmetric case, but the whisker runs from ci[0] to ci[1]
					// of the 95 percent empirical interval.
					double[] ci = di.getEmpiricalCI(dim, 95);
					int avgH = Util.toInt(h * (avg - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int lowH = Util.toInt(h * (ci[0] - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int highH = Util.toInt(h * (ci[1] - barAxisMin)
							/ (barAxisMax - barAxisMin));
					if (di.getFilterStatus()) {
						g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
					} else if (DimensionShader.doContourPlotShading()) {
						if (ClickedPointsForm.getSortByDimension() != null) {
							g.setColor(di.getDrawColor());
						} else {
							g.setColor(di.getAvgColor(dim));
						}
					} else {
						if (di.getDrawColor() == Constants.CLICKED_POINT_DEFAULT_COLOR) {
							g.setColor(Constants.CLICKED_POINT_BARPLOT_COLOR);
						} else {
							g.setColor(di.getDrawColor());
						}
					}
					g.fillRect(x + index * barWidth, y + h - avgH, barWidth,
							avgH);
					g.setColor(Color.BLACK);
					g.drawRect(x + index * barWidth, y + h - avgH, barWidth,
							avgH);
					g.setStroke(new BasicStroke(3.0f));
					g.drawLine(x + index * barWidth + Util.toInt(0.5 * barWidth),
							y + h - lowH,
							x + index * barWidth + Util.toInt(0.5 * barWidth),
							y + h - highH);
					g.setStroke(new BasicStroke(1.0f));
					Util.drawStringCentre(g, Constants.FONT_BOLD,
							di.getIndex() + "", 0, x + index * barWidth
									+ Util.toInt(0.5 * barWidth) - 10, y + h
									- avgH - 10);
				} else if (ClickedPointsForm.isEmpCustomCI()) {
					double avg = di.getAverage(dim);
					// Uses the percentage currently set in ClickedPointsForm for the empirical
					// interval.
					double[] ci = di.getEmpiricalCI(dim,
							ClickedPointsForm.getEmpCustomCIPercent());
					int avgH = Util.toInt(h * (avg - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int lowH = Util.toInt(h * (ci[0] - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int highH = Util.toInt(h * (ci[1] - barAxisMin)
							/ (barAxisMax - barAxisMin));
					if (di.getFilterStatus()) {
						g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
					} else if (DimensionShader.doContourPlotShading()) {
						if (ClickedPointsForm.getSortByDimension() != null) {
							g.setColor(di.getDrawColor());
						} else {
							g.setColor(di.getAvgColor(dim));
						}
					} else {
						if (di.getDrawColor() == Constants.CLICKED_POINT_DEFAULT_COLOR) {
							g.setColor(Constants.CLICKED_POINT_BARPLOT_COLOR);
						} else {
							g.setColor(di.getDrawColor());
						}
					}
					g.fillRect(x + index * barWidth, y + h - avgH, barWidth,
							avgH);
					g.setColor(Color.BLACK);
					g.drawRect(x + index * barWidth, y + h - avgH, barWidth,
							avgH);
					g.setStroke(new BasicStroke(3.0f));
					g.drawLine(x + index * barWidth + Util.toInt(0.5 * barWidth),
							y + h - lowH,
							x + index * barWidth + Util.toInt(0.5 * barWidth),
							y + h - highH);
					g.setStroke(new BasicStroke(1.0f));
					Util.drawStringCentre(g, Constants.FONT_BOLD,
							di.getIndex() + "", 0, x + index * barWidth
									+ Util.toInt(0.5 * barWidth) - 10, y + h
									- avgH - 10);
				} else {
					double minValue = di.getDimSimMinValue(dim);
					double maxValue = di.getDimSimMaxValue(dim);
					double fMax = di.getFuncMaxValue(dim);
					// Splits the value range into funcBinNum steps of (max - min) / (funcBinNum -
					// 1); with min 0, max 10 and 11 bins, each step is 1 and bin n covers n to n +
					// 1.
					double a_0 = (maxValue - minValue) / (ClickedPoint.funcBinNum - 1);
					for (int n = 0; n < ClickedPoint.funcBinNum; n++) {
						double y_n = minValue + n * a_0;
						double y_next = minValue + (n + 1) * a_0;
						int y_n_height = Util.toInt(h * (y_n - barAxisMin)
								/ (barAxisMax - barAxisMin));
						int y_next_height = Util.toInt(h * (y_next - barAxisMin)
								/ (barAxisMax - barAxisMin));
						int height = y_next_height - y_n_height;
						// Darkness scales with the bin's function value relative to fMax: the bin
						// equal to fMax is black (0) and a zero bin is white (255).
						int gray = Util.toInt(255.0 * (1.0 - di.getFuncValue(
								dim, n)
								/ fMax));
						g.setStroke(Constants.DEFAULT_STROKE);
						g.setColor(new Color(gray, gray, gray));
						g.fillRect(x + index * barWidth,
								y + h - y_next_height, barWidth, height);
					}

					// The black outline spans the point's simulated min to max, and the label is
					// placed 10 pixels above its top.
					int lowH = Util.toInt(h * (di.getSimMinValue(dim) - barAxisMin)
							/ (barAxisMax - barAxisMin));
					int highH = Util.toInt(h * (di.getSimMaxValue(dim) - barAxisMin)
							/ (barAxisMax - barAxisMin));
					g.setColor(Color.BLACK);
					g.drawRect(x + index * barWidth, y + h - highH, barWidth,
							highH - lowH);
					Util.drawStringCentre(g, Constants.FONT_BOLD,
							di.getIndex() + "", 0, x + index * barWidth
									+ Util.toInt(0.5 * barWidth), y + h
									- highH - 10);
				}
			}
			index++;
		}

		g.setColor(Color.BLACK);
		// Left axis runs the full cell height and the bottom axis the full cell width.
		g.drawLine(x, y, x, y + h);
		g.drawLine(x, y + h, x + w, y + h);
		// The dimension name goes in the gap strip below the bottom axis, its height kept 5 pixels
		// under the gap.
		Util.drawStringInBox(g, dim.getName(), Font.BOLD, 16, x, y + h, w, gap - 5);

		// Axis bounds are printed as integers, the minimum at the bottom end of the left axis and
		// the maximum at its top.
		Util.drawStringHorRightAlign(g, numberFont, Util.toInt(barAxisMin) + "",
				x, y + h);
		Util.drawStringHorRightAlign(g, numberFont, Util.toInt(barAxisMax) + "",
				x, y);
	}
}
