/*
 * A dialog for how uncertainty is shown for clicked points: one checkbox switches the display on
 * or off, and four radio buttons pick one of radioBtnSym95CI, radioBtnEmp95CI, radioBtnEmpCustomCI
 * with a percent field, or radioBtnDist. The constructor reads all state from ClickedPointsForm's
 * static getters. The checkbox writes back at once and enables or disables the choices. The mode
 * and the custom percent are written only when OK succeeds.
 */
package ralvalor.application;

public class ClickedPointCIForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    /**
     * Groups the four radio buttons; they are added in the constructor, after initComponents has
     * created them.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox cboxViewUncer;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton radioBtnDist;
    private javax.swing.JRadioButton radioBtnEmp95CI;
    private javax.swing.JRadioButton radioBtnEmpCustomCI;
    private javax.swing.JRadioButton radioBtnSym95CI;
    private javax.swing.JTextField tFieldPercent;
    
    public ClickedPointCIForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        buttonGroup1.add(radioBtnSym95CI);
        buttonGroup1.add(radioBtnEmp95CI);
        buttonGroup1.add(radioBtnEmpCustomCI);
        buttonGroup1.add(radioBtnDist);
        
        // Starts from the stored flag, and the controls below are enabled to match it.
        cboxViewUncer.setSelected( ClickedPointsForm.isShowUncertainty() );
        
        // The percent field is made non-editable rather than disabled, so it still looks active
        // while the others are greyed out.
        radioBtnSym95CI.setEnabled( cboxViewUncer.isSelected() );
        radioBtnEmp95CI.setEnabled( cboxViewUncer.isSelected() );
        radioBtnEmpCustomCI.setEnabled( cboxViewUncer.isSelected() );
        tFieldPercent.setEditable( cboxViewUncer.isSelected() );
        radioBtnDist.setEnabled( cboxViewUncer.isSelected() );
        
        // Within a ButtonGroup, selecting a button deselects the one before it. If several stored
        // flags are true, the last one set here wins, in the order Sym, Emp, Custom, Dist; if none
        // are true, no button starts selected.
        radioBtnSym95CI.setSelected( ClickedPointsForm.isSym95CI() );
        radioBtnEmp95CI.setSelected( ClickedPointsForm.isEmp95CI() );
        radioBtnEmpCustomCI.setSelected( ClickedPointsForm.isEmpCustomCI() );
        radioBtnDist.setSelected( ClickedPointsForm.isShowDist() );
        
    }

    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        radioBtnSym95CI = new javax.swing.JRadioButton();
        radioBtnEmp95CI = new javax.swing.JRadioButton();
        radioBtnEmpCustomCI = new javax.swing.JRadioButton();
        tFieldPercent = new javax.swing.JTextField();
        radioBtnDist = new javax.swing.JRadioButton();
        cboxViewUncer = new javax.swing.JCheckBox();
        btnOK = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(ClickedPointCIForm.class);
        radioBtnSym95CI.setText(resourceMap.getString("radioBtnSym95CI.text")); // NOI18N
        radioBtnSym95CI.setName("radioBtnSym95CI"); // NOI18N

        radioBtnEmp95CI.setText(resourceMap.getString("radioBtnEmp95CI.text")); // NOI18N
        radioBtnEmp95CI.setName("radioBtnEmp95CI"); // NOI18N

        radioBtnEmpCustomCI.setText(resourceMap.getString("radioBtnEmpCustomCI.text")); // NOI18N
        radioBtnEmpCustomCI.setName("radioBtnEmpCustomCI"); // NOI18N

        // The field's starting text comes from the resource map.
        tFieldPercent.setText(resourceMap.getString("tFieldPercent.text")); // NOI18N
        tFieldPercent.setName("tFieldPercent"); // NOI18N

        radioBtnDist.setText(resourceMap.getString("radioBtnDist.text")); // NOI18N
        radioBtnDist.setName("radioBtnDist"); // NOI18N

        cboxViewUncer.setText(resourceMap.getString("cboxViewUncer.text")); // NOI18N
        cboxViewUncer.setName("cboxViewUncer"); // NOI18N
        // Applies immediately, so the uncertainty setting changes even if the dialog is then
        // closed without OK.
        cboxViewUncer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboxViewUncerActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(radioBtnEmpCustomCI)
                        .add(18, 18, 18)
                        .add(tFieldPercent, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
                    .add(cboxViewUncer)
                    .add(radioBtnSym95CI)
                    .add(radioBtnDist)
                    .add(radioBtnEmp95CI))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(cboxViewUncer)
                .add(13, 13, 13)
                .add(radioBtnSym95CI)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(radioBtnEmp95CI)
                .add(4, 4, 4)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(radioBtnEmpCustomCI)
                    .add(tFieldPercent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(radioBtnDist)
                .addContainerGap())
        );

        btnOK.setText(resourceMap.getString("btnOK.text")); // NOI18N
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
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(395, Short.MAX_VALUE)
                .add(btnOK)
                .addContainerGap())
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnOK))
        );

        pack();
    }

    /**
     * All four flags are cleared first so that exactly one ends up true. If no radio button is
     * selected, the final branch turns on the distribution mode. A custom percent that is not a
     * whole number is reported and the dialog stays open with the modes unchanged.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        // The stored percent is the default, so the text is parsed only when the custom mode is
        // chosen. For example, "90" gives 90, while "90.5" or an empty field raises
        // NumberFormatException.
        int percent = ClickedPointsForm.getEmpCustomCIPercent();
        if (radioBtnEmpCustomCI.isSelected()) {
            try {
                percent = Integer.parseInt( tFieldPercent.getText() );
            } catch (NumberFormatException ex) {
                javax.swing.JOptionPane.showMessageDialog(this, "The percent should be a whole number.", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        ClickedPointsForm.setSym95CI( false );
        ClickedPointsForm.setEmp95CI( false );
        ClickedPointsForm.setEmpCustomCI( false );
        ClickedPointsForm.setShowDist(false);

        if (radioBtnSym95CI.isSelected()) {
            ClickedPointsForm.setSym95CI( true );
        } else if( radioBtnEmp95CI.isSelected()) {
            ClickedPointsForm.setEmp95CI( true );
        } else if( radioBtnEmpCustomCI.isSelected() ){
            ClickedPointsForm.setEmpCustomCI( true );
            // The percent is stored only in this branch; the other modes leave the saved value as
            // it was.
            ClickedPointsForm.setEmpCustomCIPercent( percent );
        } else{ // show distribution
            ClickedPointsForm.setShowDist(true);
        }
        
        // Hidden, then disposed.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Writes the flag straight to ClickedPointsForm and enables or disables the mode controls. It
     * leaves the selected radio button as it is.
     */
    private void cboxViewUncerActionPerformed(java.awt.event.ActionEvent evt) {
        ClickedPointsForm.setShowUncertainty( cboxViewUncer.isSelected() );
        
        radioBtnSym95CI.setEnabled( cboxViewUncer.isSelected() );
        radioBtnEmp95CI.setEnabled( cboxViewUncer.isSelected() );
        radioBtnEmpCustomCI.setEnabled( cboxViewUncer.isSelected() );
        tFieldPercent.setEditable( cboxViewUncer.isSelected() );
        radioBtnDist.setEnabled( cboxViewUncer.isSelected() );
    }
 

}
