package ralvalor.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.IndepDimension;

public class Util{
	
	public static void drawStringHorCentre( Graphics2D g, String s, int x, int y ){	
		drawStringCentre( g, s, 0, x, y );
	}
	public static void drawStringHorCentre( Graphics2D g, Font f, String s, int x, int y ){	
		drawStringCentre( g, f, s, 0, x, y );
	}
	public static void drawStringHorLeftAlign( Graphics2D g, String s, int x, int y ){
		drawStringLeftAlign( g, s, 0, x, y );	
	}
	public static void drawStringHorLeftAlign( Graphics2D g, Font f, String s, int x, int y ){
		drawStringLeftAlign( g, f, s, 0, x, y );	
	}
	public static void drawStringHorRightAlign( Graphics2D g, String s, int x, int y ){
		drawStringRightAlign( g, s, 0, x, y );	
	}
	public static void drawStringHorRightAlign( Graphics2D g, Font f, String s, int x, int y ){
		drawStringRightAlign( g, f, s, 0, x, y );	
	}
	
	/**
	 * draw the given String vertically at position ( x, y )
	 * @param g
	 * @param s
	 * @param x
	 * @param y
	 */
	public static void drawStringVerCentre( Graphics2D g, String s, int x, int y ){		
		drawStringCentre( g, s, Math.PI/2, x, y );
	}	
	public static void drawStringVerCentre( Graphics2D g, Font f, String s, int x, int y ){
		drawStringCentre( g, f, s, Math.PI/2, x, y );
	}

	
	
	/**
	 * draw the given String with rotation angle rotationAngle at position ( x, y )
	 * and the position is set at center of the given String
	 * @param g
	 * @param s
	 * @param rotationAngle
	 * @param x
	 * @param y
	 */
	public static void drawStringCentre( Graphics2D g, String s, double rotationAngle, int x, int y ){				
		int[] stringWH = getStringWH( g, s );
		int stringWidth = stringWH[0];
		int stringHeight = stringWH[1];
		
		if(rotationAngle == 0){
			// drawString takes the baseline, so adding half the line height places the baseline
			// below y; x is moved left by half the width to centre the text.
			g.drawString( s, x - (int)(0.5*stringWidth) , y + (int)(0.5*stringHeight) );
		}else{
			// Rotating by the negative angle about (x, y) turns the text counter-clockwise on
			// screen, so PI/2 makes it read bottom to top; the second rotate undoes the first so
			// later drawing on g is not rotated.
			g.rotate( -rotationAngle, x, y );						
			g.drawString( s, x - (int)(0.5*stringWidth) , y + (int)(0.5*stringHeight) );		
			g.rotate( rotationAngle, x, y );					
		}
	}
	
