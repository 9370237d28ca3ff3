/*
 * Lets the user pick a diagram type as the first step of creating a diagram, then builds the
 * matching plot object and hands it to AddDiagramTriForm. The type list comes from a fresh
 * DiagramInfo and is shown through the static list model in ModelSetDiagTypes. That model is
 * shared state, so opening this form replaces whatever types it held before. The type chosen
 * decides both the plot class and the minNum value passed on to the next form. Next opens that
 * form at this dialog's position after disposing this one.
 */
package ralvalor.application;

import ralvalor.data.ModelSetDiagTypes;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.diagram.DiagramInfo;
import ralvalor.plot.BoxPlot;
import ralvalor.plot.ContourPlot;
import ralvalor.plot.ParallelCoordinates;
import ralvalor.plot.ScatterPlot;
import ralvalor.plot.StarCoordinates;
import ralvalor.plot.StarGlyphs;
import ralvalor.util.Constants;

/**
 * This is the first form in diagram creation process.
 * In this form, the diagram type is chosen by user; AddDiagramTriForm
 * follows it.
 */
public class AddDiagramForm extends javax.swing.JDialog {

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnNext;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel labelTitle;
    /**
     * Holds DiagramInfo.DType entries supplied by the shared ModelSetDiagTypes model.
     */
    private javax.swing.JList listDiagTypes;

    /**
     * Creates the form listing the diagram types of a new DiagramInfo
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public AddDiagramForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        labelTitle.setText(Constants.SPECIFY_DIAG_TYPE);
        btnNext.setText(Constants.NEXT);
        btnCancel.setText(Constants.CANCEL);

        // This DiagramInfo is created only to supply the list of available types.
        DiagramInfo diagInfo = new DiagramInfo();
        // The types are loaded into the shared model and listeners are notified before the model
        // is set on the list, so the list shows the new entries from the start.
        ModelSetDiagTypes.setDTypes(diagInfo.getDTypes());
        ModelSetDiagTypes.getDiagTypesListModel().contentChanged();
        listDiagTypes.setModel(ModelSetDiagTypes.getDiagTypesListModel());
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        listDiagTypes = new javax.swing.JList();
        btnNext = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(AddDiagramForm.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        labelTitle.setFont(Constants.FONT_BOLD);
        labelTitle.setName("labelTitle"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With single selection, getSelectedValue in btnNextActionPerformed gives the one chosen
        // type.
        listDiagTypes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        listDiagTypes.setName("listDiagTypes"); // NOI18N
        jScrollPane1.setViewportView(listDiagTypes);

        btnNext.setName("btnNext"); // NOI18N
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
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
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnNext)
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
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnNext)
                    .add(btnCancel))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Builds the diagram of the chosen type and opens the last form of the
     * creation process at this form's place. The least number of indicators
     * given to it is -1 (no cap) for the multidimensional types.
     */
    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {
        DiagramInfo.DType dType = (DiagramInfo.DType) listDiagTypes.getSelectedValue();
        // If nothing is selected, Next does nothing and the dialog stays open.
        if (dType == null) {
            return;
        }
        Diagram d;
        int minNum;
        // The switch matches the type's number against Constants. Any number not handled by the
        // five cases falls to default and gives StarGlyphs with minNum -1. For example,
        // CONTOUR_PLOT gives a ContourPlot with minNum 1.
        switch (dType.getDNum()) {
            case Constants.BOX_PLOT:
                d = new BoxPlot();
                minNum = 1;
                break;
            case Constants.SCATTER_PLOT:
                // only the hovering scatter plot takes scenario clicks
                d = new ScatterPlot(true);
                minNum = 2;
                break;
            case Constants.CONTOUR_PLOT:
                d = new ContourPlot();
                minNum = 1;
                break;
            case Constants.PARALLEL_COORDINATES:
                d = new ParallelCoordinates();
                minNum = -1;
                break;
            case Constants.STAR_COORDINATES:
                d = new StarCoordinates();
                minNum = -1;
                break;
            default:
                d = new StarGlyphs();
                minNum = -1;
                break;
        }
        // The position is read after dispose(); the component keeps its bounds, so getX and getY
        // still return where this dialog was.
        this.setVisible(false);
        dispose();
        //go on to the next form
        AddDiagramTriForm ad3 = new AddDiagramTriForm(null, true, d, minNum);
        ad3.setLocation(this.getX(), this.getY());
        ad3.setVisible(true);
    }

    /**
     * Closes without creating a diagram
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog is simply discarded; the shared type model keeps the types loaded in the
        // constructor.
        this.setVisible(false);
        dispose();
    }
}
