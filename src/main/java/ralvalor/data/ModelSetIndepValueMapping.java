package ralvalor.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Maintains list of mappings between
 * independent dimensions and their values.
 */
public class ModelSetIndepValueMapping {

    /**
     * Per instance, separate from the static list in IndepSelectedValues.
     */
    private List<IndepSelectedValues.IndepValueMapping> iVMapping = new ArrayList<IndepSelectedValues.IndepValueMapping>();

    /**
     * Returns list of mappings between each
     * Independent Dimension and corresponding value.
     * @return list of mappings between each
     * Independent Dimension and value.
     */
    public List<IndepSelectedValues.IndepValueMapping> getIVMappings() {
        return iVMapping;
    }

    /**
     * Sets the mappings between Independent Dimensions and
     * their respective values.
     * @param i list of mappings between Independent Dimensions
     * and their values.
     */
    public void setIVMapping(List i) {
        iVMapping = i;
    }

    /**
     * Adds the passed mapping between the Independent Dimension
     * and its value, to the IVMapping list of mappings
     * @param i the mapping between an independent dimension and its value
     */
    public void addIVMapping(IndepSelectedValues.IndepValueMapping i) {
        iVMapping.add(i);
    }

    /**
     * Removes the passed mapping between an Independent Dimension
     * and its value, from the IVMapping list of mappings.
     * @param i the mapping to remove from the list.
     */
    public void removeIVMapping(IndepSelectedValues.IndepValueMapping i) {
        // Removes by equals, which is not overridden, so only the same instance is removed.
        iVMapping.remove(i);
    }

    /**
     * Removes all mappings from the list
     */
    public void removeAll() {
        iVMapping.clear();
    }


    private MyIVMappingListModel lmIVMapping = new MyIVMappingListModel();

    public MyIVMappingListModel getIVMappingListModel() {
        return lmIVMapping;
    }

    /**
     * List model backed by the list of mappings.
     */
    public class MyIVMappingListModel extends AbstractListModel {
        public int getSize() {
            return iVMapping.size();
        }

        public Object getElementAt(int index) {
            return iVMapping.get(index);
        }

        public void contentChanged() {
            // Listeners learn of changes only when this is called.
            fireContentsChanged(this, 0, getSize());
        }
    }
}
//////////////////////////////////////
//end ModelSetIndepValueMapping
//////////////////////////////////////
