/*
 * Horizontal range selector that draws a distribution of a dimension's values behind two draggable
 * handles and reports drags to the application view. Values are added with addValue.
 * calculateHistogram or calculateFunction then turns them into bin counts or a 100-point
 * Gaussian-kernel curve, which paintComponent fills in the accept colour outside the selection and
 * the unaccept colour inside it. The selection is held as a low value plus an extent, mapped to
 * pixels by toScreenX and back by toLocalX over the inner width from the last paint. A right-click
 * popup toggles display flags on the shared RalvalorView singleton, and paintComponent reads those
 * flags to choose plain, histogram or curve drawing. setDim must be called before a non-plain
 * paint, before either calculation and before a right-click.
 */
package ralvalor.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ralvalor.application.RalvalorView;
import ralvalor.data.dimension.Dimension;
import ralvalor.util.Util;

public class DualSlider extends JComponent implements MouseListener, MouseMotionListener, ChangeListener {	
	/**
	 * Pick zone around a handle: a press 0, 1 or 2 pixels from a handle's position grabs it.
	 */
	private static int PICK_WIDTH = 3;
	public static final int magnifier = 100;
	/** Nothing selected. Internal state. */
	static final int PICK_NONE = 0;
	/** Minimum value slider selected. Internal state. */
	static final int PICK_MIN = 1;
	/** Maximum value slider selected. Internal state. */
	static final int PICK_MAX = 2;
	/** Middle of slider selected. Internal state. */
	static final int PICK_MID = 4;

	/** Bounds of the slider range. */
	private double minimum, maximum;
	/** Current position of slider. */
	private double value, extent;
	
	/**
	 * Separate from the component's own enabled state. When false, press, drag and move do
	 * nothing, but clicks still reset the selection and open the popup.
	 */
	private boolean enabled = true;
	
	/** Status of mouse picking. (PICK_NONE/PICK_MIN/PICK_MID/PICK_MAX) */
	private int pick, pickOffset;
	/**
	 * X of the last press, read only when both handles sit under the pointer, to choose one by the
	 * drag direction.
	 */
	private int mouseX;
	private Color bgColor, acceptColor, unacceptColor;
	/**
	 * Preferred size. Each paint resets sHeight to 20 in plain mode or 40 otherwise.
	 */
	private int sWidth, sHeight;
	/**
	 * Drawing origin and area, recomputed at the start of every paint. toScreenX and toLocalX read
	 * histoWidth, so pixel mapping follows the last painted size.
	 */
	private int startX, startY;
	private int histoWidth, histoHeight;
	private int leftBlankOffset;
	/**
	 * Raw values, the input to both calculateHistogram and calculateFunction.
	 */
	private List<Double> values;
	private int valueNum;
	
	/**
	 * Number of bins calculateHistogram produces. With zero it produces none.
	 */
	private int histoBinNum;
	/**
	 * Per-bin counts, kept in step with histoBinStartValues by addHistoValue.
	 */
	private List<Integer> histoValues;
	private List<Double> histoBinStartValues;
	/**
	 * Running extremes over all added bins. They start at the opposite Integer limits, so the
	 * first bin sets both.
	 */
	private int histoPeak, histoMin;
	/**
	 * Curve samples from calculateFunction. funcPeak scales them so the largest reaches full
	 * height.
	 */
	private List<Double> funcValues;
	private double funcPeak, funcMin;
	private Dimension dim;
	/**
	 * Passed to the dimension's range getters and back to the view on every drag.
	 */
	private int avgSD;
	private JPopupMenu popup;
	private JCheckBoxMenuItem plainMItem, histoMItem, funcMItem, logMItem;
	private Color funcColor;
	
