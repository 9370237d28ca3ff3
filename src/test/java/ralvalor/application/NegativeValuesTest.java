/*
 * Loads the data file whose indicators hold negative values once, and checks that contour
 * isolines, scenario statistics with the bar plot's axis, and a contour cell's simulation
 * histogram handle values below zero. The scenario test clears earlier scenarios first and resets
 * the static show-uncertainty setting at the end.
 */
package ralvalor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.AppFixture;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.plot.ContourPlot;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * The jobs on a data file whose indicators hold negative values.
 */
public class NegativeValuesTest {

    private static RalvalorView view;

    @BeforeClass
    public static void open() throws Exception {
        view = AppFixture.startWith(AppFixture.NEGATIVE);
    }

    /** Contour plots: the first isoline lies within one step above the lowest average, below zero too. */
    @Test
    public void contourIsolines() {
        for (DepDimension d : DataSetInfo.getDepDimensions()) {
            // The first isoline must fall within half a step of avgMin + step/2, which puts it
            // between avgMin and avgMin + step; with avgMin −3 and step 1 that is −3 to −2.
            assertEquals(d.getName(), d.getAvgMin() + d.getContourStep() / 2, d.getIsolineValue(0), d.getContourStep() / 2);
        }
    }

    /** Scenarios: the simulated maximum, interval and bar axis of an all-negative indicator. */
    @Test
    public void scenariosOfAnAllNegativeIndicator() throws Exception {
        // Clears earlier scenarios so the one added at (0, 0) is at index 0.
        AppFixture.press(AppFixture.menuItem(view, "mItemDelScenarios"));
        AppFixture.addScenario(view, "0", "0");
        // the Loss runs at (0, 0) are -1.74, -1.48 and -2.23
        ClickedPoint p = ClickedPointInfo.getSelectedPoints().get(0);
        DepDimension loss = DataSetInfo.getDepDimension(0);
        // The simulated maximum is the largest run, −1.48, not a value clamped to zero.
        assertEquals(-1.48, p.getSimMaxValue(loss), 1e-3);
        double[] ci = p.getEmpiricalCI(loss, 95);
        assertTrue(p.getSimMinValue(loss) <= ci[0] && ci[0] < ci[1] && ci[1] <= p.getSimMaxValue(loss));
        double avgMax = ClickedPointInfo.getCPAvgMax(loss);
        // The highest average among scenarios stays below zero for an all-negative indicator.
        assertTrue(p.getAverage(loss) <= avgMax && avgMax < 0);
        // the bar plot's axis ends at the top of the widest interval
        AppFixture.click(view.getBarPlotPoppedUp(), "Uncertainty...");
        ClickedPointCIForm ciForm = AppFixture.waitFor(ClickedPointCIForm.class);
        // The checkbox is clicked only when off, since a click toggles it.
        if (!ClickedPointsForm.isShowUncertainty()) {
            AppFixture.click(ciForm, "View uncertainty");
        }
        AppFixture.click(ciForm, "Empirical 95% confidence interval");
        AppFixture.click(ciForm, "OK");
        AppFixture.waitClosed(ClickedPointCIForm.class);
        BufferedImage img = AppFixture.paint((JComponent) AppFixture.find(
                view.getBarPlotPoppedUp(), JTabbedPane.class, null).getComponentAt(0));
        // Gap is 5% of the width and the bar a quarter of each of four slots: width 640 gives gap
        // 32, slot (640 − 160)/4 = 120 and bar 30, so the pixel read is (47, 33).
        int gap = Util.toInt(0.05 * img.getWidth());
        int barWidth = Util.toInt(0.25 * Util.toInt((img.getWidth() - 5 * gap) / 4.0));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(gap + Util.toInt(0.5 * barWidth), gap + 1));
        // Resets the static setting so later tests start without uncertainty shown.
        ClickedPointsForm.setShowUncertainty(false);
    }

    /** The histogram of simulations in a contour plot cell counts values below -8 in its lowest bin. */
    @Test
    public void simulationHistogramOnContourPlot() throws Exception {
        final ContourPlot cp = new ContourPlot();
        cp.addVariable(DataSetInfo.getIndepDimension(0));
        cp.addVariable(DataSetInfo.getIndepDimension(1));
        cp.addVariable(DataSetInfo.getDepDimension(1));
        cp.doComputations();
        AppFixture.edt(new Runnable() {
            public void run() {
                ModelSetDiagrams.addDiagram(cp);
                view.drawNewDiagram(cp);
            }
        });
        JPanel p = (JPanel) view.getPlotPane().getSelectedComponent();
        // Turns on the histograms that a mouse move over a cell then shows.
        AppFixture.press(AppFixture.find(cp.getPopup(), JMenuItem.class, "Show Simulation Histograms"));
        AppFixture.paint(p);
        // the lower left corner: both options at 0, where Balance is -8.02, -8.28 and -8.18
        int x = 0;
        int y = p.getHeight() - 1;
        // Moves right at mid height until the x value reaches 0, then up from the bottom until the
        // y value reaches 0, which finds the cell where both options are 0.
        while (cp.getXYCoordinateValues(0, 0, p.getWidth(), p.getHeight(), x, p.getHeight() / 2)[0] < 0) {
            x++;
        }
        while (cp.getXYCoordinateValues(0, 0, p.getWidth(), p.getHeight(), x, y)[1] < 0) {
            y--;
        }
        AppFixture.mouse(p, MouseEvent.MOUSE_MOVED, x, y);
        // The histogram shown on hover is the panel's first child.
        JComponent histo = (JComponent) p.getComponent(0);
        int[] px = AppFixture.pixels(AppFixture.paint(histo));
        int bars = 0;
        for (int i = 0; i < px.length; i++) {
            if (px[i] == Constants.CLICKED_POINT_BARPLOT_COLOR.getRGB()) {
                // 2·column/width is 0 only in the left half: with width 200, column 99 gives 0 and
                // column 100 gives 1.
                assertEquals("bar pixel in the left half", 0, 2 * (i % histo.getWidth()) / histo.getWidth());
                bars++;
            }
        }
        assertTrue(bars > 0);
    }
}
