package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import ralvalor.application.ClickedPointsForm;
import ralvalor.data.ClickedPoint;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * A plot visualizing a multi-dimensional simulation scenario in a spider web plot,
 * where each dimension is represented by a stick, and the scenario's relative average
 * value for the dimension is shown as a segment whose distance from the centre
 * corresponds to that value.
 * 
 */
public class SpiderWebPlot extends Diagram{

	//Angles here are measured from the positive x-axis; since the screen y-axis points downward, they run clockwise on screen.
	
	private final double PRESSING_ANGLE_MARGIN = (Math.PI / 180) * 2; 
	
	private final double stickRadiusProportion = 0.3;			//Length of the stick as a proportion of the plot width
	private final double labelRadiusProportion = 0.4;			//The radius where the label is centred, as a proportion of the plot width
	private final double labelWidthProportion = 0.2;			//The size of the label as a proportion of the plot width
	
	private ClickedPoint ownCP;
	private Map<Dimension, Double> averages;
	private Map<Dimension, Double> sds;			//standard deviations
	private Map<Dimension, Double> cvs;			//coefficients of variation
	private boolean unacceptable;
	private int scenarioNum;
	private Color drawColor;
	private Font labelFont;
	
	
	/**
	 * Construct a spider web plot
	 */
	
	
	public SpiderWebPlot() {
		super();
		// Diagram type code for this plot kind.
		this.setType(Constants.SPIDER_WEB_PLOT);
		this.averages = new HashMap<Dimension, Double>();
		this.cvs = new HashMap<Dimension, Double>();		
		this.sds = new HashMap<Dimension, Double>();
		this.drawColor = Constants.CLICKED_POINT_DEFAULT_COLOR;
		
	}
	
