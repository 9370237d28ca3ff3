package ralvalor.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ralvalor.application.RalvalorView;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class ScatterPlot extends Diagram 
{
	// font used to draw the labels next to the axes 
	private final Font labelFont = new Font("Tahoma", Font.BOLD, 20);
	
	// Stores the pixel coordinates of each point of the diagram (in Absolute Coordinates). For each coordinate pair, there is 
	// a map pointing to the Data Item that is drawn at that origin. Used to show details of a data item, when the mouse is 
	// hovering over a point. 
	private Map<int[], DataItem> xyCoordsPixels;

	// stores the pixel coordinates of the hitting point of the mouse on the diagram
	private int[] hoveredPoint;
	
	// stores by cross-reference the data item that the mouse is hovering over (over the pixel coordinates)
	private DataItem hoveredDataItem;
	
	// denotes whether the Diagram type supports hovering Interaction
	private boolean hoveringInteraction;
		
	// stores the pixel coordinates of each point of the diagram (in Absolute Coordinates). For each coordinate pair, there is 
	// a map pointing to the selected clicked point. Used to show details of a selected clicked point scenario, when the mouse 
	// is hovering over a point. 
	private Map<int[], ClickedPoint> cpCoordsPixels;
	// passes by reference the clicked point the user hits with the mouse cursor
	private ClickedPoint mouseOnCP;
	// JMenu item to delete a selected scenario
	private JMenuItem itemDelScenario;
	
	// denotes whether the following popup menu options have been selected, regarding the ScatterPlot.
	private boolean showUncertainty;
	private JCheckBoxMenuItem itemUncertainty;
	
	
	public ScatterPlot(boolean hInteraction)
	{
		this.setType(Constants.SCATTER_PLOT);
		xyCoordsPixels = new HashMap<int[], DataItem>();
		// A value of -1 in both coordinates means that no point is hovered.
		hoveredPoint = new int[]{-1,-1};
		hoveredDataItem = new DataItem();
		hoveringInteraction = hInteraction;		
		cpCoordsPixels = new HashMap<int[], ClickedPoint>();
		showUncertainty = false;
		
		popup = new JPopupMenu();
        
        // One listener serves both menu items, telling them apart by their action command text, so
        // the labels below must match these strings exactly.
        ActionListener menuListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) 
            {
            	if(event.getActionCommand().equals("Delete Scenario"))
            		deleteScenario();
            	else if(event.getActionCommand().equals("Show Uncertainty"))
            	{
            		// The checkbox state is set from the field so that the two stay in step.
            		showUncertainty = !showUncertainty;
            		itemUncertainty.setSelected(showUncertainty);
            	}
            	
            	// Any menu action repaints the plot pane so that deletions and the uncertainty
            	// mode show at once.
            	RalvalorView.getInstance().getPlotPane().repaint();
            }
        };
        
        itemDelScenario = new JMenuItem("Delete Scenario");
        itemDelScenario.setHorizontalTextPosition(JMenuItem.RIGHT);
        itemDelScenario.addActionListener(menuListener);
        popup.add(itemDelScenario);
        popup.addSeparator();
        
        itemUncertainty = new JCheckBoxMenuItem("Show Uncertainty");
        itemUncertainty.setHorizontalTextPosition(JMenuItem.RIGHT);
        itemUncertainty.addActionListener(menuListener);
        popup.add(itemUncertainty);
        itemUncertainty.setSelected(showUncertainty);
	}	
	
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h)
	{		
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		
		// Hover hit-testing reads this flag; until a bordered draw has run, hovering reports no
		// point.
		hasBorders = drawBorders;
		
		// reset to draw a new scatter plot
		xyCoordsPixels.clear();
		cpCoordsPixels.clear();
		
		// In borderless mode only the background is filled, and no points are stored, so hovering
		// and clicking find nothing.
		if(drawBorders == false)
		{
			g.setColor(bgColor);
			g.fillRect(x, y, w, h);
			g.setColor(Color.BLACK);
		}
		else
		{
			// set the font for the normal drawing mode
			g.setFont(Constants.FONT_PLAIN);
				
			// set x, y, w, h, margin based on the original borders (not scaled) 
			int[] borderNums = getBorderValues(drawBorders, x, y, w, h);
			int xMain = borderNums[0], yMain = borderNums[1], wMain = borderNums[2], hMain = borderNums[3], margin = borderNums[4];
			// The point radius scales with the margin. For example, a margin of 40 gives about 6
			// px.
			int radius = Util.toInt(0.15*margin);
			
			// first draw the main borders of the diagram, not the labels themselves
			drawMainBorders(g, xMain, yMain, wMain, hMain, margin);		
					
			// draw the short tick lines near the labels
			g.drawLine(xMain, yMain+hMain+margin, xMain, yMain+hMain+margin+3); // short line from x axis 
			g.drawLine(xMain+wMain, yMain+hMain+margin, xMain+wMain, yMain+hMain+margin+3); // short line from x axis
			g.drawLine(xMain-margin, yMain, xMain-margin-3, yMain); // short line from y-axis
			g.drawLine(xMain-margin, yMain+hMain, xMain-margin-3, yMain+hMain); // short line from y-axis
						
			// Draw Labels for Dependent Quantity Ranges
			DepDimension xDim = (DepDimension)variables.get(0);
			DepDimension yDim = (DepDimension)variables.get(1);
			// Range labels are left out when the area is under 200 px so that they do not overlap
			// the plot.
			if(w>=200)
			{
				Util.drawStringHorCentre(g, labelFont, xDim.getAvgMinRound()+"", xMain-5, yMain+hMain+2*margin);
				Util.drawStringHorCentre(g, labelFont, xDim.getAvgMaxRound()+"", xMain+wMain-10, yMain+hMain+2*margin);
				Util.drawStringHorCentre(g, labelFont, xDim.getName(), xMain+(Util.toInt(0.5*wMain)), yMain+hMain+2*margin);
			}
			if(h>=200)
			{
				Util.drawStringVerCentre(g, labelFont, yDim.getAvgMinRound()+"", xMain-2*margin, yMain+hMain+5);
				Util.drawStringVerCentre(g, labelFont, yDim.getAvgMaxRound()+"", xMain-2*margin, yMain+10);
				Util.drawStringVerCentre(g, labelFont, yDim.getName(), xMain-2*margin, yMain+(Util.toInt(0.5*hMain)));
			}
			
			g.setFont(Constants.FONT_BOLD);
			// Draw the point fillings; filtered points are grey, or skipped when filtering is enabled
			for(DataItem di : DataTable.getDItems())
			{
				boolean toBeDrawn = !(di.isFiltered()); 
					
				// This maps the item's average linearly into the plot: the minimum lands at xMain
				// and the maximum at xMain+wMain. For example, with min 0, max 10, value 5 and
				// wMain 400, the point is 200 px right of xMain.
				int xCoords = xMain + Util.toInt(wMain*(di.getAverageValue(xDim)-xDim.getAvgMin())/(xDim.getAvgMax()-xDim.getAvgMin()));
				// The 1.0 minus flips the axis because screen y grows downward, so the minimum
				// sits at the bottom edge (yMain+hMain) and the maximum at yMain.
				int yCoords = yMain + Util.toInt(hMain*(1.0 - (di.getAverageValue(yDim)-yDim.getAvgMin())/(yDim.getAvgMax()-yDim.getAvgMin())));
				
				if(toBeDrawn) 
					g.setColor(Color.WHITE);
				else
					if(RalvalorView.getFilter()) continue;
					else g.setColor(Color.GRAY);
				
				// Draw the usual scatter plot
				if(showUncertainty == false)
				{
					int pointRadius = radius;
					
					// if hovering point perfectly matches the drawing point, draw it with modified colors and size
					if(hoveredPoint[0]!=-1 && hoveredPoint[1]!=-1 && hoveredDataItem.getAverageValue(xDim)==di.getAverageValue(xDim) && hoveredDataItem.getAverageValue(yDim)==di.getAverageValue(yDim))
					{ pointRadius+=2; g.setColor(Color.RED);}
					
					g.fillOval(xCoords-pointRadius,yCoords-pointRadius,2*pointRadius,2*pointRadius);	
				}
				else
				{
					// In uncertainty mode, each axis radius is that dimension's average divided by
					// its standard deviation. For example, an average of 30 and an SD of 3 give a
					// 10 px half-width.
					int pointXRadius = Util.toInt(di.getAverageValue(xDim)/di.getSDValue(xDim));
					int pointYRadius = Util.toInt(di.getAverageValue(yDim)/di.getSDValue(yDim));
					
					// if hovering point perfectly matches the drawing point, draw it with modified colors and size
					if(hoveredPoint[0]!=-1 && hoveredPoint[1]!=-1 && hoveredDataItem.getAverageValue(xDim)==di.getAverageValue(xDim) && hoveredDataItem.getAverageValue(yDim)==di.getAverageValue(yDim))
					{ pointXRadius+=2; pointYRadius+=2; g.setColor(Color.RED);}
					
					g.fillOval(xCoords-pointXRadius, yCoords-pointYRadius, 2*pointXRadius,2*pointYRadius);	
				}
	
				// store the coords -> data item map
				xyCoordsPixels.put(new int[]{xCoords,yCoords}, di);
			}
			
			// draw the points again to get the borders. If done together, they get overlapped by fillings of later data items
			for(DataItem di : DataTable.getDItems())
			{
				boolean toBeDrawn = !(di.isFiltered()); 
					
				int xCoords = xMain + Util.toInt(wMain*(di.getAverageValue(xDim)-xDim.getAvgMin())/(xDim.getAvgMax()-xDim.getAvgMin()));
				int yCoords = yMain + Util.toInt(hMain*(1.0 - (di.getAverageValue(yDim)-yDim.getAvgMin())/(yDim.getAvgMax()-yDim.getAvgMin())));
				
				// Filtered items are skipped only while filtering is on, the same items the fill
				// pass skipped, so every filling drawn gets a black border.
				if(!toBeDrawn && RalvalorView.getFilter()) continue;
				
				g.setColor(Color.BLACK);
			
				if(showUncertainty == false)
				{
					int pointRadius = radius;
					
					// if hovering point perfectly matches the drawing point, draw it with modified colors and size
					if(hoveredPoint[0]!=-1 && hoveredPoint[1]!=-1 && hoveredDataItem.getAverageValue(xDim)==di.getAverageValue(xDim) && hoveredDataItem.getAverageValue(yDim)==di.getAverageValue(yDim))
					{ pointRadius+=2; g.setColor(Color.RED);}
					
					g.drawOval(xCoords-pointRadius,yCoords-pointRadius,2*pointRadius,2*pointRadius);
				}
				else
				{
					int pointXRadius = Util.toInt(di.getAverageValue(xDim)/di.getSDValue(xDim));
					int pointYRadius = Util.toInt(di.getAverageValue(yDim)/di.getSDValue(yDim));
					
					// if hovering point perfectly matches the drawing point, draw it with modified colors and size
					if(hoveredPoint[0]!=-1 && hoveredPoint[1]!=-1 && hoveredDataItem.getAverageValue(xDim)==di.getAverageValue(xDim) && hoveredDataItem.getAverageValue(yDim)==di.getAverageValue(yDim))
					{ pointXRadius+=2; pointYRadius+=2; g.setColor(Color.RED);}
					
					g.drawOval(xCoords-pointXRadius, yCoords-pointYRadius, 2*pointXRadius,2*pointYRadius);
				}
			}
			
			// if the mouse is hovering over a point, print the coordinates displayed
			int[] stringWH;
			// A hovered point is marked by both coordinates being -1 when there is none; the label
			// is centred above it on a white box.
			if(hoveredPoint[0]!=-1 && hoveredPoint[1]!=-1)
			{
				String s = "("+Diagram.getXDimensionCoordinate()+", "+Diagram.getYDimensionCoordinate()+")";
				
				stringWH = Util.getStringWH(g, s);
				
				// Draw a filled background rectangle behind the string first
				g.setColor(Color.WHITE);			
				g.fillRect(hoveredPoint[0]-Util.toInt(0.5*stringWH[0])-1, hoveredPoint[1]-Util.toInt(1.5*stringWH[1])-1, stringWH[0]+2, stringWH[1]+2);
				
				g.setColor(Color.RED);
				Util.drawStringHorCentre(g, new Font("Tahoma", Font.BOLD, 14), s, hoveredPoint[0], hoveredPoint[1]-stringWH[1]-2);
			}
			
			int cpXCoord, cpYCoord;
			// now draw the clicked points information. 
			for( ClickedPoint cp : ClickedPointInfo.getSelectedPoints() )
			{
				cpXCoord = xMain + Util.toInt(wMain*(cp.getAverage(xDim)-xDim.getAvgMin())/(xDim.getAvgMax()-xDim.getAvgMin()));				
				cpYCoord = yMain + Util.toInt(hMain*(1.0 - (cp.getAverage(yDim)-yDim.getAvgMin())/(yDim.getAvgMax()-yDim.getAvgMin())));				
				
				if(showUncertainty == false)
				{
					// Clicked points are drawn 2 px larger than data points; movingAction uses the
					// same radius+2 for its hit test.
					int pointRadius = radius+2;
					g.setColor(cp.getDrawColor());
					g.fillOval(cpXCoord-pointRadius,cpYCoord-pointRadius, 2*pointRadius,2*pointRadius);
					
					g.setColor(Color.BLACK);
					g.drawOval(cpXCoord-pointRadius,cpYCoord-pointRadius, 2*pointRadius,2*pointRadius);	
				}
				else
				{
					int cpXRadius = Util.toInt(cp.getAverage(xDim)/cp.getSD(xDim));
					int cpYRadius = Util.toInt(cp.getAverage(yDim)/cp.getSD(yDim));
											
					g.setColor(cp.getDrawColor());
					g.fillOval(cpXCoord-cpXRadius,cpYCoord-cpYRadius, 2*cpXRadius,2*cpYRadius);
					
					g.setColor(Color.BLACK);
					g.drawOval(cpXCoord-cpXRadius, cpYCoord-cpYRadius, 2*cpXRadius,2*cpYRadius);
				}
				
				// Draw its number next to it
				Util.drawStringCentre(g, new Font("Tahoma", Font.BOLD, 13), cp.getIndex()+"", 0 , cpXCoord, cpYCoord-20);
				
				// store it in the clickedPoints map -> pixel coords
				cpCoordsPixels.put(new int[]{cpXCoord, cpYCoord}, cp);
			}
		}
	}


	@Override
	public double[] getXYCoordinateValues(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		// With hovering disabled, {-1,-1} is returned and the hover state is left untouched.
		if(hoveringInteraction == false)
			return new double[]{-1,-1};
		
		if(hasBorders == false)
		{		
			// also reset the current hovering point
			hoveredPoint[0] = -1;
			hoveredPoint[1] = -1;
			// hoveredDataItem becomes null here, which draw dereferences only while hoveredPoint
			// is not -1, so both must be reset together.
			hoveredDataItem = null;
			return new double[]{-1,-1};			
		}
		
		// set x, y, w, h, margin based on the original borders (not scaled) 
		int[] borderNums = getBorderValues(true, x, y, w, h);			
		int margin = borderNums[4];
		int radius = Util.toInt(0.15*margin);
		
		int xCoord, yCoord;
		// The map keys are fresh int arrays with identity-based hashing, so points are found only
		// by scanning every entry, never by key lookup; the last draw call fills this map.
		for(Map.Entry<int[], DataItem> entry : xyCoordsPixels.entrySet())
		{
			int[] xyCoords = entry.getKey();
			xCoord = xyCoords[0];
			yCoord = xyCoords[1];
			
			// check if the squared distance of the mouse from the coordinates is within the radius
			if((mouseX-xCoord)*(mouseX-xCoord) + (mouseY-yCoord)*(mouseY-yCoord) <= radius*radius)
			{
				// The first matching entry wins; because HashMap order is unspecified, overlapping
				// points may resolve to either item.
				hoveredPoint[0] = xCoord;
				hoveredPoint[1] = yCoord;
				
				hoveredDataItem = entry.getValue();
				
				// return the independent quantity coordinates, describing the current scenario
				int index = 0;
				// The returned array holds one value per independent dimension, in the order of
				// DataSetInfo.getIndepDimensions(); callers tell a miss apart by a first element
				// of -1.
				double[] indepValues = new double[DataTable.getIndepDimNum()];  
				for(IndepDimension indepDim : DataSetInfo.getIndepDimensions())
				{
					indepValues[index++] = hoveredDataItem.getIndepCoords().getValue(indepDim);					
				}				
				return indepValues;
			}			
		}
		
		hoveredPoint[0] = -1;
		hoveredPoint[1] = -1;
		hoveredDataItem = null;
		return new double[]{-1,-1};
	}

	@Override
	public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		System.out.println("");
		
		// Clicking assumes at least two independent dimensions; the first two span the clicked
		// scenario.
		IndepDimension xIndepDim = DataSetInfo.getIndepDimensions().get(0);
		IndepDimension yIndepDim = DataSetInfo.getIndepDimensions().get(1);
				
		double[] xyDimCoordinate = getXYCoordinateValues(x, y, w, h, mouseX, mouseY);
		// A value of -1 means the mouse hit no data point, so no scenario is created.
		if(xyDimCoordinate[0]==-1)
			return;
		
		ClickedPoint di = new ClickedPoint(new Dimension[]{xIndepDim, yIndepDim}, xyDimCoordinate); 
		
		DepDimension depD;
		List<Double> simValues;
			
		// now compute the simulated dependent quantities of the clicked point
		for(int i=0; i<DataTable.getDepDimNum(); i++)
		{
			depD = DataSetInfo.getDepDimension(i);
			simValues = Computations.getSimValuesOfPoint(xIndepDim, yIndepDim, depD, xyDimCoordinate[0], xyDimCoordinate[1]);
			di.addSimValues(depD, simValues);
		}
		
		di.computeStat();
		
		// set the average color for drawing, now that the coordinates are initialized
		di.setAvgColors();
		
		// Add the selected point to the list
		ClickedPointInfo.addSelectedPoint(di);
	}

	@Override
	public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		// Borders are always computed as if drawn, matching the layout draw used when it filled
		// cpCoordsPixels.
		int[] borderNums = getBorderValues(true, x, y, w, h);
		
		int margin = borderNums[4];
		int pointRadius;
		
		// Check first whether the mouse is hovering over a clicked point. If its indeed the case, 
		// enable the appropriate menu items
		pointRadius = Util.toInt(0.15*margin) + 2; // the actual radius of drawn points in pixel
		int xCoord, yCoord;
		for(Map.Entry<int[], ClickedPoint> entry : cpCoordsPixels.entrySet())
		{
			int[] xyCoords = entry.getKey();
			xCoord = xyCoords[0];
			yCoord = xyCoords[1];
			
			// check if the squared distance of the mouse from the coordinates is within the point radius
			if((mouseX-xCoord)*(mouseX-xCoord) + (mouseY-yCoord)*(mouseY-yCoord) <= pointRadius*pointRadius)
			{
				// The remembered scenario is what the Delete Scenario menu item acts on; the item
				// is enabled only while the mouse is over one.
				mouseOnCP = entry.getValue();		
				itemDelScenario.setEnabled(true);
				return;
			}
		}
		
		mouseOnCP = null;
		itemDelScenario.setEnabled(false);
	}
	
	private void deleteScenario()
	{
		// Without a scenario under the mouse, the delete command does nothing.
		if(mouseOnCP != null)
		{
			ClickedPointInfo.getSelectedPoints().remove(mouseOnCP);
			// This is cleared so that a second delete cannot remove an already deleted scenario.
			mouseOnCP = null;
		}
	}
	
}
