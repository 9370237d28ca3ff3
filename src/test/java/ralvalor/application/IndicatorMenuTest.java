/*
 * Drives the running application through its Indicator menu and overview in four tests that share
 * one view. The view is opened once in the class setup with Cost set to lowest-preferable. Menu
 * items and dialog buttons are pressed on the event thread through the fixture helpers. The
 * results are then checked in the data classes and in screen captures of the selected diagram tab.
 * State left by one test, such as the priority of Cost, added scenarios, the synthetic indicator
 * or slider bounds, stays for the tests that run after it.
 */
package ralvalor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralvalor.AppFixture.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.AppFixture;
import ralvalor.components.DualSlider;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.Constraints;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.StatedProbDimTable;
import ralvalor.plot.ContourPlot;
import ralvalor.plot.ParallelCoordinates;
import ralvalor.util.Util;

/**
 * The Indicator menu's dialogs and the overview, on the example file opened
 * with "Lowest value is preferable." for Cost.
 */
public class IndicatorMenuTest {

    /**
     * Set once in open and used by every test and helper; the whole class depends on this one
     * application instance.
     */
    private static RalvalorView view;
    /**
     * The first and second indicators of the opened file, looked up only after the file has loaded
     * in open.
     */
    private static DepDimension yield, cost;

    @BeforeClass
    public static void open() throws Exception {
        view = AppFixture.start();
        // Pressed through later so this thread can go on to wait for the priority dialog that
        // opening the file shows.
        later(((JMenu) menuItem(view, "mItemOpenRecent")).getItem(0));
        choosePriority("Lowest value is preferable.", "OK");
        yield = DataSetInfo.getDepDimension(0);
        cost = DataSetInfo.getDepDimension(1);
    }

    @Test
    public void lowestPreferableTurnsTheProbRowAndTheScenarioColours() throws Exception {
        // Looked up while it still reads " ≥ ", and kept so its text and colour can be read again
        // after the priority changes.
        JLabel legr = all(view.getComponent(), JLabel.class, " \u2265 ").get(0);
        assertTrue(cost.getDShader().isReverseShading());
        assertFalse(yield.getDShader().isReverseShading());
        assertEquals(Color.RED, legr.getForeground());
        // Under lowest-preferable the stated-probability bound of Cost starts at its minimum
        // simulated value; under highest-preferable it moves to the maximum.
        assertEquals(DataItem.getMinSimValue(cost), StatedProbDimTable.getBound(cost), 0);
        // Index 10 follows the field order given in the last test: 2 options × 2 fields take 0–3,
        // Yield takes 4–7 and Cost takes 8–11, so its bound, the third of the four, is 10. The
        // bound is shown as a whole number followed by four spaces.
        assertEquals(Util.toInt(DataItem.getMinSimValue(cost)) + "    ", all(view.getComponent(), JTextField.class, null).get(10).getText());
        ClickedPoint scenario = addScenario();
        // Colour under reversed shading, kept so the switch can be shown to recolour the same
        // scenario.
        Color reversed = scenario.getAvgColor(cost);

        later(menuItem(view, "mItemPriority"));
        choosePriority("Highest value is preferable.", "OK");
        assertEquals(" \u2264 ", legr.getText());
        assertEquals(Color.BLUE, legr.getForeground());
        assertEquals(DataItem.getMaxSimValue(cost), StatedProbDimTable.getBound(cost), 0);
        assertFalse(reversed.equals(scenario.getAvgColor(cost)));
        later(menuItem(view, "mItemPriority"));
        // Cancel must leave highest-preferable in place, so the shading of Cost stays unreversed.
        choosePriority("Lowest value is preferable.", "Cancel");
        assertFalse(cost.getDShader().isReverseShading());
    }

