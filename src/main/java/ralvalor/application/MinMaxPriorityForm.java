/*
 * Builds one row per indicator: a label and two radio buttons, "highest" and "lowest", set from
 * the shader's reverse-shading flag. OK writes each row's choice back into that flag, refreshes
 * the indicator's probability panel, recomputes the average colours of the selected clicked points
 * and redraws the diagrams once. The lowest array, the loops and DataSetInfo.getDepDimension(i)
 * all share one index, so the indicator list must keep its size and order while the dialog is
 * open. Cancel and the window's close button write nothing.
 */
package ralvalor.application;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.util.Constants;

/**
 * Dialog that asks, per indicator, whether its highest or its lowest value is
 * preferable. The choice is the shader's reverse shading flag; it is written
 * only on OK.
 */
public class MinMaxPriorityForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JPanel panelMain;
    /** "Lowest value is preferable" button of each indicator, indexed like DataSetInfo.getDepDimensions() */
    private JRadioButton[] lowest;

    /**
     * Creates the dialog with one row per indicator, each starting from the
     * indicator's current shading direction
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public MinMaxPriorityForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must come before the lines below, because it creates btnOK, btnCancel and panelMain;
        // calling setText or setLayout first would throw a NullPointerException.
        initComponents();
        btnOK.setText(Constants.OK);
        btnCancel.setText(Constants.CANCEL);

        GridBagLayout glayout = new GridBagLayout();
        panelMain.setLayout(glayout);
        // One constraints object serves every cell, since GridBagLayout keeps its own copy on each
        // setConstraints call; only gridx and gridy change per cell.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);

        // The array is sized from the indicator count at construction time, and OK walks this same
        // length.
        lowest = new JRadioButton[DataSetInfo.getDepDimensions().size()];
        for (int i = 0; i < lowest.length; i++) {
            DepDimension dim = DataSetInfo.getDepDimension(i);
            JLabel name = new JLabel(dim.getNickName() + ": " + dim.getName());
            name.setFont(Constants.FONT_PLAIN);
            JRadioButton highest = new JRadioButton("Highest value is preferable.");
            lowest[i] = new JRadioButton("Lowest value is preferable.");
            // Each row gets its own group, so the two buttons of one indicator exclude each other
            // while the rows stay independent; this is also why only the lowest button needs
            // keeping.
            ButtonGroup group = new ButtonGroup();
            group.add(highest);
            group.add(lowest[i]);
            // Both buttons are set from the same flag, so exactly one starts selected. For
            // example, reverse shading true selects lowest and clears highest.
            highest.setSelected(!dim.getDShader().isReverseShading());
            lowest[i].setSelected(dim.getDShader().isReverseShading());

            // Row i holds indicator i, in columns 0 for the name, 1 for highest and 2 for lowest.
            c.gridy = i;
            c.gridx = 0;
            glayout.setConstraints(name, c);
            panelMain.add(name);
            c.gridx = 1;
            glayout.setConstraints(highest, c);
            panelMain.add(highest);
            c.gridx = 2;
            glayout.setConstraints(lowest[i], c);
            panelMain.add(lowest[i]);
        }
        pack();
        // Called after pack so the window is centred at its final size; a null argument centres it
        // on the screen.
        setLocationRelativeTo(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        panelMain = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing through the window frame only disposes, so it has the same effect as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(MinMaxPriorityForm.class);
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

        btnCancel.setName("btnCancel"); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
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
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnOK)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnCancel)))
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
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnOK)
                    .add(btnCancel))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Writes the chosen directions to the shaders, updates the stated
     * probability rows and the scenario colours, and redraws the diagrams
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i = 0; i < lowest.length; i++) {
            DepDimension dim = DataSetInfo.getDepDimension(i);
            // True means the lowest value is preferable.
            dim.getDShader().setReverseShading(lowest[i].isSelected());
            // Runs after this indicator's flag is set, so the panel is rebuilt with the new
            // direction.
            RalvalorView.getInstance().refreshProbPanel(dim);
        }
        // Runs after the first loop, so every shader holds its new direction before any colour is
        // recomputed.
        for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) {
            cp.setAvgColors();
        }
        // A single redraw after all changes, rather than one per indicator.
        RalvalorView.getInstance().drawDiags();
        setVisible(false);
        // Releases the window after it is hidden; the radio buttons are not read afterwards.
        dispose();
    }

    /**
     * Closes without changing anything
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }
}
