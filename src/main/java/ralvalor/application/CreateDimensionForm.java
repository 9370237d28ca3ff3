/*
 * Builds one weight spinner per indicator and, on Create, derives a new synthetic dimension from
 * them. The constructor sizes the spinner array by DataTable.getDepDimNum() and reads
 * DataSetInfo.getDepDimension(i), so spinner i and weight w[i] always refer to the same indicator.
 * Create checks the input, then registers the dimension, fills each data item's values, and
 * recomputes the statistics of items, the dimension and the chosen scenarios. Only after that does
 * it add the constraints and the view row, because both read those statistics. Everything it
 * changes is static state in DataTable, DataSetInfo, ClickedPointInfo and Constraints, or the
 * RalvalorView singleton.
 */
package ralvalor.application;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.dimension.Constraints;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.Dimension;
import ralvalor.util.Constants;

/**
 * Dialog that creates a synthesized indicator: a name and a weight for each
 * indicator. In each simulation run of each data item the new indicator's
 * value is the weighted sum of the indicators' values there; a weight of 0
 * leaves the indicator out.
 */
public class CreateDimensionForm extends javax.swing.JDialog {

    private javax.swing.JButton btnCreate;
    private javax.swing.JButton btnCancel;
    private javax.swing.JLabel labelName;
    private javax.swing.JLabel labelWeights;
    private javax.swing.JPanel panelMain;
    /**
     * The text is trimmed before it is checked, so a name of only spaces counts as empty and is
     * rejected.
     */
    private javax.swing.JTextField tfieldName;
    /** weight of each indicator, indexed like DataSetInfo.getDepDimensions() */
    private JSpinner[] weights;