    @Test
    public void createdIndicatorGetsARowWhoseSliderFiltersDiagramsAndScenarios() throws Exception {
        later(menuItem(view, "mItemSynDim"));
        CreateDimensionForm form = waitFor(CreateDimensionForm.class);
        // An empty name with weights 1, −1, 0 must be refused with a message dialog.
        fill(form, "", 1, -1, 0);
        click(form, "Create");
        click(dialogWith(JOptionPane.class), "OK");
        // All-zero weights must be refused as well, and the form stays open for another try.
        fill(form, "Yield minus cost", 0, 0, 0);
        click(form, "Create");
        click(dialogWith(JOptionPane.class), "OK");
        assertTrue(form.isShowing());
        // Weights 1, −1 and 0 on the three indicators make the new indicator Yield minus Cost.
        fill(form, "Yield minus cost", 1, -1, 0);
        click(form, "Create");
        waitClosed(CreateDimensionForm.class);
        DepDimension s = DataSetInfo.getSynDimension(0);
        DataItem di = DataTable.getDItems().get(5);
        // The synthetic value is the weighted sum per simulation: in simulation 1 of item 5,
        // 1·yield − 1·cost.
        assertEquals(di.getValue(1, yield) - di.getValue(1, cost), di.getValue(1, s), 1e-9);
        assertEquals(1, all(view.getComponent(), JLabel.class, "S0: Yield minus cost").size());
        press(menuItem(view, "mItemExpandSD")); // the new row has no probability row to unfold

        open(new ParallelCoordinates(), yield, cost, s);
        BufferedImage img = shown();
        List<DualSlider> sliders = all(view.getComponent(), DualSlider.class, null);
        // The new indicator's row is the last one, so its slider is the last DualSlider found.
        DualSlider slider = sliders.get(sliders.size() - 1);
        // Moves the high thumb from near the right end to the middle, lowering the upper bound.
        drag(slider, slider.getWidth() - 3, slider.getWidth() / 2);
        double high = Constraints.getAvgUpperBound(s.getCategoryID());
        assertTrue(high < s.getAvgMax());
        // Any item whose average lies above the new upper bound has to be marked filtered.
        for (DataItem d : DataTable.getDItems()) {
            assertTrue(d.getAverageValue(s) <= high || d.isFiltered());
        }
        changed(img);

        ClickedPoint scenario = addScenario();
        // A scenario added after the indicator exists gets its average as Yield minus Cost as
        // well.
        assertEquals(scenario.getAverage(yield) - scenario.getAverage(cost), scenario.getAverage(s), 1e-9);
        drag(slider, slider.getWidth() / 2, slider.getWidth() / 4);
        high = Constraints.getAvgUpperBound(s.getCategoryID());
        // The scenario is filtered exactly when its average lies above the upper bound.
        assertEquals(scenario.getAverage(s) > high, scenario.getFilterStatus());

        // a low value where value + extent misses the maximum by rounding: the high thumb at the end keeps the top item
        double low = s.getAvgMin();
        // Steps up from the minimum by 0.01 until low plus (max − low) no longer gives max exactly
        // in doubles.
        do {
            low += 0.01;
        } while (low + (s.getAvgMax() - low) == s.getAvgMax());
        List<JTextField> tf = all(view.getComponent(), JTextField.class, null);
        // The second-to-last field belongs to the synthetic row; the next assertion shows that it
        // sets the low bound.
        type(tf.get(tf.size() - 2), Double.toString(low));
        // Dragging past the right edge pins the high thumb to the end, so the upper bound must
        // equal the maximum exactly.
        drag(slider, slider.getWidth() / 4, slider.getWidth() + 10);
        assertEquals(low, Constraints.getAvgLowerBound(s.getCategoryID()), 0);
        assertEquals(s.getAvgMax(), Constraints.getAvgUpperBound(s.getCategoryID()), 0);
    }

    @Test
    public void paletteShadingColoursTheParallelCoordinatesLines() throws Exception {
        // No red is expected before shading, so any red later comes from the chosen shading
        // colour.
        open(new ParallelCoordinates(), yield, cost, DataSetInfo.getDepDimension(2));
        assertEquals(0, reddish(shown()));
        later(menuItem(view, "mItemPalette"));
        IndicatorShadingForm form = waitFor(IndicatorShadingForm.class);
        click(form, "Colour shading");
        click(form, "Shading colour");
        final Window chooser = dialogWith(JColorChooser.class);
        // The colour is set on the event thread because the chooser is a Swing component.
        edt(new Runnable() {
            public void run() {
                all(chooser, JColorChooser.class, null).get(0).setColor(Color.RED);
            }
        });
        click(chooser, "OK");
        click(form, "OK");
        waitClosed(IndicatorShadingForm.class);
        // More than 100 red pixels shows that the lines take the chosen colour.
        assertTrue(reddish(shown()) > 100);

        later(menuItem(view, "mItemPalette"));
        click(waitFor(IndicatorShadingForm.class), "Colour shading"); // off again
        click(waitFor(IndicatorShadingForm.class), "OK");
        waitClosed(IndicatorShadingForm.class);
        assertEquals(0, reddish(shown()));
    }

