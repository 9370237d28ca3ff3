/*
 * Holds the global table of data items in a static list, together with counts of dimensions,
 * samples and simulations. Items are looked up by independent coordinates, stored value or
 * average, using a linear scan that returns the first match or null. getMiddleDataItem builds a
 * new item for coordinates that lie between grid points. It interpolates bilinearly over the first
 * two independent dimensions and falls back to linear interpolation along one axis or to the
 * stored item. DataSetInfo.readFile sets the dimension and simulation counts before adding items.
 */
package ralvalor.data.dimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralvalor.util.Util;

public class DataTable {

    private static int indepDimNum;
    private static int depDimNum;
    private static int synDimNum; //number of synthesized dimensions
    private static int indepSampleNum; // number of samples for every independent dimension
    private static int depSampleNum;
    private static int simulationNum;
    private static List<DataItem> dItems = new ArrayList<DataItem>();

    public static void addDataItem(DataItem di) {
        dItems.add(di);
    }

    public static void addDataItem(IndependentCoordinates ic) {
        dItems.add(new DataItem(ic));
    }

    /**
     * Returns false and stores nothing when no item has these coordinates.
     */
    public static boolean addValue(IndependentCoordinates ic, int simNum, DepDimension dim, double newValue) {
        DataItem di = getDataItem(ic);
        if (di != null) {
            di.addValue(simNum, dim, newValue);
            return true;
        } else {
            return false;
        }
    }

