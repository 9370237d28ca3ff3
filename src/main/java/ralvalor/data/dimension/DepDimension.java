package ralvalor.data.dimension;

import java.util.Arrays;

import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * This class represents a dependent dimension. It saves values for min,
 * max, median, standard deviation and coefficient of variation. A dependent
 * dimension can be colored in different shading patterns, which are saved in
 * its DimensionShader.
 */

public class DepDimension extends Dimension {
	
	/***
	 * Variables needed for contour plot shading:
	 ***/	
	// Step between the contour plot lines
	private double contourStep;
	// Values that represent the isolines (used to partition colors).
	private double[] isolineValues;
	// How many isolines are needed:
	private int contourStepNumber;
	private double roundValue;
	// Median
	private double median;
	private double medianRound;
	//Standard Deviation:
	private double sdMin;
	private double sdMinRound;
	private double sdMax;
	private double sdMaxRound;
	//Coefficient of Variance
	private double cvMin;
	private double cvMinRound;
	private double cvMax;
	private double cvMaxRound;
	
	//Special shading for this dimension.
			private DimensionShader dShader;
	
	/**
	 * Constructor
	 */
	public DepDimension() {
		type = Dimension.DEPENDENT;
		dShader = new DimensionShader(1, DimensionShader.DEFAULT_COLOR);
	}
	/**
	 * Constructor needed for Synthetic Dimensions
	 * @param t
	 */
	public DepDimension(int t) {
		type = t;
		dShader = new DimensionShader(1, DimensionShader.DEFAULT_COLOR);	
	}

	/**
	 * Returns the average number for the independent coordinates for a specific
	 * data item.
	 * 
	 * @param ic
	 * @return the average of the values for the specific data item.
	 */
	public double getAverageValue(IndependentCoordinates ic) {
		return DataTable.getDataItem(ic).getAverageValue(this);
	}
	/**
	 * Gives back the Value of the simulation value specified by number.
	 * @param ic the IndependentCoordinates of the simulation
	 * @param simNum the value that is asked for the simulation.
	 * 
	 * @return an actual value.
	 */
	public double getSimulationValue(IndependentCoordinates ic, int simNum) {
		return DataTable.getDataItem(ic).getValue(simNum, this);
	}

	/**
	 * Computes the smallest average number that a data item has for the dimension.
	 */
	@Override
	protected void computeAvgMin() {

		// Starts at the largest double so the first data item always replaces it; with no data
		// items min stays Double.MAX_VALUE.
		min = Double.MAX_VALUE;

		for (DataItem di : DataTable.getDItems()) {
			if (di.getAverageValue(this) <= min) {
				min = di.getAverageValue(this);
			}
		}
	}

	/**
	 * Computes a simple, rounded number, which represents the smallest average
	 * number in the dimension.
	 */
	@Override
	protected void computeAvgMinRound() {
		
		// Rounds down to a multiple of ten, e.g. 37.4 becomes 30.0 and -37.4 becomes -40.0.
		minRound = Math.floor(min / 10.0) * 10.0;
		
	}

	/**
	 * Computes the biggest average number that a data item has for the
	 * dimension.
	 */
	@Override
	protected void computeAvgMax() {

		// Negative MAX_VALUE is the lowest finite double, so any finite average replaces it.
		max = -Double.MAX_VALUE;

		for (DataItem di : DataTable.getDItems()) {
			if (di.getAverageValue(this) >= max) {
				max = di.getAverageValue(this);
			}
		}
	}

	/**
	 * Computes a simple, rounded number, which represents the biggest average
	 * number in the dimension.
	 */
	@Override
	protected void computeAvgMaxRound() {
		if (max <= 10.0) {
			// Values up to 10 are rounded up to one decimal instead of up to ten, e.g. 3.44 gives
			// 3.5.
			maxRound = Math.ceil(max * 10.0) / 10.0;
		} else if (max % 10.0 == 0.0) {
			maxRound = max;
		}
		else {
			// Rounds up to the next multiple of ten, e.g. 37.4 gives 40.0; exact multiples are
			// kept by the branch above.
			maxRound = (max - (max % 10.0)) + 10.0;
		}
	}
	
	/**
	 * Computes the (actual) median to the dimension.
	 * 
	 */
	private void computeAvgMedian() {			
		// With two parts the first entry is the item at rank ceil(sampleNum / 2) in the sorted
		// averages.
		double[] ps = getParts(2);
		median = ps[0];
	}
	
