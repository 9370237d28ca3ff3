package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import ralvalor.application.RalvalorView;
import ralvalor.data.diagram.Diagram;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * Shows either a bar histogram of the values or, when the view's smooth-function flag is set, a
 * kernel density curve of the same values. Values and min/max must be set before setBinNum, since
 * that call computes both.
 */
public class HistogramPlot extends Diagram {
	private List<Double> values;
	private double minValue, maxValue;

	private int histoBinNum;
	private List<Integer> histoValues, binRanges;
	private int histoPeak;

	private int funcBinNum;
	private List<Double> funcValues;
	private double funcPeak, funcMin;

	private String histoDescription;

	private JCheckBoxMenuItem histoMItem, funcMItem;

	/**********************************************************************************************
	 * Constructor
	 **********************************************************************************************/
	public HistogramPlot() {
		setType(Constants.HISTOGRAM);

		values = new ArrayList<Double>();
		minValue = Double.MAX_VALUE;
		maxValue = Double.MIN_VALUE;

		histoValues = new ArrayList<Integer>();
		binRanges = new ArrayList<Integer>();

		funcValues = new ArrayList<Double>();
		funcBinNum = 200;

		// Creating the popup menu
		popup = new JPopupMenu();
		// To discern the selected menu item
		ActionListener menuListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("Show histogram"))
					RalvalorView.getInstance().setShowSmoothFunc(false);
				else
					RalvalorView.getInstance().setShowSmoothFunc(true);

				histoMItem.setSelected(!RalvalorView.getInstance().showSmoothFunc());
				funcMItem.setSelected(RalvalorView.getInstance().showSmoothFunc());

