package ralvalor.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.plot.ContourPlot;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * A class that represents a clicked
 * point/scenario/solution/mesh node in the view
 * as a clicked point. It temporarily
 * "freezes" the state of the the view when
 * a user clicks on an arbitrary point.
 * <p>
 * This class is the master class; most functions
 * about clicked point rely on ClickedPoint class.
 * 
 * @see ralvalor.data.ClickedPointInfo ClickedPointInfo
 */

public class ClickedPoint {
	
	/////////////////////////////////////////////////////////////
	// Static variables
	/////////////////////////////////////////////////////////////
	
	/**
	 * A list of DepDimensions
	 */
	private static List<DepDimension> dimList = new ArrayList<DepDimension>();
	/**
	 * Number of evenly spaced points at which the density function is sampled; the span from min
	 * to max is cut into funcBinNum - 1 steps.
	 */
	public static final int funcBinNum = 200;
	
	/////////////////////////////////////////////////////////////
	// Instance variables
	/////////////////////////////////////////////////////////////
	
	/**
	 * Mapping between Dimension and
	 * list of Dimension values
	 */
	private Map<Dimension,List<Double>> simValues = new HashMap<Dimension,List<Double>>();
	private Map<Dimension,Double> simMinValue = new HashMap<Dimension,Double>();
	private Map<Dimension,Double> simMaxValue = new HashMap<Dimension,Double>();
	
	/**
	 * Mapping between each
	 * Independent Dimension
	 * and its value.
	 */
	private Map<Dimension,Double> indepValues = new HashMap<Dimension,Double>();
	/**
	 * Mapping between each
	 * DepDiemension
	 * and its average value.
	 */
	private Map<Dimension,Double> averages = new HashMap<Dimension,Double>();
	/**
	 * Mapping between each
	 * DepDimension
	 * and its standard deviation value.
	 */
	private Map<Dimension,Double> sds = new HashMap<Dimension,Double>();
	/**
	 * Mapping between each
	 * DepDimension and its Coefficient of Variation
	 * (the ratio of the standard deviation to the mean average value:
	 * SD/Average) value.
	 */
	private Map<Dimension,Double> cvs = new HashMap<Dimension,Double>();
	
	private Map<Dimension,List<Double>> funcValues = new HashMap<Dimension,List<Double>>();
	private Map<Dimension,Double> funcMaxValue = new HashMap<Dimension,Double>();
	private Map<Dimension,List<Double>> funcAreas = new HashMap<Dimension,List<Double>>();
	private Map<Dimension,Double> funcWholeArea = new HashMap<Dimension,Double>();
	private Map<Dimension,Map<Integer,double[]>> empiricalCI = new HashMap<Dimension,Map<Integer,double[]>>();
	
	private Map<Dimension,Integer> avgColorBins = new HashMap<Dimension,Integer>();
	
	/**
	 * Used to determine if a clicked point
	 * is filtered by the clicked point
	 * query brush.
	 */
	private boolean filterStatus;
	
	/**
	 * determined when it's added to ClickedPointInfo,
	 * that is, clicked point's ID.
	 */
	private int index;
	
	/**
	 * The color used to render this clicked point.
	 */
	private Color drawColor = Constants.CLICKED_POINT_DEFAULT_COLOR;
	
	/**
	 * Constructor
	 */
	public ClickedPoint(Dimension[] indepDims, double[] indepVs) {
		// On a length mismatch no values are stored and index stays 0, so the point has no ID.
		if(indepDims.length != indepVs.length) return;
		for(int i=0 ; i<indepDims.length ; i++) {
			indepValues.put(indepDims[i],indepVs[i]);
		}
		// The ID is one more than the count of points already held, so it is 1-based only if this
		// point is added right after being built.
		index = ClickedPointInfo.getSelectedPoints().size() + 1;
	}
	
	/**
	 * Returns the list of all
	 * DepDimensions
	 *
	 * @return the List of Dependent Dimensions
	 */
	public static List<DepDimension> getDimList() {
		return dimList;
	}
	