	/**
	 * Draw the scenario in a plot region (differring from the whole chart region) whose
	 * top-left corner is at the given position and whose width and height are as given.
	 * @param g
	 * @param bgColor
	 * @param drawBorders
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h ) {
		
		super.draw(g, bgColor, drawBorders, x, y, w, h);

		int[] borderNums = this.getBorderValues(drawBorders, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];


		int dimNum = ClickedPoint.getDimList().size();
		// Angular width of one dimension's sector. Example: 6 dimensions give 2PI/6, about 1.047
		// rad each. It is used only to centre labels, while the sector edges come from the stored
		// angle table.
		double angle = 2*Math.PI / dimNum;		

		// scenario number labels
		g.setColor(Color.RED);
		Util.drawStringLeftAlign(g, labelFont, "Scenario " + scenarioNum, 0, xMain+1, yMain+10);	
		
		g.setColor(Color.BLACK);
		
		// Reset the relative radii based on the frame width
		double stickRadius =   (stickRadiusProportion   * wMain);
		double labelRadius =   (labelRadiusProportion   * wMain);
		double labelWidth =   (labelWidthProportion   * wMain);
		
		int halfWidth = Util.toInt(0.5*wMain);
		int xCentre = xMain + halfWidth;
		// The vertical centre is offset by half the width, not the height, which keeps the web
		// circular by assuming a square region.
		int yCentre = yMain + halfWidth;

		int xEndPoint0, yEndPoint0;		//x and y coordinates of the stick endpoint at the first angle
		int xEndPoint1, yEndPoint1;		//x and y coordinates of the stick endpoint at the second angle
		double angle0;
		double angle1;
		double pointAverage;
		int[] xs;	//x coordinates of the three points of a triangle filling an area representing an dimension 
		int[] ys;	//y coordinates of the three points of a triangle filling an area representing an dimension 
		// Angles are recomputed on every draw so they follow the current order of the dimension
		// list.
		SpiderWebPlotMatrix.computeAngles();
		//For each dimension
		for (DepDimension dim : ClickedPoint.getDimList()) {
	
			//Draw a triangle for that dimension
			double[] angles = SpiderWebPlotMatrix.getAngles(dim);
			angle0 = angles[0];
			angle1 = angles[1];
			xEndPoint0 = xCentre + Util.toInt(stickRadius * Math.cos(angle0));
			yEndPoint0 = yCentre + Util.toInt(stickRadius * Math.sin(angle0));
			xEndPoint1 = xCentre + Util.toInt(stickRadius * Math.cos(angle1));
			yEndPoint1 = yCentre + Util.toInt(stickRadius * Math.sin(angle1));

			// Unboxing into a double throws if a dimension in the list has no average or standard
			// deviation entry, so both maps must hold every listed dimension.
			pointAverage = averages.get(dim);
			double pointSD = sds.get(dim);
		
			// fill the triangle with the proportional color
			if (DimensionShader.doContourPlotShading()) {
				// Point color
				g.setColor(ownCP.getAvgColor(dim));
				
				xs = new int[] {xCentre, xEndPoint0, xEndPoint1};
				ys = new int[] {yCentre, yEndPoint0, yEndPoint1};
				g.fillPolygon(xs, ys, 3);
			}
			
			//If the dimension is the moving dimension, fill the corresponding area with a slightly brighter color
			if (dim == SpiderWebPlotMatrix.getMovingDimension()) {
				// Drawn after the shading fill so the moving dimension's tint sits on top of its
				// average colour.
				g.setColor(Util.getBrighterColor(Constants.CLICKED_POINT_MOVING_ARM_COLOR, 0.3));
				xs = new int[] {xCentre, xEndPoint0, xEndPoint1};
				ys = new int[] {yCentre, yEndPoint0, yEndPoint1};
				g.fillPolygon(xs, ys, 3);
			}

			////////////////
			// uncertainty
			if (ClickedPointsForm.isShowUncertainty()) {
				if (ClickedPointsForm.isSym95CI()) {
					// The symmetric band spans average plus and minus two standard deviations,
					// scaled into [0, 1] between the dimension's minimum and maximum averages; a
					// zero spread (max equal to min) divides by zero.
					double minCI = (pointAverage-2*pointSD - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
					double maxCI = (pointAverage+2*pointSD - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
					int[] xCIVertex = new int[4];
					int[] yCIVertex = new int[4];
					//{mCI,angle0}
					xCIVertex[0] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle0));
					yCIVertex[0] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle0));
					//{MCI,angle0}
					xCIVertex[1] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle0));
					yCIVertex[1] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle0));
					//{MCI,angle1}
					xCIVertex[2] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle1));
					yCIVertex[2] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle1));
					//{mCI,angle1}
					xCIVertex[3] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle1));
					yCIVertex[3] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle1));
				
					// draw polygon
					g.setStroke(Constants.DEFAULT_STROKE);
					g.setColor(Color.LIGHT_GRAY);
					g.fillPolygon(xCIVertex, yCIVertex, 4);
				
				}
				else if (ClickedPointsForm.isEmp95CI())  {
					double[] cis = ownCP.getEmpiricalCI(dim,95);
					double minCI = (cis[0] - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
					double maxCI = (cis[1] - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
					int[] xCIVertex = new int[4];
					int[] yCIVertex = new int[4];
					//{mCI,angle0}
					xCIVertex[0] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle0));
					yCIVertex[0] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle0));
					//{MCI,angle0}
					xCIVertex[1] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle0));
					yCIVertex[1] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle0));
					//{MCI,angle1}
					xCIVertex[2] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle1));
					yCIVertex[2] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle1));
					//{mCI,angle1}
					xCIVertex[3] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle1));
					yCIVertex[3] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle1));
				
					// draw polygon
					g.setStroke(Constants.DEFAULT_STROKE);
					g.setColor(Color.LIGHT_GRAY);
					g.fillPolygon(xCIVertex, yCIVertex, 4);
				}
				else if (ClickedPointsForm.isEmpCustomCI())  {
					double[] cis = ownCP.getEmpiricalCI(dim,ClickedPointsForm.getEmpCustomCIPercent());
					double minCI = (cis[0] - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
					double maxCI = (cis[1] - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
					int[] xCIVertex = new int[4];
					int[] yCIVertex = new int[4];
					//{mCI,angle0}
					xCIVertex[0] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle0));
					yCIVertex[0] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle0));
					//{MCI,angle0}
					xCIVertex[1] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle0));
					yCIVertex[1] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle0));
					//{MCI,angle1}
					xCIVertex[2] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle1));
					yCIVertex[2] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle1));
					//{mCI,angle1}
					xCIVertex[3] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle1));
					yCIVertex[3] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle1));
				
					// draw polygon
					g.setStroke(Constants.DEFAULT_STROKE);
					g.setColor(Color.LIGHT_GRAY);
					g.fillPolygon(xCIVertex, yCIVertex, 4);
				}
			
				else if (ClickedPointsForm.isShowDist()) {
					double minValue = ownCP.getDimSimMinValue(dim);
					double maxValue = ownCP.getDimSimMaxValue(dim);
					double fMax = ownCP.getFuncMaxValue(dim);
				
					int n=ClickedPoint.funcBinNum;		// granularity of show-dist
					double dimStep, value_n, value_next;
					// 200 slices from minValue to maxValue step by (max-min)/199. The last slice's
					// upper edge extends one step past maxValue.
					dimStep = (maxValue - minValue)/(n-1);
					for (int i=0;i<n;i++) {
						value_n = minValue+ i*dimStep;
						value_next = minValue + (i+1)*dimStep;
						double minCI = (value_n - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
						double maxCI = (value_next - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
						int[] xCIVertex = new int[4];
						int[] yCIVertex = new int[4];
					
						//{mCI,angle0}
						xCIVertex[0] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle0));
						yCIVertex[0] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle0));
						//{MCI,angle0}
						xCIVertex[1] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle0));
						yCIVertex[1] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle0));
						//{MCI,angle1}
						xCIVertex[2] = xCentre + Util.toInt(maxCI * stickRadius * Math.cos(angle1));
						yCIVertex[2] = yCentre + Util.toInt(maxCI * stickRadius * Math.sin(angle1));
						//{mCI,angle1}
						xCIVertex[3] = xCentre + Util.toInt(minCI * stickRadius * Math.cos(angle1));
						yCIVertex[3] = yCentre + Util.toInt(minCI * stickRadius * Math.sin(angle1));

						// draw polygon
						double fProb = ownCP.getFuncValue(dim,i);
						// Grey level runs from white where the density is zero to black where it
						// equals fMax. Example: fProb = fMax/2 gives 255*0.5, about 128; an fMax
						// of zero or an fProb above fMax yields a value outside 0..255.
						int val = Util.toInt(255*(1 - fProb/fMax));
						g.setStroke(Constants.DEFAULT_STROKE);
						g.setColor(new Color(val,val,val));
					
						g.fillPolygon(xCIVertex, yCIVertex, 4);
					}
				}
			
			}	// of show uncertainty

			// The colour is set after the uncertainty bands, which fill with their own colours
			if (unacceptable) {
				g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
			}
			else {
				g.setColor(drawColor);
			}

			//Draw the small segment across the area of the dimension
			//The distance of the segment from the centre of the plot corresponds to the point's average value
			double proportion = (pointAverage - dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
			
			int xCoord0 = xCentre + Util.toInt(proportion * stickRadius * Math.cos(angle0));
			int yCoord0 = yCentre + Util.toInt(proportion * stickRadius * Math.sin(angle0));
			int xCoord1 = xCentre + Util.toInt(proportion * stickRadius * Math.cos(angle1));
			int yCoord1 = yCentre + Util.toInt(proportion * stickRadius * Math.sin(angle1));
			g.setStroke(new BasicStroke(4.0f));
			g.drawLine(xCoord0,yCoord0,xCoord1,yCoord1);
					
			//Draw the stick of each dimension. If the state is filtered, draw with the unacceptable color
			if (unacceptable) {
				g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
			}
			else {
				g.setColor(Color.BLACK);
			}
			g.setStroke(new BasicStroke(2.0f));
			// Only the first edge of each sector is stroked; the next dimension's first edge
			// closes the sector, so every boundary is drawn once.
			g.drawLine(xCentre,yCentre,xEndPoint0,yEndPoint0);

			g.setStroke(Constants.DEFAULT_STROKE);
			
			//Put the name near the tip of the stick; if it does not fit, put the nickname there
			//The label is placed at the middle of the two angles of the dimension at hand 
	        int fontFace= Font.PLAIN;

			// Emphasize sorted dimension
	        if (dim == ClickedPointsForm.getSortByDimension()) 
	        	fontFace= Font.BOLD;
	        
			// The label is centred on the sector bisector at 0.4 of the width, in a box 0.2 of the
			// width wide; a null result from the boxed draw means the full name did not fit.
			if (Util.drawStringInBoxCentreCoord(g, dim.getName(), fontFace, 16, xCentre + Util.toInt(labelRadius * Math.cos(angle0+0.5*angle)), yCentre + Util.toInt(labelRadius * Math.sin(angle0+0.5*angle)), Util.toInt(labelWidth), Util.toInt(labelWidth))==null) {
				//Fall back to the nickname
				Util.drawStringHorCentre(g, labelFont, dim.getNickName(), xCentre + Util.toInt(labelRadius * Math.cos(angle0+0.5*angle)), yCentre + Util.toInt(labelRadius * Math.sin(angle0+0.5*angle)));
			}
		}	
		
			
	}
	
	
	/**
	 * Hovering on the circle will allow you to see a popup showing the dimension's name
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param mouseX
	 * @param mouseY
	 */
	public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		int[] borderNums = this.getBorderValues(false, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		double stickLength = (stickRadiusProportion   * wMain);
		double labelRadius = (labelRadiusProportion   * wMain);

		// Hover and press use half the height for the vertical centre, while drawing uses half the
		// width for both axes; the two agree only when the main region is square.
		int xCentre = xMain + Util.toInt(0.5 * wMain);
		int yCentre = yMain + Util.toInt(0.5 * hMain);
		
		//First check that the mouse cursor is within the label radius, else return (ie. forget it)
		double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
		// The label radius (0.4 of the width) exceeds the stick radius (0.3), so this test accepts
		// cursors over labels as well as over sticks.
		if (dToCentre > labelRadius) {
			SpiderWebPlotMatrix.setHoveringDimension(null);
			SpiderWebPlotMatrix.setHoveringMouseX(-1); //meaning that it will not be shown (i.e., the mouse is not on any dimension)
			SpiderWebPlotMatrix.setHoveringMouseY(-1);
			SpiderWebPlotMatrix.setShowNameDimension(null);
			return;
		}
		
		//If the cursor is within range, go through the dimension list, and find the corresponding dimension (if any)
		double mouseAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
		double[] angles;
		for (DepDimension d : ClickedPoint.getDimList()) {
			angles = SpiderWebPlotMatrix.getDimensionAngles().get(d);
			if (mouseAngle >= angles[0] && mouseAngle <= angles[1]) {		//if the mouse angle is between the two ends of the given stick -> Yes, it is on the stick of dimension d
				// Inside the stick radius the cursor is over the data area; between the stick tip
				// and the label radius it is over the label, so only the name is shown.
				if (dToCentre <= stickLength) {
					SpiderWebPlotMatrix.setHoveringDimension(d);
					SpiderWebPlotMatrix.setHoveringMouseX(mouseX);
					SpiderWebPlotMatrix.setHoveringMouseY(mouseY);
				} else {
					SpiderWebPlotMatrix.setShowNameDimension(d);
				}
				return;			
			}
			// These resets run after every non-matching dimension, not only after the loop, so
			// hover state stays cleared unless a later dimension matches and returns.
			SpiderWebPlotMatrix.setHoveringDimension(null);
			SpiderWebPlotMatrix.setHoveringMouseX(-1); //meaning that it will not be shown (i.e., the mouse is not on any dimension)
			SpiderWebPlotMatrix.setHoveringMouseY(-1);
			SpiderWebPlotMatrix.setShowNameDimension(null);
		}
	}
	
	
	/**
	 * If the pressing occurs within the stick range of a dimension, start to move that dimension.
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param mouseX
	 * @param mouseY
	 */
	public void pressingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
		//Reset the hovering to nothing
		SpiderWebPlotMatrix.setHoveringDimension(null);
		SpiderWebPlotMatrix.setHoveringMouseX(-1); //meaning that it will not be shown (i.e., the mouse is not on any dimension)
		SpiderWebPlotMatrix.setHoveringMouseY(-1);
		
