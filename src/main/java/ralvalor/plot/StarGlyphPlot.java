/*
 * Draws the star glyph of one clicked point and turns mouse input on it into stick reordering.
 * Each dependent dimension in the shared list from ClickedPoint gets a stick from the cell centre.
 * The stick sits at the angle StarGlyphPlotMatrix holds for that dimension, and its length is the
 * point's average scaled between the dimension's average minimum and maximum. The hover, press and
 * drag handlers hit-test the pointer by its distance from the centre and its angle, then write the
 * result into static fields of StarGlyphPlotMatrix, so every glyph reacts together. A press must
 * select a moving dimension before dragging does anything.
 */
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
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class StarGlyphPlot extends Diagram{
	
	/**
	 * Angular tolerance for grabbing or swapping a stick: (PI/2)/9 = PI/18 radians, which is 10
	 * degrees either side of a stick.
	 */
	private static final double PRESSING_ANGLE_MARGIN = (0.5*Math.PI)/9;
	
	/**
	 * Fractions of the cell width: sticks reach 0.3 of it, labels sit at 0.4 and fit in a square
	 * 0.2 wide, so a wMain of 300 gives 90, 120 and 60 pixels.
	 */
	private final double outerRadiusProportion = 0.3;
	private final double labelRadiusProportion = 0.4;
	private final double labelWidthProportion = 0.2;
	
	private Map<Dimension,Double> averages;
	private int index;
	private Color drawColor;
	private boolean unacceptable;
	
	private Font labelFont;
	
	public StarGlyphPlot(){
		super();
		setType(Constants.STAR_GLYPH_PLOT);
		averages = new HashMap<Dimension, Double>();
		drawColor = Color.BLACK;
	}

	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y,
			int w, int h) {
		super.draw(g, bgColor, drawBorders,x,y,w,h);
		
		/* get data dimensions and tie to the coordination system */
		int[] borderNums = getBorderValues(drawBorders, x, y, w, h);
		
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		
		int depDimNum = ClickedPoint.getDimList().size();
		
		g.setColor(Color.RED);
		Util.drawStringLeftAlign(g, Constants.FONT_BOLD, "Scenario "+index, 0, xMain+5, yMain+10);
		g.setColor(Color.BLACK);
		
		double stickLength = outerRadiusProportion * wMain;
		double labelRadius = labelRadiusProportion * wMain;
		double labelWidth = labelWidthProportion * wMain;
		int xCentre = xMain+Util.toInt(0.5*wMain);
		int yCentre = yMain+Util.toInt(0.5*wMain);
		
		g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		// Angles are recomputed on every draw so they follow the current dimension order and,
		// while a stick is dragged, the mouse angle.
		StarGlyphPlotMatrix.computeStickAngles();
		for(int i=0; i<depDimNum; i++){
			DepDimension dim = ClickedPoint.getDimList().get(i);
			double ownAngle = StarGlyphPlotMatrix.getAngle(dim);
			// Scales the average to [0,1] over the dimension's average range; average 7 with min 2
			// and max 12 gives 0.5, a stick half of stickLength.
			double proportion = (averages.get(dim)-dim.getAvgMin())/(dim.getAvgMax()-dim.getAvgMin());
			
			int xStickCoord = xCentre + Util.toInt(proportion*stickLength*Math.cos(ownAngle));
			int yStickCoord = yCentre + Util.toInt(proportion*stickLength*Math.sin(ownAngle));
			// The stick being dragged also gets a faint full-length guide line, drawn first so the
			// value stick lies on top of it.
			if(StarGlyphPlotMatrix.getMovingDimension() == dim){
				g.setColor(Util.getBrighterColor(Constants.CLICKED_POINT_MOVING_ARM_COLOR, 0.3));
				int xEndPoint = xCentre + Util.toInt(stickLength*Math.cos(ownAngle));
				int yEndPoint = yCentre + Util.toInt(stickLength*Math.sin(ownAngle));
				g.drawLine(xCentre,yCentre,xEndPoint,yEndPoint);
			}
			if(unacceptable){
				g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
			}else{
				g.setColor(drawColor);
			}
			g.drawLine(xCentre,yCentre,xStickCoord,yStickCoord);
			// Black is restored only for acceptable points, so an unacceptable point's label is
			// drawn in the unacceptable colour as well.
			if(!unacceptable){
				g.setColor(Color.BLACK);
			}
			int fontFace=Font.PLAIN;
			if(dim==ClickedPointsForm.getSortByDimension()){
				fontFace=Font.BOLD;
			}
			// Tries the full name in a labelWidth square centred at labelRadius along the stick;
			// when that call returns null, the nickname is drawn centred there instead.
			if(Util.drawStringInBoxCentreCoord(g, dim.getName(), fontFace, 16, xCentre+Util.toInt(labelRadius*Math.cos(ownAngle)) , yCentre+Util.toInt(labelRadius*Math.sin(ownAngle)), Util.toInt(labelWidth),Util.toInt(labelWidth))==null){
				Util.drawStringHorCentre(g,dim.getNickName(), xCentre+Util.toInt(labelRadius*Math.cos(ownAngle)), yCentre+Util.toInt(labelRadius*Math.sin(ownAngle)));				
			}
		}
	}

	/**
	 * Sets the shared show-name dimension to the stick whose sector holds the pointer, or to null
	 * when the pointer lies beyond the label radius or in no sector.
	 */
	@Override
	public void movingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		int[] borderNums = getBorderValues(false, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		// Half the spacing between sticks, so the sectors of plus or minus theta around evenly
		// spread sticks cover the circle; with 4 dimensions the sticks sit at 0, PI/2, PI and
		// 3PI/2, theta is PI/4, and a pointer at 0.6 rad picks the stick at 0.
		double theta = (Math.PI)/ClickedPoint.getDimList().size();
		
		double labelRadius = labelRadiusProportion * wMain;
		int xCentre = xMain+Util.toInt(0.5*wMain);
		int yCentre = yMain+Util.toInt(0.5*hMain);
		
		double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
		if(dToCentre>labelRadius){
			StarGlyphPlotMatrix.setShowNameDimension(null);
			return;
		}
		double mouseAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
		for(DepDimension d:ClickedPoint.getDimList()){
			double dAngle = StarGlyphPlotMatrix.getDimensionAngles().get(d);
			if(mouseAngle>=dAngle-theta && mouseAngle<=dAngle+theta){
				StarGlyphPlotMatrix.setShowNameDimension(d);
				return;
			}
		}
		StarGlyphPlotMatrix.setShowNameDimension(null);
	}
	/**
	 * Selects the stick to drag: the pointer must lie within stickLength of the centre and within
	 * 10 degrees of a stick. A press farther out returns and leaves the moving dimension
	 * unchanged, while a press between sticks clears it.
	 */
	@Override
	public void pressingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		int[] borderNums = getBorderValues(false, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		double stickLength = outerRadiusProportion * wMain;
		int xCentre = xMain+Util.toInt(0.5*wMain);
		int yCentre = yMain+Util.toInt(0.5*hMain);
		
		double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
		if(dToCentre>stickLength){
			return;
		}
		double mouseAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
		for(DepDimension d:ClickedPoint.getDimList()){
			double dAngle = StarGlyphPlotMatrix.getDimensionAngles().get(d);
			if(mouseAngle>=dAngle-PRESSING_ANGLE_MARGIN && mouseAngle<=dAngle+PRESSING_ANGLE_MARGIN){
				StarGlyphPlotMatrix.setMovingDimension(d);
				return;
			}
		}
		StarGlyphPlotMatrix.setMovingDimension(null);

	}
	@Override
	public void draggingAction(int x, int y, int w, int h, int mouseX,
			int mouseY){
		DepDimension swappingDim = null;
		if(StarGlyphPlotMatrix.getMovingDimension()==null){
			return;
		}
		int[] borderNums = getBorderValues(true, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		
		int xCentre = xMain+Util.toInt(0.5*wMain);
		int yCentre = yMain+Util.toInt(0.5*hMain);
		
		StarGlyphPlotMatrix.setMovingAngle(calculateAngle(mouseX, mouseY, xCentre, yCentre));
		
		// The first other stick within 10 degrees of the dragged one is swapped with it in the
		// shared list; recomputing then puts the partner in the dragged dimension's old slot,
		// while the dragged stick stays at the mouse angle.
		for (DepDimension d : ClickedPoint.getDimList()) {
			if (d != StarGlyphPlotMatrix.getMovingDimension()) {
				if ((StarGlyphPlotMatrix.getMovingAngle() >= StarGlyphPlotMatrix.getAngle(d) - PRESSING_ANGLE_MARGIN)
						&& (StarGlyphPlotMatrix.getMovingAngle() <= StarGlyphPlotMatrix.getAngle(d) + PRESSING_ANGLE_MARGIN)) {
					swappingDim = d;
					break;
				}
			}
		}
		if (swappingDim != null) {
			Util.swapDims(ClickedPoint.getDimList(),StarGlyphPlotMatrix.getMovingDimension(), swappingDim);
			StarGlyphPlotMatrix.computeStickAngles();
		}
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setNumberFont(Font numberFont) {
		this.labelFont = numberFont;
	}

	public void addAverageValue(Dimension dim, double avg){
		averages.put(dim, avg);
	}
	public void setAverages(Map<Dimension,Double> averages){
		this.averages = averages;
	}
	public Map<Dimension,Double> getAverages(){
		return averages;
	}

	public void setDrawColor(Color dColor) {
		this.drawColor = dColor;
	}

	/**
	 * Sets whether this point is unacceptable, so that it is drawn in the unacceptable colour.
	 * @param unacceptable whether the point is filtered out
	 */
	public void setUnacceptable(boolean unacceptable) {
		this.unacceptable = unacceptable;
	}

	/**
	 * Returns the angle in [-PI/n, 2*PI-PI/n) measured the same way as the stick angles, so that
	 * the sector of the stick at zero is not split; with screen y pointing down, a larger angle is
	 * further clockwise on screen.
	 */
	private double calculateAngle(int x, int y, int xCentre, int yCentre){
		// atan2 is given (dx, dy), so the result follows draw's cos/sin convention: a pointer
		// straight below the centre gives PI/2, and one straight above gives -PI/2, which is below
		// -PI/n for three or more dimensions and is shifted to 3PI/2.
		double angle = -Math.atan2(x-xCentre, y-yCentre)+0.5*Math.PI;
		if(angle<-Math.PI/ClickedPoint.getDimList().size()){
			angle+=2*Math.PI;
		}
		return angle;
	}
	
}
