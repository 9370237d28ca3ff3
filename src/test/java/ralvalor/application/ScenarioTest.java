/*
 * JUnit tests that drive the Swing application on the example data set, creating scenarios by
 * clicking diagrams or through a form. They then check the trade-offs window, sorting colours,
 * uncertainty modes, glyph dragging, filtering and the management-objectives window, mostly by
 * reading back pixels. One view and one contour plot are built once for the class, and scenarios
 * are deleted through the menu before every test, so each test starts with no scenarios. The
 * private helpers at the end work out pixel positions the way the drawing classes lay them out.
 * Painted images are then sampled at those positions.
 */
package ralvalor.application;

import static org.junit.Assert.*;
import static ralvalor.AppFixture.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.swing.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.data.*;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.*;
import ralvalor.plot.*;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/** Scenarios on the example file: clicks, the trade-offs window, Add a scenario, management objectives. */
public class ScenarioTest {

    /**
     * Shared by every test; only scenarios are reset between tests, so state such as the
     * uncertainty flag or filter bounds must be undone by the test that changes it.
     */
    private static RalvalorView view;
    /**
     * Contour plot of the first two independent dimensions against the first dependent one;
     * clickTwiceOnContourPlot clicks it and the deletion and sorting tests hover over it.
     */
    private static ContourPlot cp;
    private static JPanel cpPanel;

    @BeforeClass
    public static void open() throws Exception {
        // Must come first, since every later line reads dimensions from DataSetInfo.
        view = startWithExample();
        cp = new ContourPlot();
        cp.addVariable(DataSetInfo.getIndepDimension(0));
        cp.addVariable(DataSetInfo.getIndepDimension(1));
        cp.addVariable(DataSetInfo.getDepDimension(0));
        // Computations run before the plot is registered and shown, so that hits() can find pixels
        // that map to data.
        cp.doComputations();
        ModelSetDiagrams.addDiagram(cp);
        cpPanel = show(cp);
    }

    @Before
    public void deleteScenarios() throws Exception {
        // Counts asserted later, such as exactly two or four scenarios, depend on starting from
        // none.
        press(menuItem(view, "mItemDelScenarios"));
    }

    @Test
    public void clicksOnDiagramsAddScenariosAndBars() throws Exception {
        clickTwiceOnContourPlot();
        // The second scenario carries index 2, and the deletion test shows it keeps that index
        // after the first is removed.
        assertEquals(2, ClickedPointInfo.getSelectedPoints().get(1).getIndex());
        assertTrue(view.getBarPlotPoppedUp().isShowing());
        JComponent bars = tab(0);
        // Cells 0 to 2 are the top row of the bar plot matrix; each cell should show one bar per
        // scenario.
        for (int cell = 0; cell < 3; cell++) {
            assertEquals(2, bars(paint(bars), cell));
        }
        ScatterPlot sp = new ScatterPlot(true);
        sp.addVariable(DataSetInfo.getDepDimension(0));
        sp.addVariable(DataSetInfo.getDepDimension(1));
        // The scatter plot of the first two dependent dimensions adds the third scenario.
        clickFirstHit(sp);
        ContourPlotMatrix cplom = new ContourPlotMatrix();
        for (DepDimension d : DataSetInfo.getDepDimensions()) {
            cplom.addVariable(d);
        }
        cplom.addContourPlots();
        // The contour plot matrix over all dependent dimensions adds the fourth.
        clickFirstHit(cplom);
        assertEquals(4, ClickedPointInfo.getSelectedPoints().size());
        for (int cell = 0; cell < 3; cell++) {
            assertEquals(4, bars(paint(bars), cell));
        }
    }