	/**
	 * Computes a simple, rounded number, which represents the median
	 * number in the dimension.
	 */
	private void computeAvgMedianRound() {
		if (median <= 10.0) {
			medianRound = Math.round(median * 10.0) / 10.0;
		} else if (median % 10.0 == 0.0) {
			medianRound = median;
		}
		else {
			// Same rounding rule as computeAvgMaxRound, applied to the median.
			medianRound = (median - (median % 10.0)) + 10.0;
		}
	}

	/**
	 *  Computes the sample standard deviation of the averages (NaN values
	 *  skipped) and stores it as the standard deviation of the dimension.
	 */
	private void computeAvgStandardDeviation() {
		
		//get the average of the samples provided:
		int nan = 0;
		double average = 0.0;
		for(DataItem di : DataTable.getDItems()) {
			double avgValue = di.getAverageValue(this);
			if (Util.isNAN(avgValue)) {
				nan ++;
			} else {
				average += avgValue;

			}
		}
		// NaN averages are excluded from both the count and the sum, so the mean is over valid
		// items only.
		average = average / (sampleNum - nan);
		
		standardDeviation = 0.0;
		for(DataItem di : DataTable.getDItems()) {
			double avgValue = di.getAverageValue(this);
			if (!Util.isNAN(avgValue)) {
				standardDeviation += (avgValue - average) * (avgValue - average);
			}
		}
		// Divides by n - 1; one valid item has no spread and gives 0.
		standardDeviation = Math.sqrt(standardDeviation / Math.max(1, (sampleNum - nan) - 1));
	}
	
	protected void computeSDMin() {
		
		sdMin = Double.MAX_VALUE;

		for (DataItem di: DataTable.getDItems()) {
			if (di.getSDValue(this) <= sdMin) {
				sdMin = di.getSDValue(this);
			}
		}
		
	}
	
protected void computeSDMinRound() {
		
	sdMinRound = sdMin - (sdMin % 10.0);
		
	}

protected void computeSDMax() {
	
	// Double.MIN_VALUE is the smallest positive double, not the most negative, so the result is
	// never below it.
	sdMax = Double.MIN_VALUE;

	for (DataItem di: DataTable.getDItems()) {
		if (di.getSDValue(this) >= sdMax) {
			sdMax = di.getSDValue(this);
		}
	}
	
}

protected void computeSDMaxRound() {
	if (sdMax <= 10.0) {
		sdMaxRound = Math.round(sdMax * 10.0) / 10.0;
	} else if (sdMax % 10.0 == 0.0) {
		sdMaxRound = sdMax;
	}
	else {
		sdMaxRound = (sdMax - (sdMax % 10.0)) + 10.0;
	};}

		
protected void computeCVMin() {
	
	cvMin = Double.MAX_VALUE;

	for (DataItem di: DataTable.getDItems()) {
		if (di.getCVValue(this) <= cvMin) {
			cvMin = di.getCVValue(this);
		}
	}
	
}

protected void computeCVMinRound() {
	
	cvMinRound = Util.roundToOneHundredth(cvMin);

	
}

protected void computeCVMax() {
	
	// Negative MAX_VALUE is the lowest finite double, so any finite CV replaces it, negative ones too.
	cvMax = -Double.MAX_VALUE;

	for (DataItem di: DataTable.getDItems()) {
		if (di.getCVValue(this) >= cvMax) {
			cvMax = di.getCVValue(this);
		}
	}
	
}

protected void computeCVMaxRound() {
	
		cvMaxRound = Util.roundToOneHundredth(cvMax);
	
}

	/***
	 * COMPUTATIONS FOR CONTOUR PLOT SHADING
	 ***/	
	
	/**
	 * Computes the contour (isoline) step used for contour plot shading. Defaults to 8 lines.  
	 * Using the common steps found in Constants class.
	 */
	private void computeContourStep() {
		// Aims at about eight isolines across the range, e.g. min 0 and max 40 give 5 before
		// snapping to a common step.
		contourStep = (this.max - this.min) / 8.0;
		double stepValue;
		for (int i = 0; i < Constants.commonStepValues.length; i++) {
			stepValue = Constants.getCommonStepValue(i);
			// Takes the first common step not smaller than the raw step; if none is large enough
			// the raw step stays.
			if (contourStep <= stepValue) {
				contourStep = stepValue;
				break;
			}
		}
	}
	
