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

    @Test
    public void scenariosOfAnAllNegativeIndicator() throws Exception {
        AppFixture.press(AppFixture.menuItem(view, "mItemDelScenarios"));
        AppFixture.later(AppFixture.menuItem(view, "mItemAddAScenario"));
        AddClickedPointForm form = AppFixture.waitFor(AddClickedPointForm.class);
        javax.swing.JTextField mgOp1 = AppFixture.find(form, javax.swing.JTextField.class, null);
        mgOp1.setText("0");
        ((javax.swing.JTextField) mgOp1.getParent().getComponent(3)).setText("0");
        AppFixture.click(form, "OK");
        AppFixture.waitClosed(AddClickedPointForm.class);
        // the Loss runs at (0, 0) are -1.74, -1.48 and -2.23
        ralvalor.data.ClickedPoint p = ralvalor.data.ClickedPointInfo.getSelectedPoists().get(0);
        ralvalor.data.dimension.DepDimension loss = DataSetInfo.getDepDimension(0);
        assertEquals(-1.48, p.getSimMaxValue(loss), 1e-3);
        double[] ci = p.getEmpiricalCI(loss, 95);
        org.junit.Assert.assertTrue(p.getSimMinValue(loss) <= ci[0] && ci[0] < ci[1] && ci[1] <= p.getSimMaxValue(loss));
        double avgMax = ralvalor.data.ClickedPointInfo.getCPAvgMax(loss);
        org.junit.Assert.assertTrue(p.getAverage(loss) <= avgMax && avgMax < 0);
        // the bar plot's axis ends at the top of the widest interval
        AppFixture.click(view.getBarPlotPoppedUp(), "Uncertainty...");
        ClickedPointCIForm ciForm = AppFixture.waitFor(ClickedPointCIForm.class);
        if (!ClickedPointsForm.isShowUncertainty()) {
            AppFixture.click(ciForm, "View uncertainty");
        }
        AppFixture.click(ciForm, "Empirical 95% confidence interval");
        AppFixture.click(ciForm, "OK");
        AppFixture.waitClosed(ClickedPointCIForm.class);
        java.awt.image.BufferedImage img = AppFixture.paint((javax.swing.JComponent) AppFixture.find(
                view.getBarPlotPoppedUp(), javax.swing.JTabbedPane.class, null).getComponentAt(0));
        int gap = ralvalor.util.Util.toInt(0.05 * img.getWidth());
        int barWidth = ralvalor.util.Util.toInt(0.25 * ralvalor.util.Util.toInt((img.getWidth() - 5 * gap) / 4.0));
        assertEquals(java.awt.Color.BLACK.getRGB(), img.getRGB(gap + ralvalor.util.Util.toInt(0.5 * barWidth), gap + 1));
        ClickedPointsForm.setShowUncertainty(false);
    }
}
