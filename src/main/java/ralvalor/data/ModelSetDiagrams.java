package ralvalor.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import ralvalor.data.diagram.Diagram;

/**
 * Model for diagram list
 * of Chart Panel. Methods use list of Diagram objects
 */
public class ModelSetDiagrams {

	/**
	 * One list shared by all users; the list model below reads it directly.
	 */
	private static List<Diagram> diagrams = new ArrayList<Diagram>();

	/**
	 * Returns the currently list of Diagram objects
	 * @return list of diagrams
	 */
	public static List<Diagram> getDiagrams() {
		return diagrams;
	}

	/**
	 * Loads the list of selected diagrams
	 * @param d
	 */
	public static void setDiagrams(List d) {
		diagrams = d;
	}

	/**
	 * Adds a diagram to the model
	 * @param d the diagram to add
	 */
	public static void addDiagram(Diagram d) {
		diagrams.add(d);
	}

	/**
	 * Removes by position; an out-of-range index throws.
	 */
	public static void removeDiagram(int index) {
		diagrams.remove(index);

	}

	/**
	 * Currently does nothing.
	 */
	public static void removeAllDiagrams() {
	}

	private static MyDiagramListModel lmDiagrams = new MyDiagramListModel();

	public static MyDiagramListModel getDiagramsListModel() {
		return lmDiagrams;
	}

	/**
	 * This class implements Diagrams list model
	 */
	public static class MyDiagramListModel extends AbstractListModel {
		/**
		 * Getter, returns the size of content in list/model.
		 */
		public int getSize() {
			return diagrams.size();
		}
		/**
		 * Getter, returns the contents of the list at the given index
		 * @param index the position of the icontents
		 */
		public Object getElementAt(int index) {
			return diagrams.get(index);
		}
		/**
		 * Causes update to list
		 */
		public void contentChanged() {
			// Changes to the list do not notify listeners on their own; call this afterwards.
			fireContentsChanged(this, 0, getSize());
		}
	}
}
//////////////////////////////////////
//end ModelSetDiagrams class
//////////////////////////////////////