	/**
	 * Computes the number of isolines that will be used for contour plot shading.
	 * Repeats until the number of steps is at most 8.
	 */
	private void computeContourStepNumber() {
		// Starts at 1 so the count includes the first isoline, which the loop below counts again.
		contourStepNumber = 1;
		// Get the first isoline above the actual min; below zero it starts at the first multiple
		// of the step at or above min.
		double firstContourValue = this.min < 0 ? Math.ceil(this.min / contourStep) * contourStep : contourStep;
		// Isolines sit on multiples of the step; a step of zero or less never ends this loop when
		// min is above it.
		while (firstContourValue < this.min) {
			firstContourValue = firstContourValue + contourStep;
		}
		// Count how many isolines fall in the min/max range
		double i = firstContourValue;
		while (i <= this.max) {
			contourStepNumber++;
			i = i + contourStep;
		}
		// Each recursion uses a larger step, so the count drops until it is at most 8.
		if (contourStepNumber > 8) {
			// Too many steps: re-run the step computation with the next common step value.
			contourStep = Constants.getNextCommonStepValue(contourStep);
			// Finally, we recurse with our bigger step!
			this.computeContourStepNumber();
		}
	}
	
	/**
	 * Computes the position of isoline dividers.  Makes each value 
	 * at regular increments by the contour step.
	 */
	private void computeIsolineValues() {
		// Relies on contourStepNumber and contourStep from computeContourStepNumber, so this must
		// run after it.
		isolineValues = new double[contourStepNumber];
		// Get the first isoline above the actual min; below zero it starts at the first multiple
		// of the step at or above min.
		double firstContourValue = this.min < 0 ? Math.ceil(this.min / contourStep) * contourStep : contourStep;
		while (firstContourValue < this.min) {
			firstContourValue = firstContourValue + contourStep;
		}
		isolineValues[0] = firstContourValue;
		for (int i = 1; i < contourStepNumber; i++) {
			isolineValues[i]=(firstContourValue + ((i) * contourStep));
		}			
	}
	/***
	 * END CONTOUR PLOT SHADING COMPUTATIONS
	 ***/	

	/**
	 * This method does all the computations for this is Dimension class. To be
	 * used after a complete read.
	 */
	public void doComputations() {
		// Order matters: the rounds read min and max, the median reads max through getParts, and
		// the contour steps read min, max and the previous step.
		this.computeAvgMin();
		this.computeAvgMinRound();
		this.computeAvgMax();
		this.computeAvgMaxRound();
		this.computeAvgMedian();
		this.computeAvgMedianRound();
		this.computeAvgStandardDeviation();
		this.computeSDMin();
		this.computeSDMinRound();
		this.computeSDMax();
		this.computeSDMaxRound();
		this.computeCVMin();
		this.computeCVMinRound();
		this.computeCVMax();
		this.computeCVMaxRound();
		// Contour stuff
		this.computeContourStep();
		this.computeContourStepNumber();
		this.computeIsolineValues();
	}

	// The filter sensitive methods

	/**
	 * Returns the UNFILTERED smallest average number that a data item has for
	 * the dimension.
	 * 
	 */
	public double getUnfilteredMin() {

		// Starts from the overall max, so with every item filtered the result is max, not an empty
		// marker.
		double restrictedMin = max;

		for (DataItem di : DataTable.getDItems()) {
			if (!di.isFiltered() && di.getAverageValue(this) <= restrictedMin) {
				restrictedMin = di.getAverageValue(this);
			}
		}

		return restrictedMin;
	}

	/**
	 * Returns the UNFILTERED biggest average number that a data item has for
	 * the given dimension.
	 * 
	 */
	public double getUnfilteredMax() {

		// Starts from the overall min, so with every item filtered the result is min.
		double restrictedMax = min;

		for (DataItem di : DataTable.getDItems()) {
			if (!di.isFiltered() && di.getAverageValue(this) >= restrictedMax) {
				restrictedMax = di.getAverageValue(this);
			}
		}
		return restrictedMax;
	}

	/**
	 * Returns the (UNFILTERED) median to the dimension.
	 * 
	 */
	public double getUnfilteredMedian() {
		// Returns -1.0 when every item is filtered, which can be mistaken for a real median.
		if (getUnfilteredNumber() == 0)
			return -1.0;		
		double[] rps = getUnfilteredParts(2);
		return rps[0];
	}

	/**
	 * Returns the (UNFILTERED) quantiles (five parts) of this dimension.
	 */
	public double[] getUnfilteredQuantiles() {

		return getUnfilteredParts(5);
	}

