package ralvalor.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ralvalor.data.Cluster;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.data.dimension.IndependentCoordinates;
import ralvalor.data.dimension.MultipleDepDataItem;
import ralvalor.data.dimension.SingleDepDataItem;
import ralvalor.plot.ContourPixel;

/**
 * This class is used to perform computationally heavy methods required by several classes in the source code.
 */
public class Computations {

	/**
	 * Keys are DepDimension pairs in a TreeMap, so lookups go through this comparator and never
	 * through array equality. A freshly built two-element array therefore finds an entry stored
	 * under a different array holding the same two dimensions, as long as their hash codes match.
	 */
	private static Map<DepDimension[], Double> correlations = new TreeMap<DepDimension[], Double>(new Comparator<DepDimension[]>() {
		public int compare(DepDimension[] dims1, DepDimension[] dims2) {
		    //arrays are not Comparable, so keys are ordered by the hash codes of their dimensions
            if (dims1[0].hashCode() == dims2[0].hashCode()){
                // Subtracting two int hash codes can overflow; for example Integer.MAX_VALUE minus
                // -1 wraps to a negative number, so the order is only consistent while the
                // differences stay inside the int range.
                return dims1[1].hashCode() - dims2[1].hashCode();
            } else{
                return dims1[0].hashCode() - dims2[0].hashCode();
            }
        }
    });

	//precomputes the correlation of every pair of dependent dimensions
	static{
		// This runs once, when the class is first loaded, so DataSetInfo and DataTable must
		// already hold the data by then. Every ordered pair is stored, including (d, d) and both
		// (d1, d2) and (d2, d1).
		for (DepDimension d1: DataSetInfo.getDepDimensions()){
			for (DepDimension d2: DataSetInfo.getDepDimensions()){
				DepDimension[] depDims = new DepDimension[2];
				depDims[0] = d1;
				depDims[1] = d2;
				// This uses every data item, filtered or not; setNewCorrelationValue later
				// replaces these entries with the restricted value.
				double corrValue = computeCorrelation(d1, d2);
				correlations.put(depDims, corrValue);
			}
		}
	}

