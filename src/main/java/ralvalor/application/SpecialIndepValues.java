/*
 * Lets the user pair a management option with a typed number and keeps the list of such pairs. Add
 * parses the number, builds an IndepSelectedValues.IndepValueMapping and stores that one object
 * twice: in the static IndepSelectedValues store and in this dialog's ModelSetIndepValueMapping,
 * whose list model backs listValues. Remove takes the selected object out of both stores. Each
 * change signals the list model and redraws the diagrams. Neither Close nor the window's close
 * button disposes the dialog, so its list survives until the instance is dropped.
 */
package ralvalor.application;

import javax.swing.JOptionPane;

import ralvalor.data.IndepSelectedValues;
import ralvalor.data.ModelSetIndepValueMapping;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.util.Constants;

/**
 * Dialog that keeps special values of the management options. Each value is
 * drawn as a dashed line on the contour plots that have its management option
 * on an axis. The view keeps one instance, so the list lasts between showings.
 */
public class SpecialIndepValues extends javax.swing.JDialog {

    private javax.swing.JButton btnAdd;
    private javax.swing.JButton btnRemove;
    private javax.swing.JButton btnClose;
    private javax.swing.JComboBox comboMngOption;
    private javax.swing.JLabel labelMngOption;
    private javax.swing.JLabel labelValue;
    private javax.swing.JList listValues;
    private javax.swing.JScrollPane scrollValues;
    private javax.swing.JTextField tfieldValue;
    /** The values added here, shown by listValues */
    private ModelSetIndepValueMapping modelIVMapping;

    /**
     * Creates the dialog with the management options of the open file
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public SpecialIndepValues(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before initComponents, which hands this model's list model to listValues; with
        // the order reversed that call would dereference null.
        modelIVMapping = new ModelSetIndepValueMapping();
        initComponents();
        btnAdd.setText(Constants.ADD);
        btnRemove.setText(Constants.REMOVE);
        btnClose.setText(Constants.CLOSE);
        // The combo is filled once, from the management options known at construction, and is not
        // refilled later.
        for (IndepDimension dim : DataSetInfo.getIndepDimensions()) {
            comboMngOption.addItem(dim);
        }
        // Called again because the added items can change the combo's preferred width.
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelMngOption = new javax.swing.JLabel();
        comboMngOption = new javax.swing.JComboBox();
        labelValue = new javax.swing.JLabel();
        tfieldValue = new javax.swing.JTextField();
        btnAdd = new javax.swing.JButton();
        scrollValues = new javax.swing.JScrollPane();
        listValues = new javax.swing.JList();
        btnRemove = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();

        // Hiding rather than disposing keeps the entered values, matching what the Close button
        // does.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(SpecialIndepValues.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        labelMngOption.setText(resourceMap.getString("labelMngOption.text")); // NOI18N
        labelMngOption.setName("labelMngOption"); // NOI18N

        comboMngOption.setName("comboMngOption"); // NOI18N

        labelValue.setText(resourceMap.getString("labelValue.text")); // NOI18N
        labelValue.setName("labelValue"); // NOI18N

        tfieldValue.setName("tfieldValue"); // NOI18N

        btnAdd.setName("btnAdd"); // NOI18N
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });

        scrollValues.setName("scrollValues"); // NOI18N

        // monospaced, so that the padded names of the mappings line their values up
        listValues.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        // The list reads this model directly, so entries appear or disappear only after
        // contentChanged is called on it.
        listValues.setModel(modelIVMapping.getIVMappingListModel());
        // Single selection, so getSelectedValue in Remove always refers to one mapping.
        listValues.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        listValues.setName("listValues"); // NOI18N
        scrollValues.setViewportView(listValues);

        btnRemove.setName("btnRemove"); // NOI18N
        btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveActionPerformed(evt);
            }
        });

        btnClose.setName("btnClose"); // NOI18N
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Preferred sizes are 160 for the combo, 90 for the text field and 280 by 120 for the
        // value list. All of them can grow with the window, and the list takes extra height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labelMngOption)
                            .add(labelValue))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(comboMngOption, 0, 160, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(tfieldValue, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnAdd))))
                    .add(scrollValues, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnRemove)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelMngOption)
                    .add(comboMngOption, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelValue)
                    .add(tfieldValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnAdd))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(scrollValues, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnRemove)
                    .add(btnClose))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Adds the typed value of the chosen management option to the special
     * values and redraws the diagrams; a value that is not a number only
     * gives a message
     */
    private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {
        double value;
        try {
            // Surrounding spaces are ignored, and forms such as "1e3" also parse, giving 1000.0.
            // Empty or non-numeric text throws NumberFormatException.
            value = Double.parseDouble(tfieldValue.getText());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, "The value should be a number.", "Error", JOptionPane.WARNING_MESSAGE);
            // Returns before anything is built, so neither store nor the diagrams change.
            return;
        }
        // The cast holds because the combo is filled only with IndepDimension objects.
        IndepSelectedValues.IndepValueMapping ivm = new IndepSelectedValues.IndepValueMapping(
                (IndepDimension) comboMngOption.getSelectedItem(), value);
        // The same object goes into both stores, so Remove can later find it in each by that one
        // reference.
        IndepSelectedValues.addIVMapping(ivm);
        modelIVMapping.addIVMapping(ivm);
        // Tells the list the model's content changed, so the new entry becomes visible.
        modelIVMapping.getIVMappingListModel().contentChanged();
        // Redraws so the plots show the new value straight away.
        RalvalorView.getInstance().drawDiags();
    }

    /**
     * Takes the selected value out of the special values and redraws the
     * diagrams
     */
    private void btnRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        // The selected entry is the same object Add placed in both stores, so it identifies the
        // mapping in each.
        IndepSelectedValues.IndepValueMapping ivm = (IndepSelectedValues.IndepValueMapping) listValues.getSelectedValue();
        IndepSelectedValues.removeIVMapping(ivm);
        modelIVMapping.removeIVMapping(ivm);
        // Same signal as in Add, so the removed row disappears from the list.
        modelIVMapping.getIVMappingListModel().contentChanged();
        // Redraws so the removed value's line is gone from the plots.
        RalvalorView.getInstance().drawDiags();
    }

    /**
     * Hides the dialog; the special values stay as they are
     */
    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides the dialog; reopening the same instance shows the list as it was left.
        setVisible(false);
    }
}
