package ralvalor.application;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ralvalor.data.ClickedPoint;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.plot.ContourPlot;
import ralvalor.util.Constants;

/**
 * A window of its own holding one diagram. Its panel draws the diagram and
 * handles the mouse as a diagram tab of RalvalorView does. The callers
 * register it with RalvalorView; closing it unregisters it.
 */
public class FloatForm extends javax.swing.JFrame {

    private JPanel panelDiagram;
    /** The diagram drawn in this window */
    private final Diagram d;

    /**
     * Creates the window, titled with the diagram's name
     * @param diag the diagram to show
     * @param size the window's size
     */
    public FloatForm(Diagram diag, java.awt.Dimension size) {
        // Set before initComponents, whose panel painting and mouse handlers read d.
        d = diag;
        initComponents();
        setTitle(d.getName());
        setSize(size);
    }

    /**
     * Redraws the diagram, e.g. after a filter changed
     */
    public void setConsts() {
        panelDiagram.repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        panelDiagram = new JPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.BLACK);
                // The diagram covers the whole panel from (0, 0). Every mouse action passes the
                // same box, so mouse and drawing share one frame.
                d.draw(g2d, Color.WHITE, true, 0, 0, this.getWidth(), this.getHeight());
            }
        };

        // Closing goes through formWindowClosing only, so the window is always unregistered when
        // it is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("Form"); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        panelDiagram.setBackground(Constants.PLOT_BG_COLOR);
        panelDiagram.setName("panelDiagram"); // NOI18N
        panelDiagram.setLayout(new org.jdesktop.layout.GroupLayout(panelDiagram));
        panelDiagram.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                panelDiagramMouseDragged(evt);
            }
            public void mouseMoved(MouseEvent evt) {
                panelDiagramMouseMoved(evt);
            }
        });
        panelDiagram.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                panelDiagramMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                panelDiagramMouseReleased(evt);
            }
            public void mouseClicked(MouseEvent evt) {
                panelDiagramMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDiagram, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDiagram, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Drags on the diagram and redraws all diagrams
     */
    private void panelDiagramMouseDragged(MouseEvent e) {
        d.setMouseX(e.getX());
        d.setMouseY(e.getY());
        d.draggingAction(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(), e.getX(), e.getY());
        // All diagrams are redrawn so the other views follow the drag.
        RalvalorView.getInstance().drawDiags();
    }

    /**
     * Keeps the dimension coordinates under the mouse, redraws all diagrams
     * and, on a contour plot, shows the simulation histogram
     */
    private void panelDiagramMouseMoved(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        d.setMouseX(mouseX);
        d.setMouseY(mouseY);
        // Measured in this panel's box; the result is stored in Diagram's static coordinates,
        // shared by all diagrams.
        double[] xyDimCoordinate = d.getXYCoordinateValues(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(),
                mouseX, mouseY);
        Diagram.setxDimensionCoordinate(xyDimCoordinate[0]);
        Diagram.setyDimensionCoordinate(xyDimCoordinate[1]);
        d.movingAction(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(), mouseX, mouseY);
        RalvalorView.getInstance().drawDiags();
        if (d.getType() == Constants.CONTOUR_PLOT) {
            // The cast holds because the type was just checked.
            RalvalorView.getInstance().showHistoOnCP(mouseX, mouseY, panelDiagram, (ContourPlot) d);
        }
    }

    /**
     * Passes a press to the diagram, or shows its popup menu
     */
    private void panelDiagramMousePressed(MouseEvent e) {
        d.pressingAction(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(), e.getX(), e.getY());
        checkPopup(e);
    }

    /**
     * Passes a release to the diagram, or shows its popup menu
     */
    private void panelDiagramMouseReleased(MouseEvent e) {
        d.releasingAction(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(), e.getX(), e.getY());
        checkPopup(e);
    }

    /**
     * Passes a (double) click to the diagram; on a contour plot, contour plot
     * matrix or scatter plot it shows the trade-offs window
     */
    private void panelDiagramMouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            // Any count above 1, a triple click included, counts as a double click.
            if (e.getClickCount() == 1) {
                d.clickingAction(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(), e.getX(), e.getY());
            } else {
                d.doubleClickingAction(0, 0, panelDiagram.getWidth(), panelDiagram.getHeight(), e.getX(), e.getY());
            }
            if (d.getType() == Constants.CPLOM || d.getType() == Constants.CONTOUR_PLOT || d.getType() == Constants.SCATTER_PLOT) {
                // Filled only while empty, so the first such click fixes the indicators the
                // trade-offs window shows; later clicks keep that list.
                if (ClickedPoint.getDimList().isEmpty()) {
                    List<DepDimension> clickedPointVars = new ArrayList<DepDimension>();
                    // a contour plot matrix takes its own indicators, the others all of them
                    for (ralvalor.data.dimension.Dimension dim
                            : (d.getType() == Constants.CPLOM ? d.getVariables() : DataSetInfo.getDepDimensions())) {
                        clickedPointVars.add((DepDimension) dim);
                    }
                    ClickedPoint.setDimList(clickedPointVars);
                }
                RalvalorView.getInstance().showBarPlotMatrix();
            }
            RalvalorView.getInstance().drawDiags();
        }
        // Runs for every button, since the popup trigger is not limited to button 1.
        checkPopup(e);
    }

    /**
     * Shows the diagram's popup menu when the event is a popup trigger
     */
    private void checkPopup(MouseEvent e) {
        // Which event is the popup trigger depends on the platform, so press, release and click
        // all check.
        if (e.isPopupTrigger() && d.getPopup() != null) {
            d.setMouseX(e.getX());
            d.setMouseY(e.getY());
            // The diagram gets this panel's box so popup menu actions map the stored mouse
            // position the same way the drawing does.
            d.setDiagX(0);
            d.setDiagY(0);
            d.setDiagW(panelDiagram.getWidth());
            d.setDiagH(panelDiagram.getHeight());
            d.getPopup().show(panelDiagram, e.getX(), e.getY());
        }
    }

    /**
     * Closes the window and drops it from RalvalorView's floated windows
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        dispose();
        // Runs after dispose so the view no longer lists the closed window.
        RalvalorView.removePoppedUpWindow(this);
    }
}
