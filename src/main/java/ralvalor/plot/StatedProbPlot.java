package ralvalor.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.StatedProbDimTable;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * Stated prob plot.
 * 
 */
public class StatedProbPlot extends Diagram {
  // number of % used to calculate colors
  private final int percentCalcWidth = 100;

  // number of borders
  private final int borderNum = 10;

  // "percents" defines for each argument point along x and y axes percent of
  // bound and prob values which are less than the corresponding argument value
  private double percents[][];

  // one list per border, the array holds borderNum + 1 lists
  private List<int[]> borderPercents[];

  /**
   * Constructor.
   */
  public StatedProbPlot() {
    setType(Constants.STATED_PROB_PLOT);
    // One cell per whole percent of the x and y ranges, so indices run 0 to 99; cells stay 0 until
    // preCalculation fills them.
    percents = new double[percentCalcWidth][percentCalcWidth];
    borderPercents = new List[borderNum + 1];
    for (int i = 0; i < borderPercents.length; i++) {
      borderPercents[i] = new ArrayList<int[]>();
    }
  }

  /**
   * Draw stated prob plot.
   */
  public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
    super.draw(g, bgColor, drawBorders, x, y, w, h);

    // Expects the first variable to be a DepDimension; any other type fails the cast.
    DepDimension depDim = (DepDimension)variables.get(0);

    double dimMin = DataItem.getMinSimValue(depDim);
    double dimMax = DataItem.getMaxSimValue(depDim);

    int borderNums[] = getBorderValues(drawBorders, x, y, w, h);
    int xMain = borderNums[0];
    int yMain = borderNums[1];
    int wMain = borderNums[2];
    int hMain = borderNums[3];

    for (int i = 0; i < wMain; i++) {
      for (int j = 0; j < hMain; j++) {
        // color depends on values of percent coordinates
        int iPercents = Util.toInt(100.0 * i / wMain);
        int jPercents = Util.toInt(100.0 * j / hMain);

        // if it is border
        if (iPercents == 100) {
          iPercents--;
        }
        if (jPercents == 100) {
          jPercents--;
        }

        double percent = percents[iPercents][jPercents];

        // Shading is quantised into ten steps by truncation, and a higher percent gives a darker
        // pixel: percent 0.37 gives 6.3, then 6, then 0.6 * 255 = 153. Percent 0 gives white and 1
        // gives black.
        int grayValue = Util.toInt((int)((1.0 - percent) * 10) * 0.1 * 255);

        g.setColor(new Color(grayValue, grayValue, grayValue));

        // Rows are flipped so j = 0 is at the bottom edge.
        g.drawLine(xMain + i, yMain + hMain - j, xMain + i + 1, yMain + hMain - j + 1);
      }
    }

    if (!StatedProbDimTable.isDefaultValue(depDim)) {
      double bound = StatedProbDimTable.getBound(depDim);
      double prob = StatedProbDimTable.getProb(depDim);

      // Inverse of the bound mapping in preCalculation; needs dimMax to differ from dimMin.
      int xCoord = xMain + Util.toInt(wMain * (bound - dimMin) / (dimMax - dimMin));
      // Prob 0 lands on the bottom edge and 1 on the top.
      int yCoord = yMain + hMain - Util.toInt(hMain * prob);

      // drawing stated prob points
      if (depDim.getDShader().isReverseShading())
        g.setColor(Constants.STATED_PROB_REVERSE_COLOR);
      else
        g.setColor(Constants.STATED_PROB_NONREVERSE_COLOR);

      // Radius 4 gives an 8-pixel disc centred on the point.
      int r = 4;
      g.fillOval(xCoord - r, yCoord - r, 2 * r, 2 * r);
    }

    // Draw labels for min_sim and max_sim bound points
    Font f = new Font("Tahoma", Font.BOLD, 10);
    g.setColor(Color.BLACK);
    Util.drawStringHorLeftAlign(g, f, Util.toInt(DataItem.getMinSimValue(depDim)) + "", xMain,
        yMain + hMain + 10);
    Util.drawStringHorRightAlign(g, f, Util.toInt(DataItem.getMaxSimValue(depDim)) + "", xMain +
        wMain, yMain + hMain + 10);

    Util.drawStringCentre(g, f, "0", 0, xMain - 5, yMain + hMain);
    Util.drawStringCentre(g, f, "1", 0, xMain - 5, yMain);

  }

  /**
   * Pre-calculation of data necessary for showing diagram.
   */
  public void preCalculation() {
    DepDimension depDim = (DepDimension)variables.get(0);

    double dimMin = DataItem.getMinSimValue(depDim);
    double dimMax = DataItem.getMaxSimValue(depDim);

    for (int i = 0; i < percentCalcWidth; i++) {
      // arg bound value
      double bound = i / (double)percentCalcWidth * (dimMax - dimMin) + dimMin;

      for (int j = 0; j < percentCalcWidth; j++) {
        // arg prob value
        double prob = j / (double)percentCalcWidth;

        // percent of bound & prob which are equal or lesser than argument
        // values
        percents[i][j] = StatedProbDimTable.getStatedProbPercent(depDim, bound, prob);
      }

    }

  }

  /**
   * Get dep dim.
   */
  public DepDimension getDepDim() {
    return (DepDimension)variables.get(0);
  }

}
