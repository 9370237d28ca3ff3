package ralvalor.application;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.plot.BarPlotMatrix;
import ralvalor.plot.MultipodesPlotMatrix;
import ralvalor.plot.SpiderWebPlotMatrix;
import ralvalor.plot.StarGlyphPlotMatrix;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * The trade-offs window: shows the clicked scenarios as a bar plot matrix and
 * as star glyph, spider web and multipodes matrices, one tab each. It also
 * keeps the sorting and uncertainty settings that these plots read.
 */
public class ClickedPointsForm extends javax.swing.JFrame {

    /**
     * null means no sorting. These settings are static, so they outlive the window and the plots
     * read them without a reference to it.
     */
    private static DepDimension sortByDimension;
    private static boolean showUncertainty;
    private static boolean sym95CI;
    private static boolean emp95CI;
    private static boolean empCustomCI;
    /**
     * Stays 0 until the uncertainty settings set it.
     */
    private static int empCustomCIPercent;
    private static boolean showDist;

    private javax.swing.JButton btnUncertainty;
    private javax.swing.JComboBox comboSortBy;
    private javax.swing.JLabel labelSortBy;
    private javax.swing.JTabbedPane tabbedPane;
    /** Star glyph, spider web and multipodes matrices, on tabs 1 to 3 */
    private Diagram[] glyphPloMs;
    private int mouseX;
    private int mouseY;

