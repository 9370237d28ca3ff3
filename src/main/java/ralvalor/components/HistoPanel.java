/*
 * Holds at most one HistogramPlot. It can build a new one from a data item's per-simulation values
 * for one dependent dimension, using the global simulation minimum and maximum and 10 bins, and
 * register it with ModelSetDiagrams.
 */
package ralvalor.components;

import javax.swing.JPanel;

import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.plot.HistogramPlot;

public class HistoPanel extends JPanel {

	private HistogramPlot histoPlot;
	
	public HistoPanel() {
	}
	
	public HistogramPlot getHistoPlot() {
		return histoPlot;
	}

	public void setHistoPlot(HistogramPlot histoPlot) {
		this.histoPlot = histoPlot;
	}
	
	public void removeHistoPlot() {
		histoPlot = null;
	}
	
	public void setHistoPlotProperties(DataItem di, DepDimension depDim) {
		// A null item leaves the current plot unchanged.
		if (di == null)
			return;
		histoPlot = new HistogramPlot();
		histoPlot.setName("histo");
		
		for (int i=0; i<DataTable.getSimulationNum(); i++)
			histoPlot.addValue(di.getValue(i, depDim));
		
		histoPlot.setMinValue(DataItem.getMinSimValue(depDim));
		histoPlot.setMaxValue(DataItem.getMaxSimValue(depDim));
		histoPlot.setBinNum(10);
		
		ModelSetDiagrams.addDiagram(histoPlot);
	}
}
