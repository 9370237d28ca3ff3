package ralvalor.data.dimension;

/**
 * This class represents the abstract concept of a dimension of the data content
 * of a parameter scan simulation. It is to the present the superclass of the
 * IndepDimension (independent dimension) and DepDimension (dependent
 * dimension).
 * 
 */
public abstract class Dimension {

	protected static final double ROUND_10 = 10.0;

	// Types:
	public static final int INDEPENDENT = 0;

	public static final int DEPENDENT = 1;
	
	public static final int SYNTHETIC = 2;

	// Values:
	public static final int AVERAGE = 309864;

	public static final int SD = 902653;

	public static final int CV = 730134;

	public static final int PROB = 534523;

	// Type of this dimension:
	protected int type;
	
	// The long name
	protected String name;
	// The short name (synonym)
	protected String nickName;

	// The number of samples that this dimension represents:
	protected int sampleNum;
    
    // The ID within the dimension's own category.
	// (first Dep has ID=0, second ID=1, first Synth has ID=0, etc)
    protected int categoryID;
    // The total ID. (Indep ID then Dep ID then Synth ID)
    protected int totalID; 
    
	// Range of the dimension's values and their rounded forms.
	protected double min;

	protected double minRound;

	protected double max;

	protected double maxRound;
	
	protected double standardDeviation;

	/**
	 * @return the name of this dimension as it's String-representation.
	 * 
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Produces a simple description of this Dimension for information purposes.
	 * 
	 */
	public String getDescription() {
		// SYNTHETIC dimensions are reported as Dependent here.
		String s = "Name:\t" + name + "\n";
		String t = "Type:\t";
		if (type == INDEPENDENT) {
			t = t + "Independent\n";
		} else {
			t = t + "Dependent\n";
		}
		s = s + t + "Samples:\t" + sampleNum + "\n";

		return s;

	}

	/**
	 * Protected Method to be used by the classes that inherit from this one.
	 * Actual computations of min and max values.
	 */
	protected void computeAvgMin() {

	}

	/**
	 * Default keeps the rounded bound equal to the raw bound; subclasses may round it outward.
	 */
	protected void computeAvgMinRound() {
		minRound = min;
	}

	protected void computeAvgMax() {

	}

	protected void computeAvgMaxRound() {
		maxRound = max;
	}
	/**
	 * Counts the samples lying between the bounds. Subclasses override this;
	 * the base implementation returns 0.
	 * @param lowerBound: below the step
	 * @param upperBound: over the step
	 * @param avgSD
	 * @param last
	 * @return the number of samples between the bounds
	 */
	public int countAvgSDSamplesBetweenBounds(double lowerBound, double upperBound, int avgSD, boolean last) {
		// Subclasses with samples must override this to count anything.
		return 0;

	}

	/**
	 * Returns true if this Dimension's type is INDEPENDENT. :-)
	 * 
	 */
	public boolean isIndependent() {
		if (type == INDEPENDENT) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true if this Dimension's type is DEPENDENT. :-)
	 * 
	 * @return
	 */
	public boolean isDependent() {
		if (type == DEPENDENT) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
    /**
     * Nick names are used as synonyms for names (to shorten them) 
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}
	/**
	 * @param nickName
	 *            the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the sampleNum
	 */
	public int getSampleNum() {
		return sampleNum;
	}

	/**
	 * @param sampleNum
	 *            the sampleNum to set
	 */
	public void setSampleNum(int sampleNum) {
		this.sampleNum = sampleNum;
	}

	/**
	 * @return the position (out of dimensions of the same category) of the dimension.
	 */
	public int getCategoryID() {
		return categoryID;
	}
    /**
     * Sets the position (out of dimensions of the same category) of the dimension.
     * @param number
     */
	public void setCategoryID(int number) {
		categoryID = number;
	}
    /**
     * The position (out of all dimensions) of the dimension: independent
     * dimensions first, then dependent, then synthetic ones.
     * @return the totalID.
     */
    public int getTotalID() {
        // Total IDs order independent, then dependent, then synthetic; a change in either count
        // shifts later IDs.
        if(isIndependent()) {
            return categoryID;
        } else if (isDependent()){
            // Reads the current counts from DataTable on every call, so the result follows them.
            return categoryID + DataTable.getIndepDimNum();
        } else {//synthetic
        		return categoryID + DataTable.getIndepDimNum() + DataTable.getDepDimNum();
        }
        
    }
    
	/**
	 * @return the average of the lowest values of the dimension.
	 */
	public double getAvgMin() {
		return min;
	}

	/**
	 * @return the average of the lowest average value of the dimension, but
	 *         rounded to integer and lower than the actual min value.
	 */
	public double getAvgMinRound() {
		return minRound;
	}

	/**
	 * @return the average of the highest values of the dimension.
	 */
	public double getAvgMax() {
		return max;
	}

	/**
	 * @return the average of the highest average value of the dimension, but
	 *         rounded to integer and higher than the actual max average value.
	 */
	public double getAvgMaxRound() {
		return maxRound;
	}
	
	public double getAvgSDMin(int avgSD) {
		return min;
		
	}
	/**
	 * @return the rounded min value
	 */
	public double getAvgSDMinRound(int avgSD) {
		return minRound;
	}


	public double getAvgSDMax(int avgSD) {
		return max;
		
	}
	/**
	 * @return the rounded max value
	 */
	public double getAvgSDMaxRound(int avgSD) {
		return maxRound;
	}		
	public double getAvgStandardDeviation() {
		return standardDeviation;
	}
}
