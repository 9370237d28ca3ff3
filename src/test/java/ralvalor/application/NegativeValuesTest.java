package ralvalor.application;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.AppFixture;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;

/**
 * The jobs on a data file whose indicators hold negative values.
 */
public class NegativeValuesTest {

    private static RalvalorView view;

    @BeforeClass
    public static void open() throws Exception {
        view = AppFixture.startWith(AppFixture.NEGATIVE);
    }
    // add @Test methods here

    /** The histogram of simulations in a contour plot cell counts values below -8 in its lowest bin. */
    @Test
    public void simulationHistogramOnContourPlot() throws Exception {
        final ralvalor.plot.ContourPlot cp = new ralvalor.plot.ContourPlot();
        cp.addVariable(DataSetInfo.getIndepDimension(0));
        cp.addVariable(DataSetInfo.getIndepDimension(1));
        cp.addVariable(DataSetInfo.getDepDimension(1));
        cp.doComputations();
        AppFixture.edt(new Runnable() {
            public void run() {
                ralvalor.data.ModelSetDiagrams.addDiagram(cp);
                view.drawNewDiagram(cp);
            }
        });
        javax.swing.JPanel p = (javax.swing.JPanel) view.getPlotPane().getSelectedComponent();
        AppFixture.press(AppFixture.find(cp.getPopup(), javax.swing.JMenuItem.class, "Show Simulation Histograms"));
        AppFixture.paint(p);
        // the lower left corner: both options at 0, where Balance is -8.02, -8.28 and -8.18
        int x = 0;
        int y = p.getHeight() - 1;
        while (cp.getXYCoordinateValues(0, 0, p.getWidth(), p.getHeight(), x, p.getHeight() / 2)[0] < 0) {
            x++;
        }
        while (cp.getXYCoordinateValues(0, 0, p.getWidth(), p.getHeight(), x, y)[1] < 0) {
            y--;
        }
        AppFixture.mouse(p, java.awt.event.MouseEvent.MOUSE_MOVED, x, y);
        javax.swing.JComponent histo = (javax.swing.JComponent) p.getComponent(0);
        int[] px = AppFixture.pixels(AppFixture.paint(histo));
        int bars = 0;
        for (int i = 0; i < px.length; i++) {
            if (px[i] == ralvalor.util.Constants.CLICKED_POINT_BARPLOT_COLOR.getRGB()) {
                assertEquals("bar pixel in the left half", 0, 2 * (i % histo.getWidth()) / histo.getWidth());
                bars++;
            }
        }
        org.junit.Assert.assertTrue(bars > 0);
    }
}
