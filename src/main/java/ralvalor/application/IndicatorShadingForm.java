package ralvalor.application;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.DimensionShader;
import ralvalor.util.Constants;

/**
 * Dialog that edits, per indicator, its colour shading (on or off, colour and
 * number of bins) and its contour plot colour. The choices are written to the
 * shaders only on OK.
 */
public class IndicatorShadingForm extends javax.swing.JDialog {

    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JPanel panelMain;
    /** the per-indicator components and colours, indexed like DataSetInfo.getDepDimensions() */
    private JCheckBox[] shade;
    private JSpinner[] bins;
    private Color[] colors;
    private Color[] cpColors;

    /**
     * Creates the dialog with one row per indicator, each starting from the
     * indicator's current shader
     * @param parent owner frame
     * @param modal whether the dialog is modal
     */
    public IndicatorShadingForm(java.awt.Frame parent, boolean modal) {
        // The indicator list is read once here. The OK handler looks indicators up by the same
        // index, so the list must not change while the dialog is open.
        super(parent, modal);
        initComponents();
        btnOK.setText(Constants.OK);
        btnCancel.setText(Constants.CANCEL);

        GridBagLayout glayout = new GridBagLayout();
        panelMain.setLayout(glayout);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);

        // There is one row per indicator. All four arrays get this length and share its index with
        // shade.
        int n = DataSetInfo.getDepDimensions().size();
        shade = new JCheckBox[n];
        bins = new JSpinner[n];
        colors = new Color[n];
        cpColors = new Color[n];
        // initComponents keeps its own resource map in a local variable, so the row texts fetch
        // the map again here.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(IndicatorShadingForm.class);
        for (int i = 0; i < n; i++) {
            DepDimension dim = DataSetInfo.getDepDimension(i);
            DimensionShader shader = dim.getDShader();
            JLabel name = new JLabel(dim.getNickName() + ": " + dim.getName());
            name.setFont(Constants.FONT_PLAIN);
            shade[i] = new JCheckBox(resourceMap.getString("shade.text"), shader.doColorShading());
            // The colours are held in the dialog's arrays. The chooser changes only these arrays,
            // and Cancel leaves the shaders as they were.
            colors[i] = shader.getShadingColor();
            cpColors[i] = shader.getContourPlotColor();
            // a shader starts with one bin, which is below the range offered here
            bins[i] = new JSpinner(new SpinnerNumberModel(Math.max(DimensionShader.MIN_BIN_NUMBER, shader.getBinNum()),
                    DimensionShader.MIN_BIN_NUMBER, DimensionShader.MAX_BIN_NUMBER, 1));
            // These are the six columns of a row, in gridx order 0 to 5. The two colour buttons
            // write into different arrays at the same index.
            JComponent[] row = {name, shade[i], colorButton(resourceMap.getString("shadingColor.text"), colors, i),
                new JLabel(resourceMap.getString("bins.text")), bins[i],
                colorButton(resourceMap.getString("contourPlotColor.text"), cpColors, i)};
            // Row i is indicator i, matching the index used on OK.
            c.gridy = i;
            for (int j = 0; j < row.length; j++) {
                c.gridx = j;
                glayout.setConstraints(row[j], c);
                panelMain.add(row[j]);
            }
        }
        // Packing after the rows are added sizes the dialog to them.
        pack();
    }

    /**
     * Makes a button that shows a colour of the given array and lets the user
     * choose another one
     * @param text button text
     * @param target the array holding the colour
     * @param i index of the indicator
     * @return the button
     */
    private JButton colorButton(final String text, final Color[] target, final int i) {
        final JButton b = new JButton(text);
        // The background shows the colour currently held for this indicator.
        b.setBackground(target[i]);
        b.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // showDialog returns null when the user cancels the chooser, and the held colour
                // is then kept.
                Color chosen = JColorChooser.showDialog(IndicatorShadingForm.this, text, target[i]);
                if (chosen != null) {
                    // This writes into the array passed in (colors or cpColors), at the index
                    // captured for this button.
                    target[i] = chosen;
                    b.setBackground(chosen);
                }
            }
        });
        return b;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        labelTitle = new javax.swing.JLabel();
        panelMain = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing the window stores nothing, just like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(IndicatorShadingForm.class);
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
     * Writes the choices to the shaders: a shaded indicator gets its colour
     * together with its bin count, an unshaded one is reset
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i = 0; i < shade.length; i++) {
            DimensionShader shader = DataSetInfo.getDepDimension(i).getDShader();
            if (shade[i].isSelected()) {
                shader.setDoColorShading(true);
                shader.setShadingColor(colors[i]);
                // The cast holds because the spinner model was built from int values, so its value
                // is an Integer within the bin range.
                shader.setBinNum((Integer) bins[i].getValue());
            } else {
                // For an unshaded indicator, the chosen colour and bin count are not written.
                shader.resetShading();
            }
            // The contour plot colour is written whether or not the indicator is shaded.
            shader.setContourPlotColor(cpColors[i]);
        }
        setVisible(false);
        dispose();
    }

    /**
     * Closes without changing anything
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }
}