	/**
	 * Stores the range and the selection, with extent = highV - lowV, e.g. lowV 2 and highV 7 give
	 * extent 5. It then registers for its own mouse events and builds the popup, reading each
	 * item's initial state from the view, so the view singleton must exist first.
	 */
	public DualSlider(double min, double max, double lowV, double highV, int w, int h) {
		minimum = min;
		maximum = max;
		value = lowV;
		extent = highV - lowV;
		addMouseListener(this);
		addMouseMotionListener(this);
		sWidth = w;
		sHeight = h;
		setSize(w, h);
		values = new ArrayList<Double>();
		histoValues = new ArrayList<Integer>();
		histoBinStartValues = new ArrayList<Double>();
		histoPeak = Integer.MIN_VALUE;
		histoMin = Integer.MAX_VALUE;
		funcValues = new ArrayList<Double>();
		funcPeak = Double.MIN_VALUE;
		funcMin = Double.MAX_VALUE;
		acceptColor = Color.LIGHT_GRAY;
		unacceptColor = Color.GRAY;
		popup = new JPopupMenu();
		// One listener serves all four popup items and dispatches on the item's label text. After
		// any branch, the view recomputes its histogram/function status and refreshes its left
		// panel before this slider repaints.
		ActionListener menuListener = new ActionListener() {
			   public void actionPerformed(ActionEvent event) {
				   // Toggles plain mode, and greys out the other three items while plain mode is
				   // on.
				   if (event.getActionCommand().equals("No distribution")) {
					   RalvalorView.getInstance().setPlainDualSlider(!RalvalorView.getInstance().isPlainDualSlider());
					   plainMItem.setSelected(RalvalorView.getInstance().isPlainDualSlider());
					   histoMItem.setEnabled(!RalvalorView.getInstance().isPlainDualSlider());
					   funcMItem.setEnabled(!RalvalorView.getInstance().isPlainDualSlider());
					   logMItem.setEnabled(!RalvalorView.getInstance().isPlainDualSlider());
				   }
				   else if (event.getActionCommand().equals("Show histogram"))
					   RalvalorView.getInstance().setShowSmoothFunc(false);
				   else if (event.getActionCommand().equals("Show smooth function"))
					   RalvalorView.getInstance().setShowSmoothFunc(true);
				   else if (event.getActionCommand().equals("Use log of values"))
					   RalvalorView.getInstance().setGetLogOfValues(!RalvalorView.getInstance().getLogOfValues());
				   
				   RalvalorView.getInstance().setHistoFuncStatus();
				   RalvalorView.getInstance().refreshLeftPanel();
				   repaint();
			   }
		};
		// The histogram and function items start as opposites, chosen by the view's
		// smooth-function flag. Neither is checked in plain mode, and all three non-plain items
		// start disabled then.
		boolean p = RalvalorView.getInstance().isPlainDualSlider();
		popup.add(plainMItem = new JCheckBoxMenuItem("No distribution"));
		plainMItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		plainMItem.addActionListener(menuListener);
		plainMItem.setSelected(p);
		popup.addSeparator();
		popup.add(histoMItem = new JCheckBoxMenuItem("Show histogram"));
		histoMItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		histoMItem.addActionListener(menuListener);
		histoMItem.setSelected(!p && !RalvalorView.getInstance().showSmoothFunc());
		histoMItem.setEnabled(!p);
		popup.add(funcMItem = new JCheckBoxMenuItem("Show smooth function"));
		funcMItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		funcMItem.addActionListener(menuListener);
		funcMItem.setSelected(!p && RalvalorView.getInstance().showSmoothFunc());
		funcMItem.setEnabled(!p);
		popup.add(logMItem = new JCheckBoxMenuItem("Use log of values"));
		logMItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		logMItem.addActionListener(menuListener);
		logMItem.setSelected(RalvalorView.getInstance().getLogOfValues());
		logMItem.setEnabled(!p);
		popup.setLabel("PopupMenu");
		popup.setBorder(new BevelBorder(BevelBorder.RAISED));
	}
	
	/**
	 * These setters keep the popup's checkmarks and enabled states in step with flags changed
	 * outside this popup.
	 */
	public void setSelectedPlainMItem(boolean selected) {
		plainMItem.setSelected(selected);
	}
	
