package ralvalor.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import ralvalor.data.dimension.Dimension;

/**
 * Model for panel
 * of Dimensions. Methods use list of
 * Dimension objects..
 */
public class ModelSetDimensions {

	private List<Dimension> dims = new ArrayList<Dimension>();

	/**
	 * Returns the list of Dimension objects.
	 * @return list of Dimension objects
	 */
	public List<Dimension> getDims() {
		return dims;
	}

	public Dimension getDim(int i) {
		return dims.get(i);
	}
	/**
	 * Sets the list of Dimensions objects
	 * @param d List of Dimension objects
	 */
	public void setDims(List d) {
		dims = d;
	}

	/**
	 * Add a new Dimension to the list.
	 * @param d Dimension to add
	 */
	public void addDim(Dimension d) {
		dims.add(d);
	}

	/**
	 * Adds an Dimension to set of dimensions at given index.
	 * @param index position to add dimension in selected dimension
	 * @param d the dimension to add to diension set
	 */
	public void addDim(int index, Dimension d) {
		dims.add(index, d);
	}

	/**
	 * Removes the given Dimension from the list
	 * @param d the Dimension to remove
	 */
	public void removeDim(Dimension d) {
		dims.remove(d);
	}

	/**
	 * Removes all dimensions from list
	 */
	public void removeAll() {
		dims.clear();
	}


	private MyDimensionListModel lmDimensions = new MyDimensionListModel();

	public MyDimensionListModel getDimensionsListModel() {
		return lmDimensions;
	}

	
	/**
	 * Inner class, so it reads whichever list this instance holds at call time.
	 */
	public class MyDimensionListModel extends AbstractListModel {
		public int getSize() {
			return dims.size();
		}

		public Object getElementAt(int index) {
			return dims.get(index);
		}

		public void contentChanged() {
			// Must be called after changes to the list, since the setters fire no events.
			fireContentsChanged(this, 0, getSize());
		}
	}
}
//////////////////////////////////////
//end ModelSetDimensions class
//////////////////////////////////////
