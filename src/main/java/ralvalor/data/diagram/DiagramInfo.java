/*
 * Keeps a catalogue of drawable diagram kinds, each DType pairing a type code with a display name,
 * a variate category and a least-variables count, plus a shared list of recently added
 * DepDimensions. The catalogue is static but is filled only by the constructor, so getDiagName and
 * getDiagLeastVars see it only after some DiagramInfo has been built.
 */
package ralvalor.data.diagram;

import java.util.ArrayList;
import java.util.List;

import ralvalor.data.dimension.DepDimension;
import ralvalor.util.Constants;

/**
 * Contains the information regarding the diagrams that can be drawn in the application
 * 
 * @see Diagram
 */
public class DiagramInfo {
	
	private static List<DType> dTypes;
	
	/**
	 * Each construction replaces the shared list with a fresh one, so a list returned earlier by
	 * getDTypes is no longer the one being read.
	 */
	public DiagramInfo() {
		dTypes = new ArrayList<DType>();
		addDTypes();
	}
	
	private void addDTypes() {
		dTypes.add(new DType(Constants.BOX_PLOT, 			"Box Plot", 				Constants.UNIVARIATE, 1));	//SingleDim
		dTypes.add(new DType(Constants.SCATTER_PLOT, 			"Scatter Plot", 			Constants.BIVARIATE, 2));	//DoubleDim
		dTypes.add(new DType(Constants.CONTOUR_PLOT, 			"Contour Plot", 			Constants.TRIVARIATE, 3));	//TripleDim
		dTypes.add(new DType(Constants.PARALLEL_COORDINATES, 			"Parallel Coordinates", 	Constants.MULTIVARIATE, 2));	//MultiDim
		dTypes.add(new DType(Constants.STAR_COORDINATES, 		"Star Coordinates", 		Constants.MULTIVARIATE, 3));	//MultiDim
		dTypes.add(new DType(Constants.STAR_GLYPHS, 		"Star Glyphs", 				Constants.MULTIVARIATE, 3));	//MultiDim
	}
	
	/**
	 * This is a non-static inner class, so a DType can be created only with an enclosing
	 * DiagramInfo instance.
	 */
	public class DType {
		private int dNum;
		private String dName;
		private int type;
		private int leastVars;
		
		public DType(int num, String name, int t, int l) {
			this.dNum = num;
			this.dName = name;
			this.type = t;
			this.leastVars = l;
		}

		public String toString() {
			return dName;
		}
		
		public int getDNum() {
			return dNum;
		}

		public String getDName() {
			return dName;
		}

		public int getType() {
			return type;
		}
		
		public int getLeastVar() {
			return leastVars;
		}
		
		public void setLeastVar(int leastVar) {
			leastVars = leastVar;
		}

		public boolean isTypeX(int t) {
			return type == t;
		}

	}
	
	public List<DType> getDTypes() {
		return dTypes;
	}
	
	/**
	 * Does a linear search by type code and returns the first match; it returns the text "null" if
	 * no catalogue has been built yet, and an empty string for an unknown code.
	 */
	public static String getDiagName(int num) {
		if (dTypes == null) {
			return "null";
		}
		for (DType d : dTypes) {
			if (d.getDNum() == num) {
				return d.getDName();
			}
		}
		return "";
	}
	
	/**
	 * Returns 0 when no entry has the given code.
	 */
	public static int getDiagLeastVars(int num) {
		for (DType d : dTypes) {
			if (d.getDNum() == num) {
				return d.getLeastVar();
			}
		}
		return 0;
	}
	
	/**
	 * This static list is shared by all callers, and its entries stay until clearRecentlyAddedDims
	 * is called.
	 */
	private static List<DepDimension> recentlyAddedDims = new ArrayList<DepDimension>();
	public static void clearRecentlyAddedDims() {
		recentlyAddedDims.clear();
	}
	public static void addRecentlyAddedDim(DepDimension depDim) {
		recentlyAddedDims.add(depDim);
	}
	public static List<DepDimension> getRecentlyAddedDims() {
		return recentlyAddedDims;
	}
}
