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

/**
 * Star-coordinates plot: each variable is a spoke from the centre and each data item is a closed
 * polyline over the spokes; spokes can be dragged to reorder them.
 */
public class StarCoordinates extends Diagram
{
	/**
	 * Two degrees either side of a spoke counts as a hit when pressing or dragging.
	 */
	private static final double PRESSING_ANGLE_MARGIN = (Math.PI / 180) * 2; //in radians
	private static final double STICK_LENGTH_PROPORTION = 0.4; //outer circle is for variable names
	private static final double STRING_LENGTH_PROPORTION = 0.5;
	private static final double STRING_WIDTH_PROPORTION = 0.2; 

	private Map<Dimension, Double> dimensionAngles;
	private Dimension movingDimension;
	private double movingAngle;
	
	public StarCoordinates()
	{
		this.setType(Constants.STAR_COORDINATES);
		dimensionAngles = new HashMap<Dimension, Double>();
		movingDimension = null;
	}
	
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) 
	{
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		
		//coordinate of the big rectangle for star coordinate
		int[] borderNums = getBorderValues(drawBorders, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		// Every length is scaled from the width only, so the layout assumes a roughly square area.
		double stickLength = STICK_LENGTH_PROPORTION * wMain;
		double stringRadius = STRING_LENGTH_PROPORTION * wMain;
		int stringWidth = Util.toInt(STRING_WIDTH_PROPORTION * wMain);
		
		int xCentre = xMain + Util.toInt(0.5 * wMain);
		int yCentre = yMain + Util.toInt(0.5 * hMain);
		
		//calculate angle for each variable
		computeStickAngles();
		
		//find a dimension to add colors if exists
		DepDimension colourfulDim = null;		
		// The first variable with a non-default shader colours every polyline; others are ignored.
		for (Dimension d : this.variables)
			if (!((DepDimension)d).hasDefaultDShader())
			{
				colourfulDim = (DepDimension)d;
				break;
			}
		
		//draw data points as polygons
		for (DataItem di : DataTable.getDItems())
		{
			int index = 0;
			boolean toBeDrawn = true;
			// One extra slot repeats the first vertex so drawPolyline closes the shape.
			int[] xCoords = new int[variables.size() + 1];
			int[] yCoords = new int[variables.size() + 1];
			
			//test if filtered
			if (di.isFiltered())
				toBeDrawn = false;

			g.setColor(Color.GRAY);
			for (Dimension d : this.variables)
			{
				DepDimension depDim = (DepDimension)d;
				double dimAngle = dimensionAngles.get(d);
				// A spoke's length is the item's average over that dimension's largest average, so
				// the largest value reaches the spoke tip.
				xCoords[index] = xCentre + 
						Util.toInt(Math.cos(dimAngle) * stickLength * di.getAverageValue(depDim)/ depDim.getAvgMax());
				yCoords[index] = yCentre + 
						Util.toInt(Math.sin(dimAngle) * stickLength * di.getAverageValue(depDim)/ depDim.getAvgMax());
				
				if (index == 0)
				{
					xCoords[xCoords.length - 1] = xCoords[0];
					yCoords[yCoords.length - 1] = yCoords[0];
				}
			
				index++;
			}

			//draw data points
			if (RalvalorView.getFilter())	//draw data items if filtered
			{
				if (toBeDrawn)	//draw in colour
				{
					if (colourfulDim != null)
					{
						int binNum = colourfulDim.getDShader().getBinNum();
						Color[] shades = DimensionShader.binnedColors(
								binNum, colourfulDim.getDShader().getShadingColor(), true);
						int pNum = colourfulDim.getPartNumber(binNum,di.getAverageValue(colourfulDim));
						g.setColor(shades[pNum]);
					}else
						g.setColor(Color.GRAY);
					
					g.drawPolyline(xCoords, yCoords, variables.size() + 1);
				}
			}else	//draw data items if not filtered
			{
				if (toBeDrawn)	//draw in colour
				{
					if (colourfulDim != null)
					{
						int binNum = colourfulDim.getDShader().getBinNum();
						Color[] shades = DimensionShader.binnedColors(
								binNum, colourfulDim.getDShader().getShadingColor(), true);
						int pNum = colourfulDim.getPartNumber(binNum,di.getAverageValue(colourfulDim));
						g.setColor(shades[pNum]);
					}else
						g.setColor(Color.GRAY);
				}else	//in light gray
					g.setColor(Color.LIGHT_GRAY);
				
				g.drawPolyline(xCoords, yCoords, this.variables.size() + 1);
			}
		}
		
		for (Dimension d : this.variables)
		{
			double dimAngle = dimensionAngles.get(d);
			g.setColor(Color.BLACK);
			g.setFont(Constants.FONT_BOLD);
			g.drawLine(xCentre, yCentre, 
					xCentre + Util.toInt(Math.cos(dimAngle) * stickLength), 
					yCentre + Util.toInt(Math.sin(dimAngle) * stickLength));
			
			//draw the name of each variable
			int xString = xCentre + Util.toInt(Math.cos(dimAngle) * stringRadius);
			int yString = yCentre + Util.toInt(Math.sin(dimAngle) * stringRadius);
			Util.drawStringInBoxCentreCoord(g, d.getName(), Font.BOLD, 16, xString, yString,stringWidth, stringWidth);
		}
	}
	
	public void pressingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		int[] borderNums = getBorderValues(true, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		double stickLength = STICK_LENGTH_PROPORTION * wMain;
		
		int xCentre = xMain + Util.toInt(0.5 * wMain);
		int yCentre = yMain + Util.toInt(0.5 * hMain);
		double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
		// Presses beyond the spoke length are ignored, including presses on the outer label ring.
		if (dToCentre > stickLength)	//too far away
			return;
	
		double angle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
		
		//test existing angles
		for (Dimension d : variables)
		{
			double dAngle = dimensionAngles.get(d);
			if (angle >= dAngle - PRESSING_ANGLE_MARGIN && angle <= dAngle + PRESSING_ANGLE_MARGIN)
			{
				movingDimension = d;
				return;
			}
		}
		
		movingDimension = null;
	}
	
	public void draggingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		Dimension swappingDim = null;
		
		if (movingDimension != null)	//that is, a stick is being dragged
		{
			int[] borderNums = getBorderValues(true, x, y, w, h);
			int xMain = borderNums[0];
			int yMain = borderNums[1];
			int wMain = borderNums[2];
			int hMain = borderNums[3];
			
			int xCentre = xMain + Util.toInt(0.5 * wMain);
			int yCentre = yMain + Util.toInt(0.5 * hMain);
			
			movingAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
			
			//test if there is another stick near the angle of the current mouse
			for (Dimension d : variables)
				if (d != movingDimension)
				{
					// Reaching another spoke's angle swaps the two in the variable order, then the
					// angles are recomputed.
					if (movingAngle >= dimensionAngles.get(d) - PRESSING_ANGLE_MARGIN 
						&& movingAngle <= dimensionAngles.get(d) + PRESSING_ANGLE_MARGIN)
					{
						swappingDim = d;
						break;
					}
				}
			
			if (swappingDim != null)
			{
				//swap dimensions and re draw
				Util.swapDims(variables, movingDimension, swappingDim);
				computeStickAngles();
			}
		}
	}
	
	public void releasingAction(int x, int y, int w, int h, int mouseX, int mouseY)
	{
		movingDimension = null;	//no stick is moved
		computeStickAngles();
	}
	
	private void computeStickAngles()
	{
		dimensionAngles.clear();
		int index = 0;
		double angle = 2 * Math.PI / this.variables.size();
		
		for (Dimension d : variables)
		{
			dimensionAngles.put(d, index * angle);
			index++;
		}
		
		//update angle for moving angle
		if (movingDimension != null)
			dimensionAngles.put(movingDimension, movingAngle);
	}
	
	private double calculateAngle(int x, int y, int xCentre, int yCentre)
	{
		// Swapping the atan2 arguments and negating then adding pi/2 gives the usual screen angle
		// atan2(dy, dx). Because screen y grows downward, the angle turns clockwise. The result is
		// kept in [-PI/n, 2*PI - PI/n), so that the spoke at angle 0 is reached from both sides.
		double angle = -Math.atan2(x - xCentre, y - yCentre) + Math.PI / 2;
		if (angle < -Math.PI / variables.size())	//if it is below half a sector under zero, add 2*PI into it
			angle += 2 * Math.PI;
		
		return angle;
	}
}
