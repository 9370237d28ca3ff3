/*
 * Renders a two-dimensional contour plot of one dependent dimension over two independent ones,
 * with shaded bands, filter ranges, isolines, crosshairs, scenario points, optional uncertainty
 * glyphs and dots over cells that miss a stated probability. doComputations must run before draw:
 * setDims picks the axis and dependent dimensions from the diagram's variables, then
 * computeInterpolatedData fills one average map and one SD map per dependent dimension, keyed by
 * grid points from 0 to 10. During drawing, paintLowerBoundry, paintUpperBoundry and drawIsoLine
 * walk those maps cell by cell. For each cell, paintLowerCell, paintUpperCell and partialLine
 * split it by its four corner values in marching-squares style and return shapes in grid units
 * that are scaled by 0.1 into pixels. draw also stores the plot rectangle in xMain, yMain, wMain
 * and hMain, and getXYCoordinateValues reads them to turn mouse pixels into axis values for
 * clickingAction and movingAction.
 */
package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import ralvalor.application.CPShadingForm;
import ralvalor.application.RalvalorView;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.IndepSelectedValues;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.Constraints;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.data.dimension.IndependentCoordinates;
import ralvalor.data.dimension.StatedProbDim;
import ralvalor.data.dimension.StatedProbDimTable;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/* Contour Plot maps two independent variables to a dependent variable and displays the plot in 2D.
    It draws shaded bands, isolines, filter ranges and the stated probability limits.
    The Contour Plot has a popup menu and displays scenario data such as the scenario points and crosshairs.
*/
public class ContourPlot extends Diagram {

    /**
     * Bold 15-point font for the value labels that drawIsoLine writes along isolines.
     */
    private final Font isoFont = new Font("Tahoma", Font.BOLD, 15);
    /**
     * Large font for the axis dimension names, drawn under the x-axis and to the left of the
     * y-axis.
     */
    private final Font xyDimFont = new Font("Tahoma", Font.BOLD, 34);
    /**
     * Font for the numeric tick labels on both axes.
     */
    private final Font xyAxisFont = new Font("Tahoma", Font.BOLD, 15);
    //How close (in value units) the mouse must be to a scenario point to select it for deletion.
    private final int delScenarioRadius = 10;

    /**
     * Grid subdivisions per unit: neighbouring grid points are 1.0 / precision apart, so with 1 a
     * cell spans one unit and with 2 it spans half a unit. The same value goes to the
     * interpolation and to every edge crossing formula, so they must agree.
     */
    private int precision;

    /**
     * The dependent dimension whose values are shaded, labelled and contoured; setDims assigns it
     * from the diagram's variables.
     */
    private DepDimension depDim;

    // Based on the independent dimension the x-axis of the contour plot represents.
    private IndepDimension xIndepDim;

    // Based on the independent dimension the y-axis of the contour plot represents.
    private IndepDimension yIndepDim;

    //One map of interpolated values per dependent dimension.
    private List<Map<ContourPixel, Double>> interpolatedAvgs;
    /**
     * Kept in step with interpolatedAvgs. Lookups index both lists by getCategoryID(), while
     * computeInterpolatedData fills slot i from getDepSynDimension(i), so category IDs must match
     * those slot positions.
     */
    private List<Map<ContourPixel, Double>> interpolatedSDs;

    /**
     * When true, drawPlot skips the crosshairs; it is set only through setIsInGroup.
     */
    private boolean isInGroup;
    //It is possible to hide all isoline number if the diagram is too small.
    private boolean drawAllIsoLineNumbers;
    //The scenario point under the mouse, if any.
    private ClickedPoint mouseOnCP;

    /**
     * Enabled only while movingAction has found a scenario point near the mouse, so the delete
     * command has a target in mouseOnCP.
     */
    private JMenuItem itemDelScenario;

    /**
     * Static, so every contour plot shares it; plotShader passes it to Constants.getCPShadingColor
     * to pick the colour palette.
     */
    public static int shadingIndex = 0;

    /**
     * Plot area in pixels from the latest draw, with xMain already shifted right by the margin.
     * getXYCoordinateValues reads these instead of its own parameters, so mouse mapping matches
     * only the size of the last draw.
     */
    private int xMain, yMain, wMain, hMain, margin;

    /**
     * Read by draw to decide whether to call drawUncertainty; the menu handler keeps it opposite
     * to showUncertainty2 after each click on either item.
     */
    private boolean showUncertainty;
    private boolean showUncertainty2;
    // Uncertainty boolean variables allow the user to view the average divided by the standard deviation for a given scenario point.
    private JCheckBoxMenuItem itemUncertainty;
    private JCheckBoxMenuItem itemUncertainty2;