	public void setSelectedHistoMItem(boolean selected) {
		histoMItem.setSelected(selected);
	}
	
	public void setSelectedFuncMItem(boolean selected) {
		funcMItem.setSelected(selected);
	}
	
	public void setSelectedLogMItem(boolean selected) {
		logMItem.setSelected(selected);
	}
	
	public void setEnabledHistoMItem(boolean enable) {
		histoMItem.setEnabled(enable);
	}
	
	public void setEnabledFuncMItem(boolean enable) {
		funcMItem.setEnabled(enable);
	}
	
	public void setEnabledLogMItem(boolean enable) {
		logMItem.setEnabled(enable);
	}
	
	/**
	 * Get the lower currently selected value from the slider. 
	 * @return	The lower value of the slider.
	 */
	public double getLowValue() {
		return value;
	}
	
	/**
	 * Get the higher currently selected value from the slider. 
	 * @return	The higher value of the slider.
	 */
	public double getHighValue() {
		// value+extent can miss the maximum by a rounding error, which would filter out its item
		return Math.abs(value+extent-maximum) < 1e-9*(maximum-minimum) ? maximum : value+extent;
	}

	public double getMinimum() {
		return minimum;
	}
	
	public double getMaximum() {
		return maximum;
	}

	/**
	 * Inclusive at both ends, with v widened to double. For example, low 2.5 and high 4.0 contain
	 * 3 and 4 but not 2.
	 */
	public boolean contains(int v) {
		return v>=getLowValue() && v<=getHighValue();
	}

	public void setLowValue(double lowV) {
		double high;
		// The high end stays where it is, pinned to the maximum only if it lies past it. The extent
		// then shrinks or grows so that only the low handle moves.
		if (getHighValue() > getMaximum())
			high = getMaximum();
		else
			high = getHighValue();
		// ext turns negative if lowV is above the high end. The drag handler checks the new low
		// value against the high value before calling this.
		double ext = high-lowV;
		setRangeProperties(lowV, ext, getMinimum(), getMaximum());
	}
	
	/**
	 * Sets the low value, extent, minimum and maximum in one step.
	 */
	public void setRangeProperties( double lowV, double ext,
                                double min, double max )
	{
		// No clamping or ordering is done here. The rest of the class relies on callers keeping
		// min <= lowV <= lowV+ext <= max.
		value = lowV;
		extent = ext;
		minimum = min;
		maximum = max;
	}
		
	public void setHighValue(double highV) {
		// Only the high end moves: extent is recomputed from the unchanged low value.
		extent = highV-getLowValue();
	}
	
	public void setMinimum(double min) {
		minimum = min;
	}
	
	public void setMaximum(double max) {
		maximum = max;
	}
	
	public void setDim(Dimension dim) {
		this.dim = dim;
	}
	
	public void setAvgSD(int avgSD) {
		this.avgSD = avgSD;
	}
	
	/**
	 * Get real displaying dimension of this dual slider.
	 * @return	Real displaying dimension.
	 */
	Rectangle getInBounds() {
		// bounds of component
		java.awt.Dimension d = getSize();
		// insets (space taken up by border)
		Insets insets = getInsets();

		// The area inside the border insets, so the drawing never covers the border.
		return new Rectangle(insets.left,
							 insets.top,
							 d.width - insets.left - insets.right,
							 d.height - insets.top - insets.bottom);
	}
	
	/**
	 * The layout fields are recomputed first, because toScreenX depends on histoWidth. The method
	 * then fills the background, draws either a middle line (plain) or the distribution with a
	 * baseline, and draws the two handles last so they sit on top.
	 */
	protected void paintComponent(Graphics g) {
		Rectangle rect = getInBounds();
	    leftBlankOffset = 0;
		startX = rect.x + leftBlankOffset;
		startY = rect.y;
		histoWidth = rect.width - leftBlankOffset;
		histoHeight = rect.height;
		g.setColor(bgColor);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);