    @Test
    public void tradeOffsWindowShowsEmptyAndScenariosAreDeleted() throws Exception {
        // The window opens even with no scenarios.
        press(menuItem(view, "mItemViewTOffWin"));
        assertTrue(view.getBarPlotPoppedUp().isShowing());
        JComboBox sortBy = find(view.getBarPlotPoppedUp(), JComboBox.class, null);
        // Sorting by the first indicator and painting all four tabs with an empty scenario list
        // must not fail.
        select(sortBy, 1);
        for (int i = 0; i < 4; i++) {
            paint(tab(i));
        }
        // Back to no sorting before the clicks, so the later colour checks are not affected.
        select(sortBy, 0);
        int[] at = clickTwiceOnContourPlot();
        // The contour tab is selected again so that the hover lands on the visible plot.
        select(view.getPlotPane(), view.getPlotPane().indexOfComponent(cpPanel));
        // Hovering at the first click's pixel makes the popup's Delete Scenario act on that
        // scenario.
        mouse(cpPanel, MouseEvent.MOUSE_MOVED, at[0], at[1]);
        press(find(cp.getPopup(), AbstractButton.class, "Delete Scenario"));
        // Only the second scenario remains, still numbered 2.
        assertEquals(1, ClickedPointInfo.getSelectedPoints().size());
        assertEquals(2, ClickedPointInfo.getSelectedPoints().get(0).getIndex());
        // Deleting all scenarios also closes the trade-offs window and empties the indicator list.
        press(menuItem(view, "mItemDelScenarios"));
        assertFalse(view.getBarPlotPoppedUp().isShowing());
        assertTrue(ClickedPointInfo.getSelectedPoints().isEmpty());
        assertTrue(ClickedPoint.getDimList().isEmpty());
    }

    @Test
    public void sortingOrdersAndShadesScenariosAndBackToNoSorting() throws Exception {
        int[] at = clickTwiceOnContourPlot();
        JComboBox combo = find(view.getBarPlotPoppedUp(), JComboBox.class, null);
        // Combo entry 1 sorts by the first dependent dimension, as the next assertion confirms.
        select(combo, 1);
        DepDimension ind1 = DataSetInfo.getDepDimension(0);
        assertSame(ind1, ClickedPointsForm.getSortByDimension());
        List<ClickedPoint> points = ClickedPointInfo.getSelectedPoints();
        // Index of the scenario with the larger Ind1 average; with averages 3.0 and 5.0 it is 1.
        int larger = points.get(0).getAverage(ind1) > points.get(1).getAverage(ind1) ? 0 : 1;
        // Sorting shades the larger scenario dark and the smaller one bright.
        assertEquals(Constants.CLICKED_POINT_DARK_COLOR, points.get(larger).getDrawColor());
        assertEquals(Constants.CLICKED_POINT_BRIGHT_COLOR, points.get(1 - larger).getDrawColor());
        BufferedImage bars = paint(tab(0));
        // In cell 0 the bright (smaller) bar comes first and the dark one second, whichever
        // scenario is larger.
        assertEquals(Constants.CLICKED_POINT_BRIGHT_COLOR.getRGB(), barColor(bars, 0, 0));
        assertEquals(Constants.CLICKED_POINT_DARK_COLOR.getRGB(), barColor(bars, 0, 1));
        // at[2 * larger] and at[2 * larger + 1] are that scenario's click pixel; for larger = 1
        // they are at[2] and at[3].
        assertEquals(Constants.CLICKED_POINT_DARK_COLOR.getRGB(), paint(cpPanel).getRGB(at[2 * larger], at[2 * larger + 1]));
        select(combo, 0);
        // Unsorting clears the dimension, restores the default draw colour and gives bars the bar
        // plot colour.
        assertNull(ClickedPointsForm.getSortByDimension());
        assertEquals(Constants.CLICKED_POINT_DEFAULT_COLOR, points.get(larger).getDrawColor());
        assertEquals(Constants.CLICKED_POINT_BARPLOT_COLOR.getRGB(), barColor(paint(tab(0)), 0, 1));
    }