	/**
	 * Sets the dimlist equal to the passed
	 * list of Dependent Dimensions
	 *
	 * @param  l  the list of Dependent Dimensions
	 */
	public static void setDimList(List<DepDimension> l) {
		// The old list is emptied before being replaced, so any caller still holding it sees it
		// cleared.
		dimList.clear();
		dimList = l;
	}
	
	/**
	 * Returns a Mapping between
	 * each independent Dimension
	 * and the dimensions values
	 *
	 * @return the Mapping of Dimensions to Values
	 */
	public Map<Dimension,Double> getIndepValues() {
		return indepValues;
	}
	
	/**
	 * Maps each DepDimension
	 * to it's list of values
	 *
	 * @param  d the Dimension
	 * @param  l the simulated values of the Dimension
	 */
	public void addSimValues(Dimension d, List<Double> l) {
		simValues.put(d, l);
	}
	
	/**
	 * Returns the minimum value
	 * of the passed Dimension
	 *
	 * @param  d the Dimension
	 *
	 * @return the minimum value of
	 *         the passed Dimension
	 */
	public double getSimMinValue(Dimension d) {
		return simMinValue.get(d);
	}
	
	/**
	 * Returns the maximum value
	 * of the passed Dimension
	 *
	 * @param  d the Dimension
	 *
	 * @return the maximum value of
	 *         the passed Dimension
	 */
	public double getSimMaxValue(Dimension d) {
		return simMaxValue.get(d);
	}
	
	/**
	 * Maps between each
	 * DepDimension and its average value.
	 *
	 * @param  d the Dimension
	 * @param  a the average value
	 */
	public void addAverage(Dimension d, double a) {
		averages.put(d, a);
	}
	
	/**
	 * Returns the average value of
	 * the passed Dimension.
	 *
	 * @param  d Dimension to map
	 *
	 * @return the average value of
	 *         the passed Dimension
	 */
	public double getAverage(Dimension d) {
		return averages.get(d);
	}
	
	/**
	 * Returns the Mapping between
	 * DepDimensions and their average
	 *
	 * @return the Mapping between
	 * 		   DepDimensions and their average
	 */
	public Map<Dimension,Double> getAverages() {
		return averages;
	}
	
	/**
	 * Mapping between DepDimension
	 * and its standard deviation value.
	 *
	 * @param  d  the Dimension to map
	 * @param  sd the value of the deviation from the Dimension
	 */
	public void addSD(Dimension d, double sd) {
		sds.put(d, sd);
	}
	
	/**
	 * Returns the standard deviation value
	 * of the passed DepDimension
	 *
	 * @param  d the DepDimension
	 *
	 * @return the standard deviation value
	 */
	public double getSD(Dimension d) {
		return sds.get(d);
	}
	