		// Handle pixel positions. Every bin or curve segment is split at these into outside
		// (accept colour) and inside (unaccept colour) parts.
		int minX = toScreenX(getLowValue());
		int maxX = toScreenX(getHighValue());
		
		if (RalvalorView.getInstance().isPlainDualSlider()) {
			int halfHeight = Util.toInt(histoHeight*0.5);
			g.setColor(Color.BLACK);
			g.drawLine(startX, startY+halfHeight, startX+histoWidth, startY+halfHeight);
			// Changes only what getPreferredSize reports, not the current size.
			sHeight = 20;
		}
		else {
			sHeight = 40;
			// Draw function
			if (dim.isDependent() && RalvalorView.getInstance().showSmoothFunc()) {
				// The curve is drawn as binNum-1 trapezoids between consecutive samples. For
				// example, width 200 with 100 samples gives about 2.02 pixels per segment.
				int binNum = funcValues.size();
				double binWidth = ((double)histoWidth)/(binNum-1);
				double dimMin = dim.getAvgSDMin(avgSD);
				double dimMax = dim.getAvgSDMax(avgSD);
				double binStep = (dimMax-dimMin)/(binNum-1);
				for(int i=0; i<binNum-1; i++) {
					int x1, x2, y1, y2, y3;
					x1 = startX + Util.toInt(i*binWidth);
					x2 = startX + Util.toInt((i+1)*binWidth);
					y1 = startY + histoHeight;
					// Heights are scaled so funcPeak reaches full height. With log on,
					// log(value)/log(peak) is used instead, so a sample equal to 1 sits on the
					// baseline.
					if (!RalvalorView.getInstance().getLogOfValues())
						y2 = startY + histoHeight - Util.toInt(histoHeight * funcValues.get(i) / funcPeak);
					else
						y2 = startY + histoHeight - Util.toInt(histoHeight * Math.log(funcValues.get(i)) / Math.log(funcPeak));
					if (!RalvalorView.getInstance().getLogOfValues())
						y3 = startY + histoHeight - Util.toInt(histoHeight * funcValues.get(i+1) / funcPeak);
					else
						y3 = startY + histoHeight - Util.toInt(histoHeight * Math.log(funcValues.get(i+1)) / Math.log(funcPeak));
					
					int left, right;
					left = x1; right = x2;
					
					// Five cases per segment: wholly outside the selection, wholly inside, crossed
					// only by the low handle, crossed only by the high handle, or none of these.
					if (right <= minX || maxX <= left) {
						g.setColor(acceptColor);
						g.fillPolygon(new int[]{x1, x1, x2, x2}, new int[]{y1, y2, y3, y1}, 4);
						continue;
					}
					else if (minX <= left && right <= maxX) {
						g.setColor(unacceptColor);
						g.fillPolygon(new int[]{x1, x1, x2, x2}, new int[]{y1, y2, y3, y1}, 4);
						continue;
					}
					else if ((left < minX && minX < right) && right < maxX) {
						// The curve height at the handle is interpolated linearly so the two
						// coloured pieces meet. For example, y2 50, y3 30, a 10-pixel segment and
						// a handle 4 pixels in give (30-50)*4/10+50 = 42.
						int minY = Util.toInt(((y3-y2) * (minX-x1)) / (double)(x2-x1) + y2);
						g.setColor(acceptColor);
						g.fillPolygon(new int[]{x1, x1, minX, minX}, new int[]{y1, y2, minY, y1}, 4);
						g.setColor(unacceptColor);
						g.fillPolygon(new int[]{minX, minX, x2, x2}, new int[]{y1, minY, y3, y1}, 4);
					}
					else if ((minX < left && left < maxX) & (maxX < right)) {
						int maxY = Util.toInt(((y3-y2) * (maxX-x1)) / (double)(x2-x1) + y2);
						g.setColor(unacceptColor);
						g.fillPolygon(new int[]{x1, x1, maxX, maxX}, new int[]{y1, y2, maxY, y1}, 4);
						g.setColor(acceptColor);
						g.fillPolygon(new int[]{maxX, maxX, x2, x2}, new int[]{y1, maxY, y3, y1}, 4);
					}
					else {
						// Reached when no earlier case fits, as when both handles fall inside one
						// segment. The segment is then split into three pieces.
						int minY = Util.toInt(((y3-y2) * (minX-x1)) / (double)(x2-x1) + y2);
						int maxY = Util.toInt(((y3-y2) * (maxX-x1)) / (double)(x2-x1) + y2);
						g.setColor(acceptColor);
						g.fillPolygon(new int[]{x1, x1, minX, minX}, new int[]{y1, y2, minY, y1}, 4);
						g.fillPolygon(new int[]{maxX, maxX, x2, x2}, new int[]{y1, maxY, y3, y1}, 4);
						g.setColor(unacceptColor);
						g.fillPolygon(new int[]{minX, minX, maxX, maxX}, new int[]{y1, minY, maxY, y1}, 4);	
					}
				}
			}
			else if (dim.isIndependent() || (dim.isDependent() && !RalvalorView.getInstance().showSmoothFunc())) {
				int binNum = histoValues.size();
				// The bin width is truncated to whole pixels. For example, width 205 with 10 bins
				// gives 20 pixels per bin.
				int binWidth = (int) ((double)histoWidth / binNum);
				for(int i=0; i<binNum; i++) {
					int binHeight;
					if (!RalvalorView.getInstance().getLogOfValues())
						binHeight = (int) ((double)histoHeight * histoValues.get(i) / histoPeak);
					else
						binHeight = (int) ((histoHeight * Math.log(histoValues.get(i))) / Math.log(histoPeak));
					int binX = startX + (i * binWidth);
					int binY = startY + histoHeight - binHeight;
					// Runs after binX is computed, so the last bin keeps its position and takes
					// the truncation remainder; in the example above it becomes 205 - 9*20 = 25
					// pixels wide.
					if (i == binNum-1)
						binWidth = histoWidth - ((binNum-1) * binWidth);
					int left, right;
					left = binX; right = binX+binWidth;
					
					if (right <= minX || maxX <= left) {
						g.setColor(acceptColor);
						g.fillRect(binX, binY, binWidth, binHeight);
						continue;
					}
					else if (minX <= left && right <= maxX) {
						g.setColor(unacceptColor);
						g.fillRect(binX, binY, binWidth, binHeight);
						continue;
					}
					else if ((left < minX && minX < right) && right < maxX) {
						g.setColor(acceptColor);
						g.fillRect(binX, binY, minX-binX, binHeight);
						g.setColor(unacceptColor);
						g.fillRect(minX, binY, binWidth-(minX-binX), binHeight);
					}
					else if ((minX < left && left < maxX) & (maxX < right)) {
						g.setColor(unacceptColor);
						g.fillRect(binX, binY, maxX-binX, binHeight);
						g.setColor(acceptColor);
						g.fillRect(maxX, binY, binWidth-(maxX-binX), binHeight);
					}
					else {
						g.setColor(acceptColor);
						g.fillRect(binX, binY, minX-binX, binHeight);
						g.fillRect(maxX, binY, (binX+binWidth)-maxX, binHeight);
						g.setColor(unacceptColor);
						g.fillRect(minX, binY, maxX-minX, binHeight);
					}
				}
			}
			
			g.setColor(Color.BLACK);
			// The baseline is drawn one pixel above the bottom edge so it stays inside the area.
			g.drawLine(startX, startY + histoHeight - 1, startX + histoWidth, startY + histoHeight - 1);
		}
		