		double angle;
		int[] borderNums = this.getBorderValues(false, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		double stickLength = (stickRadiusProportion   * wMain);

		int xCentre = xMain + Util.toInt(0.5 * wMain);
		int yCentre = yMain + Util.toInt(0.5 * hMain);
		
		//First check that the mouse cursor is within the stick range, else return (ie. forget it)
		double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
		if (dToCentre > stickLength) {
			return;
		}
		
		//If the cursor is within range, get the corresponding dimension (if any)
		angle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
		double[] angles;
		for (DepDimension d : ClickedPoint.getDimList()) {
			angles = SpiderWebPlotMatrix.getDimensionAngles().get(d);
			// The margin shrinks each dimension's angular range at both ends, so a press right
			// next to a stick boundary selects no dimension instead of an arbitrary neighbour.
			if (angle >= angles[0] + PRESSING_ANGLE_MARGIN && angle <= angles[1] - PRESSING_ANGLE_MARGIN) {		//if the angle determined by the pressing point is between the two ends of the given stick -> yes, the pressing is on the stick of dimension d
				SpiderWebPlotMatrix.setMovingDimension(d);
				return;
			}			
		}
		// Reached when the press falls inside the stick radius but in no margin-trimmed range, so
		// any previous moving dimension is cleared.
		SpiderWebPlotMatrix.setMovingDimension(null);
	}


