/*
 * Reads a dataset file line by line into static state that the whole package shares: independent
 * dimensions with their sample values, dependent dimensions, and per-simulation results stored in
 * DataTable's items. readFile must run before the getters return data. It fills the dimension
 * lists and sets DataTable's counts. It then creates one DataItem per combination of independent
 * values and reads results in the order dependent dimension, combination, simulation. Last, it
 * runs statistics on items and dimensions. addDimension appends synthesized dimensions later, and
 * these come after the dependent ones in combined indexing.
 */
package ralvalor.data.dimension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ralvalor.util.Util;

public class DataSetInfo {

    /**
     * In double arithmetic 0/0 is NaN; this value is stored for results written as NA.
     */
    private final static double NA = 0d / 0d;
    private static String fileName;
    private static List<IndepDimension> indepDimensions = new ArrayList<IndepDimension>();
    private static List<DepDimension> depDimensions = new ArrayList<DepDimension>();
    private static List<DepDimension> synDimensions = new ArrayList<DepDimension>();

    public static void readFile(File f) {
        try (BufferedReader input = new BufferedReader(new FileReader(f))) {
            // Layout, one value per line: file name, independent count, then a name and a sample
            // count per independent dimension, then the dependent count and names, the simulation
            // count, every independent sample and finally the results.
            fileName = input.readLine();

            //independent dimension number
            int indepDimNum = Integer.parseInt(input.readLine());
            DataTable.setIndepDimNum(indepDimNum);

            int depSampleNum = 1; //number of samples for depending dimensions
            for (int i = 0; i < indepDimNum; i++) {
                IndepDimension d = new IndepDimension();

                //dimension name
                String name = input.readLine();
                d.setName(name);
                d.setNickName("MgOp" + (i + 1));

                //dimension samples
                int samplesNum = Integer.parseInt(input.readLine());
                d.setSampleNum(samplesNum);

                d.setCategoryID(i);

                indepDimensions.add(d);

                // The product of all sample counts is the number of combinations; e.g. 3 and 4
                // samples give 12, which becomes each dependent dimension's sample count.
                depSampleNum *= samplesNum;
            }

            //depending dimension number
            int depDimNum = Integer.parseInt(input.readLine());
            DataTable.setDepDimNum(depDimNum);

            for (int i = 0; i < depDimNum; i++) {
                DepDimension d = new DepDimension();

                //dimension name
                String name = input.readLine();
                d.setName(name);
                d.setNickName("Ind" + (i + 1));

                //dimension samples
                d.setSampleNum(depSampleNum);

                d.setCategoryID(i);

                depDimensions.add(d);
            }

            //simulation number
            DataTable.setSimulationNum(Integer.parseInt(input.readLine()));

            //Independent dimensions samples
            for (IndepDimension indepDim : indepDimensions) {
                // Samples are read in dimension order, with each dimension's samples on
                // consecutive lines.
                for (int i = 0; i < indepDim.getSampleNum(); i++) {
                    double sample = Double.parseDouble(input.readLine());
                
                    indepDim.addValue(sample);

                }

            }

            //data items initialization
            List<double[]> permutations = Util.getPermutations(indepDimensions);


            for (int i = 0; i < permutations.size(); i++) {
                IndependentCoordinates ic = new IndependentCoordinates();
                double[] perm = permutations.get(i);
                for (int j = 0; j < perm.length; j++) {
                    // perm[j] is paired with the j-th independent dimension to form the item's
                    // coordinates.
                    ic.addValue(indepDimensions.get(j), perm[j]);
                }
                DataItem di = new DataItem(ic);
                DataTable.addDataItem(di);
            }            
            
            //data items values 
            for (DepDimension depDim : depDimensions) {
                
                // The permutations are walked in the same order as the creation loop, so the file
                // must list for each dependent dimension, each combination and then one line per
                // simulation.
                for (double[] perm : permutations) { //permutations of the independent values in the data items

                    IndependentCoordinates ic = new IndependentCoordinates();
                    for (int j = 0; j < perm.length; j++) {
                        ic.addValue(indepDimensions.get(j), perm[j]);
                    }
                    
                    // Finds the item created above by matching its coordinates.
                    DataItem di = DataTable.getDataItem(ic);

                    for (int j = 0; j < DataTable.getSimulationNum(); j++) {
                        String str = input.readLine();
                        
                        // readLine returns null once the file ends; the dimension, coordinates and
                        // simulation index being read are printed.
                        if (str==null) {
                            System.out.println("\n\n"+depDim.getName());
                            System.out.println("\t"+ic);
                            System.out.println("reading sim result#"+j);
                        }
                        
                        if (str.equals("NA")) {
                            di.addValue(j, depDim, NA);

                        } else {
                            double v = Double.parseDouble(str);

                            // a tiny random jitter is added to every value
                            di.addValue(j, depDim, v + Math.random() * 1e-5);

                        }

                    }
                }
            }

            //statistical computations
            for (DataItem di : DataTable.getDItems()) {
                // These statistics run only after every value has been stored.
                di.doComputations();           
            }
            for (IndepDimension indepDim : indepDimensions) {
                indepDim.doComputations();
            }
            for (DepDimension depDim : depDimensions) {
                depDim.doComputations();
            }            
        } catch (IOException ex) {
            // The exception is logged and the method returns, leaving in the static lists whatever
            // had been read so far.
            Logger.getLogger(DataSetInfo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static String getFileName() {
        return fileName;
    }

    public static int totalNumOfDimensions() {
        return indepDimensions.size() + depDimensions.size() + synDimensions.size();
    }

    /**
     * Combined order is independent, then dependent, then synthesized. A new list is built on each
     * call, so changing it leaves the stored lists untouched.
     */
    public static List<Dimension> getAllDimensions() {
        List<Dimension> allDims = new ArrayList<Dimension>();
        for (Dimension d : indepDimensions) {
            allDims.add(d);
        }

        allDims.addAll(depDimensions);
        allDims.addAll(synDimensions);

        return allDims;
    }

    public static List<IndepDimension> getIndepDimensions() {
        // Returns the stored list itself, so changes made by callers alter the shared state.
        return indepDimensions;
    }

    public static List<DepDimension> getDepDimensions() {
        return depDimensions;
    }

    public static List<DepDimension> getSynDimensions() {
        return synDimensions;
    }

    /**
     * Uses the same combined order as getAllDimensions; e.g. with 2 independent and 3 dependent
     * dimensions, index 2 is the first dependent and index 5 the first synthesized.
     */
    public static Dimension getDimension(int dim) {
        List<Dimension> allDims = new ArrayList<Dimension>();
        for (Dimension d : indepDimensions) {
            allDims.add(d);
        }

        allDims.addAll(depDimensions);
        allDims.addAll(synDimensions);

        return allDims.get(dim);
    }

    /**
     * Indexes over dependent then synthesized dimensions; e.g. with 3 dependent dimensions, index
     * 3 is synthesized dimension 0.
     */
    public static DepDimension getDepSynDimension(int dim) {
        List<DepDimension> depSynDims = new ArrayList<DepDimension>();
        for (DepDimension d : depDimensions) {
            depSynDims.add(d);
        }
        depSynDims.addAll(synDimensions);

        return depSynDims.get(dim);
    }

    public static IndepDimension getIndepDimension(int dim) {
        return indepDimensions.get(dim);
    }

    public static DepDimension getDepDimension(int dim) {
        return depDimensions.get(dim);
    }

    public static DepDimension getSynDimension(int dim) {
        return synDimensions.get(dim);
    }

    public static void addDimension(DepDimension d){
        synDimensions.add(d);
        DataItem.addDimension(d);
        // The size is read after the add, so the first synthesized dimension is named S0, the next
        // S1.
        d.setNickName("S"+(synDimensions.size()-1));
    }
}
