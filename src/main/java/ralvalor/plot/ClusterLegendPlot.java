package ralvalor.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import ralvalor.data.Cluster;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.MultipleDepDataItem;
import ralvalor.util.Util;

/**
 * This class is used to draw the starglyphs diagram legend. Basically, it draws
 * its own rectangle and draws itself in that, using the size of that rectangle.
 * This diagram shows all clusters of a StarGlyphs instance with their
 * starglyphs-representation for choosing one/multiple clusters, to apply some
 * starglyphs-specific operations on.
 * 
 */
public class ClusterLegendPlot extends Diagram {
	/**
	 * Radii are relative: the filled radius is a fraction of the cell width, the outer radius a
	 * fraction of the filled radius, and the inner radius a fraction of the outer radius.
	 */
	private final double FILLED_RADIUS = 0.6;
	private final double OUTER_RADIUS = 0.9;
	private final double INNER_RADIUS = 0.3;

	private StarGlyphs myStarGlyphs;
	private List<Rectangle> rects;
	private List<Cluster> selectedClusters;
	private boolean isControlDown;

	/**
	 * Creates a new ClusterLegendPlot and places the needed instances.
	 * 
	 * @param sg
	 *            the StarGlyphs whose clusters are shown
	 */
	public ClusterLegendPlot(StarGlyphs sg) {
		myStarGlyphs = sg;
		rects = new ArrayList<Rectangle>();
		selectedClusters = new ArrayList<Cluster>();
		isControlDown = false;
	}

