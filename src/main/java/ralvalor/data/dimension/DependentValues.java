package ralvalor.data.dimension;

import java.util.HashMap;
import java.util.Map;

import ralvalor.util.Util;

/**
 * This class holds the values of a specific data item for the dependent
 * dimensions.
 */
public class DependentValues {
	
	private Map<DepDimension, Double> values;

	public DependentValues() {
		values = new HashMap<DepDimension, Double>();
	}

	public double getValue(DepDimension d) {
		// Unboxing a missing entry throws NullPointerException; hasValue and toString check for
		// it.
		return values.get(d);
	}

	public void addValue(DepDimension d, double v) {
		values.put(d,v);
	}

	public boolean hasValue(DepDimension d, double v) {
		// A dimension without a value has no match.
		if (values.get(d) != null && values.get(d) == v) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		String s = "< ";

		// Prints all but the last dimension with separators; the last gets the closing bracket and
		// needs at least one dependent dimension.
		for (int i = 0; i < DataTable.getDepDimNum() - 1; i++) {
			DepDimension d = DataSetInfo.getDepDimension(i);
			if (values.get(d) == null) {
				s = s + "- | ";
			} else {
				s = s + Util.roundToOneTenth(values.get(d)) + " | ";
			}
		}
		DepDimension d = DataSetInfo.getDepDimension(DataTable
				.getDepDimNum() - 1);
		if (values.get(d) == null) {
			s = s + "- >";
		} else {
			s = s + Util.roundToOneTenth(values.get(d)) + " >";
		}

		return s;
	}


}