    @Test
    public void overviewSlidersFieldsResetAndTogglesUpdateFieldsAndDiagrams() throws Exception {
        // Contour plot over both management options and Yield, so the overview rows for the
        // options and for Yield are in use.
        open(new ContourPlot(), DataSetInfo.getIndepDimension(0), DataSetInfo.getIndepDimension(1), yield);
        // min and max of each management option, then min, max, bound and probability of each indicator
        List<JTextField> tf = all(view.getComponent(), JTextField.class, null);
        // Slider 2 is Yield's row, after the sliders of the two management options.
        DualSlider slider = all(view.getComponent(), DualSlider.class, null).get(2);
        BufferedImage img = shown();
        drag(slider, slider.getWidth() - 3, slider.getWidth() / 2);
        double high = Constraints.getAvgUpperBound(0);
        assertTrue(high < yield.getAvgMax());
        // The max field, index 5, shows the new upper bound rounded to hundredths.
        assertEquals(Util.roundToOneHundredth(high) + "", tf.get(5).getText());
        img = changed(img);
        // a typed bound that is not a whole number stays the thumb's and the filter's when the other thumb moves
        type(tf.get(4), "20.5");
        drag(slider, slider.getWidth() / 2, slider.getWidth() * 3 / 4);
        assertEquals(20.5, slider.getLowValue(), 0);
        assertEquals(20.5, Constraints.getAvgLowerBound(0), 0);
        for (DataItem di : DataTable.getDItems()) {
            assertTrue(di.isFiltered() || di.getAverageValue(yield) >= 20.5);
        }
        img = changed(img);
        // Field 7 is Yield's probability; typing it must change the stored probability and redraw
        // the diagram.
        type(tf.get(7), "0.5");
        assertEquals(0.5, StatedProbDimTable.getProb(yield), 0);
        img = changed(img);
        // Field 6 is Yield's bound.
        type(tf.get(6), "30");
        assertEquals(30, StatedProbDimTable.getBound(yield), 0);
        img = changed(img);

        // The label of three spaces is the plus/minus toggle that folds or unfolds the bound and
        // probability fields.
        JLabel plusMinus = all(view.getComponent(), JLabel.class, "   ").get(0);
        // Compares visibility before and after, so the check holds whichever state earlier steps
        // left.
        boolean unfolded = tf.get(6).getParent().isVisible();
        mouse(plusMinus, MouseEvent.MOUSE_CLICKED, 2, 5);
        assertEquals(!unfolded, tf.get(6).getParent().isVisible());

        // Reset must restore the full range and unfilter every item.
        press(menuItem(view, "mItemReset"));
        assertEquals(yield.getAvgMax(), Constraints.getAvgUpperBound(0), 0);
        assertEquals(Util.roundToOneHundredth(yield.getAvgMin()) + "", tf.get(4).getText());
        for (DataItem di : DataTable.getDItems()) {
            assertFalse(di.isFiltered());
        }
        changed(img);

        // a typed minimum moves only the low thumb; a double-click resets the filter with the thumbs
        type(tf.get(5), "60");
        type(tf.get(4), "30");
        assertEquals(60, slider.getHighValue(), 0);
        // The fifth argument, 2, marks this click as a double-click.
        mouse(slider, MouseEvent.MOUSE_CLICKED, 5, 5, 2, false);
        assertEquals(yield.getAvgMin(), Constraints.getAvgLowerBound(0), 0);
        assertEquals(yield.getAvgMax(), Constraints.getAvgUpperBound(0), 0);
    }