	/**
	 * if the dimension that is being moved is hovering directly over another dimension, 
	 * switch the two dimensions.
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param mouseX
	 * @param mouseY
	 */
	public void draggingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
		DepDimension swappingDim = null;
		//If there is a moving dimension 
		if (SpiderWebPlotMatrix.getMovingDimension() != null) {
			
			// Borders are requested here, while pressing and hovering ask for none, so the centre
			// used for dragging may differ from the one used for the press.
			int[] borderNums = this.getBorderValues(true, x, y, w, h);
			int xMain = borderNums[0];
			int yMain = borderNums[1];
			int wMain = borderNums[2];
			int hMain = borderNums[3];

			int xCentre = xMain + Util.toInt(0.5 * wMain);
			int yCentre = yMain + Util.toInt(0.5 * hMain);
			
			// If the current mouse angle is in the region of the another stick, find the swapping dimension
			double movingAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
			double[] dAngles;
			//Check for all other dimensions
			for (DepDimension d : ClickedPoint.getDimList()) {
				if (d == SpiderWebPlotMatrix.getMovingDimension()) {
					continue;
				}

				dAngles = SpiderWebPlotMatrix.getAngles(d);
				// The same margin as for pressing keeps the swap from flipping back and forth
				// while the cursor sits on the border between two ranges.
				if (movingAngle >= dAngles[0] + PRESSING_ANGLE_MARGIN && movingAngle <= dAngles[1] - PRESSING_ANGLE_MARGIN) {
					swappingDim = d;
					break;	//There can be only one
				}
			}
			//If the swapping dimension is found, swap it with the moving dimension
			if (swappingDim != null) {
				// After the swap the list order changes, so the angles are recomputed at once;
				// later hit tests and drawing read the angle table, which would otherwise still
				// hold the old order.
				Util.swapDims(ClickedPoint.getDimList(), SpiderWebPlotMatrix.getMovingDimension(), swappingDim);
				SpiderWebPlotMatrix.computeAngles();
			}
			return;
		}	
	}
	
	

	
