package ralvalor.data.dimension;

import java.util.HashMap;
import java.util.Map;

import ralvalor.util.Util;

/**
 * Holds the simulation values correspondent to the {@link IndependentCoordinates}.
 *  
 * @see IndependentCoordinates
 * @see DependentValues
 */
public class DataItem {
	/**
	 * These extremes are shared by all items. They start inverted, so the first added value sets
	 * both.
	 */
	private static DependentValues minSimValue = new DependentValues();
	private static DependentValues maxSimValue = new DependentValues();
	
	static {
		for (DepDimension depDim : DataSetInfo.getDepDimensions()) {
			minSimValue.addValue(depDim, Double.MAX_VALUE);
			maxSimValue.addValue(depDim, -Double.MAX_VALUE);
		}
	}
	
	/**
	 * Lets the shared minimum and maximum take the values of a dimension added after loading,
	 * such as a synthesized indicator.
	 */
	public static void addDimension(DepDimension dim) {
		minSimValue.addValue(dim, Double.MAX_VALUE);
		maxSimValue.addValue(dim, -Double.MAX_VALUE);
	}
	
	private IndependentCoordinates indepCoords;
	private DependentValues[] depValues;
	
	/*Computed data*/
	private DependentValues depAverages;
	private DependentValues depSDs;
	private DependentValues depCVs;
	
	/*Filter status*/
	private boolean filtered;
	/**
	 * Every dependent dimension starts as fulfilled until checkFulfillsIndProbValues is called for
	 * it.
	 */
	private Map<DepDimension, Boolean> fulfillsIndProbValues;
		
	
	/**
	 * Creates a new data item.
	 * 
	 * This constructor creates a data item with empty {@link IndependentCoordinates} and no values.
	 */
	public DataItem() {
		indepCoords = new IndependentCoordinates();
		// One DependentValues per simulation run. The count is read from DataTable when the item
		// is built.
		depValues = new DependentValues[DataTable.getSimulationNum()];
				
		for (int i = 0; i < DataTable.getSimulationNum(); i++) {
			depValues[i] = new DependentValues();
		}
		
		depAverages = new DependentValues();
		depSDs = new DependentValues();
		depCVs = new DependentValues();
		
		filtered = false;
		fulfillsIndProbValues = new HashMap<DepDimension, Boolean>();
		for (DepDimension dim : DataSetInfo.getDepDimensions()) {
			fulfillsIndProbValues.put(dim, true);
		}
	}
	
	/**
	 * Creates a new data item, given the {@link IndependentCoordinates} of this data item.
	 * 
	 * This constructor actually creates the empty object this() and then sets this.indepCoords = iCoords;
	 * @param iCoords the independent coordinates of this data item.
	 */
	public DataItem(IndependentCoordinates iCoords) {
		this();
		// The empty coordinates made by this() are replaced, so iCoords is kept as given.
		this.indepCoords = iCoords;
	}
	
	public IndependentCoordinates getIndepCoords() {
		return indepCoords;
	}
	
	public boolean isFiltered() {
		return filtered;
	}

	public void setFilterStatus(boolean filtered) {
		this.filtered = filtered;
	}

	/**
	 * Throws if dim was never put in the map, because the null Boolean is unboxed.
	 */
	public boolean isFulfillsIndProbValues(DepDimension dim) {
		return fulfillsIndProbValues.get(dim);
	}
	
	/**
	 * Counts runs on the "bad" side of the stated bound. Reverse shading flips the side. The
	 * dimension fulfils the check if that share is at most the stated probability. For example, 3
	 * of 20 runs gives 0.15, which passes a stated probability of 0.2.
	 */
	public void checkFulfillsIndProbValues(DepDimension dim) {
		double f = 0;
		
		for (int i = 0; i < DataTable.getSimulationNum(); i++) {
			if ((dim.getDShader().isReverseShading() && depValues[i].getValue(dim) >= StatedProbDimTable.getBound(dim))
				|| (!dim.getDShader().isReverseShading() && depValues[i].getValue(dim) <= StatedProbDimTable.getBound(dim))) {
				f++;
			}
		}
		
		
		double prob = f / DataTable.getSimulationNum();
		boolean fulfill = false;
		if (prob <= StatedProbDimTable.getProb(dim)) {
			fulfill = true;
		}
		fulfillsIndProbValues.put(dim, fulfill);
	}
	
