/*
 * Holds the program's shared fixed values: fonts, colors, icon and file paths, user-interface
 * label text, integer codes for distance functions and diagram kinds, and diagram titles. Palettes
 * with many entries live in private arrays that the static block fills once, when the class first
 * loads. Callers read those arrays only through the index getters, each of which throws
 * ArrayIndexOutOfBoundsException for an index outside its array. The bright palette is derived
 * from the selected-point palette, so the static block must fill selectedPointsColors before
 * brightColors. getNextCommonStepValue steps a value to the next entry of the ascending
 * commonStepValues table, and getDiagramTypeTitle maps a diagram id to its display title.
 */
package ralvalor.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class Constants {

	/**
	 * Double.MAX_VALUE is the largest finite double, so this marker is an ordinary number rather
	 * than NaN and can be matched with ==, which never holds for NaN.
	 */
	public static final double NA = Double.MAX_VALUE;
	public static final double EPSILON = 0.01;
	
	//font
	private static final int FONT_SIZE = 11;
	public static final Font FONT_PLAIN = new Font("Tahoma", Font.PLAIN, FONT_SIZE);
	/**
	 * Same face as FONT_PLAIN but bold and two points larger: 11 + 2 = 13.
	 */
	public static final Font FONT_BOLD = new Font("Tahoma", Font.BOLD, FONT_SIZE+2);

	public static final Color MGNT_OPTION_OVERVIEW_COLOR = Color.RED;
	public static final Color INDICATOR_OVERVIEW_COLOR = Color.BLACK;
	public static final Color STATED_PROB_REVERSE_COLOR = Color.RED;
	public static final Color STATED_PROB_NONREVERSE_COLOR = Color.BLUE;
	
	public static final String ADDRESS_RIGHT = "Icons/Right.png";
	public static final String ADDRESS_LEFT = "Icons/Left.png";
	public static final String ADDRESS_UP = "Icons/Up.png";
	public static final String ADDRESS_DOWN = "Icons/Down.png";
	public static final String ADDRESS_PLUS = "Icons/Plus.png";
	public static final String ADDRESS_MINUS = "Icons/Minus.png";
	
	public static final String RECENTLY_OPEN_FILE = "Files/RecentOpened.txt";
	
	public static final Stroke DEFAULT_STROKE = new BasicStroke(1);
	public static final Color PLOT_BG_COLOR = Color.WHITE;
	public static final Color BG_COLOR = new Color(240,240,240);
	
	//Contours
	public static final Color CONTOUR_SELF_FILTER_AVG = Color.GRAY;
	public static final Color CONTOUR_OTHER_FILTER_AVG = Color.LIGHT_GRAY;
	public static final Color CONTOUR_SELF_FILTER_SD = Color.GRAY;
	public static final Color CONTOUR_OTHER_FILTER_SD = Color.LIGHT_GRAY;
	
	//Selected point color
	public static final Color CLICKED_POINT_DEFAULT_COLOR = Color.BLACK;
	public static final Color CLICKED_POINT_UNACCEPTABLE_COLOR = Color.LIGHT_GRAY;
	public static final Color CLICKED_POINT_DARK_COLOR = new Color(189, 0, 38); // Red 2
	public static final Color CLICKED_POINT_BRIGHT_COLOR = new Color(238, 171, 184); // Red 3
	/**
	 * This is not a compile-time constant, so it copies CLICKED_POINT_BRIGHT_COLOR during class
	 * initialization, which runs in text order; moving this line above the field it copies would
	 * leave it null.
	 */
	public static final Color CLICKED_POINT_BARPLOT_COLOR = Constants.CLICKED_POINT_BRIGHT_COLOR; // Red 3
	public static final Color CLICKED_POINT_MOVING_ARM_COLOR = new Color(50, 166, 50); // Green
	

	
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color DARK_RED = new Color (128, 0, 0);
	public static final Color RED = new Color(225, 0, 0); 		// Red 1
	public static final Color PINK = new Color(255, 0, 255);	// Pink
	public static final Color TEAL = new Color(0, 128, 128);
	public static final Color GREEN = new Color(0, 128, 0);
	public static final Color BRIGHT_GREEN = new Color(0, 255, 0);	// Green 1
	public static final Color TURQUOISE = new Color(0, 255, 255);	// Turquoise 1
	public static final Color DARK_BLUE = new Color (0, 0, 128);
	public static final Color VIOLET = new Color (128, 0, 128);
	public static final Color BLUE = new Color(0, 0, 255);	// Blue 1
	public static final Color LIGHT_GRAY = new Color(192, 192, 192);
	public static final Color GRAY = new Color(128, 128, 128);
	public static final Color DARK_YELLOW = new Color(128, 128, 0);
	public static final Color YELLOW = new Color (255, 255, 0); // Yellow 1
	public static final Color WHITE = new Color(255, 255, 255);
	
	/**
	 * Sizes the selected-point palette and must equal the 14 entries the static block writes into
	 * it. brightColors depends on this count for its layout of 12 + 14 + 14 = 40 entries.
	 */
	public static final int SELECTED_POINT_COLOR_NUM = 14;
	/**
	 * Twelve slots, indices 0 to 11, all filled in the static block.
	 */
	private static Color [] splomColors = new Color[12];
	private static Color [] selectedPointsColors = new Color[SELECTED_POINT_COLOR_NUM];
	/**
	 * Forty slots: 12 fixed colors followed by two lightened copies of the 14 selected-point
	 * colors.
	 */
	private static Color [] brightColors = new Color[40];
	
	public static final int CP_STEP_NUM = 8;
	/**
	 * Thirty-five step sizes filled in strictly ascending order by the static block;
	 * getNextCommonStepValue relies on that order to return the next larger step.
	 */
	public static final double [] commonStepValues = new double[35];
	/**
	 * Four shading sets of CP_STEP_NUM colors each, read through getCPShadingColor with setNum 0
	 * to 3 and index 0 to 7.
	 */
	private static Color [][] cpShadingColors = new Color[4][CP_STEP_NUM];

	public static final String ALL = "All ";
	public static final String ADD = "Add";
	public static final String REMOVE = "Remove";
	public static final String DESELECTED = "Deselected";
	public static final String DIAGRAM = "Diagram ";	
	public static final String BACK = "Back";
	public static final String NEXT = "Next";
	public static final String OK = "OK";
	public static final String CANCEL = "Cancel";
	public static final String CLOSE = "Close";
	public static final String CREATE = "Create Diagram";
	public static final String NAME = "Name";

	public static final String VARIABLE = "Variables";
	public static final String INDEP_VARIABLE = "Management Options";
	public static final String DEP_VARIABLE = "Indicators";
	public static final String X_AXIS_VARIABLE = "X Axis Variable";
	public static final String Y_AXIS_VARIABLE = "Y Axis Variable";
	public static final String SELECT_DIAG_PROP = "Specify Diagram Properties";
	public static final String SPECIFY_DIAG_TYPE = "Select Diagram Type";

	public static final String MIN = "Mininum";
	public static final String MAX = "Maximum";
	public static final String MEAN = "Mean";
	public static final String MEDIAN = "Median";

	// Distance function constants
	public static final int EUCLIDEAN = 1000;
	/**
	 * Distance-function codes start at 1000, so they never coincide with the diagram-kind and
	 * diagram ids below, which run from 1 to 56.
	 */
	public static final int WEIGHTED_EUCLIDEAN = 1001;
	public static final int MINKOWSKI = 1002;

	// Diagram generic names
	public static final int UNIVARIATE = 1;
	public static final int BIVARIATE = 2;
	public static final int TRIVARIATE = 3;
	public static final int MULTIVARIATE = 4;

	// Diagram IDs
	public static final int HISTOGRAM = 10;
	/**
	 * The diagram ids serve as case labels in getDiagramTypeTitle, so each must stay a distinct
	 * compile-time constant; a duplicate value stops that switch from compiling.
	 */
	public static final int BOX_PLOT = 11;
	public static final int SINGLE_STAR_GLYPH = 12;
	public static final int SCATTER_PLOT = 20;
	public static final int CONTOUR_PLOT = 30;
	public static final int STATED_PROB_PLOT = 31;
	public static final int PARALLEL_COORDINATES = 40;
	public static final int STAR_COORDINATES = 41;
	public static final int STAR_GLYPHS = 42;
	public static final int BAR_PLOT = 43;
	public static final int STAR_GLYPH_PLOT = 44;
	public static final int SPIDER_WEB_PLOT = 45;
	public static final int MULTIPODES_PLOT = 46;
	
	public static final int SPLOM = 50;
	public static final int CPLOM = 51;
	public static final int BPLOM = 52;
	public static final int SGPLOM = 53;
	public static final int SWPLOM = 54;
	public static final int MPLOM = 55;
	public static final int SPPLOM = 56;

	// Diagram Titles
	public static final String HISTOGRAM_TITLE = "Histogarm";
	public static final String BOX_PLOT_TITLE = "Box Plot";
	public static final String SINGLE_STAR_GLYPH_TITLE = "Star Glyph";
	public static final String SCATTER_PLOT_TITLE = "Scatter Plot";
	public static final String CONTOUR_PLOT_TITLE = "Contour Plot";
	public static final String STATED_PROB_PLOT_TITLE = "Stated Prob Plot";
	public static final String PARALLEL_COORDINATES_TITLE = "Parallel Coordinates";
	public static final String STAR_COORDINATES_TITLE = "Star Coordinates";
	public static final String BAR_PLOT_TITLE = "Bar Plot";
	public static final String STAR_GLYPHS_TITLE = "Star Glyphs";
	public static final String STAR_GLYPH_PLOT_TITLE = "Star Glyph Plot";
	public static final String SPIDER_WEB_PLOT_TITLE = "Spider Web Plot";
	public static final String MULTIPODES_PLOT_TITLE = "Multipodes Plot";
	
	public static final String SPLOM_TITLE = "Scatter Plot Matrix (SPloM)";
	public static final String CPLOM_TITLE = "Contour Plot Matrix (CPloM)";
	public static final String BPLOM_TITLE = "Bar Plot Matrix (BPloM)";
	public static final String SGPLOM_TITLE = "Star Glyph Plot Matrix (SGPloM)";
	public static final String SWPLOM_TITLE = "Spider Web Plot Matrix (SWPloM)";
	public static final String MPLOM_TITLE = "Multipodes Plot Matrix (MPloM)";
	public static final String SPPLOM_TITLE = "Stated Probability Plot Matrix (SPPLom)";
	
	public static final String MEAN_SHIFT = "Mean Shift";
	public static final String K_MEANS = "K-Means";
	
	
	/**
	 * Valid indices are 0 to 11. Indices 2 to 6 keep red at 209 while green and blue rise, and
	 * indices 7 to 11 keep blue at 214 while red and green fall.
	 */
	public static Color getSPloMColor(int index){
		return splomColors[index];
	}
	
	/**
	 * setNum picks one of the four shading sets and index picks a step within it; either out of
	 * range throws.
	 */
	public static Color getCPShadingColor (int setNum, int index){
		return cpShadingColors[setNum][index];
	}
	
	/**
	 * Valid indices are 0 to SELECTED_POINT_COLOR_NUM - 1, that is 0 to 13.
	 */
	public static Color getSelectedPointColor(int index){
		return selectedPointsColors[index];
	}
	
	/**
	 * Valid indices are 0 to 39; entries from 12 upward are lightened copies of the selected-point
	 * colors.
	 */
	public static Color getBrightColor(int index){
		return brightColors[index];
	}	
	
	/**
	 * Wraps any cluster number onto the 40 bright colors, so 41 gives entry 1 and 80 gives entry
	 * 0. A negative index keeps its sign under %, so -1 stays -1 and the lookup throws.
	 */
	public static Color getClusterColor(int index){
		return Constants.getBrightColor(index%40);
	}	
	
	/**
	 * Direct table read, for example i = 3 gives 1.0; valid i runs from 0 to 34.
	 */
	public static double getCommonStepValue(int i){
		return commonStepValues[i];
	}
	
	/**
	 * Finds csValue in the table by exact double equality and returns the entry after it, for
	 * example 0.5 gives 1.0 and 450 gives 500. A value that matches no entry is not rounded to a
	 * neighbour.
	 */
	public static double getNextCommonStepValue(double csValue){
		// The loop stops at length - 2 so that i + 1 stays inside the array; the last entry is
		// left to the return below.
		for (int i=0; i<Constants.commonStepValues.length-1; i++){
			if (csValue == Constants.commonStepValues[i])
				return Constants.commonStepValues[i+1];
		}
		// Reached when csValue is the last entry or matches none, so both 1000000 and 3 give
		// 1000000.
		return Constants.commonStepValues[Constants.commonStepValues.length-1];
	}

	static {
		
		// Sets 0 to 2 are written from index CP_STEP_NUM - 1 down to CP_STEP_NUM - 8, which covers
		// 0 to 7 only while CP_STEP_NUM is 8. In each of these sets, index 7 holds the highest
		// channel values and index 0 the lowest. A smaller CP_STEP_NUM makes an index negative and
		// throws while the class loads; a larger one leaves the low slots null.
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-1] = new Color(247,252,240);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-2] = new Color(224,243,219);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-3] = new Color(204,235,197);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-4] = new Color(168,221,181);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-5] = new Color(123,204,196);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-6] = new Color(78,179,211);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-7] = new Color(43,140,190);
		Constants.cpShadingColors[0][Constants.CP_STEP_NUM-8] = new Color(8,104,172);
		
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-1] = new Color(255,255,229);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-2] = new Color(247,252,185);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-3] = new Color(217,240,163);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-4] = new Color(173,221,142);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-5] = new Color(120,198,121);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-6] = new Color(65,171,93);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-7] = new Color(35,132,67);
		Constants.cpShadingColors[1][Constants.CP_STEP_NUM-8] = new Color(0,104,55);
		
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-1] = new Color(255,255,217);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-2] = new Color(237,248,217);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-3] = new Color(199,233,180);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-4] = new Color(127,205,187);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-5] = new Color(65,182,196);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-6] = new Color(29,145,192);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-7] = new Color(34,94,168);
		Constants.cpShadingColors[2][Constants.CP_STEP_NUM-8] = new Color(37,52,148);
		
		// Set 3 uses literal indices 0 to 7 rather than offsets from CP_STEP_NUM, running from
		// green at index 0 to yellow at index 7 as red climbs from 0 to 230.
		Constants.cpShadingColors[3][0] = new Color(0, 166, 0); // Green
		Constants.cpShadingColors[3][1] = new Color(25, 175, 0);
		Constants.cpShadingColors[3][2] = new Color(53, 184, 0);
		Constants.cpShadingColors[3][3] = new Color(83, 193, 0);
		Constants.cpShadingColors[3][4] = new Color(116, 202, 0); // Green Yellow
		Constants.cpShadingColors[3][5] = new Color(151, 211, 0); // Green Yellow
		Constants.cpShadingColors[3][6] = new Color(189, 220, 0); // Yellow
		Constants.cpShadingColors[3][7] = new Color(230, 230, 0); // Yellow
	
		// Slots 0 and 1 take library colors; slots 2 to 11 take two five-step color runs.
		Constants.splomColors[0] = Color.LIGHT_GRAY; // Histogram Bar Color
		Constants.splomColors[1] = Color.WHITE; // SPLOM plot area background
		
		Constants.splomColors[2] = new Color(209, 106, 42);
		Constants.splomColors[3] = new Color(209, 125, 73);
		Constants.splomColors[4] = new Color(209, 145, 105);
		Constants.splomColors[5] = new Color(209, 164, 136);
		Constants.splomColors[6] = new Color(209, 184, 168);
		
		Constants.splomColors[7] = new Color(171, 198, 214);
		Constants.splomColors[8] = new Color(139, 185, 214);
		Constants.splomColors[9] = new Color(107, 173, 214);
		Constants.splomColors[10] = new Color(75, 161, 214);
		Constants.splomColors[11] = new Color(43, 149, 214);
		
		// These reads depend on RED, BLUE and the other color fields above already being set.
		// Static field initializers and this block run in text order, so those fields must stay
		// above the block.
		Constants.selectedPointsColors[0] = Constants.RED; // Red 1
		Constants.selectedPointsColors[1] = Constants.BLUE; // Blue 1
		Constants.selectedPointsColors[2] = Constants.BRIGHT_GREEN;
		Constants.selectedPointsColors[3] = Constants.VIOLET;
		Constants.selectedPointsColors[4] = Constants.TURQUOISE;
		Constants.selectedPointsColors[5] = Constants.DARK_YELLOW;
		Constants.selectedPointsColors[6] = Constants.PINK;
		Constants.selectedPointsColors[7] = Constants.TEAL;
		Constants.selectedPointsColors[8] = Constants.DARK_RED;
		Constants.selectedPointsColors[9] = Constants.GRAY;
		Constants.selectedPointsColors[10] = Constants.GREEN;
		Constants.selectedPointsColors[11] = Constants.DARK_BLUE;
		Constants.selectedPointsColors[12] = Constants.LIGHT_GRAY;
		Constants.selectedPointsColors[13] = Constants.YELLOW; 
		
		// Indices 0 to 11 are fixed colors that do not depend on any other table.
		Constants.brightColors[0] = new Color(141,211,199);
		Constants.brightColors[1] = new Color(255,255,179);
		Constants.brightColors[2] = new Color(190,186,218);
		Constants.brightColors[3] = new Color(251,128,114);
		Constants.brightColors[4] = new Color(128,177,211);
		Constants.brightColors[5] = new Color(253,180,98);
		Constants.brightColors[6] = new Color(179,222,105);
		Constants.brightColors[7] = new Color(252,205,229);
		Constants.brightColors[8] = new Color(217,217,217);
		Constants.brightColors[9] = new Color(188,128,189);
		Constants.brightColors[10] = new Color(204,235,197);
		Constants.brightColors[11] = new Color(255,237,111);
		// Indices 12 to 25 hold selectedPointsColors[k] passed to Util.getBrighterColor with 0.3
		// at index 12 + k, and indices 26 to 39 use 0.6 at index 26 + k; for example,
		// brightColors[27] comes from selectedPointsColors[1]. This needs selectedPointsColors
		// filled first, which the statements above do.
		Constants.brightColors[12] = Util.getBrighterColor(Constants.selectedPointsColors[0], 0.3);
		Constants.brightColors[13] = Util.getBrighterColor(Constants.selectedPointsColors[1], 0.3);
		Constants.brightColors[14] = Util.getBrighterColor(Constants.selectedPointsColors[2], 0.3);
		Constants.brightColors[15] = Util.getBrighterColor(Constants.selectedPointsColors[3], 0.3);
		Constants.brightColors[16] = Util.getBrighterColor(Constants.selectedPointsColors[4], 0.3);
		Constants.brightColors[17] = Util.getBrighterColor(Constants.selectedPointsColors[5], 0.3);
		Constants.brightColors[18] = Util.getBrighterColor(Constants.selectedPointsColors[6], 0.3);
		Constants.brightColors[19] = Util.getBrighterColor(Constants.selectedPointsColors[7], 0.3);
		Constants.brightColors[20] = Util.getBrighterColor(Constants.selectedPointsColors[8], 0.3);
		Constants.brightColors[21] = Util.getBrighterColor(Constants.selectedPointsColors[9], 0.3);
		Constants.brightColors[22] = Util.getBrighterColor(Constants.selectedPointsColors[10], 0.3);
		Constants.brightColors[23] = Util.getBrighterColor(Constants.selectedPointsColors[11], 0.3);
		Constants.brightColors[24] = Util.getBrighterColor(Constants.selectedPointsColors[12], 0.3);
		Constants.brightColors[25] = Util.getBrighterColor(Constants.selectedPointsColors[13], 0.3);
		Constants.brightColors[26] = Util.getBrighterColor(Constants.selectedPointsColors[0], 0.6);
		Constants.brightColors[27] = Util.getBrighterColor(Constants.selectedPointsColors[1], 0.6);
		Constants.brightColors[28] = Util.getBrighterColor(Constants.selectedPointsColors[2], 0.6);
		Constants.brightColors[29] = Util.getBrighterColor(Constants.selectedPointsColors[3], 0.6);
		Constants.brightColors[30] = Util.getBrighterColor(Constants.selectedPointsColors[4], 0.6);
		Constants.brightColors[31] = Util.getBrighterColor(Constants.selectedPointsColors[5], 0.6);
		Constants.brightColors[32] = Util.getBrighterColor(Constants.selectedPointsColors[6], 0.6);
		Constants.brightColors[33] = Util.getBrighterColor(Constants.selectedPointsColors[7], 0.6);
		Constants.brightColors[34] = Util.getBrighterColor(Constants.selectedPointsColors[8], 0.6);
		Constants.brightColors[35] = Util.getBrighterColor(Constants.selectedPointsColors[9], 0.6);
		Constants.brightColors[36] = Util.getBrighterColor(Constants.selectedPointsColors[10], 0.6);
		Constants.brightColors[37] = Util.getBrighterColor(Constants.selectedPointsColors[11], 0.6);
		Constants.brightColors[38] = Util.getBrighterColor(Constants.selectedPointsColors[12], 0.6);
		Constants.brightColors[39] = Util.getBrighterColor(Constants.selectedPointsColors[13], 0.6);
		
		// Values must stay strictly ascending for getNextCommonStepValue. Because its lookup uses
		// exact equality, a caller passing a computed value such as 0.1 + 0.2 will not match an
		// entry.
		Constants.commonStepValues[0] = 0.1;
		Constants.commonStepValues[1] = 0.2;
		Constants.commonStepValues[2] = 0.5;
		Constants.commonStepValues[3] = 1;
		Constants.commonStepValues[4] = 2;
		Constants.commonStepValues[5] = 5;
		Constants.commonStepValues[6] = 10;
		Constants.commonStepValues[7] = 20;
		Constants.commonStepValues[8] = 40;
		Constants.commonStepValues[9] = 60;
		Constants.commonStepValues[10] = 80;
		Constants.commonStepValues[11] = 100;
		Constants.commonStepValues[12] = 150;
		Constants.commonStepValues[13] = 200;
		Constants.commonStepValues[14] = 250;
		Constants.commonStepValues[15] = 300;
		Constants.commonStepValues[16] = 350;
		Constants.commonStepValues[17] = 400;
		Constants.commonStepValues[18] = 450;
		Constants.commonStepValues[19] = 500;
		Constants.commonStepValues[20] = 750;
		Constants.commonStepValues[21] = 1000;
		Constants.commonStepValues[22] = 1500;
		Constants.commonStepValues[23] = 2000;
		Constants.commonStepValues[24] = 2500;
		Constants.commonStepValues[25] = 5000;
		Constants.commonStepValues[26] = 7500;
		Constants.commonStepValues[27] = 10000;
		Constants.commonStepValues[28] = 15000;
		Constants.commonStepValues[29] = 20000;
		Constants.commonStepValues[30] = 50000;
		Constants.commonStepValues[31] = 100000;
		Constants.commonStepValues[32] = 200000;
		Constants.commonStepValues[33] = 500000;
		Constants.commonStepValues[34] = 1000000;
	}

	/**
	 * Returns a title for seven ids only. Any other int, SPLOM (50) for example, falls to the
	 * default and returns the fixed fallback text, so the method never returns null and never
	 * throws.
	 */
	public static String getDiagramTypeTitle(int type) {
		switch (type) {

		case Constants.HISTOGRAM:
			return Constants.HISTOGRAM_TITLE;

		case Constants.BOX_PLOT:
			return Constants.BOX_PLOT_TITLE;
			
		case Constants.SCATTER_PLOT:
			return Constants.SCATTER_PLOT_TITLE;

		case Constants.CONTOUR_PLOT:
			return Constants.CONTOUR_PLOT_TITLE;

		case Constants.PARALLEL_COORDINATES:
			return Constants.PARALLEL_COORDINATES_TITLE;

		case Constants.STAR_COORDINATES:
			return Constants.STAR_COORDINATES_TITLE;
			
		case Constants.STAR_GLYPHS:
			return Constants.STAR_GLYPHS_TITLE;
			
		default:
			return "no such diagram type found";
		}
	}

}