///////////////////////////////////////////////////////////////////////////////////////
	//Setters
	
	//NOTE: This method does not create a copy of the clicked point; it keeps a reference to it
	public void setOwnCP(ClickedPoint ownCP) {
		this.ownCP = ownCP;
		// The maps are taken by reference from the clicked point, so later changes to its maps
		// appear here and addAverageValue writes into the clicked point's map.
		this.averages = ownCP.getAverages();
		this.sds = ownCP.getSds();
		this.cvs = ownCP.getCVs();
		this.drawColor = ownCP.getDrawColor();
		this.scenarioNum = ownCP.getIndex();
		this.unacceptable = ownCP.getFilterStatus();
	}
	
	public void setIndex(int index) {
		this.scenarioNum = index;
	}
	
	public void setNumberFont(Font f) {
		labelFont = f;
	}
	
	public void addAverageValue(Dimension dim, double avg) {
		averages.put(dim, avg);
	}


	public void setAverages(Map<Dimension, Double> averages) {
		this.averages = averages;
	}
	
	public void setSDs(Map<Dimension, Double> sds) {
		this.sds = sds;
	}

	public void setCVs(Map<Dimension, Double> cvs) {
		this.cvs = cvs;
	}

	public Map<Dimension, Double> getAverages() {
		return averages;
	}

	public void setDrawColor(Color dColor) {
		this.drawColor = dColor;
	}
	
	public void setUnacceptable(boolean unacceptable) {
		this.unacceptable = unacceptable;
	}
	
	
	
///////////////////////////////////////////////////////////////////////////////////////
	private double calculateAngle( int x, int y, int xCentre, int yCentre ) {
		
		
		// atan2 is called with (dx, dy) rather than (dy, dx), so it yields the angle from the
		// y-axis; negating it and adding PI/2 converts that to the angle from the positive x-axis,
		// in (-PI/2, 3PI/2]. Example: a point straight right of the centre gives -atan2(d, 0) +
		// PI/2 = -PI/2 + PI/2 = 0.
		double angle = -Math.atan2( x - xCentre, y - yCentre ) + Math.PI/2 ;
		// The first dimension's range starts half a sector below zero, so only angles below that
		// are wrapped; the result lands in [-PI/n, 2PI - PI/n) and can be compared directly with
		// the per-dimension angle ranges.
		if ( angle < -Math.PI / ClickedPoint.getDimList().size() ){
			angle += 2 * Math.PI;
		}
		return angle;
	}
}
