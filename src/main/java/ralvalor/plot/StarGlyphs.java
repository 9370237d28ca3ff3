/*
 * Draws a field of small star glyphs over two independent dimensions, one glyph per interpolated
 * grid sample with a stick for each dependent dimension; when clusters are shown, each cell is
 * filled with its cluster's colour instead. doComputations must run before draw: it sorts the
 * variables into the dependent list and the x and y independent dimensions, then interpolates
 * averages between samples. doClustering replaces the clusters using k-means or mean shift over
 * those interpolated items and prints the total error and runtime, after closing the legend of the
 * old clusters.
 */
package ralvalor.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import ralvalor.application.SGClusterLegend;
import ralvalor.application.RalvalorView;
import ralvalor.data.Cluster;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.data.dimension.MultipleDepDataItem;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class StarGlyphs extends Diagram{
	
	private IndepDimension xIndepDim, yIndepDim;
	private List<DepDimension> depDims;
	private List<MultipleDepDataItem> interpolatedAvgs;
	private List<Cluster> clusters;
	private List<Cluster> selectedClusters;
	private int clusterNum;
	/**
	 * Interpolation factor: precision 5 puts four interpolated samples between each pair of
	 * measured ones.
	 */
	private int precision;
	private SGClusterLegend mySGClusterLegend;

	public StarGlyphs(){
		super();
		setType(Constants.STAR_GLYPHS);
		interpolatedAvgs = new ArrayList<MultipleDepDataItem>();
		selectedClusters = new ArrayList<Cluster>();
		depDims = new ArrayList<DepDimension>();
		clusterNum=0;
		precision=5;
	}
	
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x,
			int y, int w, int h) {
		super.draw(g, bgColor, drawBorders,x,y,w,h);
		
		/* get data dimensions and tie to the coordinate system */
		int[] borderNums = getBorderValues(true, x, y, w, h);
		
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		int margin = 10;
		
		// With 4 samples on x this gives (4-1)*5+1 = 16 glyph columns.
		int xSampleNum = (xIndepDim.getSampleNum()-1)*precision + 1;
		int ySampleNum = (yIndepDim.getSampleNum()-1)*precision + 1;
		
		// Integer division comes first: wMain 500 over 16 samples gives 31, then floor(0.5*32) =
		// 16; taking the smaller of the x and y radii keeps glyphs round.
		int xR = (int)Math.floor(0.5*(1+(wMain/xSampleNum)));
		int yR = (int)Math.floor(0.5*(1+(hMain/ySampleNum)));
		int r = (xR<=yR)?xR:yR;
		double angle = 2*Math.PI/depDims.size();
		
		// The plot spans 2r for each sample plus r, so 16*32+16 = 528 pixels; it is centred
		// horizontally and placed a tenth of the spare height below the top.
		int newW = xSampleNum*2*r + r;
		int newH = ySampleNum*2*r + r;
		
		int newX =x + Util.toInt(0.5*(w-newW));
		int newY =y+Util.toInt(0.1*(h-newH));
		
		for(MultipleDepDataItem mdi:interpolatedAvgs){
			int colNum = mdi.getXRank();
			int rowNum = mdi.getYRank();
			
			int xCentre = newX+r+colNum*(2*r);
			// Row 0 sits at the bottom, since screen y grows downward.
			int yCentre = newY+newH-(r+rowNum*(2*r));
			
			double[] values = mdi.getDepValuesAsArray();
			
			for(int i=0;i<values.length;i++){
				DepDimension dim = depDims.get(i);
				
				double proportion = (values[i]-dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
				int xEndLine = xCentre+Util.toInt(proportion*r*Math.cos(i*angle));
				int yEndLine = yCentre+Util.toInt(proportion*r*Math.sin(i*angle));
				
				// When clusters are shown and computed, the cell is filled in its cluster's colour
				// instead of drawing sticks, and a 3-pixel black dot marks cells of selected
				// clusters.
				if(RalvalorView.getShowClusters() && clusters!=null){
					Cluster mdiCluster = clusterContainingMDI(mdi);
					g.setColor(mdiCluster.getColor());
					g.fillRect(xCentre-r,yCentre-r,2*r,2*r);
					if(selectedClusters.contains(mdiCluster)){
						g.setColor(Color.BLACK);
						g.fillOval(xCentre-1,yCentre-1,3,3);
					}
				}else{
					g.setColor(Color.BLACK);
					g.drawLine(xCentre, yCentre, xEndLine, yEndLine);
				}
			}
		}
		
		g.setColor(Color.BLACK);		
		drawMainBorders(g,newX,newY,newW,newH,margin);
		Util.drawStringHorCentre(g, new Font("Tahoma", Font.BOLD, 20), xIndepDim.getName(), newX+Util.toInt(0.5*newW), newY+newH+20);
		Util.drawStringVerCentre(g, new Font("Tahoma", Font.BOLD, 20), yIndepDim.getName(), newX-35, newY+Util.toInt(0.5*newH));
		
		/* a legend */		
		int tooltipWidth= Util.toInt(0.2*wMain);
		
		// The legend is a larger star 100 pixels below the plot with the same angles: sticks reach
		// 0.3 and nicknames sit at 0.5 of a fifth of wMain.
		int xCentre = newX + Util.toInt(0.5*newW);
		int yCentre = newY + newH + 100;
		
		g.setFont(Constants.FONT_PLAIN);	
		for(int m=0;m<depDims.size();m++){
			int xEndPoint = xCentre + Util.toInt(0.3*tooltipWidth*Math.cos(m*angle));
			int yEndPoint = yCentre + Util.toInt(0.3*tooltipWidth*Math.sin(m*angle));
			
			int xNickName = xCentre + Util.toInt(0.5*tooltipWidth*Math.cos(m*angle));
			int yNickName = yCentre + Util.toInt(0.5*tooltipWidth*Math.sin(m*angle));
			
			g.setColor(Color.BLACK);
			g.drawLine(xCentre, yCentre, xEndPoint, yEndPoint);
			Util.drawStringCentre(g,depDims.get(m).getNickName(),0,xNickName,yNickName);
		}
	}
	
	@Override
	public void doComputations(){
		setDims();
		computeInterpolatedData();
	}
	public void setDims(){
		int index = 0;
		// The first independent variable becomes x and every later one overwrites y, so with two
		// of them y is the second.
		for(Dimension d:variables){
			if(d.isDependent()){
				depDims.add((DepDimension)d);
				continue;
			}
			if(index==0){
				xIndepDim = (IndepDimension)d;
				index++;
				continue;
			}
			yIndepDim = (IndepDimension)d;
		}
	}
	public void computeInterpolatedData(){
		interpolatedAvgs = Computations.computeInterpolatedDataAsMDI(xIndepDim, yIndepDim, depDims,precision,Dimension.AVERAGE);
	}
	public void doClustering(int clusterMethod){
		long startTime = System.currentTimeMillis();
		if(clusters!=null){
			clusters.clear();
		}
		closeMySGClusterLegend();
		if(clusterMethod==Cluster.K_MEAN){
			System.out.println("kmeans");
			clusters=Computations.clusterKMeans(interpolatedAvgs,depDims,11);
		}else if(clusterMethod==Cluster.MEAN_SHIFT){
			System.out.println("mean shift");
			clusters=Computations.clusterMeanShiftCrossValidation(interpolatedAvgs, depDims);
		}
		double totalError=0;
		for(Cluster c:clusters){
			totalError+=c.calculateClusteringError();
		}
		System.out.println("--------------------------------");
		System.out.println("clustering error = "+totalError);
		// The elapsed time in whole minutes and the seconds past them, free of any time zone.
		long time = System.currentTimeMillis()-startTime;
		// For example, 125000 ms prints 2 : 5.
		System.out.println("runtime = " + time/60000+" : "+time/1000%60);
	}
	/**
	 * Returns the first cluster holding the item, or null when none does.
	 */
	public Cluster clusterContainingMDI(MultipleDepDataItem mdi){
		for(Cluster c:clusters){
			if(c.containsMDI(mdi)){
				return c;
			}
		}
		return null;
	}
	public List<DepDimension> getDepDims() {
		return depDims;
	}
	
	public List<Cluster> getClusters() {
		return clusters;
	}
	public void setSelectedClusters(List<Cluster> selectedClusters) {
		this.selectedClusters = selectedClusters;
	}
	public void setSGClusterLegend(SGClusterLegend sgc){
		mySGClusterLegend = sgc;
	}
	/**
	 * Drops the reference after closing so the same legend is closed only once.
	 */
	private void closeMySGClusterLegend(){
		if(mySGClusterLegend != null){
			mySGClusterLegend.close();
			mySGClusterLegend = null;
		}
	}
}