    @Test
    public void uncertaintyModesChangeBarsAndGlyphs() throws Exception {
        clickTwiceOnContourPlot();
        // Reference images of tabs 0, 2 and 3 without uncertainty.
        BufferedImage[] plain = {paint(tab(0)), paint(tab(2)), paint(tab(3))};
        String[] modes = {"Symmetric 95% confidence interval (average \u00b1 2 SD)", "Empirical 95% confidence interval",
            "Empirical confidence interval of percent:", "Distribution of the simulated values"};
        for (String mode : modes) {
            click(view.getBarPlotPoppedUp(), "Uncertainty...");
            ClickedPointCIForm ci = waitFor(ClickedPointCIForm.class);
            // Uncertainty is switched on only while it is off, so later rounds keep it on.
            if (!ClickedPointsForm.isShowUncertainty()) {
                click(ci, "View uncertainty");
            }
            click(ci, mode);
            // 80 is typed every round; the last assertions read it back as the custom percent.
            find(ci, JTextField.class, null).setText("80");
            click(ci, "OK");
            waitClosed(ClickedPointCIForm.class);
            BufferedImage[] shown = {paint(tab(0)), paint(tab(2)), paint(tab(3))};
            for (int i = 0; i < 3; i++) {
                // Every mode must visibly change each compared tab.
                assertFalse(mode + " " + i, Arrays.equals(pixels(plain[i]), pixels(shown[i])));
            }
            // Identity comparison works because mode is the array element itself.
            if (mode == modes[0]) {
                assertSpiderWebBandOfTwoSDs();
            }
        }
        assertTrue(ClickedPointsForm.isShowDist());
        assertEquals(80, ClickedPointsForm.getEmpCustomCIPercent());
        // a percent that is not a whole number is reported and changes no mode
        click(view.getBarPlotPoppedUp(), "Uncertainty...");
        ClickedPointCIForm ci = waitFor(ClickedPointCIForm.class);
        click(ci, modes[2]);
        // An empty text is not a whole number: an error dialog appears, the form stays open, and
        // closing it leaves the distribution mode in place.
        find(ci, JTextField.class, null).setText("");
        click(ci, "OK");
        click(dialogWith(JOptionPane.class), "OK");
        assertTrue(ci.isShowing());
        ci.dispatchEvent(new WindowEvent(ci, WindowEvent.WINDOW_CLOSING));
        assertTrue(ClickedPointsForm.isShowDist());
        assertFalse(ClickedPointsForm.isEmpCustomCI());
        // Reset here because deleteScenarios does not clear this flag.
        ClickedPointsForm.setShowUncertainty(false);
    }

    @Test
    public void draggingAGlyphArmSwapsIndicators() throws Exception {
        clickTwiceOnContourPlot();
        // The live list, so dims.get(1) after a drag shows the new order.
        List<DepDimension> dims = ClickedPoint.getDimList();
        // star glyphs, spider webs and multipodes, then spider webs and multipodes pressed 15 degrees above arm 0
        int[] tabs = {1, 2, 3, 2, 3};
        for (int i = 0; i < tabs.length; i++) {
            JComponent p = tab(tabs[i]);
            paint(p);
            DepDimension first = dims.get(0);
            // arm 0 points right, arm 1 at 120 degrees
            int[] c = cell(p, 0);
            // The press sits at 0.2 of the cell side from the centre; for a side of 300, r is 60,
            // pressing at (cx + 60, cy) and dragging to (cx - 30, cy + 52).
            int r = Util.toInt(0.2 * c[2]);
            double at = i < 3 ? 0 : -Math.PI / 12;
            mouse(p, MouseEvent.MOUSE_PRESSED, c[0] + Util.toInt(r * Math.cos(at)), c[1] + Util.toInt(r * Math.sin(at)));
            // 0.866 is sin 60 degrees and -0.5 is cos 120 degrees, so the drop point lies on arm
            // 1.
            mouse(p, MouseEvent.MOUSE_DRAGGED, c[0] - r / 2, c[1] + Util.toInt(0.866 * r));
            mouse(p, MouseEvent.MOUSE_RELEASED, c[0] - r / 2, c[1] + Util.toInt(0.866 * r));
            // The indicator that was first now sits second; first is re-read each step, so
            // repeated drags keep swapping.
            assertSame("step " + i, first, dims.get(1));
        }
    }

