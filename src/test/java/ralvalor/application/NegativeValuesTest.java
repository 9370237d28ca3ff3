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

    /** Contour plots: the first isoline lies within one step above the lowest average, below zero too. */
    @Test
    public void contourIsolines() {
        for (ralvalor.data.dimension.DepDimension d : DataSetInfo.getDepDimensions()) {
            assertEquals(d.getName(), d.getAvgMin() + d.getContourStep() / 2, d.getIsolineValue(0), d.getContourStep() / 2);
        }
    }
}
