/*
 * Shows a fixed-size dialog with the application's title, version and description, read from a
 * resource map taken from the running RalvalorApp instance. The three labels are stacked in one
 * column with the Close button at their right edge, and pack() sizes the window to fit them. The
 * Close button and the window's close box both dispose the dialog.
 */
package ralvalor.application;

import ralvalor.util.Constants;

/**
 * The About box of Help &gt; About: the application's name, version and
 * description from the application's resource map.
 */
public class About extends javax.swing.JDialog {

    private javax.swing.JButton btnClose;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JLabel labelVersion;
    private javax.swing.JLabel labelDescription;

    /**
     * Creates the About box, sized to its content
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public About(java.awt.Frame parent, boolean modal) {
        // The owner and modality must be set by the superclass constructor before any component is
        // added.
        super(parent, modal);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        labelVersion = new javax.swing.JLabel();
        labelDescription = new javax.swing.JLabel();
        btnClose = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog, just as btnClose does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);

        // This needs RalvalorApp to have been launched, because the resource map is fetched
        // through its Application instance; all three Application.* keys below are read from this
        // map.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(About.class);
        setTitle("About " + resourceMap.getString("Application.title")); // NOI18N
        labelTitle.setFont(Constants.FONT_BOLD);
        labelTitle.setText(resourceMap.getString("Application.title")); // NOI18N
        labelTitle.setName("labelTitle"); // NOI18N

        labelVersion.setText("Version " + resourceMap.getString("Application.version")); // NOI18N
        labelVersion.setName("labelVersion"); // NOI18N

        labelDescription.setText(resourceMap.getString("Application.description")); // NOI18N
        labelDescription.setName("labelDescription"); // NOI18N

        btnClose.setText(Constants.CLOSE);
        btnClose.setName("btnClose"); // NOI18N
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the labels share one left-aligned column, and the button is pinned to that
        // column's trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labelTitle)
                    .add(labelVersion)
                    .add(labelDescription)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnClose))
                .addContainerGap())
        );
        // Vertically the labels are separated by small related gaps, with a wider unrelated gap
        // before the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelTitle)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labelVersion)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labelDescription)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(btnClose)
                .addContainerGap())
        );

        // Because of setResizable(false) above, the size computed here from the preferred sizes
        // stays fixed.
        pack();
    }

    /**
     * Closes the About box
     */
    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Hiding first lets a modal show() return; dispose() then frees the window's native
        // resources.
        setVisible(false);
        dispose();
    }
}