    @Test
    public void filteredOutScenarioIsGreyInTheStarGlyphs() throws Exception {
        clickTwiceOnContourPlot();
        DepDimension ind1 = DataSetInfo.getDepDimension(0);
        List<ClickedPoint> points = ClickedPointInfo.getSelectedPoints();
        int larger = points.get(0).getAverage(ind1) > points.get(1).getAverage(ind1) ? 0 : 1;
        // Ind1's maximum field, after the two fields of each management option and Ind1's minimum
        final JTextField max = all(view.getComponent(), JTextField.class, null).get(5);
        // The midpoint of the two averages, so the larger scenario lies above the new maximum and
        // the smaller one does not.
        final double bound = (points.get(0).getAverage(ind1) + points.get(1).getAverage(ind1)) / 2;
        // Set on the event thread; postActionEvent fires the field's action as Enter would.
        edt(new Runnable() {
            public void run() {
                max.setText(Double.toString(bound));
                max.postActionEvent();
            }
        });
        assertTrue(points.get(larger).getFilterStatus());
        // the middle of Ind1's stick, whose length is the share of the range times 0.3 of the cell
        int[] c = cell(tab(1), larger);
        // Indicator k of n lies at 2πk/n radians; with 3 indicators, k = 1 gives about 2.094.
        double angle = 2 * Math.PI * ClickedPoint.getDimList().indexOf(ind1) / ClickedPoint.getDimList().size();
        // For a cell side of 300 and a share of 0.5, the midpoint is 22.5 px from the centre.
        double half = 0.15 * c[2] * (points.get(larger).getAverage(ind1) - ind1.getAvgMin()) / (ind1.getAvgMax() - ind1.getAvgMin());
        assertEquals(Constants.CLICKED_POINT_UNACCEPTABLE_COLOR.getRGB(), paint(tab(1)).getRGB(
                c[0] + Util.toInt(half * Math.cos(angle)), c[1] + Util.toInt(half * Math.sin(angle))));
        // Resets through the menu so the changed maximum does not reach later tests.
        press(menuItem(view, "mItemReset"));
    }

    @Test
    public void addAScenarioChecksValuesAndAcceptsTheMinimum() throws Exception {
        // The menu item is fired with later and the form is then awaited with waitFor.
        later(menuItem(view, "mItemAddAScenario"));
        AddClickedPointForm form = waitFor(AddClickedPointForm.class);
        JTextField mgOp1 = find(form, JTextField.class, null);
        // The second field is the fourth child of the first field's parent.
        JTextField mgOp2 = (JTextField) mgOp1.getParent().getComponent(3);
        // A non-number and the value 200 are each rejected with a dialog, the form stays open, and
        // no scenario is added.
        String[][] wrong = {{"abc", "5"}, {"3", "200"}};
        for (String[] values : wrong) {
            mgOp1.setText(values[0]);
            mgOp2.setText(values[1]);
            click(form, "OK");
            click(dialogWith(JOptionPane.class), "OK");
            assertTrue(form.isShowing());
        }
        assertTrue(ClickedPointInfo.getSelectedPoints().isEmpty());
        // The pair (1, 0) is accepted and adds exactly one scenario.
        mgOp1.setText("1");
        mgOp2.setText("0");
        click(form, "OK");
        waitClosed(AddClickedPointForm.class);
        assertEquals(1, ClickedPointInfo.getSelectedPoints().size());
        // The scenario brings in all three dependent dimensions.
        assertEquals(3, ClickedPoint.getDimList().size());
        assertTrue(view.getBarPlotPoppedUp().isShowing());
        IndependentCoordinates ic = new IndependentCoordinates();
        ic.addValue(DataSetInfo.getIndepDimension(0), 1.0);
        ic.addValue(DataSetInfo.getIndepDimension(1), 0.0);
        DepDimension cost = DataSetInfo.getDepDimension(1);
        // The scenario's cost average equals that of the data item at the same coordinates.
        assertEquals(DataTable.getDataItem(ic).getAverageValue(cost),
                ClickedPointInfo.getSelectedPoints().get(0).getAverage(cost), 1e-9);
    }

