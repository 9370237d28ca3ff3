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

/**A special type of diagram used to draw Multipodes plot.
 */
public class MultipodesPlot extends Diagram {
    
    /** The radius of the inner circle relative to the outer radius. */
    private final double innerRadiusProportion = 0.33;
    
    /** The proportion of the radius of the polygons. */
    
    private final double outerRadiusProportion = 0.3;
    
    /** The proportion of the radius of the circle where labels are located. */
    private final double labelRadiusProportion = 0.4;
    
    /** The proportion of labels are allocated in a box.
     * This proportion is relative to the main diagram width.
     * Labels will be fit in a square box. 
     * Therefore, both width and hight in the proportion of the main diagram width.
     */
    private final double labelWidthProportion = 0.2;
    
    /** A reference to the corresponding ClickedPoint for checking the fill/shading option (contours or error bars) */
    private ClickedPoint ownCP;
    
    /** A collection of average values. */
    private Map<Dimension, Double> averages;

    /** A collection of SD values. */
    private Map<Dimension, Double> sds;
    
    /** A collection of CV values. */
    private Map<Dimension, Double> cvs;
    
    /** Whether this scenario is unacceptable. */
    private boolean unacceptable;
    
    /** The number of this scenario. */
    private int scenarioNum;
    
    /** The color used for drawing. */
    private Color drawColor;
    
    /** The font used for dimension labels. */
    private Font labelFont;
  
    /**
     * Constructs a Multipodes plot object.
     */
    public MultipodesPlot() {
        super();
        setType(Constants.MULTIPODES_PLOT);
        
        // Empty maps are set so that addAverageValue works before setOwnCP or setAverages is
        // called.
        this.averages = new HashMap<Dimension, Double>();
        this.cvs = new HashMap<Dimension, Double>();
        this.sds = new HashMap<Dimension, Double>();
              
        this.drawColor = Constants.CLICKED_POINT_DEFAULT_COLOR;
    }
    