	/**
	 * draw the given String with rotation angle rotationAngle at position ( x, y )
	 * and the position is set at center of the given String
	 * @param g
	 * @param s
	 * @param rotationAngle
	 * @param x
	 * @param y
	 */
	public static void drawStringCentre( Graphics2D g, Font f, String s, double rotationAngle, int x, int y ){				
		// This sets the font on g and leaves it set after the call returns.
		g.setFont( f );
		
		int[] stringWH = getStringWH( g, s );
		int stringWidth = stringWH[0];
		int stringHeight = stringWH[1];
		
		if(rotationAngle == 0){
			g.drawString( s, x - (int)(0.5*stringWidth) , y + (int)(0.5*stringHeight) );
		}else{
			g.rotate( -rotationAngle, x, y );						
			g.drawString( s, x - (int)(0.5*stringWidth) , y + (int)(0.5*stringHeight) );		
			g.rotate( rotationAngle, x, y );					
		}
	}

	
	/**
	 * draw the given String with rotation angle rotationAngle at position ( x, y )
	 * and the position is set at the left end of the given String
	 * @param g
	 * @param s
	 * @param rotationAngle
	 * @param x
	 * @param y
	 */
	public static void drawStringLeftAlign( Graphics2D g, String s, double rotationAngle, int x, int y ){
		int[] stringWH = getStringWH( g, s );
		int stringHeight = stringWH[1];
		
		if(rotationAngle == 0){
			// Only the vertical offset is applied, so x marks the left end of the text.
			g.drawString( s, x , y + (int)(0.5*stringHeight) );
		}else{
			g.rotate( -rotationAngle, x, y );						
			g.drawString( s, x, y + (int)(0.5*stringHeight) );		
			g.rotate( rotationAngle, x, y );					
		}	
	}
	
	
	/**
	 * draw the given String with rotation angle rotationAngle at position ( x, y )
	 * and the position is set at the left end of the given String
	 * @param g
	 * @param s
	 * @param rotationAngle
	 * @param x
	 * @param y
	 */
	public static void drawStringLeftAlign( Graphics2D g, Font f, String s, double rotationAngle, int x, int y ){
		g.setFont( f );
		
		int[] stringWH = getStringWH( g, s );
		int stringHeight = stringWH[1];
		
		if(rotationAngle == 0){
			g.drawString( s, x , y + (int)(0.5*stringHeight) );
		}else{
			g.rotate( -rotationAngle, x, y );						
			g.drawString( s, x, y + (int)(0.5*stringHeight) );		
			g.rotate( rotationAngle, x, y );					
		}	
	}
	
	
	/**
	 * draw the given String with rotation angle rotationAngle at position ( x, y )
	 * and the position is set at the right end of the given String
	 * @param g
	 * @param s
	 * @param rotationAngle
	 * @param x
	 * @param y
	 */
	public static void drawStringRightAlign( Graphics2D g, String s, double rotationAngle, int x, int y ){
		int[] stringWH = getStringWH( g, s );
		int stringWidth = stringWH[0];
		int stringHeight = stringWH[1];
		
		if(rotationAngle == 0){
			// Shifting by the whole width makes x the right end of the text.
			g.drawString( s, x - stringWidth , y + (int)(0.5*stringHeight) );
		}else{
			g.rotate( -rotationAngle, x, y );						
			g.drawString( s, x - stringWidth, y + (int)(0.5*stringHeight) );		
			g.rotate( rotationAngle, x, y );					
		}	
	}
	
	
	/**
	 * draw the given String with rotation angle rotationAngle at position ( x, y )
	 * and the position is set at the right end of the given String
	 * @param g
	 * @param s
	 * @param rotationAngle
	 * @param x
	 * @param y
	 */
	public static void drawStringRightAlign( Graphics2D g, Font f, String s, double rotationAngle, int x, int y ){
		g.setFont( f );
		
		int[] stringWH = getStringWH( g, s );
		int stringWidth = stringWH[0];
		int stringHeight = stringWH[1];
		
		if(rotationAngle == 0){
			g.drawString( s, x - stringWidth , y + (int)(0.5*stringHeight) );
		}else{
			g.rotate( -rotationAngle, x, y );						
			g.drawString( s, x - stringWidth, y + (int)(0.5*stringHeight) );		
			g.rotate( rotationAngle, x, y );					
		}	
	}
	
	
	
