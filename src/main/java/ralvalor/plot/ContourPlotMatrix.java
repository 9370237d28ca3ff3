package ralvalor.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import ralvalor.application.CPShadingForm;
import ralvalor.application.RalvalorView;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.diagram.DiagramBoundryInfo;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * Matrix of contour plots, one per dependent variable, all drawn over the same two independent
 * dimensions. It also owns the popup menu and turns mouse positions into scenario clicks.
 */
public class ContourPlotMatrix extends Diagram {
	/* X and Y independent dimensions */
	private final IndepDimension xIndepDim = DataSetInfo.getIndepDimension(0);
	/**
	 * Both axes are fixed when the object is built: x is independent dimension 0 and y is
	 * independent dimension 1. Every sub plot, axis label and click conversion uses them.
	 */
	private final IndepDimension yIndepDim = DataSetInfo.getIndepDimension(1);
	/* Size of each step of the contour plot shading: Most preferred <- -> Least Preferred */
	private final int toolTipW = 20, toolTipH = 10;
	/* Distance within which the mouse counts as being on a scenario */
	private final int delScenarioRadius = 10;

	/* Positions of the sub diagrams */
	private List<DiagramBoundryInfo> subDiagsBoundryInfo;
	/* For shading */
	private int maxNumSteps;
	/* Number of variables, sub diagrams, rows and columns */
	private int varNum, colNum, rowNum, lastRowHoles;
	/* Show whether CPs are created or not */
	private boolean createdCPs;
	/* Shows if mouse is on a scenario or not */
	private ClickedPoint mouseOnCP;
	/* Menu item to delete a scenario */
	private JMenuItem itemDelScenario;

	/**********************************************************************************************
	 * Constructor
	 **********************************************************************************************/
	public ContourPlotMatrix() {
		this.setType(Constants.CPLOM);
		this.subDiagrams = new ArrayList<Diagram>();
		this.subDiagsBoundryInfo = new ArrayList<DiagramBoundryInfo>();
		this.maxNumSteps = Constants.CP_STEP_NUM;
		this.createdCPs = false;

		// Creating the popup menu
		popup = new JPopupMenu();
		// To discern the selected menu item
		ActionListener menuListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("Delete Scenario"))
					deleteScenario();
				else if (e.getActionCommand().equals("Delete All Scenarios")) {
					// Delete All hides the bar plot popup and empties both the selected points and
					// the ClickedPoint dimension list before redrawing.
					RalvalorView.getInstance().getBarPlotPoppedUp().setVisible(false);
					ClickedPointInfo.getSelectedPoints().clear();
					ClickedPoint.getDimList().clear();
					RalvalorView.getInstance().drawDiags();
				} else if (e.getActionCommand().equals("Contour Plot Shading")) {
					CPShadingForm cpsForm = new CPShadingForm(null, true);
					cpsForm.setVisible(true);
					RalvalorView.getInstance().drawDiags();
				} else if (e.getActionCommand().equals("View Crosshairs"))
					RalvalorView.setShowRulers(true);
				else if (e.getActionCommand().equals("Hide Crosshairs"))
					RalvalorView.setShowRulers(false);

