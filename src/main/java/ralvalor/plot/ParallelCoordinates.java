package ralvalor.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import ralvalor.application.RalvalorView;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class ParallelCoordinates extends Diagram{
	private static int PRESSING_BAR_MARGIN=5;
	private static int MOVING_BAR_MARGIN=2;
	
	private Map<Dimension,Integer> dimensionXLocation;
	private Dimension movingDimension;
	private int movingX;
	
	//Constructor
	public ParallelCoordinates() {
		setType(Constants.PARALLEL_COORDINATES);
		
		dimensionXLocation=new HashMap<Dimension, Integer>();
		
		movingDimension=null;
	}


	//Draw function. it simply draws parallel co-ordinates diagram on data set. It uses all the avereage values
	//for drawing, not current values. axis can be swapped using mouse click and drag and drop.
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		//fills background
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		
		//get border values
		int[] borderNums=getBorderValues(true,x,y,w,h);
		int xMain=borderNums[0];
		int yMain=borderNums[1];
		int wMain=borderNums[2];
		int hMain=borderNums[3];
		int margin=borderNums[4];
		
		//computing gap and bar location
		int gap=Util.toInt((wMain/(variables.size()-1)));
		computeBarLocations(xMain, yMain, gap);
		
		//check if there is any dimesion which has an non-default shader. if there is, find that dimension
		//and turn cross lines to colours of that shader
		DepDimension colourfulDim=null;
		for (Dimension d:variables){
			// Only the first dimension with a non-default shader colours the lines; any later
			// shaded dimensions are ignored.
			if (!((DepDimension)d).hasDefaultDShader()){
				colourfulDim=(DepDimension)d;
				break;
			}
		}
		
		//drawing cross lines one by one
		for(DataItem di:DataTable.getDItems()){
			int index=0;
			boolean toBeDrawn=true;
			
			int[] xCoords=new int[variables.size()];
			int[] yCoords=new int[variables.size()];
			
			if (di.isFiltered()) toBeDrawn=false;
			
			g.setColor(Color.GRAY);
			//get coordinates of that point.
			for(Dimension d:variables){ //for each point compute its x and y values
				xCoords[index]=dimensionXLocation.get(d);
				// Values are normalised with the average min and max, so the axis span must be
				// nonzero; the average minimum maps to the bottom and the average maximum to the
				// top.
				double proportion=(di.getAverageValue((DepDimension)d)-d.getAvgMin())/(d.getAvgMax()-d.getAvgMin());
				yCoords[index]=yMain+hMain-Util.toInt(proportion*hMain);
				index++;
			}
			
			// With the filter on, filtered items are skipped entirely; with it off they are still
			// drawn, in light gray.
			if (RalvalorView.getFilter()){
				//draw the cross line only if toBeDrawn is true.
				if (toBeDrawn){
					if (colourfulDim!=null){
						int binNum=colourfulDim.getDShader().getBinNum();
						Color[] shades=DimensionShader.binnedColors(binNum,colourfulDim.getDShader().getShadingColor(),true);
						// The part number indexes the binned colour array, so it must lie between
						// 0 and binNum-1.
						int pNum=colourfulDim.getPartNumber(binNum, di.getAverageValue(colourfulDim));
						g.setColor(shades[pNum]); //get the colour for that point according to its location on the colourful dimension
					}
					else //otherwise turn the line to gray
						g.setColor(Color.GRAY);
					g.drawPolyline(xCoords,yCoords,variables.size());
				}
			}
			else{
				if (toBeDrawn){
					if (colourfulDim!=null){
						int binNum=colourfulDim.getDShader().getBinNum();
						Color[] shades=DimensionShader.binnedColors(binNum,colourfulDim.getDShader().getShadingColor(),true);
						int pNum=colourfulDim.getPartNumber(binNum, di.getAverageValue(colourfulDim));
						g.setColor(shades[pNum]); //get the colour for that point according to its location on the colourful dimension
					}
					else //otherwise turn the line to gray
						g.setColor(Color.GRAY);
				}
				else
					g.setColor(Color.LIGHT_GRAY);
				g.drawPolyline(xCoords,yCoords,variables.size());
			}
		}
			
		//draw bars
		g.setColor(Color.BLACK);
		int i=0;
		for(Dimension d:variables){
			int xBarPosition=dimensionXLocation.get(d);
			g.setColor(Color.BLACK);
			g.drawLine(xBarPosition, yMain, xBarPosition, yMain+hMain);
			// The bar is drawn two pixels wide to make it easier to see and hit.
			g.drawLine(xBarPosition+1, yMain, xBarPosition+1, yMain+hMain);
			
			//write axis name
			g.setFont(Constants.FONT_BOLD);
			
			Font stringFont=Util.drawStringInBoxCentreCoord(g, d.getName(), Font.BOLD,16,xBarPosition, (yMain-margin),
													   Util.toInt((0.8)*(gap)),margin);
			// When the full name does not fit within 80% of the gap, the nickname is drawn at its
			// normal size.
			if (stringFont==null)
				Util.drawStringHorCentre(g, Constants.FONT_BOLD, d.getNickName() + "", xBarPosition, yMain-margin);

			//write axis min and max
			Util.drawStringHorCentre(g, Constants.FONT_BOLD, Util.toInt(d.getAvgMin())+"", xBarPosition, yMain+hMain+10);
			Util.drawStringHorCentre(g, Constants.FONT_BOLD, Util.toInt(d.getAvgMax())+"", xBarPosition, yMain-10);

			i++;
		}	
	}

	
	//Pressing Action
	@Override
	public void pressingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		int[] borderNums=getBorderValues(true,x,y,w,h);
		int yMain=borderNums[1];
		int hMain=borderNums[3];
		
		if((mouseY>=yMain)&&(mouseY<=yMain+hMain)){
			// A press within 5 pixels of a bar, inside the vertical plot range, picks that
			// dimension for dragging; presses above or below the plot range leave the previous
			// choice as it was.
			for(Dimension d:variables)
				if ((mouseX>=dimensionXLocation.get(d)-PRESSING_BAR_MARGIN)&&(mouseX<=dimensionXLocation.get(d)+PRESSING_BAR_MARGIN)){
					//its a pressing on the dimension d
					movingDimension=d;
					return ;
				}
			movingDimension=null;
		}
	}
	
	//Draging Action
	@Override
	public void draggingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		Dimension swappingDim=null;
		int[] borderNums;
		int xMain;
		int yMain;
		int wMain;
		int gap;
		
		if (movingDimension!=null){
			movingX=mouseX;
			//try to see if there is another dimension which should be swapped with this one.
			for(Dimension d:variables){
				if (d==movingDimension) continue;
				// The swap tolerance is narrower than the press tolerance, so the dragged bar has
				// to come close to a neighbour before the two swap.
				if ((mouseX>=dimensionXLocation.get(d)-MOVING_BAR_MARGIN)&&(mouseX<=dimensionXLocation.get(d)+MOVING_BAR_MARGIN)){
					swappingDim=d;
					break;
				}
			}
			
			if (swappingDim!=null){
				//swap the dimesions
				Util.swapDims(variables,movingDimension, swappingDim);
			
				//recompute plot metrics
				borderNums=getBorderValues(true,x,y,w,h);
				xMain=borderNums[0];
				yMain=borderNums[1];
				wMain=borderNums[2];
				
				gap=Util.toInt((wMain/(variables.size()-1)));
				// Bar positions are rebuilt after the swap, and the dragged bar is then pinned to
				// the mouse x by computeBarLocations.
				computeBarLocations(xMain, yMain, gap);
			}
		}
	}
	

	//Releasing Action
	@Override
	public void releasingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		int[] borderNums=getBorderValues(true,x,y,w,h);
		int xMain=borderNums[0];
		int yMain=borderNums[1];
		int wMain=borderNums[2];
		
		int gap=Util.toInt((wMain/(variables.size()-1)));
		movingDimension=null;
		computeBarLocations(xMain, yMain, gap);
	}
	
	
	//Compute Bar Location
	private void computeBarLocations(int x,int y,int gap){
		dimensionXLocation.clear();
		int index=0;
		for(Dimension d:variables){ 
			dimensionXLocation.put(d, x+index*gap);
			index++;
		}
		//compute the moving dimension's x location
		if (movingDimension!=null)
			dimensionXLocation.put(movingDimension, movingX);
	}
}