	/**
	 * The method tries to find out a confidence interval from simulation data,
	 * not from Guassian distribution analysis.
	 * @param dim
	 * @param percent
	 * @return a range of values from the passed dimension
	 */
	public double[] getEmpiricalCI(Dimension dim, int percent) {
		// Results are cached per dimension and percent; the cache is never cleared, so it reflects
		// funcAreas as they were at the first call.
		Map<Integer, double[]> emp = empiricalCI.get(dim);
		if(emp != null && emp.get(percent) != null) {
			return emp.get(percent);
		}
		
		double[] ci = new double[2];		
		List<Double> sValues = simValues.get(dim);
		double minSValue = Double.MAX_VALUE;
		double maxSValue = -Double.MAX_VALUE;
		for(int i=0 ; i<sValues.size() ; i++) {
			if(sValues.get(i) < minSValue) {
				minSValue = sValues.get(i);
			}
			if(sValues.get(i) > maxSValue) {
				maxSValue = sValues.get(i);
			}
		}		
		// Starts as the whole range; when all values are equal every area is zero, no tail share
		// is reached below and the interval stays at that value.
		ci[0] = minSValue;
		ci[1] = maxSValue;
		// Bin width; e.g. values from 0 to 199 give a0 = 199 / 199 = 1.0.
		double a0 = (maxSValue - minSValue) / (funcBinNum - 1);
		// Tail share on each side; e.g. percent 90 gives 0.5 - 0.45 = 0.05, i.e. 5% cut from each
		// end.
		double pnPercent = 0.5 - percent * 0.005;
		
		List<Double> fAreas = funcAreas.get(dim);
		double fWholeArea = funcWholeArea.get(dim);
		
		int fAreasNum = fAreas.size();
		double prevArea = 0.0;
		for(int i=0 ; i<fAreasNum ; i++) {
			prevArea += fAreas.get(i);
			// Needs computeFunc to have run first, or funcAreas and funcWholeArea have no entry
			// for dim.
			if(prevArea / fWholeArea >= pnPercent) {
				// Lower bound is taken at the start of the bin where the tail share is reached,
				// mirroring the upper bound.
				ci[0] = minSValue + i*a0;
				break;
			}				
		}
		double nextArea = 0.0;
		for(int i=fAreasNum-1 ; i>=0 ; i--) {
			nextArea += fAreas.get(i);
			if(nextArea / fWholeArea >= pnPercent) {
				// Upper bound is taken at the end of the bin where the tail share is reached.
				ci[1] = minSValue + (i + 1)*a0;
				break;
			}				
		}
		if(emp == null) {
			emp = new HashMap<Integer, double[]>();
			empiricalCI.put(dim, emp);
		}
		emp.put(percent, ci);
		return ci;
	}
	/**
	 * Returns the mapping between each DepDimension
	 * and its standard deviation value
	 *
	 * @return the standard deviation values
	 */
	public Map<Dimension,Double> getSds() {
		return sds;
	}
	
	/**
	 * Stores the Coefficient of Variation (standard
	 * deviation on the mean average) value for
	 * the passed DepDimension.
	 *
	 * @param  d The passed DepDimension
	 * @param  cv The coefficient of variation value
	 */
	public void addCV(Dimension d, double cv) {
		cvs.put(d, cv);
	}
	
	/**
	 * Returns the Coefficient of Variation
	 * value of the passed DepDimension.
	 *
	 * @param d the passed DepDimension.
	 *
	 * @return the Coefficient of Variation value
	 */
	public double getCV(Dimension d) {
		return cvs.get(d);
	}
	
	/**
	 * Returns all of the Coefficient of
	 * Variation values for all DepDimensions
	 *
	 * @return a mapping consisting of the
	 * DepDimension and corresponding CV value
	 */
	public Map<Dimension,Double> getCVs() {
		return cvs;
	}
	
	/**
	 * Sets the draw color for a
	 * clicked point.
	 *
	 * @param  c the Draw Color
	 */
	public void setDrawColor(Color c) {
		drawColor = c;
	}
	
	public Color getDrawColor() {
		return drawColor;
	}
	
	/**
	 * Resets the Draw Color to
	 * default.
	 */
	public void resetDrawColor() {
		drawColor = Constants.CLICKED_POINT_DEFAULT_COLOR;
	}
	
	/**
	 * Determines, for each DepDimension, the contour bin
	 * that contains the average value.
	 */
	public void setAvgColors() {
		for(DepDimension dim : DataSetInfo.getDepDimensions()) {
			double dimAvgValue = averages.get(dim);
			int dimCSN = dim.getContourStepNumber();
			int bin = -1;
			for(int i=1 ; i<dimCSN ; i++) {
				// Finds the first isoline pair that brackets the average; bin stays -1 if none
				// does.
				if(dim.getIsolineValue(i-1) <= dimAvgValue && dimAvgValue <= dim.getIsolineValue(i)) {
					bin = i;
					break;
				}
			}
			// Averages outside the isoline range are clamped to the first or last bin.
			if(dimAvgValue < dim.getIsolineValue(0)) {
				bin = 0;
			}
			if(dim.getIsolineValue(dimCSN-1) < dimAvgValue) {
				bin = dimCSN-1;
			}
			// Without reverse shading the bin order is flipped; e.g. 10 steps turn bin 2 into 7.
			if(!dim.getDShader().isReverseShading()) {
				bin = dim.getContourStepNumber() - 1 - bin;
			}
			avgColorBins.put(dim, bin);
		}
	}
	