	/**
	 * draw the given String within the box described by (x, y, w, h)
	 * @param g
	 * @param s
	 * @param fontStyle
	 * @param startingFontSize
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return the Font which was used to draw this string. It will be null if the String
	 * was not able to display within this box
	 */
	public static Font drawStringInBox(Graphics2D g, String s, int fontStyle, int startingFontSize, 
			int x, int y, int w, int h ){				
		List<String> toBeDrawStrs = new ArrayList<String>();
				
		int spaceWidth = 0;
		int spaceHeight = 0;
		
		Font appropriateFont = null;
		
		// Tries sizes from startingFontSize down to 6 and keeps the first that fits; a starting
		// size below 6 skips the loop, so nothing is drawn.
		for(int fSize = startingFontSize; fSize >= 6; fSize--){
			Font f = new Font( "Tahoma", fontStyle, fSize );
					
			int sWidth = getStringWidth( g, s, f );
			
			// First try the whole string on a single line; only its width is checked against w,
			// not its height against h.
			if(sWidth <= w){
				spaceHeight = getStringHeight( g, " ", f );
				
				toBeDrawStrs.add( s );
			
				appropriateFont = f;  
				break;
			}
						
			spaceWidth = getStringWidth( g, " ", f );
			spaceHeight = getStringHeight( g, " ", f );
			
			boolean checkNextFont = false;
			
			String[] tokens = getTokens( s );
			List<Integer> endIndicesOfLines = new ArrayList<Integer>();
			int lineWidth = 0;
			int nextTokenWidth;
			for(int i=0; i<tokens.length; i++){	
				// Every token is measured with one trailing space, so a line's measured width
				// includes a space after its last word.
				nextTokenWidth = getStringWidth( g, tokens[i], f ) + spaceWidth;
				
				// A single word wider than the box cannot be wrapped at this size, so the next
				// smaller font is tried.
				if(nextTokenWidth > w){
					checkNextFont = true;
					break;
				}
				
				if((lineWidth + nextTokenWidth) <= w){
					lineWidth += nextTokenWidth;					
				}else{
					// Line ends are stored as the index of the last token on each line; the token
					// that overflowed starts the next line.
					endIndicesOfLines.add( i-1 );					
					lineWidth = nextTokenWidth;
				}
			}
			
			if(!checkNextFont){
				// The last line always ends at the final token; for a string with no tokens this
				// adds -1, giving one empty line.
				endIndicesOfLines.add( tokens.length - 1 );
				
				// The wrapped block fits only if line count times line height is at most h;
				// otherwise a smaller font is tried.
				if(endIndicesOfLines.size() * spaceHeight <= h){
					//add string to toBeDrawStrs
					int endIndex = endIndicesOfLines.get( 0 );
					endIndicesOfLines.remove( 0 );
					
					String lineString = "";	
					// Rebuilds the lines from the stored end indices in the same order they were
					// recorded; each line keeps a trailing space.
					for(int i=0; i<tokens.length; i++){
						if(i <= endIndex){							
							lineString += tokens[i] + " ";
						}else{
							toBeDrawStrs.add( lineString );
							
							endIndex = endIndicesOfLines.get( 0 );
							endIndicesOfLines.remove( 0 );
							
							lineString = tokens[i] + " ";
						}
					}
					toBeDrawStrs.add( lineString );					
					
					appropriateFont = f;
					break;
				}
			}		
		}
				
		//draw the String s
		if(toBeDrawStrs != null){
			double index = 0.5;
			for(String str : toBeDrawStrs){				
				// Each line is centred horizontally on the box and stepped down one line height;
				// the first centre sits half a line below y, so line k (from 0) is centred at y +
				// (k + 0.5) * spaceHeight.
				drawStringCentre( g, appropriateFont, str, 0, x + (int)Math.round( 0.5 * w ), y + (int)Math.round( index * spaceHeight ) );
				index++;
			}
			return appropriateFont;	
		}
			
		return null; 
	}
	
	
	
	/**
	 * draw the String s inside a box which has the center point ( x, y ), with 
	 * specified width and height 
	 * @param g
	 * @param s
	 * @param fontStyle
	 * @param startingFontSize
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return
	 */
	public static Font drawStringInBoxCentreCoord(Graphics2D g, String s, int fontStyle, int startingFontSize, 
			int x, int y, int w, int h ){
		return drawStringInBox( g, s, fontStyle, startingFontSize, x - toInt( 0.5 * w ), y - toInt( 0.5 * h ), w, h );
	}
	
