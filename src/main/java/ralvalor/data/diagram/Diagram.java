/*
 * Base class for drawn diagrams: it holds a name, a type code looked up in DiagramInfo, a list of
 * Dimension variables and a bounding box. It gives subclasses a square-layout helper, a
 * border-drawing helper, and empty mouse and computation hooks to override. getBorderValues fits a
 * square into a given rectangle, and drawMainBorders outlines that square using the margin it
 * returns. The two static dimension coordinates are shared by every Diagram instance.
 */
package ralvalor.data.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.Dimension;
import ralvalor.util.Util;

public class Diagram {
	protected String name		= "";
    protected int type     	= 0;
    protected boolean hasBorders;
    
    protected int diagX;			/*The x-coordinate of the 'bounding box' of the diagram*/	
    protected int diagY;			/*The y-coordinate of the 'bounding box' of the diagram*/	
    protected int diagW;			/*The width of the 'bounding box' of the diagram*/
	protected int diagH;			/*The height of the 'bounding box' of the diagram*/
	
	protected List<Dimension> variables;
	protected List<Diagram> subDiagrams;
    
	protected int mouseX;
	protected int mouseY;
	
	/**
	 * These two are static, so a value set through one diagram is seen by all of them; -1.0 is
	 * their value until a setter runs.
	 */
	private static double xDimensionCoordinate		= -1.0;
	private static double yDimensionCoordinate	= -1.0;
    protected boolean redraw				= false;
    protected JPopupMenu popup;
    
    /**
     * Only the variable list is created here; this class never assigns subDiagrams or popup.
     */
    public Diagram() {
    	variables = new ArrayList<Dimension>();
    }

    public void setName(String name) { 
    	this.name = name; 
    }

    public String getName() { 
    	return name; 
    }

    public void setType(int type) { 
    	this.type = type; 
    }

    public int getType() { 
    	return type; 
    }

    public int getDiagX() {
		return diagX;
	}
    public void setDiagX(int diagX) {
		this.diagX = diagX;
	}
	public int getDiagY() {
		return diagY;
	}
	public void setDiagY(int diagY) {
		this.diagY = diagY;
	}
	public int getDiagW() {
		return diagW;
	}
	public void setDiagW(int diagW) {
		this.diagW = diagW;
	}
	public int getDiagH() {
		return diagH;
	}
	public void setDiagH(int diagH) {
		this.diagH = diagH;
	}
	
	public int getMouseX() {
		return mouseX;
	}

	public void setMouseX(int x) {
		mouseX = x;
	}

	public int getMouseY() {
		return mouseY;
	}

	public void setMouseY(int y) {
		mouseY = y;
	}

	public void addVariable(Dimension dim) {
    	variables.add(dim);
    }
    
    /**
     * remove(Object) takes out only the first equal entry, so a Dimension added twice stays in the
     * list once.
     */
    public void removeVariable(Dimension dim) {
    	if (variables.contains(dim)) {
    		variables.remove(dim);
    	}
    }

	public List<Dimension> getVariables() { 
		return variables; 
	}
	
	/**
	 * @return the subDiagrams
	 */
	public List<Diagram> getSubDiags() {
		return subDiagrams;
	}

	public static double getXDimensionCoordinate() {
		return xDimensionCoordinate;
	}

	public static void setxDimensionCoordinate(double xDimensionCoordinate) {
		Diagram.xDimensionCoordinate = xDimensionCoordinate;
	}

	public static double getYDimensionCoordinate() {
		return yDimensionCoordinate;
	}

	public static void setyDimensionCoordinate(double yDimensionCoordinate) {
		Diagram.yDimensionCoordinate = yDimensionCoordinate;
	}

	public String toString() { 
		return name; 
	}
    
	public String getTypeName() { 
		// Gives whatever DiagramInfo.getDiagName returns: the text "null" before any DiagramInfo
		// exists, and an empty string for an unknown type code.
		return DiagramInfo.getDiagName(type); 
	}
    
    /**
     * Reports the redraw flag, which starts false; no method in this class changes it.
     */
    public boolean redraw() {
		return redraw;
	} 
    