    /**
     * Creates the window with one tab per matrix and the sorting choice
     */
    public ClickedPointsForm() {
        // The glyph matrices are made once, so their hover and drag state survives between
        // repaints and mouse events.
        glyphPloMs = new Diagram[]{new StarGlyphPlotMatrix(), new SpiderWebPlotMatrix(), new MultipodesPlotMatrix()};
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelSortBy = new javax.swing.JLabel();
        comboSortBy = new javax.swing.JComboBox();
        btnUncertainty = new javax.swing.JButton();
        tabbedPane = new javax.swing.JTabbedPane();

        // Closing only hides the window, so the settings and matrices are kept for reuse.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(ClickedPointsForm.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        labelSortBy.setText(resourceMap.getString("labelSortBy.text")); // NOI18N
        labelSortBy.setName("labelSortBy"); // NOI18N

        // Item 0 is "no sorting", so combo index i above 0 stands for dependent dimension i - 1.
        // The list is filled once, when the window is created.
        comboSortBy.addItem(resourceMap.getString("comboSortBy.noSorting")); // NOI18N
        for (DepDimension dim : DataSetInfo.getDepDimensions()) {
            comboSortBy.addItem(dim.getNickName() + ": " + dim.getName());
        }
        comboSortBy.setName("comboSortBy"); // NOI18N
        comboSortBy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSortByActionPerformed(evt);
            }
        });

        btnUncertainty.setText(resourceMap.getString("btnUncertainty.text")); // NOI18N
        btnUncertainty.setName("btnUncertainty"); // NOI18N
        btnUncertainty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUncertaintyActionPerformed(evt);
            }
        });

        tabbedPane.setName("tabbedPane"); // NOI18N
        // Tab 0 is the bar plot matrix; tabs 1 to 3 match glyphPloMs[tab - 1] and the tab numbers
        // in drawHoveredDimension.
        String[] titles = {Constants.BPLOM_TITLE, Constants.SGPLOM_TITLE, Constants.SWPLOM_TITLE, Constants.MPLOM_TITLE};
        for (int i = 0; i < titles.length; i++) {
            tabbedPane.addTab(titles[i], createMatrixPanel(i));
        }

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelSortBy)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboSortBy, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnUncertainty)
                .addContainerGap())
            .add(tabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelSortBy)
                    .add(comboSortBy, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnUncertainty))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Creates the panel of a tab, which draws its matrix like a diagram tab of
     * the main window and passes the mouse to it
     * @param tab index of the tab
     * @return the panel
     */
    private JPanel createMatrixPanel(final int tab) {
        JPanel p = new JPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.BLACK);
                Diagram d = getMatrix(tab);
                if (d != null) {
                    d.draw(g2d, Color.WHITE, true, 0, 0, this.getWidth(), this.getHeight());
                    // Drawn after the matrix so the name lies on top of it.
                    drawHoveredDimension(g2d, tab);
                }
            }
        };
        p.setBackground(Constants.PLOT_BG_COLOR);
        // pack() uses this size for the window's first layout.
        p.setPreferredSize(new java.awt.Dimension(900, 650));
        // One adapter serves as both mouse and motion listener, so presses, releases, moves and
        // drags all reach mouseAction.
        MouseAdapter mouse = new MouseAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                mouseAction(tab, e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                mouseAction(tab, e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                mouseAction(tab, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mouseAction(tab, e);
            }
        };
        // Clicks, enters and exits are not overridden and do nothing.
        p.addMouseListener(mouse);
        p.addMouseMotionListener(mouse);
        return p;
    }

    /**
     * Returns the matrix of the tab, or null while there is no scenario; the
     * bar plot matrix is made anew, from the dimension list the scenarios were
     * added with
     * @param tab index of the tab
     * @return the matrix or null
     */
    private Diagram getMatrix(int tab) {
        if (ClickedPointInfo.getSelectedPoints().isEmpty()) {
            return null;
        }
        // The bar plot matrix is made anew on every call.
        return tab == 0 ? new BarPlotMatrix() : glyphPloMs[tab - 1];
    }

    /**
     * Passes a mouse move, press, drag or release to the matrix of the tab
     * and repaints
     * @param tab index of the tab
     * @param e the mouse event
     */
    private void mouseAction(int tab, MouseEvent e) {
        Diagram d = getMatrix(tab);
        // The position is stored even when there is no scenario, so the hover name is later drawn
        // at the last known place.
        mouseX = e.getX();
        mouseY = e.getY();
        if (d == null) {
            return;
        }
        // The matrix is drawn from 0,0 over the whole panel, so mouse actions get the same bounds
        // as draw.
        int w = e.getComponent().getWidth();
        int h = e.getComponent().getHeight();
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            d.movingAction(0, 0, w, h, mouseX, mouseY);
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            d.pressingAction(0, 0, w, h, mouseX, mouseY);
        } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            d.draggingAction(0, 0, w, h, mouseX, mouseY);
        } else {
            // Only the four overridden mouse methods reach here, so anything else is a release.
            d.releasingAction(0, 0, w, h, mouseX, mouseY);
        }
        repaint();
    }

    /**
     * Writes the name of the dimension under the mouse in a glyph matrix
     * @param g graphics of the tab's panel
     * @param tab index of the tab
     */
    private void drawHoveredDimension(Graphics2D g, int tab) {
        DepDimension dim = null;
        int x = mouseX;
        int y = mouseY;
        // Tab 0 draws no name. On tabs 2 and 3 a hovered dimension, placed at its own stored
        // position, takes precedence over the show-name dimension at the mouse.
        if (tab == 1) {
            dim = StarGlyphPlotMatrix.getShowNameDimension();
        } else if (tab == 2) {
            dim = SpiderWebPlotMatrix.getShowNameDimension();
            if (SpiderWebPlotMatrix.getHoveringDimension() != null) {
                dim = SpiderWebPlotMatrix.getHoveringDimension();
                x = SpiderWebPlotMatrix.getHoveringMouseX();
                y = SpiderWebPlotMatrix.getHoveringMouseY();
            }
        } else if (tab == 3) {
            dim = MultipodesPlotMatrix.getShowNameDimension();
            if (MultipodesPlotMatrix.getHoveringDimension() != null) {
                dim = MultipodesPlotMatrix.getHoveringDimension();
                x = MultipodesPlotMatrix.getHoveringMouseX();
                y = MultipodesPlotMatrix.getHoveringMouseY();
            }
        }
        if (dim != null) {
            g.setColor(Color.BLACK);
            // Placed 10 pixels right of the point so the cursor does not cover the text.
            Util.drawStringLeftAlign(g, Constants.FONT_BOLD, dim.getName(), 0, x + 10, y);
        }
    }

    /**
     * Sorts the scenarios by the chosen indicator and shades them, or resets
     * their colours for no sorting, then redraws the window and the diagrams
     */
    private void comboSortByActionPerformed(java.awt.event.ActionEvent evt) {
        int index = comboSortBy.getSelectedIndex();
        // Resetting the colours undoes the shading a previous sort applied.
        if (index == 0) {
            sortByDimension = null;
            for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) {
                cp.resetDrawColor();
            }
        } else {
            sortByDimension = DataSetInfo.getDepDimension(index - 1);
            if (!ClickedPointInfo.getSelectedPoints().isEmpty()) {
                // The returned list is not used; only the call's effect on the scenarios matters.
                // It is skipped when there is no scenario.
                ClickedPointInfo.getSortedSelectedPoints(sortByDimension, Dimension.AVERAGE);
            }
        }
        RalvalorView.getInstance().drawDiags();
    }

    /**
     * Opens the uncertainty settings and repaints when they are closed
     */
    private void btnUncertaintyActionPerformed(java.awt.event.ActionEvent evt) {
        // The settings form is modal with this window as owner, so the repaint below runs only
        // after it closes and shows the new settings.
        ClickedPointCIForm ciForm = new ClickedPointCIForm(this, true);
        ciForm.setLocationRelativeTo(this);
        ciForm.setVisible(true);
        repaint();
    }

    /** @return the indicator the scenarios are sorted by, null for none */
    public static DepDimension getSortByDimension() {
        return sortByDimension;
    }

    /** @return whether the uncertainty of the scenarios is shown */
    public static boolean isShowUncertainty() {
        return showUncertainty;
    }

    /** @param b whether the uncertainty of the scenarios is shown */
    public static void setShowUncertainty(boolean b) {
        showUncertainty = b;
    }

    /** @return whether the symmetric 95% interval is shown */
    public static boolean isSym95CI() {
        return sym95CI;
    }

    /** @param b whether the symmetric 95% interval is shown */
    public static void setSym95CI(boolean b) {
        sym95CI = b;
    }

    /** @return whether the empirical 95% interval is shown */
    public static boolean isEmp95CI() {
        return emp95CI;
    }

    /** @param b whether the empirical 95% interval is shown */
    public static void setEmp95CI(boolean b) {
        emp95CI = b;
    }

    /** @return whether the empirical interval of the custom percent is shown */
    public static boolean isEmpCustomCI() {
        return empCustomCI;
    }

    /** @param b whether the empirical interval of the custom percent is shown */
    public static void setEmpCustomCI(boolean b) {
        empCustomCI = b;
    }

    /** @return the percent of the custom empirical interval */
    public static int getEmpCustomCIPercent() {
        return empCustomCIPercent;
    }

    /** @param p the percent of the custom empirical interval */
    public static void setEmpCustomCIPercent(int p) {
        empCustomCIPercent = p;
    }

    /** @return whether the distribution of the simulated values is shown */
    public static boolean isShowDist() {
        return showDist;
    }

    /** @param b whether the distribution of the simulated values is shown */
    public static void setShowDist(boolean b) {
        showDist = b;
    }
}
