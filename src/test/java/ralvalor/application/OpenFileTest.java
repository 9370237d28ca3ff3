/*
 * Opens the example file once and checks the counts, one item's average, Yield's minimum and
 * sample standard deviation, and the window title.
 */
package ralvalor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.AppFixture;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;

/**
 * File &gt; Open Recent with the example file fills the data classes and the overview.
 */
public class OpenFileTest {

    private static RalvalorView view;

    @BeforeClass
    public static void open() throws Exception {
        view = AppFixture.startWithExample();
    }

    @Test
    public void readsValuesAveragesAndRanges() {
        assertEquals(2, DataTable.getIndepDimNum());
        assertEquals(3, DataTable.getDepDimNum());
        assertEquals(3, DataTable.getSimulationNum());
        assertEquals(121, DataTable.getDItems().size());
        assertEquals(0.0, DataSetInfo.getIndepDimension(0).getAvgMin(), 0);
        assertEquals(100.0, DataSetInfo.getIndepDimension(1).getAvgMax(), 0);
        DepDimension yield = DataSetInfo.getDepDimension(0);
        assertEquals("Timber yield", yield.getName());
        DataItem di = DataTable.getDItems().get(0);
        double sum = 0;
        int n = 0;
        for (double v : di.getValues(yield)) {
            // NaN runs are skipped, so the average is over the present values only.
            if (!Double.isNaN(v)) {
                sum += v;
                n++;
            }
        }
        assertEquals(sum / n, di.getAverageValue(yield), 1e-9);
        double min = Double.MAX_VALUE, mean = 0;
        for (DataItem d : DataTable.getDItems()) {
            min = Math.min(min, d.getAverageValue(yield));
            // Each average is divided by 121 as it is added, which gives the mean of all items.
            mean += d.getAverageValue(yield) / 121;
        }
        assertEquals(min, yield.getAvgMin(), 1e-9);
        double squares = 0;
        for (DataItem d : DataTable.getDItems()) {
            squares += Math.pow(d.getAverageValue(yield) - mean, 2);
        }
        // the indicator's standard deviation is the sample one of the items' averages
        assertEquals(Math.sqrt(squares / 120), yield.getAvgStandardDeviation(), 1e-9);
        assertTrue(view.getFrame().getTitle().endsWith("Forest management example"));
    }
}
