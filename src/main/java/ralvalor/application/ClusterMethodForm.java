package ralvalor.application;

import ralvalor.data.Cluster;
import ralvalor.util.Constants;

/**
 * Dialog choosing the method that clusters the data of a star glyphs diagram.
 * It starts on k-means, so closing it still gives a method that works.
 */
public class ClusterMethodForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    private javax.swing.ButtonGroup groupMethod;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JRadioButton radioBtnKMeans;
    private javax.swing.JRadioButton radioBtnMeanShift;

    /**
     * Creates the dialog with k-means chosen
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public ClusterMethodForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        radioBtnKMeans.setText(Constants.K_MEANS);
        radioBtnMeanShift.setText(Constants.MEAN_SHIFT);
        btnOK.setText(Constants.OK);
        // Chosen after initComponents has put both buttons in one group, so exactly one method is
        // always selected, even if the dialog is closed without OK.
        radioBtnKMeans.setSelected(true);
        // Packed again because the texts set above came after initComponents had already packed
        // with empty labels.
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        groupMethod = new javax.swing.ButtonGroup();
        labelTitle = new javax.swing.JLabel();
        radioBtnKMeans = new javax.swing.JRadioButton();
        radioBtnMeanShift = new javax.swing.JRadioButton();
        btnOK = new javax.swing.JButton();

        // Closing by the window button only disposes, like OK, so the caller gets the selected
        // method either way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(ClusterMethodForm.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        labelTitle.setText(resourceMap.getString("labelTitle.text")); // NOI18N
        labelTitle.setName("labelTitle"); // NOI18N

        groupMethod.add(radioBtnKMeans);
        radioBtnKMeans.setName("radioBtnKMeans"); // NOI18N

        groupMethod.add(radioBtnMeanShift);
        radioBtnMeanShift.setName("radioBtnMeanShift"); // NOI18N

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
                    .add(radioBtnKMeans)
                    .add(radioBtnMeanShift)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnOK))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelTitle)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(radioBtnKMeans)
                .add(radioBtnMeanShift)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(btnOK)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Closes the dialog; the chosen method stays readable
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        // Disposing frees only the window; the radio buttons keep their state, which getMethodNum
        // reads afterwards.
        dispose();
    }

    /**
     * Returns the chosen method as StarGlyphs.doClustering takes it
     * @return Cluster.K_MEAN or Cluster.MEAN_SHIFT
     */
    public int getMethodNum() {
        // Anything other than mean shift counts as k-means, so the result is never left unset.
        return radioBtnMeanShift.isSelected() ? Cluster.MEAN_SHIFT : Cluster.K_MEAN;
    }
}