	/**
	 * get the width of the given String
	 * @param g
	 * @param s
	 * @return
	 */
	public static int getStringWidth( Graphics2D g, String s, Font f ){
		FontMetrics fMetrics = g.getFontMetrics( f );		
		return fMetrics.stringWidth( s );
	}

	
	/**
	 * get the height of the given String
	 * @param g
	 * @param s
	 * @return
	 */
	public static int getStringHeight( Graphics2D g, String s, Font f ){
		FontMetrics fMetrics = g.getFontMetrics( f );
		return fMetrics.getHeight();
	}
	
	
	/**
	 * get String s's width and height given String s
	 * @param g
	 * @param s
	 * @return an int[] which has two elements, the first element is String s's width, 
	 * the second element is String s's height
	 */
	public static int[] getStringWH( Graphics2D g, String s ){
		return getStringWH( g, s, g.getFont() );
	}
	
	/**
	 * get String s's width and height given String s
	 * @param g
	 * @param s
	 * @return an int[] which has two elements, the first element is String s's width, 
	 * the second element is String s's height
	 */
	public static int[] getStringWH( Graphics2D g, String s, Font f ){
		int[] stringWH = new int[2];
		
		stringWH[0] = getStringWidth( g, s, f );
		stringWH[1] = getStringHeight( g, s, f );
		
		return stringWH;
	}
	
	
	/**
	 * get the appropriate Font given String s and the box rectangle region
	 * described by rectangle( x1, y1, x2, y2 )
	 * @param g
	 * @param s
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static Font getAppropriateFont( Graphics2D g, String s, int fontStyle, int x1, int y1, int x2, int y2 ){
		// The limit is the diagonal of the rectangle, not its width: for a 30 by 40 box d is 50,
		// so a string up to 50 pixels wide is accepted.
		double d = Math.sqrt( (y2-y1)*(y2-y1) + (x2-x1)*(x2-x1) );
		
		// Sizes are tried from 17 down to 6; null is returned when even size 6 is wider than the
		// diagonal.
		for(int fSize = 17; fSize >= 6; fSize--){
			Font f = new Font( "Tahoma", fontStyle, fSize );
			
			FontMetrics fMetrics = g.getFontMetrics( f );
			int stringWidth = fMetrics.stringWidth( s );
			
			if(stringWidth <= d)
				return f;
		}
		
		return null;
	}
	
	
	/**
	 * get the appropriate plain Font given String s and the box rectangle region
	 * described by rectangle( x1, y1, x2, y2 )
	 * @param g
	 * @param s
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static Font getAppropriatePlainFont( Graphics2D g, String s, int x1, int y1, int x2, int y2 ){
		return getAppropriateFont( g, s, Font.PLAIN, x1, y1, x2, y2 );
	}
	
	/**
	 * get the appropriate bold Font given String s and the box rectangle region
	 * described by rectangle( x1, y1, x2, y2 )
	 * @param g
	 * @param s
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static Font getAppropriateBoldFont( Graphics2D g, String s, int x1, int y1, int x2, int y2 ){
		return getAppropriateFont( g, s, Font.BOLD, x1, y1, x2, y2 );
	}
	
	
	public static String[] getTokens( String s ){
		StringTokenizer st = new StringTokenizer( s );
		
		String[] tokens = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			tokens[i] = st.nextToken();
			i++;
		}
		
		return tokens;
	}
	
	public static boolean isNAN(double d){
		// NaN compares false with everything, so it is the only value for which neither d<0 nor
		// d>=0 holds.
		return !((d<0)||(d>=0));
	}
		
	public static int toInt( double d ){
		// Adds 0.5 before truncating toward zero, which rounds half up only for non-negative
		// values; for example 2.5 gives 3, but -2.7 gives -2.
		return (int)( 0.5 + d );
	}
	
	public static double customizedRound( double d, double roundValue ){
		// These compare doubles for exact equality, so only the literal values 1.0, 0.1, 0.01 and
		// 0.001 take the shortcuts; any other step uses the general formula, e.g. d = 7.3 with
		// step 0.5 gives round(14.6) * 0.5 = 7.5.
		if(roundValue == 1.0)
			return toInt( d );
		
		if(roundValue == 0.1)
			return roundToOneTenth( d );
		
		if(roundValue == 0.01)
			return roundToOneHundredth( d );
		
		if(roundValue == 0.001)
			return roundToOneThousandth( d );
		
		return Math.round( d / roundValue ) * roundValue; 
	}
	
	public static double roundToOneTenth( double d ){
		return Math.round( d * 10.0 ) / 10.0;
	}
	
	public static double roundToOneHundredth( double d ){
		return Math.round( d * 100.0 ) / 100.0;
	}
	
	public static double roundToOneThousandth( double d ){
		return Math.round( d * 1000.0 ) / 1000.0;
	}
	
	/**
	 * convert an angle in degrees to radians
	 * @param degree
	 * @return
	 */
	public static double toRadian( double degree ){
		return degree * Math.PI / 180;
	}
	
	
	/**
	 * convert an angle in radians to degrees
	 * @param radian
	 * @return
	 */
	public static double toDegree( double radian ){
		return radian * 180/ Math.PI;
	}
	