    public static boolean addValue(IndependentCoordinates ic, DepDimension dim, double newValue) {
        DataItem di = getDataItem(ic);
        if (di != null) {
            di.addValue(dim, newValue);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first item whose coordinates match, or null if none does.
     */
    public static DataItem getDataItem(IndependentCoordinates ic) {

        for (DataItem di : dItems) {
            if (di.hasIndepCoordinates(ic)) {
                return di;
            }
        }
        return null;
    }

    /**
     * Returns the first item holding v for this simulation and dimension, or null.
     */
    public static DataItem getDataItem(int simNum, DepDimension dim, double v) {
        for (DataItem di : dItems) {
            if (di.hasValue(simNum, dim, v)) {
                return di;
            }
        }
        return null;
    }

    public static DataItem getDataItem(DepDimension dim, double averageV) {
        for (DataItem di : dItems) {
            if (di.hasAverageValue(dim, averageV)) {
                return di;
            }
        }
        return null;
    }

    /**
     * rank indexes the averages of all items in ascending order: rank 0 picks the smallest
     * average, and the highest valid rank is the item count minus one. On ties, the first item in
     * list order that holds that average is returned.
     */
    public static DataItem getDataItemBySortedAverages(DepDimension dim, int rank) {
        double[] sortedAverages = getAverageValuesOfDimension(dim);
        Arrays.sort(sortedAverages);
        for (DataItem di : dItems) {
            if (di.hasAverageValue(dim, sortedAverages[rank])) {
                return di;
            }
        }
        return null;
    }

    public static List<DataItem> getDItems() {
        return dItems;
    }

    public static DataItem getMiddleDataItem(IndependentCoordinates middleIC) {

        //check if the middleIC is out of any interval
        for (IndepDimension indepDim : DataSetInfo.getIndepDimensions()) {
            double indepValue = middleIC.getValue(indepDim);
            // Any coordinate outside its dimension's getAvgMin..getAvgMax range means no item is
            // built.
            if (indepValue < indepDim.getAvgMin() || indepDim.getAvgMax() < indepValue) {
                return null;
            }
        }

        //building all 2D corners...NW, NE, SW, SE for the 2D interpolation
        //finding the enclosing dataitems
        //orders in computing prevNext array
        int prev = 0, next = 1;
        // One row per independent dimension; index prev holds the nearest previous sample value
        // and index next the nearest next one.
        double[][] prevNextIndepValues = new double[indepDimNum][2];
        int index = 0;
        for (IndepDimension indepDim : DataSetInfo.getIndepDimensions()) {
            prevNextIndepValues[index][prev] = indepDim.getNearestPrevValue(middleIC.getValue(indepDim));
            prevNextIndepValues[index][next] = indepDim.getNearestNextValue(middleIC.getValue(indepDim));
            index++;
        }



        IndependentCoordinates lbIC = null;
        IndependentCoordinates rbIC = null;
        IndependentCoordinates ltIC = null;
        IndependentCoordinates rtIC = null;

        // Only dimensions 0 and 1 take part in the interpolation, as the horizontal and vertical
        // axes.
        IndepDimension indep0 = DataSetInfo.getIndepDimension(0);
        IndepDimension indep1 = DataSetInfo.getIndepDimension(1);


        // lb (left-bottom) uses the previous value on both axes; rb, lt and rt swap in the next
        // value on axis 0, on axis 1, or on both. A corner is built only when both of its values
        // are not NaN.
        if (!Util.isNAN(prevNextIndepValues[0][prev]) && !Util.isNAN(prevNextIndepValues[1][prev])) {
            lbIC = new IndependentCoordinates();
            lbIC.addValue(indep0, prevNextIndepValues[0][prev]);
            lbIC.addValue(indep1, prevNextIndepValues[1][prev]);
        }

        if (!Util.isNAN(prevNextIndepValues[0][next]) && !Util.isNAN(prevNextIndepValues[1][prev])) {
            rbIC = new IndependentCoordinates();
            rbIC.addValue(indep0, prevNextIndepValues[0][next]);
            rbIC.addValue(indep1, prevNextIndepValues[1][prev]);
        }


        if (!Util.isNAN(prevNextIndepValues[0][prev]) && !Util.isNAN(prevNextIndepValues[1][next])) {
            ltIC = new IndependentCoordinates();
            ltIC.addValue(indep0, prevNextIndepValues[0][prev]);
            ltIC.addValue(indep1, prevNextIndepValues[1][next]);
        }


        if (!Util.isNAN(prevNextIndepValues[0][next]) && !Util.isNAN(prevNextIndepValues[1][next])) {
            rtIC = new IndependentCoordinates();
            rtIC.addValue(indep0, prevNextIndepValues[0][next]);
            rtIC.addValue(indep1, prevNextIndepValues[1][next]);
        }

        // A new item at the requested coordinates, filled below with one interpolated value per
        // simulation and dependent dimension.
        DataItem middleDI = new DataItem(middleIC);

        if (lbIC != null && rbIC != null && ltIC != null && rtIC != null) {//2D interpolation

            double a, b;

            // If both corners share the axis-0 value, a = 0 avoids dividing by zero, and only the
            // left corners carry weight.
            if (rbIC.getValue(indep0) == lbIC.getValue(indep0)) {
                a = 0;
            } else {
                // a is the fraction of the way from left to right; e.g. lb at 2, rb at 4 and the
                // point at 3 give a = 0.5.
                a = (middleIC.getValue(indep0) - lbIC.getValue(indep0)) / (rbIC.getValue(indep0) - lbIC.getValue(indep0));
            }

            if (ltIC.getValue(indep1) == lbIC.getValue(indep1)) {
                b = 0;
            } else {
                b = (middleIC.getValue(indep1) - lbIC.getValue(indep1)) / (ltIC.getValue(indep1) - lbIC.getValue(indep1));
            }

            DataItem lbDI = getDataItem(lbIC);
            DataItem rbDI = getDataItem(rbIC);
            DataItem ltDI = getDataItem(ltIC);
            DataItem rtDI = getDataItem(rtIC);

            for (int s = 0; s < simulationNum; s++) {
                // Only dependent dimensions are interpolated; synthesized dimensions get no values
                // here.
                for (DepDimension depDim : DataSetInfo.getDepDimensions()) {
                    double lbV = lbDI.getValue(s, depDim);
                    double rbV = rbDI.getValue(s, depDim);
                    double ltV = ltDI.getValue(s, depDim);
                    double rtV = rtDI.getValue(s, depDim);

                    //interpolating values from the four corners of the 2D table
                    double middleV = (1 - b) * ((1 - a) * lbV + a * rbV) + b * ((1 - a) * ltV + a * rtV);
                    // Example: with a = 0.5, b = 0.25 and corners lb 10, rb 20, lt 30, rt 40, the
                    // bottom edge gives 15, the top gives 35, and the result is 0.75*15 + 0.25*35
                    // = 20.
                    middleDI.addValue(s, depDim, middleV);
                }
            }

        } else if (lbIC != null && rbIC != null) { // one dimension case, we take horizontal axis 

            // Used when the top corners are missing; the weight runs along axis 0 only.
            double a = (middleIC.getValue(indep0) - lbIC.getValue(indep0)) / (rbIC.getValue(indep0) - lbIC.getValue(indep0));
            DataItem lbDI = getDataItem(lbIC);
            DataItem rbDI = getDataItem(rbIC);

            for (int s = 0; s < simulationNum; s++) {
                for (DepDimension depDim : DataSetInfo.getDepDimensions()) {
                    double lbV = lbDI.getValue(s, depDim);
                    double rbV = rbDI.getValue(s, depDim);

                    //interpolating values from the two ends of the 1D table
                    double middleV = (1 - a) * lbV + a * rbV;
                    middleDI.addValue(s, depDim, middleV);
                }
            }
        } else if (lbIC != null && ltIC != null) { // one dimension case, we take vertical axis
            // Used when the right corners are missing; the weight runs along axis 1 only.
            double b = (middleIC.getValue(indep1) - lbIC.getValue(indep1)) / (ltIC.getValue(indep1) - lbIC.getValue(indep1));

            DataItem lbDI = getDataItem(lbIC);
            DataItem ltDI = getDataItem(ltIC);

            for (int s = 0; s < simulationNum; s++) {
                for (DepDimension depDim : DataSetInfo.getDepDimensions()) {
                    double lbV = lbDI.getValue(s, depDim);
                    double ltV = ltDI.getValue(s, depDim);

                    //interpolating values from the two ends of the 1D table
                    double middleV = (1 - b) * lbV + b * ltV;
                    middleDI.addValue(s, depDim, middleV);
                }
            }
        } else { //zero dimensional
            // The new item is replaced by the stored item at the left-bottom coordinates.
            middleDI = getDataItem(lbIC);
        }
        return middleDI;
    }

    public static boolean isFiltered(DataItem di) {
        return di.isFiltered();
    }

    /**
     * Coordinates that match no item count as filtered.
     */
    public static boolean isFiltered(IndependentCoordinates ic) {
        for (DataItem di : dItems) {
            if (di.hasIndepCoordinates(ic)) {
                return di.isFiltered();
            }
        }
        return true;
    }

    public static void doStatisticalComputations() {
        for (DataItem di : dItems) {
            di.doComputations();

        }
    }

    /**
     * One entry per item, in the order of dItems.
     */
    public static double[] getAverageValuesOfDimension(DepDimension dim) {
        double[] averageValues = new double[dItems.size()];
        int index = 0;
        for (DataItem di : dItems) {
            averageValues[index++] = di.getAverageValue(dim);
        }
        return averageValues;
    }

    public static int getIndepDimNum() {
        return indepDimNum;
    }

    public static void setIndepDimNum(int indepDimNum) {
        DataTable.indepDimNum = indepDimNum;
    }

    public static int getDepDimNum() {
        return depDimNum;
    }

    public static void setDepDimNum(int depDimNum) {
        DataTable.depDimNum = depDimNum;
    }

    public static int getSynDimNum() {
        return synDimNum;
    }

    public static void setSynDimNum(int synDimNum) {
        DataTable.synDimNum = synDimNum;
    }

    public static int getDimNum() {
        // Total number of independent, dependent and synthesized dimensions.
        return indepDimNum + depDimNum + synDimNum;
    }

    public static int getDepSynDimNum() {
        return depDimNum + synDimNum;
    }

    public static int getSimulationNum() {
        return simulationNum;
    }

    public static void setSimulationNum(int simulationNum) {
        DataTable.simulationNum = simulationNum;
    }

    public static int getIndepSampleNum() {
        return indepSampleNum;
    }

    public static void setIndepSampleNum(int indepSampleNum) {
        DataTable.indepSampleNum = indepSampleNum;
    }

    public static int getDepSampleNum() {
        return depSampleNum;
    }

    public static void setDepSampleNum(int depSampleNum) {
        DataTable.depSampleNum = depSampleNum;
    }
}