	public Color getAvgColor(Dimension dim) {
		// Requires setAvgColors to have run, or the bin lookup yields null and unboxing fails.
		return Constants.getCPShadingColor(ContourPlot.shadingIndex, avgColorBins.get(dim));
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the filtered status
	 * of the Clicked Point.
	 *
	 * @return the filter status
	 * of the clicked point.
	 */
	public boolean getFilterStatus() {
		return filterStatus;
	}
	
	/**
	 * Sets the filter status of
	 * the clicked point.
	 *
	 * @param  f The boolean of
	 * 			 the filter status
	 */
	public void setFilterStatus(boolean f) {
		filterStatus = f;
	}
	
	/**
	 * Returns a readable String representation
	 * of the clicked point, i.e,
	 * scenario description, average,
	 * standard deviation and Coefficient
	 * of variation.
	 *
	 * @return the String representing
	 * the clicked point.
	 */
	public String toString() {
		String s = "Scenarion#" + getIndex() + "  @( ";
		// Values are listed in HashMap order, so their order is not tied to any dimension order.
		for(Map.Entry<Dimension, Double> entry : indepValues.entrySet()) {
			s += Util.roundToOneHundredth(entry.getValue()) + " ";
		}
		s += ")\n";
		for(Map.Entry<Dimension, Double> entry : averages.entrySet()) {
			s += '\t' + entry.getKey().getNickName() + '\t'
					+ "avg = " + Util.roundToOneHundredth(entry.getValue()) + '\t'
					+ "sd = " + Util.roundToOneHundredth(sds.get(entry.getKey())) + '\t'
					+ "cv = " + Util.roundToOneHundredth(cvs.get(entry.getKey())) + '\n';
		}
		return s;
	}
	
	/**
	 * Returns a boolean stating
	 * if the given item as less
	 * than the initial item, with a
	 * passed Dimension and sorting
	 * based on avg, sd, or cv from a
	 * numerical index.
	 *
	 * @param  dataItem the clicked point to compare with
	 * @param  dim      the Dimension to compare on
	 * @param  avgSDCV  code of the value to compare: Dimension.AVERAGE for average,
	 *                  Dimension.SD for standard deviation, anything else for
	 *                  coefficient of variation
	 *
	 * @return boolean value stating the
	 * truth of the assertion that the
	 * given item is less than the initial
	 * item.
	 */
	public boolean lessThan(ClickedPoint dataItem, Dimension dim, int avgSDCV) {
		// Comparison is less-than-or-equal, so equal values also return true.
		if(avgSDCV == Dimension.AVERAGE) {
			return this.getAverage(dim) <= dataItem.getAverage(dim);
		} else if(avgSDCV == Dimension.SD) {
			return this.getSD(dim) <= dataItem.getSD(dim);
		} else {
			return this.getCV(dim) <= dataItem.getCV(dim);
		}
	}
	
	/**
	 * Computes average, standard deviation and coefficient of variation
	 * for each DepDimension, then the estimated density function.
	 */
	public void computeStat() {
		for(int i=0 ; i<DataTable.getDepSynDimNum() ; i++) {
			DepDimension dim = DataSetInfo.getDepSynDimension(i);
			if(!simValues.containsKey(dim)) {
				// A synthesized indicator's values are taken from the data items at this point
				IndepDimension x = DataSetInfo.getIndepDimension(0), y = DataSetInfo.getIndepDimension(1);
				addSimValues(dim, Computations.getSimValuesOfPoint(x, y, dim, indepValues.get(x), indepValues.get(y)));
			}
			List<Double> values = simValues.get(dim);
			int valuesNum = values.size();
			// Compute average		
			double average = 0;
			int valuesNotNaN = 0;
			for(int m=0 ; m<valuesNum ; m++) {
				if(!Util.isNAN(values.get(m))) {
					average += values.get(m);
					valuesNotNaN++;
				}
			}		
			// NaN entries are left out of the count as well as the sum.
			average /= (1.0 * valuesNotNaN);
			addAverage(dim, average);
			// Compute standard deviation
			double sd = 0;
			for(int m=0 ; m<valuesNum ; m++) {	
				if(!Util.isNAN(values.get(m))) {
					sd += (values.get(m) - average) * (values.get(m) - average);
				}			
			}
			// Population deviation over the count of entries that are not NaN.
			sd /= (1.0 * valuesNotNaN);
			sd = Math.sqrt(sd);		
			addSD(dim, sd);
			// Compute coefficient of variation
			double cv = sd / average;		
			addCV(dim, cv);
		}
		// Must run after the stats loop; getEmpiricalCI and getFuncValue rely on what computeFunc
		// stores.
		computeFunc();
	}
	
	/**
	 * Estimates a density function over funcBinNum points between the
	 * minimum and maximum simulated value by summing Gaussian kernels,
	 * and the trapezoid areas between neighbouring points.
	 */
	public void computeFunc() {
		// Fixed kernel width in data units, whatever the spread of the values.
		int standardDeviation = 10;
		for(DepDimension dim : DataSetInfo.getDepDimensions()) {
			List<Double> values = simValues.get(dim);
			List<Double> fValues = new ArrayList<Double>();
			double minValue = Double.MAX_VALUE;
			double maxValue = -Double.MAX_VALUE;			
			for(int i=0 ; i<values.size() ; i++) {
				if(values.get(i) < minValue) {
					minValue = values.get(i);
				}
				if(values.get(i) > maxValue) {
					maxValue = values.get(i);
				}
			}
			simMinValue.put(dim, minValue);
			simMaxValue.put(dim, maxValue);
			
			// If all values are equal a0 is 0, every sample lies at one point and every area is 0.
			double a0 = (maxValue - minValue) / (funcBinNum - 1);
			double fMax = Double.MIN_VALUE;
			for(int n=0 ; n<funcBinNum ; n++) {
				double y_n = minValue + n * a0;
				double func_y_n = 0;
				for(int p=0 ; p<values.size() ; p++) {
					if(!Util.isNAN(values.get(p))) {
						func_y_n += Util.getGaussian(values.get(p), y_n, standardDeviation);
					}
				}
				fValues.add(func_y_n);
				if(fMax < func_y_n) {
					fMax = func_y_n;
				}
			}
			funcValues.put(dim, fValues);
			funcMaxValue.put(dim, fMax);
			List<Double> fAreas = new ArrayList<Double>();
			double wholeArea = 0;
			for(int i=0 ; i<fValues.size()-1 ; i++) {
				// Trapezoid area between neighbouring samples; funcBinNum samples give funcBinNum
				// - 1 areas.
				double area = (fValues.get(i) + fValues.get(i+1)) * a0 * 0.5;
				fAreas.add(area);
				wholeArea += area;
			}
			funcAreas.put(dim, fAreas);
			funcWholeArea.put(dim, wholeArea);
		}
	}
	
	public double getDimSimMinValue(Dimension dim) {
		return simMinValue.get(dim);
	}
	
	public double getDimSimMaxValue(Dimension dim) {
		return simMaxValue.get(dim);
	}
	
	public double getFuncValue(Dimension dim, int n) {
		return funcValues.get(dim).get(n);
	}
	
	public double getFuncMaxValue(Dimension dim) {
		return funcMaxValue.get(dim);
	}
}
/////////////////////////////////////////////
// End Class
/////////////////////////////////////////////