	/**
	 * reduce an radian angle to a value in range of [-Pi/2, Pi/2] which
	 * represent the same angle.
	 * @param radian radian angle
	 * @return a radian angle in range of [-Pi/2, Pi/2] which equivalent to 
	 * input radian angle
	 */
	public static double normalizeAngle( double radian ){
		// Subtracts or adds PI, not 2*PI, so the result has the same direction modulo PI; for
		// example 3*PI/4 becomes -PI/4. This suits line orientations rather than full-circle
		// directions.
		while( radian > Math.PI/2 )
			radian -= Math.PI;
		
		while( radian < -Math.PI/2 )
			radian += Math.PI;
		
		return radian;
	}
	
	/**
	 * get num random integers in range of [0, upperLimit)
	 * @param upperLimit all the integers in range [0, upperLimit - 1], so the upperLimit
	 * does not inclusive
	 * @param num
	 * @return
	 */
	public static int[] getRandomInts( int upperLimit, int num ){
		// Builds every value below upperLimit and shuffles them, so the result has no duplicates;
		// num must not exceed upperLimit, or reading past the list throws.
		List<Integer> ns = new ArrayList<Integer>();
		for(int i=0; i<upperLimit; i++ )
			ns.add( i );
		
		Collections.shuffle( ns );
		
		int[] rands = new int[num];
		int index = 0;
		for(int i=0; i<num; i++){
			rands[index] = ns.get( i );
			index++;
		}
		
		return rands;
	}
	