				// Every menu command ends with a repaint of the plot pane.
				RalvalorView.getInstance().getPlotPane().repaint();
			}
		};

		// Adding menu items to popup window
		popup.add(itemDelScenario = new JMenuItem("Delete Scenario"));
		itemDelScenario.setHorizontalTextPosition(JMenuItem.RIGHT);
		itemDelScenario.addActionListener(menuListener);

		JMenuItem menuItem;
		popup.add(menuItem = new JMenuItem("Delete All Scenarios"));
		menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuItem.addActionListener(menuListener);

		popup.addSeparator();// ---------------------------------------------------------------

		popup.add(menuItem = new JMenuItem("Contour Plot Shading"));
		menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuItem.addActionListener(menuListener);

		popup.addSeparator();// ---------------------------------------------------------------

		popup.add(menuItem = new JMenuItem("View Crosshairs"));
		menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuItem.addActionListener(menuListener);

		popup.add(menuItem = new JMenuItem("Hide Crosshairs"));
		menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuItem.addActionListener(menuListener);

		popup.setLabel("PopupMenu");
		popup.setBorder(new BevelBorder(BevelBorder.RAISED));

	}

	/**********************************************************************************************
	 * Creates Contour Plots for all dependent variables
	 **********************************************************************************************/
	public void addContourPlots() {
		// Runs only once, because createdCPs is set at the end and never cleared here. Grid sizes
		// are computed only here, so this must run before draw, or colNum is still 0 and i /
		// colNum throws.
		if (!createdCPs) {
			for (int i = 0; i < variables.size(); i++) {
				ContourPlot cp = new ContourPlot();
				DepDimension depDim = (DepDimension) this.variables.get(i);
				cp.addVariable(this.xIndepDim);
				cp.addVariable(this.yIndepDim);
				cp.addVariable(depDim);
				cp.setName(depDim.getName());
				cp.doComputations();

				// Each plot is registered globally and as a sub diagram. Its index in subDiagrams
				// is its grid cell: row i / colNum, column i % colNum.
				ModelSetDiagrams.addDiagram(cp);
				this.subDiagrams.add(cp);
			}

			varNum = this.variables.size();

			/*
			 * colNum x rowNum >= varNum, with colNum and rowNum as close to each other as
			 * possible; leftover cells are holes in the last row
			 */
			colNum = (int) Math.ceil(Math.sqrt(varNum));
			// Example: varNum 5 gives colNum 3, rowNum 2, lastRowHoles 1. varNum must be at least
			// 1, since 0 gives colNum 0 and the modulo throws.
			rowNum = (varNum % colNum == 0) ? (varNum / colNum) : (varNum / colNum + 1);
			lastRowHoles = (colNum * rowNum) - varNum;

			createdCPs = true;
		}
	}

	/**********************************************************************************************
	 * Draws a matrix of contour plots
	 **********************************************************************************************/
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		g.setFont(Constants.FONT_PLAIN);

		// To record positions of the sub diagrams
		subDiagsBoundryInfo.clear();

		// Size of each sub contour plot
		// When space between them is margin
		int wling = Util.toInt((1.0 * w) / (colNum + 1));
		// Dividing by count + 1 leaves one cell's worth of space for margins and labels.
		int hling = Util.toInt((1.0 * h) / (rowNum + 1));

		// Size of a plot
		if (wling <= hling) {
			// Cells are square, so the smaller side wins. Example: w 800, h 600, 3 x 2 grid gives
			// 200 x 200.
			hling = wling;
		} else {
			wling = hling;
		}
		// Margin
		int wMargin = Util.toInt((1.0 * (w - colNum * wling) / (colNum + 3)));
		// Leftover space is split into margins. With the numbers above, wMargin = 200 / 6 = 33 and
		// hMargin = 200 / 5 = 40.
		int hMargin = Util.toInt((1.0 * (h - rowNum * hling) / (rowNum + 3)));

		// Coordinate of first element of matrix: wBorder x hBorder
		int wBorder = 3 * wMargin;
		int hBorder = hMargin;

		// Join CPs: each element of matrix + CP at the position
		for (int i = 0; i < subDiagrams.size(); i++) {
			Diagram cp = subDiagrams.get(i);

			// find row and col position of i
			int ownRow = i / colNum;
			int ownCol = i % colNum;

			// find location of i
			int xMain = x + wBorder + ownCol * (wling + wMargin);
			int yMain = y + hBorder + ownRow * (hling + hMargin);
			int wMain = wling;
			int hMain = hling;

			// draw the CP and record its boundaries
			cp.draw(g, Color.WHITE, false, xMain, yMain, wMain, hMain);
			// Boundaries are rebuilt on every draw in subDiagrams order. Clicks and mouse moves
			// use the rectangles from the last draw.
			this.subDiagsBoundryInfo.add(new DiagramBoundryInfo(xMain, yMain, wMain, hMain, false));

			g.setColor(Color.BLACK);
			g.setFont(Constants.FONT_PLAIN);
			g.drawRect(xMain, yMain, wMain, hMain);
			// The title is drawn in the margin band just above its cell.
			Util.drawStringInBox(g, cp.getName(), Font.BOLD, 16, xMain,
					yMain - Util.toInt(0.8 * hMargin), wling + Util.toInt(0.9 * wMargin),
					Util.toInt(0.75 * hMargin));

		}

		// Draw crosshairs by iterating all CPs
		for (int i = 0; i < subDiagrams.size(); i++) {
			// This uses the same cell geometry as the first loop and must stay in step with it.
			Diagram cp = subDiagrams.get(i);

			// find row and col position of i
			int ownRow = i / colNum;
			int ownCol = i % colNum;
			int xMain = x + wBorder + ownCol * (wling + wMargin);
			int yMain = y + hBorder + ownRow * (hling + hMargin);
			int wMain = wling;
			int hMain = hling;
			((ContourPlot) cp).showCrosshairs(g, xMain, yMain, wMain, hMain);
		}

		// Draw x-axis label
		g.setColor(Color.BLACK);
		g.setFont(Constants.FONT_PLAIN);
		int gap = 0;
		// Columns are walked from the right. The rightmost lastRowHoles columns have no cell in
		// the last row, so their axis is raised one row to sit under the cell above. Example: 5
		// plots in 3 columns raise only column 2.
		for (int i = colNum - 1; i >= 0; i--) {
			int xAxisCoord = x + wBorder + i * (wling + wMargin);
			int yAxisCoord = y + hBorder + (rowNum - 1) * hMargin + rowNum * hling;
			if (gap < lastRowHoles) {// If there is hole in last row
				yAxisCoord = yAxisCoord - (hMargin + hling);
			}
			double xAxisGap = 0.2 * (wling);
			double xDimGapNumber = 0.2 * (xIndepDim.getAvgMax() - xIndepDim.getAvgMin());
			// Six ticks split the cell width into five equal parts.
			for (int j = 0; j < 6; j++) {
				String number = Util.roundToOneHundredth(xIndepDim.getAvgMin() + j * xDimGapNumber) + "";
				int xLine = xAxisCoord + Util.toInt(j * xAxisGap);
				g.drawLine(xLine, yAxisCoord, xLine, yAxisCoord + 3);
				Util.drawStringInBoxCentreCoord(g, number, Font.BOLD, 16, xLine, yAxisCoord + 10,
						Util.toInt(xAxisGap), 20);
			}
			gap++;
		}

		for (int i = 0; i < rowNum; i++) {
			int xAxisCoord = x + wBorder;
			int yAxisCoord = y + hBorder + i * (hMargin + hling);
			double yAxisGap = 0.2 * (hling);
			double yDimGapNumber = 0.2 * (yIndepDim.getAvgMax() - yIndepDim.getAvgMin());

			for (int j = 0; j < 6; j++) {
				String number = Util.roundToOneHundredth(yIndepDim.getAvgMin() + j * yDimGapNumber) + "";
				// Ticks run bottom to top, so j = 0 sits on the cell's bottom edge.
				int yLine = yAxisCoord + Util.toInt((5 - j) * yAxisGap);
				g.drawLine(xAxisCoord, yLine, xAxisCoord - 3, yLine);
				Util.drawStringVerCentre(g, new Font("Tahoma", Font.BOLD, 10), number,
						xAxisCoord - 15, yLine);
			}
		}
		// Draw names of X and Y dimensions
		Font f = new Font("Tahoma", Font.BOLD, 24);
		int xDimNameXCoord = x + Util.toInt(0.5 * w);
		int xDimNameYCoord = y + hBorder + rowNum * (hling + hMargin) + Util.toInt(0.5 * hMargin);
		Util.drawStringHorCentre(g, f, xIndepDim.getName(), xDimNameXCoord, xDimNameYCoord);

		int yDimNameXCoord = x + wMargin;
		int yDimNameYCoord = y + Util.toInt(0.5 * h);
		Util.drawStringVerCentre(g, f, yIndepDim.getName(), yDimNameXCoord, yDimNameYCoord);

		// Draw shading tool tip
		// Find position
		int toolTipXCoord = xDimNameXCoord - Util.toInt(0.5 * (this.maxNumSteps * toolTipW));
		int toolTipHeight = y + h - xDimNameYCoord;
		// Vertically the legend sits halfway between the x dimension name and the bottom of the
		// area.
		int toolTipYCoord = y + h - Util.toInt(0.5 * toolTipHeight);

		// Change font to indicate label
		g.setFont(new Font("Tahoma", Font.BOLD, 18));
		if (DimensionShader.doContourPlotShading()) {
			for (int i = 0; i < this.maxNumSteps; i++) {
				g.setColor(Constants.getCPShadingColor(ContourPlot.shadingIndex, i));
				g.fillRect(toolTipXCoord + (i * toolTipW), toolTipYCoord, toolTipW, toolTipH);
				g.setColor(Color.BLACK);
				g.drawRect(toolTipXCoord + (i * toolTipW), toolTipYCoord, toolTipW, toolTipH);
			}
			g.setColor(Color.BLACK);
			Util.drawStringHorRightAlign(g, "Most Preferred", toolTipXCoord - 5, toolTipYCoord
					+ 5);
			Util.drawStringHorLeftAlign(g, "Least Preferred", toolTipXCoord + this.maxNumSteps
					* toolTipW + 5, toolTipYCoord + 5);
		}
	}

	@Override
	public double[] getXYCoordinateValues(int x, int y, int w, int h, int mouseXCoord,
			int mouseYCoord) {
		double[] output = { -1, -1 }; // no xCoord yCoord

		for (DiagramBoundryInfo dbi : this.subDiagsBoundryInfo) {
			int xMain = dbi.getxMain();
			int yMain = dbi.getyMain();
			int wMain = dbi.getwMain();
			int hMain = dbi.gethMain();
			// Bounds are inclusive on every side. Inside a cell, pixels map linearly onto the
			// averaged range. Example: cell x 100, width 200, range 0..50, mouse x 150 gives 12.5.
			if (xMain <= mouseXCoord && mouseXCoord <= xMain + wMain && yMain <= mouseYCoord
					&& mouseYCoord <= yMain + hMain) {
				output[0] = (1.0 * (mouseXCoord - xMain) / (wMain) * (xIndepDim.getAvgMax() - xIndepDim
						.getAvgMin())) + xIndepDim.getAvgMin();
				// Screen y grows downward, so the cell's bottom edge maps to getAvgMin and the top
				// edge to getAvgMax.
				output[1] = (1.0 * (yMain + hMain - mouseYCoord) / hMain * (yIndepDim.getAvgMax() - yIndepDim
						.getAvgMin())) + yIndepDim.getAvgMin();
			}
		}

		return output;
	}

	// Adds a scenario at the clicked point
	@Override
	public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		double[] xyDimCoordinate = this.getXYCoordinateValues(x, y, w, h, mouseX, mouseY);
		// when clicking in no diagram
		if (xyDimCoordinate[0] == -1) {
			return;
		}

		ClickedPoint di = new ClickedPoint(new Dimension[] { xIndepDim, yIndepDim },
				xyDimCoordinate);

		// xyDimCoordinate have only X Y Coordinate
		for (int i = 0; i < DataTable.getDepDimNum(); i++) {
			DepDimension depD = DataSetInfo.getDepDimension(i);
			List<Double> simValues = Computations.getSimValuesOfPoint(xIndepDim, yIndepDim, depD,
					xyDimCoordinate[0], xyDimCoordinate[1]);
			di.addSimValues(depD, simValues);
		}

		di.computeStat();
		di.setAvgColors();
		ClickedPointInfo.addSelectedPoint(di);
	}

	// With each change in mouse location, determine if mouse cursor is on a scenario
	@Override
	public void movingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		double[] rcXYCoords = this.getXYCoordinateValues(diagX, diagY, diagW, diagH, mouseX, mouseY);
		Map<Dimension, Double> cpIndepValues;
		for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) {
			cpIndepValues = cp.getIndepValues();
			// The hit test is a square of plus or minus delScenarioRadius in dimension units, not
			// pixels, and -1 marks a mouse outside all sub plots. The first match in list order wins.
			if (rcXYCoords[0] != -1 && (rcXYCoords[0] >= (cpIndepValues.get(xIndepDim).doubleValue() - delScenarioRadius))
					&& (rcXYCoords[0] <= (cpIndepValues.get(xIndepDim).doubleValue() + delScenarioRadius))
					&& (rcXYCoords[1] >= (cpIndepValues.get(yIndepDim)
							.doubleValue() - delScenarioRadius))
					&& (rcXYCoords[1] <= (cpIndepValues.get(yIndepDim)
							.doubleValue() + delScenarioRadius))) {
				mouseOnCP = cp;
				itemDelScenario.setEnabled(true);
				System.out.println("mouse on scenario#" + cp.getIndex());
				return;
			}

		}
		// Clearing this disables Delete Scenario, and deleteScenario then does nothing.
		mouseOnCP = null;
		itemDelScenario.setEnabled(false);
	}

	/**********************************************************************************************
	 * Removes a scenario click
	 **********************************************************************************************/
	private void deleteScenario() {
		System.out.println("in delete scenario");
		// mouseOnCP comes from the last movingAction. Clearing it after removal makes a second
		// delete do nothing.
		if (mouseOnCP != null) {
			ClickedPointInfo.getSelectedPoints().remove(mouseOnCP);
			mouseOnCP = null;
		}
	}

}