    /**
     * Builds a tab-aligned text block with a name line, a type line, then "Variables:" followed by
     * either "None" or one tabbed line per variable name.
     */
    public String getDescription()	{
		String s = "Name: \t" + name 
				+ "\n" 
				+ "Type: \t" + this.getTypeName() + "\n";
		
		s += "\nVariables: ";
		if (variables.size() == 0)
			s += "None\n";
		else {
			Dimension[] vars = variables.toArray(new Dimension[variables.size()]);
			for (int i = 0; i < variables.size(); i++) {
				s += "\n\t";
				s += vars[i].getName();
			}
		}
		
		return s;
	}

    /**
     * Draws four lines forming a rectangle pushed out by margin on every side of the wMain by
     * hMain area, so a margin of 0 outlines the area itself.
     */
    protected void drawMainBorders(Graphics2D g, int xMain, int yMain, int wMain, int hMain, int margin) {
		//Draws the border immediately around the square diagram

		g.drawLine(xMain-margin, 	yMain-margin, 		xMain+wMain+margin,	yMain-margin);
		g.drawLine(xMain-margin, 	yMain-margin,		xMain-margin,		yMain+hMain+margin);
		g.drawLine(xMain-margin, 	yMain+hMain+margin, xMain+wMain+margin, yMain+hMain+margin);
		g.drawLine(xMain+wMain+margin, yMain-margin, 	xMain+wMain+margin,yMain+hMain+margin);	
	}

	/**
	 * Returns {left, top, width, height, margin} for the largest square centred in the x, y, w, h
	 * rectangle; with a border the square takes 80% of the shorter side, and margin is 5% of its
	 * width. With a border and w=200, h=100: side 80, wBorder 60, hBorder 10, margin 4, giving
	 * {x+60, y+10, 80, 80, 4}.
	 */
	protected int[] getBorderValues(boolean drawBorder, int x, int y, int w, int h)	{
		int[] output = new int[5];
				
		int wMain,hMain; /* The width and height of the inset square*/
		int wBorder,hBorder; /*The width and height of the left and top border*/
		int margin; /*The margin around the square used to fill in the corner of the
					square diagram to contain it*/
		
		if (drawBorder) {
			if (w<=h) {
				wMain = Util.toInt(0.8*w);
				hMain = wMain;
			}
			else {
				hMain = Util.toInt(0.8*h);
				wMain = hMain;
			}		
			wBorder = Util.toInt(0.5*(w-wMain));
			hBorder = Util.toInt(0.5*(h-hMain));		
			margin = Util.toInt(0.05*wMain);
		}
		else {
			// Without a border the square takes the whole shorter side: w=200, h=100 gives side
			// 100, wBorder 50, hBorder 0, so {x+50, y, 100, 100, 0}.
			if (w<=h) {
				wMain = w;
				hMain = wMain;
				wBorder = 0;
				hBorder = Util.toInt(0.5*(h-w));
			}
			else {
				hMain = h;
				wMain = hMain;
				hBorder = 0;
				wBorder = Util.toInt(0.5*(w-h));
			}	
			margin = 0;
		}
		output[0] = x+wBorder;
		output[1] = y+hBorder;
		output[2] = wMain;
		output[3] = hMain;
		output[4] = margin;
		return output;
	}

	/**
	 * Paints only the background over the whole area, then leaves the colour set to black;
	 * drawBorders is not used here.
	 */
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		g.setColor(bgColor);
		g.fillRect(x,y,w,h);
		g.setColor(Color.BLACK);
	
	}

	/**
	 * Returns {-1, -1} for any input, the same as the starting value of the shared dimension
	 * coordinates.
	 */
	public double[] getXYCoordinateValues(int x, int y, int w, int h, int mouseX, int mouseY) {
		double[] output = {-1, -1};
		return output;
	}
	
	/**
	 * The mouse hooks below do nothing here; each receives the drawing area plus the mouse
	 * position.
	 */
	public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
	}

	public void pressingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
	}

	public void draggingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
	}

	public void releasingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
	}

	public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
	}

	public void doubleClickingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		
	}

	public JPopupMenu getPopup() {
		return popup;
	}

	/**
	 * Empty here.
	 */
	public void doComputations() {
		
	}
}
