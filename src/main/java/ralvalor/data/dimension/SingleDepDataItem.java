/*
 * Holds one data point with independent coordinates and exactly one dependent value; each
 * addDepValue call replaces the stored dimension and value rather than adding another. Before any
 * such call, getDepDim returns null and getDepValue returns 0.0.
 */
package ralvalor.data.dimension;

public class SingleDepDataItem {
	private IndependentCoordinates indepCoords;
	private DepDimension depDim;
	private double depValue;

	public SingleDepDataItem() {
		indepCoords = new IndependentCoordinates();
	}
	
	public void addIndepValues(IndepDimension indepDim, double value) {
		indepCoords.addValue(indepDim, value);
	}
	
	public void addDepValue(DepDimension dep, double value) {
		this.depDim = dep;
		this.depValue = value;
	}
	
	public double getDepValue() {
		return this.depValue;
	}
	
	public DepDimension getDepDim() {
		return this.depDim;
	}
	
	public double getIndepValue(IndepDimension indep) {
		return this.indepCoords.getValue(indep);
	}
	
	
}
