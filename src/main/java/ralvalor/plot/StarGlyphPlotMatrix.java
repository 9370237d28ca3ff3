/*
 * Lays out one StarGlyphPlot for each selected clicked point in a near-square grid of square
 * cells, then routes mouse events to the cell under the pointer. Each draw rebuilds the cell list
 * and the cell bounds, so the handlers act on the layout of the last draw. The static fields hold
 * the stick angles, the dragged dimension and its angle, and the hovered dimension, and every cell
 * shares them; the constructor resets them, and the angle map exists only once a matrix has been
 * built. A press fixes the cell that later drags go to, and release ends the drag.
 */
package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralvalor.application.ClickedPointsForm;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.diagram.DiagramBoundryInfo;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class StarGlyphPlotMatrix extends Diagram{

	private List<Diagram> subDiags;
	private List<DiagramBoundryInfo> subDiagsBoundryInfo;
	/**
	 * Index of the cell that last received a move or press, or -1; drags go to this cell even
	 * after the pointer leaves it.
	 */
	private int interactionIndex;
	
	private static Map<DepDimension, Double> dimensionAngles;
	private static DepDimension movingDimension;
	private static double movingAngle;
	private static DepDimension showNameDimension;
	
	private Font labelFont;
	
	public StarGlyphPlotMatrix(){
		super();
		setType(Constants.SGPLOM);
		subDiags = new ArrayList<Diagram>();
		subDiagsBoundryInfo = new ArrayList<DiagramBoundryInfo>();
		interactionIndex = -1;
		dimensionAngles = new HashMap<DepDimension, Double>();
		movingDimension = null;
	}
	
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x,
			int y, int w, int h) {
		
		// Needs at least three dependent dimensions; with fewer, nothing is drawn, not even the
		// background.
		if(ClickedPoint.getDimList().size()<3){
			return;
		}
		
		subDiags.clear();
		subDiagsBoundryInfo.clear();

		super.draw(g, bgColor, drawBorders,x,y,w,h);
		g.setFont(Constants.FONT_PLAIN);
		
		int selectedPointNum = ClickedPointInfo.getSelectedPoints().size();
		// With no selected points there is no cell to lay out, only the background.
		if(selectedPointNum==0){
			return;
		}
		// Columns are ceil(sqrt(n)) and rows are ceil(n/columns): 5 points give 3 columns and 2
		// rows, 10 give 4 and 3.
		int colNum = (int)Math.ceil(Math.sqrt(selectedPointNum));
		int rowNum = (selectedPointNum%colNum==0)?
				(selectedPointNum/colNum):
					(selectedPointNum/colNum)+1;
		
		int gap = Util.toInt(0.03* w);
		
		/* sub-plots are square: the smaller of cell width and height is used,
		 * the remaining space is spread as gaps between the cells */
		int wling = Util.toInt(1.0*(w-(colNum+1)*gap)/colNum);
		int hling = Util.toInt(1.0*(h-(rowNum+1)*gap)/rowNum);
		if(wling<=hling){
			hling=wling;
		}else{
			wling=hling;
		}
		// With w 800, h 600 and 5 points, gap is 24, cells come to about 235 by 264 and are both
		// set to 235, leaving about 24 pixels between columns and 43 between rows.
		int wGap = Util.toInt(1.0*(w-(colNum*wling)) / (colNum+1));
		int hGap = Util.toInt(1.0*(h-(rowNum*hling)) / (rowNum+1));
		
		String lastName = DataSetInfo.getDepDimension(DataTable.getDepDimNum()-1).getNickName();
		// One bold font is fitted to the last dependent dimension's nickname within the smaller
		// gap and handed to every cell.
		labelFont =  Util.getAppropriateBoldFont(g, lastName, 0, 0, Util.toInt((wGap<=hGap)?wGap:hGap), 0);
		List<ClickedPoint> pointsToBePlotted = ClickedPointInfo.getSelectedPoints();
		
		// When a sort dimension is chosen, cells follow the points' order by that dimension's
		// average.
		if(ClickedPointsForm.getSortByDimension()!=null){
			pointsToBePlotted = ClickedPointInfo.getSortedSelectedPoints(ClickedPointsForm.getSortByDimension(), Dimension.AVERAGE);
		}
		for(int i=0;i<pointsToBePlotted.size();i++){
			// Cells fill row by row: with 3 columns, point 4 goes to row 1, column 1.
			int ownRow = i/colNum;
			int ownCol = i%colNum;
			int ownX =x+wGap+(ownCol*(wling+wGap));
			int ownY =y+hGap+(ownRow*(hling+hGap));
			
			StarGlyphPlot sgPlot = new StarGlyphPlot();
			sgPlot.setAverages(pointsToBePlotted.get(i).getAverages());
			sgPlot.setIndex(pointsToBePlotted.get(i).getIndex());
			sgPlot.setDrawColor(pointsToBePlotted.get(i).getDrawColor());
			sgPlot.setUnacceptable(pointsToBePlotted.get(i).getFilterStatus());
			sgPlot.setNumberFont(labelFont);
			sgPlot.draw(g, Color.WHITE,false, ownX, ownY, wling, hling);
			
			subDiags.add(sgPlot);
			// These are the bounds the cell was drawn with, so each handler passes them back and
			// the cell finds the same centre as in draw.
			subDiagsBoundryInfo.add(new DiagramBoundryInfo(ownX, ownY, wling, hling, false));
		}
		
		Stroke thindashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1,new float[]{8,3,2,3}, 0);
		g.setStroke(thindashed);
		g.setColor(Color.BLACK);
		// Dashed separators run through the middle of each gap between columns and between rows,
		// across the full height or width.
		for(int i=1;i<colNum;i++){
			g.drawLine(x+Util.toInt(0.5*wGap)+i*(wling+wGap), y, x+Util.toInt(0.5*wGap)+i*(wling+wGap), y+h);
		}
		for(int i=1;i<rowNum;i++){
			g.drawLine(x, y+Util.toInt(0.5*hGap)+i*(hling+hGap), x+w, y+Util.toInt(0.5*hGap)+i*(hling+hGap));
		}
	}

	@Override
	public void movingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		// The first cell whose bounds, edges included, hold the pointer gets the event.
		for(int i=0;i<subDiagsBoundryInfo.size();i++){
			DiagramBoundryInfo dbi = subDiagsBoundryInfo.get(i);
			int xMain = dbi.getxMain();
			int yMain = dbi.getyMain();
			int wMain = dbi.getwMain();
			int hMain = dbi.gethMain();
			
			if(!(xMain<=mouseX && mouseX<=(xMain+wMain)) || !(yMain<=mouseY && mouseY<=(yMain+hMain))){
				continue;
			}
			interactionIndex = i;
			Diagram subDiag = subDiags.get(i);
			subDiag.movingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
			return;
		}
		interactionIndex = -1;
	}
	@Override
	public void pressingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		for(int i=0;i<subDiagsBoundryInfo.size();i++){
			DiagramBoundryInfo dbi = subDiagsBoundryInfo.get(i);
			int xMain = dbi.getxMain();
			int yMain = dbi.getyMain();
			int wMain = dbi.getwMain();
			int hMain = dbi.gethMain();
			
			if(!(xMain<=mouseX && mouseX<=(xMain+wMain)) || !(yMain<=mouseY && mouseY<=(yMain+hMain))){
				continue;
			}
			interactionIndex = i;
			Diagram subDiag = subDiags.get(i);
			subDiag.pressingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
			return;
		}
		interactionIndex = -1;

	}
	@Override
	public void draggingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		// Neither the last press nor the last move hit a cell, so the drag is ignored.
		if(interactionIndex<0){
			return;
		}
		DiagramBoundryInfo dbi=subDiagsBoundryInfo.get(interactionIndex);
		int xMain = dbi.getxMain();
		int yMain = dbi.getyMain();
		int wMain = dbi.getwMain();
		int hMain = dbi.gethMain();
				
		Diagram subDiag = subDiags.get(interactionIndex);
		subDiag.draggingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);

	}
	@Override
	public void releasingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		// Clearing the moving dimension before recomputing snaps the dragged stick to the even
		// slot of its list position.
		movingDimension = null;
		computeStickAngles();
		interactionIndex = -1;

	}
	
	/**
	 * With 4 dimensions the angles are 0, PI/2, PI and 3PI/2 in list order. The static map must
	 * already exist, and only the constructor creates it.
	 */
	public static void computeStickAngles(){
		// sticks are spread evenly over the full circle; a dragged stick keeps the mouse angle
		dimensionAngles.clear();
		int index = 0;
		double angle = 2*Math.PI/ClickedPoint.getDimList().size();
		for(DepDimension d:ClickedPoint.getDimList()){
			dimensionAngles.put(d,(index*angle));
			index++;
		}
		if(movingDimension!=null){
			dimensionAngles.put(movingDimension, movingAngle);
		}
	}
	
	/**
	 * Returns the live map, so later computeStickAngles calls show through it.
	 */
	public static Map<DepDimension, Double> getDimensionAngles() {
		return dimensionAngles;
	}

	public static double getAngle(DepDimension d){
		// Unboxing makes this throw NullPointerException for a dimension with no angle.
		return dimensionAngles.get(d);
	}
	
	public static double getMovingAngle() {
		return movingAngle;
	}

	public static void setMovingAngle(double movingAngle) {
		StarGlyphPlotMatrix.movingAngle = movingAngle;
	}

	public static DepDimension getMovingDimension() {
		return movingDimension;
	}

	public static void setMovingDimension(DepDimension movingDimension) {
		StarGlyphPlotMatrix.movingDimension = movingDimension;
	}

	public static DepDimension getShowNameDimension() {
		return showNameDimension;
	}

	public static void setShowNameDimension(DepDimension showNameDimension) {
		StarGlyphPlotMatrix.showNameDimension = showNameDimension;
	}

}
