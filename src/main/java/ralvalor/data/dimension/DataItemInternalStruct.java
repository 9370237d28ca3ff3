/*
 * Builds a 100-bin histogram of one dependent dimension's per-simulation values for a data item,
 * so the share of values on one side of a given value can be found without sorting. The
 * constructor copies one value per simulation from the DataItem and spreads the bins over the
 * dimension's simulated min and max. buildStruct then places each non-NaN value in a bin and keeps
 * running counts. getPercent combines those counts with a scan of a single bin, and print writes
 * the sorted values and the bins to standard output.
 */
package ralvalor.data.dimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralvalor.util.Util;

public class DataItemInternalStruct {

    /**
     * Bin i covers depDimMin + i*binWidth up to depDimMin + (i+1)*binWidth.
     */
    public static final int BIN_NUM = 100;
    private List<Double> values;
    private DepDimension depDim;
    private double depDimMin;
    private double depDimMax;
    private double binWidth;
    /**
     * accumBinNum[i] counts the non-NaN values in bins 0..i, so the last entry is the total that
     * getPercent divides by.
     */
    private int[] accumBinNum;
    private List<Double>[] binValues;

    public DataItemInternalStruct(DepDimension dim, DataItem di) {
        depDim = dim;
        depDimMin = DataItem.getMinSimValue(depDim);
        depDimMax = DataItem.getMaxSimValue(depDim);
        binWidth = (depDimMax - depDimMin) / BIN_NUM;

        //initialize values
        values = new ArrayList<Double>();
        for (int i = 0; i < DataTable.getSimulationNum(); i++) {
            values.add(di.getValue(i, dim));
        }

        accumBinNum = new int[BIN_NUM];
        binValues = new List[BIN_NUM];

        buildStruct();

    }

    private void buildStruct() {

        //initializing binValues
        for (int i = 0; i < BIN_NUM; i++) {
            binValues[i] = new ArrayList<Double>();
        }

        //allocating each value to its own bin
        for (double v : values) {
            if (Util.isNAN(v)) {
                continue;
            }

            // The truncating cast picks the bin: with min 0, max 10 and width 0.1, v = 2.37 gives
            // 23.7, so bin 23.
            int ownBin = (int) ((v - depDimMin) / binWidth);
            // A value equal to depDimMax gives exactly BIN_NUM, one past the end, so it goes into
            // the last bin.
            if (ownBin >= BIN_NUM) {
                binValues[ownBin - 1].add(v);
            } else {
                binValues[ownBin].add(v);
            }
        }

        //accumulating value number
        int binVNums[] = new int[BIN_NUM];
        for (int i = 0; i < BIN_NUM; i++) {
            binVNums[i] = binValues[i].size();
        }

        accumBinNum[0] = binVNums[0];
        for (int i = 1; i < BIN_NUM; i++) {
            accumBinNum[i] = accumBinNum[i - 1] + binVNums[i];
        }

    }

    public void print() {
        double [] sortedValues = new double [values.size()];
        for (int i=0; i<values.size(); i++){
            sortedValues[i]=values.get(i);
        }
        Arrays.sort(sortedValues);
        for (int i=0; i<values.size(); i++){
            System.out.println(i+": "+sortedValues[i]);
        }
        
        
        System.out.println("\n--------------------------------------------------\n");

        for (int i = 0; i < BIN_NUM; i++) {
            System.out.println(i + "\t<" + (i * binWidth + depDimMin) + " .. " + ((i + 1) * binWidth + depDimMin) + ">");
            System.out.println("\taccuNum = " + accumBinNum[i]);
            for (double d : binValues[i]) {
                System.out.println("\t\t" + d);

            }
            System.out.println("");
        }

    }

    public double getPercent(double v) {
        int p = 0;
        int ownBin = findBin(v);
        // Reverse shading counts values at or above v instead of at or below it.
        if (depDim.getDShader().isReverseShading()) {
            if (ownBin < 0) {
                p += accumBinNum[BIN_NUM - 1];
            } else {
                // The total minus the running count up to ownBin gives the values in higher bins;
                // the values in ownBin that are >= v are then added.
                p += accumBinNum[BIN_NUM - 1] - accumBinNum[ownBin];
                for (double d : binValues[ownBin]) {
                    if (d >= v) {
                        p++;
                    }
                }
            }
        } else if (ownBin >= 0) {
            // A negative bin means v lies below depDimMin, so no value counts as at or below it
            // and p stays 0. Bin 0 has no lower bins to add; for any other bin the running total
            // up to the previous bin covers everything below v's bin.
            if (ownBin != 0) {
                p += accumBinNum[ownBin - 1];
            }
            for (double d : binValues[ownBin]) {
                if (d <= v) {
                    p++;
                }
            }
        }
        // Returns a fraction of all non-NaN values, e.g. 30 counted out of 120 gives 0.25.
        return (double) p / accumBinNum[BIN_NUM - 1];
    }

    private int findBin(double v) {
        
        int ownBin = (int) ((v - depDimMin) / binWidth);
        // Clamped the same way as in buildStruct, so v = depDimMax maps to bin 99.
        if (ownBin>=BIN_NUM) return BIN_NUM-1;
        else return ownBin;
    }
}
