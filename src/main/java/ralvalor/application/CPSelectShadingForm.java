package ralvalor.application;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import ralvalor.plot.ContourPlot;
import ralvalor.util.Constants;

/**
 * Dialog that chooses the colour set of the contour plot shading. Each set
 * is shown as a row of its colours; OK makes the chosen one
 * ContourPlot.shadingIndex.
 */
public class CPSelectShadingForm extends javax.swing.JDialog {

    /** Number of colour sets of Constants.getCPShadingColor */
    private static final int SET_NUM = 4;

    private javax.swing.JButton btnOK;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JPanel panelMain;
    /** Button of each colour set, indexed by set number */
    private JRadioButton[] sets;

    /**
     * Creates the dialog with one row per colour set
     * @param parent owner frame
     * @param modal whether the dialog is modal
     * @param index the colour set selected at first
     */
    public CPSelectShadingForm(java.awt.Frame parent, boolean modal, int index) {
        super(parent, modal);
        initComponents();
        btnOK.setText(Constants.OK);

        GridBagLayout glayout = new GridBagLayout();
        panelMain.setLayout(glayout);
        GridBagConstraints c = new GridBagConstraints();
        // With no fill, each swatch keeps its 25 x 20 preferred size.
        c.insets = new Insets(2, 2, 2, 2);

        // The button index is the set number that btnOK stores as ContourPlot.shadingIndex.
        sets = new JRadioButton[SET_NUM];
        // The group allows at most one selected set.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < SET_NUM; i++) {
            sets[i] = new JRadioButton();
            group.add(sets[i]);
            c.gridy = i;
            c.gridx = 0;
            glayout.setConstraints(sets[i], c);
            panelMain.add(sets[i]);
            // Row i holds the button in column 0 and one swatch per step after it; step 0 goes to
            // column 1.
            for (int step = 0; step < Constants.CP_STEP_NUM; step++) {
                JLabel colour = new JLabel();
                // A JLabel is transparent by default and would not paint its background without
                // this.
                colour.setOpaque(true);
                colour.setBackground(Constants.getCPShadingColor(i, step));
                colour.setPreferredSize(new Dimension(25, 20));
                c.gridx = step + 1;
                glayout.setConstraints(colour, c);
                panelMain.add(colour);
            }
        }
        // index must be 0 to SET_NUM - 1. Since one set is always selected, OK always finds a
        // choice.
        sets[index].setSelected(true);
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        panelMain = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(CPSelectShadingForm.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        labelTitle.setFont(Constants.FONT_BOLD);
        labelTitle.setText(resourceMap.getString("labelTitle.text")); // NOI18N
        labelTitle.setName("labelTitle"); // NOI18N

        panelMain.setName("panelMain"); // NOI18N

        btnOK.setName("btnOK"); // NOI18N
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labelTitle)
                    .add(panelMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnOK))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelTitle)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnOK)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Makes the chosen colour set the one all contour plots are shaded with
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        // Closing with the window button skips this, and shadingIndex keeps its old value.
        for (int i = 0; i < SET_NUM; i++) {
            if (sets[i].isSelected()) {
                // A static field, so every contour plot takes the new set; nothing is repainted
                // here.
                ContourPlot.shadingIndex = i;
            }
        }
        setVisible(false);
        dispose();
    }
}
