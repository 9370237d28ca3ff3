package ralvalor.data.dimension;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an independent dimension. That means, it saves all
 * different values that this dimension has.
 */

public class IndepDimension extends Dimension {
	
	// The values of this independent dimension, in the order they were added.
	private List<Double> values;

	private double roundValue;

	/**
	 * Constructor
	 */
	public IndepDimension() {
		type = INDEPENDENT;
		values = new ArrayList<Double>();
	}

	/**
	 * Adds a single value to this dimension.
	 * 
	 * @param v
	 */
	public void addValue(double v) {
		values.add(v);
	}

	/**
	 * Get the value v at the rank position from this independent dimension. 
	 * 
	 * @param rank
	 * @return
	 */
	public double getValue(int rank) {
		return values.get(rank);
	}

	/**
	 * Find the position (rank) of the value v from this independent dimension
	 * 
	 * @param v
	 * @return
	 */
	public int getRank(double v) {
		// Uses equals on boxed doubles: an exact match is needed, and -1 comes back when v is
		// absent.
		return values.indexOf(v);
	}

	/**
	 * Get all values from this independent dimension.
	 * 
	 * @return
	 */
	public List<Double> getValues() {
		return values;
	}

	/**
	 * Returns the previous value from the values, as it's saved in the
	 * IndepDimension.
	 * 
	 * @param v
	 *            which is asked for his previous value
	 * @return the previous value, or NaN if there is no previous.
	 */
	public double getPrevValue(double v) {

		int rank = values.indexOf(v);

		// A value not in the list gives rank -1 and is not caught here, so get(-2) throws.
		if (rank == 0) { // We are already at the smallest value.
			return Double.NaN;
		}

		return values.get(rank - 1);
	}

	/**
	 * Returns the next value from the values, as it's saved in the
	 * IndepDimension.
	 * 
	 * @param v
	 *            which is asked for his next value
	 * @return the next value, or NaN if there is no next.
	 */
	public double getNextValue(double v) {

		int rank = values.indexOf(v);

		// A value not in the list gives rank -1, so the first value is returned.
		if (rank == values.size() - 1) { // We are already at the biggest
											// value.
			return Double.NaN;
		}

		return values.get(rank + 1);
	}

	/**
	 * Gets the first value before the given value, whether it exists as a value
	 * or not.
	 * 
	 * @param v
	 *            the value that is asked for his previous value.
	 * @return the biggest actual value that is not bigger than the given value,
	 *         which is the given value itself when it is one. If the given value
	 *         is smaller than the minimum, NaN (double) is returned.
	 */
	public double getNearestPrevValue(double v) {
		// Uses min from doComputations and assumes values are in ascending order.
		if(v< min) return Double.NaN;
		for (int i = 0; i < values.size(); i++) {
			// Returns the last value not above v, which is v itself when present.
			if(values.get(i) > v) return values.get(i-1);
		}
		return values.get(values.size()- 1);
	}

	/**
	 * Gets the first value after the given value, whether it exists as a value
	 * or not.
	 * 
	 * @param v
	 *            the value that is asked for his next value.
	 * @return the first actual value, which is bigger than the given value. If
	 *         there is no, NaN (double) is returned.
	 */
	public double getNearestNextValue(double v) {

		// Uses max from doComputations and assumes values are in ascending order.
		if (v >= max) return Double.NaN;

		for (int i = values.size()-1; i >=0; i--)
			if (values.get(i) < v) 
				return values.get(i+1);
		
		return values.get(0);

	}

	/**
	 * Computes the smallest value that this independent dimension has, and assigns it to the min
	 * value of the dimension.
	 */
	@Override
	protected void computeAvgMin() {

		// An empty list leaves min at Double.MAX_VALUE.
		min = Double.MAX_VALUE;

		for (double v : this.values) {
			if (v <= min) {
				min = v;
			}

		}
	}

	/**
	 * Computes the biggest value that this independent dimension has, and assigns it to the max
	 * value of the dimension.
	 */
	@Override
	protected void computeAvgMax() {

		max = -Double.MAX_VALUE;

		for (double v : this.values) {
			if (v >= max) {
				max = v;
			}
		}
	}

	@Override
	protected void computeAvgMinRound() {
		minRound = min;
	}

	@Override
	protected void computeAvgMaxRound() {
		maxRound = max;
	}

	/**
	 * Computes the round value from the difference between the first two
	 * values in this dimension.
	 */
	private void computeRoundValue() {
		// Always false here, since this class's constructor sets type to INDEPENDENT.
		if(type == DEPENDENT) {
			roundValue = Double.MAX_VALUE;
		} else { // INDEPENDENT
			// Needs at least two values, else get(1) throws; assumes even spacing starting with
			// the first pair.
			double step = values.get(1) - values.get(0);

			// round that number to a defined number:
			// 1, 0.01, 0.001 or a tenth of the step
			if (step >= 1) {
				roundValue = 1;
			} else if (step == 0.1) {
				roundValue = 0.01;
			} else if (step == 0.01) {
				roundValue = 0.001;
			} else {
				roundValue = 0.1 * step;
			}
		}

	}

	/**
	 * Call after all values are added; the min, max and round value are not updated by addValue.
	 */
	public void doComputations() {
		// now computing:
		this.computeAvgMin();
		this.computeAvgMinRound();
		this.computeAvgMax();
		this.computeAvgMaxRound();
		this.computeRoundValue();
	}

	public double getRoundValue() {
		return roundValue;
	}

	@Override
	public double getAvgMin() {
		return min;
	}

	@Override
	public double getAvgMax() {
		return max;
	}

	@Override
	public double getAvgMinRound() {
		return min;
	}

	@Override
	public double getAvgMaxRound() {
		return max;
	}

	@Override
	public double getAvgSDMin(int avgSD) {
		return min;
	}

	/**
	 * @return the rounded min value
	 */
	@Override
	public double getAvgSDMinRound(int avgSD) {
		return minRound;
	}

	@Override
	public double getAvgSDMax(int avgSD) {
		return max;
	}

	/**
	 * @return the rounded max value
	 */
	@Override
	public double getAvgSDMaxRound(int avgSD) {
		return maxRound;
	}
	
	@Override
	public int countAvgSDSamplesBetweenBounds(double lowerBound,
			double upperBound, int avgSD, boolean last) {
		int count = 0;
		for (double v : values) {
			if (!last) {
				// Half-open bins as in DepDimension; only the last bin includes its upper bound.
				if (lowerBound <= v && v < upperBound) {
					count++;
				}
			} else {
				if (lowerBound <= v && v <= upperBound) {
					count++;
				}
			}
		}
		return count;
	}
}