    @Override
    public void draw(Graphics2D g, Color bgColor, boolean drawBorders, 
        int x, int y, int w, int h) {
        
        // The base diagram is drawn first so everything below is painted over it.
        super.draw(g, bgColor, drawBorders, x, y, w, h);
        int[] borderNums = getBorderValues(drawBorders, x, y, w, h);
        int xMain = borderNums[0];
        int yMain = borderNums[1];
        int wMain = borderNums[2];
        //hMain is not used
        
        int depDimNum = ClickedPoint.getDimList().size();
        // Sector angle per dimension. With an empty dimension list this is infinite and both loops
        // below draw nothing.
        double angle = 2 * Math.PI / depDimNum;
       
        //draw scenario number
        
        g.setColor(Color.RED);
        // The scenario number sits at the top-left of the main area, 5 px in and 10 px down.
        Util.drawStringLeftAlign(g, labelFont, "Scenario " + scenarioNum, 0, xMain + 5, yMain + 10);
        
        g.setColor(Color.BLACK);
        
        //Define the boundaries of the polygons and label indicators
        double outerRadius = outerRadiusProportion * wMain;
        double innerRadius = innerRadiusProportion * outerRadius;
        double labelRadius = labelRadiusProportion * wMain;
        double labelWidth = labelWidthProportion * wMain;
        // Radial length of each polygon, from the inner circle to the outer edge, measured along
        // the dimension's direction. With wMain = 200: outerRadius = 60 and innerRadius = 19.8.
        // With 4 dimensions cos(PI/4) is about 0.707, so deltha is about 28.4 px.
        double deltha = (outerRadius - innerRadius) * Math.cos(angle/2);
        
        // The centre is offset by half the width on both axes, so the plot is laid out in a square
        // of side wMain and the height is ignored.
        int halfWidth = Util.toInt(0.5 * wMain);
        int xCentre = xMain + halfWidth;
        int yCentre = yMain + halfWidth;
        
        //Calculate the outer coordinates therefore the polygons can be drawn
        int[] basePolygonXCoords = new int[depDimNum];
        int[] basePolygonYCoords = new int[depDimNum];
        
        // Dimension angles must be recomputed before getAngle is read below, so polygons follow
        // the current order of the dimension list.
        MultipodesPlotMatrix.computeAngles();
        
        //The base coordinates lie on the inner circle,
        //each shifted back by half a sector angle.
        //They are calculated in a separate loop because
        //neighbouring polygons share them
        for (int m = 0; m < depDimNum; m++) {
            // Base point m sits on the inner circle half a sector before m*angle. Polygon i
            // therefore spans base points i and i+1, and each pair of neighbours shares one point.
            basePolygonXCoords[m] = xCentre + Util.toInt(innerRadius * Math.cos(m * angle - angle / 2));
            basePolygonYCoords[m] = yCentre + Util.toInt(innerRadius * Math.sin(m * angle - angle / 2));
        }

        for (int i = 0; i < depDimNum; i++) {
            DepDimension dim = ClickedPoint.getDimList().get(i);
            
            double ownAngle = MultipodesPlotMatrix.getAngle(dim);
            
            //Calculate outer coordinates of the polygons
            int outerXCoords0 = basePolygonXCoords[i] + Util.toInt(deltha * Math.cos(ownAngle));
            int outerYCoords0 = basePolygonYCoords[i] + Util.toInt(deltha * Math.sin(ownAngle));
            
            // The last polygon closes onto base point 0.
            int nextIndex = (i + 1) % depDimNum;

            int outerXCoords1 = basePolygonXCoords[nextIndex] + Util.toInt(deltha * Math.cos(ownAngle));
            int outerYCoords1 = basePolygonYCoords[nextIndex] + Util.toInt(deltha * Math.sin(ownAngle));
            
            //fill the contours with colour for the average value
            
            if ((ClickedPointsForm.isShowUncertainty() == false
                    && DimensionShader.doContourPlotShading())) {
                
                //when sorting by a dimension, display the contours
                //in the same colour as the marker              
                if (ClickedPointsForm.getSortByDimension() != null) {
                    // ownCP must already be set through setOwnCP whenever contour shading is on,
                    // because both colours are read from it.
                    g.setColor(ownCP.getDrawColor());
                } else {
                    //otherwise shade the area of the contours
                    g.setColor(ownCP.getAvgColor(dim));
                }
                
                // Corners go base i, outer i, outer next, base next. This order keeps the
                // quadrilateral from crossing itself.
                int[] xPods = new int [4];
                int[] yPods = new int [4];
                xPods[0] = basePolygonXCoords[i];
                xPods[1] = outerXCoords0;
                xPods[2] = outerXCoords1;
                xPods[3] = basePolygonXCoords[nextIndex];
                
                yPods[0] = basePolygonYCoords[i];
                yPods[1] = outerYCoords0;
                yPods[2] = outerYCoords1;
                yPods[3] = basePolygonYCoords[nextIndex];
                
                g.fillPolygon(xPods, yPods, 4);
            }
            
            // Identity comparison: only the exact dimension object being dragged is highlighted.
            if (MultipodesPlotMatrix.getMovingDimension() == dim) {
                //draw the area of moving dimension in a brighter color
                g.setColor(Util.getBrighterColor
                        (Constants.CLICKED_POINT_MOVING_ARM_COLOR, 0.3));
                
                int[] xs = new int[] {basePolygonXCoords[i], basePolygonXCoords[nextIndex], outerXCoords1, outerXCoords0};    
                int[] ys = new int[] {basePolygonYCoords[i], basePolygonYCoords[nextIndex], outerYCoords1, outerYCoords0};    
                
                g.fillPolygon(xs, ys, xs.length);
            }
                        
            //Draw arms
            double pointAverage = averages.get(dim);
            double pointSD = sds.get(dim);
            
            if (unacceptable) {
                g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
            } else {
                g.setColor(drawColor);
            }
            
            
            if (ClickedPointsForm.isShowUncertainty()) {
                
                if (ClickedPointsForm.isSym95CI()) {
                    //95% coverage confidence interval using a symmetric distribution
                    
                    double proportion0 =
                            (pointAverage - 2*pointSD - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                    double proportion1 =
                            (pointAverage + 2*pointSD - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                                        
                    int[] xCoords = new int [4];
                    int[] yCoords = new int [4];

                    xCoords[0] =
                            basePolygonXCoords[i] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                    yCoords[0] =
                            basePolygonYCoords[i] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                    xCoords[1] =
                            basePolygonXCoords[i] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                    yCoords[1] =
                            basePolygonYCoords[i] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                    xCoords[2] =
                            basePolygonXCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                    yCoords[2] =
                            basePolygonYCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                    xCoords[3] =
                            basePolygonXCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                    yCoords[3] =
                            basePolygonYCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                    // The uncertainty band is filled before the average line, so the line is drawn
                    // on top of it.
                    g.setStroke(Constants.DEFAULT_STROKE);
                    g.setColor(Color.LIGHT_GRAY);

                    g.fillPolygon(xCoords, yCoords, 4);

                } else if (ClickedPointsForm.isEmp95CI()) {
                    //95% coverage confidence interval calculated using the percentile method
                    
                    double[] ci = ownCP.getEmpiricalCI(dim, 95);
                    // ci[0] and ci[1] are taken as the lower and upper bounds and mapped the same
                    // way as the average.
                    double proportion0 =
                            (ci[0] - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                    double proportion1 =
                            (ci[1]  - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                    
                    int[] xCoords = new int [4];
                    int[] yCoords = new int [4];

                    xCoords[0] =
                            basePolygonXCoords[i] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                    yCoords[0] =
                            basePolygonYCoords[i] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                    xCoords[1] =
                            basePolygonXCoords[i] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                    yCoords[1] =
                            basePolygonYCoords[i] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                    xCoords[2] =
                            basePolygonXCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                    yCoords[2] =
                            basePolygonYCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                    xCoords[3] =
                            basePolygonXCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                    yCoords[3] =
                            basePolygonYCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                    g.setStroke(Constants.DEFAULT_STROKE);
                    g.setColor(Color.LIGHT_GRAY);

                    g.fillPolygon(xCoords, yCoords, 4);

                } else if (ClickedPointsForm.isEmpCustomCI()) {
                    //a confidence interval of the specified in the form coverage calculated using the percentile method
                    
                    double[] ci = ownCP.getEmpiricalCI(dim, ClickedPointsForm.getEmpCustomCIPercent());
                    double proportion0 =
                            (ci[0] - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                    double proportion1 =
                            (ci[1] - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                    
                    int[] xCoords = new int [4];
                    int[] yCoords = new int [4];

                    xCoords[0] =
                            basePolygonXCoords[i] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                    yCoords[0] =
                            basePolygonYCoords[i] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                    xCoords[1] =
                            basePolygonXCoords[i] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                    yCoords[1] =
                            basePolygonYCoords[i] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                    xCoords[2] =
                            basePolygonXCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                    yCoords[2] =
                            basePolygonYCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                    xCoords[3] =
                            basePolygonXCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                    yCoords[3] =
                            basePolygonYCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                    g.setStroke(Constants.DEFAULT_STROKE);
                    g.setColor(Color.LIGHT_GRAY);

                    g.fillPolygon(xCoords, yCoords, 4);

                } else if (ClickedPointsForm.isShowDist()) {
                    double minValue = ownCP.getDimSimMinValue(dim);
                    double maxValue = ownCP.getDimSimMaxValue(dim);
                    double fMax = ownCP.getFuncMaxValue(dim);
                    
                    // 200 samples over 199 intervals, so sample 199 lands exactly on maxValue.
                    // With a range 0..199 the step is 1. Each strip runs from one sample to the
                    // next, so the last strip ends one step past maxValue.
                    double step = (maxValue - minValue) / (ClickedPoint.funcBinNum - 1);
                    
                    for (int n = 0; n < ClickedPoint.funcBinNum; n++) {
                        double value = minValue + n * step;
                        double nextValue = minValue + (n + 1) * step;
                        
                        //A relative difference between the current value
                        //(or the next value) and the lowest observed
                        //as percentage of the total range of observations
                        double proportion0 =
                                (value - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                        double proportion1 =
                                (nextValue  - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
                        
                        int[] xCoords = new int [4];
                        int[] yCoords = new int [4];

                        xCoords[0] =
                                basePolygonXCoords[i] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                        yCoords[0] =
                                basePolygonYCoords[i] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                        xCoords[1] =
                                basePolygonXCoords[i] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                        yCoords[1] =
                                basePolygonYCoords[i] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                        xCoords[2] =
                                basePolygonXCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.cos(ownAngle));
                        yCoords[2] =
                                basePolygonYCoords[nextIndex] + Util.toInt(proportion1 * deltha * Math.sin(ownAngle));

                        xCoords[3] =
                                basePolygonXCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.cos(ownAngle));
                        yCoords[3] =
                                basePolygonYCoords[nextIndex] + Util.toInt(proportion0 * deltha * Math.sin(ownAngle));

                        //Higher values on the likelihood functions are drawn darker

                        int gray = Util.toInt(255 * (1 - (ownCP.getFuncValue(dim, n)) / fMax));

                        g.setStroke(Constants.DEFAULT_STROKE);
                        g.setColor(new Color(gray, gray, gray));

                        g.fillPolygon(xCoords, yCoords, 4);
                    }
                }
            }
                        
            //Average value in relative coordinates 
            double proportion = (pointAverage - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
            
            //Calculate positions of two ends of the average value arm
            int xCoord0 = basePolygonXCoords[i] + Util.toInt(proportion * deltha * Math.cos(ownAngle));
            int yCoord0 = basePolygonYCoords[i] + Util.toInt(proportion * deltha * Math.sin(ownAngle));

            int xCoord1 = basePolygonXCoords[nextIndex] + Util.toInt(proportion * deltha * Math.cos(ownAngle));
            int yCoord1 = basePolygonYCoords[nextIndex] + Util.toInt(proportion * deltha * Math.sin(ownAngle));
                        
            //draw the average value line
            
            g.setStroke(new BasicStroke(2));
            g.setColor(Color.BLACK);
            g.drawLine(xCoord0, yCoord0, xCoord1, yCoord1);

            //Draw contours of the polygon 
            
            if (unacceptable) {
                g.setColor(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR);
            } else {
                g.setColor(Color.BLACK);
            }
            
            g.setStroke(new BasicStroke(2));
            // Only the two radial sides are outlined. The inner and outer edges are left open.
            g.drawLine(basePolygonXCoords[i], basePolygonYCoords[i], outerXCoords0, outerYCoords0) ;
            g.drawLine(basePolygonXCoords[nextIndex], basePolygonYCoords[nextIndex], outerXCoords1, outerYCoords1) ;
            
            g.setStroke(Constants.DEFAULT_STROKE);
            
            //Draw name of the dimension
            //The dimension name will be displayed with bold characters
            //if they are the sort-by dimension
            int fontFace = Font.PLAIN;
            if (dim == ClickedPointsForm.getSortByDimension()) {
                fontFace = Font.BOLD;
            }
            // A null result means the full name did not fit in the labelWidth square. The nickname
            // is then drawn centred at the same point.
            if (Util.drawStringInBoxCentreCoord(g, dim.getName(), fontFace,
                                        16,
                                        xCentre + Util.toInt(labelRadius * Math.cos(ownAngle)),
                                        yCentre + Util.toInt(labelRadius * Math.sin(ownAngle)),
                                        Util.toInt(labelWidth), 
                                        Util.toInt(labelWidth)) == null) {
                
                //draw a shorter form of dimension name if the name does not fit in the allocated space
                Util.drawStringHorCentre(g, dim.getNickName(),
                        xCentre + Util.toInt(labelRadius * Math.cos(ownAngle)),
                        yCentre + Util.toInt(labelRadius * Math.sin(ownAngle)));
            }
        }
    }
    
    @Override
    public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
        int[] borderNums = getBorderValues(false, x, y, w, h);
        int xMain = borderNums[0];
        int yMain = borderNums[1];
        int wMain = borderNums[2];
        //hMain is not used
        
        int depDimNum = ClickedPoint.getDimList().size();
        double angle = 2 * Math.PI / depDimNum; 
        
        //Define the outer radius and the area of polygons
        int outerRadius = Util.toInt(wMain * outerRadiusProportion);
        int innerRadius = Util.toInt(outerRadius * innerRadiusProportion);
        int labelRadius = Util.toInt(wMain * labelRadiusProportion);
        // Half-width allowed around a dimension's axis for hit tests. The mouse must lie within
        // this distance of the axis to count as inside the polygon.
        int deltha = Util.toInt(innerRadius * Math.sin(angle/2));
        int xCentre = xMain + Util.toInt(0.5 * wMain);
        int yCentre = yMain + Util.toInt(0.5 * wMain);
        
        //check whether the mouse is out of the main area,
        //using the distance between the centre of the circle
        //and the position of the mouse
        double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
        
        // The hover zones are rings around the centre. Below innerRadius or beyond labelRadius
        // nothing is hovered, and -1 marks the absence of a mouse position.
        if (dToCentre > labelRadius || dToCentre < innerRadius) {
            MultipodesPlotMatrix.setHoveringDimension(null);
            MultipodesPlotMatrix.setHoveringMouseX(-1);
            MultipodesPlotMatrix.setHoveringMouseY(-1);
            MultipodesPlotMatrix.setShowNameDimension(null);
            
            return;
        }
        
        double mouseAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
                        
    	// Between innerRadius and outerRadius the polygons are hit-tested. Between outerRadius and
    	// labelRadius only the angle is checked, to pick the label.
    	if (dToCentre <= outerRadius) {
    	    
    	    //the mouse is hovering the diagram area
    	    for (DepDimension d : ClickedPoint.getDimList()) {
                if (isInDimArea(d, xCentre, yCentre, outerRadius, deltha, mouseX, mouseY, mouseAngle)) {
                    
                    MultipodesPlotMatrix.setHoveringDimension(d);
                    MultipodesPlotMatrix.setHoveringMouseX(mouseX);
                    MultipodesPlotMatrix.setHoveringMouseY(mouseY);
                    // The first dimension whose area contains the mouse wins, so hover state is
                    // set for at most one dimension.
                    return;
                }
    	    }
            
    	    MultipodesPlotMatrix.setHoveringDimension(null);
            MultipodesPlotMatrix.setHoveringMouseX(-1);
            MultipodesPlotMatrix.setHoveringMouseY(-1);
    	} else {
            
    	    //the mouse is hovering the label area
            for (DepDimension d : ClickedPoint.getDimList()) {
                double dAngle = MultipodesPlotMatrix.getDimensionAngles().get(d);
                //when the mouse is out of the radius of the polygon,
                //check its angle to find the dimension whose name is shown
                if (mouseAngle >= dAngle - angle / 2 
                        && mouseAngle <= dAngle + angle / 2) {
                    MultipodesPlotMatrix.setShowNameDimension(d);
                    return;
                }
            }
            MultipodesPlotMatrix.setShowNameDimension(null);
    	}
    }
    
    @Override
    public void pressingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
        // Pressing always clears the hover state, even when the press falls outside any polygon.
        MultipodesPlotMatrix.setHoveringDimension(null);
        MultipodesPlotMatrix.setHoveringMouseX(-1);
        MultipodesPlotMatrix.setHoveringMouseY(-1);
        
        int[] borderNums = getBorderValues(false, x, y, w, h);
        int xMain = borderNums[0];
        int yMain = borderNums[1];
        int wMain = borderNums[2];
        //hMain is not used
        
        int depDimNum = ClickedPoint.getDimList().size();
        double angle = 2 * Math.PI / depDimNum; 
        
        //Define the boundaries of polygons
        int outerRadius = Util.toInt(wMain * outerRadiusProportion);
        int innerRadius = Util.toInt(outerRadius * innerRadiusProportion);
        int deltha = Util.toInt(innerRadius * Math.sin(angle/2));
        int xCentre = xMain + Util.toInt(0.5 * wMain);
        int yCentre = yMain + Util.toInt(0.5 * wMain);
        
        double dToCentre = Util.getEuclideanDistance(mouseX, mouseY, xCentre, yCentre);
        
        // Presses outside the polygon ring leave the moving dimension unchanged.
        if (dToCentre > outerRadius || dToCentre < innerRadius) {
            return;
        }
        
        double mouseAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
                        
                
        //check whether the mouse is within a particular dimension
        for (DepDimension d : ClickedPoint.getDimList()) {
            
            if (isInDimArea(d, xCentre, yCentre, outerRadius, deltha, mouseX, mouseY, mouseAngle)) {
                MultipodesPlotMatrix.setMovingDimension(d);
                return;
            }
        }
        
        // A press inside the ring but between polygons clears the moving dimension, so a later
        // drag does nothing.
        MultipodesPlotMatrix.setMovingDimension(null);
    }
    
    @Override
    public void draggingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
        DepDimension swappingDim = null;
        // Dragging acts only after a press has selected a dimension in pressingAction.
        if (MultipodesPlotMatrix.getMovingDimension() != null) {
            
            int[] borderNums = getBorderValues(true, x, y, w, h);
            int xMain = borderNums[0];
            int yMain = borderNums[1];
            int wMain = borderNums[2];
            //hMain is not used
            
            int depDimNum = ClickedPoint.getDimList().size();
            double angle = 2 * Math.PI / depDimNum;
            
            int outerRadius = Util.toInt(wMain * outerRadiusProportion);
            int innerRadius = Util.toInt(outerRadius * innerRadiusProportion);
            
            int deltha = Util.toInt(innerRadius * Math.sin(angle/2));
            int xCentre = xMain + Util.toInt(0.5 * wMain);
            int yCentre = yMain + Util.toInt(0.5 * wMain);
            
            
            double movingAngle = calculateAngle(mouseX, mouseY, xCentre, yCentre);
            
            for (DepDimension d: ClickedPoint.getDimList()) {
                
                // The dragged dimension is skipped, so it can never be swapped with itself.
                if (d == MultipodesPlotMatrix.getMovingDimension())
                    continue;

                if (isInDimArea(d, xCentre, yCentre, outerRadius, deltha, mouseX, mouseY, movingAngle)) {
                                    
                    swappingDim = d;
                    break;
                }

            }
            
            if (swappingDim != null) {
                // After swapping, the angles are recomputed, so later hit tests and the next draw
                // use the new order.
                Util.swapDims(ClickedPoint.getDimList(), MultipodesPlotMatrix.getMovingDimension(), swappingDim);
                MultipodesPlotMatrix.computeAngles();
            }
        }
    }
    
    /** Sets the reference to the corresponding ClickedPoint (for checking fill/shading, average/sd etc).
     * @param ownCP the point to be set.
     */
    public void setOwnCP(ClickedPoint ownCP) {
        this.ownCP = ownCP; 
        
        // The maps are replaced by the ones the point returns. Later addAverageValue calls write
        // into whichever averages map was set last.
        this.averages = ownCP.getAverages();
           
        this.sds = ownCP.getSds();
        
        this.cvs = ownCP.getCVs();
        
        this.drawColor = ownCP.getDrawColor();
        
        
        this.scenarioNum = ownCP.getIndex();
        
        // The filter status decides whether polygon outlines and arms use the unacceptable colour
        // in draw.
        this.unacceptable = ownCP.getFilterStatus();
    }
    
    /** Sets the scenario's number displayed on the plot.
     * @param index the index to set.
     */
    public void setIndex(int index) {
        scenarioNum = index;
    }
    
    /** Sets the font used to draw labels.
     * @param f the Font to be set.
     */
    public void setLabelFont(Font f) {
        labelFont = f;
    }
    
    /**
     * Adds a new average value to the diagram.
     * @param dim the Dimension object associated with the value
     * @param avg the average value
     */
    public void addAverageValue(Dimension dim, double avg) {
        // An existing entry for the same dimension is overwritten.
        averages.put(dim, avg);
    }
    
    /**
     * Sets all the average values.
     * @param averages a Map object that stores the average values for all dimensions.
     */
    public void setAverages(Map<Dimension, Double> averages) {
        this.averages = averages;
    }
    
    /**
     * Sets all the SD values.
     * @param sds a Map object that stores the SD values for all dimensions.
     */
    public void setSDs(Map<Dimension, Double> sds) {
        this.sds = sds;
    }
    
    /**
     * Sets all the CV values.
     * @param cvs a Map object that stores the CV values for all dimensions.
     */
    public void setCVs(Map<Dimension, Double> cvs) {
        this.cvs = cvs;
    }
    
    /**
     * @return the averages
     */
    public Map<Dimension, Double> getAverages() {
        return averages;
    }
    
    public void setDrawColor(Color dColor) {
        this.drawColor = dColor;
    }
    
    /** Sets whether this point is unacceptable.
     * @param unacceptable a boolean representing whether this point is unacceptable.
     */
    public void setUnacceptable(boolean unacceptable) {
        this.unacceptable = unacceptable;
    }
    
    private double calculateAngle(int x, int y, int xCentre, int yCentre) {
    	// Converts the mouse position to the same angle convention as draw(): cos for x, sin for
    	// y, with screen y growing downwards. -atan2(dx, dy) + PI/2 equals atan2(dy, dx). A point
    	// 10 px right of the centre (dx=10, dy=0) gives -PI/2 + PI/2 = 0. A point 10 px below it
    	// (dx=0, dy=10) gives 0 + PI/2 = PI/2.
    	double angle = - Math.atan2(x - xCentre, y - yCentre) + Math.PI/2;

    	// The raw value lies in [-PI/2, 3PI/2]. The first dimension's sector starts half a sector
    	// below zero, so 2*PI is added only below that, which keeps the result in [-PI/n,
    	// 2*PI - PI/n), the range the sector tests in isInDimArea and movingAction compare against.
    	if (angle < -Math.PI / ClickedPoint.getDimList().size()) {
            angle += 2 * Math.PI;
    	}
    	
        return angle;
    }
    
    private boolean isInDimArea(DepDimension d, int xCentre, int yCentre,
            int outerRadius, int deltha, int xMouse, int yMouse, double mouseAngle) {
        
        int dimNum = ClickedPoint.getDimList().size();
        double angle = 2 * Math.PI / dimNum; 
                
        double ownAngle = MultipodesPlotMatrix.getDimensionAngles().get(d);
        
        // A dimension owns the sector within half a sector angle either side of its own angle.
        // With 4 dimensions each sector is PI/2 wide, so the bound is +-PI/4 around the
        // dimension's angle.
        if (mouseAngle < ownAngle - angle / 2 
                || mouseAngle > ownAngle + angle / 2) {
            return false;
        } 
        
        int xEndPoint = xCentre + Util.toInt(outerRadius * Math.cos(ownAngle));
        int yEndPoint = yCentre + Util.toInt(outerRadius * Math.sin(ownAngle));
        
        //Distance from the mouse to the dimension's axis line
        //(from the centre to the endpoint), by coordinate geometry:
        //twice the triangle area divided by the length of the base
        int numerator = (xEndPoint - xCentre) * (yCentre - yMouse) - 
            (xCentre - xMouse) * (yEndPoint - yCentre);
        // The sign only tells which side of the axis the mouse is on. Only the distance matters
        // here.
        if (numerator < 0) {
            numerator = -numerator;
        }

        double denominator = Util.getEuclideanDistance(xCentre, yCentre, xEndPoint, yEndPoint);

        double distanceToLine = numerator / denominator;
        // Within the sector, the mouse counts as inside the polygon only while it is no farther
        // than deltha from the axis.
        if (distanceToLine <= deltha) {
            return true;
        } 
        
        return false;
    }
}
