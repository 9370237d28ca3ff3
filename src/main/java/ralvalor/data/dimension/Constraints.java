package ralvalor.data.dimension;

import java.util.ArrayList;
import java.util.List;

import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.util.Computations;
import ralvalor.util.Util;

/**
 * Holds shared per-dimension bounds, indexed by category ID. Changing a bound refilters all data
 * items and recomputes correlations.
 */
public class Constraints {
	
	private static List<Double> indepLowerBounds;
	private static List<Double> indepUpperBounds;
	
	private static List<Double> avgLowerBounds;
	private static List<Double> avgUpperBounds;
	
	private static List<Double> sdLowerBounds;
	private static List<Double> sdUpperBounds;
	
	static {
		indepLowerBounds = new ArrayList<Double>();
		indepUpperBounds = new ArrayList<Double>();
		// The list sizes come from DataTable when this class first loads. Dimensions added later
		// need addNewDimConstraints.
		for (int i = 0; i < DataTable.getIndepDimNum(); i++) {
			indepLowerBounds.add(-Double.MAX_VALUE);
			indepUpperBounds.add(Double.MAX_VALUE);
		}
	}
	
	static {
		avgLowerBounds = new ArrayList<Double>();
		avgUpperBounds = new ArrayList<Double>();
		
		sdLowerBounds = new ArrayList<Double>();
		sdUpperBounds = new ArrayList<Double>();
		for (int i = 0; i < DataTable.getDepDimNum(); i++) {
			avgLowerBounds.add(-Double.MAX_VALUE);
			avgUpperBounds.add(Double.MAX_VALUE);
			
			sdLowerBounds.add(-Double.MAX_VALUE);
			sdUpperBounds.add(Double.MAX_VALUE);
		}
	}

	/**
	 * After clearing, any get or set by index throws until the lists are filled again.
	 */
	public static void clearConstraints() {
		indepLowerBounds.clear();
		indepUpperBounds.clear();
		
		avgLowerBounds.clear();
		avgUpperBounds.clear();
		
		sdLowerBounds.clear();
		sdUpperBounds.clear();
	}
	
	/*Functions for dealing with IndependentDimensions*/
	public static List<Double> getIndepLowerBounds() {
		return indepLowerBounds;
	}

	public static List<Double> getIndepUpperBounds() {
		return indepUpperBounds;
	}
	
	public static double getIndepLowerBound(int i) {
		return indepLowerBounds.get(i);
	}
	
	public static double getIndepUpperBound(int i) {
		return indepUpperBounds.get(i);
	}
	
	public static void setIndepLowerBound(int i, double lowerBound) {
		indepLowerBounds.set(i, lowerBound);
		setDataItemStatus(); //Because there is now a new bound on one of the dimensions, a dataEntry may be ruled out.
	}
	
	public static void setIndepUpperBound(int i, double upperBound) {
		indepUpperBounds.set(i, upperBound);
		setDataItemStatus(); //Because there is now a new bound on one of the dimensions, a dataEntry may be ruled out.
	}
	
	/*Functions for dealing with DependentDimensions*/
	public static List<Double> getAvgLowerBounds() {
		return avgLowerBounds;
	}

	public static List<Double> getAvgUpperBounds() {
		return avgUpperBounds;
	}
	
	public static double getAvgLowerBound(int i) {
		return avgLowerBounds.get(i);
	}
	
	public static double getAvgUpperBound(int i) {
		return avgUpperBounds.get(i);
	}
	
	/**
	 * Bounds on dependent dimensions also refilter the clicked points. Bounds on independent
	 * dimensions do not.
	 */
	public static void setAvgLowerBound(int i, double lowerBound) {
		avgLowerBounds.set(i, lowerBound);
		setDataItemStatus(); //Because there is now a new bound on one of the dimensions, a dataEntry may be ruled out.
		setClickedPointStatus();
	}
	
	public static void setAvgUpperBound(int i, double upperBound) {
		avgUpperBounds.set(i, upperBound);
		setDataItemStatus(); //Because there is now a new bound on one of the dimensions, a dataEntry may be ruled out.
		setClickedPointStatus();
	}
	
	public static List<Double> getSDLowerBounds() {
		return sdLowerBounds;
	}

	public static List<Double> getSDUpperBounds() {
		return sdUpperBounds;
	}
	
	public static double getSDLowerBound(int i) {
		return sdLowerBounds.get(i);
	}
	
	public static double getSDUpperBound(int i) {
		return sdUpperBounds.get(i);
	}
	
	public static void setSDLowerBound(int i, double lowerBound) {
		sdLowerBounds.set(i, lowerBound);
		setDataItemStatus(); //Because there is now a new bound on one of the dimensions, a dataEntry may be ruled out.
		setClickedPointStatus();
	}
	
