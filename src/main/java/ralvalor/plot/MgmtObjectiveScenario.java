/*
 * Draws a grid with one cell per pair of sample values of the first two independent dimensions;
 * each cell shows the simulated values of one dependent dimension at that pair. draw splits the
 * area into equal cells and hands each cell's rectangle and coordinates to drawHistogram, which
 * greys the cell or builds and draws a HistogramPlot.
 */
package ralvalor.plot;

import java.awt.Color;
import java.awt.Graphics2D;

import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.data.dimension.IndependentCoordinates;
import ralvalor.util.Util;

/**********************************************************************************************
 * Grid of histograms of a dependent dimension over all pairs of independent values
 **********************************************************************************************/
public class MgmtObjectiveScenario extends Diagram {
	private DepDimension depDim;

	public MgmtObjectiveScenario(DepDimension dim) {
		depDim = dim;
	}

	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		super.draw(g, bgColor, drawBorders, x, y, w, h);

		IndepDimension indep0 = DataSetInfo.getIndepDimension(0);
		IndepDimension indep1 = DataSetInfo.getIndepDimension(1);

		int wling = Util.toInt((1.0 * w) / indep0.getSampleNum());
		int hling = Util.toInt((1.0 * h) / indep1.getSampleNum());

		// for-loop to iterate all pairs
		for (int i = 0; i < DataSetInfo.getIndepDimension(0).getSampleNum(); i++) {
			for (int j = 0; j < DataSetInfo.getIndepDimension(1).getSampleNum(); j++) {

				int ownX = x + i * wling;
				// Rows stack upward from the bottom edge, so later indep1 samples sit higher; with
				// h=300 and 3 samples, hling is 100 and j=0 starts at y+200.
				int ownY = y + h - (j + 1) * hling;

				IndependentCoordinates ic = new IndependentCoordinates();
				ic.addValue(indep0, indep0.getValue(i));
				ic.addValue(indep1, indep1.getValue(j));

				// call an independent method in order to draw the histogram
				this.drawHistogram(g, ownX, ownY, wling, hling, ic);
			}
		}
	}

	private void drawHistogram(Graphics2D g, int x, int y, int w, int h, IndependentCoordinates ic) {
		// retrieve dataItem - if fulfilled - call a histogram
		DataItem di = DataTable.getDataItem(ic);
		// The check runs for depDim before its result is read on the next line.
		di.checkFulfillsIndProbValues(depDim);

		if (!di.isFulfillsIndProbValues(depDim)) {
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(x, y, w, h);
		} else {
			HistogramPlot hp = new HistogramPlot();
			for (int i = 0; i < DataTable.getSimulationNum(); i++)
				hp.addValue(di.getValue(i, depDim));

			// The range comes from static lookups on DataItem for depDim, not from this item's
			// values.
			hp.setMinValue(DataItem.getMinSimValue(depDim));
			hp.setMaxValue(DataItem.getMaxSimValue(depDim));
			// Bins and density are computed right away from the range set above, so this call must
			// come after setMinValue and setMaxValue.
			hp.setBinNum(10);

			hp.draw(g, Color.WHITE, false, x, y, w, h);
		}
	}
}