	/**
	 * Draws the whole diagram. Calls the abstract class Diagram's draw() for
	 * the bootstrap.
	 */
	@Override
	public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h) {
		super.draw(g, bgColor, drawBorders, x, y, w, h);
		// The hit rectangles are rebuilt on every draw so clickingAction always tests against the
		// current layout; their order matches the order of getClusters().
		rects.clear();

		List<Cluster> sgClusters = myStarGlyphs.getClusters();
		List<DepDimension> depDims = myStarGlyphs.getDepDims();
		int clusterNum = sgClusters.size();
		int dimNum = depDims.size();

		// Calculate the needed number of rows and columns, using a special
		// method and get the starting width and height according to that and
		// the size of the source rectangle given by the needed parameters.
		int[] rowcolw = Util.getProperRowColWidth(clusterNum, w, h);
		int colNum = rowcolw[1];
		int legendWidth = rowcolw[2];
		int wGap = rowcolw[3];
		int hGap = rowcolw[4];
		int halfWidth = Util.toInt(0.5 * legendWidth);
		// Every dependent dimension gets an equal angular slice; with no dimensions this divides
		// by zero.
		double angle = 2 * Math.PI / dimNum;
		int filledPolygonRadius = Util.toInt(FILLED_RADIUS * legendWidth);
		int outerPolygonRadius = Util.toInt(OUTER_RADIUS * filledPolygonRadius);
		int innerPolygonRadius = Util.toInt(INNER_RADIUS * outerPolygonRadius);
		// The arm length is the distance between the inner and outer polygons measured along the
		// arm's centre direction. With outer radius 54, inner radius 16 and four dimensions, it is
		// 38 * cos(45°), about 27.
		double l = (outerPolygonRadius - innerPolygonRadius) * Math.cos(0.5 * angle);

		int i = 0;
		for (Cluster sgc : sgClusters) {
			int ownRow = i / colNum;
			int ownCol = i % colNum;
			int ownX = x + wGap + ownCol * (legendWidth + wGap);
			int ownY = y + hGap + ownRow * (legendWidth + hGap);

			rects.add(new Rectangle(ownX, ownY, legendWidth, legendWidth));
			if (selectedClusters.contains(sgc)) {
				// A selected cluster gets a thick frame; the stroke is reset to width 1 right
				// after so that the glyph arms are not drawn thick.
				g.setStroke(new BasicStroke(3));
			}
			g.drawRect(ownX + 2, ownY + 2, legendWidth - 4, legendWidth - 4);
			g.setStroke(new BasicStroke(1));

			int xCentre = ownX + halfWidth;
			int yCentre = ownY + halfWidth;

			double[] averages = sgc.getRepresentative();
			double[] sds = sgc.getSD();
			int[] filledPolygonXCoords = new int[averages.length];
			int[] filledPolygonYCoords = new int[averages.length];
			int[] basePolygonXCoords = new int[averages.length];
			int[] basePolygonYCoords = new int[averages.length];
			for (int m = 0; m < averages.length; m++) {
				// Base vertices are offset half a slice from each arm direction, so arm m lies
				// between vertices m and m+1 and points along m * angle.
				double baseAngle = m * angle - 0.5 * angle;
				filledPolygonXCoords[m] = xCentre + Util.toInt(filledPolygonRadius * Math.cos(baseAngle));
				filledPolygonYCoords[m] = yCentre + Util.toInt(filledPolygonRadius * Math.sin(baseAngle));
				basePolygonXCoords[m] = xCentre + Util.toInt(innerPolygonRadius * Math.cos(baseAngle));
				basePolygonYCoords[m] = yCentre + Util.toInt(innerPolygonRadius * Math.sin(baseAngle));
			}
			for (int m = 0; m < averages.length; m++) {
				double ownAngle = m * angle;

				// Every "arm" of the glyphs shape is a trapeze.
				int outerXCoords0 = basePolygonXCoords[m] + Util.toInt(l * Math.cos(ownAngle));
				int outerYCoords0 = basePolygonYCoords[m] + Util.toInt(l * Math.sin(ownAngle));
				// The modulo closes the glyph, so the last arm joins the last vertex to the first.
				int nextIndex = (m + 1) % averages.length;
				int outerXCoords1 = basePolygonXCoords[nextIndex] + Util.toInt(l * Math.cos(ownAngle));
				int outerYCoords1 = basePolygonYCoords[nextIndex] + Util.toInt(l * Math.sin(ownAngle));
				int[] armX = { basePolygonXCoords[m], basePolygonXCoords[nextIndex], outerXCoords1, outerXCoords0 };
				int[] armY = { basePolygonYCoords[m], basePolygonYCoords[nextIndex], outerYCoords1, outerYCoords0 };

				// sgClusters.get(i) is the same cluster as sgc because i counts the iterations of
				// the loop.
				g.setColor(sgClusters.get(i).getColor());
				g.fillPolygon(armX, armY, 4);

				Dimension dim = depDims.get(m);
				// The black band covers the representative value plus or minus half a standard
				// deviation, scaled to the dimension's average range. Values outside that range
				// make the band extend past the coloured arm or behind the base.
				double proportion0 = (averages[m] - 0.5 * sds[m] - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
				double proportion1 = (averages[m] + 0.5 * sds[m] - dim.getAvgMin()) / (dim.getAvgMax() - dim.getAvgMin());
				int[] xCoords = new int[4];
				int[] yCoords = new int[4];

				xCoords[0] = basePolygonXCoords[m] + Util.toInt(proportion0 * l * Math.cos(ownAngle));
				yCoords[0] = basePolygonYCoords[m] + Util.toInt(proportion0 * l * Math.sin(ownAngle));

				xCoords[1] = basePolygonXCoords[m] + Util.toInt(proportion1 * l * Math.cos(ownAngle));
				yCoords[1] = basePolygonYCoords[m] + Util.toInt(proportion1 * l * Math.sin(ownAngle));

				xCoords[2] = basePolygonXCoords[nextIndex] + Util.toInt(proportion1 * l * Math.cos(ownAngle));
				yCoords[2] = basePolygonYCoords[nextIndex] + Util.toInt(proportion1 * l * Math.sin(ownAngle));

				xCoords[3] = basePolygonXCoords[nextIndex] + Util.toInt(proportion0 * l * Math.cos(ownAngle));
				yCoords[3] = basePolygonYCoords[nextIndex] + Util.toInt(proportion0 * l * Math.sin(ownAngle));

				g.setColor(Color.BLACK);
				g.fillPolygon(xCoords, yCoords, 4);
			}
			i++;
		}
	}

	/**
	 * The annotation comes before the Javadoc, so this comment is not attached as documentation of
	 * the method.
	 */
	@Override
	/**
	 * Concerning clicking on a starglyph representation of a cluster: Simple
	 * clicks without holding Ctrl select only the clicked cluster. Clicks with
	 * holding Ctrl will add the cluster to the selection or, if already
	 * selected, remove it from the selection. After that, the selected clusters
	 * only based on that method will be loaded into the StarGlyphs to let them
	 * act on that selected clusters. If Ctrl is not hold, only the last clicked
	 * cluster will be chosen with that.
	 */
	public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY) {
		// Without Ctrl, a click replaces the selection; clicking outside every rectangle leaves it
		// empty.
		if (!isControlDown) {
			selectedClusters.clear();

			int selectedIndex = 0;
			for (Rectangle r : rects) {
				// Bounds are inclusive on all sides, so a point on a shared edge selects the first
				// matching rectangle.
				if (mouseX >= r.getX() && mouseX <= r.getX() + r.getWidth() && mouseY >= r.getY()
						&& mouseY <= r.getY() + r.getHeight()) {
					selectedClusters.add(myStarGlyphs.getClusters().get(selectedIndex));
					break;
				}
				selectedIndex++;
			}
		} else {
			int selectedIndex = 0;
			for (Rectangle r : rects) {
				if (mouseX >= r.getX() && mouseX <= r.getX() + r.getWidth() && mouseY >= r.getY()
						&& mouseY <= r.getY() + r.getHeight()) {
					Cluster clickedCluster = myStarGlyphs.getClusters().get(selectedIndex);
					if (selectedClusters.contains(clickedCluster)) {
						selectedClusters.remove(clickedCluster);
					} else {
						selectedClusters.add(clickedCluster);
					}
					break;
				}
				selectedIndex++;
			}
		}
		// The internal list itself is passed on, so later changes to the selection here are also
		// visible to the StarGlyphs.
		myStarGlyphs.setSelectedClusters(selectedClusters);
	}

	/**
	 * If more than one cluster is selected, all of them can be manually
	 * merged with this method. All clusters except of the first selected one
	 * will be removed and their data item instances copied into the object
	 * that remains. After that, the average and standard deviation for all
	 * dimensions have to be recalculated.
	 */
	public void mergeSelectedClusters() {
		// At least one cluster must be selected, or get(0) throws; with a single selection the
		// cluster is only recomputed and moved to the end of the list.
		Cluster firstSelectedCluster = selectedClusters.get(0);
		List<MultipleDepDataItem> listDMI = firstSelectedCluster.getDataItems();
		for (int i = 1; i < selectedClusters.size(); i++) {
			for (MultipleDepDataItem mdi : selectedClusters.get(i).getDataItems()) {
				listDMI.add(mdi);
			}
		}
		// The first cluster is removed along with the others and then added again at the end, so
		// its position in the cluster list changes.
		for (int i = 0; i < selectedClusters.size(); i++) {
			myStarGlyphs.getClusters().remove(selectedClusters.get(i));
		}
		// The representative must be recalculated before the standard deviation.
		firstSelectedCluster.calculateRep();
		firstSelectedCluster.calculateSD();
		myStarGlyphs.getClusters().add(firstSelectedCluster);
		selectedClusters.clear();
	}

	/**
	 * Sets if Ctrl is currently hold.
	 * 
	 * @param cd
	 *            true if Ctrl is hold
	 */
	public void setControlDown(boolean cd) {
		isControlDown = cd;
	}

	/**
	 * How many clusters are currently selected?
	 * 
	 * @return the number of selected clusters
	 */
	public int selectedClusterNum() {
		return selectedClusters.size();
	}

}
