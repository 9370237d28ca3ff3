package ralvalor.data.dimension;

import java.awt.Color;

/**
 *
 * This class represents a shading option for a dependent dimension.  At this time, the options are color shading
 * and contour plot shading.
 * Color shading works by specifying the number of bins and a base color, from which different
 * shading steps for sample points will be generated at runtime.
 * Contour plot shading uses a separate color for the contour lines.
 */

public class DimensionShader {

	//A few possible constants for rendering
	public static final Color DEFAULT_COLOR = Color.GRAY;
	/**
	 * Default line color for every new shader.
	 */
	public static final Color CONTOUR_PLOT_COLOR = new Color(0,100,200);
	public static final boolean STRAIGHT_SHADING = false;
	public static final boolean REVERSE_SHADING = true;
	public static final int MIN_BIN_NUMBER=4;
	public static final int MAX_BIN_NUMBER=10;

	//This is the color that will be blurred if color shading is turned on.  In the case of contouring, this should be ignored.
	private Color shadingColor;
	//This is the color that will be used for coloring the contour lines.
	private Color contourPlotColor=CONTOUR_PLOT_COLOR;
	//The number of bins to do, used for both shading and isolines.
	private int binNum;
	//Should the colors be inverse?  This is only used in the color shading bin mechanism.
	private boolean reverseShading;

	/***
	 * These three provide on/off functionality for each shading type.
	 * The part where they differ is that doColorShading is saved per-dimension
	 * and doContourPlotShading is global-only with respect to DimensionShader.
	 ***/
	private boolean doColorShading;
	/**
	 * Static, so every shader shares one value and the setter on any instance changes all of them.
	 */
	private static boolean doContourPlotShading;
	private static boolean drawIsoLines;


	/**
	 * Creates a new DimensionShader. "shadingColor" is an RGB color that controls this shading pattern's color.
	 * The other colors in the gradient lose saturation.
	 * "numberOfBins" specifies how many bins there should be.
	 * Color shading and contour plot shading start turned off, isolines are drawn.
	 */

	public DimensionShader(int numberOfBins, Color shadingColor) {
		this.binNum = numberOfBins;
		this.shadingColor = shadingColor;
		doColorShading = false;
		// Every new shader clears the shared contour flag and turns isolines back on for all
		// shaders.
		doContourPlotShading=false;
		drawIsoLines=true;
		reverseShading = STRAIGHT_SHADING;
	}

	/**
	 * Sets this shader to its default state.  Color shading will be turned off.
	 *
	 */

	public void resetShading() {
		doColorShading=false;
		shadingColor=DEFAULT_COLOR;
		// Resetting sets the bin count to MIN_BIN_NUMBER, not to the constructor value.
		binNum=MIN_BIN_NUMBER;
	}

	public Color getShadingColor() {
		return shadingColor;
	}
	public void setShadingColor(Color shadingColor) {
		this.shadingColor = shadingColor;
	}
	public Color getContourPlotColor() {
		return contourPlotColor;
	}
	public void setContourPlotColor(Color contourPlotColor) {
		this.contourPlotColor = contourPlotColor;
	}
	public void setBinNum(int binNum) {
		this.binNum = binNum;
	}
	public int getBinNum() {
		return binNum;
	}

	public boolean isReverseShading() {
		return reverseShading;
	}
	public void setReverseShading(boolean reverseShading) {
		this.reverseShading = reverseShading;
	}
	public boolean doColorShading() {
		return doColorShading;
	}
	public static boolean doContourPlotShading() {
		return doContourPlotShading;
	}
	/**
	 * Tells whether isolines need to be drawn or not.
	 * @return
	 */
	public static boolean drawIsolines() {
		return drawIsoLines;
	}
	/**
	 * Set's the global for drawing isolines or not.
	 * @param draw
	 */
	public static void setDrawIsoLines(boolean draw) {
		drawIsoLines = draw;
	}
	/**
	 * Turns color shading on or off for this dimension.
	 * @param doColorShading
	 */
	public void setDoColorShading(boolean doColorShading) {
		this.doColorShading = doColorShading;
	}
	/**
	 * Turns contour shading on or off (shared by all shaders).
	 * @param doContourPlotShading
	 */
	public void setDoContourPlotShading(boolean doContourPlotShading) {
		// Instance method writing a static field: the setting applies to all shaders.
		DimensionShader.doContourPlotShading = doContourPlotShading;
	}

	/**
	 * This method creates an array of evenly binned colors from the given color and specified number of steps
	 * "c" is the starting color.
	 * "binNum" is the number of bin steps, lowering the saturation down to 0.2.
	 * "reverse" is if the colors should be reversed in the array.
	 */
	public static Color[] binnedColors(int binNum, Color c, boolean reverse) {
		Color [] binColors = new Color[binNum];

		//get the HSB values of the selected color
		float[] hsb= Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(),null);
		float h = hsb[0];
		float s = hsb[1];
		float b = hsb[2];

		// Spreads the saturation from s down to 0.2 over the bins, e.g. s = 1.0 and 5 bins step by
		// 0.2.
		float s_ = (float) (s-0.2)/(binNum-1);

		if (!reverse) {
			for (int j=0; j < binColors.length; j++) {
				// With binNum 1 the step divides by zero; a float division gives infinity or NaN
				// for bin 0.
				binColors[j]=HSBToRGB(h, s-j*s_, b);
			}
		} else {
			for (int j=0; j < binColors.length; j++) {
				// Reverse mode puts the least saturated color first and the original color last.
				binColors[j]=HSBToRGB(h, s-(binNum-1-j)*s_, b);
			}
		}
		return binColors;
	}
	/**
	 * Converts an HSB color to an RGB Color.
	 * @param h hue [0-1]
	 * @param s saturation [0-1]
	 * @param b brightness [0-1]
	 * @return
	 */
	private static Color HSBToRGB(float h, float s, float b) {
		int rgb = java.awt.Color.HSBtoRGB(h, s, b);
		// Drops the alpha byte so the new Color is opaque.
		int red = (rgb >> 16) & 0xFF;
		int green = (rgb >> 8) & 0xFF;
		int blue = rgb & 0xFF;
		return new Color(red, green, blue);
	}
}