	/**
	 * Returns an array of (UNFILTERED) actual values which represent the parts of this
	 * dimension.
	 */
	public double[] getUnfilteredParts(int numOfParts) {

		int unfilteredNum = getUnfilteredNumber();
		double[] unfilteredSamples = getUnfilteredAverages();
		double[] output = new double[numOfParts];

		if (unfilteredSamples.length != 0) {

			sort(unfilteredSamples);

			// Compute the part boundaries (there are still values without filter)
			for (int i = 0; i < numOfParts - 1; i++) {
				// Takes the item at index floor((i + 1) * n / parts), e.g. n = 10 and 2 parts
				// gives index 5.
				output[i] = unfilteredSamples[(int) Math
						.floor((1.0 * (i + 1) * unfilteredNum) / numOfParts)];
			}

			// Last, max value.
			output[output.length - 1] = getUnfilteredMax();
		}

		// With no unfiltered samples every entry is 0.0.
		return output;
	}
	
	/**
	 * Returns an array of actual values which represent the parts of this
	 * dimension.
	 * 
	 * @param numOfParts
	 *            How many parts the dimension should be splited (1 gives only
	 *            the max value; 2 gives median and max, 3 gives thirds and max,
	 *            etc.)
	 * @return an array with the different parts, the last item is always the max
	 *         value of the dimension.
	 */
	public double[] getParts(int numOfParts) {

		double[] output = new double[numOfParts];

		for (int i = 0; i < numOfParts - 1; i++) {
			// Uses 1-based ranks by ceil, e.g. sampleNum 10 and 4 parts gives ranks 3, 5 and 8;
			// this differs from the floor rule in getUnfilteredParts.
			output[i] = DataTable
					.getDataItemBySortedAverages(this,
							(int) (Math.ceil((1.0 * (i + 1) * sampleNum)
									/ numOfParts)))
					.getAverageValue(this);
		}

		// Last, max value.
		output[output.length - 1] = getAvgMax();

		return output;
	}

	/**
	 * A method to get the number of the part, in which the actual value is
	 * supposed to be. The parts are computed with getParts(int numOfParts) -
	 * method.
	 * 
	 * @param numOfParts
	 *            The number of parts, the actual dimesnion is splitted.
	 * @param value
	 *            the actual value, whose part should be computed.
	 * @return the number of the part, where the value is supposed to be. The
	 *         parts are indexed in this way: 0 represents the first part (min -
	 *         q1). 1 the second part (q1 - q2); etc.
	 */
	public int getPartNumber(int numOfParts, double value) {

		// Recomputes the parts on every call, so each call queries the sorted data again.
		double[] parts = this.getParts(numOfParts);

		for (int i = 0; i < numOfParts - 1; i++) {
			// Boundaries are inclusive: a value equal to a boundary falls into the lower part.
			if (value <= parts[i]) {
				return i;
			}
		}

		return numOfParts - 1;
	}

	/**
	 * Helper method to get the number of UNFILTERED samples available for this
	 * dimension.
	 */
	private int getUnfilteredNumber() {

		int unfilteredCount = 0;

		for (DataItem di : DataTable.getDItems()) {
			if (!di.isFiltered()) {
				unfilteredCount++;
			}
		}

		return unfilteredCount;
	}

	/**
	 * Helper method to get an array with the averages of all UNFILTERED values
	 * in this dimension.
	 */
	private double[] getUnfilteredAverages() {

		double[] unfilteredAverages = new double[getUnfilteredNumber()];
		int index = 0;

		for (DataItem di : DataTable.getDItems()) {
			if (!di.isFiltered()) {
				unfilteredAverages[index++] = di.getAverageValue(this);
			}
		}

		return unfilteredAverages;
	}
	/**
	 * gives the smallest UNFILTERED standard deviation that a data item has for
	 * the given dimension.
	 * 
	 */
	public double getUnfilteredMinSD() {

		double unfilteredMinSD = Double.MAX_VALUE;

		for (DataItem di : DataTable.getDItems()) {
			if (!di.isFiltered() && di.getSDValue(this) < unfilteredMinSD) {
				unfilteredMinSD = di.getSDValue(this);
			}
		}
		return unfilteredMinSD;
	}
	/**
	 * gives the biggest UNFILTERED standard deviation that a data item has for
	 * the given dimension.
	 * 
	 */
	public double getUnfilteredMaxSD() {

		// Starts at the smallest positive double, so the result is never below it.
		double unfilteredMaxSD = Double.MIN_VALUE;

		for (DataItem di : DataTable.getDItems()) {
			if (!di.isFiltered() && di.getSDValue(this) > unfilteredMaxSD) {
				unfilteredMaxSD = di.getSDValue(this);
			}
		}
		return unfilteredMaxSD;
	}

	/**
	 * Sorts the items in an array to get median etc. easily. Helper method.
	 * 
	 * @param input
	 *            an array of double numbers.
	 */
	private void sort(double[] input) {
		
		Arrays.sort(input);

	}

