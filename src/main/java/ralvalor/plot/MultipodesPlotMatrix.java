package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralvalor.application.ClickedPointsForm;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.diagram.DiagramBoundryInfo;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.util.Constants;
import ralvalor.util.Util;

public class MultipodesPlotMatrix extends Diagram{
	
	private List<Diagram> subDiags;
	private List<DiagramBoundryInfo> subDiagsBoundryInfo;
	
	private int interactionIndex;
	
	//dimensions along with their angles. they are changed when user drag and drops a dimension
	private static Map<DepDimension,Double> dimensionAngles ;
	private static DepDimension movingDimension;
	private static int hoveringMouseX;
	private static int hoveringMouseY;
	private static DepDimension hoveringDimension;
	
	private static DepDimension showNameDimension;
	
	private Font numberFont;
	
	
	public MultipodesPlotMatrix(){
		setType(Constants.MPLOM);
		
		subDiags=new ArrayList<Diagram>();
		subDiagsBoundryInfo=new ArrayList<DiagramBoundryInfo>();
		interactionIndex=-1;
		dimensionAngles=new HashMap<DepDimension, Double>();
	}

	// draw function for this class. it creates a matrix of square shaped mini
	// Multipodes Plots diagrams. default background is used for the general
	// diagram. borders for the general diagram can be drawn by turning on the
	// drawBorders variable. x, y, w, h give location and size information.
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		// Fewer than three dimensions leaves nothing drawn and the sub diagram lists keep their
		// previous contents, so mouse actions still hit the sub plots from the last full draw.
		if (ClickedPoint.getDimList().size()<3)
			return;
		
		//clean the sub diagrams and their boundries 
		subDiags.clear();
		subDiagsBoundryInfo.clear();
		
		//fills the default background
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		
		g.setFont(Constants.FONT_PLAIN);
		int selectedPointNum=ClickedPointInfo.getSelectedPoints().size();
		// With no selected points there is no cell to lay out, only the background.
		if (selectedPointNum==0)
			return;
		//fiding col and row number and size of a single circle plot 
		int colNum=(int)Math.ceil(Math.sqrt(selectedPointNum));
		// Row count is the ceiling of points over columns; with 5 points colNum is 3 and rowNum is
		// 2.
		int rowNum=(selectedPointNum%colNum==0)?selectedPointNum/colNum : selectedPointNum/colNum + 1;
		int gap=Util.toInt(0.03*w);
		// Cell width is what remains after colNum+1 gaps of 3% of w; w=300 and colNum=3 give gap 9
		// and wling 88.
		int wling=Util.toInt(1.0*(w-(colNum+1)*gap)/colNum);
		int hling=Util.toInt(1.0*(h-(rowNum+1)*gap)/rowNum);
		
		//make small sub diagram cubic. so they have clear angles.
		if (wling<=hling){
			hling=wling;
		}
		else{
			wling=hling;
		}
				
		//update gap after palcing the diagrams
		int wGap=Util.toInt((1.0*(w-(colNum*wling))/(colNum+1)));
		int hGap=Util.toInt((1.0*(h-(rowNum*hling))/(rowNum+1)));
		
		// The label font is sized to fit the nickname of the last dependent dimension into the
		// smaller gap, so every sub plot shares one font.
		String lastName=DataSetInfo.getDepDimension(DataTable.getDepDimNum()-1).getNickName();
		numberFont=Util.getAppropriateBoldFont(g, lastName, 0, 0, Util.toInt((wGap<=hGap)?wGap:hGap),0);
		
		List<ClickedPoint> pointsToBePlotted=ClickedPointInfo.getSelectedPoints();
		
