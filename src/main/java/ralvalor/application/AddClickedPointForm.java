package ralvalor.application;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.util.Computations;
import ralvalor.util.Constants;

/**
 * Dialog of Scenario &gt; Add a scenario: the user types a value of each
 * management option and OK adds the scenario there, as a click on a contour
 * plot does.
 */
public class AddClickedPointForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JPanel panelMain;
    /** Value field of each management option, indexed like DataSetInfo.getIndepDimensions() */
    private JTextField[] values;

    /**
     * Creates the dialog with one row per management option, showing its
     * nickname, name and range, and places it over the main window
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public AddClickedPointForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        btnOK.setText(Constants.OK);
        btnCancel.setText(Constants.CANCEL);

        GridBagLayout glayout = new GridBagLayout();
        panelMain.setLayout(glayout);
        GridBagConstraints c = new GridBagConstraints();
        // Fields stretch to the column width; with no fill they would stay at 8 columns.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);

        // Fields are indexed like getIndepDimension(i), so btnOK can pair values[i] with dims[i].
        values = new JTextField[DataSetInfo.getIndepDimensions().size()];
        for (int i = 0; i < values.length; i++) {
            IndepDimension dim = DataSetInfo.getIndepDimension(i);
            JLabel name = new JLabel(dim.getNickName() + ": " + dim.getName()
                    + " (" + dim.getAvgMin() + " - " + dim.getAvgMax() + ")");
            name.setFont(Constants.FONT_PLAIN);
            values[i] = new JTextField(8);

            // One constraints object serves every cell; GridBagLayout keeps its own copy on
            // setConstraints, so changing gridx afterwards is harmless.
            c.gridy = i;
            c.gridx = 0;
            glayout.setConstraints(name, c);
            panelMain.add(name);
            c.gridx = 1;
            glayout.setConstraints(values[i], c);
            panelMain.add(values[i]);
        }
        pack();
        // Centres the dialog over the main window rather than the screen.
        setLocationRelativeTo(RalvalorView.getInstance().getFrame());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        panelMain = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(AddClickedPointForm.class);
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
     * Adds the scenario at the typed values, as a click on a contour plot
     * does, and shows it in the trade-offs window and on the diagrams. A
     * value that is missing, not a number or out of range is reported and
     * the dialog stays open.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        IndepDimension[] dims = new IndepDimension[values.length];
        double[] vs = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            dims[i] = DataSetInfo.getIndepDimension(i);
            try {
                // Trimmed so surrounding spaces are accepted; empty or non-numeric text ends up as
                // NaN.
                vs[i] = Double.parseDouble(values[i].getText().trim());
            } catch (NumberFormatException ex) {
                vs[i] = Double.NaN;
            }
            // The negated test also rejects NaN, since every comparison with NaN is false. Bounds
            // are inclusive: for a range of 0 - 100, "100" passes, "100.5" and "" fail.
            if (!(vs[i] >= dims[i].getAvgMin() && vs[i] <= dims[i].getAvgMax())) {
                JOptionPane.showMessageDialog(null, "The value of " + dims[i].getNickName() + " should be a number from "
                        + dims[i].getAvgMin() + " to " + dims[i].getAvgMax() + ".", "Error", JOptionPane.WARNING_MESSAGE);
                // Nothing has been added yet, and the typed values stay in the fields for
                // correction.
                return;
            }
        }
        ClickedPoint cp = new ClickedPoint(dims, vs);
        for (DepDimension depD : DataSetInfo.getDepDimensions()) {
            // Only the first two options and their values go into the computation, so at least two
            // management options are needed.
            cp.addSimValues(depD, Computations.getSimValuesOfPoint(dims[0], dims[1], depD, vs[0], vs[1]));
        }
        // Statistics are computed only after every indicator has its simulated values.
        cp.computeStat();
        cp.setAvgColors();
        ClickedPointInfo.addSelectedPoint(cp);
        // The indicator list is set only by the first scenario; later scenarios keep whatever list
        // is already there.
        if (ClickedPoint.getDimList().isEmpty()) {
            ClickedPoint.setDimList(new ArrayList<DepDimension>(DataSetInfo.getDepDimensions()));
        }
        // The dialog is gone before the trade-offs window and the diagrams are redrawn.
        setVisible(false);
        dispose();
        RalvalorView.getInstance().showBarPlotMatrix();
        RalvalorView.getInstance().drawDiags();
    }

    /**
     * Closes without adding a scenario
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // The scenario list is left unchanged.
        setVisible(false);
        dispose();
    }
}
