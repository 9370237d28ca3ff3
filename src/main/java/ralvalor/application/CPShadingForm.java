/*
 * Lets the user turn contour-plot shading on or off, toggle isolines, and choose for each
 * dependent dimension whether its highest or lowest value is preferable. The constructor first
 * builds the generated layout. It then replaces panelMain's layout with a GridBagLayout, adds one
 * label and two radio buttons per dependent dimension, and syncs enabling and selection from each
 * dimension's shader. Radio choices are buffered in reverseShading and written to the shaders,
 * together with the shading flag, only when Close is pressed, after which the selected clicked
 * points recompute their colours. The isoline checkbox instead writes to DimensionShader as soon
 * as it is clicked.
 */
package ralvalor.application;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JTextField;

import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.Dimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.plot.ContourPlot;
import ralvalor.util.Constants;

public class CPShadingForm extends javax.swing.JDialog {

    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnColorMap;
    private javax.swing.JCheckBox cboxDrawIsolines;
    private javax.swing.JCheckBox cboxShade;
    private javax.swing.JPanel panelMain;
    private javax.swing.JTextField[] dimNames; // dependent dimension names
    
    private javax.swing.JRadioButton[] min_max; 
    private javax.swing.JRadioButton[] max_min;
    
    /**
     * One ButtonGroup per dimension, so that dimension's two radio buttons exclude each other.
     */
    private javax.swing.ButtonGroup [] howToShade;
    /**
     * Pending direction per dependent dimension, indexed like the dimensions; true means the
     * lowest value is preferable. It reaches the shaders only in btnCloseActionPerformed, so
     * closing the window any other way leaves them unchanged.
     */
    private boolean[] reverseShading;
    
    
    /**
     * The layout and the single constraints object are shared by every addDimensionComponents
     * call, so settings left in c by one row carry into the next.
     */
    private java.awt.GridBagLayout glayout;
    private java.awt.GridBagConstraints c;
    private java.awt.Insets insets;
   
        
    public CPShadingForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        cboxShade.setText("Shade the contour plot");
        btnClose.setText(Constants.CLOSE);
        cboxDrawIsolines.setSelected(DimensionShader.drawIsolines());
        
        // All arrays are sized by the dependent dimension count and must exist before
        // addComponents, which fills them by index.
        dimNames = new javax. swing.JTextField [DataTable.getDepDimNum()];
        min_max = new javax. swing.JRadioButton[DataTable.getDepDimNum()];
        max_min = new javax. swing.JRadioButton[DataTable.getDepDimNum()];
        howToShade = new javax.swing.ButtonGroup [DataTable.getDepDimNum()];
        reverseShading = new boolean[DataTable.getDepDimNum()];
   
        glayout = new java.awt. GridBagLayout();
        // Replaces the GroupLayout that initComponents put on panelMain.
        panelMain.setLayout(glayout);
            
        c = new java.awt. GridBagConstraints();
        c.fill = c.HORIZONTAL;
        c.gridheight = 1;
        // Each component spans six columns; gridx stays relative, so the three components given
        // the same gridy sit side by side in one row.
        c.gridwidth = 6;
        
        // Five pixels of padding on the top, left and bottom, one on the right; it is copied into
        // c for each component.
        insets = new Insets(5,5,5,1);
        c.weighty = 0.0;
        c.fill = c.HORIZONTAL;
                
        addComponents();
        
        // Set before checkUncheckAction so the rows start enabled or disabled to match the stored
        // shading flag.
        cboxShade.setSelected(DimensionShader.doContourPlotShading());
        
        checkUncheckAction();
        
