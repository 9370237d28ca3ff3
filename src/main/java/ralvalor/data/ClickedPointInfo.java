package ralvalor.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * A master class that keeps the clicked
 * scenarios/solutions/mesh nodes.
 * Enables the user to make comparisons between
 * different clicked points to the view.
 *
 * @see ralvalor.data.ClickedPoint ClickedPoint
 */
public class ClickedPointInfo {
	
	/**
	 * A list of all currently selected/clicked points
	 * from data.
	 */
	private static List<ClickedPoint> selectedPoints = new ArrayList<ClickedPoint>(); //a list of ClickedPoint
	/**
	 * Running maximum of averages across all added points, per dependent dimension.
	 */
	private static Map<DepDimension, Double> avgMaxValues = new HashMap<DepDimension, Double>();
	/**
	 * Running minimum of average - 2 SD and maximum of average + 2 SD (the ends of the symmetric
	 * 95% interval) across all added points, per dependent dimension.
	 */
	private static Map<DepDimension, Double> sdLowMinValues = new HashMap<DepDimension, Double>();
	private static Map<DepDimension, Double> sdHighMaxValues = new HashMap<DepDimension, Double>();
	static{
		// Filled once at class load, so dependent dimensions must already be known before this
		// class is first used.
		for(DepDimension depDim : DataSetInfo.getDepDimensions()) {
			avgMaxValues.put(depDim, -Double.MAX_VALUE);
			sdLowMinValues.put(depDim, Double.MAX_VALUE);
			sdHighMaxValues.put(depDim, -Double.MAX_VALUE);
		}
	}
	/**
	 * Adds a selected point to the info list.
	 * It also in the meanwhile updates the maximum average value
	 * and the bounds of average +- 2 SD of each DepDimension.
	 *
	 * @param  di the selected point
	 */
	public static void addSelectedPoint(ClickedPoint di) {
		// The point must have had computeStat run, or getAverage fails on the missing entry.
		selectedPoints.add(di);
		//track the maximum average and the bounds of average +- 2 SD per dependent dimension
		for(DepDimension depDim : DataSetInfo.getDepDimensions()) {
			double diDepDimAvg = di.getAverage(depDim);
			if(diDepDimAvg > avgMaxValues.get(depDim)) {
				avgMaxValues.put(depDim, diDepDimAvg);
			}
			double diDepDimSD = di.getSD(depDim);
			if(diDepDimAvg - 2 * diDepDimSD < sdLowMinValues.get(depDim)) {
				sdLowMinValues.put(depDim, diDepDimAvg - 2 * diDepDimSD);
			}
			if(diDepDimAvg + 2 * diDepDimSD > sdHighMaxValues.get(depDim)) {
				sdHighMaxValues.put(depDim, diDepDimAvg + 2 * diDepDimSD);
			}
		}
	}
	
	/**
	 * Returns a list of all selected clicked points
	 *
	 * @return the list of selected points
	 */
	public static List<ClickedPoint> getSelectedPoints() {
		return selectedPoints;
	}
	
	public static double getCPAvgMax(DepDimension dep) {
		return avgMaxValues.get(dep).doubleValue();
	}
	
	public static double getCPSDLowMin(DepDimension dep) {
		return sdLowMinValues.get(dep).doubleValue();
	}
	
	public static double getCPSDHighMax(DepDimension dep) {
		return sdHighMaxValues.get(dep).doubleValue();
	}
	
	/**
	 * Returns a list of sorted clicked points
	 *
	 * @param  dim the passed Dimension
	 * @param  avgSDCV a code referring to average, standard
	 * deviation, or coefficient of variation
	 * (see ClickedPoint.lessThan)
	 *
	 * @return a sorted list of all clicked points with a respect to
	 * a passed dimension and an index
	 */
	public static List<ClickedPoint> getSortedSelectedPoints(Dimension dim, int avgSDCV) {	
		List<ClickedPoint> sortedPoints = new ArrayList<ClickedPoint>();
		// Copies the list so sorting leaves the stored order alone.
		for(ClickedPoint di : selectedPoints) {
			sortedPoints.add(di);
		}
		for(int i=0 ; i<sortedPoints.size() ; i++) {
			for(int j=i+1 ; j<sortedPoints.size() ; j++) {
				ClickedPoint dataItem_i = sortedPoints.get(i);
				ClickedPoint dataItem_j = sortedPoints.get(j);
				// lessThan uses <=, so equal items are still swapped and the sort is not stable.
				if(dataItem_j.lessThan(dataItem_i, dim, avgSDCV)) { //if item_j is smaller than item_i, reorder
					// Remove then insert at the same index replaces the element without shifting
					// the others.
					sortedPoints.remove(i);
					sortedPoints.add(i, dataItem_j);
					sortedPoints.remove(j);
					sortedPoints.add(j, dataItem_i);
				}
			}
		}
		Color darkColor = Constants.CLICKED_POINT_DARK_COLOR;
		Color brightColor = Constants.CLICKED_POINT_BRIGHT_COLOR;
		// Assigns colors from dark to bright in sorted order, overwriting each point's draw color.
		Color[] shades = Util.getShades(darkColor, brightColor, sortedPoints.size());
		for(int i=0 ; i<sortedPoints.size() ; i++) {
			sortedPoints.get(i).setDrawColor(shades[i]);
		}
		return sortedPoints;
	}
	
}
/////////////////////////////////////////////
// End Class
/////////////////////////////////////////////
