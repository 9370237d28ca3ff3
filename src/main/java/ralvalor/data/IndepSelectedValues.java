package ralvalor.data;

import java.util.ArrayList;
import java.util.List;

import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.util.Util;

/**
 * Class that contains special
 * information about selected
 * Independent Dependencies
 */
public class IndepSelectedValues {

	/**
	 * Shared across the whole program; all add and remove calls change this one list.
	 */
	private static List<IndepValueMapping> selectedValuesMap = new ArrayList<IndepValueMapping>();

	/**
	 * Holds the longest name of an independent dimension
	 * Used for formatting
	 */
	private static int longestNameLength = 0;

	static{
		//find the longest name of independent dimensions
		for(IndepDimension indep : DataSetInfo.getIndepDimensions()) {
			int length = indep.getName().length();
			if(longestNameLength < length) {
				longestNameLength = length;
			}
		}
	}

	/**
	 * Returns a list of mappings between each
	 * Independent Dimension and their respective
	 * values.
	 * @return List of mapping between each
	 * Independent Dimension and their respective
	 * values.
	 */
	public static List<IndepValueMapping> getSelectedValuesMap() {
		return selectedValuesMap;
	}

	/**
	 * Creates a new mapping between the passed Independent Dimension
	 * and the double sent through.  Adds the created mapping to the
	 * selectedValuesMap holder.
	 * @param dim the dimension to map to
	 * @param v the value to map
	 */
	public static void addValue(IndepDimension dim, double v) {
		selectedValuesMap.add(new IndepValueMapping(dim,v));
	}

	/**
	 * Adds the passed IndepValueMapping (a mapping between
	 * an Independent Dimension and its associated value) to
	 * the selectedValuesMap
	 * @param ivm the Independent Mapping to add to the selectedValuesMap
	 */
	public static void addIVMapping(IndepValueMapping ivm) {
		selectedValuesMap.add(ivm);
	}

	/**
	 * Removes the selected IndepValueMapping from the
	 * selected values map.
	 * @param ivm the mapping to remove.
	 */
	public static void removeIVMapping(IndepValueMapping ivm) {
		// Removes by equals, which is not overridden, so only the same instance is removed.
		selectedValuesMap.remove(ivm);		
	}

	/**
	 * Class used for representing Independent Dimensions and the
	 * values associated with them.
	 */	
	public static class IndepValueMapping {
		/**
		 * The dimension used to map to
		 */
		private IndepDimension indepDim;
		/**
		 * The value to map
		 */
		private double value;

		/**
		 * Constructor
		 * @param indepDim Independent Dimension to map to
		 * @param value Value to map to the Independent Dimension
		 */
		public IndepValueMapping(IndepDimension indepDim, double value) {
			this.indepDim = indepDim;
			this.value = value;
		}

		/**
		 * Returns a String representing this mapping.
		 * @return A String containing the mapping.
		 */
		public String toString() {
			// Pads every name to the same column; e.g. longest 8, name 5 gives 8 - 5 + 5 = 8
			// spaces.
			String output = indepDim.getName();
			//format it
			//indepDim.getName().length() + 5 is for formatting
			//all names start at same offset
			for(int i=0 ; i<IndepSelectedValues.longestNameLength - indepDim.getName().length() + 5 ; i++) {
				output += " ";
			}
			output += Util.roundToOneTenth(value);
			return output;
		}

		/**
		 * Returns the Independent Dimension used for mapping.
		 * @return independent dimension mapped to
		 */
		public IndepDimension getIndepDim() {
			return indepDim;
		}

		/**
		 * Returns the value of this mapping
		 * @return double mapped to the independent dimension
		 */
		public double getValue() {
			return value;
		}
	}
}
/////////////////////////////////////////////
// End Class
/////////////////////////////////////////////