	/**
	 * get num random integers in range of [0, upperLimit)
	 * @param upperLimit all the integers in range [0, upperLimit - 1], so the upperLimit
	 * does not inclusive
	 * @param num
	 * @return a List which has the following content
	 * 1. int[rands]: the int[] which contains int values of rands
	 * 2. int[rests]: the int[] which contains int values of rests
	 */
	public static List<int[]> getRandomRestInts( int upperLimit, int num ){
		List<Integer> ns = new ArrayList<Integer>();
		for(int i=0; i<upperLimit; i++ )
			ns.add( i );
		
		Collections.shuffle( ns );
		
		int[] rands = new int[num];
		// The rests hold the shuffled values not picked, so together the two arrays are a
		// partition of 0 to upperLimit - 1; num above upperLimit makes this size negative and
		// throws.
		int[] rests = new int[upperLimit - num];
		
		int index = 0;
		for(int i=0; i<num; i++){
			rands[index] = ns.get( i );
			index++;
		}
		
		index = 0;
		for(int i=num; i<upperLimit; i++ ){
			rests[index] = ns.get( i );
			index++;
		}
		
		List<int[]> output = new ArrayList<int[]>( );
		output.add( rands );
		output.add( rests );
		
		return output;
	}
	
	
	/**
	 * test if double value is in range [min, max]
	 * @param min : double min 
	 * @param max : double max 
	 * @param value : double value 
	 * @return true if value in [min, max]
	 */
	public static boolean isInRange( double min, double max, double value ){
		return min <= value && value <= max;
	}
	
	
	private final static double FIXED_TERM = Math.sqrt( 1.0/(2*Math.PI) );
	/**
	 * get the gaussian value with given variables
	 * @param y_n
	 * @param mean
	 * @param sd
	 * @return gaussion value of parametric (y_n, mean, sd)
	 */
	public static double getGaussian( double y_n, double mean, double sd ){
		// The normal density: exp(-(y-mean)^2 / (2 sd^2)) / (sd * sqrt(2 PI)); for y_n = mean and
		// sd = 1 it gives about 0.399. sd of zero yields a division by zero.
		return FIXED_TERM / sd * Math.exp( - ( y_n - mean ) * ( y_n - mean ) / (2 * sd * sd) );		
	}
	
	
	/**
	 * Returns every combination of one value from each dimension (the Cartesian product); the
	 * first dimension's value changes fastest. For values {1,2} and {5,6} the order is [1,5],
	 * [2,5], [1,6], [2,6].
	 */
	public static List<double[]> getPermutations( List<IndepDimension> inputDims ){
		// Null or empty input returns null rather than an empty list.
		if(inputDims == null || inputDims.size() == 0)
			return null;
		
		if(inputDims.size() == 1){
			List<double[]> output = new ArrayList<double[]>();
			for(double v : inputDims.get( 0 ).getValues() )
				output.add( new double[]{ v } );					
			
			return output;
		}
			
		IndepDimension firstDim = inputDims.get( 0 );
		
		List<IndepDimension> restDims = new ArrayList<IndepDimension>();
		for(int i=1; i<inputDims.size(); i++ )
			restDims.add( inputDims.get( i ) );
		
		List<double[]> restPermutations = getPermutations( restDims );
		
		List<double[]> output = new ArrayList<double[]>();
		
		for(int i=0; i<restPermutations.size(); i++){			
			double[] restPerm = restPermutations.get( i );
			
			for(double value : firstDim.getValues()){
				double[] perm = new double[inputDims.size()];
				perm[0] = value;
								
				for(int j=0; j<restPerm.length; j++ )
					perm[j+1] = restPerm[j];
				
				output.add( perm );
			}			
		}
		
		return output;
	}
	
	
	/**
	 * swap two dimensions
	 * @param dimList
	 * @param dim1
	 * @param dim2
	 * @return true if the swap is successful
	 */
	public static boolean swapDims( List<DepDimension> dimList, DepDimension dim1, DepDimension dim2 ){
		if(!dimList.contains( dim1 ) || !dimList.contains( dim2 ))
			return false;
		
		DepDimension firstDim;
		DepDimension secondDim;
		
		// Ordering the two by position first matters: the earlier index is filled before the later
		// one, so after both removals the indices still land correctly.
		if(dimList.indexOf( dim1 ) < dimList.indexOf( dim2 )){
			firstDim = dim1;
			secondDim = dim2;
		}else{
			firstDim = dim2;
			secondDim = dim1;
		}
			
		int firstDimIndex = dimList.indexOf( firstDim );
		int secondDimIndex = dimList.indexOf( secondDim );
		// remove takes out the first equal element; if dim1 equals dim2 both removals still run
		// and the list shrinks then grows back.
		dimList.remove( firstDim );
		dimList.remove( secondDim );
		
		dimList.add( firstDimIndex, secondDim );
		dimList.add( secondDimIndex, firstDim );
		
		return true; 
	}
	