		//sorting the selected points by the sortByDimension property
		if (ClickedPointsForm.getSortByDimension()!=null)
			pointsToBePlotted=ClickedPointInfo.getSortedSelectedPoints(ClickedPointsForm.getSortByDimension(),Dimension.AVERAGE);

		
		// Sub diagrams and their bounds are added in the same order, so index i in both lists
		// always refers to the same cell.
		for(int i=0;i<pointsToBePlotted.size();i++){
			//update ownX and ownY coordinates
			int row=i/colNum;
			int col=i%colNum;
			int ownX=x+wGap+col*(wling+wGap);
			int ownY=y+hGap+row*(hling+hGap);
			
			MultipodesPlot mPlot=new MultipodesPlot();
			mPlot.setOwnCP(pointsToBePlotted.get(i));
			mPlot.setLabelFont(numberFont);
			mPlot.draw(g,Color.WHITE, false, ownX, ownY, wling, hling);
			subDiags.add(mPlot);
			
			subDiagsBoundryInfo.add(new DiagramBoundryInfo(ownX, ownY, wling, hling,false));
		}
		//drawing matrix lines
		Stroke thindashed=new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,1.0f,new float[]{8.0f,3.0f,2.0f,3.0f},0);
		g.setStroke(thindashed);

		// Separator lines run through the middle of the gap between neighbouring cells, only
		// between columns and rows, not at the outer edges.
		for(int i=1;i<colNum;i++){
			g.drawLine(x+Util.toInt(0.5*wGap)+i*(wling+wGap), y, x+Util.toInt(0.5*wGap)+i*(wling+wGap), y+h);
		}
		for(int i=1;i<rowNum;i++){
			g.drawLine(x, y+Util.toInt(0.5*hGap)+i*(hling+hGap), x+w, y+Util.toInt(0.5*hGap)+i*(hling+hGap));
		}
	}
	

	//Moving Action
	@Override
	public void movingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		// Mouse moves go only to the first cell whose bounds hold the point, in that cell's own
		// coordinates; edges count as inside.
		for(int i=0;i<subDiagsBoundryInfo.size();i++){
			DiagramBoundryInfo dbi=subDiagsBoundryInfo.get(i);
			int xMain=dbi.getxMain();
			int yMain=dbi.getyMain();
			int wMain=dbi.getwMain();
			int hMain=dbi.gethMain();
			
			if ((xMain<=mouseX)&&(mouseX<=xMain+wMain)&&(yMain<=mouseY)&&(mouseY<=yMain+hMain)){
				Diagram subDiag=subDiags.get(i);
				subDiag.movingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
				return;
			}
		}
	}
	//Pressing Action
	@Override
	public void pressingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		for(int i=0;i<subDiagsBoundryInfo.size();i++){
			DiagramBoundryInfo dbi=subDiagsBoundryInfo.get(i);
			int xMain=dbi.getxMain();
			int yMain=dbi.getyMain();
			int wMain=dbi.getwMain();
			int hMain=dbi.gethMain();
			
			if ((xMain<=mouseX)&&(mouseX<=xMain+wMain)&&(yMain<=mouseY)&&(mouseY<=yMain+hMain)){
				// The pressed cell is remembered so later drags reach it even when the mouse
				// leaves its bounds.
				interactionIndex=i;
				Diagram subDiag=subDiags.get(i);
				subDiag.pressingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
				return;
			}
		}
		// A press outside every cell clears the target, so drags are ignored until the next press
		// lands in a cell.
		interactionIndex=-1;
	}
	
	//Draging Action
	@Override
	public void draggingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		if (interactionIndex<0)
			return;
		
		DiagramBoundryInfo dbi=subDiagsBoundryInfo.get(interactionIndex);
		int xMain=dbi.getxMain();
		int yMain=dbi.getyMain();
		int wMain=dbi.getwMain();
		int hMain=dbi.gethMain();
		
		Diagram subDiag=subDiags.get(interactionIndex);
		subDiag.draggingAction(xMain, yMain, wMain, hMain, mouseX, mouseY);
	}
	
	//Releasing Action
	@Override
	public void releasingAction(int x, int y, int w, int h, int mouseX,
			int mouseY) {
		// Release ends any dimension drag for all plots, since the moving dimension is static and
		// shared.
		movingDimension=null;
		interactionIndex=-1;
		
		//compute angles again!
		computeAngles();
	}
	

	//Get and Sets
	public static Map<DepDimension, Double> getDimensionAngles() {
		return dimensionAngles;
	}
	public static double getAngle(DepDimension d){
		// Throws NullPointerException for a dimension absent from the map, for example before
		// computeAngles has run after construction.
		return dimensionAngles.get(d).doubleValue();
	}
	public static DepDimension getMovingDimension() {
		return movingDimension;
	}

	public static void setMovingDimension(DepDimension movingDimension) {
		MultipodesPlotMatrix.movingDimension = movingDimension;
	}

	public static DepDimension getHoveringDimension() {
		return hoveringDimension;
	}

	public static void setHoveringDimension(DepDimension hoveringDimension) {
		MultipodesPlotMatrix.hoveringDimension = hoveringDimension;
	}

	public static DepDimension getShowNameDimension() {
		return showNameDimension;
	}

	public static void setShowNameDimension(DepDimension showNameDimension) {
		MultipodesPlotMatrix.showNameDimension = showNameDimension;
	}

	

	public static int getHoveringMouseX() {
		return hoveringMouseX;
	}

	public static void setHoveringMouseX(int hoveringMouseX) {
		MultipodesPlotMatrix.hoveringMouseX = hoveringMouseX;
	}

	public static int getHoveringMouseY() {
		return hoveringMouseY;
	}

	public static void setHoveringMouseY(int hoveringMouseY) {
		MultipodesPlotMatrix.hoveringMouseY = hoveringMouseY;
	}
	
	
	//Compute Angles
	public static void computeAngles(){
		// With n dimensions each gets index*2π/n; four dimensions get 0, π/2, π and 3π/2.
		dimensionAngles.clear();
		int index=0;
		double angle=Math.PI*2/ClickedPoint.getDimList().size();
		
		for (DepDimension d:ClickedPoint.getDimList()){
			dimensionAngles.put(d, index*angle);
			index++;
		}
	}
	
}