	/**
	 * @return true if the shadingColor is set to the deafault in 
	 * DimensionShader regardless of the DimensionShaders doColorShading/
	 * doContourPlotShading values.
	 */
	
	public boolean hasDefaultDShader() {
		// Compares by reference, so an equal gray made as a new Color does not count as default.
		if (dShader.getShadingColor() == DimensionShader.DEFAULT_COLOR) {
			return true;
		} else {
			return false; 
		}
	}
	
	/**
	 * Counts the samples whose average lies between the bounds. The upper bound
	 * is inclusive only for the last bin.
	 */
	public int countAvgSamplesBetweenBounds(double lowerBound,
			double upperBound, boolean last) {
		int count = 0;
		for (DataItem di : DataTable.getDItems()) {
			double averageValue = di.getAverageValue(this);
			if (!last) {
				// Half-open interval so a value on a shared bound is counted in one bin only.
				if (lowerBound <= averageValue && averageValue < upperBound) {
					count ++;
				}
			} else {
				if (lowerBound <= averageValue && averageValue <= upperBound) {
					count ++;
				}			}
			}

		return count;		
	}
	
	public int countSDSamplesBetweenBounds(double lowerBound,
			double upperBound, boolean last) {
		int count = 0;
		for (DataItem di : DataTable.getDItems()) {
			double sdValue = di.getSDValue(this);
			if (!last) {
			if(lowerBound<= sdValue && sdValue< upperBound) {
				count++;
				}
			} else {
				if(lowerBound<=sdValue && sdValue<= upperBound) {
					count++;
				}
			}

		}
		return count;
	}

	/**
	 * Gets the index of the isovalue in the isolineValues array.
	 * 
	 * @param isoLV the value in the array to be found.
	 * @return index of the value.  if it doesn't exist in the array it will be -1.
	 */
	public int getIsoValueIndex(double isoLV) {
		for (int i = 0; i < isolineValues.length; i++) {
			// Exact double comparison; a value computed another way may not match and gives -1.
			if (isolineValues[i] == isoLV) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public int countAvgSDSamplesBetweenBounds(double lowerBound, double upperBound, int avgSD, boolean last) {
		// Any avgSD other than AVERAGE and SD counts CV values.
		if (avgSD == Dimension.AVERAGE)
			return countAvgSamplesBetweenBounds(lowerBound, upperBound, last);
		else if (avgSD == Dimension.SD)
			return countSDSamplesBetweenBounds(lowerBound, upperBound, last);
		int count = 0;
		for (DataItem di : DataTable.getDItems()) {
			double cvValue = di.getCVValue(this);
			if (lowerBound <= cvValue && (cvValue < upperBound || (last && cvValue == upperBound))) {
				count++;
			}
		}
		return count;
	}
	public DimensionShader getDShader() {
		return dShader;
	}
	public void setDShader(DimensionShader dShader) {
		this.dShader = dShader;
	}
	
	public double getMedian() {
		return median;
	}
	public double getMedianRound() {
		return medianRound;
	}
	public double getSdMin() {
		return sdMin;
	}
	public double getSdMinRound() {
		return sdMinRound;
	}
	public double getSdMax() {
		return sdMax;
	}
	public double getSdMaxRound() {
		return sdMaxRound;
	}
	public double getContourStep() {
		return contourStep;
	}
	public int getContourStepNumber() {
		return contourStepNumber;
	}
	public double getIsolineValue(int isolineNum) {
		return isolineValues[isolineNum];
	}
	public double getRoundValue() {
		return roundValue;
	}
	@Override
	public double getAvgSDMin(int avgSD) {
		if (avgSD == Dimension.AVERAGE)
			return min;
		else if (avgSD == Dimension.SD)
			return sdMin;
		else 
			return cvMin;
	}
	@Override
	public double getAvgSDMinRound(int avgSD) {
		if (avgSD == Dimension.AVERAGE)
			return minRound;
		else if (avgSD == Dimension.SD)
			return sdMinRound;
		else 
			return cvMinRound;
	}
	@Override
	public double getAvgSDMax(int avgSD) {
		if (avgSD == Dimension.AVERAGE)
			return max;
		else if (avgSD == Dimension.SD)
			return sdMax;
		else 
			return cvMax;
	}
	@Override
	public double getAvgSDMaxRound(int avgSD) {
		if (avgSD == Dimension.AVERAGE)
			return maxRound;
		else if (avgSD == Dimension.SD)
			return sdMaxRound;
		else 
			return cvMaxRound;
	}
}