	/**
	 * Interpolates the data of a dimension and returns them.
	 * 
	 * @param indepX
	 * @param indepY
	 * @param dep the measure for which the interpolated values will be computed
	 * @param precision the new resolution of the data per parameter value
	 * @param avgSD the average type
	 * @return interpolated data of the specified measure at each point of the specified grid with the required precision
	 */
	public static Map<ContourPixel, Double> computeInterpolatedDataAsCP(IndepDimension indepX, IndepDimension indepY, DepDimension dep, int precision, int avgSD){
		// The grid has sample counts nX by nY. Cells are indexed 0..nX-2 and 0..nY-2, and the last
		// row and column are handled by the edge loops below, because a cell needs a next value on
		// both axes.
		int nX = indepX.getSampleNum();
		int nY = indepY.getSampleNum();

		Map<ContourPixel, Double> interpolatedData = new HashMap<ContourPixel, Double>();
		// With fewer than two samples on an axis this loop and its edge loop do nothing, and only
		// the corner pixel is produced.
		for (int j = 0; j < nY-1; j++){
			for (int i = 0; i < nX-1; i++){
				
				double x0 = indepX.getValue(i);
		        // getNextValue is applied to the actual sample value, not to the index, so
		        // indepX.getValue(i + 1) is assumed to match it.
		        double x1 = indepX.getNextValue(x0);
		        double y0 = indepY.getValue(j);
		        double y1 = indepY.getNextValue(y0);
		        
		        Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
		        indepMap00.put(indepX, x0);
		        indepMap00.put(indepY, y0);
		        IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
		        double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);
		        
		        Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
		        indepMap01.put(indepX, x1);
		        indepMap01.put(indepY, y0);
		        IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);
		        double p01 = DataTable.getDataItem(ic01).getAvgSDValue(dep, avgSD);
		        
		        Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
		        indepMap10.put(indepX, x0);
		        indepMap10.put(indepY, y1);
		        IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);
		        double p10 = DataTable.getDataItem(ic10).getAvgSDValue(dep, avgSD);
		        
		        Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
		        indepMap11.put(indepX, x1);
		        indepMap11.put(indepY, y1);
		        IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);
		        double p11 = DataTable.getDataItem(ic11).getAvgSDValue(dep, avgSD);
				// Each cell gives precision × precision pixels at fractional offsets 0,
				// 1/precision, ..., (precision-1)/precision. For example, precision 4 puts pixels
				// at i + 0, 0.25, 0.5, 0.75, and the next cell supplies i + 1.
				for (int n = 0; n < precision; n++){
					for (int m = 0; m < precision; m++){
						
						double x = (1.0*m)/precision;  //x belongs to [0, 1)
						double y = (1.0*n)/precision;  //y belongs to [0, 1)
						// Bilinear blend of the four corners: p00 and p01 lie on row y0, while p10
						// and p11 lie on row y1. The first index is y and the second is x.
						double data = (1-x)*(y*p10 + (1-y)*p00) +   x*(y*p11 + (1-y)*p01);
						
						// Pixel keys are in grid-index space (cell index plus fraction), not in
						// parameter units, so the rendering side has to use the same spacing.
						ContourPixel cp = new ContourPixel((i+x), (j+y));
						interpolatedData.put(cp, data);
					}
				}
			}
		}
		//edge where y is at its maximum
		for (int i = 0; i < nX-1; i++){
			
			double x0 = indepX.getValue(i);
			double x1 = indepX.getNextValue(x0);
			// The top row is read at getAvgMax, which must equal the last sample value of indepY,
			// or else the table lookup will not find that row.
			double y0 = indepY.getAvgMax();
			
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);
			
			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);
			double p01 = DataTable.getDataItem(ic01).getAvgSDValue(dep, avgSD);
			
			for (int m = 0; m < precision; m++){

				double x = (1.0*m)/precision;  //x belongs to [0, 1)
				// The top row sits at index nY-1, so it follows directly after the last interior
				// pixel row, (nY-2) + (precision-1)/precision.
				double y = nY-1;
				double data = (1-x)*p00 +   x*p01;

				ContourPixel cp = new ContourPixel((i+x), y);
				interpolatedData.put(cp, data);
			}
		}
		//edge where x is at its maximum
		for (int j = 0; j < nY-1 ; j++){

			// The right column is read at getAvgMax, which must equal the last sample value of
			// indepX.
			double x0 = indepX.getAvgMax();
			double y0 = indepY.getValue(j);
	        double y1 = indepY.getNextValue(y0);
			
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);
			
			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);
			double p10 = DataTable.getDataItem(ic10).getAvgSDValue(dep, avgSD);
			
			for (int n = 0; n < precision; n++){

				double x = nX-1; 
				double y = (1.0*n)/precision;  //y belongs to [0, 1)
				double data = (1-y)*p00 +   y*p10;

				ContourPixel cp = new ContourPixel(x, (j+y));
				interpolatedData.put(cp, data);
			}
		}
		//corner where both x and y are at their maximum
		Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
		indepMap11.put(indepX, indepX.getAvgMax());
		indepMap11.put(indepY, indepY.getAvgMax());
		IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);
		double p11 = DataTable.getDataItem(ic11).getAvgSDValue(dep, avgSD);
		// The single corner pixel at (nX-1, nY-1) closes the grid, giving a total of
		// ((nX-1)·precision + 1) × ((nY-1)·precision + 1) pixels.
		ContourPixel cp = new ContourPixel(nX-1, nY-1);
		interpolatedData.put(cp, p11);

		return interpolatedData;
	}


	/**
	 * Interpolates the data of a dimension and returns a list of rows of the data at point (x,y). Each row (SingleDepDataItem) contains the independent coordinates
	 * and the measure value.
	 * 
	 * @param indepX
	 * @param indepY
	 * @param dep the measure for which the interpolated values will be computed
	 * @param precision
	 * @param avgSD
	 * @return list of rows (SingleDepDataItem) of the data obtained by interpolation
	 */
	public static List<SingleDepDataItem> computeInterpolatedDataAsSimpleDI(IndepDimension indepX, IndepDimension indepY, DepDimension dep, int precision, int avgSD){
		// Same grid walk as computeInterpolatedDataAsCP, but each row holds real parameter values
		// instead of grid indices.
		int nX = indepX.getSampleNum();
		int nY = indepY.getSampleNum();

		List<SingleDepDataItem> interpolatedData = new ArrayList<SingleDepDataItem>();	

		for (int j = 0; j < nY-1; j++){
			for (int i = 0; i < nX-1; i++){	

				double x0 = indepX.getValue(i);
				double x1 = indepX.getNextValue(x0);
				double y0 = indepY.getValue(j);
				double y1 = indepY.getNextValue(y0);

				Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
				indepMap00.put(indepX, x0);
				indepMap00.put(indepY, y0);
				IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
				double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);

				Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
				indepMap01.put(indepX, x1);
				indepMap01.put(indepY, y0);
				IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);
				double p01 = DataTable.getDataItem(ic01).getAvgSDValue(dep, avgSD);

				Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
				indepMap10.put(indepX, x0);
				indepMap10.put(indepY, y1);
				IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);
				double p10 = DataTable.getDataItem(ic10).getAvgSDValue(dep, avgSD); 

				Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
				indepMap11.put(indepX, x1);
				indepMap11.put(indepY, y1);
				IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);
				double p11 = DataTable.getDataItem(ic11).getAvgSDValue(dep, avgSD);

				for (int n = 0; n < precision; n++){
					for (int m = 0; m < precision; m++){

						double a = (1.0*m)/precision;  // a belongs to [0, 1)
						double b = (1.0*n)/precision;  // b belongs to [0, 1)
						double data = (1-a)*(b*p10 + (1-b)*p00) +   a*(b*p11 + (1-b)*p01);

						// The parameter value grows linearly inside the cell. For example, x0 =
						// 10, x1 = 20 and precision 4 give 10, 12.5, 15 and 17.5.
						double pointX = x0 + (x1 - x0) * m / precision;  //simple linear interpolation
						double pointY = y0 + (y1 - y0) * n / precision; 

						SingleDepDataItem sDI = new SingleDepDataItem();
						sDI.addIndepValues(indepX, pointX);
						sDI.addIndepValues(indepY, pointY);
						sDI.addDepValue(dep, data);
						interpolatedData.add(sDI);
					} 
				} 
			}
		} 
		//edge where y is at its maximum
		for (int i = 0; i < nX-1; i++){
			double x0 = indepX.getValue(i);
			double x1 = indepX.getNextValue(x0);
			double y0 = indepY.getAvgMax();

			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);
			double p01 = DataTable.getDataItem(ic01).getAvgSDValue(dep, avgSD);

			for (int m = 0; m < precision; m++){
				double a = (1.0*m)/precision;  //a belongs to [0, 1)
				// Not used in the edge rows: along the top edge only a blends p00 and p01.
				double b = nY-1;
				double data = (1-a)*p00 +   a*p01;

				double pointX = x0 + (x1 - x0) * m / precision;
				double pointY = y0; 

				SingleDepDataItem sDI = new SingleDepDataItem();
				sDI.addIndepValues(indepX, pointX);
				sDI.addIndepValues(indepY, pointY);
				sDI.addDepValue(dep, data);
				interpolatedData.add(sDI);
			}    
		} 
		//edge where x is at its maximum
		for (int j = 0; j < nY-1; j++){
			double x0 = indepX.getAvgMax();
			double y0 = indepY.getValue(j);
			double y1 = indepY.getNextValue(y0);

			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);
			double p10 = DataTable.getDataItem(ic10).getAvgSDValue(dep, avgSD);

			for (int n = 0; n < precision; n++){
				// Not used in the edge rows: along the right edge only b blends p00 and p10.
				double a = nX-1; 
				double b = (1.0*n)/precision;  //b belongs to [0, 1)
				double data = (1-b)*p00 +   b*p10;

				double pointX = x0 ;
				double pointY = y0 + (y1 - y0) * n / precision; 

				SingleDepDataItem sDI = new SingleDepDataItem();
				sDI.addIndepValues(indepX, pointX);
				sDI.addIndepValues(indepY, pointY);
				sDI.addDepValue(dep, data);
				interpolatedData.add(sDI);
			}
		}
		//corner where both x and y are at their maximum
		Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
		indepMap11.put(indepX, indepX.getAvgMax());
		indepMap11.put(indepY, indepY.getAvgMax());
		IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);
		double p11 = DataTable.getDataItem(ic11).getAvgSDValue(dep, avgSD);

		double pointX = indepX.getAvgMax();
		double pointY = indepY.getAvgMax();

		SingleDepDataItem sDI = new SingleDepDataItem();
		sDI.addIndepValues(indepX, pointX);
		sDI.addIndepValues(indepY, pointY);
		sDI.addDepValue(dep, p11);

		interpolatedData.add(sDI);

		return interpolatedData;
	}

	/**
	 * Interpolates the data of a dimension and returns a list of rows of the data at point (x,y). Each row (MultipleDepDataItem) contains the independent coordinates,
	 * the measure values according to the requested averaging type and 2 ranks of x and y.
	 * 
	 * @param indepX
	 * @param indepY
	 * @param depDims the measures for which the interpolated values will be computed
	 * @param precision
	 * @param avgSD
	 * @return list of rows (MultipleDepDataItem) of the data obtained by interpolation
	 */
	public static List<MultipleDepDataItem> computeInterpolatedDataAsMDI(IndepDimension indepX, IndepDimension indepY, List<DepDimension> depDims, int precision, int avgSD){
		// Output rows carry integer ranks as well as parameter values. Rank (xRank, yRank) numbers
		// the row within the full ((nX-1)·precision + 1) × ((nY-1)·precision + 1) grid.
		int nX = indepX.getSampleNum();
		int nY = indepY.getSampleNum();

		int measureNum = depDims.size();

		List<MultipleDepDataItem> interpolatedData = new ArrayList<MultipleDepDataItem>();	

		for (int j = 0; j < nY-1; j++){
			for (int i = 0; i < nX-1; i++){	

				double x0 = indepX.getValue(i);
				double x1 = indepX.getNextValue(x0);
				double y0 = indepY.getValue(j);
				double y1 = indepY.getNextValue(y0);

				Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
				indepMap00.put(indepX, x0);
				indepMap00.put(indepY, y0);
				IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

				Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
				indepMap01.put(indepX, x1);
				indepMap01.put(indepY, y0);
				IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);

				Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
				indepMap10.put(indepX, x0);
				indepMap10.put(indepY, y1);
				IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);

				Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
				indepMap11.put(indepX, x1);
				indepMap11.put(indepY, y1);
				IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);

				for (int n = 0; n < precision; n++){
					for (int m = 0; m < precision; m++){

						double a = (1.0*m)/precision;  // a belongs to [0, 1)
						double b = (1.0*n)/precision;  // b belongs to [0, 1)			

						double pointX = x0 + (x1 - x0) * m / precision;  //simple linear interpolation
						double pointY = y0 + (y1 - y0) * n / precision; 

						MultipleDepDataItem mDI = new MultipleDepDataItem();
						mDI.addIndepValues(indepX, pointX);
						mDI.addIndepValues(indepY, pointY);
						// Rank = cell index × precision + sub-step. For example, i = 2, precision
						// 4 and m = 1 give xRank 9.
						mDI.setXRank(i*precision + m);
						mDI.setYRank(j*precision + n);

						// The corner lookups sit inside the pixel loop, so they are repeated for
						// every pixel and measure; the values themselves depend only on the cell
						// and dep.
						for (DepDimension dep : depDims){
							double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);
							double p01 = DataTable.getDataItem(ic01).getAvgSDValue(dep, avgSD);
							double p10 = DataTable.getDataItem(ic10).getAvgSDValue(dep, avgSD);
							double p11 = DataTable.getDataItem(ic11).getAvgSDValue(dep, avgSD);
							double data = (1-a)*(b*p10 + (1-b)*p00) +   a*(b*p11 + (1-b)*p01);
							mDI.addDepValue(dep, data);
						}

						interpolatedData.add(mDI);
					} 
				} 
			}
		} 
		//edge where y is at its maximum
		for (int i = 0; i < nX-1; i++){

			double x0 = indepX.getValue(i);
			double x1 = indepX.getNextValue(x0);
			double y0 = indepY.getAvgMax();

			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);

			for (int m = 0; m < precision; m++){
				double a = (1.0*m)/precision;  //a belongs to [0, 1)
				double b = nY-1;

				double pointX = x0 + (x1 - x0) * m / precision;
				double pointY = y0; 

				MultipleDepDataItem mDI = new MultipleDepDataItem();
				mDI.addIndepValues(indepX, pointX);
				mDI.addIndepValues(indepY, pointY);
				mDI.setXRank(i*precision + m);
				// The top edge takes the highest y rank, (nY-1)·precision, which comes just after
				// the last interior rank (nY-1)·precision - 1.
				mDI.setYRank((nY-1)*precision);

				for (DepDimension dep : depDims){
					double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);
					double p01 = DataTable.getDataItem(ic01).getAvgSDValue(dep, avgSD);
					double data = (1-a)*p00 +   a*p01;
					mDI.addDepValue(dep, data);
				}

				interpolatedData.add(mDI);
			}    
		} 
		//edge where x is at its maximum
		for (int j = 0; j < nY-1; j++){

			double x0 = indepX.getAvgMax();
			double y0 = indepY.getValue(j);
			double y1 = indepY.getNextValue(y0);

			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);

			for (int n = 0; n < precision; n++){

				double a = nX-1; 
				double b = (1.0*n)/precision;  //b belongs to [0, 1)			

				double pointX = x0 ;
				double pointY = y0 + (y1 - y0) * n / precision; 

				MultipleDepDataItem mDI = new MultipleDepDataItem();
				mDI.addIndepValues(indepX, pointX);
				mDI.addIndepValues(indepY, pointY);
				// The right edge takes the highest x rank, (nX-1)·precision.
				mDI.setXRank((nX-1)*precision);
				mDI.setYRank(j*precision + n);

				for (DepDimension dep : depDims){
					double p00 = DataTable.getDataItem(ic00).getAvgSDValue(dep, avgSD);
					double p10 = DataTable.getDataItem(ic10).getAvgSDValue(dep, avgSD);
					double data = (1-b)*p00 +   b*p10;
					mDI.addDepValue(dep, data);
				}

				interpolatedData.add(mDI);
			}
		}
		//corner where both x and y are at their maximum
		Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
		indepMap11.put(indepX, indepX.getAvgMax());
		indepMap11.put(indepY, indepY.getAvgMax());
		IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);

		double pointX = indepX.getAvgMax();
		double pointY = indepY.getAvgMax();

		MultipleDepDataItem mDI = new MultipleDepDataItem();
		mDI.addIndepValues(indepX, pointX);
		mDI.addIndepValues(indepY, pointY);
		// The corner takes the highest rank on both axes, so ranks cover 0..(nX-1)·precision and
		// 0..(nY-1)·precision with no gaps.
		mDI.setXRank((nX-1)*precision);
		mDI.setYRank((nY-1)*precision);

		for (DepDimension dep : depDims){
			double p11 = DataTable.getDataItem(ic11).getAvgSDValue(dep, avgSD);
			mDI.addDepValue(dep, p11);
		}

		interpolatedData.add(mDI);

		return interpolatedData;
	}

	/**
	 * Computes and returns the value of a given measure at a location of independent parameters (x,y)
	 * 
	 * @param indepX
	 * @param indepY
	 * @param dep
	 * @param xCoord
	 * @param yCoord
	 * @return value of the measure at (x,y)
	 */
	public static double getAverageValueOfPoint(IndepDimension indepX, IndepDimension indepY, DepDimension dep, double xCoord, double yCoord){
		// -1 on either coordinate means "no point" and is returned unchanged as -1. A real
		// coordinate equal to -1 cannot be queried here.
		if (xCoord == -1 || yCoord == -1)
			return -1;
		double value = -1;
		double x0 = indepX.getNearestPrevValue(xCoord);
		double x1 = indepX.getNextValue(x0);
		double y0 = indepY.getNearestPrevValue(yCoord);
		double y1 = indepY.getNextValue(y0);
		// a and b are computed before the NaN checks. When x1 or y1 is NaN they become NaN, but
		// only branches that do not use them are then taken.
		double a = (xCoord - x0) / (x1 - x0);  //simple linear interpolation
		double b = (yCoord - y0) / (y1 - y0); 
		// A NaN x0 is replaced by the axis minimum. A NaN x1, on the last column, is kept, so the
		// branches below that test x1 for NaN blend along y only.
		if (Util.isNAN(x0))
			x0 = indepX.getAvgMin(); 
		
		if (!Util.isNAN(x1) && !Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAverageValue(dep);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);
			double p01 = DataTable.getDataItem(ic01).getAverageValue(dep);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);
			double p10 = DataTable.getDataItem(ic10).getAverageValue(dep);

			Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
			indepMap11.put(indepX, x1);
			indepMap11.put(indepY, y1);
			IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);
			double p11 = DataTable.getDataItem(ic11).getAverageValue(dep);
			// Bilinear blend with a along x and b along y; the result is the same as the cell
			// formula in the grid methods.
			value = (1-a)*( (1-b)*p00 + b*p10 ) + a*( (1-b)*p01 + b*p11 ) ;
		}
		else if (!Util.isNAN(x1) && Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAverageValue(dep);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);
			double p01 = DataTable.getDataItem(ic01).getAverageValue(dep);
			// No next y sample, meaning yCoord is on the last row: the blend is along x only.
			value = (1-a)*p00 + a*p01;
		}
		else if (Util.isNAN(x1) && !Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAverageValue(dep);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);
			double p10 = DataTable.getDataItem(ic10).getAverageValue(dep);
			value = (1-b)*p00 + b*p10;
		}
		else{
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);
			double p00 = DataTable.getDataItem(ic00).getAverageValue(dep);
			// Neither axis has a next sample: the value is taken from the single corner point.
			value = p00;
		}
		return value;
	}

	/**
	 * Computes some statistics (mean, standard deviation and coefficient of variation) of a given measure at a location of independent parameters (x,y)
	 * 
	 * @param indepX
	 * @param indepY
	 * @param dep
	 * @param xCoord
	 * @param yCoord
	 * @return map containing the statistics for the measure dep at (x,y)
	 */
	public static Map<Integer, Double> getStatsOfPoint(IndepDimension indepX, IndepDimension indepY, DepDimension dep, double xCoord, double yCoord){
		// -1 means "no point"; callers then receive null instead of a map.
		if (xCoord == -1 || yCoord == -1)
			return null;
		Map<Integer, Double> stats = new HashMap<Integer, Double>();
		double x0 = indepX.getNearestPrevValue(xCoord);
		double x1 = indepX.getNextValue(x0);
		double y0 = indepY.getNearestPrevValue(yCoord);
		double y1 = indepY.getNextValue(y0);
		System.out.print("x0 = " + x0);
		System.out.print(", x1 = " + x1);
		System.out.print(", y0 = " + y0);
		System.out.println(", y1 = " + y1);
		double a = (xCoord - x0) / (x1 - x0);  //simple linear interpolation
		double b = (yCoord - y0) / (y1 - y0); 
		// One interpolated value per simulation. The per-simulation values are blended, not the
		// averages, so the spread is kept.
		double[] values = new double[DataTable.getSimulationNum()];

		if (!Util.isNAN(x1) && !Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);

			Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
			indepMap11.put(indepX, x1);
			indepMap11.put(indepY, y1);
			IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);

			// Cell corners are fixed, so the same four bilinear weights a and b are applied to
			// every simulation m.
			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				double p01 = DataTable.getDataItem(ic01).getValue(m, dep);
				double p10 = DataTable.getDataItem(ic10).getValue(m, dep);
				double p11 = DataTable.getDataItem(ic11).getValue(m, dep);
				values[m] = (1-a)*( (1-b)*p00 + b*p10 ) + a*( (1-b)*p01 + b*p11 ) ;
			}
		}
		else if (!Util.isNAN(x1) && Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				double p01 = DataTable.getDataItem(ic01).getValue(m, dep);
				values[m] = (1-a)*p00 + a*p01;
			}
		}
		else if (Util.isNAN(x1) && !Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				double p10 = DataTable.getDataItem(ic10).getValue(m, dep);
				values[m] = (1-b)*p00 + b*p10;
			}
		}
		else{
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				values[m] = p00;
			}
		}

		//compute statistics values
		//mean
		double average = 0;
		// NaN values are left out of the sum, but the divisor is still the full simulation count.
		// For example, values {2, NaN, 4} give 6/3 = 2, not 3.
		for (int m = 0; m < values.length; m++)
			if (!Util.isNAN(values[m]))
				average += values[m];
		// With zero simulations this divides 0 by 0 and the mean is NaN.
		average /= values.length;
		// The statistics are stored under the Dimension selector keys, and callers must read them
		// back with the same constants.
		stats.put(Dimension.AVERAGE, average);
		//standard deviation
		double sd = 0;
		for (int m = 0; m < values.length; m++)
			if (!Util.isNAN(values[m]))
				sd += (values[m]-average)*(values[m]-average);
		// Population form (divide by N, not N-1). NaN values again count in N but add nothing.
		sd /= values.length;
		sd = Math.sqrt(sd);
		stats.put(Dimension.SD, sd);
		//coefficient of variation
		double cv = sd / average;
		stats.put(Dimension.CV, cv);

		return stats;
	}

	/**
	 * Computes and returns all the values of a measure for all the simulations at a location of independent parameters (x,y)
	 * 
	 * @param indepX
	 * @param indepY
	 * @param dep
	 * @param xCoord
	 * @param yCoord
	 * @return list with the values of the measure dep at (x,y) for all simulations
	 */
	public static List<Double> getSimValuesOfPoint(IndepDimension indepX, IndepDimension indepY, DepDimension dep, double xCoord, double yCoord){
		// Same point lookup as getStatsOfPoint; -1 gives null. The list has exactly
		// DataTable.getSimulationNum() entries, in simulation order.
		if (xCoord == -1 || yCoord == -1)
			return null;
		List<Double> simValues = new ArrayList<Double>();
		double x0 = indepX.getNearestPrevValue(xCoord);
		double x1 = indepX.getNextValue(x0);
		double y0 = indepY.getNearestPrevValue(yCoord);
		double y1 = indepY.getNextValue(y0);
		double a = (xCoord - x0) / (x1 - x0);  //simple linear interpolation
		double b = (yCoord - y0) / (y1 - y0); 
		double[] values = new double[DataTable.getSimulationNum()];

		if (!Util.isNAN(x1) && !Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);

			Map<IndepDimension, Double> indepMap11 = new HashMap<IndepDimension, Double>();
			indepMap11.put(indepX, x1);
			indepMap11.put(indepY, y1);
			IndependentCoordinates ic11 = new IndependentCoordinates(indepMap11);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				double p01 = DataTable.getDataItem(ic01).getValue(m, dep);
				double p10 = DataTable.getDataItem(ic10).getValue(m, dep);
				double p11 = DataTable.getDataItem(ic11).getValue(m, dep);
				values[m] = (1-a)*( (1-b)*p00 + b*p10 ) + a*( (1-b)*p01 + b*p11 ) ;
			}
		}
		else if (!Util.isNAN(x1) && Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap01 = new HashMap<IndepDimension, Double>();
			indepMap01.put(indepX, x1);
			indepMap01.put(indepY, y0);
			IndependentCoordinates ic01 = new IndependentCoordinates(indepMap01);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				double p01 = DataTable.getDataItem(ic01).getValue(m, dep);
				values[m] = (1-a)*p00 + a*p01;
			}
		}
		else if (Util.isNAN(x1) && !Util.isNAN(y1)){
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			Map<IndepDimension, Double> indepMap10 = new HashMap<IndepDimension, Double>();
			indepMap10.put(indepX, x0);
			indepMap10.put(indepY, y1);
			IndependentCoordinates ic10 = new IndependentCoordinates(indepMap10);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				double p10 = DataTable.getDataItem(ic10).getValue(m, dep);
				values[m] = (1-b)*p00 + b*p10;
			}
		}
		else{
			Map<IndepDimension, Double> indepMap00 = new HashMap<IndepDimension, Double>();
			indepMap00.put(indepX, x0);
			indepMap00.put(indepY, y0);
			IndependentCoordinates ic00 = new IndependentCoordinates(indepMap00);

			for (int m = 0; m < values.length; m++){
				double p00 = DataTable.getDataItem(ic00).getValue(m, dep);
				values[m] = p00;
			}
		}

		for (int m = 0; m < values.length; m++){
			simValues.add(values[m]);
		}

		return simValues;
	}

	/**
	 * Computes the correlation value of two dimensions over all data items.
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double computeCorrelation(DepDimension d1, DepDimension d2){
		// -2 lies outside the correlation range [-1, 1], so callers can tell it apart from any
		// real coefficient.
		if (d1.isIndependent() || d2.isIndependent())
			return -2;  //invalid value
		double r = 0;
		double sumX = 0;
		double sumY = 0;
		double sumXY = 0;
		double sumX2 = 0;
		double sumY2 = 0;
		// Pearson r over the per-item averages of all items, using the single-pass sums form. If
		// either dimension is constant the denominator is 0 and r is NaN. An empty table gives NaN
		// too.
		double n = DataTable.getDItems().size();
		for (DataItem di : DataTable.getDItems()){
			double d1Value = di.getAverageValue(d1);
			double d2Value = di.getAverageValue(d2);
			sumX += d1Value;
			sumY += d2Value;
			sumXY += d1Value * d2Value;
			sumX2 += d1Value * d1Value;
			sumY2 += d2Value * d2Value;
		}
		r = (n*sumXY - sumX*sumY) / Math.sqrt( (n*sumX2 - sumX*sumX) * (n*sumY2 - sumY*sumY) );
		return r;
	}

	/**
	 * Computes the correlation value of two dimensions over the data items that are not filtered out.
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double computeRestrictedCorrelation(DepDimension d1, DepDimension d2){
		if (d1.isIndependent() || d2.isIndependent())
			return -2;  //invalid value
		
		// Dimensions in the same category return 2.0, also outside [-1, 1], and no computation is
		// done.
		if (d1.getCategoryID() == d2.getCategoryID()) //same category
			return 2.0;
		
		double r = 0;
		double sumX = 0;
		double sumY = 0;
		double sumXY = 0;
		double sumX2 = 0;
		double sumY2 = 0;
		int sampleNum = 0;
		for (DataItem di : DataTable.getDItems()){
			// Items that are filtered out are skipped, so r describes only the rows that remain
			// visible.
			if(di.isFiltered())
				continue;
			double d1Value = di.getAverageValue(d1);
			double d2Value = di.getAverageValue(d2);
			sumX += d1Value;
			sumY += d2Value;
			sumXY += d1Value * d2Value;
			sumX2 += d1Value * d1Value;
			sumY2 += d2Value * d2Value;
			sampleNum++;
		}
		// When every item is filtered the result is -2 rather than dividing by zero.
		if (sampleNum == 0) {
			return -2;
		}
		double n = sampleNum;
		// Same Pearson r in the mean-centred form: Sxy / sqrt(Sxx·Syy). One sample or a constant
		// dimension gives 0/0, which is NaN.
		r = (sumXY-(sumX*sumY/n)) / Math.sqrt( (sumX2-((sumX*sumX)/n)) * (sumY2-((sumY*sumY)/n)) );
		return r;
	}

	/**
	 * Returns the stored correlation of two dimensions.
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double getCorrelationValue(DepDimension d1, DepDimension d2){
		DepDimension[] depDims = new DepDimension[2];
		depDims[0] = d1;
		depDims[1] = d2;
		// A new array works as the key because the comparator only compares the hash codes of the
		// two entries.
		Double c = correlations.get(depDims);
		return c == null ? 1. : c; //no stored value: fall back to 1
	}

	/**
	 * Computes and sets the new correlation value of 2 dimensions. This happens after one or two filters have been applied.
	 * 
	 * @param d1
	 * @param d2
	 */
	public static void setNewCorrelationValue(DepDimension d1, DepDimension d2){
		// The diagonal (d, d) is never recomputed and keeps its value from the static block.
		if (d1.equals(d2)) return;
		DepDimension[] depDims = new DepDimension[2];
		depDims[0] = d1;
		depDims[1] = d2;

		// Unlike the static block, this uses computeRestrictedCorrelation, so the stored value may
		// also be 2.0 for the same category or -2 when nothing is left.
		double corrValue = computeRestrictedCorrelation(d1, d2);
		correlations.put(depDims, corrValue);
		// The same array is changed after the first put, and the TreeMap holds a reference to it.
		// The first entry's key therefore becomes (d2, d1), and the second put replaces its value
		// under that same comparator position instead of adding a new key. Both orders are stored
		// only if (d1, d2) was already present under another array.
		depDims[0] = d2;
		depDims[1] = d1;
		correlations.put(depDims, corrValue);
	}

	/**
	 * Applies the k-means algorithm to a grid in the parameter space that contains all dimension values for each pixel grid location. Returns k clusters.
	 * 
	 * @param inputData as a map between the grid coordinates and an array with the dimension values at the location
	 * @param k
	 * @param dims
	 * @param distanceMeasureType
	 * @return one map per cluster between a grid location and the values of parameters and measures at this location
	 */
	public static List<Map<ContourPixel, double[]>> clusterKMeans(Map<ContourPixel, double[]> inputData, int k, List<Dimension> dims, int distanceMeasureType){

		// keyIndices and values are filled in the same iteration, so index i in one matches index
		// i in the other.
		List<ContourPixel> keyIndices = new ArrayList<ContourPixel>();
		List<double[]> values = new ArrayList<double[]>();
		// weights has one entry per dims element, while dimNum comes from the value arrays;
		// weighted Euclidean assumes both lengths are equal.
		double[] weights = new double[dims.size()];
		for (Map.Entry<ContourPixel, double[]> e : inputData.entrySet()){
			keyIndices.add(e.getKey());
			values.add(e.getValue());
		}
		// An empty inputData throws here.
		int dimNum = values.get(0).length;

		// Starting centres are k random indices taken from 0..size-1, as produced by
		// Util.getRandomInts with the upper bound values.size()-1.
		int[] centreIndices = Util.getRandomInts(values.size()-1, k);
		List<double[]> centres = new ArrayList<double[]>();
		// Clusters are hash sets of arrays, keyed by identity. Two pixels with equal values stay
		// separate because each has its own array instance.
		Set<double[]>[] clusters = new Set[k];
		for (int i = 0; i < k; i++){
			clusters[i] = new HashSet<double[]>();
		}

		for (int m = 0; m < k; m++){
			centres.add(values.get(centreIndices[m]));
		}
		for (int m = 0; m < dims.size(); m++){
			weights[m] = dims.get(m).getAvgStandardDeviation();
		}

		// Always exactly 50 iterations; there is no convergence test.
		for (int m = 0; m < 50; m++){

			for (int i = 0; i < k; i++){
				clusters[i].clear();
			}

			for (double[] v: values){ //for each datum, calculate all distances and find closest centre
				double d = Double.MAX_VALUE;
				int clusterNum = -1;
				for (int i = 0; i < centres.size(); i++){
					double vTocDistance = 0;
					// Any other distance type prints a message and leaves the distance at 0.
					// Because of the >= test below, every point then goes to the last centre.
					if (distanceMeasureType == Constants.EUCLIDEAN)
						vTocDistance = Util.getEuclideanDistance(v, centres.get(i));
					else if (distanceMeasureType == Constants.WEIGHTED_EUCLIDEAN)
						vTocDistance = Util.getWeightedEuclideanDistance(v, centres.get(i), weights);
					else if (distanceMeasureType == Constants.MINKOWSKI)
						vTocDistance = Util.getMinkowskiDistance(v, centres.get(i), 4.0);
					else
						System.out.println("The specified measure could no be found.");
					// >= means ties go to the higher centre index.
					if (d >= vTocDistance){
						d = vTocDistance;
						clusterNum = i;
					}
				}
				clusters[clusterNum].add(v);
			}

			centres.clear();
			for (int i = 0; i < k; i++){
				// If a cluster is empty, getCentre divides 0 by 0, its centre becomes all NaN, and
				// it attracts no points in later rounds.
				centres.add(getCentre(clusters[i], dimNum));
			}
		}

		List<Map<ContourPixel, double[]>> finalClusters = new ArrayList<Map<ContourPixel, double[]>>();
		for (int i = 0; i < k; i++){
			Map<ContourPixel, double[]> clusterPoints = new HashMap<ContourPixel, double[]>();
			Set<double[]> cluster = clusters[i];
			for (double[] v: cluster){
				// indexOf uses array identity here, which finds the original entry because values
				// stores the exact arrays from inputData; the lookup is linear per point.
				int index = values.indexOf(v);
				clusterPoints.put(keyIndices.get(index), v);
			}
			finalClusters.add(clusterPoints);
		}
		return finalClusters;
	}

	/**
	 * Applies the k-means algorithm considering a list of MultipleDepDataItem instances as input.
	 * 
	 * @param inputData
	 * @param dims
	 * @param k
	 * @return list of computed clusters
	 */
	public static List<Cluster> clusterKMeans(List<MultipleDepDataItem> inputData, List<DepDimension> dims, int k){

		// Each dimension is divided by its standard deviation so that units do not dominate the
		// distance. Values are not mean-centred.
		double[] sds = getSDs(inputData, dims);  //normalization of data

		int n = inputData.size();
		int dimNum = dims.size();

		double[][] values = new double[n][dimNum];
		double[][] centers = new double[k][dimNum];

		int index = 0;
		for (MultipleDepDataItem mdi: inputData){
			double[] dimValues = mdi.getDepValuesAsArray();
			for (int i = 0; i < dimValues.length; i++){
				// Missing values are set to -1000 after scaling, placing them far from real data
				// so they tend to group together.
				if (Util.isNAN(dimValues[i]))
					values[index][i] = -1000.0;
				else
					values[index][i] = dimValues[i] / sds[i];  //normalization, standardization may be needed also
			}
			index++;
		}

		// k distinct random data indices seed the centres; k larger than n cannot be satisfied.
		int[] centreIndices = Util.getRandomInts(n-1, k);
		for (int i = 0; i < k; i++){
			for (int j = 0; j < dimNum; j++){
				centers[i][j] = values[centreIndices[i]][j];
			}
		}
		List<List<Integer>> clusterIndices = new ArrayList<List<Integer>>();
		for (int i = 0; i < k; i++){
			List<Integer> list = new ArrayList<Integer>();
			clusterIndices.add(list);
		}

		// Fixed 50 iterations, with no convergence test.
		for (int i = 0; i < 50; i++){
			for (List<Integer> list : clusterIndices){
				list.clear();
			}
			for (int j = 0; j < n; j++){
				int clusterNum = -1;
				double distance = Double.MAX_VALUE;
				for (int c = 0; c < centers.length; c++){
					double eucl = Util.getEuclideanDistance(centers[c], values[j]);
					// Strict < means ties keep the lower centre index.
					if (eucl < distance){
						distance = eucl;
						clusterNum = c;
					}
				}
				clusterIndices.get(clusterNum).add(j);
			}
			//update centers
			for (int c = 0; c < centers.length; c++){
				for (int d = 0; d < dimNum; d++)
					centers[c][d] = 0.;
				// An empty cluster keeps an all-zero centre, since the loop below adds nothing and
				// there is no division by 0.
				int listSize = clusterIndices.get(c).size();
				for (int dataIndex : clusterIndices.get(c)){
					for (int d = 0; d < dimNum; d++){
						// Adding value/size for each member gives the mean without a separate
						// division step.
						centers[c][d] += (values[dataIndex][d]/listSize);  //mean value
					}
				}
			}
		}

		List<Cluster> finalClusters = new ArrayList<>();
		int cID = 0;
		for (List<Integer> cIndices: clusterIndices){

			// Cluster ids follow the centre order from 0 to k-1, and empty clusters are still
			// returned.
			Cluster newCluster = new Cluster(cID);
			for (int i : cIndices){
				newCluster.addDataItem(inputData.get(i));
			}
			newCluster.calculateRep();
			newCluster.calculateSD();
			finalClusters.add(newCluster);
			cID++;
		}
		return finalClusters;
	}

	/**
	 * Applies the mean-shift algorithm for clustering and returns the resulting clusters. Manual threshold values.
	 * 
	 * @param inputData
	 * @param dims
	 * @param h
	 * @param threshold
	 * @return list of computed clusters
	 */
	public static List<Cluster> clusterMeanShift(List<MultipleDepDataItem> inputData, List<DepDimension> dims, double h, double threshold){

		// The same normalisation and -1000 NaN replacement as k-means, so the bandwidth h is
		// measured in units of standard deviations.
		double[] sds = getSDs(inputData, dims);  //normalization of data

		int n = inputData.size();
		int dimNum = dims.size();

		double[][] values = new double[n][dimNum];
		// modes[i] is the point that value i converges to; the rows created here are replaced by
		// the arrays x.
		double[][] modes = new double[n][dimNum];

		int index = 0;
		for (MultipleDepDataItem mdi: inputData){
			double[] dimValues = mdi.getDepValuesAsArray();
			for (int i = 0; i < dimValues.length; i++){

				if (Util.isNAN(dimValues[i]))
					values[index][i] = -1000.0;
				else{
					values[index][i] = dimValues[i] / sds[i];  //normalization
				}
			}
			index++;
		}

		for (int i = 0; i < n; i++){
			double[] x = new double[dimNum];
			for (int j = 0; j < dimNum; j++)
				x[j] = values[i][j];
			double[] meanShift = new double[dimNum];
			for (int j = 0; j < meanShift.length; j++)  //initialization of meanShift values to max, so it will be replaced
				meanShift[j] = Double.MAX_VALUE;

			// Gaussian kernel exp(-d/(2h²)). Util.getEuclideanDistance is used as d here. For h =
			// 2 the factor is -0.125.
			double fixedTerm = (-0.5)/(h*h);
			do{

				// Each coordinate is updated in place before the next one is computed, so later
				// coordinates already use the shifted x.
				for (int j = 0; j < meanShift.length; j++){

					double nom = 0.;
					double denom = 0.;
					for (int k = 0; k < n; k++){

						double temp = Math.exp(fixedTerm * Util.getEuclideanDistance(x, values[k]));
						nom += values[k][j] * temp;
						denom += temp;
					}
					// When every kernel weight underflows to 0, this is 0/0 and the shift becomes
					// NaN. NaN > 0.1 is false, so the loop then stops.
					meanShift[j] = nom/denom - x[j];
					x[j] += meanShift[j];
				}

			}while (getNorm(meanShift) > 0.1);  //until ||meanShift|| is small
			modes[i] = x;
		}
		//clustering
		List<List<Integer>> clustersContIndices = new ArrayList<List<Integer>>();
		// Point 0 always opens the first cluster, so inputData must not be empty.
		List<Integer> c1 = new ArrayList<>();
		c1.add(0);
		clustersContIndices.add(c1);//first assigned to the first cluster
		for (int i = 1; i < n; i++){
			boolean hasCluster = false;
			for (List<Integer> c : clustersContIndices){
				// The cluster's representative is recomputed from its current members each time,
				// so the result depends on the input order.
				double[] rep = Util.getAverage(modes, c, dimNum);
				// A point joins the first cluster in list order that is close enough, not the
				// nearest one.
				if (Util.getEuclideanDistance(rep, modes[i]) < threshold){

					c.add(i);
					hasCluster = true;
					break;
				}
			}
			if (!hasCluster){  //new cluster
				List<Integer> clu = new ArrayList<Integer>();
				clu.add(i);
				clustersContIndices.add(clu);
			}
		}
		List<Cluster> finalClusters = new ArrayList<>();
		int cID = 0;
		for (List<Integer> cIndices: clustersContIndices){
			// Cluster ids follow the order in which the clusters were created.
			Cluster newCluster = new Cluster(cID);
			for (int i : cIndices){
				newCluster.addDataItem(inputData.get(i));
			}
			newCluster.calculateRep();
			newCluster.calculateSD();
			finalClusters.add(newCluster);
			cID++;
		}
		return finalClusters;
	}

	/**
	 * Applies the mean-shift algorithm for clustering and returns the resulting clusters. Uses cross-validation for finding the best h and threshold values.
	 * 
	 * @param inputData
	 * @param dims
	 * @return
	 */
	public static List<Cluster> clusterMeanShiftCrossValidation(List<MultipleDepDataItem> inputData, List<DepDimension> dims){

		List<Double> hVList = new ArrayList<Double>();
		List<Double> tVList = new ArrayList<Double>();

		// Candidate bandwidths 2.0, 2.2, ..., about 5.0. Repeated addition of 0.2 adds rounding
		// error, so the last value may or may not pass the <= test.
		for (double hv = 2.0; hv <= 5.0; hv+=0.2){
			hVList.add(hv);
		}
		// Candidate thresholds from 0.0001 to 0.0005. For the same reason, the list may end with 4
		// or 5 values.
		for (double tv = 0.0001; tv <= 0.0005; tv+=0.0001){
			tVList.add(tv);
		}
		Double[] hValues = hVList.toArray(new Double[hVList.size()]);
		Double[] tValues = tVList.toArray(new Double[tVList.size()]);

		double[] sds = getSDs(inputData, dims);  //normalization of data

		int n = inputData.size();
		int dimNum = dims.size();

		double[][] values = new double[n][dimNum];  //normalized input data
		double[][] modes = new double[n][dimNum];  //modes obtained by applying mean-shift on input data for each h value

		int index = 0;
		for (MultipleDepDataItem mdi: inputData){
			double[] dimValues = mdi.getDepValuesAsArray();
			for (int i = 0; i < dimValues.length; i++){
				if (Util.isNAN(dimValues[i])){
					values[index][i] = -1000.0;
				}
				else{
					values[index][i] = dimValues[i] / sds[i];  //normalization
				}
			}
			index++;
		}
		//divide input data into subsets: the first subset will be used for applying mean-shift and the second for cross validation
		List<int[]> randRestList = Util.getRandomRestInts(n, (9*n)/10);
		int[] trainIndices = randRestList.get(0);
		int[] testIndices = randRestList.get(1);

		double[][] error = new double[hValues.length][tValues.length];

		for (int hIndex = 0; hIndex < hValues.length; hIndex++){

			double h = hValues[hIndex];  //use of h value for mean shift

			System.out.println("hValue = " + h);
			for (int i : trainIndices){
				double[] x = new double[dimNum];
				for (int j = 0; j < dimNum; j++)
					x[j] = values[i][j];

				writeDoubleArray("", x);

				double[] meanShift = new double[dimNum];
				for (int j = 0; j < meanShift.length; j++)  //initialization of meanShift values to max, so it will be replaced
					meanShift[j] = Double.MAX_VALUE;

				double fixedTerm = (-0.5)/(h*h);
				do{
					for (int j = 0; j < meanShift.length; j++){

						double nom = 0.;
						double denom = 0.;
						// The kernel sum here covers only the training points, so test points
						// never pull the modes.
						for (int k : trainIndices){

							double temp = Math.exp(fixedTerm * Util.getEuclideanDistance(x, values[k]));
							nom += values[k][j] * temp;
							denom += temp;
						}
						meanShift[j] = nom/denom - x[j];
						x[j] += meanShift[j];
					}
				}
				while(getNorm(meanShift) > 0.05);
				// Only training rows of modes are set; test rows keep their initial zeros and are
				// never read.
				modes[i] = x;	
				writeDoubleArray("\t", x);
				writeDoubleArray("---------------------------------------------------------", null); 
			}

			for (int tIndex = 0; tIndex < tValues.length; tIndex++){
				double threshold = tValues[tIndex]; 

				System.out.print("   tValue = " + Util.roundToOneHundredth(threshold*10000));
				//clustering
				List<List<Integer>> clustersContIndices = new ArrayList<List<Integer>>();
				List<Integer> c0 = new ArrayList<>();
				// Assumes at least one training index exists, so n must be at least 2 here.
				c0.add(trainIndices[0]);
				clustersContIndices.add(c0);//first index assigned to the first cluster

				for (int ind = 1; ind < trainIndices.length; ind++){
					int i = trainIndices[ind]; //consider only train indices

					boolean hasCluster = false;
					int cIndex = 0;
					double minDistance = Double.MAX_VALUE;
					int minCIndex = 0;
					for (List<Integer> c : clustersContIndices){
						double[] rep = Util.getAverage(modes, c, dimNum);
						double d = Util.getEuclideanDistance(rep, modes[i]);
						// Unlike clusterMeanShift, a point joins the nearest cluster within the
						// threshold, not the first one.
						if (d < threshold && d < minDistance){
							minCIndex = cIndex;
							minDistance = d;
							hasCluster = true;
						}
						cIndex++;
					}	
					if (hasCluster){
						clustersContIndices.get(minCIndex).add(i);
					}
					else{
						List<Integer> ci = new ArrayList<Integer>();
						ci.add(i);
						clustersContIndices.add(ci);
					}
				}

				// A single cluster gets the maximum error, so it can be chosen only if every (h,
				// t) pair also collapses to one cluster.
				if (clustersContIndices.size() == 1)  //a single cluster is never chosen
					error[hIndex][tIndex] = Double.MAX_VALUE;
				else{
					//construct mean-centers of clusters
					double[][] clusterCenters = new double[clustersContIndices.size()][dimNum];
					int cIndex = 0;
					for (List<Integer> c : clustersContIndices){
						// Cluster centres are means of the normalised input values, not of the
						// modes.
						clusterCenters[cIndex] = Util.getAverage(values, c, dimNum);
						cIndex++;
					}
					// find error for each test point
					for (int i : testIndices){

						double distance = Double.MAX_VALUE;
						for (double[] clusterCenter : clusterCenters){
							double d = Util.getEuclideanDistance(values[i], clusterCenter); //find prediction for each point, i.e. value closest to a mean

							if (d < distance)
								distance = d;
						}
						error[hIndex][tIndex] += distance;
					}
					//penalize the case of many clusters by adding a regularization term
					double regularizerTerm = Math.pow(clustersContIndices.size(), 1.35);
					System.out.print("\terror = " + error[hIndex][tIndex] + " + " + regularizerTerm);
					error[hIndex][tIndex] += regularizerTerm;
					System.out.print(" = " + error[hIndex][tIndex]);
				}
				System.out.println("\tcluster# = " + clustersContIndices.size());
			}
		}
		//find h,t with minimal error
		double minSum = Double.MAX_VALUE;
		double bestH = hValues[0];
		double bestT = tValues[0];
		for (int hIndex = 0; hIndex < hValues.length; hIndex++){
			for (int tIndex = 0; tIndex < tValues.length; tIndex++){
				// <= means that among equal errors, the last (h, t) pair in scan order wins.
				if (error[hIndex][tIndex] <= minSum){
					bestH = hValues[hIndex];
					bestT = tValues[tIndex];
					minSum = error[hIndex][tIndex];
				}
			}
		}	
		System.out.println("bestH = " + bestH + ", bestT = " + bestT + " -> sumDistance = " + minSum);
		//apply clustering using the bestH and bestT values
		return clusterMeanShift(inputData, dims, bestH, bestT);

	}

	/**
	 * Debug output hook; currently does nothing.
	 * @param test
	 * @param d
	 */
	private static void writeDoubleArray(String test, double[] d){
	}

	/**
	 * Utility method that calculates the standard deviations for the normalization procedure.
	 * @param inputData
	 * @param depDims
	 * @return array with standard deviations for all dimensions
	 */
	private static double[] getSDs(List<MultipleDepDataItem> inputData, List<DepDimension> depDims){
		int dimNum = depDims.size();
		int n = inputData.size();
		double[] sd = new double[dimNum];
		double[] mean = new double[dimNum];
		int[] nanNum = new int[dimNum];

		for (MultipleDepDataItem mdi: inputData){
			double[] mdiValues = mdi.getDepValuesAsArray();
			for (int i = 0; i < dimNum; i++){
				if (Util.isNAN(mdiValues[i]))
					nanNum[i]++;
				else
					mean[i] += mdiValues[i];
			}
		}
		for (int i = 0; i < dimNum; i++){
			// Mean over non-NaN entries only. A dimension that is NaN everywhere divides 0 by 0
			// and gives NaN.
			mean[i] /= (n-nanNum[i]);
		}
		for (MultipleDepDataItem mdi: inputData){
			double[] mdiValues = mdi.getDepValuesAsArray();
			for (int i = 0; i < dimNum; i++){
				if (!Util.isNAN(mdiValues[i]))
					sd[i] += (mdiValues[i] - mean[i]) * (mdiValues[i] - mean[i]);
			}
		}
		for (int i = 0; i < dimNum; i++){
			// Sample standard deviation (divides by count-1). One valid value gives 0/0, which is
			// NaN, and a constant dimension gives 0. Either case makes the later value/sd division
			// produce NaN or Infinity.
			sd[i] /= (n-nanNum[i]-1);
			sd[i] = Math.sqrt(sd[i]);
		}
		return sd;
	}

	/**
	 * Utility method that computes vector's norm.
	 * @param v
	 * @return norm
	 */
	private static double getNorm(double[] v){
		double norm = 0.;
		for (int i = 0; i < v.length; i++)
			norm += v[i]*v[i];
		return Math.sqrt(norm);
	}

	/**
	 * Calculates and returns the center of a cluster.
	 * 
	 * @param values
	 * @param dimNum
	 * @return center coordinates as an array of double values
	 */
	private static double[] getCentre(Set<double[]> values, int dimNum){
		// The centre is the component-wise mean; an empty set gives NaN in every component.
		double[] centre = new double[dimNum];
		for (int i = 0; i < dimNum; i++)
			centre[i] = 0.;

		for (double[] v : values)
			for (int i = 0; i < dimNum; i++)
				centre[i] += v[i];

		for (int i = 0; i < dimNum; i++)
			centre[i] /= values.size();

		return centre;
	}

}