        /** Set radio buttons to reflect each dimension's current shading direction
         */
        for (int componentNum = 0; componentNum<dimNames.length; componentNum++) {
            // Overrides the default of highest-preferable set in addDimensionComponents and seeds
            // reverseShading, so Close writes back the current direction when the user changes
            // nothing.
            boolean isReverse = DataSetInfo.getDepDimension(componentNum).getDShader().isReverseShading();
       
            min_max[componentNum].setSelected(!isReverse);
            max_min[componentNum].setSelected(isReverse);
            
            reverseShading[componentNum] = isReverse;
        }
        
                   
    }  
    
    
    private void addComponents() {
        for (int i = 0; i < DataTable.getDepDimNum(); i++) {
            addDimensionComponents(DataSetInfo.getDepDimension(i), i);
        }
    }


    /**
     * Builds one row: a read-only text field as a label, then two grouped radio buttons. Each
     * listener captures the final componentNum and records its choice in reverseShading.
     * componentNum must be below the dependent dimension count, because the arrays are sized from
     * it.
     */
    public void addDimensionComponents(final Dimension dim, final int componentNum) {
          
        dimNames[componentNum] = new JTextField( dim.getName());
        
        
        if(dim.isDependent()){
            // Dependent dimensions show "D" plus their category ID. Others show "S" plus the ID
            // minus the dependent and independent counts; for example, with 3 dependent and 2
            // independent dimensions, ID 7 gives " S2: name".
            dimNames[ componentNum ].setText( " D" + dim.getCategoryID() +": " + dim.getName());
        }
        else{
            dimNames[ componentNum ].setText( " S" + (dim.getCategoryID() - (DataTable.getDepDimNum() +
                    DataTable.getIndepDimNum()) ) +": " + dim.getName());
        }          
        
        dimNames[ componentNum ].setFont(Constants.FONT_PLAIN);
        dimNames[ componentNum ].setBorder(null);
        dimNames[ componentNum ].setEditable(false);
        dimNames[ componentNum ].setSize(70, 30);
        dimNames[ componentNum ].setEditable(false);
        dimNames[componentNum].setForeground(Color.GRAY);
            
        min_max[componentNum] = new javax.swing.JRadioButton();
        min_max[componentNum].setText("Highest value is preferable."); 
        // Starts disabled; checkUncheckAction enables it when shading is on.
        min_max[componentNum].setEnabled(false);
        min_max[componentNum].setSelected(true);
        min_max[componentNum].addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Only records the choice; it is applied when Close is pressed.
                reverseShading[componentNum] = false;
            }
        });

        
        max_min[componentNum] = new javax.swing.JRadioButton();
        max_min[componentNum].setText("Lowest value is preferable.");
        max_min[componentNum].setEnabled(false);
        max_min[componentNum].setSelected(false);
        max_min[componentNum].addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                reverseShading[componentNum] = true;
            }
        });
                
        howToShade[componentNum] = new ButtonGroup();
        howToShade[componentNum].add(min_max[componentNum]);
        howToShade[componentNum].add(max_min[componentNum]);
            
        // The category ID is the grid row, so each dependent dimension gets its own row.
        if(dim.isDependent())
            c.gridy = dim.getCategoryID();    

        c.insets = insets;
        // The label gets weight 0.5 and each radio button 10, so extra space goes mostly to the
        // radio buttons.
        c.weightx = 0.5;
        c.weighty = 0.5;
        glayout.setConstraints(dimNames[componentNum], c);
        panelMain.add (dimNames[componentNum]);

            
        c.insets = insets;
        c.weightx = 10;
        c.weighty = 10;
        glayout.setConstraints(min_max[componentNum], c);   
        panelMain.add (min_max[componentNum]);
        
        c.insets = insets;
        c.weightx = 10;
        c.weighty = 10;
        glayout.setConstraints(max_min[componentNum], c);   
        panelMain.add (max_min[componentNum]);

        // Packing after each row lets the dialog grow to fit the rows added so far.
        this.pack();
    }
    
    /**
     * Reads the checkbox's live state, not the value already stored in the shaders.
     */
    public boolean doColourShading() {
        return cboxShade.isSelected();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        cboxShade = new javax.swing.JCheckBox();
        panelMain = new javax.swing.JPanel();
        btnClose = new javax.swing.JButton();
        cboxDrawIsolines = new javax.swing.JCheckBox();
        btnColorMap = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        // The texts loaded here can be overridden later; the constructor replaces cboxShade's text
        // right after this method returns.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(CPShadingForm.class);
        cboxShade.setText(resourceMap.getString("cboxShade.text")); // NOI18N
        cboxShade.setName("cboxShade"); // NOI18N
        cboxShade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboxShadeActionPerformed(evt);
            }
        });

        panelMain.setBackground(resourceMap.getColor("panelMain.background")); // NOI18N
        panelMain.setName("panelMain"); // NOI18N

        // This GroupLayout is temporary; the constructor swaps in the GridBagLayout that holds the
        // dimension rows.
        org.jdesktop.layout.GroupLayout panelMainLayout = new org.jdesktop.layout.GroupLayout(panelMain);
        panelMain.setLayout(panelMainLayout);
        panelMainLayout.setHorizontalGroup(
            panelMainLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 421, Short.MAX_VALUE)
        );
        panelMainLayout.setVerticalGroup(
            panelMainLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 284, Short.MAX_VALUE)
        );

        btnClose.setName("btnClose"); // NOI18N
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        cboxDrawIsolines.setText(resourceMap.getString("cboxDrawIsolines.text")); // NOI18N
        cboxDrawIsolines.setName("cboxDrawIsolines"); // NOI18N
        cboxDrawIsolines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboxDrawIsolinesActionPerformed(evt);
            }
        });

        btnColorMap.setText(resourceMap.getString("btnColorMap.text")); // NOI18N
        btnColorMap.setName("btnColorMap"); // NOI18N
        btnColorMap.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnColorMapMouseClicked(evt);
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
                        .add(21, 21, 21)
                        .add(cboxDrawIsolines))
                    .add(panelMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cboxShade)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnColorMap)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 197, Short.MAX_VALUE)
                        .add(btnClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(cboxShade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cboxDrawIsolines)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnClose)
                    .add(btnColorMap))
                .addContainerGap())
        );

        pack();
    }

    private void cboxShadeActionPerformed(java.awt.event.ActionEvent evt) {
        checkUncheckAction();
    }

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Every dependent dimension's shader receives its own buffered direction and the same
        // shading flag.
        for(int i = 0; i < DataTable.getDepDimNum(); ++i){
            DataSetInfo.getDepDimension(i).getDShader().setReverseShading( reverseShading[i] );
            DataSetInfo.getDepDimension(i).getDShader().setDoContourPlotShading(cboxShade.isSelected());
        }
        
        /** Recalculate the shade of all selected clicked points. */
        for (ClickedPoint cp : ClickedPointInfo.getSelectedPoints()) cp.setAvgColors();
        
        // Hidden, then disposed; the buffered choices have already been written out above.
        setVisible(false);
        dispose();
    }

    private void cboxDrawIsolinesActionPerformed(java.awt.event.ActionEvent evt) {
        DimensionShader.setDrawIsoLines(cboxDrawIsolines.isSelected());
    }

    private void btnColorMapMouseClicked(java.awt.event.MouseEvent evt) {
        // Opens the color map selector without an owner frame, seeded with
        // ContourPlot.shadingIndex and placed at this dialog's top-left corner.
        CPSelectShadingForm cpss = new CPSelectShadingForm(null, true, ContourPlot.shadingIndex);
        cpss.setLocation(this.getX(), this.getY());
        cpss.setVisible(true);
    }

    /**
     * When shading is off, this greys out the labels and disables the radio buttons and the
     * isoline checkbox; when it is on, it enables them again. Radio selections are kept either
     * way. With no dependent dimensions the loop never runs, so the isoline checkbox keeps its
     * current enabled state.
     */
    private void checkUncheckAction(){
        for(int componentNum = 0; componentNum<dimNames.length; ++componentNum){
            if( !cboxShade.isSelected() ){
                dimNames[componentNum].setEnabled(false);
                dimNames[componentNum].setForeground(Color.GRAY);

                min_max[componentNum].setEnabled(false);
                max_min[componentNum].setEnabled(false);
                cboxDrawIsolines.setEnabled(false);

            } else {
                dimNames[componentNum].setEnabled(true);
                // The read-only label field takes the dialog's background colour.
                dimNames[componentNum].setBackground(this.getBackground());
                dimNames[componentNum].setForeground(Color.BLACK);

                min_max[componentNum].setEnabled(true);
                max_min[componentNum].setEnabled(true);
                cboxDrawIsolines.setEnabled(true);
            }
        }
    }

}