    /**
     * Creates the dialog with one weight per indicator, each starting at 0
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public CreateDimensionForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        btnCancel.setText(Constants.CANCEL);

        GridBagLayout glayout = new GridBagLayout();
        panelMain.setLayout(glayout);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);

        // Create raises only the synthetic count, never getDepDimNum(), so this array stays one
        // slot per indicator even after synthetic indicators have been added.
        weights = new JSpinner[DataTable.getDepDimNum()];
        for (int i = 0; i < weights.length; i++) {
            DepDimension dim = DataSetInfo.getDepDimension(i);
            JLabel name = new JLabel(dim.getNickName() + ": " + dim.getName());
            name.setFont(Constants.FONT_PLAIN);
            // The model has no minimum or maximum and a step of 1.0, so negative and fractional
            // weights are accepted; the start value of 0 leaves the indicator out.
            weights[i] = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
            ((JSpinner.DefaultEditor) weights[i].getEditor()).getTextField().setColumns(5);

            // Each indicator gets its own row, with the label in column 0 and the spinner in
            // column 1; reusing c is fine because GridBagLayout.setConstraints stores a copy.
            c.gridy = i;
            c.gridx = 0;
            glayout.setConstraints(name, c);
            panelMain.add(name);
            c.gridx = 1;
            glayout.setConstraints(weights[i], c);
            panelMain.add(weights[i]);
        }
        // Packing again after the rows are added sizes the dialog to fit every indicator.
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelName = new javax.swing.JLabel();
        tfieldName = new javax.swing.JTextField();
        labelWeights = new javax.swing.JLabel();
        panelMain = new javax.swing.JPanel();
        btnCreate = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(CreateDimensionForm.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        labelName.setText(resourceMap.getString("labelName.text")); // NOI18N
        labelName.setName("labelName"); // NOI18N

        tfieldName.setName("tfieldName"); // NOI18N

        labelWeights.setFont(Constants.FONT_BOLD);
        labelWeights.setText(resourceMap.getString("labelWeights.text")); // NOI18N
        labelWeights.setName("labelWeights"); // NOI18N

        panelMain.setName("panelMain"); // NOI18N

        btnCreate.setText(resourceMap.getString("btnCreate.text")); // NOI18N
        btnCreate.setName("btnCreate"); // NOI18N
        btnCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCreateActionPerformed(evt);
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
                    .add(layout.createSequentialGroup()
                        .add(labelName)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(tfieldName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                    .add(labelWeights)
                    .add(panelMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnCreate)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelName)
                    .add(tfieldName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labelWeights)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCreate)
                    .add(btnCancel))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Creates the synthesized indicator: registers it, fills its values,
     * computes its statistics, adds its full-range constraints and its
     * overview row. An empty name or all weights 0 only give a message.
     */
    private void btnCreateActionPerformed(java.awt.event.ActionEvent evt) {
        String name = tfieldName.getText().trim();
        double[] w = new double[weights.length];
        boolean weighted = false;
        for (int i = 0; i < w.length; i++) {
            // The number model returns a Number, so doubleValue works whatever subclass it holds;
            // for example, weights 0, -0.5 and 0 set weighted to true.
            w[i] = ((Number) weights[i].getValue()).doubleValue();
            weighted |= w[i] != 0;
        }
        // The name is checked first, so a dialog with an empty name and all weights at 0 reports
        // only the missing name; the dialog stays open after either message.
        if (name.equals("")) {
            JOptionPane.showMessageDialog(null, "The indicator needs a name.", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!weighted) {
            JOptionPane.showMessageDialog(null, "At least one weight should not be 0.", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // the category id follows the indicators: Constraints and the slider lists index by it
        DepDimension syn = new DepDimension(Dimension.SYNTHETIC);
        syn.setName(name);
        // With 5 indicators (ids 0 to 4) and no synthetic ones, the id is 5 + 0 = 5; the next
        // synthetic indicator gets 6.
        syn.setCategoryID(DataTable.getDepDimNum() + DataTable.getSynDimNum());
        syn.setSampleNum(DataTable.getDItems().size());
        DataSetInfo.addDimension(syn);
        // The count goes up only after it has been read for the id, so each synthetic indicator
        // gets a distinct id.
        DataTable.setSynDimNum(DataTable.getSynDimNum() + 1);

        // For every item and every simulation run, the value is the sum of w[i] times the
        // indicator's value; weights 2 and -1 on values 3 and 4 give 2*3 - 1*4 = 2.
        for (DataItem di : DataTable.getDItems()) {
            for (int s = 0; s < DataTable.getSimulationNum(); s++) {
                double v = 0;
                for (int i = 0; i < w.length; i++) {
                    // Indicators with weight 0 are skipped, so their values are never read.
                    if (w[i] != 0) {
                        v += w[i] * di.getValue(s, DataSetInfo.getDepDimension(i));
                    }
                }
                di.addValue(s, syn, v);
            }
            // Runs only after all runs of this item hold a value for syn, so the item's statistics
            // include the new indicator.
            di.doComputations();
        }
        // Runs after every item is filled; the average and standard deviation ranges read on the
        // next lines come from here.
        syn.doComputations();
        // scenarios added before take the new indicator's statistics too
        for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) {
            cp.computeStat();
        }
        // The new constraints span the full ranges just computed, so adding them does not filter
        // anything out at first.
        Constraints.addNewDimConstraints(syn.getAvgMin(), syn.getAvgMax(), syn.getSdMin(), syn.getSdMax());

        RalvalorView view = RalvalorView.getInstance();
        // With category id 5 and 3 independent dimensions, the position passed is 2*5 + 3 + 1 =
        // 14.
        view.addDimComponents(syn, 2 * syn.getCategoryID() + DataTable.getIndepDimNum() + 1, Dimension.AVERAGE);
        view.refreshLeftPanel();
        // The dialog closes only on success; both early returns keep it open so the input can be
        // corrected.
        setVisible(false);
        dispose();
    }

    /**
     * Closes without creating anything
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Create does all of its writing, so closing here leaves every table and the view
        // unchanged.
        setVisible(false);
        dispose();
    }
}