    /** A click a few pixels off a scatter plot point's centre adds its scenario, and hovering off the scenario's centre deletes it. */
    @Test
    public void scatterPlotClickAndDeleteOffCentre() throws Exception {
        ScatterPlot sp = new ScatterPlot(true);
        DepDimension d0 = DataSetInfo.getDepDimension(0), d1 = DataSetInfo.getDepDimension(1);
        sp.addVariable(d0);
        sp.addVariable(d1);
        JPanel p = show(sp);
        paint(p);
        // The data item with the largest average on the second indicator.
        DataItem top = DataTable.getDataItemBySortedAverages(d1, DataTable.getDItems().size() - 1);
        int[] at = scatterPixel(p, top.getAverageValue(d0), top.getAverageValue(d1));
        // the point's radius, as ScatterPlot draws it: 15% of the margin, which is 5% of the plot's side
        int radius = Util.toInt(0.15 * Util.toInt(0.05 * Util.toInt(0.8 * Math.min(p.getWidth(), p.getHeight()))));
        // A click one radius to the right of the centre still selects the point.
        mouse(p, MouseEvent.MOUSE_CLICKED, at[0] + radius, at[1]);
        assertEquals(1, ClickedPointInfo.getSelectedPoints().size());
        ClickedPoint scenario = ClickedPointInfo.getSelectedPoints().get(0);
        // The position is recomputed from the scenario's own averages.
        at = scatterPixel(p, scenario.getAverage(d0), scenario.getAverage(d1));
        // a scenario is drawn 2 px larger than a point
        mouse(p, MouseEvent.MOUSE_MOVED, at[0], at[1] + radius + 2);
        AbstractButton delete = find(sp.getPopup(), AbstractButton.class, "Delete Scenario");
        // Delete Scenario is enabled only while a scenario is hovered.
        assertTrue(delete.isEnabled());
        press(delete);
        assertTrue(ClickedPointInfo.getSelectedPoints().isEmpty());
    }

    @Test
    public void addedScenarioLeavesOutMissingRunsAndKeepsItsBounds() throws Exception {
        addScenario(view, "6", "10");
        // the second of the three timber yield runs at (6, 10) is NA
        ClickedPoint p = ClickedPointInfo.getSelectedPoints().get(0);
        IndependentCoordinates ic = new IndependentCoordinates();
        ic.addValue(DataSetInfo.getIndepDimension(0), 6.0);
        ic.addValue(DataSetInfo.getIndepDimension(1), 10.0);
        DepDimension timber = DataSetInfo.getDepDimension(0);
        // The scenario's timber average equals the data item's average at (6, 10).
        assertEquals(DataTable.getDataItem(ic).getAverageValue(timber), p.getAverage(timber), 1e-9);
        for (DepDimension d : DataSetInfo.getDepDimensions()) {
            // For every indicator, the global low and high bounds enclose the scenario's average ±
            // 2 SD.
            assertTrue(ClickedPointInfo.getCPSDLowMin(d) <= p.getAverage(d) - 2 * p.getSD(d));
            assertTrue(ClickedPointInfo.getCPSDHighMax(d) >= p.getAverage(d) + 2 * p.getSD(d));
        }
        // runs that all give the same value have that value as their interval
        ClickedPoint same = new ClickedPoint(new IndepDimension[]{DataSetInfo.getIndepDimension(0), DataSetInfo.getIndepDimension(1)},
                new double[]{6, 10});
        for (DepDimension d : DataSetInfo.getDepDimensions()) {
            same.addSimValues(d, Arrays.asList(5.0, 5.0, 5.0));
        }
        same.computeStat();
        // Three runs of 5.0 give the interval [5, 5].
        assertArrayEquals(new double[]{5, 5}, same.getEmpiricalCI(timber, 95), 1e-9);
    }

    @Test
    public void clickOnStatedProbabilityNameOpensMgmtObjectives() throws Exception {
        press(menuItem(view, "mItemExpandSD"));
        // The indicator label ends with two spaces, and expanding the SD view is what shows it.
        JLabel name = all(view.getFrame().getContentPane(), JLabel.class, DataSetInfo.getDepDimension(1).getNickName() + "  ").get(0);
        assertTrue(name.isShowing());
        mouse(name, MouseEvent.MOUSE_CLICKED, 2, 2);
        FloatForm f = waitFor(FloatForm.class);
        // The private static list floatedWindows is read by reflection to check that the form was
        // registered.
        Field floated = RalvalorView.class.getDeclaredField("floatedWindows");
        floated.setAccessible(true);
        assertTrue(((List<?>) floated.get(null)).contains(f));
    }