				RalvalorView.getInstance().getPlotPane().repaint();
			}
		};

		// Adding menu items to popup window
		popup.add(histoMItem = new JCheckBoxMenuItem("Show histogram"));
		histoMItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		histoMItem.addActionListener(menuListener);
		histoMItem.setSelected(!RalvalorView.getInstance().showSmoothFunc());

		popup.add(funcMItem = new JCheckBoxMenuItem("Show func"));
		funcMItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		funcMItem.addActionListener(menuListener);
		funcMItem.setSelected(RalvalorView.getInstance().showSmoothFunc());

		popup.setLabel("PopupMenu");
		popup.setBorder(new BevelBorder(BevelBorder.RAISED));
	}

	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		int[] borderNums = getBorderValues(true, x, y, w, h);
		int xMain = borderNums[0];
		int yMain = borderNums[1];
		int wMain = borderNums[2];
		int hMain = borderNums[3];
		int margin = borderNums[4];
		// ==========================================================================
		// draw histogram
		// ==========================================================================
		int histoBinWidth = Util.toInt(wMain * 1.0 / histoBinNum);
		if (!RalvalorView.getInstance().showSmoothFunc()) {
			for (int i = 0; i < histoBinNum; i++) {
				// Bars are scaled so the tallest bin fills the full height hMain.
				int binHeight = Util.toInt(hMain * histoValues.get(i) * 1.0 / histoPeak);
				g.setColor(Constants.CLICKED_POINT_BARPLOT_COLOR);
				g.fillRect(xMain + i * histoBinWidth, yMain + hMain - binHeight, histoBinWidth,
						binHeight);
			}
		} else {
			double funcBinWidth = wMain * 1.0 / funcBinNum;
			int funcBinWidthInt = Util.toInt(funcBinWidth);
			for (int i = 0; i < funcBinNum; i++) {
				// use same scale as histogram
				int binHeight = Util
						.toInt(hMain * funcValues.get(i) / funcPeak);

				g.setColor(Constants.CLICKED_POINT_BARPLOT_COLOR);
				g.fillRect(xMain + Util.toInt(i * funcBinWidth), yMain + hMain - binHeight,
						funcBinWidthInt, binHeight);
			}
		}
		// ==========================================================================
		// draw x axis
		// ==========================================================================
		g.setColor(Color.BLACK);
		g.setStroke(new BasicStroke(2));
		g.drawLine(xMain, yMain + hMain, xMain + wMain, yMain + hMain);
		g.setStroke(new BasicStroke(1));

		if (drawBorders) {
			for (int i = 0; i < binRanges.size(); i++) {
				Util.drawStringInBoxCentreCoord(g, (binRanges.get(i)) + "", Font.BOLD, 18, xMain
						+ i * histoBinWidth, yMain + hMain + 50, histoBinWidth, 100);
			}

			Util.drawStringInBoxCentreCoord(g, histoDescription, Font.BOLD, 20,
					xMain + Util.toInt(0.5 * wMain), yMain + hMain + 60, wMain, 60);
		} else {
			// Small plots label only every second bin edge.
			for (int i = 0; i < binRanges.size(); i += 2) {
				Util.drawStringInBoxCentreCoord(g, (binRanges.get(i)) + "", Font.BOLD, 10, xMain
						+ i * histoBinWidth, yMain + hMain + 50, histoBinWidth, 100);
			}
		}
	}

	/**********************************************************************************************
	 * Adds a value to the plot
	 **********************************************************************************************/
	public void addValue(double v) {
		values.add(v);
	}

	/**********************************************************************************************
	 * Changes number of histogram bins
	 **********************************************************************************************/
	public void setBinNum(int binNum) {
		this.histoBinNum = binNum;
		calculateHistoValues();
		calculateFuncValues();
	}

	/**********************************************************************************************
	 * Computes histogram values based on number of bins and min max values of the diagram
	 **********************************************************************************************/
	private void calculateHistoValues() {
		// Bins are whole units wide, and the lower edge is minValue rounded down. If the
		// bins fall short of maxValue, one extra bin is added. Example: min 3.7, max 53.7, 10 bins
		// gives width 5 and edges 3..53; 53.7 exceeds 53, so there are 11 bins with edges 3..58.
		int binWidth = Util.toInt((maxValue - minValue) / histoBinNum);

		int minBinRanges = (int) Math.floor(minValue);
		int maxBinRanges = minBinRanges + binWidth * histoBinNum;
		if (maxValue > maxBinRanges)
			histoBinNum++;

		for (int i = 0; i < histoBinNum + 1; i++)
			binRanges.add(minBinRanges + i * binWidth);

		int[] histoV = new int[histoBinNum];
		for (double v : this.values) {
			boolean binFound = false;
			for (int i = 0; i < histoBinNum; i++) {
				// The last bin is closed at its top edge so a value equal to it is counted. All
				// other bins are half-open.
				if (i == histoBinNum - 1) {
					if (binRanges.get(i) <= v && v <= binRanges.get(i + 1)) {
						histoV[i]++;
						binFound = true;
						break;
					}
				} else {
					if (binRanges.get(i) <= v && v < binRanges.get(i + 1)) {
						histoV[i]++;
						binFound = true;
						break;
					}
				}
			}
			// Values that land in no bin are counted in the last bin; NaN, a missing result, is left
			// out.
			if (!binFound && !Util.isNAN(v))
				histoV[histoBinNum - 1]++;
		}
		this.histoValues.clear();
		histoPeak = Integer.MIN_VALUE;
		for (int hv : histoV) {
			this.histoValues.add(hv);
			if (histoPeak < hv)
				histoPeak = hv;
		}
	}

	/**********************************************************************************************
	 * Adds plot description
	 **********************************************************************************************/
	public void setHistoDescription(String histoDescription) {
		this.histoDescription = histoDescription;
	}

	/*************************************************************************************************
	 * Kernel density estimate of the values.
	 * 
	 * X = (x[1] .. x[p_max]) : the values, one per simulation. Y[n] = (y[0] .. y[N-1]) : the
	 * discretized domain (values on the X-axis, N = funcBinNum points). y[n] = y_min + n * y_incr,
	 * y_min = minValue, y_max = maxValue, y_incr = (y_max - y_min) / (N-1)
	 * 
	 * f(y_n) = sum over p of phi(x[p], y_n, sd), sd = 10
	 * 
	 * phi(y, mean, sd) = (1 / (sd * ((2 * pi)^.5))) * e ^ - (y - mean) ^ 2 / (2 * (sd^2))
	 **************************************************************************************************/
	public void calculateFuncValues() {
		// Sigma is calibrated
		int standardDeviation = 10;
		// current point of the discretized domain
		double p_n;
		// general expression
		double func_y_n;

		// discretization
		double binWidth = ((maxValue - minValue) / (funcBinNum - 1));

		// calculation of the probability distribution function (y axis)
		for (int n = 0; n < funcBinNum; n++) {
			p_n = this.minValue + (n * binWidth);
			func_y_n = 0;
			for (int p = 0; p < values.size(); p++) {
				// NaN values are skipped, so they add nothing to the density.
				if (!Util.isNAN(values.get(p).doubleValue()))
					func_y_n += getGaussian(values.get(p).doubleValue(), p_n, standardDeviation);
			}

			funcValues.add(func_y_n);
			if (func_y_n > funcPeak)
				funcPeak = func_y_n;
			if (func_y_n < funcMin)
				funcMin = func_y_n;
		}
	}

	private final double FIXED_TERM = Math.sqrt(1 / (2 * Math.PI));

	/**************************************************************************************************
	 * Gaussian distribution
	 * 
	 **************************************************************************************************/
	private double getGaussian(double y, double mean, double sd) {
		// FIXED_TERM / sd equals 1 / (sd * sqrt(2 pi)), the normal density's leading factor.
		return (FIXED_TERM / sd) * Math.exp(-((y - mean) * (y - mean)) / (2 * sd * sd));
	}

	/** Methods in order to change min/max values **/
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
}
