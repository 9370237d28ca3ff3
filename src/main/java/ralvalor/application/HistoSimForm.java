package ralvalor.application;

import ralvalor.util.Constants;

/**
 * Dialog choosing how the dual sliders show the distribution of the
 * simulations: not at all, as a histogram or as a smooth function, and whether
 * the log of the values is used. The same settings are offered by each dual
 * slider's right-click menu; they are written only on OK.
 */
public class HistoSimForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    private javax.swing.ButtonGroup groupDist;
    private javax.swing.JCheckBox cboxPlain;
    private javax.swing.JRadioButton radioBtnHisto;
    private javax.swing.JRadioButton radioBtnFunc;
    private javax.swing.JCheckBox cboxLog;

    /**
     * Creates the dialog from the current settings of the view, packed and
     * placed over the main window
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public HistoSimForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        btnOK.setText(Constants.OK);
        btnCancel.setText(Constants.CANCEL);

        RalvalorView view = RalvalorView.getInstance();
        cboxPlain.setSelected(view.isPlainDualSlider());
        // Both buttons are set from the same flag, so exactly one of them starts selected.
        radioBtnHisto.setSelected(!view.showSmoothFunc());
        radioBtnFunc.setSelected(view.showSmoothFunc());
        cboxLog.setSelected(view.getLogOfValues());
        // Called with null only to match the enabled state to the starting checkbox; the handler
        // ignores the event.
        cboxPlainActionPerformed(null);
        // Packed again because the button texts were set after initComponents had packed.
        pack();
        setLocationRelativeTo(view.getFrame());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        groupDist = new javax.swing.ButtonGroup();
        cboxPlain = new javax.swing.JCheckBox();
        radioBtnHisto = new javax.swing.JRadioButton();
        radioBtnFunc = new javax.swing.JRadioButton();
        cboxLog = new javax.swing.JCheckBox();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing by the window button only disposes, like Cancel, so nothing is written.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(HistoSimForm.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        cboxPlain.setText(resourceMap.getString("cboxPlain.text")); // NOI18N
        cboxPlain.setName("cboxPlain"); // NOI18N
        cboxPlain.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboxPlainActionPerformed(evt);
            }
        });

        groupDist.add(radioBtnHisto);
        radioBtnHisto.setText(resourceMap.getString("radioBtnHisto.text")); // NOI18N
        radioBtnHisto.setName("radioBtnHisto"); // NOI18N

        groupDist.add(radioBtnFunc);
        radioBtnFunc.setText(resourceMap.getString("radioBtnFunc.text")); // NOI18N
        radioBtnFunc.setName("radioBtnFunc"); // NOI18N

        cboxLog.setText(resourceMap.getString("cboxLog.text")); // NOI18N
        cboxLog.setName("cboxLog"); // NOI18N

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
                    .add(cboxPlain)
                    .add(layout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(radioBtnHisto)
                            .add(radioBtnFunc)
                            .add(cboxLog)))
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
                .add(cboxPlain)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(radioBtnHisto)
                .add(radioBtnFunc)
                .add(cboxLog)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnOK)
                    .add(btnCancel))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Enables the distribution choices only while a distribution is shown,
     * as the dual sliders' menus do
     */
    private void cboxPlainActionPerformed(java.awt.event.ActionEvent evt) {
        // Disabling keeps the selections, and OK still writes them while the plain option is on.
        radioBtnHisto.setEnabled(!cboxPlain.isSelected());
        radioBtnFunc.setEnabled(!cboxPlain.isSelected());
        cboxLog.setEnabled(!cboxPlain.isSelected());
    }

    /**
     * Applies the settings, brings the dual sliders' menus in line with them
     * and lays the left panel out again
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        RalvalorView view = RalvalorView.getInstance();
        view.setPlainDualSlider(cboxPlain.isSelected());
        // The histogram choice needs no setter of its own: it is the case where the function
        // button is not selected.
        view.setShowSmoothFunc(radioBtnFunc.isSelected());
        view.setGetLogOfValues(cboxLog.isSelected());
        // Called after the three setters so the menus pick up the new values.
        view.setHistoFuncStatus();
        // Laid out last, once every setting is in place.
        view.refreshLeftPanel();
        setVisible(false);
        dispose();
    }

    /**
     * Closes without changing anything
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Nothing is written to the view, so the earlier settings stay.
        setVisible(false);
        dispose();
    }
}