	/**
	 * swap two dimensions
	 * @param dimList
	 * @param dim1
	 * @param dim2
	 * @return true if the swap is successful
	 */
	public static boolean swapDims( List<Dimension> dimList, Dimension dim1, Dimension dim2 ){
		if(!dimList.contains( dim1 ) || !dimList.contains( dim2 ))
			return false;
		
		Dimension firstDim;
		Dimension secondDim;
		
		if(dimList.indexOf( dim1 ) < dimList.indexOf( dim2 )){
			firstDim = dim1;
			secondDim = dim2;
		}else{
			firstDim = dim2;
			secondDim = dim1;
		}
			
		int firstDimIndex = dimList.indexOf( firstDim );
		int secondDimIndex = dimList.indexOf( secondDim );
		dimList.remove( firstDim );
		dimList.remove( secondDim );
		
		dimList.add( firstDimIndex, secondDim );
		dimList.add( secondDimIndex, firstDim );
		
		return true; 
	}
	
	
	/**
	 * get the lighter color given p ( valued in [0, 1]) and color c
	 * @param c
	 * @param p
	 * @return
	 */
	public static Color getBrighterColor( Color c, double p ){
		float[] hsb = Color.RGBtoHSB( c.getRed(), c.getGreen(), c.getBlue(), null);
	    
		float h = hsb[0];
		float s = hsb[1];
		float b = hsb[2];
		    
		// Scaling saturation by p keeps hue and brightness; p of 1 leaves the colour unchanged and
		// p of 0 gives a grey of the same brightness.
		float newS = (float)p * s;
		
		int rgb = Color.HSBtoRGB( h, newS, b );
		
		int red = (rgb >> 16) & 0xFF;
		int green = (rgb >> 8) & 0xFF;
		int blue = rgb & 0xFF;
				
		return new Color( red, green, blue );  	
	}
	
	/**
	 * get num approprately chosen color given two Color c1 and c2
	 * @param c1
	 * @param c2
	 * @param num
	 * @return
	 */
	public static Color[] getShades( Color c1, Color c2, int num ){
		Color[] shades = new Color[num];
		// c1 goes last and c2 first; num must be at least 1, and with num of 1 c2 overwrites c1.
		shades[num-1] = c1;
		shades[0] = c2;
		
		float[] hsb1 = Color.RGBtoHSB( c1.getRed(), c1.getGreen(), c1.getBlue(), null);
		
		float h1 = hsb1[0];
		float s1 = hsb1[1];
		float b1 = hsb1[2];
		
		float[] hsb2 = Color.RGBtoHSB( c2.getRed(), c2.getGreen(), c2.getBlue(), null);
		
		float h2 = hsb2[0];
		float s2 = hsb2[1];
		float b2 = hsb2[2];
		
		for(int i=1; i<num-1; i++ ){
			// Steps are i/num, so the last computed shade reaches (num-2)/num of the way, not the
			// whole way to c2; for num 4 the fractions are 0.25 and 0.5. Hue is always taken from
			// c1.
			float newS = (float)(s1 + i * 1.0/num*(s2 - s1));
			float newB = (float)(b1 + i * 1.0/num*(b2 - b1));
			
			int rgb = Color.HSBtoRGB( h1, newS, newB );
			
			int red = (rgb >> 16) & 0xFF;
			int green = (rgb >> 8) & 0xFF;
			int blue = rgb & 0xFF;
					
			// Shades fill from the end backward, so index num-1-i moves from c1 toward c2 as i
			// grows.
			shades[shades.length - 1 - i] = new Color( red, green, blue );  	
		}
		
		return shades;
	}
	
	
	