		// Draw slider
		g.setColor(Color.BLACK);
		// Each handle is three pixels wide from its position. Because toScreenX maps the maximum
		// to histoWidth-3, a handle at the maximum ends at pixel histoWidth-1, inside the area.
		g.drawLine(minX, startY, minX, startY + histoHeight);
		g.drawLine(minX + 1, startY, minX + 1, startY + histoHeight);
		g.drawLine(minX + 2, startY, minX + 2, startY + histoHeight);
		g.drawLine(maxX, startY, maxX, startY + histoHeight);
		g.drawLine(maxX + 1, startY, maxX + 1, startY + histoHeight);
		g.drawLine(maxX + 2, startY, maxX + 2, startY + histoHeight);
	}
	
	public void setBGColor(Color bgColor) {
		this.bgColor = bgColor;
	}
		
	public void setAcceptColor(Color acceptColor) {
		this.acceptColor = acceptColor;
	}
	
	public void setUnacceptColor(Color unacceptColor) {
		this.unacceptColor = unacceptColor;
	}
	
	public void setHistoBinNum(int histoBinNum) {
		this.histoBinNum = histoBinNum;
	}
	
	/**
	 * Values must be added before calculateHistogram or calculateFunction, since both read the
	 * whole list.
	 */
	public void addValue(double v) {
		values.add(v);
		valueNum++;
	}
	
	/**
	 * The start values and counts are appended to parallel lists, and the running peak and minimum
	 * are updated.
	 */
	public void addHistoValue(double binStartValue, int v) {
		histoBinStartValues.add(binStartValue);
		histoValues.add(v);
		if (histoPeak < v)
			histoPeak = v;
		if (histoMin > v)
			histoMin = v;
	}
	
	/**
	 * Splits the dimension's range into histoBinNum equal bins and counts the values in each, and
	 * calls to it append rather than replace. For example, range 0 to 1 with 4 bins gives width
	 * 0.25 and bins [0,0.25), [0.25,0.5), [0.5,0.75) and [0.75,1].
	 */
	public void calculateHistogram() {
		double histoBinWidth = (dim.getAvgSDMax(avgSD) - dim.getAvgSDMin(avgSD)) / histoBinNum;
		
		for(int i=0; i<histoBinNum; i++) {
			double lowValue = dim.getAvgSDMin(avgSD) + (i * histoBinWidth);
			// Truncates toward zero to three decimals, e.g. 0.12345 becomes 0.123. Values are
			// truncated the same way, so a bound and a value compare at the same precision.
			lowValue = (int)(lowValue*1000) * 0.001;
			// The last bin ends at the maximum, so that truncating the width does not leave it out.
			double highValue = i == histoBinNum-1 ? dim.getAvgSDMax(avgSD) : lowValue + histoBinWidth;
			highValue = (int)(highValue*1000) * 0.001;
			int histoV = 0;
			for (double v : values) {
				double vprime = (int)(v*1000) * 0.001;
				// Only the last bin is closed on the right, so the maximum is counted and every
				// other value falls in one bin. The equals tolerance absorbs floating error from
				// multiplying by 0.001.
				if (i == histoBinNum-1) {
					if ((lowValue < vprime || equals(lowValue, vprime)) && (vprime < highValue || equals(vprime, highValue)))
						histoV++;
				}
				else {
					if ((lowValue < vprime || equals(lowValue, vprime)) && vprime < highValue)
						histoV++;
				}
			}
			addHistoValue(lowValue, histoV);
		}
	}
	
	private boolean equals(double first, double second) {
		// The 1e-6 tolerance is far below the 0.001 truncation step, so it treats as equal only
		// values that differ by floating error.
		return Math.abs(first-second) <= 0.000001;
	}
	
	/**
	 * Samples a kernel density at 100 evenly spaced points from the range minimum to the maximum
	 * inclusive. Each sample sums a normal density centred at every non-NaN value, and appends to
	 * funcValues. Dividing both the value and the sample point by the range width makes the 0.015
	 * deviation 1.5% of the range in any units. For example, range 0 to 10 gives a step of 10/99,
	 * about 0.101.
	 */
	public void calculateFunction() {
		int funcJumps = 100;
		double standardDeviation = 0.015;
		double maxMinusMin = dim.getAvgSDMax(avgSD) - dim.getAvgSDMin(avgSD);
		double step = maxMinusMin / (funcJumps-1);
		for (int n=0; n<funcJumps; n++) {
			double y_n = dim.getAvgSDMin(avgSD) + (n * step);
			
			double func_y_n = 0.0;
			for(int i=0; i<values.size(); i++) {
				if (!Util.isNAN(values.get(i)))
					func_y_n += getGaussian(values.get(i) / maxMinusMin, y_n / maxMinusMin, standardDeviation);
			}
			
			funcValues.add(func_y_n);
			if (func_y_n > funcPeak)
				funcPeak = func_y_n;
			if (func_y_n < funcMin)
				funcMin = func_y_n;
		}
	}
	
	/**
	 * 1/sqrt(2π), about 0.3989, the constant factor of the normal density.
	 */
	private final double FIXED_TERM = Math.sqrt((1.0 / (2 * Math.PI)));
	
	private double getGaussian(double x, double mean, double sd) {
		return (FIXED_TERM / sd) * Math.exp(-((x - mean) * (x - mean)) / (2 * sd * sd));
	}
	
	/**
	 * Inverse of toScreenX, using histoWidth from the last paint. For example, histoWidth 203 over
	 * range 0 to 100 gives 2 pixels per unit, so pixel 50 maps to 25.
	 */
	private double toLocalX(int x) {
		double xScale = (histoWidth - 3) / (getMaximum() - getMinimum());
		return (x - leftBlankOffset) / xScale + getMinimum();
	}

	private int toScreenX(double x) {
		double xScale = (histoWidth - 3)  / (getMaximum() - getMinimum());
	    // The cast truncates toward zero, so toLocalX of the result can fall slightly below x.
	    int screenX = (int)((x - getMinimum())*xScale + leftBlankOffset);
		return screenX;
	}
	
	/**
	 * Decide which part of the slider is picked or clicked.
	 * @param x	The screen coordinate clicked.
	 * @return	Which part of slider to pick.
	 */
	private int pickHandle(int x){
		int minX = toScreenX(getLowValue());
		int maxX = toScreenX(getHighValue());
		int p = PICK_NONE;
		// see if click is closer than PICK_WIDTH pixels to a handle
		if (Math.abs(x-minX) < PICK_WIDTH)
			p |= PICK_MIN;	
		// Both bits are set when the handles lie within the pick zone of each other. mouseDragged
		// then chooses one by the drag direction.
		if (Math.abs(x-maxX) < PICK_WIDTH)
			p |= PICK_MAX;
		// The middle counts only when no handle is hit and the press lies strictly between the
		// handles.
		if (p==PICK_NONE && x>minX && x<maxX)
			p = PICK_MID;
		return p;
	}
	
	/**
	 * Offset both the low and high value by the same amount.
	 * @param dx	The distance to move the slider bar.
	 */
	private void offset(double dx){
		// extent is left unchanged, so the high end moves by the same dx.
		value += dx;
	}
	
	/**
	 * Handle mouse pressed.
	 */
	public void mousePressed(MouseEvent e){
		if (!enabled)
			return;
		pick = pickHandle(e.getX());
		// Distance from the low handle to the press point. A middle drag keeps this grip point
		// under the pointer.
		pickOffset = e.getX() - toScreenX(getLowValue());
		mouseX = e.getX();
	}
	
	/**
	 * Handle mouse dragged.
	 */
	public void mouseDragged(MouseEvent e){
		if (!enabled)
			return;
		
		double x = toLocalX(e.getX());
		// Clamps the pointer value to the range, so a drag past either edge pins the handle there.
		if (x < getMinimum()) x = getMinimum();
		if (x > getMaximum()) x = getMaximum();
		
		// With overlapping handles the drag waits until the pointer is more than 2 pixels from the
		// press. Moving right then takes the high handle and moving left the low one, and that
		// choice holds for the rest of the drag.
		if (pick == (PICK_MIN | PICK_MAX)) {
			if (e.getX()-mouseX > 2)
				pick = PICK_MAX;
			else if (e.getX()-mouseX < -2)
				pick = PICK_MIN;
			else
				return;
		}

		double dx;
		switch (pick) {
		case PICK_MIN:
			// A move that would pass the high handle is ignored, not clamped.
			if (x <= getHighValue())
				setLowValue(x);
			break;
		case PICK_MAX:
			if (x >= getLowValue())
				setHighValue(x);
			break;
		case PICK_MID:
			// dx is the change that puts the grip point back under the pointer. It is cut so
			// neither end leaves the range; for example, low 2, high 5, max 6 and dx 3 becomes 1.
			dx = toLocalX(e.getX()-pickOffset) - getLowValue();
			if ((dx < 0) && (getLowValue()+dx < getMinimum()))
				dx = getMinimum()-getLowValue();
			if ((dx > 0) && (getHighValue()+dx > getMaximum()))
				dx = getMaximum()-getHighValue();
			if (dx != 0)
				offset(dx);
			break;
		}
		// The view is told after every drag event that gets past the handle choice, even when
		// nothing moved.
		RalvalorView.getInstance().dualSliderAction(dim, avgSD);
	}

	/**
	 * Handle mouse released.
	 */
	public void mouseReleased(MouseEvent e){
	}
	
	/**
	 * Change cursor to some mode
	 */
	private void setCurs(int c) {
		Cursor cursor = Cursor.getPredefinedCursor(c);
		if (getCursor() != cursor)
			setCursor( cursor );
	}

	/**
	 * Handle mouse moved.
	 */
	public void mouseMoved(MouseEvent e){
		if (!enabled)
			return;
		
		// With overlapping handles the pick is 3, which matches no case, so the cursor stays as it
		// was.
		switch (pickHandle(e.getX())) {
		case PICK_NONE:
			setCurs(Cursor.MOVE_CURSOR);
			break;

		case PICK_MIN:
			setCurs(Cursor.W_RESIZE_CURSOR );
			break;
		
		case PICK_MAX:
			setCurs(Cursor.E_RESIZE_CURSOR);
			break;

		case PICK_MID:
			setCurs(Cursor.HAND_CURSOR);
			break;
		}
	}

	/**
	 * Handle mouse clicked.
	 */
	public void mouseClicked(MouseEvent e){
		if (e.getClickCount() == 2) {
			// Double-click resets the selection to the full range and tells the view, as a drag does.
			value = minimum;
			extent = maximum - minimum;
			repaint();
			RalvalorView.getInstance().dualSliderAction(dim, avgSD);
		}
		
		// For independent dimensions the histogram and function items are removed before the popup
		// is shown, and they stay removed afterwards.
		if (e.getButton() == MouseEvent.BUTTON3) {
			if (dim.isIndependent()) {
				popup.remove(histoMItem);
				popup.remove(funcMItem);
			}
			popup.show(this, e.getX(), e.getY());
		}
	}
	
    /**
     * Handle mouse entered.
     */
    public void mouseEntered(MouseEvent e){
    }
    
    /**
     * Handle mouse exited.
     */
    public void mouseExited(MouseEvent e){
    	setCurs(Cursor.DEFAULT_CURSOR);
    }
    
	@Override
    public java.awt.Dimension getPreferredSize(){
		// The preferred height follows the sHeight set by the last paint.
		return new java.awt.Dimension(sWidth, sHeight);
	}
	
	@Override
	public void setEnabled(boolean enable) {
		// Stores only the local flag that gates press, drag and move, then repaints.
		enabled = enable;
		repaint();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		repaint();
	}
	
	public String getToolTipText(MouseEvent event) {
		// Shows range and selection, e.g. "<0.0 [2.5:7.0] 10.0>".
		return "<" + getMinimum() + " [" + getLowValue() + ":" + getHighValue() + "] " + getMaximum() + ">";
	}
}