    /** Clicks the contour plot at two points; returns their pixels {x1, y1, x2, y2} */
    private static int[] clickTwiceOnContourPlot() throws Exception {
        int[] c = hits(cp, cpPanel);
        // The first point is midway between the first and last hit; the second is a quarter of the
        // way in x and three quarters in y. For hits (10, 20, 90, 100) they are (50, 60) and (30,
        // 80).
        int[] at = {(c[0] + c[2]) / 2, (c[1] + c[3]) / 2, (3 * c[0] + c[2]) / 4, (c[1] + 3 * c[3]) / 4};
        mouse(cpPanel, MouseEvent.MOUSE_CLICKED, at[0], at[1]);
        mouse(cpPanel, MouseEvent.MOUSE_CLICKED, at[2], at[3]);
        // Holds only because deleteScenarios ran before the test.
        assertEquals(2, ClickedPointInfo.getSelectedPoints().size());
        return at;
    }

    /** Shows the diagram in a new tab as the program does; returns the tab's panel */
    private static JPanel show(final Diagram d) throws Exception {
        edt(new Runnable() {
            public void run() {
                view.drawNewDiagram(d);
            }
        });
        // The diagram's tab is the last one in the plot pane.
        return (JPanel) view.getPlotPane().getComponentAt(view.getPlotPane().getTabCount() - 1);
    }

    private static void clickFirstHit(Diagram d) throws Exception {
        JPanel p = show(d);
        int[] hit = hits(d, p);
        // Clicks the first pixel that maps to data.
        mouse(p, MouseEvent.MOUSE_CLICKED, hit[0], hit[1]);
    }

    /** Paints the panel; returns the first and the last pixel {x1, y1, x2, y2} that a click maps to */
    private static int[] hits(Diagram d, JPanel p) throws Exception {
        paint(p);
        int[] hits = null;
        PrintStream out = System.out;
        // Standard output goes to a discarded stream during the scan and is restored afterwards.
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        // Rows are scanned from the top in steps of 2 px, so the first hit is the top-left one and
        // the last is the rightmost hit of the lowest row.
        for (int y = 0; y < p.getHeight(); y += 2) {
            for (int x = 0; x < p.getWidth(); x += 2) {
                // A hit is any pixel whose first coordinate value is non-negative.
                if (d.getXYCoordinateValues(0, 0, p.getWidth(), p.getHeight(), x, y)[0] >= 0) {
                    hits = hits == null ? new int[]{x, y, x, y} : new int[]{hits[0], hits[1], x, y};
                }
            }
        }
        System.setOut(out);
        // Fails the test when no pixel maps to data.
        assertNotNull(hits);
        return hits;
    }

    /** Pixel {x, y} of the averages of the first two indicators in a scatter plot panel, placed as ScatterPlot draws them */
    private static int[] scatterPixel(JPanel p, double avg0, double avg1) {
        // The plot square is 80% of the shorter panel side, centred; y is flipped so larger
        // averages sit higher.
        int side = Util.toInt(0.8 * Math.min(p.getWidth(), p.getHeight()));
        DepDimension d0 = DataSetInfo.getDepDimension(0), d1 = DataSetInfo.getDepDimension(1);
        return new int[]{Util.toInt(0.5 * (p.getWidth() - side)) + Util.toInt(side * (avg0 - d0.getAvgMin()) / (d0.getAvgMax() - d0.getAvgMin())),
            Util.toInt(0.5 * (p.getHeight() - side)) + Util.toInt(side * (1.0 - (avg1 - d1.getAvgMin()) / (d1.getAvgMax() - d1.getAvgMin())))};
    }

