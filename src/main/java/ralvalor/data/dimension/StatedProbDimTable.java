/*
 * Keeps process-wide static state: one StatedProbDim per dependent dimension, built by the static
 * initializer from DataSetInfo.getDepDimensions() when the class first loads, and a map from each
 * dependent dimension to an array of per-item DataItemInternalStruct objects. Lookups and setters
 * scan the list, match by identity and return -1, null or false, or do nothing, when a dimension
 * has no entry. addDIInternalStructs must run after DataTable holds its items and before
 * getStatedProbPercent, which reports the fraction of items whose percent at a bound is at most a
 * given probability.
 */
package ralvalor.data.dimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// a quasi singleton class to hold the StatedProbDims	
public class StatedProbDimTable {
	/**
	 * Filled once, in DataSetInfo order at class load; a dimension that appears later gets no
	 * entry.
	 */
	private static List<StatedProbDim> probDims = new ArrayList<StatedProbDim>();
	/**
	 * Stays empty until addDIInternalStructs runs; getStatedProbPercent before that finds no entry
	 * for the dimension.
	 */
	private static Map<DepDimension, DataItemInternalStruct[]> diInternalStructs = null;
	
	static {
		for(DepDimension dim:DataSetInfo.getDepDimensions()) {
			probDims.add(new StatedProbDim(dim));
		}
		diInternalStructs = new HashMap<DepDimension, DataItemInternalStruct[]>();
	}
	
	/**
	 * Needs at least three dependent dimensions and a prior addDIInternalStructs call, since it
	 * reads the first struct of the dimension at index 2.
	 */
	public static void test() {
		DataItemInternalStruct diis = diInternalStructs.get(
				DataSetInfo.getDepDimension(2))[0];
		diis.print();
		diis.getPercent(50);
		diis.getPercent(100);
		diis.getPercent(10);
		diis.getPercent(77);
	}
	
	public static void addDIInternalStructs() {
		// Each call builds fresh arrays and replaces the earlier ones for every dimension, so
		// rerunning it after the item list changes keeps the arrays in step with DataTable.
		int diNum = DataTable.getDItems().size();
		for(DepDimension depDim:DataSetInfo.getDepDimensions()) {
			DataItemInternalStruct[] diis = new DataItemInternalStruct[diNum];
			for(int i = 0; i < diNum; i++) {
				diis[i] = new DataItemInternalStruct(
							depDim, DataTable.getDItems().get(i));
			}
			diInternalStructs.put(depDim, diis);
		}
	}
	
	public static double getProb(DepDimension dim) {
		for (StatedProbDim pd:probDims) {
			if(pd.equalsDim(dim)) return pd.getProb();
		}
		// -1 means no StatedProbDim exists for this dimension.
		return -1;
	}
	
	public static void setProb(DepDimension dim, double prob) {
		for (StatedProbDim pd:probDims) {
			if(pd.equalsDim(dim)) {
				pd.setProb(prob);
				return;
			}
		}
	}
	
	public static double getBound(DepDimension dim) {
		for (StatedProbDim pd:probDims) {
			if(pd.equalsDim(dim)) return pd.getBound();
		}
		return -1;
	}
	
	public static void setBound(DepDimension dim, double bound) {
		for (StatedProbDim pd:probDims) {
			if(pd.equalsDim(dim)) {
				pd.setBound(bound);
				return;
			}
		}
	}
	
	public static StatedProbDim getStatedProbDim(DepDimension dim) {
		for (StatedProbDim pd:probDims) {
			if(pd.equalsDim(dim)) return pd;
		}
		return null;
	}
	
	public static boolean isDefaultValue(DepDimension dim) {
		for (StatedProbDim pd:probDims) {
			if(pd.equalsDim(dim)) return pd.isDefaultValues();
		}
		return false;
	}
	
	public static double getStatedProbPercent(DepDimension dim, 
									double bound, double prob) {
		double calcPercent = 0;		 
		// Null when addDIInternalStructs has not yet run for this dimension, and the loop below
		// then throws NullPointerException.
		DataItemInternalStruct[] allDIIS = diInternalStructs.get(dim);
		for(DataItemInternalStruct diis:allDIIS) {
			double ownPercent = diis.getPercent(bound);
			// Counts items whose own percent at the bound does not exceed prob; for example, three
			// of four items qualifying gives 3 / 4 = 0.75 after the division below.
			if(ownPercent <= prob) {
				calcPercent += 1.0;
			}
		}
		// Divides by the current item count, so with no items the result is 0 / 0, which is NaN.
		calcPercent /= (1.0 * DataTable.getDItems().size());
		return calcPercent;
	}
}