	public static void setSDUpperBound(int i, double upperBound) {
		sdUpperBounds.set(i, upperBound);
		setDataItemStatus(); //Because there is now a new bound on one of the dimensions, a dataEntry may be ruled out.
		setClickedPointStatus();
	}

	/*These methods return the bound of either the Average (avgSD == Dimension.AVERAGE)
	 * or the Standard Deviation (avgSD == Dimension.SD); any other selector gives 0.0*/
	public static double getAvgSDLowerBound(int i, int avgSD) {
		if (avgSD == Dimension.AVERAGE)
			return getAvgLowerBound(i);
		else if (avgSD == Dimension.SD)
			return getSDLowerBound(i);
		else
			return 0.0;
	}
	
	public static double getAvgSDUpperBound(int i, int avgSD) {
		if (avgSD == Dimension.AVERAGE)
			return getAvgUpperBound(i);
		else if (avgSD == Dimension.SD)
			return getSDUpperBound(i);
		else
			return 0.0;
	}

	/**
	 * An item is filtered out as soon as any one dimension falls outside its bounds. Correlations
	 * are recomputed afterwards because they depend on which items are filtered.
	 */
	private static void setDataItemStatus() {
		for (DataItem di : DataTable.getDItems()) {
			boolean filter = false;
			for (Dimension d : DataSetInfo.getAllDimensions()) {
				if (!isInRange(di, d)) {
					filter = true;
					break;
				}
			}
			di.setFilterStatus(filter);
		}
		setCorrelationValues();
	}
	
	private static void setCorrelationValues() {
		for (DepDimension di : DataSetInfo.getDepDimensions()) {
			for (DepDimension dj : DataSetInfo.getDepDimensions()) {
				Computations.setNewCorrelationValue(di, dj);
			}
		}
	}
	
	/**
	 * Appends in order, so a new dependent dimension's category ID must equal the current list
	 * size.
	 */
	public static void addNewDimConstraints(double avgMin, double avgMax, double sdMin, double sdMax) {
		avgLowerBounds.add(avgMin);
		avgUpperBounds.add(avgMax);
		
		sdLowerBounds.add(sdMin);
		sdUpperBounds.add(sdMax);
	}

	/**
	 * Both bounds are inclusive. A dependent dimension must have its average and its SD both in
	 * range.
	 */
	public static boolean isInRange(DataItem di, Dimension dimension) {
		if (dimension.isIndependent()) {
			IndepDimension indepDim = (IndepDimension) dimension;
			double value = di.getIndepCoords().getValue(indepDim);
			return (value >= indepLowerBounds.get(dimension.getCategoryID()) && value <= indepUpperBounds.get(dimension.getCategoryID()));
		}
		
		/*If I make it here, I am dealing with a DepDimension*/
		DepDimension depDim = (DepDimension) dimension;
		double avgValue = di.getAverageValue(depDim);
		double sdValue = di.getSDValue(depDim);
		
		boolean avgInRange = (avgValue >= avgLowerBounds.get(dimension.getCategoryID()) && avgValue <= avgUpperBounds.get(dimension.getCategoryID()));
		boolean sdInRange = (sdValue >= sdLowerBounds.get(dimension.getCategoryID()) && sdValue <= sdUpperBounds.get(dimension.getCategoryID()));
		return (avgInRange && sdInRange);
	}
	
	private static void setClickedPointStatus() {
		for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) {
			boolean filter = false;
			for (Dimension d : DataSetInfo.getAllDimensions()) {
				if (!isAcceptable(cp, d)) {
					filter = true;
					System.out.println("Scenario#" + cp.getIndex() + " is unacceptable.");
					break;
				}
			}
			cp.setFilterStatus(filter);
		}
	}
	
	/**
	 * A point whose average is NaN is always accepted for that dimension.
	 */
	private static boolean isAcceptable(ClickedPoint cp, Dimension dimension) {
		if (dimension.isIndependent()) {
			// Throws if the point has no value for this dimension, because null is unboxed.
			double value = cp.getIndepValues().get(dimension);
			return (value >= indepLowerBounds.get(dimension.getCategoryID()) && value <= indepUpperBounds.get(dimension.getCategoryID()));
		}
		
		/*If I make it here, I am dealing with a DepDimension*/
		double avgValue = cp.getAverage(dimension);
		if (Util.isNAN(avgValue)) {
			return true;
		}
		double avgMin = avgLowerBounds.get(dimension.getCategoryID());
		double avgMax = avgUpperBounds.get(dimension.getCategoryID());
		double sdValue = cp.getSD(dimension);
		double sdMin = sdLowerBounds.get(dimension.getCategoryID());
		double sdMax = sdUpperBounds.get(dimension.getCategoryID());
		
		boolean avgInRange = Util.isInRange(avgMin, avgMax, avgValue);
		boolean sdInRange = Util.isInRange(sdMin, sdMax, sdValue);
		return avgInRange;
	}
}
