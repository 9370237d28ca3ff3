/*
 * Keeps a stated probability and bound for one dependent dimension, starting at probability 1.0
 * and a bound at the dimension's simulated extreme: the minimum when its shader reverses shading,
 * otherwise the maximum. Both setters rerun checkIsDefault, so the defaultValues flag is true only
 * while the bound equals that extreme and the probability is exactly 1.0. setDefaultValues
 * overrides the flag directly until the next setter call.
 */
package ralvalor.data.dimension;

public class StatedProbDim {
	private DepDimension dim;
	private double prob;
	private double bound;
	private boolean defaultValues;

	public StatedProbDim(DepDimension d) {
		dim = d;
		prob = 1.0;
		if (d.getDShader().isReverseShading()) {
			bound = DataItem.getMinSimValue(d);
		} else {
			bound = DataItem.getMaxSimValue(d);
		}
		defaultValues = true;
	}

	public boolean equalsDim(DepDimension d) {
		// Identity comparison: a different DepDimension object with the same name does not match.
		if (dim == d)
			return true;
		return false;
	}

	public DepDimension getDim() {
		return dim;
	}

	public void setProb(double prob) {
		this.prob = prob;
		this.checkIsDefault();
	}

	public double getProb() {
		return prob;
	}

	public void setBound(double bound) {
		this.bound = bound;
		this.checkIsDefault();
	}

	public void checkIsDefault() {
		boolean boundDefault = false;
		if (dim.getDShader().isReverseShading()) {
			// The extreme is fetched again on every check and compared with exact double equality,
			// so a bound that is only close to the extreme counts as changed.
			if (bound == DataItem.getMinSimValue(dim)) {
				boundDefault = true;
			}
		} else {
			if (bound == DataItem.getMaxSimValue(dim)) {
				boundDefault = true;
			}
		}
		defaultValues = boundDefault && prob == 1.0;
	}

	public double getBound() {
		return bound;
	}

	public void setDefaultValues(boolean defaultValues) {
		this.defaultValues = defaultValues;
	}

	public boolean isDefaultValues() {
		return defaultValues;
	}

	public String toString() {
		String s = "";
		s += "Pr(" + dim.getName();
		// Reverse shading prints ">" and normal shading "<", matching the side of the range the
		// default bound was taken from.
		if (dim.getDShader().isReverseShading()) {
			s += " > ";
		} else {
			s += " < ";
		}
		s += bound + ") < " + prob;
		return s;
	}

	public double calculatePercent() {
		return 0;
	}
}
