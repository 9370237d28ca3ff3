package ralvalor.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import ralvalor.application.RalvalorView;
import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.diagram.DiagramBoundryInfo;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.StatedProbDimTable;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * Shows one StatedProbPlot per variable, laid out in a near-square grid.
 */
public class StatedProbPlotMatrix extends Diagram{

	private int varNum;
	private int colNum;
	private int rowNum;
	
	private boolean createdPlots;
	
	// info about boundries of each separate sub diagram (in "subDiagrams" list )
	private List<DiagramBoundryInfo> subDiagsBoundryInfo;
	
	public StatedProbPlotMatrix(){
		super();
		setType(Constants.SPPLOM);
		createdPlots=false;
		subDiagrams=new ArrayList<Diagram>();
		subDiagsBoundryInfo = new ArrayList<DiagramBoundryInfo>();
	}
	
	public void addStatedProbPlots() {
		// Runs only once, so variables added afterwards get no plot.
		if(! createdPlots){
			for(Dimension dim : variables){
				StatedProbPlot spp = new StatedProbPlot();
				spp.addVariable(dim);
				spp.setName(dim.getName());
				// Must follow addVariable, because preCalculation reads the first variable.
				spp.preCalculation();
				ModelSetDiagrams.addDiagram(spp);
				subDiagrams.add(spp);
			}
			varNum=variables.size();
			// For 7 variables, colNum = 3 and rowNum = 3. Zero variables makes colNum 0, and the
			// modulo below then throws.
			colNum=(int)Math.ceil(Math.sqrt(varNum));
			rowNum=( varNum % colNum == 0) ? varNum/colNum : varNum/colNum + 1;
			createdPlots=true;
		}
	}

	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h){
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		
		// Refilled in subDiagrams order, so list indices match; clicks rely on the layout from the
		// last draw.
		subDiagsBoundryInfo.clear();
		
		//// separate sub-parts sizes of provided rectangle
		// size of a single sub diagram
		
		int wling=Util.toInt(1.0*w/(colNum+1));
		int hling=Util.toInt(1.0*h/(rowNum+1));
		
		// Cells are kept square using the smaller side.
		if(wling<=hling){
			hling=wling;
		}else{
			wling=hling;
		}
			
		// size of margins between sub diagrams
		int wMargin=Util.toInt(1.0*(w-colNum*wling)/(colNum+3));
		int hMargin=Util.toInt(1.0*(h-rowNum*hling)/(rowNum+3));
		
		int wBorder=3*wMargin;
		int hBorder=hMargin;
		
		//// draw sub diagrams in a grid
		for(int i=0;i<subDiagrams.size();i++){
			Diagram spp = subDiagrams.get(i);
			
			int ownRow=i/colNum;
			int ownCol=i%colNum;
			int ownX=x+wBorder+ownCol*(wling+wMargin);
			int ownY=y+hBorder+ownRow*(hling+hMargin);
			int ownW=wling;
			int ownH=hling;
			
			spp.draw(g, Color.WHITE, false, ownX, ownY, ownW, ownH);
			subDiagsBoundryInfo.add(new DiagramBoundryInfo(ownX, ownY, ownW, ownH, false));
			
			// draw rectangle which delimits stated prob plot
	        g.setColor(Color.BLACK);
	        g.setFont(Constants.FONT_PLAIN);
	        g.drawRect(ownX, ownY, ownW, ownH);
	        
	        // draw label (name) of a variable close to stated prob plot
	        Util.drawStringInBox(g, spp.getName(), Font.BOLD, 16, 
					ownX, 
					ownY-Util.toInt(0.8*hMargin), 
					wling+Util.toInt(0.9*wMargin), 
					Util.toInt(0.75*hMargin));
		}
	}
	
	// Find which stated prob plot is selected  
	// using coordinates on modeling canvas (x and y start from (0;0) point on canvas)
	// coordinates show the point that user clicked with mouse
	//
	// if can't find any suitable stated prob plot then return -1
	private int getSPPNumber(int mouseX, int mouseY){
		// Edges are inclusive, and the first matching plot wins.
		int index=0;
		for(DiagramBoundryInfo dbi : subDiagsBoundryInfo){
			int xMain=dbi.getxMain();
			int yMain=dbi.getyMain();
			int wMain=dbi.getwMain();
			int hMain=dbi.gethMain();
			
			if ( (xMain <= mouseX) && (mouseX <= xMain + wMain) && 
					(yMain <= mouseY) && (mouseY <= yMain + hMain)) {
				return index;
			}
			index++;
		}
			
			return -1;
	}

	/***** 
	 * Changing "stated prob plots matrix" diagram
	 *****/
	
	// do some additional diagram-specific action when mouse is clicked on a diagram 
	public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY){
		
		// if mouse is not on any of subDiagrams (this stated prob plot-s)
		int sppNumber=getSPPNumber(mouseX, mouseY);
		if(sppNumber<0) return;
		
		// Every sub-diagram is a StatedProbPlot, as added in addStatedProbPlots.
		StatedProbPlot spp = (StatedProbPlot)subDiagrams.get(sppNumber);
		
		DiagramBoundryInfo dbi = subDiagsBoundryInfo.get(sppNumber);
		int xMain=dbi.getxMain();
		int yMain=dbi.getyMain();
		int wMain=dbi.getwMain();
		int hMain=dbi.gethMain();
		
		DepDimension depDim = spp.getDepDim();
		
		double sppDepDimMin = DataItem.getMinSimValue(depDim);
		double sppDepDimMax = DataItem.getMaxSimValue(depDim);
		
		// Inverse of the plot's drawing: x is mapped to a bound and the flipped y to a prob. With
		// wMain 200, a range of 0 to 100 and a click 50 px in, the bound is 25.
		double bound = (mouseX-xMain)/(double)wMain * (sppDepDimMax-sppDepDimMin) + sppDepDimMin;
		double prob =  ((yMain + hMain) - mouseY)/(double)hMain;
		
		StatedProbDimTable.setBound(depDim, bound);
        StatedProbDimTable.setProb(depDim, prob);
        
        // The view is updated and every diagram redrawn to show the new values.
        RalvalorView.getInstance().setBoundProbValues(depDim);
        RalvalorView.getInstance().drawDiags();			
	}
}