    /** Chooses the priority of Cost in the showing priority dialog and clicks the button */
    private static void choosePriority(String choice, String button) throws Exception {
        // get(1) takes the second button with this label, the one in Cost's row.
        MinMaxPriorityForm form = waitFor(MinMaxPriorityForm.class);
        press(all(form, AbstractButton.class, choice).get(1));
        click(form, button);
        waitClosed(MinMaxPriorityForm.class);
    }

    /** Types the name and the weights into the create dialog */
    private static void fill(final CreateDimensionForm form, final String name, final double... w) throws Exception {
        // Sets the name and then the first w.length spinners in order, all on the event thread.
        edt(new Runnable() {
            public void run() {
                all(form, JTextField.class, null).get(0).setText(name);
                for (int i = 0; i < w.length; i++) {
                    all(form, JSpinner.class, null).get(i).setValue(w[i]);
                }
            }
        });
    }

    /** Adds a scenario by clicking a contour plot of Timber yield */
    private static ClickedPoint addScenario() throws Exception {
        // The plot is never shown in a tab; it is only drawn and clicked off-screen to add a
        // scenario.
        final ContourPlot cp = new ContourPlot();
        cp.addVariable(DataSetInfo.getIndepDimension(0));
        cp.addVariable(DataSetInfo.getIndepDimension(1));
        cp.addVariable(yield);
        cp.doComputations();
        edt(new Runnable() {
            public void run() {
                // Draws once into a 500 by 500 image with the same bounds the click then uses.
                cp.draw(new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB).createGraphics(), Color.WHITE, true, 0, 0, 500, 500);
                cp.clickingAction(0, 0, 500, 500, 180, 320);
            }
        });
        List<ClickedPoint> points = ClickedPointInfo.getSelectedPoints();
        // The scenario just added is the last selected point.
        return points.get(points.size() - 1);
    }

    /** Opens the diagram over the variables in a new tab */
    private static void open(final Diagram d, Dimension... vars) throws Exception {
        for (Dimension v : vars) {
            d.addVariable(v);
        }
        d.setName("Diagram");
        // Computed before it is registered and drawn.
        d.doComputations();
        ModelSetDiagrams.addDiagram(d);
        edt(new Runnable() {
            public void run() {
                view.drawNewDiagram(d);
            }
        });
    }

    /** Types the text into the field and presses Enter */
    private static void type(final JTextField field, final String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                field.setText(text);
                // Fires the field's action listeners as Enter would, so the typed value is
                // applied.
                field.postActionEvent();
            }
        });
    }

    /**
     * Presses the slider at x and drags to toX; it is painted first, as the
     * narrow overview may leave it unpainted
     */
    private static void drag(DualSlider slider, int x, int toX) throws Exception {
        paint(slider);
        mouse(slider, MouseEvent.MOUSE_PRESSED, x, 5);
        mouse(slider, MouseEvent.MOUSE_DRAGGED, toX, 5);
    }

    /** What the selected diagram tab shows on the screen once the events are done */
    private static BufferedImage shown() throws Exception {
        // Waits, then runs an empty task on the event thread so queued repaints finish before the
        // Robot reads the screen.
        Thread.sleep(300);
        edt(NOTHING);
        Component c = view.getPlotPane().getSelectedComponent();
        // Captures the real screen at the tab's on-screen position, so it needs a visible display.
        return new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
    }

    /** Asserts that the selected diagram tab now shows something else than img, and returns what it shows */
    private static BufferedImage changed(BufferedImage img) throws Exception {
        BufferedImage now = shown();
        // Compares the two captures pixel for pixel.
        assertFalse(Arrays.equals(pixels(img), pixels(now)));
        return now;
    }

    /** The number of red pixels in the image */
    private static int reddish(BufferedImage img) {
        int n = 0;
        for (int p : pixels(img)) {
            Color c = new Color(p);
            // A pixel counts when red exceeds both green and blue by more than 60: (200, 100, 100)
            // counts, but (150, 100, 100) does not, since 150 is not above 160.
            n += c.getRed() > c.getGreen() + 60 && c.getRed() > c.getBlue() + 60 ? 1 : 0;
        }
        return n;
    }
}
