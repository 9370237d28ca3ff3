package ralvalor.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import ralvalor.data.dimension.DepDimension;
import ralvalor.util.Constants;

/**
 * Dialog that chooses the indicators of a diagram matrix. The indicators are
 * kept in the order they were checked. The dialog closes only through OK, and
 * only when at least the least number of indicators is chosen.
 */
public class SelectIndicatorForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JPanel panelMain;
    /** The checked indicators in the order they were checked */
    private List<DepDimension> dimList;
    /** Least number of indicators OK accepts */
    private int leastNum;

    /**
     * Creates the dialog with one check box per indicator
     * @param parent owner frame
     * @param modal whether the dialog is modal
     * @param dims indicators to choose from
     * @param least least number of indicators to choose
     */
    public SelectIndicatorForm(java.awt.Frame parent, boolean modal, List<DepDimension> dims, int least) {
        super(parent, modal);
        initComponents();
        btnOK.setText(Constants.OK);
        // This list is filled only by the check box listeners, so it starts empty whatever dims
        // holds.
        dimList = new ArrayList<DepDimension>();
        leastNum = least;

        // The layout has a single column with as many rows as there are indicators.
        panelMain.setLayout(new java.awt.GridLayout(0, 1, 5, 5));
        // The order of dims sets only the order of the check boxes, not the order of the result.
        for (final DepDimension dim : dims) {
            final JCheckBox cbox = new JCheckBox(dim.getNickName() + ": " + dim.getName());
            cbox.setFont(Constants.FONT_PLAIN);
            cbox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    if (cbox.isSelected()) {
                        // Checking appends, so unchecking and checking again moves an indicator to
                        // the end.
                        dimList.add(dim);
                    } else {
                        dimList.remove(dim);
                    }
                }
            });
            panelMain.add(cbox);
        }
        pack();
    }

    /**
     * Returns the chosen indicators
     * @return the indicators in the order they were checked
     */
    public List<DepDimension> getDimList() {
        // This is the field itself, not a copy.
        return dimList;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        panelMain = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();

        // the callers always draw the matrix, so the window closes only through OK
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(SelectIndicatorForm.class);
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
     * Closes the dialog, or warns and stays open when too few indicators are
     * chosen
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        // A least number of zero or below accepts an empty choice.
        if (dimList.size() < leastNum) {
            // The dialog stays open, so the user can check more indicators and press OK again.
            JOptionPane.showMessageDialog(null, "At least " + leastNum + " indicator(s) should be selected.", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }
        setVisible(false);
        dispose();
    }
}