	public boolean checkFulfillsStatedProb(StatedProbDim spd) {
		DepDimension spdDim = spd.getDim();
		double spdBound = spd.getBound();
		double spdProb = spd.getProb();

		double f = 0;
		
		for (int i = 0; i < DataTable.getSimulationNum(); i++) {
			if ((spdDim.getDShader().isReverseShading() && depValues[i].getValue(spdDim) >= spdBound)
				|| (!spdDim.getDShader().isReverseShading() && depValues[i].getValue(spdDim) <= spdBound)) {
				f++;
			}
		}
		
		
		double prob = f / DataTable.getSimulationNum();
		if (prob <= spdProb) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasIndepCoordinates(IndependentCoordinates ic) {
		return indepCoords.equals(ic);
	}
	
	/**
	 * Also widens the shared minimum and maximum for every dimension.
	 */
	public void addValue(int simNum, DepDimension dim, double value) {
		depValues[simNum].addValue(dim, value);
		
		if (minSimValue.getValue(dim) > value) {
			minSimValue.addValue(dim, value);
		}
		if (maxSimValue.getValue(dim) < value) {
			maxSimValue.addValue(dim, value);
		}
	}
	
	public double getValue(int simNum, DepDimension dim) {
		return depValues[simNum].getValue(dim);
	}

	/**
	 * @return all the simulation values(as a double array) for dimension dim. 
	 */
	public double[] getValues(DepDimension dim) {
		double[] v_s = new double[DataTable.getSimulationNum()];
		for(int i = 0; i < DataTable.getSimulationNum(); i++){
			v_s[i] = depValues[i].getValue(dim);
		}
		return v_s;
	}

	/**
	 * @return true if this data item has simulation value v for dimension dim in simulation simNum.  False otherwise.
	 */
	public boolean hasValue(int simNum, DepDimension dim, double v) {
		return depValues[simNum].hasValue(dim, v);
	}
	
	public static double getMinSimValue(DepDimension dim) {
		return minSimValue.getValue(dim);
	}

	public static double getMaxSimValue(DepDimension dim) {
		return maxSimValue.getValue(dim);
	}

	public double getAverageValue(DepDimension dim) {
		return depAverages.getValue(dim);
	}
	
	/**
	 * Maps the average into 0..1 relative to the dimension's average range. If that range is zero,
	 * the division gives NaN or infinity.
	 */
	public double getNormalizedAverageValue(DepDimension dim) {
		return (depAverages.getValue(dim) - dim.getAvgMin())  
				/ 
				(dim.getAvgMax() - dim.getAvgMin());
	}

	
	/**Returns true if the average for the DepDimension for this DataItem is equal to the given double.
	 * @param dim the DepDimension the average concerns
	 * @param v the double to be compared against
	 * @return true if getAverageValue(dim) == v, false otherwise.
	 */
	public boolean hasAverageValue(DepDimension dim, double v) {
		return depAverages.hasValue(dim, v);
	}

	public double getSDValue(DepDimension dim) {
		return depSDs.getValue(dim);
	}
	
	public double getCVValue(DepDimension dim) {
		return depCVs.getValue(dim);
	}
	
	/*Dimension.AVERAGE selects the average, Dimension.SD the standard deviation, anything else the CV*/
	public double getAvgSDValue(DepDimension d, int avgSDCV) {
		if (avgSDCV == Dimension.AVERAGE)
			return getAverageValue(d);
		else if (avgSDCV == Dimension.SD)
			return getSDValue(d);
		else
			return getCVValue(d);
	}
	
	/**
	 * Writes only into the first run and does not update the shared minimum and maximum.
	 */
	public void addValue(DepDimension dim, double value) {
		depValues[0].addValue(dim, value);
	}
	
	/**
	 * The order matters, because computeSD reads the stored averages.
	 */
	public void doComputations() {
		computeAverages();
		computeSDs();
		computeCVs();
	}
	
	public void computeAverages() {
		for (int i = 0; i < DataTable.getDepSynDimNum(); i++) {
			DepDimension d = DataSetInfo.getDepSynDimension(i);
			depAverages.addValue(d, computeAverage(d));
		}
	}
	
	public void computeSDs() {
		for (int i = 0; i < DataTable.getDepSynDimNum(); i++) {
			DepDimension d = DataSetInfo.getDepSynDimension(i);
			depSDs.addValue(d, computeSD(d));
		}
	}
	
	public void computeCVs() {
		for (int i = 0; i < DataTable.getDepSynDimNum(); i++) {
			DepDimension d = DataSetInfo.getDepSynDimension(i);
			depCVs.addValue(d, computeCV(d));
		}
	}
	
	/**
	 * NaN runs are skipped and left out of the count. If every run is NaN, the result is 0/0,
	 * which is NaN.
	 */
	public double computeAverage(DepDimension d) {
		if (depValues.length == 1) {
			return depValues[0].getValue(d);
		}
		double sum = 0;
		int nanNum = 0;
		for (int i = 0; i < depValues.length; i++) {
			if (Util.isNAN(depValues[i].getValue(d))) {
				nanNum++;
				continue;
			}
			sum += depValues[i].getValue(d);
		}
		
		return sum / (depValues.length - nanNum);
	}
	
	/**
	 * This is the sample SD, dividing by the number of non-NaN runs minus 1. For example, values
	 * 1, 2 and 3 give a square root of 2/2, which is 1. It uses the stored average, so
	 * computeAverages must run first.
	 */
	public double computeSD(DepDimension d) {
		if (depValues.length == 1) {
			return 0;
		}
		double sum = 0;
		int nanNum = 0;
		double  average 	= depAverages.getValue(d);	
		for (int i = 0; i < depValues.length; i++) {
			if (Util.isNAN(depValues[i].getValue(d))) {
				nanNum++;
				continue;
			}
			
			sum += (depValues[i].getValue(d) - average) 
			* 
			(depValues[i].getValue(d) - average);
		}
		
		sum = sum / (depValues.length - nanNum - 1);
		
		return Math.sqrt(sum);
	}
	
	public double computeCV(DepDimension d) {
		if (depValues.length == 1) {
			return 0;
		}
		// The ratio is recomputed from scratch rather than read from the stored values. A zero
		// average gives infinity or NaN.
		return computeSD(d) / computeAverage(d);
	}
	
	public String toString()	{
		String s = indepCoords + " ->";
		
		for (int i = 0; i < depValues.length; i++) {
			s += "\n" + depValues[i];
		}
		
		return s;
	}
	
	
}
