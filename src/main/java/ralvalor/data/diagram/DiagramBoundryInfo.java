/*
 * Immutable holder for a diagram's main area (position x, y and size w, h) plus a border flag; for
 * x=10, y=20, w=h=80, toString prints "@(10, 20) -> w = 80, h = 80".
 */
package ralvalor.data.diagram;

public class DiagramBoundryInfo {
	private int xMain;
	private int yMain;
	private int wMain;
	private int hMain;
	private boolean hasBorder;
	
	public DiagramBoundryInfo(int x, int y, int w, int h, boolean b) {
		this.xMain = x;
		this.yMain = y;
		this.wMain = w;
		this.hMain = h;
		this.hasBorder = b;
	}

	public int getxMain() {
		return xMain;
	}

	public int getyMain() {
		return yMain;
	}

	public int getwMain() {
		return wMain;
	}

	public int gethMain() {
		return hMain;
	}
	
	public boolean hasBorder() {
		return hasBorder;
	}
	
	public String toString() {
		return "@(" + xMain + ", " + yMain + ") -> w = " + wMain + ", h = " + hMain;
	}	
}
