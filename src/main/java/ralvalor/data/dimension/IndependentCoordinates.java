/*
 * Holds one value per independent dimension in a map, and compares, hashes and prints by walking
 * dimension indices 0 to DataTable.getIndepDimNum()-1, looking each dimension up through
 * DataSetInfo.getIndepDimension. The map-taking constructor copies the entries into a new map, so
 * later addValue calls leave the caller's map unchanged.
 */
package ralvalor.data.dimension;

import java.util.HashMap;
import java.util.Map;

public class IndependentCoordinates {
	private Map<IndepDimension, Double> values;
	
	public IndependentCoordinates() {
		values = new HashMap<IndepDimension, Double>();
	}
	
	public IndependentCoordinates(Map<IndepDimension, Double> v_s) {
		values = new HashMap<IndepDimension, Double>();
		values.putAll(v_s);
	}
	
	public double getValue(IndepDimension d) {
		// The stored Double is unboxed to double, so asking for a dimension that was never added
		// throws NullPointerException.
		return values.get(d);
	}
	
	public void addValue(IndepDimension d, double v) {
		values.put(d, v);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof IndependentCoordinates) {
			IndependentCoordinates ic = (IndependentCoordinates)obj;
			for(int i = 0; i < DataTable.getIndepDimNum(); i++) {
				IndepDimension d = DataSetInfo.getIndepDimension(i);
				// Both sides are primitive doubles, so this compares numbers rather than objects;
				// a NaN value never matches, even against itself.
				if(this.getValue(d) != ic.getValue(d)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		int hCode = 0;
		for(int i = 0; i < DataTable.getIndepDimNum(); i++) {
			// The compound assignment casts each running sum back to int, so fractions drop at
			// every step: 0 + 1.7 gives 1, then 1 + 2.6 gives 3.
			hCode += values.get(DataSetInfo.getIndepDimension(i));
		}
		return hCode;
	}
	
	@Override	
	public String toString() {
		String s = "(";
		// The loop stops one short so the last value can be closed with ")" instead of ", ",
		// giving text such as "(1.0, 2.0)".
		for(int i = 0; i < DataTable.getIndepDimNum() - 1; i++) {
			IndepDimension d = DataSetInfo.getIndepDimension(i);
			s += values.get(d) + ", ";
		}
		IndepDimension d = DataSetInfo.getIndepDimension(DataTable.getIndepDimNum() - 1);
		s += values.get(d) + ")";
		return s;
	}
}