	/**
	 * get Euclidean Distance between double array d1 and d2
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double getEuclideanDistance( double[] d1, double[] d2 ){
		double distance = 0;
		
		// Mismatched lengths return -1, which cannot be a real distance.
		if(d1.length != d2.length)
			return -1;
		
		for(int i=0 ;i<d1.length; i++){
			distance += ( d1[i] - d2[i] ) * ( d1[i] - d2[i] ); 
		}
		
		distance = Math.sqrt( distance );
		
		return distance;
	}
	
	
	/**
	 * get Euclidean Distance between two integer value (x1, y1) and (x2, y2)
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static double getEuclideanDistance( int x1, int y1, int x2, int y2 ){
		return Math.sqrt( (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2) ); 
	}
	
	
	/**
	 * get weighted Euclidean Distance between double array d1 and d2
	 * @param d1
	 * @param d2
	 * @param w
	 * @return
	 */
	public static double getWeightedEuclideanDistance( double[] d1, double[] d2, double[] w ){
		double distance = 0;
		
		// Only d1 and d2 lengths are checked; w must be at least as long as d1.
		if(d1.length != d2.length)
			return -1;
		
		for(int i=0 ;i<d1.length; i++){
			distance += w[i] * ( d1[i] - d2[i] ) * ( d1[i] - d2[i] ); 
		}
		
		distance = Math.sqrt( distance );
		
		return distance;		
	}
	
	
	/**
	 * get minkowski distance between double array d1 and d2
	 * @param d1 : the first double[]
	 * @param d2 : the second double[]
	 * @param p : p should be positive
	 * @return -1 if an error occurs
	 */
	public static double getMinkowskiDistance( double[] d1, double[] d2, double p ){
		double distance = 0;
		
		if(d1.length != d2.length)
			return -1;
		
		for(int i=0 ;i<d1.length; i++){
			distance += Math.pow( Math.abs( d1[i] - d2[i] ), p ); 
		}
		
		// For p = 2 this matches the Euclidean distance and for p = 1 the sum of absolute
		// differences.
		distance = Math.pow( distance, 1/p );
		
		return distance;
	}
	
	
	/**
	 * get the average values of some points whose indexes are indices
	 * @param values
	 * @param indices
	 * @return
	 */
	public static double[] getAverage( double[][] values, List<Integer> indices, int dimNum ){		
		int n = indices.size();
		
		double[] avg = new double[dimNum];
		
		for(int index : indices ){
			for(int i=0; i<dimNum; i++ ){
				avg[i] += values[index][i];
			}
		}
		
		for(int i=0; i<dimNum; i++ ){
			// An empty index list divides by zero, giving NaN in every entry.
			avg[i] /= n;
		}
				
		return avg;
	}
	
	
	/**
	 * get the proper row number and col number given n distinct number. Normally
	 * they use the row number = col number, which means the suggested number
	 * is the square root of n
	 * @param n
	 * @return
	 */
	public static int[] getProperRowCol( int n ){
		// Columns are ceil(sqrt(n)) and rows the rounded-up quotient; n = 10 gives 4 columns and 3
		// rows. n of 0 makes colNum 0 and the modulo throws.
		int colNum = (int) Math.ceil( Math.sqrt( n ) );
		int rowNum = ( n % colNum == 0 )?( n / colNum ):( n / colNum + 1 );		
		return new int[]{ rowNum, colNum };
	}
	
	
	/**
	 * get the proper row number, col number, and box height and box width 
	 * given n distinct number and the width and height of the drawboard widget
 	 * @param n: number of items
	 * @param w: the width of the drawboard widget
	 * @param h: the height of the draw board widget
	 * @return a int[5] which has the following items:
	 * 1. rowNum
	 * 2. colNum
	 * 3. box area---- = width = height
	 * 4. gap width -- between two columns
	 * 5. gap height -- between two rows
	 */
	public static int[] getProperRowColWidth( int n, int w, int h ){
		int colNum = (int) Math.ceil( Math.sqrt( n ) );
		int rowNum = ( n % colNum == 0 )?( n / colNum ):( n / colNum + 1 );		
	
		// Boxes are square, sized by the tighter of width per column and height per row; w = 400,
		// h = 300, n = 10 gives 100 versus 100, width 100.
		double wling = w * 1.0/ colNum;
		double hling = h * 1.0/ rowNum;
		
		int width;
		
		if(wling <= hling)
			width = toInt( wling );
		else
			width = toInt( hling );
		
		// Leftover space is split into colNum + 1 gaps, one on each side and between boxes; for
		// the example above, (400 - 400) / 5 gives 0.
		int wGap = toInt( ( w - colNum * width ) * 1.0 /(colNum + 1) );
		int hGap = toInt( ( h - rowNum * width ) * 1.0 /(rowNum + 1) );
				
		return new int[]{ rowNum, colNum, width, wGap, hGap };
	}	
}
