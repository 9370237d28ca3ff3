/*
 * Groups data items and summarizes them per position of their dependent-value arrays: calculateRep
 * stores the mean as the representative, calculateSD the sample deviation around it, and
 * calculateClusteringError the summed distance to it. calculateSD and calculateClusteringError
 * read representative, so calculateRep must run first. The color follows the id through setColor()
 * when the id is set by the id constructor or setID; the no-argument constructor leaves color null
 * until one of those, or setColor(Color), is called.
 */
package ralvalor.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ralvalor.data.dimension.MultipleDepDataItem;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class Cluster {

	public static final int K_MEAN = 0;

	public static final int MEAN_SHIFT = 1;

	private int id;

	private Color color;

	private List<MultipleDepDataItem> dataItems = new ArrayList<MultipleDepDataItem>();

	private double[] representative;
	
	private double[] sd;
		
	public Cluster() {

	}

	public Cluster(int id) {
		this.id = id;
		setColor();
	}

	public void setID(int id) {
		this.id = id;
		setColor();
	}

	public int getID() {
		return id;
	}

	public void addDataItem(MultipleDepDataItem mdi) {
		dataItems.add(mdi);
	}

	public void setDataItems(List<MultipleDepDataItem> dataItems) {
		// Keeps the given list itself, so later addDataItem calls also add to the caller's list.
		this.dataItems = dataItems;
	}

	public List<MultipleDepDataItem> getDataItems() {
		return dataItems;
	}

	public boolean containsMDI(MultipleDepDataItem mdi) {
		return dataItems.contains(mdi);
	}
	
	private void setColor() {
		color = Constants.getClusterColor(id);

	}
	
	public void setColor(Color color) {
		this.color = color; 	}

	public Color getColor() {
		return color;
	}

	public double[] getRepresentative() {
		return representative;
	}

	public double[] getSD() {
		return sd;
	}
	
	public void calculateRep() {
		// The width comes from the first item, so an empty cluster throws here, and an item with a
		// longer array than the first throws below.
		int depDimNum = dataItems.get(0).getDepValuesAsArray().length;
		double[] rep = new double[depDimNum];
		for(MultipleDepDataItem mdi : dataItems) {
			double[] mdiValues = mdi.getDepValuesAsArray();
			for(int i=0 ; i<mdiValues.length ; i++) {
				rep[i] += mdiValues[i];
			}
		}
		for(int i=0 ; i<rep.length ; i++) {
			// Example: items with values 2 and 4 give a representative of 3.
			rep[i] /= dataItems.size();
		}
		representative = rep;
	}
	
	public void calculateSD() {
		int depDimNum = dataItems.get(0).getDepValuesAsArray().length;
		double[] s = new double[depDimNum];
		for(MultipleDepDataItem mdi : dataItems) {
			double[] mdiValues = mdi.getDepValuesAsArray();
			for(int i=0 ; i<mdiValues.length ; i++) {
				s[i] += (mdiValues[i] - representative[i]) * (mdiValues[i] - representative[i]);
			}
		}
		for(int i=0 ; i<s.length ; i++) {
			// Sample deviation with n - 1; a single-item cluster divides by 1 and gives 0.
			s[i] /= Math.max(1, dataItems.size() - 1);
			// Example: values 2 and 4 around 3 sum to 2, divided by 1, giving about 1.414.
			s[i] = Math.sqrt(s[i]);
		}
		sd = s;
	}
	
	/**
	 * Requires calculateRep to have run, since representative is read here.
	 */
	public double calculateClusteringError() {
		double error = 0;
		for(MultipleDepDataItem mdi : dataItems) {
			double[] mdiValues = mdi.getDepValuesAsArray();
			// Each item adds its distance to the representative once.
			error += Util.getEuclideanDistance(mdiValues, representative);
		}
		return error;
	}
}
////////////////////////////////////////////////
//End Class
////////////////////////////////////////////////
