/*
 * Holds one data point: its independent coordinates plus any number of dependent values kept in
 * two parallel lists, where entry i of depDims names the dimension of entry i of depValues.
 * addDepValue appends to both lists together, which keeps them the same length, and getDepValue
 * finds a dimension by position. Two integer ranks are stored as given and only appear in
 * toString.
 */
package ralvalor.data.dimension;

import java.util.ArrayList;
import java.util.List;

public class MultipleDepDataItem {
	private IndependentCoordinates indepCoords;
	private List<DepDimension> depDims;
	private List<Double> depValues;
	private int xRank;
	private int yRank;
		

	public MultipleDepDataItem() {
		indepCoords = new IndependentCoordinates();
		depDims = new ArrayList<DepDimension>();
		depValues = new ArrayList<Double>();
	}
	
	public void addIndepValues(IndepDimension indepDim, double value) {
		indepCoords.addValue(indepDim, value);
	}
	
	public void addDepValue(DepDimension dep, double value) {
		depDims.add(dep);
		depValues.add(value);
	}
	
	public double getDepValue(DepDimension dep) {
		// indexOf returns the first match, so after a duplicate add the earlier value wins; a
		// dimension never added gives -1, and get(-1) throws IndexOutOfBoundsException.
		int index = depDims.indexOf(dep);
		return depValues.get(index);
	}
	
	public double getIndepValue(IndepDimension indep) {
		return this.indepCoords.getValue(indep);
	}
	
	public List<DepDimension> getDepDims() {
		// Returns the live list, so a caller adding to it without adding to depValues breaks the
		// pairing that getDepValue relies on.
		return this.depDims;
	}
	
	public void setXRank(int xRank) {
		this.xRank = xRank;
	}
	
	public int getXRank() {
		return xRank;
	}
	
	public void setYRank(int yRank) {
		this.yRank = yRank;
	}
	
	public int getYRank() {
		return yRank;
	}
	
	public double[] getDepValuesAsArray() {
		// The array follows insertion order, so position i matches getDepDims().get(i).
		double[] vArray = new double[depDims.size()];
		for(int i = 0; i < vArray.length; i++) {
			vArray[i] = depValues.get(i);
		}
		return vArray;
	}

	
	@Override
	public String toString() {
		return indepCoords.toString()  + " : xRank = " + xRank + ", yRank = " + yRank;
	}
}
