/*
 * Lays out one SpiderWebPlot per selected ClickedPoint in a near-square grid of equal square cells
 * and forwards mouse events to the cell under the cursor. Each draw rebuilds the sub-plot list and
 * a parallel list of cell bounds, so the mouse handlers work against the layout from the last
 * draw. A press records which cell is active so that later drags go to that same cell. A release
 * clears that cell and the moving dimension, then rebuilds the static angle map. The static fields
 * hold dimension angles and hover or move state that is shared by every instance and exposed
 * through static accessors.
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

public class SpiderWebPlotMatrix extends Diagram
{
	/**
	 * Parallel to subDiagsBoundryInfo: entry i of each list describes the same cell, and both are
	 * filled together in draw.
	 */
	private List<Diagram> subDiags;
	private List<DiagramBoundryInfo> subDiagsBoundryInfo;
	/**
	 * Index of the cell that took the last press or move, or -1 when there is none; draggingAction
	 * does nothing while it is negative.
	 */
	private int interactionIndex;
	
	/**
	 * Maps each dimension to its sector as {startAngle, endAngle} in radians, filled by
	 * computeAngles.
	 */
	private static Map<DepDimension, double[]> dimensionAngles;
	private static DepDimension movingDimension;
	private static int hoveringMouseX;
	private static int hoveringMouseY;
	private static DepDimension hoveringDimension; //for highlighting dimension
	private static DepDimension showNameDimension; //for showing label on link
	
	private Font labelFont;
	
	public SpiderWebPlotMatrix() 
	{
		this.setType(Constants.SWPLOM);
		subDiags = new ArrayList<Diagram>();
		subDiagsBoundryInfo = new ArrayList<DiagramBoundryInfo>();
		interactionIndex = -1;
		// The map is static, so each new instance replaces the one seen by all instances, and it
		// stays empty until computeAngles runs.
		dimensionAngles = new HashMap<DepDimension, double[]>();		
	}
	
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w,
			int h) 
	{
		// With fewer than three dimensions nothing is painted, not even the background, and the
		// cell lists keep the previous layout.
		if (ClickedPoint.getDimList().size() < 3)
			return;
		
		// Both lists are cleared together so their indices keep matching the new cells.
		subDiagsBoundryInfo.clear();
		subDiags.clear();
		
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		g.setFont(Constants.FONT_PLAIN);
		
		int selectedPointNum = ClickedPointInfo.getSelectedPoints().size();
		// An empty selection has no cell to lay out, only the background.
		if (selectedPointNum == 0)
			return;
		// Near-square grid: 5 points give 3 columns and 2 rows, 9 give 3 by 3.
		int colNum = (int)Math.ceil(Math.sqrt(selectedPointNum));
		int rowNum = selectedPointNum % colNum == 0? selectedPointNum / colNum : selectedPointNum / colNum + 1;
		
		int gap = Util.toInt(0.03 * w);
		// For example, w=600 and colNum=3 give gap=18 and wling=(600-72)/3=176.
		int wling = Util.toInt(((double)(w - (colNum + 1) * gap)) / colNum);
		int hling = Util.toInt(((double)(h - (rowNum + 1) * gap)) / rowNum);
		
		// Cells are made square by using the smaller side.
		if (wling <= hling)
			hling = wling;
		else
			wling = hling;
		
		// The gaps are recomputed to spread the leftover space evenly. For example, w=600, h=400,
		// 3 columns and 2 rows give hling=173, so wling=173, wGap=(600-519)/4, about 20, and
		// hGap=(400-346)/3=18.
		int wGap = Util.toInt(((double)(w - colNum * wling)) / (colNum + 1));
		int hGap = Util.toInt(((double)(h - rowNum * hling)) / (rowNum + 1));
		
		//get appropriate font
		String lastName = DataSetInfo.getDepDimension(DataTable.getDepDimNum() - 1).getNickName();
		// The label font is sized from the nickname of the last dependent dimension and the
		// smaller of the two gaps.
		labelFont = Util.getAppropriateBoldFont(g, 
				lastName,0,0, Util.toInt(wGap <= hGap ? wGap : hGap), 0);
		
		//plot selected points
		List<ClickedPoint> pointsToBePlotted = ClickedPointInfo.getSelectedPoints();
		
		//if sort by some dimension
		if (ClickedPointsForm.getSortByDimension() != null)
			pointsToBePlotted = 
			ClickedPointInfo.getSortedSelectedPoints(ClickedPointsForm.getSortByDimension(), Dimension.AVERAGE);
		
		// Cells fill row by row: with colNum=3, point 4 goes to row 1, column 1.
		for (int i = 0; i < pointsToBePlotted.size(); i++)
		{
			int row = i / colNum;
			int col = i % colNum;
			
			int ownX = x + wGap + col * (wling + wGap);
			int ownY = y + hGap + row * (hling + hGap);
			
			// A new sub-plot is built on every draw, so any state held by the previous ones is
			// dropped.
			SpiderWebPlot swPlot = new SpiderWebPlot();
			swPlot.setOwnCP(pointsToBePlotted.get(i));
			swPlot.setNumberFont(labelFont);
			swPlot.draw(g, Color.WHITE, false, ownX, ownY, wling, hling);
			
			subDiags.add(swPlot);
			subDiagsBoundryInfo.add(new DiagramBoundryInfo(ownX, ownY, wling, hling, false));
		}
		
		//draw separation lines
		Stroke thindashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,         
				BasicStroke.JOIN_BEVEL, 1.0f, new float[] { 8.0f, 3.0f, 2.0f, 3.0f },  
				0.0f);  
		
		// Each separator lies halfway through the gap before a cell. The dashed stroke stays set
		// on g after draw returns.
		g.setStroke(thindashed);
		for (int i = 1; i < colNum; i++)
			g.drawLine(x + Util.toInt(0.5 * wGap) + i * (wling + wGap), y,
					x + Util.toInt(0.5 * wGap) + i * (wling + wGap), y + h);
		
		for (int i = 1; i < rowNum; i++)
			g.drawLine(x, y + Util.toInt(0.5 * hGap) + i * (hling + hGap),
					x + w, y + Util.toInt(0.5 * hGap) + i * (hling + hGap));
	}
	
	public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		// The first cell whose bounds contain the mouse gets the event, in its own coordinates.
		// Edges count as inside. Outside every cell, interactionIndex is left unchanged.
		for (int i = 0; i < subDiagsBoundryInfo.size(); i++)
		{
			DiagramBoundryInfo dbi = subDiagsBoundryInfo.get(i);
			int xMain = dbi.getxMain();
			int yMain = dbi.getyMain();
			int wMain = dbi.getwMain();
			int hMain = dbi.gethMain();
			
			if (xMain <= mouseX && mouseX <= xMain + wMain
					&& yMain <= mouseY && mouseY <= yMain + hMain)
			{
				interactionIndex = i;
				Diagram subDiag = subDiags.get(i);
				subDiag.movingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
				return;
			}
		}
	}
	
	public void pressingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		for (int i = 0; i < subDiagsBoundryInfo.size(); i++)
		{
			DiagramBoundryInfo dbi = subDiagsBoundryInfo.get(i);
			int xMain = dbi.getxMain();
			int yMain = dbi.getyMain();
			int wMain = dbi.getwMain();
			int hMain = dbi.gethMain();
			
			if (xMain <= mouseX && mouseX <= xMain + wMain
					&& yMain <= mouseY && mouseY <= yMain + hMain)
			{
				interactionIndex = i;
				Diagram subDiag = subDiags.get(i);
				subDiag.pressingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
				return;
			}
		}
		
		// A press outside every cell clears the index, so the drags that follow are ignored.
		interactionIndex = -1;
	}
	
	public void draggingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		if (interactionIndex < 0)	//no point is pressed
			return;
		
		DiagramBoundryInfo dbi = subDiagsBoundryInfo.get(interactionIndex);
		int xMain = dbi.getxMain();
		int yMain = dbi.getyMain();
		int wMain = dbi.getwMain();
		int hMain = dbi.gethMain();
		
		Diagram subDiag = this.subDiags.get(interactionIndex);
		subDiag.draggingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
	}
	
	public void releasingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		// The release is not forwarded to the sub-plot. It ends any move and rebuilds the sectors
		// from the current dimension order.
		movingDimension = null;
		interactionIndex = -1;
		computeAngles();
	}

	/**
	 * Returns the live shared map, so changes made by callers are seen by every instance.
	 */
	public static Map<DepDimension, double[]> getDimensionAngles() {
		return dimensionAngles;
	}
	
	public static double[] getAngles(DepDimension d)
	{
		return dimensionAngles.get(d);
	}

	public static DepDimension getMovingDimension() {
		return movingDimension;
	}

	public static void setMovingDimension(DepDimension movingDimension) {
		SpiderWebPlotMatrix.movingDimension = movingDimension;
	}

	public static DepDimension getHoveringDimension() {
		return hoveringDimension;
	}

	public static void setHoveringDimension(DepDimension hoveringDimension) {
		SpiderWebPlotMatrix.hoveringDimension = hoveringDimension;
	}

	public static DepDimension getShowNameDimension() {
		return showNameDimension;
	}

	public static void setShowNameDimension(DepDimension showNameDimension) {
		SpiderWebPlotMatrix.showNameDimension = showNameDimension;
	}

	public static int getHoveringMouseX() {
		return hoveringMouseX;
	}

	public static void setHoveringMouseX(int hoveringMouseX) {
		SpiderWebPlotMatrix.hoveringMouseX = hoveringMouseX;
	}

	public static int getHoveringMouseY() {
		return hoveringMouseY;
	}

	public static void setHoveringMouseY(int hoveringMouseY) {
		SpiderWebPlotMatrix.hoveringMouseY = hoveringMouseY;
	}

	public static void computeAngles()
	{
		dimensionAngles.clear();
		
		int index = 0;
		// Each of n dimensions gets a sector of width 2π/n centred on index*step. For n=4 the step
		// is π/2, so dimension 0 gets [-π/4, π/4] and dimension 1 gets [π/4, 3π/4]. An empty list
		// leaves the map empty.
		double angle = 2 * Math.PI / ClickedPoint.getDimList().size();
		
		for (DepDimension d : ClickedPoint.getDimList())
		{
			double angle0 = index * angle - 0.5 * angle;
			double angle1 = (index + 1) * angle - 0.5 * angle;
			
			dimensionAngles.put(d, new double[]{angle0, angle1});
			
			index++;
		}
	}
}
