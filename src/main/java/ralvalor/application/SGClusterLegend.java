package ralvalor.application;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import ralvalor.plot.ClusterLegendPlot;
import ralvalor.plot.StarGlyphs;
import ralvalor.util.Constants;

/**
 * Window with the cluster legend of a star glyphs diagram. A click selects a
 * cluster, Ctrl+click adds it to or removes it from the selection, and Merge
 * merges the selected clusters. The star glyphs keep the legend and close it
 * before they cluster again.
 */
public class SGClusterLegend extends javax.swing.JFrame {

    private javax.swing.JButton btnMerge;
    private javax.swing.JPanel panelLegend;
    private StarGlyphs starGlyphs;
    private ClusterLegendPlot legendPlot;

    /**
     * Creates the legend of the star glyphs' clusters and hands it to them
     * @param sg the clustered star glyphs
     */
    public SGClusterLegend(StarGlyphs sg) {
        starGlyphs = sg;
        legendPlot = new ClusterLegendPlot(sg);
        // The legend registers itself with the star glyphs before its components exist. The glyphs
        // use this link to close it before they cluster again.
        sg.setSGClusterLegend(this);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        panelLegend = new javax.swing.JPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // While the glyphs have no clusters, the panel is painted with only its
                // background.
                if (starGlyphs.getClusters() != null) {
                    // The legend fills the whole panel. The click handler passes the same
                    // rectangle, so hit areas match what is drawn.
                    legendPlot.draw((Graphics2D) g, Color.WHITE, true, 0, 0, getWidth(), getHeight());
                }
            }
        };
        btnMerge = new javax.swing.JButton();

        // Closing the window disposes it, the same as close().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(SGClusterLegend.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        panelLegend.setBackground(Constants.PLOT_BG_COLOR);
        panelLegend.setPreferredSize(new java.awt.Dimension(400, 400));
        panelLegend.setName("panelLegend"); // NOI18N
        panelLegend.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelLegendMouseClicked(evt);
            }
        });

        btnMerge.setText(resourceMap.getString("btnMerge.text")); // NOI18N
        btnMerge.setName("btnMerge"); // NOI18N
        btnMerge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMergeActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelLegend, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnMerge)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(panelLegend, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnMerge)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Selects the clicked cluster, or with Ctrl adds it to or removes it from
     * the selection, and redraws the legend and the diagrams
     */
    private void panelLegendMouseClicked(java.awt.event.MouseEvent evt) {
        // The Ctrl state must be set before clickingAction, which decides between replacing and
        // toggling the selection.
        legendPlot.setControlDown(evt.isControlDown());
        // The rectangle 0, 0, width, height must match the one used in paintComponent.
        legendPlot.clickingAction(0, 0, panelLegend.getWidth(), panelLegend.getHeight(), evt.getX(), evt.getY());
        panelLegend.repaint();
        // The diagrams are redrawn too, because the cluster selection is shown there.
        RalvalorView.getInstance().drawDiags();
    }

    /**
     * Merges the selected clusters when more than one is selected and
     * redraws the legend and the diagrams
     */
    private void btnMergeActionPerformed(java.awt.event.ActionEvent evt) {
        // With fewer than two clusters selected, Merge does nothing.
        if (legendPlot.selectedClusterNum() > 1) {
            legendPlot.mergeSelectedClusters();
            panelLegend.repaint();
            RalvalorView.getInstance().drawDiags();
        }
    }

    /**
     * Closes the legend
     */
    public void close() {
        setVisible(false);
        dispose();
    }
}