    /** Number of bars drawn in a cell of the bar plot matrix, for up to four scenarios */
    private static int bars(BufferedImage img, int cell) {
        int n = 0;
        // Counts bars until a bar foot is white, stopping at four.
        while (n < 4 && barColor(img, cell, n) != Color.WHITE.getRGB()) {
            n++;
        }
        return n;
    }

    /** Colour near the foot of a bar, as BarPlotMatrix lays them out */
    private static int barColor(BufferedImage img, int cell, int bar) {
        // For an image 640 wide and 506 high: gap 32, cell width 120, bar width 30, cell height
        // 126. Bar 1 of cell 0 is sampled at (77, 155).
        int w = img.getWidth();
        int gap = Util.toInt(0.05 * w);
        int wling = Util.toInt((w - 5 * gap) / 4.0);
        int hling = Util.toInt((img.getHeight() - 4 * gap) / 3.0);
        int barWidth = Util.toInt(0.25 * wling);
        return img.getRGB(gap + cell * (wling + gap) + bar * barWidth + barWidth / 2, gap + hling - 3);
    }

    /** Centre {x, y} and side of a cell of a glyph matrix tab with two scenarios, square cells side by side */
    private static int[] cell(JComponent p, int cell) {
        int w = p.getWidth();
        int h = p.getHeight();
        int gap = Util.toInt(0.03 * w);
        // For a 1000 by 380 panel: gap 30, side min(455, 320) = 320, wGap 120, centres at (280,
        // 190) and (720, 190).
        int side = Math.min(Util.toInt((w - 3.0 * gap) / 2), h - 2 * gap);
        int wGap = Util.toInt((w - 2.0 * side) / 3);
        return new int[]{wGap + cell * (side + wGap) + Util.toInt(0.5 * side), Util.toInt((h - side) / 2.0) + Util.toInt(0.5 * side), side};
    }

    /**
     * Draws the first scenario's spider web large; along the middle of the sector of the indicator with the widest
     * band, a share s of its range lies at 300 s from the centre: the average segment in the scenario's colour there,
     * the band still at 1.5 SD
     */
    private static void assertSpiderWebBandOfTwoSDs() throws Exception {
        final ClickedPoint point = ClickedPointInfo.getSelectedPoints().get(0);
        // 2000 by 2000 image whose centre (1000, 1000) is the web's centre.
        final BufferedImage img = new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_RGB);
        edt(new Runnable() {
            public void run() {
                SpiderWebPlot sw = new SpiderWebPlot();
                sw.setOwnCP(point);
                sw.setNumberFont(Constants.FONT_PLAIN);
                sw.draw(img.createGraphics(), Color.WHITE, false, 0, 0, 2000, 2000);
            }
        });
        List<DepDimension> dims = ClickedPoint.getDimList();
        double[] share = new double[dims.size()];
        int widest = 0;
        for (int i = 0; i < dims.size(); i++) {
            DepDimension d = dims.get(i);
            share[i] = point.getSD(d) / (d.getAvgMax() - d.getAvgMin());
            // widest is the indicator whose SD is the largest share of its range.
            widest = share[i] > share[widest] ? i : widest;
        }
        DepDimension d = dims.get(widest);
        double avg = (point.getAverage(d) - d.getAvgMin()) / (d.getAvgMax() - d.getAvgMin());
        double angle = 2 * Math.PI * widest / dims.size();
        // The average itself, and a point 1.5 SD out, which lies inside the 2 SD band.
        double[] at = {avg, avg + 1.5 * share[widest]};
        int[] rgb = {point.getDrawColor().getRGB(), Color.LIGHT_GRAY.getRGB()};
        for (int i = 0; i < 2; i++) {
            assertEquals(rgb[i], img.getRGB(1000 + Util.toInt(300 * at[i] * Math.cos(angle)), 1000 + Util.toInt(300 * at[i] * Math.sin(angle))));
        }
    }

    /** The panel of a tab of the trade-offs window */
    private static JComponent tab(int i) {
        // The trade-offs window holds one tabbed pane, whose tabs 0 to 3 the tests paint.
        return (JComponent) find(view.getBarPlotPoppedUp(), JTabbedPane.class, null).getComponentAt(i);
    }
}
