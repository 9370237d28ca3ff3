package ralvalor.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import ralvalor.data.diagram.DiagramInfo;

/**
 * Model for diagram Types
 * for Chart Panel. Methods use list of DType objects
 */
public class ModelSetDiagTypes {

	/**
	 * One list shared by all users; the list model below reads it directly.
	 */
	private static List<DiagramInfo.DType> dTypes = new ArrayList<DiagramInfo.DType>();

	/**
	 * Gets the list of DiagramTypes that have been applied to the available Diagrams.
	 * @return list of DiagramTypes
	 */
	public static List<DiagramInfo.DType> getDTypes() {
		return dTypes;
	}

	/**
	 * sets the list of types for our diagrams
	 * @param d List of types ( each type is a DiagramInfo.DType )
	 */
	public static void setDTypes(List d) {
		dTypes = d;
	}

	/**
	 * Adds a diagram type to the list of diagram types.
	 * @param d diagram type to add to list
	 */
	public static void addDType(DiagramInfo.DType d) {
		dTypes.add(d);
	}

	/**
	 * Removes the diagram type from the list of diagram types
	 * @param d the DiagramType to remove
	 */
	public static void removeDType(DiagramInfo.DType d) {
		dTypes.remove(d);
	}

	/**
	 * Removes all diagram types from the list of diagram types.
	 */
	public static void removeAll() {
		dTypes.clear();
	}

	/**
	 * Reads the static list, so after setDTypes it shows the new list without rebuilding.
	 */
	private static MyDiagTypesListModel lmDiagTypes = new MyDiagTypesListModel();

	public static MyDiagTypesListModel getDiagTypesListModel() {
		return lmDiagTypes;
	}


	/**
	 * This class implements diagTypes list model
	 * It's been used in the list of diagram types
	 */
	public static class MyDiagTypesListModel extends AbstractListModel {
		/**
		 * Getter, Returns the size of the list
		 * @return the size of the contents of the list
		 */
		public int getSize() {
			return dTypes.size();
		}
		/**
		 * Getter, returns the contents of the list at the given index
		 * (in particular a diagram type)
		 * @param index the position od the element to access
		 */
		public Object getElementAt(int index) {
			return dTypes.get(index);
		}
		/**
		 * When invoked, causes an update to occur to the list model.
		 */
		public void contentChanged() {
			// Listeners are not notified by add or remove; callers must call this after changes.
			fireContentsChanged(this, 0, getSize());
		}
	}
}
//////////////////////////////////////
//end ModelSetDiagTypes class
//////////////////////////////////////