    /**
     * The constructor sizes both interpolation lists to the dependent dimension count at this
     * moment. computeInterpolatedData only replaces existing slots, so this count decides how many
     * dependent dimensions ever get data.
     */
    public ContourPlot() {
        // Marks this diagram as a contour plot for code that branches on the diagram type.
        setType(Constants.CONTOUR_PLOT);
        //Initialize the interpolated Data Cells.
        interpolatedAvgs = new ArrayList<Map<ContourPixel, Double>>();
        interpolatedSDs = new ArrayList<Map<ContourPixel, Double>>();
        // One empty map per dependent dimension, so get(categoryID) works before the first
        // computation; painting over an empty map draws nothing.
        for (int i = 0; i < DataTable.getDepDimNum(); i++) {
            interpolatedAvgs.add(new HashMap<ContourPixel, Double>());
            interpolatedSDs.add(new HashMap<ContourPixel, Double>());
        }
        //The distance between two interpolated values is 1/precision of the distance between two original samples.
        precision = 1;
        isInGroup = false;
        // Labels on every isoline by default, until draw measures the width.
        drawAllIsoLineNumbers = true;
        showUncertainty = false;
        showUncertainty2 = false;

        // popup is inherited from Diagram. A single listener serves every item and dispatches on
        // the action command, which equals the item's label text, so renaming a label also needs
        // the matching branch changed.
        popup = new JPopupMenu();
        ActionListener menuListener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Removes the point that the last movingAction stored in mouseOnCP; nothing
                // happens if none was stored.
                if (event.getActionCommand().equals("Delete Scenario")) {
                    deleteScenario();
                } else if (event.getActionCommand().equals("Delete All Scenarios")) {
                    // Hides the popped-up bar plot, empties both the selected point list and the
                    // dimension list, then redraws every diagram so the points disappear
                    // everywhere.
                    RalvalorView.getInstance().getBarPlotPoppedUp().setVisible(false);
                    ClickedPointInfo.getSelectedPoints().clear();
                    ClickedPoint.getDimList().clear();
                    RalvalorView.getInstance().drawDiags();
                } else if (event.getActionCommand().equals("Contour Plot Shading")) {
                    // Opens the shading dialog and then redraws all diagrams, so a new palette
                    // choice shows at once.
                    CPShadingForm cpsForm = new CPShadingForm(null, true);
                    cpsForm.setVisible(true);
                    RalvalorView.getInstance().drawDiags();
                } else if (event.getActionCommand().equals("View Crosshairs")) {
                    // The crosshair flag is static on RalvalorView, so it turns the crosshairs on
                    // or off for all contour plots together; showCrosshairs reads it.
                    RalvalorView.setShowRulers(true);
                } else if (event.getActionCommand().equals("Hide Crosshairs")) {
                    RalvalorView.setShowRulers(false);
                } else if (event.getActionCommand().equals("Show Simulation Histograms")) {
                    // Only a shared view flag is set here; this class never reads it.
                    RalvalorView.setShowHistoOnContourPlots(true);
                } else if (event.getActionCommand().equals("Hide Simulation Histograms")) {
                    RalvalorView.setShowHistoOnContourPlots(false);
                } else if (event.getActionCommand().equals("Show Uncertainty1")) {
                    // After toggling one flag, the other flag takes its negation. Starting from
                    // both off, a click here gives (true, false), and a second click gives (false,
                    // true), so unchecking this item turns the other on.
                    showUncertainty = !showUncertainty;
                    showUncertainty2 = !showUncertainty;
                    itemUncertainty.setSelected(showUncertainty);
                    itemUncertainty2.setSelected(showUncertainty2);
                } else if (event.getActionCommand().equals("Show Uncertainty2")) {
                    // Mirrors the previous branch: from both off, a click here gives
                    // showUncertainty2 true and showUncertainty false, and a second click swaps
                    // them.
                    showUncertainty2 = !showUncertainty2;
                    showUncertainty = !showUncertainty2;
                    itemUncertainty2.setSelected(showUncertainty2);
                    itemUncertainty.setSelected(showUncertainty);
                }
                // Repaints the plot pane after every command, including those that already called
                // drawDiags, so uncertainty toggles take effect.
                RalvalorView.getInstance().getPlotPane().repaint();
            }
        };

        // One variable is reused for each plain item, so it can be configured and wired to the
        // shared listener.
        JMenuItem item;
        // The chained assignment keeps the delete item in a field, so movingAction can enable or
        // disable it.
        popup.add(item = itemDelScenario = new JMenuItem("Delete Scenario"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.add(item = new JMenuItem("Delete All Scenarios"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.addSeparator();
        popup.add(item = new JMenuItem("Contour Plot Shading"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.addSeparator();
        popup.add(item = new JMenuItem("View Crosshairs"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.add(item = new JMenuItem("Hide Crosshairs"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.addSeparator();
        popup.add(item = new JMenuItem("Show Simulation Histograms"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.add(item = new JMenuItem("Hide Simulation Histograms"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        popup.addSeparator();

        // The checkbox items are kept in fields so the listener can set their checked state from
        // the flags. item can hold them because JCheckBoxMenuItem extends JMenuItem.
        popup.add(itemUncertainty = new JCheckBoxMenuItem("Show Uncertainty1"));
        item = itemUncertainty;
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        item.setSelected(showUncertainty);

        popup.add(itemUncertainty2 = new JCheckBoxMenuItem("Show Uncertainty2"));
        item = itemUncertainty2;
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        item.setSelected(showUncertainty2);
        popup.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    }

    /*
        The override draw function for Contour Plots draws the filled in areas, 
        contour lines, and displays the scenario information.
    */
    @Override
    public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
        // The superclass draws first; then the border numbers give the plot rectangle that every
        // later step uses.
        super.draw(g, bgColor, drawBorders, x, y, w, h);
        hasBorders = drawBorders;
        // The array is read as left, top, width, height and margin. xMain adds the margin to the
        // left value, and the same margin sets the tick and label offsets below.
        int[] borderNums = getBorderValues(drawBorders, x, y, w, h);
        xMain = borderNums[0] + borderNums[4];
        yMain = borderNums[1];
        wMain = borderNums[2];
        hMain = borderNums[3];
        margin = borderNums[4];
        // Narrower than 200 pixels, drawIsoLine labels only isolines with an odd index, so the
        // numbers do not crowd each other.
        if (wMain < 200) {
            drawAllIsoLineNumbers = false;
        } else {
            drawAllIsoLineNumbers = true;
        }
        // Axes, ticks and names are drawn only when borders are requested.
        if (drawBorders) {
            g.setFont(Constants.FONT_PLAIN);
            drawMainBorders(g, xMain, yMain, wMain, hMain, margin);

            //Draws the x-axis labels
            int xLegendNum = xIndepDim.getSampleNum();
            // Pixels between neighbouring samples: 6 samples across 500 pixels give 500 / 5 = 100,
            // so ticks fall at 0, 100, 200 and so on.
            int xLegendPixels = Util.toInt((double) wMain / (xLegendNum - 1));
            // Only every second sample gets a tick and a label; with 6 samples that is i = 0, 2
            // and 4.
            for (int i = 0; i < xLegendNum; i += 2) {
                // A 3-pixel stroke for the tick mark, set back to 1 before the text.
                g.setStroke(new BasicStroke(3));
                // The tick crosses the lower border line, 3 pixels above and 3 below it.
                g.drawLine(xMain + i * xLegendPixels, yMain + hMain + margin - 3,
                        xMain + i * xLegendPixels, yMain + hMain + margin + 3);
                g.setStroke(new BasicStroke(1));
                // The sample value, rounded to hundredths, is centred 10 pixels below the border.
                Util.drawStringHorCentre(g, xyAxisFont, Util.roundToOneHundredth(xIndepDim.getValue(i)) + "", xMain + i * xLegendPixels, yMain + hMain + margin + 10);
            }
            // The x dimension name sits centred under the axis, 2.4 margins below the plot.
            Util.drawStringHorCentre(g, xyDimFont, xIndepDim.getName(), xMain + Util.toInt(0.5 * wMain), yMain + hMain + Util.toInt(2.4 * margin));
            
            //Draws the y-axis labels
            int yLegendNum = yIndepDim.getSampleNum();
            // The y spacing uses height over the sample count minus one, like the x-axis.
            int yLegendPixels = Util.toInt((double) hMain / (yLegendNum - 1));
            for (int i = 0; i < yLegendNum; i += 2) {
                g.setStroke(new BasicStroke(3));
                // Ticks run upward from the bottom because pixel y grows downward: sample i sits i
                // * yLegendPixels above yMain + hMain.
                g.drawLine(xMain - margin + 3, yMain + hMain - i * yLegendPixels, xMain - margin - 3, yMain + hMain - i * yLegendPixels);
                g.setStroke(new BasicStroke(1));
                // The labels are vertically centred on their ticks, 25 pixels left of the left
                // border.
                Util.drawStringVerCentre(g, xyAxisFont, Util.roundToOneHundredth(yIndepDim.getValue(i)) + "", xMain - margin - 25, yMain + hMain - i * yLegendPixels);
            }
            // The y dimension name sits three margins left of the plot, at half its height.
            Util.drawStringVerCentre(g, xyDimFont, yIndepDim.getName(), xMain - Util.toInt(3 * margin), yMain + Util.toInt(0.5 * hMain));
        }
        // Layers are painted in this order, and later ones cover earlier ones: shaded bands, SD
        // filter ranges, average filter ranges with isolines and markers, optional uncertainty
        // glyphs, and finally the stated probability dots.
        plotShader(g, xMain, yMain, wMain, hMain, Dimension.AVERAGE);
        // drawPlot runs twice, once for SD and once for average. Restriction strips, selected
        // value lines, crosshairs and scenario points are drawn in both passes, but isolines only
        // in the average pass.
        drawPlot(g, xMain, yMain, wMain, hMain, Dimension.SD);
        drawPlot(g, xMain, yMain, wMain, hMain, Dimension.AVERAGE);
        if (showUncertainty) {
            drawUncertainty(g, xMain, yMain, wMain, hMain);
        }
        if (showUncertainty2) {
            drawUncertainty2(g, xMain, yMain, wMain, hMain);
        }
        // Drawn last so the dots stay visible over every fill.
        showStatedProbLimit(g, xMain, yMain, wMain, hMain);
    }

    /**
     * avgSD chooses which interpolated maps and which filter colours are used. paintUpperBoundry
     * fills where values exceed the upper bound and paintLowerBoundry fills where they fall below
     * the lower bound, so only the in-range region keeps the colours underneath.
     */
    private void drawPlot(Graphics2D g, int x, int y, int w, int h, int avgSD) {

        // The Other Filter Ranges
        for (int i = 0; i < DataTable.getDepDimNum(); i++) {
            // The plotted dimension is skipped here and painted afterwards in its own colour, so
            // its filter lies on top of the others.
            if (i != depDim.getCategoryID()) {
                Color paintColor;
                if (avgSD == Dimension.AVERAGE) {
                    paintColor = Constants.CONTOUR_OTHER_FILTER_AVG;
                } else {
                    paintColor = Constants.CONTOUR_OTHER_FILTER_SD;
                }
                // The synthetic dimension for slot i supplies the category ID that picks the
                // interpolated map.
                paintUpperBoundry(g, x, y, w, h, DataSetInfo.getDepSynDimension(i), paintColor, Constraints.getAvgSDUpperBound(i, avgSD), avgSD);
                paintLowerBoundry(g, x, y, w, h, DataSetInfo.getDepSynDimension(i), paintColor, Constraints.getAvgSDLowerBound(i, avgSD), avgSD);
            }
        }
        //The Self Filtered Range
        Color paintColor;
        if (avgSD == Dimension.AVERAGE) {
            paintColor = Constants.CONTOUR_SELF_FILTER_AVG;
        } else {
            paintColor = Constants.CONTOUR_SELF_FILTER_SD;
        }
        paintUpperBoundry(g, x, y, w, h, depDim, paintColor, Constraints.getAvgSDUpperBound(depDim.getCategoryID(), avgSD), avgSD);
        paintLowerBoundry(g, x, y, w, h, depDim, paintColor, Constraints.getAvgSDLowerBound(depDim.getCategoryID(), avgSD), avgSD);

        // Grey strips cover the axis range outside the independent filter. On a 0 to 100 axis 400
        // pixels wide, a lower bound of 25 gives 400 * 25 / 100 = 100 pixels at the left, and an
        // upper bound of 80 gives 80 pixels starting at x + 320.
        g.setColor(Color.LIGHT_GRAY);
        double xlBound = Constraints.getIndepLowerBound(xIndepDim.getCategoryID());
        double xuBound = Constraints.getIndepUpperBound(xIndepDim.getCategoryID());
        double xlRestrictedSize = w * (xlBound - xIndepDim.getAvgMin()) / (xIndepDim.getAvgMax() - xIndepDim.getAvgMin());
        double xuRestrictedSize = w * (xIndepDim.getAvgMax() - xuBound) / (xIndepDim.getAvgMax() - xIndepDim.getAvgMin());
        g.fillRect(x, y, Util.toInt(xlRestrictedSize), h);
        g.fillRect(x + w - Util.toInt(xuRestrictedSize), y, Util.toInt(xuRestrictedSize), h);

        g.setColor(Color.LIGHT_GRAY);
        double ylBound = Constraints.getIndepLowerBound(yIndepDim.getCategoryID());
        double yuBound = Constraints.getIndepUpperBound(yIndepDim.getCategoryID());
        // On the y-axis the lower-bound strip sits at the bottom and the upper-bound strip at the
        // top, because pixel y grows downward.
        double ylRestrictedSize = h * (ylBound - yIndepDim.getAvgMin()) / (yIndepDim.getAvgMax() - yIndepDim.getAvgMin());
        double yuRestrictedSize = h * (yIndepDim.getAvgMax() - yuBound) / (yIndepDim.getAvgMax() - yIndepDim.getAvgMin());
        g.fillRect(x, y + h - Util.toInt(ylRestrictedSize), w, Util.toInt(ylRestrictedSize));
        g.fillRect(x, y, w, Util.toInt(yuRestrictedSize));

        g.setColor(Color.BLACK);
        // A dashed stroke, 6 pixels on and 6 off, for the lines at user-selected independent
        // values.
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{6}, 0));
        // The check uses object identity, so a selected value draws a vertical line only for this
        // x dimension object and a horizontal line only for this y dimension object; other
        // dimensions are ignored.
        for (IndepSelectedValues.IndepValueMapping ivm : IndepSelectedValues.getSelectedValuesMap()) {
            if (ivm.getIndepDim() == xIndepDim) {
                double xLine = w * (ivm.getValue() - xIndepDim.getAvgMin()) / (xIndepDim.getAvgMax() - xIndepDim.getAvgMin());
                g.drawLine(x + Util.toInt(xLine), y, x + Util.toInt(xLine), y + h);
            } else if (ivm.getIndepDim() == yIndepDim) {
                double yLine = h * (ivm.getValue() - yIndepDim.getAvgMin()) / (yIndepDim.getAvgMax() - yIndepDim.getAvgMin());
                g.drawLine(x, y + h - Util.toInt(yLine), x + w, y + h - Util.toInt(yLine));
            }
        }
        // Restores a plain stroke so the isolines are not dashed.
        g.setStroke(new BasicStroke(1f));

        // One isoline per contour step, index 0 upward, only in the average pass and only if
        // isolines are enabled.
        if (DimensionShader.drawIsolines() && avgSD == Dimension.AVERAGE) {//If isoline should not be drawn, don't draw
            for (int i = 0; i < depDim.getContourStepNumber(); i++) {
                drawIsoLine(g, x, y, w, h, depDim, depDim.getIsolineValue(i), avgSD);
            }
        }

        // Plots shown in a group skip the crosshairs.
        if (!isInGroup) {
            showCrosshairs(g, x, y, w, h);
        }

        //Draw previously clicked scenario points on the diagram
        for (ClickedPoint di : ClickedPointInfo.getSelectedPoints()) {
            // Each selected point needs values for both axis dimensions; a missing one would unbox
            // a null Double and throw a NullPointerException.
            double xCoord = di.getIndepValues().get(xIndepDim), yCoord = di.getIndepValues().get(yIndepDim);
            int[] pointCoords = getRulerCoords(x, y, w, h, xCoord, yCoord);
            g.setColor(di.getDrawColor());
            // A 6-pixel dot in the point's colour with a black outline, centred on the point, and
            // its index written 13 pixels above it.
            g.fillOval(pointCoords[0] - 3, pointCoords[1] - 3, 6, 6);
            g.setColor(Color.BLACK);
            g.drawOval(pointCoords[0] - 3, pointCoords[1] - 3, 6, 6);
            Util.drawStringCentre(g, new Font("Tahoma", Font.BOLD, 13), di.getIndex() + "", 0, pointCoords[0], pointCoords[1] - 13);
        }
    }
    /*
        This function draws the filled in areas within a contour plot.
        Each band between two isolines gets its shading color; reverse shading flips the color order.
    */

    private void plotShader(Graphics2D g, int x, int y, int w, int h, int avgSD) {
        // Shading happens only in the average pass and only when contour plot shading is turned
        // on.
        if (avgSD == Dimension.AVERAGE) {
            if (DimensionShader.doContourPlotShading()) {
                // Normal order, traced with 4 steps: below isoline 0 gets colour bin 3; then the
                // loop fills above isolines 0, 1 and 2 with bins 2, 1 and 0. Each fill covers the
                // one before, so the bands read 3, 2, 1, 0 from low to high values. This ordering
                // holds only if isoline values rise with their index.
                if (!depDim.getDShader().isReverseShading()) {
                    int bin = depDim.getContourStepNumber() - 1;
                    paintLowerBoundry(g, x, y, w, h, depDim, Constants.getCPShadingColor(shadingIndex, bin), depDim.getIsolineValue(0), avgSD);
                    bin = bin - 1;
                    for (int i = 0; i < depDim.getContourStepNumber() - 1; i++) {
                        Color bandColor = Constants.getCPShadingColor(shadingIndex, bin);
                        bin = bin - 1;
                        paintUpperBoundry(g, x, y, w, h, depDim, bandColor, depDim.getIsolineValue(i), avgSD);
                    }
                } else {
                    // Reversed order starts at bin 0 below isoline 0 and counts up, so with 4
                    // steps the bands read 0, 1, 2, 3 from low to high values.
                    int bin = 0;
                    paintLowerBoundry(g, x, y, w, h, depDim, Constants.getCPShadingColor(shadingIndex, bin), depDim.getIsolineValue(0), avgSD);
                    bin = bin + 1;
                    for (int i = 0; i < depDim.getContourStepNumber() - 1; i++) {
                        Color bandColor = Constants.getCPShadingColor(shadingIndex, bin);
                        bin = bin + 1;
                        paintUpperBoundry(g, x, y, w, h, depDim, bandColor, depDim.getIsolineValue(i), avgSD);
                    }
                }
            }
        }
    }

    /**
     *Show lines to reflect the independent values chosen by the user on the
     *rule
     *
     */
    public void showCrosshairs(Graphics2D g, int x, int y, int w, int h) {
        // The flag is static and shared, so this plot draws crosshairs whenever any menu has
        // turned them on.
        if (RalvalorView.getShowRulers()) {
            double xCoordValue = getXDimensionCoordinate();
            double yCoordValue = getYDimensionCoordinate();
            if (xCoordValue < 0 || yCoordValue < 0) {//If rulers have been initialized but not used
                return;
            }
            // Axis values are turned into pixels with the same mapping used for scenario points.
            int rulerCoords[] = getRulerCoords(x, y, w, h, xCoordValue, yCoordValue);
            // The dependent average at the crosshair comes from Computations, not from the
            // interpolated maps.
            double v = Computations.getAverageValueOfPoint(xIndepDim, yIndepDim, depDim, getXDimensionCoordinate(), getYDimensionCoordinate());

            // Each crosshair line is drawn twice, one pixel apart, to make it 2 pixels wide.
            g.drawLine(rulerCoords[0], y, rulerCoords[0], y + h);
            g.drawLine(rulerCoords[0] + 1, y, rulerCoords[0] + 1, y + h);
            g.drawLine(x, rulerCoords[1], x + w, rulerCoords[1]);
            g.drawLine(x, rulerCoords[1] + 1, x + w, rulerCoords[1] + 1);

            g.setFont(Constants.FONT_BOLD);

            // Each coordinate is rounded by its own dimension's round value.
            String cStr = "(" + Util.customizedRound(xCoordValue, xIndepDim.getRoundValue()) + ", " + Util.customizedRound(yCoordValue, yIndepDim.getRoundValue()) + ")";
            String vStr = "";

            //if value is a natural number
            if (Math.round(v) - v == 0) {
                vStr += Util.toInt(v);
            } else {
                // Other values keep two decimals: 3.14159 becomes 314.159, rounds to 314, and
                // gives 3.14.
                vStr += (Math.round(v * 100) / 100.0);
            }
            //get string width and height
            int[] sWH = Util.getStringWH(g, cStr);
            // When the crosshair is in the right half of the x range, the labels are right-aligned
            // to its left so they stay inside the plot; on a 0 to 100 axis, 50 already counts as
            // the right half. The coordinate text goes above the horizontal line and the value
            // below it.
            if (xCoordValue >= xIndepDim.getAvgMin() + 0.5 * (xIndepDim.getAvgMax() - xIndepDim.getAvgMin())) {
                Util.drawStringHorRightAlign(g, cStr, rulerCoords[0] - 4, rulerCoords[1] - sWH[1]);
                Util.drawStringHorRightAlign(g, vStr, rulerCoords[0] - 10, rulerCoords[1] + sWH[1]);
            } else {
                Util.drawStringHorLeftAlign(g, cStr, rulerCoords[0] + 4, rulerCoords[1] - sWH[1]);
                Util.drawStringHorLeftAlign(g, vStr, rulerCoords[0] + 10, rulerCoords[1] + sWH[1]);
            }
        }
    }

    /*
        Draws a dot at each sample point whose size is the average divided by the standard deviation.
        The user can visualize this information by the "Show Uncertainty1" menu option.
    */
    public void drawUncertainty(Graphics2D g, int x, int y, int w, int h) {
        // Pixel spacing between samples, as for the axis ticks.
        double wling = (double) w / (xIndepDim.getSampleNum() - 1);
        double hling = (double) h / (yIndepDim.getSampleNum() - 1);
        //Show a black dot at each sample point
        for (int i = 0; i < xIndepDim.getSampleNum(); i++) {
            for (int j = 0; j < yIndepDim.getSampleNum(); j++) {
                double xValue = xIndepDim.getValue(i);
                double yValue = yIndepDim.getValue(j);
                // The lookup key holds only the two axis dimensions and their sample values.
                IndependentCoordinates ic = new IndependentCoordinates();
                ic.addValue(xIndepDim, xValue);
                ic.addValue(yIndepDim, yValue);
                DataItem di = DataTable.getDataItem(ic);
                // The radius is the average divided by the SD; an average of 12 with an SD of 4
                // gives a 3-pixel dot. The oval's top-left corner sits on the sample, so the dot
                // extends right and down from it.
                double cv = di.getAverageValue(depDim) / di.getSDValue(depDim);
                int radius = Util.toInt(cv);
                int xCoord = x + Util.toInt(wling * i);
                int yCoord = y + h - Util.toInt(hling * j);
                g.setColor(Color.BLACK);
                g.fillOval(xCoord, yCoord, radius, radius);
            }
        }
    }

    /*
        Draw an uncertainty arrow for a dependent dimension of average divided by standard deviation.
        The user can visualize this information by the "Show Uncertainty2" menu option.
    */
    public void drawUncertainty2(Graphics2D g, int x, int y, int w, int h) {
        // Same sample spacing as drawUncertainty, with the arrow's size taken from the same ratio.
        double wling = (double) w / (xIndepDim.getSampleNum() - 1);
        double hling = (double) h / (yIndepDim.getSampleNum() - 1);
        //Draws an arrow at each sample point
        g.setColor(Color.BLACK);
        // A 3-pixel stroke for the arrows, set back to the default after the loops.
        g.setStroke(new BasicStroke(3f));
        for (int i = 0; i < xIndepDim.getSampleNum(); i++) {
            for (int j = 0; j < yIndepDim.getSampleNum(); j++) {
                double xValue = xIndepDim.getValue(i);
                double yValue = yIndepDim.getValue(j);
                IndependentCoordinates ic = new IndependentCoordinates();
                ic.addValue(xIndepDim, xValue);
                ic.addValue(yIndepDim, yValue);
                DataItem di = DataTable.getDataItem(ic);
                double cv = di.getAverageValue(depDim) / di.getSDValue(depDim);
                //edge represent both width and height of an arrow.
                int edge = Util.toInt(cv);
                int startXCoord = x + Util.toInt(wling * i);
                int startYCoord = y + h - Util.toInt(hling * j);
                // The shaft runs diagonally up and right by edge pixels; a ratio of 5 goes from
                // (sx, sy) to (sx + 5, sy - 5). Two 3-pixel strokes, leftward and downward from
                // the tip, form the head.
                int endXCoord = startXCoord + edge;
                int endYCoord = startYCoord - edge;
                int pointerLength = 3;
                g.drawLine(startXCoord, startYCoord, endXCoord, endYCoord);
                g.drawLine(endXCoord, endYCoord, endXCoord - pointerLength, endYCoord);
                g.drawLine(endXCoord, endYCoord, endXCoord, endYCoord + pointerLength);
            }
        }
        g.setStroke(new BasicStroke());
    }

    /*
        Dots the cell around each data item that does not fulfill every stated probability.
    */
    private void showStatedProbLimit(Graphics2D g, int x, int y, int w, int h) {
        // Each data item is marked whether it meets the stated probability of every dependent
        // dimension.
        Map<DataItem, Boolean> fulfillsStatedProbs = new HashMap<DataItem, Boolean>();
        // Records for each data item whether it fulfills the stated probability of all dependent dimensions
        for (DataItem di : DataTable.getDItems()) {
            boolean fulfills = true;
            // The check stops at the first dependent dimension whose stated probability the item
            // misses.
            for (DepDimension d : DataSetInfo.getDepDimensions()) {
                StatedProbDim spd = StatedProbDimTable.getStatedProbDim(d);
                if (!di.checkFulfillsStatedProb(spd)) {
                    fulfills = false;
                    break;
                }
            }
            fulfillsStatedProbs.put(di, fulfills);
        }
        // Axis value spans used to map cell edges to pixels.
        double xMax_Min = xIndepDim.getAvgMax() - xIndepDim.getAvgMin();
        double yMax_Min = yIndepDim.getAvgMax() - yIndepDim.getAvgMin();
        g.setColor(Color.BLACK);
        for (Map.Entry<DataItem, Boolean> e : fulfillsStatedProbs.entrySet()) {
            DataItem di = e.getKey();
            boolean fulfills = e.getValue();// False means some stated prob is not fulfilled
            if (!fulfills) {
                IndependentCoordinates ic = di.getIndepCoords();
                double xValue = ic.getValue(xIndepDim);
                double yValue = ic.getValue(yIndepDim);
                // Cell edges lie halfway to the neighbouring samples. With samples 0, 10 and 20,
                // sample 10 covers 5 to 15. At an axis end, where the neighbour is NaN, the edge
                // stays on the sample, so sample 0 covers 0 to 5.
                double xPrev = xIndepDim.getPrevValue(xValue);
                double xNext = xIndepDim.getNextValue(xValue);
                double yPrev = yIndepDim.getPrevValue(yValue);
                double yNext = yIndepDim.getNextValue(yValue);
                double lValue = xValue;
                if (!Util.isNAN(xPrev)) {
                    lValue = 0.5 * (xValue + xPrev);
                }
                double rValue = xValue;
                if (!Util.isNAN(xNext)) {
                    rValue = 0.5 * (xValue + xNext);
                }
                double bValue = yValue;
                if (!Util.isNAN(yPrev)) {
                    bValue = 0.5 * (yValue + yPrev);
                }
                double tValue = yValue;
                if (!Util.isNAN(yNext)) {
                    tValue = 0.5 * (yValue + yNext);
                }
                // Pixel bottom is greater than pixel top because y is flipped, which is why the
                // inner loop runs from tCoord to bCoord.
                int lCoord = x + Util.toInt(w * (lValue - xIndepDim.getAvgMin()) / xMax_Min);
                int rCoord = x + Util.toInt(w * (rValue - xIndepDim.getAvgMin()) / xMax_Min);
                int bCoord = y + h - Util.toInt(h * (bValue - yIndepDim.getAvgMin()) / yMax_Min);
                int tCoord = y + h - Util.toInt(h * (tValue - yIndepDim.getAvgMin()) / yMax_Min);
                // Dots are placed on an absolute 6-pixel lattice (both coordinates divisible by
                // 6), so the dot pattern lines up across neighbouring cells. The right edge is
                // included and the bottom edge is not.
                for (int i = lCoord; i <= rCoord; i++) {
                    for (int j = tCoord; j < bCoord; j++) {
                        if ((i % 6 == 0) && (j % 6 == 0)) {
                            g.fillOval(i, j, 3, 3);
                        }
                    }
                }

            }
        }
    }

    /**
     * Requires setDims to have run, since it reads both axis dimensions. Each slot is replaced
     * with a fresh average map and a fresh SD map for that dependent dimension, computed at the
     * current precision.
     */
    public void computeInterpolatedData() {
        for (int i = 0; i < interpolatedAvgs.size(); i++) {
            interpolatedAvgs.set(i, Computations.computeInterpolatedDataAsCP(xIndepDim, yIndepDim, DataSetInfo.getDepSynDimension(i), precision, Dimension.AVERAGE));
            interpolatedSDs.set(i, Computations.computeInterpolatedDataAsCP(xIndepDim, yIndepDim, DataSetInfo.getDepSynDimension(i), precision, Dimension.SD));
        }
    }
    /*
        Draw the isoline of a given dependent dimension.
        The starting point of isoline is (lineX0, lineY0), the ending point is (lineX1, lineY1)
    */

    public void drawIsoLine(Graphics2D g, int x, int y, int w, int h, Dimension dim, double isoLV, int avgSD) {
        // Counts the segments drawn so far, so only the first segment in map iteration order gets
        // the label. HashMap order, not position, decides which cell that is.
        int drawLabel = 0;
        List<Map<ContourPixel, Double>> interpolatedData;
        if (avgSD == Dimension.AVERAGE) {
            interpolatedData = interpolatedAvgs;
        } else {
            interpolatedData = interpolatedSDs;
        }
        // Each entry is one grid point, treated as the lower-left corner of a cell that extends
        // right and up.
        for (Map.Entry<ContourPixel, Double> entry : interpolatedData.get(dim.getCategoryID()).entrySet()) {
            double lineEndPoints[][] = partialLine(entry, dim, isoLV, avgSD);
            // Converts grid units to a fraction of the plot with the factor 0.1 of the fill
            // methods, so isolines land on the fills of the grid from 0 to 10.
            double scale = 0.1;
            double lineX0, lineY0, lineX1, lineY1, lineX2, lineY2, lineX3, lineY3;
            // Grid units map to pixels. At x = 50 with w = 400, grid x 2.5 gives 50 + 400 * 0.25 =
            // 150. At y = 20 with h = 300, grid y 2.5 gives 20 + 300 * (1 - 0.25) = 245, since
            // grid y grows upward.
            lineX0 = x + w * (lineEndPoints[0][0] * scale);
            lineY0 = y + h * (1 - lineEndPoints[0][1] * scale);
            lineX1 = x + w * (lineEndPoints[0][2] * scale);
            lineY1 = y + h * (1 - lineEndPoints[0][3] * scale);
            g.setColor(Color.BLACK);
            // A first segment whose y is -1 means the isoline does not cross this cell.
            if (lineEndPoints[0][1] == -1) {
                continue;
            }
            // The labelled segment shows text in place of its line. When not all numbers are
            // shown, only isolines whose index is odd get labels. The cast needs dim to be a
            // DepDimension.
            if (((drawAllIsoLineNumbers || ((DepDimension) dim).getIsoValueIndex(isoLV) % 2 == 1)) && drawLabel == 0) {
                double dy = (lineY1 - lineY0);
                double dx = (lineX1 - lineX0);
                double angle;
                angle = Math.atan2(dy, dx);
                String isoValueString = "";
                // When the plotted dimension's contour step is whole, labels are integers; a step
                // of 5 gives "15". Otherwise a step of 2.5 gives a label such as 12.5, with at
                // most two decimals.
                if (Math.round(depDim.getContourStep()) - depDim.getContourStep() == 0) {
                    isoValueString += (int) isoLV;
                } else {
                    isoValueString += Math.round(isoLV * 100) / 100.0;
                }
                g.setFont(isoFont);
                // The text is centred on the segment and turned to follow it; the angle is negated
                // because pixel y grows downward.
                Util.drawStringCentre(g, isoValueString, Util.normalizeAngle(-angle), (Util.toInt(0.5 * (lineX0 + lineX1))), (Util.toInt(0.5 * (lineY0 + lineY1))));
            } else {
                g.drawLine(Util.toInt(lineX0), Util.toInt(lineY0), Util.toInt(lineX1), Util.toInt(lineY1));
            }
            // The counter rises after every crossing segment, so from now on the isoline is drawn
            // only as lines.
            drawLabel++;
            // A second segment exists only in saddle cells, where the isoline crosses the cell
            // twice.
            if (lineEndPoints[1][0] != -1) {
                lineX2 = x + w * (lineEndPoints[1][0] * scale);
                lineY2 = y + h * (1 - lineEndPoints[1][1] * scale);
                lineX3 = x + w * (lineEndPoints[1][2] * scale);
                lineY3 = y + h * (1 - lineEndPoints[1][3] * scale);
                g.drawLine(Util.toInt(lineX2), Util.toInt(lineY2), Util.toInt(lineX3), Util.toInt(lineY3));
            }
        }
    }

    /**
     * Fills, cell by cell, the part of the grid whose value lies below isoLV, using the polygons
     * from paintLowerCell. Cells on the top or right grid edge, and cells with a NaN corner, add
     * nothing.
     */
    public void paintLowerBoundry(Graphics2D g, int x, int y, int w, int h, Dimension dim, Color c, double isoLV, int avgSD) {
        g.setColor(c);
        List<Map<ContourPixel, Double>> interpolatedData;
        if (avgSD == Dimension.AVERAGE) {
            interpolatedData = interpolatedAvgs;
        } else {
            interpolatedData = interpolatedSDs;
        }
        for (Map.Entry<ContourPixel, Double> entry : interpolatedData.get(dim.getCategoryID()).entrySet()) {
            double xyPoints[][][] = paintLowerCell(entry, dim, isoLV, avgSD);

            //Convert real value to pixels

            int n1 = 0, n2 = 0;
            // Slots are filled from index 0 without gaps, so counting those that are not -1 gives
            // each polygon's vertex count.
            for (int i = 0; i < 6; i++) {
                if (xyPoints[0][0][i] != -1) {
                    n1++;
                }
                if (xyPoints[1][0][i] != -1) {
                    n2++;
                }
            }
            int[][] realPoints = new int[2][n1];
            for (int i = 0; i < n1; i++) {
                // The same 0.1 scale and y flip as drawIsoLine, so fills meet the isolines.
                realPoints[0][i] = x + Util.toInt(w * (xyPoints[0][0][i] * 0.1));
                realPoints[1][i] = y + Util.toInt(h * (1 - xyPoints[0][1][i] * 0.1));
            }

            if (n2 > 0) {
                int[][] realPoints2 = new int[2][n2];
                for (int i = 0; i < n2; i++) {
                    realPoints2[0][i] = x + Util.toInt(w * (xyPoints[1][0][i] * 0.1));
                    realPoints2[1][i] = y + Util.toInt(h * (1 - xyPoints[1][1][i] * 0.1));
                }
                // Both polygons use the same colour, so drawing the second one first changes
                // nothing visible.
                g.fillPolygon(realPoints2[0], realPoints2[1], n2);
            }
            if (n1 != 0) {
                g.fillPolygon(realPoints[0], realPoints[1], n1);
            }
        }
    }

    /**
     * The mirror of paintLowerBoundry: fills the part of each cell whose value lies above isoLV. A
     * cell whose four corners all equal isoLV is filled by neither method, since the lower one
     * needs every corner below and the upper one every corner above.
     */
    public void paintUpperBoundry(Graphics2D g, int x, int y, int w, int h, Dimension dim, Color c, double isoLV, int avgSD) {
        g.setColor(c);
        List<Map<ContourPixel, Double>> interpolatedData;
        if (avgSD == Dimension.AVERAGE) {
            interpolatedData = interpolatedAvgs;
        } else {
            interpolatedData = interpolatedSDs;
        }

        for (Map.Entry<ContourPixel, Double> entry : interpolatedData.get(dim.getCategoryID()).entrySet()) {
            double xyPoints[][][] = paintUpperCell(entry, dim, isoLV, avgSD);

            //Convert real value to pixels
            int n1 = 0, n2 = 0;
            for (int i = 0; i < 6; i++) {
                if (xyPoints[0][0][i] != -1) {
                    n1++;
                }
                if (xyPoints[1][0][i] != -1) {
                    n2++;
                }
            }

            int[][] realPoints = new int[2][n1];
            for (int i = 0; i < n1; i++) {
                realPoints[0][i] = x + Util.toInt(w * (xyPoints[0][0][i] * 0.1));
                realPoints[1][i] = y + Util.toInt(h * (1 - xyPoints[0][1][i] * 0.1));
            }

            if (n2 > 0) {
                int[][] realPoints2 = new int[2][n2];
                for (int i = 0; i < n2; i++) {
                    realPoints2[0][i] = x + Util.toInt(w * (xyPoints[1][0][i] * 0.1));
                    realPoints2[1][i] = y + Util.toInt(h * (1 - xyPoints[1][1][i] * 0.1));
                }
                g.fillPolygon(realPoints2[0], realPoints2[1], n2);
            }
            if (n1 != 0) {
                g.fillPolygon(realPoints[0], realPoints[1], n1);
            }
        }
    }

    /**
     * Returns, in grid units, the part of one cell where the value is below isoLV, as up to two
     * polygons laid out as [polygon][0 for x, 1 for y][vertex]. Corners are v0 at the key
     * (lower-left), v1 to the right, v2 above and v3 above-right. An edge crossing is found by
     * linear interpolation: with v0 = 2, v1 = 6, isoLV = 3 and precision 1, it lies 0.25 to the
     * right of the key.
     */
    private double[][][] paintLowerCell(Map.Entry<ContourPixel, Double> entry, Dimension dim, double isoLV, int avgSD) {
        // Up to two polygons of at most n points each; unused slots stay -1.
        int n = 6;
        double[][][] xyPoints = new double[2][2][n];
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < n; i++) {
                xyPoints[0][j][i] = -1;
                xyPoints[1][j][i] = -1;
            }
        }

        ContourPixel right = getRight(entry.getKey());
        ContourPixel up = getUp(entry.getKey());
        ContourPixel up_right = getUpRight(entry.getKey());
        // The grid ends at 10, so cells on the right or top edge have no far corners and produce
        // nothing.
        if (right == null) {
            return xyPoints;
        }
        if (up == null) {
            return xyPoints;
        }
        double v0 = entry.getValue();
        double v1 = getOneInterpolatedData(dim, right, avgSD);
        double v2 = getOneInterpolatedData(dim, up, avgSD);
        double v3 = getOneInterpolatedData(dim, up_right, avgSD);
        // Cases by the corner values v0 (origin), v1 (right), v2 (up) and v3 (up-right) against the isoline value.
        if (!isNaN(v0) && !isNaN(v1) && !isNaN(v2) && !isNaN(v3)) {
            // All four corners below: the whole square.
            if (v0 < isoLV && v1 < isoLV && v2 < isoLV && v3 < isoLV) {
                xyPoints[0][0][0] = entry.getKey().getX();
                xyPoints[0][1][0] = entry.getKey().getY();
                xyPoints[0][0][1] = right.getX();
                xyPoints[0][1][1] = right.getY();
                xyPoints[0][0][2] = up_right.getX();
                xyPoints[0][1][2] = up_right.getY();
                xyPoints[0][0][3] = up.getX();
                xyPoints[0][1][3] = up.getY();
                return xyPoints;
            } else if (v0 >= isoLV && v1 >= isoLV && v2 >= isoLV && v3 >= isoLV) {
                return xyPoints;
            } else if (v0 <= isoLV && v1 >= isoLV) {
                // Only the lower-left corner is below: a triangle cut off at the bottom and left
                // crossings.
                if (v2 > isoLV && v3 > isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX();
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][2] = entry.getKey().getX();
                    xyPoints[0][1][2] = entry.getKey().getY();
                    return xyPoints;
                }
                // The left side is below: a quad bounded by the bottom and top crossings.
                if (v2 <= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    xyPoints[0][0][3] = entry.getKey().getX();
                    xyPoints[0][1][3] = entry.getKey().getY();
                    return xyPoints;
                }
                // Only v1 is above: a pentagon that leaves out the lower-right corner.
                if (v2 <= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = up.getX();
                    xyPoints[0][1][3] = up.getY();
                    xyPoints[0][0][4] = entry.getKey().getX();
                    xyPoints[0][1][4] = entry.getKey().getY();
                    return xyPoints;
                }
                // Saddle, with v0 and v3 below and v1 and v2 above. The value at the cell centre
                // decides. If the centre is below, one hexagon joins the two low corners through
                // the middle.
                if (getOneInterpolatedData(dim, entry.getKey().getX() + 0.5 / precision, entry.getKey().getY() + 0.5 / precision, avgSD) <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][3] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][4] = entry.getKey().getX();
                    xyPoints[0][1][4] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][5] = entry.getKey().getX();
                    xyPoints[0][1][5] = entry.getKey().getY();
                    return xyPoints;
                }
                // Otherwise, if the centre is above, there are two separate triangles, one at the
                // lower-left and one at the upper-right.
                xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                xyPoints[0][1][0] = entry.getKey().getY();
                xyPoints[0][0][1] = entry.getKey().getX();
                xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                xyPoints[0][0][2] = entry.getKey().getX();
                xyPoints[0][1][2] = entry.getKey().getY();
                xyPoints[1][0][0] = entry.getKey().getX() + 1.0 / precision;
                xyPoints[1][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                xyPoints[1][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                xyPoints[1][1][1] = entry.getKey().getY() + 1.0 / precision;
                xyPoints[1][0][2] = up_right.getX();
                xyPoints[1][1][2] = up_right.getY();
                return xyPoints;
            } else if (v0 >= isoLV && v1 <= isoLV) {
                // Only v0 is above: a pentagon covering everything but the lower-left corner.
                if (v2 < isoLV && v3 < isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX();
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    xyPoints[0][0][3] = up_right.getX();
                    xyPoints[0][1][3] = up_right.getY();
                    xyPoints[0][0][4] = right.getX();
                    xyPoints[0][1][4] = right.getY();
                    return xyPoints;
                }
                // The right side is below: a quad from the bottom and top crossings over to v3 and
                // v1.
                if (v2 >= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = right.getX();
                    xyPoints[0][1][3] = right.getY();
                    return xyPoints;
                }
                // Only v1 is below: a triangle at the lower-right corner.
                if (v2 >= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = right.getX();
                    xyPoints[0][1][2] = right.getY();
                    return xyPoints;
                }
                // Saddle, with v0 and v3 above and v1 and v2 below. If the centre is above, the
                // low corners stay apart as two triangles, one at the lower-right and one at the
                // upper-left.
                if (getOneInterpolatedData(dim, entry.getKey().getX() + 0.5 / precision, entry.getKey().getY() + 0.5 / precision, avgSD) >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = right.getX();
                    xyPoints[0][1][2] = right.getY();

                    xyPoints[1][0][0] = entry.getKey().getX();
                    xyPoints[1][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[1][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[1][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[1][0][2] = up.getX();
                    xyPoints[1][1][2] = up.getY();
                    return xyPoints;
                }

                // If the centre is below, one hexagon joins v2 and v1 through the middle.
                xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                xyPoints[0][1][0] = entry.getKey().getY();
                xyPoints[0][0][1] = entry.getKey().getX();
                xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                xyPoints[0][0][2] = up.getX();
                xyPoints[0][1][2] = up.getY();

                xyPoints[0][0][3] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                xyPoints[0][1][3] = entry.getKey().getY() + 1.0 / precision;
                xyPoints[0][0][4] = entry.getKey().getX() + 1.0 / precision;
                xyPoints[0][1][4] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                xyPoints[0][0][5] = right.getX();
                xyPoints[0][1][5] = right.getY();
                return xyPoints;
            } else if (v0 <= isoLV && v1 <= isoLV) {
                // Only v3 is above: a pentagon without the upper-right corner.
                if (v2 < isoLV && v3 > isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    xyPoints[0][0][3] = entry.getKey().getX();
                    xyPoints[0][1][3] = entry.getKey().getY();
                    xyPoints[0][0][4] = right.getX();
                    xyPoints[0][1][4] = right.getY();
                    return xyPoints;
                }
                // Only v2 is above: a pentagon without the upper-left corner.
                if (v2 >= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = right.getX();
                    xyPoints[0][1][3] = right.getY();
                    xyPoints[0][0][4] = entry.getKey().getX();
                    xyPoints[0][1][4] = entry.getKey().getY();
                    return xyPoints;
                }
                // Both top corners are above: the bottom strip below the left and right crossings.
                if (v2 >= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = right.getX();
                    xyPoints[0][1][2] = right.getY();
                    xyPoints[0][0][3] = entry.getKey().getX();
                    xyPoints[0][1][3] = entry.getKey().getY();
                    return xyPoints;
                }
            } else if (v0 >= isoLV && v1 >= isoLV) {
                // Only v3 is below: a triangle at the upper-right corner.
                if (v2 > isoLV && v3 < isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    return xyPoints;
                }
                // Only v2 is below: a triangle at the upper-left corner.
                if (v2 <= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    return xyPoints;
                }
                // Both top corners are below: the top strip above the left and right crossings.
                if (v2 <= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = up.getX();
                    xyPoints[0][1][3] = up.getY();
                    return xyPoints;
                }
            }
        }
        // Any corner combination not matched above, such as one with NaN, yields no polygon.
        return xyPoints;
    }

    /**
     * The mirror of paintLowerCell: returns up to two polygons, in the same layout, covering the
     * part of the cell above isoLV. It uses the same edge crossings, so the lower and upper fills
     * at one level meet along the isoline without gaps.
     */
    private double[][][] paintUpperCell(Map.Entry<ContourPixel, Double> entry, Dimension dim, double isoLV, int avgSD) {
        // Up to two polygons of at most n points each; unused slots stay -1.
        int n = 6;
        double[][][] xyPoints = new double[2][2][n];
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < n; i++) {
                xyPoints[0][j][i] = -1;
                xyPoints[1][j][i] = -1;
            }
        }

        ContourPixel right = getRight(entry.getKey());
        ContourPixel up = getUp(entry.getKey());
        ContourPixel up_right = getUpRight(entry.getKey());
        if (right == null) {
            return xyPoints;
        }
        if (up == null) {
            return xyPoints;
        }
        double v0 = entry.getValue();
        double v1 = getOneInterpolatedData(dim, right, avgSD);
        double v2 = getOneInterpolatedData(dim, up, avgSD);
        double v3 = getOneInterpolatedData(dim, up_right, avgSD);
        // Cases by the corner values v0 (origin), v1 (right), v2 (up) and v3 (up-right) against the isoline value.
        if (!isNaN(v0) && !isNaN(v1) && !isNaN(v2) && !isNaN(v3)) {
            // No corner above: nothing. All corners above: the whole square.
            if (v0 <= isoLV && v1 <= isoLV && v2 <= isoLV && v3 <= isoLV) {
                return xyPoints;
            } else if (v0 > isoLV && v1 > isoLV && v2 > isoLV && v3 > isoLV) {
                xyPoints[0][0][0] = entry.getKey().getX();
                xyPoints[0][1][0] = entry.getKey().getY();
                xyPoints[0][0][1] = right.getX();
                xyPoints[0][1][1] = right.getY();
                xyPoints[0][0][2] = up_right.getX();
                xyPoints[0][1][2] = up_right.getY();
                xyPoints[0][0][3] = up.getX();
                xyPoints[0][1][3] = up.getY();
                return xyPoints;
            } else if (v0 <= isoLV && v1 >= isoLV) {
                // Only v0 is at or below: a pentagon without the lower-left corner.
                if (v2 > isoLV && v3 > isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX();
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    xyPoints[0][0][3] = up_right.getX();
                    xyPoints[0][1][3] = up_right.getY();
                    xyPoints[0][0][4] = right.getX();
                    xyPoints[0][1][4] = right.getY();
                    return xyPoints;
                }
                // The right side is above: a quad from the bottom and top crossings to v3 and v1.
                if (v2 <= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = right.getX();
                    xyPoints[0][1][3] = right.getY();
                    return xyPoints;
                }
                // Only v1 is above: a triangle at the lower-right corner.
                if (v2 <= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = right.getX();
                    xyPoints[0][1][2] = right.getY();
                    return xyPoints;
                }
                // Saddle, with v1 and v2 above. If the centre is below, the high corners stay
                // apart as two triangles, one at the lower-right and one at the upper-left.
                if (getOneInterpolatedData(dim, entry.getKey().getX() + 0.5 / precision, entry.getKey().getY() + 0.5 / precision, avgSD) <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = right.getX();
                    xyPoints[0][1][2] = right.getY();
                    xyPoints[1][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[1][1][0] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[1][0][1] = entry.getKey().getX();
                    xyPoints[1][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[1][0][2] = up.getX();
                    xyPoints[1][1][2] = up.getY();
                    return xyPoints;
                }
                // If the centre is above, one hexagon joins v1 and v2 through the middle.
                xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                xyPoints[0][1][0] = entry.getKey().getY();
                xyPoints[0][0][1] = entry.getKey().getX();
                xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                xyPoints[0][0][2] = up.getX();
                xyPoints[0][1][2] = up.getY();
                xyPoints[0][0][3] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                xyPoints[0][1][3] = entry.getKey().getY() + 1.0 / precision;
                xyPoints[0][0][4] = entry.getKey().getX() + 1.0 / precision;
                xyPoints[0][1][4] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                xyPoints[0][0][5] = right.getX();
                xyPoints[0][1][5] = right.getY();
                return xyPoints;
            } else if (v0 >= isoLV && v1 <= isoLV) {
                // Only v0 is above: a triangle at the lower-left corner.
                if (v2 < isoLV && v3 < isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX();
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][2] = entry.getKey().getX();
                    xyPoints[0][1][2] = entry.getKey().getY();
                    return xyPoints;
                }
                // The left side is above: a quad bounded by the bottom and top crossings.
                if (v2 >= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    xyPoints[0][0][3] = entry.getKey().getX();
                    xyPoints[0][1][3] = entry.getKey().getY();
                    return xyPoints;
                }
                // Only v1 is below: a pentagon without the lower-right corner.
                if (v2 >= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = up.getX();
                    xyPoints[0][1][3] = up.getY();
                    xyPoints[0][0][4] = entry.getKey().getX();
                    xyPoints[0][1][4] = entry.getKey().getY();
                    return xyPoints;
                }

                // Saddle, with v0 and v3 above. If the centre is above, one hexagon joins them
                // through the middle.
                if (getOneInterpolatedData(dim, entry.getKey().getX() + 0.5 / precision, entry.getKey().getY() + 0.5 / precision, avgSD) >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    xyPoints[0][1][0] = entry.getKey().getY();
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][3] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][4] = entry.getKey().getX();
                    xyPoints[0][1][4] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][5] = entry.getKey().getX();
                    xyPoints[0][1][5] = entry.getKey().getY();
                    return xyPoints;
                }

                // If the centre is below, there are two triangles, one at the lower-left and one
                // at the upper-right.
                xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                xyPoints[0][1][0] = entry.getKey().getY();
                xyPoints[0][0][1] = entry.getKey().getX();
                xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                xyPoints[0][0][2] = entry.getKey().getX();
                xyPoints[0][1][2] = entry.getKey().getY();

                xyPoints[1][0][0] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                xyPoints[1][1][0] = entry.getKey().getY() + 1.0 / precision;
                xyPoints[1][0][1] = entry.getKey().getX() + 1.0 / precision;
                xyPoints[1][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                xyPoints[1][0][2] = up_right.getX();
                xyPoints[1][1][2] = up_right.getY();
                return xyPoints;
            } else if (v0 <= isoLV && v1 <= isoLV) {
                // Only v3 is above: a triangle at the upper-right corner.
                if (v2 < isoLV && v3 > isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    return xyPoints;
                }
                // Only v2 is above: a triangle at the upper-left corner.
                if (v2 >= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    return xyPoints;
                }
                // Both top corners are above: the top strip above the left and right crossings.
                if (v2 >= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = up.getX();
                    xyPoints[0][1][3] = up.getY();
                    return xyPoints;
                }
            } else if (v0 >= isoLV && v1 >= isoLV) {
                // Only v3 is below: a pentagon without the upper-right corner.
                if (v2 > isoLV && v3 < isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up.getX();
                    xyPoints[0][1][2] = up.getY();
                    xyPoints[0][0][3] = entry.getKey().getX();
                    xyPoints[0][1][3] = entry.getKey().getY();
                    xyPoints[0][0][4] = right.getX();
                    xyPoints[0][1][4] = right.getY();
                    return xyPoints;
                }
                // Only v2 is below: a pentagon without the upper-left corner.
                if (v2 <= isoLV && v3 >= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision;
                    xyPoints[0][0][2] = up_right.getX();
                    xyPoints[0][1][2] = up_right.getY();
                    xyPoints[0][0][3] = right.getX();
                    xyPoints[0][1][3] = right.getY();
                    xyPoints[0][0][4] = entry.getKey().getX();
                    xyPoints[0][1][4] = entry.getKey().getY();
                    return xyPoints;
                }
                // Both top corners are below: the bottom strip below the left and right crossings.
                if (v2 <= isoLV && v3 <= isoLV) {
                    xyPoints[0][0][0] = entry.getKey().getX();
                    xyPoints[0][1][0] = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    xyPoints[0][0][1] = entry.getKey().getX() + 1.0 / precision;
                    xyPoints[0][1][1] = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    xyPoints[0][0][2] = right.getX();
                    xyPoints[0][1][2] = right.getY();
                    xyPoints[0][0][3] = entry.getKey().getX();
                    xyPoints[0][1][3] = entry.getKey().getY();
                    return xyPoints;
                }
            }
        }
        return xyPoints;
    }

    /**
     * Absolute tolerance of 1e-8: 3.0 and 3.000000005 count as equal, while 3.0 and 3.0001 do not.
     */
    static final boolean equalD(double d1, double d2) {
        return d1 - d2 >= -1E-08 && d1 - d2 <= 1E-08;
    }

    //Returns up to two isoline segments through the cell as {x0, y0, x1, y1}; -1 marks an absent segment.
    private double[][] partialLine(Map.Entry<ContourPixel, Double> entry, Dimension dim, double isoLV, int avgSD) {
        double output[][] = new double[2][4];
        for (int i = 0; i < 4; i++) {
            output[0][i] = -1;
            output[1][i] = -1;
        }
        ContourPixel right = getRight(entry.getKey());
        ContourPixel up = getUp(entry.getKey());
        ContourPixel up_right = getUpRight(entry.getKey());
        if (right == null) {
            return output;
        }
        if (up == null) {
            return output;
        }
        // x0 to y1 start at 0 and x2 to y3 at -1; -1 marks that there is no second segment.
        double x0 = 0, y0 = 0, x1 = 0, y1 = 0, x2 = -1, y2 = -1, x3 = -1, y3 = -1;
        double v0 = entry.getValue();
        double v1 = getOneInterpolatedData(dim, right, avgSD);
        double v2 = getOneInterpolatedData(dim, up, avgSD);
        double v3 = getOneInterpolatedData(dim, up_right, avgSD);
        if (!isNaN(v0) && !isNaN(v1) && !isNaN(v2) && !isNaN(v3)) {
            // When the two ends of an edge are nearly equal, one is raised by 1e-5 so the edge
            // interpolation divides by a nonzero difference; v0 = v1 = 3 gives v0 = 3.00001. v0
            // can be raised twice. Only isolines are nudged, not the fills.
            if (equalD(v0, v1)) {
                v0 = v0 + 1E-5;
            }
            if (equalD(v0, v2)) {
                v0 = v0 + 1E-5;
            }
            if (equalD(v1, v3)) {
                v1 = v1 + 1E-5;
            }
            if (equalD(v2, v3)) {
                v2 = v2 + 1E-5;
            }
            // All less than the isoline
            if (v0 < isoLV && v1 < isoLV && v2 < isoLV && v3 < isoLV) {
                return output;
                // all greater than the isoline
            } else if (v0 > isoLV && v1 > isoLV && v2 > isoLV && v3 > isoLV) {
                return output;
            }
            //v0 is the base
            else if (v0 <= isoLV && v1 >= isoLV) {
                // A single segment from the bottom crossing to the left crossing, cutting off the
                // lower-left corner.
                if (v2 >= isoLV && v3 >= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX();
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                } else if (v2 <= isoLV && v3 >= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y1 = entry.getKey().getY() + 1.0 / precision;
                } else if (v2 <= isoLV && v3 <= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX() + 1.0 / precision;
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    // NaN fails both comparisons, so this prints the corner values when the
                    // crossing is NaN.
                    if (!(x0 <= 0) && !(x0 >= 0)) {
                        System.out.println("NaN x0: " + v0 + ", " + v1 + " isoLV" + isoLV + " v2 " + v2 + " v3 " + v3);
                    }
                } else if (getOneInterpolatedData(dim, entry.getKey().getX() + 0.5 / precision, entry.getKey().getY() + 0.5 / precision, avgSD) <= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX() + 1.0 / precision;
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    x2 = entry.getKey().getX();
                    y2 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x3 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y3 = entry.getKey().getY() + 1.0 / precision;
                } else {
                    // A centre above the level gives segments bottom to left and right to top.
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX();
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x2 = entry.getKey().getX() + 1.0 / precision;
                    y2 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    x3 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y3 = entry.getKey().getY() + 1.0 / precision;
                }
            }
            //v1 is the base
            else if (v0 >= isoLV && v1 <= isoLV) {
                // The same segment choices as the branch above, with the roles of the high and low
                // corners swapped.
                if (v2 < isoLV && v3 < isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX();
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                } else if (v2 >= isoLV && v3 <= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y1 = entry.getKey().getY() + 1.0 / precision;
                } else if (v2 >= isoLV && v3 >= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX() + 1.0 / precision;
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                } else if (getOneInterpolatedData(dim, entry.getKey().getX() + 0.5 / precision, entry.getKey().getY() + 0.5 / precision, avgSD) >= isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX() + 1.0 / precision;
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    x2 = entry.getKey().getX();
                    y2 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x3 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y3 = entry.getKey().getY() + 1.0 / precision;
                } else {

                    // A centre below the level gives segments bottom to left and right to top.
                    x0 = entry.getKey().getX() + 1.0 / precision * (isoLV - v0) / (v1 - v0);
                    y0 = entry.getKey().getY();
                    x1 = entry.getKey().getX();
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x2 = entry.getKey().getX() + 1.0 / precision;
                    y2 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    x3 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y3 = entry.getKey().getY() + 1.0 / precision;
                }
            } else if (v0 <= isoLV && v1 <= isoLV) {
                // The crossings sit on the right and top edges or on the left and top edges, or
                // the line runs from the left edge to the right edge.
                if (v2 < isoLV && v3 > isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision;
                    y0 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    x1 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y1 = entry.getKey().getY() + 1.0 / precision;
                } else if (v2 >= isoLV && v3 <= isoLV) {
                    x0 = entry.getKey().getX();
                    y0 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x1 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y1 = entry.getKey().getY() + 1.0 / precision;
                } else if (v2 >= isoLV && v3 >= isoLV) {
                    x0 = entry.getKey().getX();
                    y0 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x1 = entry.getKey().getX() + 1.0 / precision;
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                }
            } else if (v0 >= isoLV && v1 >= isoLV) {
                // The same three shapes for a cell whose bottom corners are both at or above the
                // level.
                if (v2 > isoLV && v3 < isoLV) {
                    x0 = entry.getKey().getX() + 1.0 / precision;
                    y0 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                    x1 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y1 = entry.getKey().getY() + 1.0 / precision;
                } else if (v2 <= isoLV && v3 >= isoLV) {
                    x0 = entry.getKey().getX();
                    y0 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x1 = entry.getKey().getX() + 1.0 / precision * (isoLV - v2) / (v3 - v2);
                    y1 = entry.getKey().getY() + 1.0 / precision;
                } else if (v2 <= isoLV && v3 <= isoLV) {
                    x0 = entry.getKey().getX();
                    y0 = entry.getKey().getY() + 1.0 / precision * (isoLV - v0) / (v2 - v0);
                    x1 = entry.getKey().getX() + 1.0 / precision;
                    y1 = entry.getKey().getY() + 1.0 / precision * (isoLV - v1) / (v3 - v1);
                }
            }
            // Packs both segments as rows of {x0, y0, x1, y1}; the second row stays -1 unless a
            // saddle filled it.
            output[0][0] = x0;
            output[0][1] = y0;
            output[0][2] = x1;
            output[0][3] = y1;
            output[1][0] = x2;
            output[1][1] = y2;
            output[1][2] = x3;
            output[1][3] = y3;
            return output;
        }
        // A NaN corner leaves every value at -1, so drawIsoLine skips the cell.
        return output;
    }

    /*
        Determines the coordinates of the user's click.
        @return an array where the first value designates [0] = xCoordinate, [1] = yCoordinate.
    */
    @Override
    public double[] getXYCoordinateValues(int x, int y, int w, int h, int mouseX, int mouseY) {
        double[] indepCoords = {-1, -1};

        // Axis units per pixel: a 0 to 100 axis over 400 pixels gives 0.25, so a mouse 100 pixels
        // right of xMain maps to 25.
        double xRatio = (xIndepDim.getAvgMax() - xIndepDim.getAvgMin()) / wMain;
        double yRatio = (yIndepDim.getAvgMax() - yIndepDim.getAvgMin()) / hMain;

        //Translate to downscale
        double indepXCoord = xIndepDim.getAvgMin() + (mouseX - xMain) * xRatio;
        //To invert the diagram.
        double indepYCoord = yIndepDim.getAvgMin() + (yMain + hMain - mouseY) * yRatio;

        // Positions outside the axis ranges leave {-1, -1}; callers check for -1.
        if (indepXCoord >= xIndepDim.getAvgMin() && indepXCoord <= xIndepDim.getAvgMax()
                && indepYCoord >= yIndepDim.getAvgMin() && indepYCoord <= yIndepDim.getAvgMax()) {
            // Both values are kept to hundredths.
            indepCoords[0] = Util.toInt(indepXCoord * 100.0) / 100.0;
            indepCoords[1] = Util.toInt(indepYCoord * 100.0) / 100.0;
        }
        System.out.println();
        return indepCoords;
    }

    //Obtains the rulerCoordinates of the clicked point.
    //@param x, y the left/top coordinates of the diagram
    //@param w, h the width/height of the diagram
    //@param indepXCoord, indepYCoord the user's coordinates
    //@return the corresponding pixels of the user's inputted coordinates
    public int[] getRulerCoords(int x, int y, int w, int h, double indepXCoord, double indepYCoord) {
        // Translate to draw scale
        int[] coords = new int[2];
        // The inverse of getXYCoordinateValues, using the given rectangle: on a 0 to 100 axis with
        // w = 400, the value 25 maps to x + 100.
        coords[0] = x + Util.toInt(w * (indepXCoord - xIndepDim.getAvgMin()) / (xIndepDim.getAvgMax() - xIndepDim.getAvgMin()));
        // y is flipped: with h = 300, the value 25 on a 0 to 100 axis maps to y + 300 - 75 = y +
        // 225.
        coords[1] = y + Util.toInt(h - h * (indepYCoord - yIndepDim.getAvgMin()) / (yIndepDim.getAvgMax() - yIndepDim.getAvgMin()));
        return coords;

    }
    /*
        The call function for ClickingAction in Diagram.java. 
        Adds a scenario point at the clicked position with the simulation values of every dependent dimension.
    */

    @Override
    public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
        double[] xyDimCoordinate = getXYCoordinateValues(x, y, w, h, mouseX, mouseY);
        // Both values are -1 together, so checking the x value is enough to reject clicks outside
        // the plot.
        if (xyDimCoordinate[0] == -1) {
            return;
        }
        // The new point records the two axis dimensions and the clicked values.
        ClickedPoint di = new ClickedPoint(new Dimension[]{xIndepDim, yIndepDim}, xyDimCoordinate);
        // Every dependent dimension gets the simulation values at the clicked point, not only the
        // plotted one.
        for (int i = 0; i < DataTable.getDepDimNum(); i++) {
            DepDimension depD = DataSetInfo.getDepDimension(i);
            List<Double> simValues = Computations.getSimValuesOfPoint(xIndepDim, yIndepDim, depD, xyDimCoordinate[0], xyDimCoordinate[1]);
            di.addSimValues(depD, simValues);
        }
        // Statistics and colours are set before the point is added to the shared selection that
        // drawPlot reads.
        di.computeStat();
        di.setAvgColors();
        ClickedPointInfo.addSelectedPoint(di);
    }

    /*
        Determines if the mouse is hovering over an existing scenario point. 
        If so, the menu option for "Delete Scenario" will be available.
    */
    @Override
    public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
        // Uses the inherited diagram rectangle, although the mapping reads only the rectangle
        // stored by the last draw.
        double rcXYCoords[] = getXYCoordinateValues(diagX, diagY, diagW, diagH, mouseX, mouseY);
        for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) {
            Map<Dimension, Double> cpIndepValues = cp.getIndepValues();
            // The radius is in axis value units, not pixels. On an axis from 0 to 100 the hit box
            // spans 20 units, a fifth of the width. The first matching point in selection order
            // wins. -1 marks a mouse outside the axes.
            if (rcXYCoords[0] != -1 && rcXYCoords[0] >= (cpIndepValues.get(xIndepDim) - delScenarioRadius) && rcXYCoords[0] <= (cpIndepValues.get(xIndepDim) + delScenarioRadius)
                    && rcXYCoords[1] >= (cpIndepValues.get(yIndepDim) - delScenarioRadius) && rcXYCoords[1] <= (cpIndepValues.get(yIndepDim) + delScenarioRadius)) {
                // The hovered point is stored so the delete command knows what to remove.
                mouseOnCP = cp;
                itemDelScenario.setEnabled(true);
                return;
            }
        }
        // With no point in range, both the target and the menu item are cleared.
        mouseOnCP = null;
        itemDelScenario.setEnabled(false);
    }

    //Deletes the scenario that is being hovered over.
    private void deleteScenario() {
        // Only the selection list is changed, not ClickedPoint's dimension list; the menu listener
        // repaints afterwards.
        if (mouseOnCP != null) {
            ClickedPointInfo.getSelectedPoints().remove(mouseOnCP);
            mouseOnCP = null;
        }
    }

    //Get an interpolated value at one point.
    public double getOneInterpolatedData(Dimension dim, double x, double y, int avgSD) {
        // Coordinates beyond the grid edge at 10 return 0 and points missing from the map return
        // -1. The cell methods compare these returns against isoLV like real values, as in the
        // saddle centre checks.
        if (x > 10 || y > 10) {
            return 0;
        }
        List<Map<ContourPixel, Double>> interpolatedData;
        if (avgSD == Dimension.AVERAGE) {
            interpolatedData = interpolatedAvgs;
        } else {
            interpolatedData = interpolatedSDs;
        }
        // A new key object is built for the lookup, so this finds a value only if ContourPixel
        // equality compares coordinates.
        ContourPixel cp = new ContourPixel(x, y);
        if (interpolatedData.get(dim.getCategoryID()).containsKey(cp)) {
            return getOneInterpolatedData(dim, cp, avgSD);
        }
        return -1;//No interpolated value at this point
    }

    /**
     * Looks up the value of a grid point directly. A missing key prints its coordinates and yields
     * 0.
     */
    public double getOneInterpolatedData(Dimension dim, ContourPixel cp, int avgSD) {
        List<Map<ContourPixel, Double>> interpolatedData;
        if (avgSD == Dimension.AVERAGE) {
            interpolatedData = interpolatedAvgs;
        } else {
            interpolatedData = interpolatedSDs;
        }
        Double d = interpolatedData.get(dim.getCategoryID()).get(cp);
        if (d == null) {
            System.out.println("bad value at: " + cp.getX() + ", " + cp.getY());
        }
        return (d == null) ? 0 : d;
    }

    /**
     * Gives the neighbour one step right, or null beyond the grid edge at 10. With precision 1, x
     * = 9 gives 10 and x = 10 gives null; with precision 2, x = 9.5 gives 10.
     */
    private ContourPixel getRight(ContourPixel cp) {
        ContourPixel right = null;
        if (cp.getX() + 1.0 / precision <= 10) {
            right = new ContourPixel(cp.getX() + 1.0 / precision, cp.getY());
        }
        return right;
    }

    /**
     * The same rule as getRight, applied one step up along y.
     */
    private ContourPixel getUp(ContourPixel cp) {
        ContourPixel up = null;
        if (cp.getY() + 1.0 / precision <= 10) {
            up = new ContourPixel(cp.getX(), cp.getY() + 1.0 / precision);
        }
        return up;
    }

    /**
     * Non-null only when both the right and the up neighbours exist.
     */
    private ContourPixel getUpRight(ContourPixel cp) {
        ContourPixel up_right = null;
        if (cp.getX() + 1.0 / precision <= 10 && cp.getY() + 1.0 / precision <= 10) {
            up_right = new ContourPixel(cp.getX() + 1.0 / precision, cp.getY() + 1.0 / precision);
        }
        return up_right;
    }

    /**
     * Walks the diagram's variables in order: the last dependent one becomes depDim, the first
     * independent one becomes the x-axis, and each later independent one overwrites the y-axis.
     */
    public void setDims() {
        int index = 0;
        for (Dimension d : variables) {
            if (!d.isIndependent()) {
                depDim = (DepDimension) d;
            } else {
                if (index == 0) {
                    xIndepDim = (IndepDimension) d;
                    index++;
                } else {
                    yIndepDim = (IndepDimension) d;
                }
            }
        }
    }

    /**
     * Set from outside when this plot is shown in a group; drawPlot then skips the crosshairs.
     */
    public void setIsInGroup(boolean isInGroup) {
        this.isInGroup = isInGroup;
    }

    /**
     * NaN fails both comparisons, while every other double, including the infinities, passes one
     * of them.
     */
    private static boolean isNaN(double value) {
        return !(value >= 0) && !(value < 0);
    }

    /**
     * The order matters: computeInterpolatedData reads the axis dimensions that setDims has just
     * assigned.
     */
    @Override
    public void doComputations() {
        setDims();
        //The Interpolation Computations
        computeInterpolatedData();
    }

    /**
     * Returns the x-axis dimension that setDims assigned.
     */
    public IndepDimension getxIndepDim() {
        return xIndepDim;
    }

    public IndepDimension getyIndepDim() {
        return yIndepDim;
    }

    public DepDimension getDepDim() {
        return depDim;
    }

}
