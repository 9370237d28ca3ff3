/*
 * Builds and drives the single main window: a split pane with an overview of per-dimension range
 * sliders, bound fields and stated-probability rows on the left, a tabbed pane of diagrams on the
 * right, and the menu bar. Opening a data file through openFile loads it into DataSetInfo and
 * DataTable, builds one overview row per dimension, seeds Constraints with every dimension's full
 * range and enables the data menus. Moving a slider or typing into a bound or probability field
 * writes into the shared Constraints or StatedProbDimTable statics and then calls drawDiags.
 * drawDiags repaints the tabs, the floated windows and the trade-offs window so every diagram
 * redraws under the new filters. Diagrams are kept in the diags map keyed by tab index, which the
 * close and float actions renumber after removing a tab. One instance is created through
 * getInstance(app), and other classes reach it through getInstance().
 */
package ralvalor.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import ralvalor.RalvalorApp;
import ralvalor.components.DualSlider;
import ralvalor.components.HistoPanel;
import ralvalor.data.ClickedPoint;
import ralvalor.data.ClickedPointInfo;
import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.diagram.DiagramInfo;
import ralvalor.data.dimension.Constraints;
import ralvalor.data.dimension.DataItem;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.IndepDimension;
import ralvalor.data.dimension.IndependentCoordinates;
import ralvalor.data.dimension.StatedProbDimTable;
import ralvalor.plot.ContourPlot;
import ralvalor.plot.ContourPlotMatrix;
import ralvalor.plot.MgmtObjectiveScenario;
import ralvalor.plot.ScatterPlotMatrix;
import ralvalor.plot.StarGlyphs;
import ralvalor.plot.StatedProbPlotMatrix;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * The application's main frame.
 */
public class RalvalorView extends FrameView {

    /**
     * The less-than-or-equal sign U+2264; the probability row labels write the same character as a
     * literal escape.
     */
    private final String lessEqual = "\u2264";
    /**
     * The greater-than-or-equal sign U+2265, used for dimensions with reverse shading.
     */
    private final String greaterEqual = "\u2265";

    /**
     * Returns the shared view without creating it, so the result is null until getInstance(app)
     * has run once.
     */
    public static RalvalorView getInstance() {
        return instance;
    }

    /**
     * Creates the view on the first call only; later calls ignore app and return the existing
     * instance, so the constructor and its file reads run once.
     */
    public static RalvalorView getInstance(RalvalorApp app) throws IOException {
        if (instance == null) {
            instance = new RalvalorView(app);
        }
        return instance;
    }

    /**
     * Constructor of the RalvalorView contains necessary initializations
     * @param app 
     * @throws IOException 
     */
    private RalvalorView(SingleFrameApplication app) throws IOException {
        // The frame view must exist first, because initComponents ends by installing the main
        // panel and menu bar on it through setComponent and setMenuBar.
        super(app);

        // Order matters: initComponents creates mainPanel and every menu field, initMainComponents
        // then swaps mainPanel's placeholder layout for one holding the split pane, and
        // addRecentlyOpenedMenus fills mItemOpenRecent, which must already exist.
        initComponents();
        initMainComponents();
        addRecentlyOpenedMenus();

        // An explicit size is set here; openFile and setVisibilityOfSDUIComponent later copy the
        // current width and height into the preferred size before packing the frame.
        mainPanel.setLocation(0, 0);
        mainPanel.setSize(1500, 750);


        // openPath starts at the working directory and is replaced by each opened file's path, so
        // the next chooser starts from there.
        openPath = CURRENT_PATH;
        savePath = SAVE_PATH;
        // diags maps a tab index to the Diagram drawn in that tab; floatedWindows collects the
        // windows that drawDiags refreshes.
        diags = new HashMap<Integer, Diagram>();
        floatedWindows = new ArrayList<FloatForm>();

        // The menus that need loaded data stay disabled until openFile enables them; Save, Close
        // Tab and Float wait for the first diagram tab in drawNewDiagram.
        mItemSave.setEnabled(false);
        menuView.setEnabled(false);
        menuMngOption.setEnabled(false);
        menuIndicator.setEnabled(false);
        menuScenario.setEnabled(false);
        menuDiagram.setEnabled(false);

        mItemCloseTab.setEnabled(false);
        mItemFloat.setEnabled(false);

        // Filtering starts on and is mirrored in the Hide check box, whose state
        // mItemHideActionPerformed later reads back into filter.
        filter = true;
        mItemHide.setSelected(filter);
        showRulers = false;
        // showClusters starts false and unchecks mItemShowClusters, which initComponents had left
        // selected.
        showClusters = false;
        mItemShowClusters.setSelected(showClusters);

        // While resetDualSliders is true, dualSliderAction repaints topPanel after every slider
        // change; mItemResetActionPerformed clears it during its loops.
        resetDualSliders = true;
        plainDualSlider = true;
        showSmoothFunc = false;
        getLogOfValues = false;
        showHistoOnContourPlots = false;

        int histoPanelWidth = 200;
        int histoPanelHeight = 200;
        // Paints the current histogram plot of this HistoPanel into a fixed 200 by 200 area at the
        // origin, which matches the size set just below; nothing is drawn until showHistoOnCP
        // gives the panel a data item and dimension.
        histoPanel = new HistoPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                // determining color of Axis and Title(by default it's Black)
                g2d.setColor(Color.BLACK);
                if (this.getHistoPlot() != null) {
                    this.getHistoPlot().draw(g2d, Color.WHITE, false, 0, 0, 200, 200);
                }
            }
        };
        histoPanel.setBackground(Color.RED);
        histoPanel.setSize(200, 200);
        histoPanel.setPreferredSize(new Dimension(200, 200));
        histoPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // The panel starts hidden unless histograms on contour plots are on; showHistoOnCP
        // re-syncs its visibility with the flag on every mouse move.
        histoPanel.setVisible(showHistoOnContourPlots);
        // These constraints and insets are reused by showHistoOnCP when the histogram panel is
        // first attached to a contour plot tab.
        histoGBC = new GridBagConstraints();
        histoGBC.gridheight = 1;
        histoGBC.gridwidth = 1;
        histoInsets = new Insets(1, 1, 1, 1);

        // The trade-offs window is unplaced at first; showBarPlotMatrix replaces the negative
        // coordinates with an offset from mainPanel the first time it shows the window.
        showTradeOffsWin = false;
        tradeOffsWinXCoord = -1;
        tradeOffsWinYCoord = -1;
    }

    /**
     * Initializes the main panel and the menu bar
     */
    private void initComponents() {

        // The File, Help, Exit and About menus are locals because no later code toggles them;
        // every other menu and item is a field so other methods can enable, hide or read it.
        mainPanel = new JPanel();
        menuBar = new JMenuBar();
        JMenu menuFile = new JMenu();
        mItemOpen = new JMenuItem();
        mItemOpenRecent = new JMenu();
        mItemSave = new JMenuItem();
        JMenuItem mItemExit = new JMenuItem();
        menuView = new JMenu();
        mItemCollapseSD = new JMenuItem();
        mItemExpandSD = new JMenuItem();
        jSeparator4 = new JSeparator();
        jMenu4 = new JMenu();
        mItemClusterData = new JMenuItem();
        mItemShowClusters = new JCheckBoxMenuItem();
        menuMngOption = new JMenu();
        mItemSpecialIndepValues = new JMenuItem();
        mItemHistoSim = new JMenuItem();
        menuIndicator = new JMenu();
        mItemReset = new JMenuItem();
        mItemHide = new JCheckBoxMenuItem();
        // The Hide item is kept out of the menu; its selected state still supplies filter in
        // mItemHideActionPerformed.
        mItemHide.setVisible(false);
        jSeparator3 = new JSeparator();
        mItemSynDim = new JMenuItem();
        jSeparator2 = new JSeparator();
        mItemPalette = new JMenuItem();
        // The shading palette item is kept out of the menu, though its listener still opens the
        // shading form.
        mItemPalette.setVisible(false);
        mItemPriority = new JMenuItem();
        menuScenario = new JMenu();
        mItemViewTOffWin = new JMenuItem();
        mItemDelScenarios = new JMenuItem();
        mItemAddAScenario = new JMenuItem();
        menuDiagram = new JMenu();
        mItemSingleDiag = new JMenuItem();
        mItemGroupDiag = new JMenu();
        mItemSPloM = new JMenuItem();
        mItemCPloM = new JMenuItem();
        mItemProbPloM = new JMenuItem();
        jSeparator1 = new JSeparator();
        mItemCloseTab = new JMenuItem();
        mItemFloat = new JMenuItem();
        JMenu menuHelp = new JMenu();
        JMenuItem mItemAbout = new JMenuItem();

        // The resource map supplies texts and colors keyed by component name, for example
        // "mItemOpen.text", so a renamed component needs a matching resource key.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getResourceMap(RalvalorView.class);
        mainPanel.setBackground(resourceMap.getColor("mainPanel.background")); // NOI18N
        mainPanel.setAutoscrolls(true);
        mainPanel.setMaximumSize(new java.awt.Dimension(1600, 1200));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(1280, 660));

        // Placeholder layout for the empty panel; initMainComponents replaces it with a layout
        // that holds the split pane.
        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 1017, Short.MAX_VALUE));
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 662, Short.MAX_VALUE));

        menuBar.setName("menuBar"); // NOI18N

        menuFile.setText(resourceMap.getString("menuFile.text")); // NOI18N
        menuFile.setName("menuFile"); // NOI18N

        // Ctrl+O opens the file chooser.
        mItemOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        mItemOpen.setText(resourceMap.getString("mItemOpen.text")); // NOI18N
        mItemOpen.setName("mItemOpen"); // NOI18N
        mItemOpen.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemOpenActionPerformed(evt);
            }
        });
        menuFile.add(mItemOpen);

        mItemOpenRecent.setText(resourceMap.getString("mItemOpenRecent.text")); // NOI18N
        mItemOpenRecent.setName("mItemOpenRecent"); // NOI18N
        menuFile.add(mItemOpenRecent);

        mItemSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        mItemSave.setText(resourceMap.getString("mItemSave.text")); // NOI18N
        mItemSave.setName("mItemSave"); // NOI18N
        mItemSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemSaveActionPerformed(evt);
            }
        });
        menuFile.add(mItemSave);

        // The framework's action map returns actions by name; the Exit item takes the "quit"
        // action and the About item below takes "showAboutBox".
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(ralvalor.RalvalorApp.class).getContext().getActionMap(RalvalorView.class, this);
        mItemExit.setAction(actionMap.get("quit")); // NOI18N
        mItemExit.setName("mItemExit"); // NOI18N
        menuFile.add(mItemExit);
        menuBar.add(menuFile);

        menuView.setText(resourceMap.getString("menuView.text")); // NOI18N
        menuView.setName("menuView"); // NOI18N

        // Ctrl+Alt+C folds every stated-probability row and Ctrl+Alt+E unfolds them.
        mItemCollapseSD.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.ALT_MASK));
        mItemCollapseSD.setText(resourceMap.getString("mItemCollapseSD.text")); // NOI18N
        mItemCollapseSD.setName("mItemCollapseSD"); // NOI18N
        mItemCollapseSD.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemCollapseSDActionPerformed(evt);
            }
        });
        menuView.add(mItemCollapseSD);

        mItemExpandSD.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.ALT_MASK));
        mItemExpandSD.setText(resourceMap.getString("mItemExpandSD.text")); // NOI18N
        mItemExpandSD.setName("mItemExpandSD"); // NOI18N
        mItemExpandSD.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemExpandSDActionPerformed(evt);
            }
        });
        menuView.add(mItemExpandSD);

        jSeparator4.setName("jSeparator4"); // NOI18N
        menuView.add(jSeparator4);

        jMenu4.setText(resourceMap.getString("jMenu4.text")); // NOI18N
        jMenu4.setName("jMenu4"); // NOI18N

        mItemClusterData.setText(resourceMap.getString("mItemClusterData.text")); // NOI18N
        mItemClusterData.setName("mItemClusterData"); // NOI18N
        mItemClusterData.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemClusterDataActionPerformed(evt);
            }
        });
        jMenu4.add(mItemClusterData);

        // Selected here, but the constructor then sets it from showClusters, which starts false.
        mItemShowClusters.setSelected(true);
        mItemShowClusters.setText(resourceMap.getString("mItemShowClusters.text")); // NOI18N
        mItemShowClusters.setName("mItemShowClusters"); // NOI18N
        mItemShowClusters.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemShowClustersActionPerformed(evt);
            }
        });
        jMenu4.add(mItemShowClusters);

        menuView.add(jMenu4);

        menuBar.add(menuView);
        // The View menu is kept off the menu bar; the constructor and openFile only change whether
        // it is enabled.
        menuView.setVisible(false);

        menuMngOption.setText(resourceMap.getString("menuMngOption.text")); // NOI18N
        menuMngOption.setName("menuMngOption"); // NOI18N

        mItemSpecialIndepValues.setText(resourceMap.getString("mItemSpecialIndepValues.text")); // NOI18N
        mItemSpecialIndepValues.setName("mItemSpecialIndepValues"); // NOI18N
        mItemSpecialIndepValues.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemSpecialIndepValuesActionPerformed(evt);
            }
        });
        menuMngOption.add(mItemSpecialIndepValues);

        mItemHistoSim.setText(resourceMap.getString("mItemHistoSim.text")); // NOI18N
        mItemHistoSim.setName("mItemHistoSim"); // NOI18N
        mItemHistoSim.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemHistoSimActionPerformed(evt);
            }
        });
        menuMngOption.add(mItemHistoSim);

        menuBar.add(menuMngOption);

        menuIndicator.setText(resourceMap.getString("menuIndicator.text")); // NOI18N
        menuIndicator.setName("menuIndicator"); // NOI18N

        // Ctrl+R resets every overview slider to its full range.
        mItemReset.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        mItemReset.setText(resourceMap.getString("mItemReset.text")); // NOI18N
        mItemReset.setName("mItemReset"); // NOI18N
        mItemReset.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemResetActionPerformed(evt);
            }
        });
        menuIndicator.add(mItemReset);

        mItemHide.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_H, java.awt.event.InputEvent.CTRL_MASK));
        mItemHide.setSelected(true);
        mItemHide.setText(resourceMap.getString("mItemHide.text")); // NOI18N
        mItemHide.setName("mItemHide"); // NOI18N
        mItemHide.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemHideActionPerformed(evt);
            }
        });
        menuIndicator.add(mItemHide);

        jSeparator3.setName("jSeparator3"); // NOI18N
        menuIndicator.add(jSeparator3);

        mItemSynDim.setText(resourceMap.getString("mItemSynDim.text")); // NOI18N
        mItemSynDim.setName("mItemSynDim"); // NOI18N
        mItemSynDim.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemSynDimActionPerformed(evt);
            }
        });
        menuIndicator.add(mItemSynDim);

        jSeparator2.setName("jSeparator2"); // NOI18N
        menuIndicator.add(jSeparator2);

        mItemPalette.setText(resourceMap.getString("mItemPalette.text")); // NOI18N
        mItemPalette.setName("mItemPalette"); // NOI18N
        mItemPalette.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemPaletteActionPerformed(evt);
            }
        });
        menuIndicator.add(mItemPalette);

        mItemPriority.setText(resourceMap.getString("mItemPriority.text")); // NOI18N
        mItemPriority.setName("mItemPriority"); // NOI18N
        mItemPriority.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemPriorityActionPerformed(evt);
            }
        });
        menuIndicator.add(mItemPriority);

        menuBar.add(menuIndicator);

        menuScenario.setText(resourceMap.getString("menuScenario.text")); // NOI18N
        menuScenario.setName("menuScenario"); // NOI18N

        mItemViewTOffWin.setText(resourceMap.getString("mItemViewTOffWin.text")); // NOI18N
        mItemViewTOffWin.setName("mItemViewTOffWin"); // NOI18N
        mItemViewTOffWin.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemViewTOffWinActionPerformed(evt);
            }
        });
        menuScenario.add(mItemViewTOffWin);

        mItemDelScenarios.setText(resourceMap.getString("mItemDelScenarios.text")); // NOI18N
        mItemDelScenarios.setName("mItemDelScenarios"); // NOI18N
        mItemDelScenarios.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemDelScenariosActionPerformed(evt);
            }
        });
        menuScenario.add(mItemDelScenarios);

        mItemAddAScenario.setText(resourceMap.getString("mItemAddAScenario.text")); // NOI18N
        mItemAddAScenario.setName("mItemAddAScenario"); // NOI18N
        mItemAddAScenario.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemAddAScenarioActionPerformed(evt);
            }
        });
        menuScenario.add(mItemAddAScenario);

        menuBar.add(menuScenario);

        menuDiagram.setText(resourceMap.getString("menuDiagram.text")); // NOI18N
        menuDiagram.setName("menuDiagram"); // NOI18N

        mItemSingleDiag.setText(resourceMap.getString("mItemSingleDiag.text")); // NOI18N
        mItemSingleDiag.setName("mItemSingleDiag"); // NOI18N
        mItemSingleDiag.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemSingleDiagActionPerformed(evt);
            }
        });
        menuDiagram.add(mItemSingleDiag);

        mItemGroupDiag.setText(resourceMap.getString("mItemGroupDiag.text")); // NOI18N
        mItemGroupDiag.setName("mItemGroupDiag"); // NOI18N

        mItemSPloM.setText(resourceMap.getString("mItemSPloM.text")); // NOI18N
        mItemSPloM.setName("mItemSPloM"); // NOI18N
        mItemSPloM.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemSPloMActionPerformed(evt);
            }
        });
        mItemGroupDiag.add(mItemSPloM);

        mItemCPloM.setText(resourceMap.getString("mItemCPloM.text")); // NOI18N
        mItemCPloM.setName("mItemCPloM"); // NOI18N
        mItemCPloM.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemCPloMActionPerformed(evt);
            }
        });
        mItemGroupDiag.add(mItemCPloM);

        mItemProbPloM.setText(resourceMap.getString("mItemProbPloM.text")); // NOI18N
        mItemProbPloM.setName("mItemProbPloM"); // NOI18N
        mItemProbPloM.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemProbPloMActionPerformed(evt);
            }
        });
        mItemGroupDiag.add(mItemProbPloM);

        menuDiagram.add(mItemGroupDiag);

        jSeparator1.setName("jSeparator1"); // NOI18N
        menuDiagram.add(jSeparator1);

        // Ctrl+W closes the selected diagram tab.
        mItemCloseTab.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        mItemCloseTab.setText(resourceMap.getString("mItemCloseTab.text")); // NOI18N
        mItemCloseTab.setName("mItemCloseTab"); // NOI18N
        mItemCloseTab.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemCloseTabActionPerformed(evt);
            }
        });
        menuDiagram.add(mItemCloseTab);

        mItemFloat.setText(resourceMap.getString("mItemFloat.text")); // NOI18N
        mItemFloat.setName("mItemFloat"); // NOI18N
        mItemFloat.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemFloatActionPerformed(evt);
            }
        });
        menuDiagram.add(mItemFloat);

        menuBar.add(menuDiagram);

        menuHelp.setText(resourceMap.getString("menuHelp.text")); // NOI18N
        menuHelp.setName("menuHelp"); // NOI18N

        // The item has both a mapped action and its own listener, so a click runs the action and
        // mItemAboutActionPerformed.
        mItemAbout.setAction(actionMap.get("showAboutBox")); // NOI18N
        mItemAbout.setText(resourceMap.getString("mItemAbout.text")); // NOI18N
        mItemAbout.setName("mItemAbout"); // NOI18N
        mItemAbout.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mItemAboutActionPerformed(evt);
            }
        });
        menuHelp.add(mItemAbout);

        menuBar.add(menuHelp);

        // Installs the panel and menu bar on the frame view; both must be fully built by now.
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }

    /**
     * It's an action listener method which calls scenario open file button's
     * mouse click action, after that it opens JFileChooser which enables users
     * to select a scenario file
     * @param evt ActionEvent of scenario open file button 
     */
    private void mItemOpenActionPerformed(ActionEvent evt) {
        // The chooser starts at openPath; if the user cancels, no state changes.
        JFileChooser chooser = new JFileChooser(new File(openPath));
        int response = chooser.showOpenDialog(null);
        if (response == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            openFile(f);
        }
    }

    /**
     * Opens specified file and draws corresponding visualizations 
     * @param f data file 
     */
    private void openFile(File f) {
        // openPath keeps the full path of the file, which is what gets written to the recent-files
        // list.
        openPath = f.getPath();
        // Loads the data into the static tables that the rest of this method reads, so it must
        // come first.
        DataSetInfo.readFile(f);
        this.getFrame().setTitle("Ralvalor-" + DataSetInfo.getFileName());

        // Moves this path to the top of the recent-files list on disk.
        addToRecentOpened(openPath);

        // Fresh per-file collections. The slider and text-field lists are later indexed by a
        // dimension's category ID, so they rely on the loops below adding dimensions in ID order.
        avgPlusMinusLabels = new ArrayList<JLabel>();
        sdPlusMinusLabels = new ArrayList<JLabel>();
        plusMinusExpansion = new HashMap<JLabel, Boolean>();
        indepDualSliders = new ArrayList<DualSlider>();
        indepMinValues = new ArrayList<JTextField>();
        indepMaxValues = new ArrayList<JTextField>();
        avgDualSliders = new ArrayList<DualSlider>();
        avgMinValues = new ArrayList<JTextField>();
        avgMaxValues = new ArrayList<JTextField>();
        sdSDLabels = new ArrayList<JLabel>();
        sdDualSliders = new ArrayList<DualSlider>();
        sdMinValues = new ArrayList<JTextField>();
        sdMaxValues = new ArrayList<JTextField>();
        indepDualSliderMinMaxValues = new HashMap<DualSlider, double[]>();
        avgDualSliderMinMaxValues = new HashMap<DualSlider, double[]>();
        sdDualSliderMinMaxValues = new HashMap<DualSlider, double[]>();

        // Maps for the stated-probability row components, keyed by dependent dimension; they stay
        // empty when each item has only one simulation.
        prLabels = new HashMap<DepDimension, JLabel>();
        probNameLabels = new HashMap<DepDimension, JLabel>();
        legrLabels = new HashMap<DepDimension, JLabel>();
        lessLabels = new HashMap<DepDimension, JLabel>();
        probTFields = new HashMap<DepDimension, JTextField>();
        boundTFields = new HashMap<DepDimension, JTextField>();
        probBlankLabels = new ArrayList<JLabel>();
        probPanels = new ArrayList<JPanel>();

        // The title and column headers take grid rows 0 and 1.
        addTopPanelTitle();
        int gridY;
        for (IndepDimension indepDim : DataSetInfo.getIndepDimensions()) {
            // Independent dimensions get rowNum = ID + 1; addDimComponents then uses rows
            // 2*rowNum+2 and 2*rowNum+3, so ID 0 lands on rows 4 and 5.
            gridY = indepDim.getCategoryID() + 1;
            addDimComponents(indepDim, gridY, ralvalor.data.dimension.Dimension.AVERAGE);
        }

        for (DepDimension depDim : DataSetInfo.getDepDimensions()) {
            // Dependent rows start after the independent ones. With 3 independent dimensions,
            // dependent ID 0 gets rowNum 4 (rows 10 and 11), its probability row 13, and dependent
            // ID 1 starts at row 14, so rows never overlap.
            gridY = 2 * depDim.getCategoryID() + DataTable.getIndepDimNum() + 1;
            addDimComponents(depDim, gridY, ralvalor.data.dimension.Dimension.AVERAGE);
            // A probability row is built only when each item has more than one simulation, since
            // only then is there a distribution to state a probability about.
            if (DataTable.getSimulationNum() > 1) {
                addDimProbComponents(depDim, gridY + 1);
            }
        }

        // Lets the divider move to fit the new overview rows.
        splitVertical.resetToPreferredSizes();

        if (DataTable.getSimulationNum() > 1) {
            // Starts with every probability row folded; the collapse action forces each flag to
            // true and labelClicked then hides the row and shows the plus icon.
            mItemCollapseSDActionPerformed(null);
        }

        // Constraints start at each dimension's full range, so no item is filtered out at first.
        setConsts();
        // Pinning mainPanel's preferred size to its current size keeps pack from resizing the
        // window around the new rows.
        mainPanel.setPreferredSize(new Dimension(mainPanel.getWidth(), mainPanel.getHeight()));
        this.getFrame().pack();
        rightPanel.setEnabled(true);
        // Open and Open Recent are disabled, so the menus cannot load a second file into this
        // view; the rows added above stay for the session.
        mItemOpen.setEnabled(false);
        mItemOpenRecent.setEnabled(false);
        menuView.setEnabled(true);
        menuMngOption.setEnabled(true);
        menuIndicator.setEnabled(true);
        menuScenario.setEnabled(true);
        menuDiagram.setEnabled(true);
        // Shows the min/max priority form right after loading, before the stated-probability table
        // gets its per-item structures.
        MinMaxPriorityForm mmpForm = new MinMaxPriorityForm(null, true);
        mmpForm.setVisible(true);
        StatedProbDimTable.addDIInternalStructs();
    }

    /**
     * Updates file list for 'Recently Opened Files' feature
     * @param newPath path of new opened data file
     */
    private void addToRecentOpened(String newPath) {
        try {//in order to keep consistency in recently open file lists, first add new opened file to the list, then recopy the old ones
            List<String> filePathes = new ArrayList<String>();
            // Example: if the file holds a, b, c and b is opened, the file is rewritten as b, a,
            // c; entries match by exact string and the list has no length limit.
            filePathes.add(newPath);
            File f = new File(Constants.RECENTLY_OPEN_FILE);
            // If the recent-files file cannot be read, the IOException is logged and the new path
            // is not stored either.
            BufferedReader br = new BufferedReader(new FileReader(f));
            String rectFile = br.readLine();
            while (rectFile != null) {
                if (!rectFile.equals(newPath)) {
                    filePathes.add(rectFile);
                }
                rectFile = br.readLine();
            }
            br.close();

            // FileWriter truncates the file, which is then rewritten with one path per line,
            // newest first.
            BufferedWriter bw = new BufferedWriter(new FileWriter(f));
            for (String s : filePathes) {
                bw.write(s + "\n");
            }
            bw.close();
        } catch (IOException ex) {
            Logger.getLogger(RalvalorView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills the 'Open Recent' menu with the recently opened files
     */
    private void addRecentlyOpenedMenus() {
        try {
            // One menu item per line, in file order, so the newest file comes first; the menu is
            // built once here, so files opened this session appear only after a restart.
            BufferedReader br = new BufferedReader(new FileReader(new File(Constants.RECENTLY_OPEN_FILE)));
            String filePath = br.readLine();
            while (filePath != null) {
                // A per-iteration copy lets the anonymous listener capture this line's path rather
                // than the loop variable.
                final String finalPath = filePath;
                JMenuItem m = new JMenuItem();
                m.setText(filePath);
                m.setName(filePath);
                m.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        openFile(new File(finalPath));
                    }
                });
                mItemOpenRecent.add(m);

                filePath = br.readLine();
            }
            br.close();
        } catch (IOException ex) {
            Logger.getLogger(RalvalorView.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Initializes the split pane holding the overview panel on the left and
     * the tabbed pane of diagrams on the right
     */
    private void initMainComponents() {
        topGLayout = new GridBagLayout();
        topGridBag = new GridBagConstraints();
        // topGridBag is one shared constraints object reused for every cell of topPanel; each
        // placement must set all the fields it needs, because values persist from the previous
        // use.
        topGridBag.fill = GridBagConstraints.HORIZONTAL;

        // split main panel into the overview and the diagram tabs
        splitVertical = new JSplitPane();
        // The split pane puts the overview on the left and the diagram tabs on the right;
        // one-touch arrows let the user collapse either side.
        splitVertical.setBorder(BorderFactory.createEmptyBorder());
        splitVertical.setOneTouchExpandable(true);
        splitVertical.setDividerSize(6);
        splitVertical.setContinuousLayout(true);
        rightPanel = new JTabbedPane();
        rightPanel.setBorder(BorderFactory.createEmptyBorder());
        // Scroll layout keeps many diagram tabs on one row with arrows instead of stacking rows.
        rightPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        rightPanel.setSize(Util.toInt(0.5 * mainPanel.getWidth()), mainPanel.getHeight());
        splitVertical.setRightComponent(rightPanel);

        topScrollPane = new JScrollPane();
        topPanel = new JPanel();
        topPanel.setBackground(Constants.BG_COLOR);
        topPanel.setLayout(topGLayout);
        // topPanel sits in a scroll pane so that data sets with many dimensions can scroll.
        topScrollPane.setViewportView(topPanel);
        splitVertical.setLeftComponent(topScrollPane);

        // Replaces the placeholder layout from initComponents so the split pane stretches over all
        // of mainPanel.
        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, splitVertical, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE));
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(splitVertical, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE));
    }

    /**
     * Adds titles of columns of scenario chooser JPanel_topPanel
     */
    public void addTopPanelTitle() {
        //Title label
        JLabel title = new JLabel("overview", SwingConstants.CENTER);
        title.setText("Overview");
        title.setFont(new Font("Tahoma", Font.BOLD, 15));
        title.setBorder(null);
        title.setBackground(topPanel.getBackground());

        //Label of first column
        JLabel emptyLabel = new JLabel("");
        emptyLabel.setText("");
        emptyLabel.setFont(Constants.FONT_PLAIN);
        emptyLabel.setBackground(topPanel.getBackground());

        //Label of MIN column
        JLabel minLabel = new JLabel("min", SwingConstants.CENTER);
        minLabel.setText("Min");
        minLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        minLabel.setBackground(topPanel.getBackground());

        //Label of MAX column
        JLabel maxLabel = new JLabel("max", SwingConstants.CENTER);
        maxLabel.setText("Max");
        maxLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        maxLabel.setBackground(topPanel.getBackground());

        // Row 0 holds the title across all four columns, with 200 px extra width that keeps the
        // overview from getting too narrow.
        topGridBag.gridx = 0;
        topGridBag.gridy = 0;
        topGridBag.gridwidth = 4;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 200;
        topGridBag.insets = new Insets(5, 0, 10, 0);
        topGLayout.setConstraints(title, topGridBag);
        topPanel.add(title);

        // Row 1 holds the column headers; the columns are 0 for the fold sign, 1 for the min
        // field, 2 for the slider and 3 for the max field.
        topGridBag.gridx = 0;
        topGridBag.gridy = 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 0;
        topGridBag.insets = new Insets(5, 0, 0, 0);
        topGLayout.setConstraints(emptyLabel, topGridBag);
        topPanel.add(emptyLabel);

        topGridBag.gridx = 1;
        topGridBag.gridy = 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.insets = new Insets(5, 0, 0, 0);
        topGLayout.setConstraints(minLabel, topGridBag);
        topPanel.add(minLabel);

        topGridBag.gridx = 2;
        topGridBag.gridy = 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.insets = new Insets(5, 0, 0, 0);
        topGLayout.setConstraints(emptyLabel, topGridBag);
        topPanel.add(emptyLabel);

        topGridBag.gridx = 3;
        topGridBag.gridy = 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.insets = new Insets(5, 0, 0, 0);
        topGLayout.setConstraints(maxLabel, topGridBag);
        topPanel.add(maxLabel);

    }

    /**
     * Adds independent and dependent attribute components to the
     * JPanel_topPanel
     * @param dim Dimension which compenents will be added to the JPanel_topPanel
     * @param rowNum row sequence number at JPanel_topPanel
     * @param avgSD ralvalor.data.dimension.Dimension.AVERAGE to use average values, otherwise standard deviation
     * values
     */
    public void addDimComponents(ralvalor.data.dimension.Dimension dim, int rowNum, int avgSD) {

        //Attribute label to show name of attribute
        String nameText = dim.getNickName() + ": " + dim.getName();
        // The label reads nickname, colon, full name.
        JLabel nameLabel = new JLabel(nameText);
        // Independent dimensions are named in the management-option color to set them apart from
        // the indicators.
        if (dim.isIndependent()) {
            nameLabel.setForeground(Constants.MGNT_OPTION_OVERVIEW_COLOR);
        }

        nameLabel.setText(nameText);
        nameLabel.setFont(Constants.FONT_BOLD);
        nameLabel.setBorder(null);
        nameLabel.setBackground(topPanel.getBackground());

        // +/- sign to fold and unfold the stated probability row
        JLabel pmLabel = new JLabel();
        pmLabel.setBorder(null);
        pmLabel.setBackground(Constants.BG_COLOR);
        // Only dependent dimensions get a clickable fold sign; for the others the label stays an
        // empty placeholder in column 0.
        if (dim.isDependent()) {
            try {
                int magnifier = 1;
                // The minus icon is shown only when probability rows exist, that is with more than
                // one simulation.
                if (DataTable.getSimulationNum() > 1) {
                    Image img = ImageIO.read(new File(Constants.ADDRESS_MINUS));
                    pmLabel.setIcon(new ImageIcon(img));
                    pmLabel.setSize(img.getWidth(null), img.getHeight(null));
                }
                // A few spaces give the label some width even when there is no icon.
                pmLabel.setText("   ");
            } catch (IOException ex) {
                Logger.getLogger(RalvalorView.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Clicks go to labelClicked, which finds this label's position in avgPlusMinusLabels
            // to pick the row to fold.
            final JLabel finalLabel = pmLabel;
            pmLabel.addMouseListener(new MouseListener() {

                public void mouseClicked(MouseEvent e) {
                    labelClicked(finalLabel);
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });
        }


        //DualSlider to specify and view the range of attribute
        DualSlider dualSlider = new DualSlider(
                dim.getAvgSDMin(avgSD), dim.getAvgSDMax(avgSD),
                dim.getAvgSDMin(avgSD), dim.getAvgSDMax(avgSD), 100, 20);
        // The slider's range and both thumbs start at the dimension's min and max for the chosen
        // average or SD mode, so nothing is filtered at first; setDim and setAvgSD store what the
        // values belong to.
        dualSlider.setBGColor(topPanel.getBackground());
        dualSlider.setDim(dim);
        dualSlider.setAvgSD(avgSD);

        // Every data item adds one value: its coordinate for an independent dimension, otherwise
        // its average or standard deviation for this dependent dimension, as avgSD selects.
        if (dim.isIndependent()) {
            for (DataItem di : DataTable.getDItems()) {
                dualSlider.addValue(di.getIndepCoords().getValue((IndepDimension) dim));
            }
        } else {
            for (DataItem di : DataTable.getDItems()) {
                if (avgSD == ralvalor.data.dimension.Dimension.AVERAGE) {
                    dualSlider.addValue(di.getAverageValue((DepDimension) dim));
                } else {
                    dualSlider.addValue(di.getSDValue((DepDimension) dim));
                }
            }
        }
        // Ten bins; the histogram and smooth function are computed once from the values added
        // above, so these calls must follow the loop.
        dualSlider.setHistoBinNum(10);
        dualSlider.calculateHistogram();
        dualSlider.calculateFunction();

        //Used to show minimum value of attribute range
        final JTextField minTField = new JTextField(dim.getAvgMinRound() + "");
        // The constructor text is replaced at once by the rounded minimum for the chosen mode;
        // pressing Enter in the field calls minBoundChanged.
        minTField.setText(dim.getAvgSDMinRound(avgSD) + "");
        minTField.setFont(Constants.FONT_PLAIN);
        minTField.setBackground(Color.WHITE);
        minTField.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        minTField.setEditable(true);
        minTField.setSize(20, 40);
        minTField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                minBoundChanged(dim, avgSD);
            }
        });

        //Used to show maximum value of attribute range
        final JTextField maxTField = new JTextField(dim.getAvgMaxRound() + "");
        maxTField.setText(dim.getAvgSDMaxRound(avgSD) + "");
        maxTField.setFont(Constants.FONT_PLAIN);
        maxTField.setBackground(Color.WHITE);
        maxTField.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        maxTField.setEditable(true);
        maxTField.setSize(20, 40);
        // Pressing Enter calls maxBoundChanged, which clamps the typed value and moves the high
        // thumb.
        maxTField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                maxBoundChanged(dim, avgSD);
            }
        });

        // Two grid rows per dimension: the name on gridy and the controls below it. For rowNum 1
        // they are rows 4 and 5.
        int gridy = rowNum * 2 + 2;
        topGridBag.gridx = 0;
        topGridBag.gridy = gridy;
        topGridBag.gridwidth = 4;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        // The name spans all four columns and gets 200 px of extra width.
        topGridBag.ipadx = 200;
        topGridBag.insets = new Insets(10, 0, 0, 0);
        topGLayout.setConstraints(nameLabel, topGridBag);
        topPanel.add(nameLabel);

        topGridBag.gridx = 0;
        topGridBag.gridy = gridy + 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 0;
        topGridBag.insets = new Insets(2, 0, 0, 2);
        topGLayout.setConstraints(pmLabel, topGridBag);
        topPanel.add(pmLabel);

        topGridBag.gridx = 1;
        topGridBag.gridy = gridy + 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        // The weights 10, 100 and 10 split extra width mostly to the slider: with 120 spare pixels
        // the min field gets 10, the slider 100 and the max field 10.
        topGridBag.weightx = 10.0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 5;
        topGridBag.insets = new Insets(2, 2, 0, 2);
        topGLayout.setConstraints(minTField, topGridBag);
        topPanel.add(minTField);

        topGridBag.gridx = 2;
        topGridBag.gridy = gridy + 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 100.0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 50;
        topGridBag.insets = new Insets(2, 2, 0, 2);
        topGLayout.setConstraints(dualSlider, topGridBag);
        topPanel.add(dualSlider);

        topGridBag.gridx = 3;
        topGridBag.gridy = gridy + 1;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 10.0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 5;
        topGridBag.insets = new Insets(2, 2, 0, 2);
        topGLayout.setConstraints(maxTField, topGridBag);
        topPanel.add(maxTField);

        // The list position of each slider and field must equal the dimension's category ID,
        // because the bound methods look them up by that ID.
        if (dim.isIndependent()) {
            indepDualSliders.add(dualSlider);
            // The dimension's full range is stored per slider.
            indepDualSliderMinMaxValues.put(dualSlider, new double[]{dim.getAvgMin(), dim.getAvgMax()});
            indepMinValues.add(minTField);
            indepMaxValues.add(maxTField);
        } else {
            // labelClicked uses this label's position in avgPlusMinusLabels as the index into
            // probBlankLabels and probPanels, which openFile fills in the same dependent-dimension
            // order.
            avgPlusMinusLabels.add(pmLabel);
            if (dim.isDependent()) { // a synthesized indicator has no stated-probability row to fold
                plusMinusExpansion.put(pmLabel, true);
            }
            avgDualSliders.add(dualSlider);
            // The stored range pair uses the same average or SD mode as the slider.
            avgDualSliderMinMaxValues.put(dualSlider, new double[]{dim.getAvgSDMin(avgSD), dim.getAvgSDMax(avgSD)});
            avgMinValues.add(minTField);
            avgMaxValues.add(maxTField);
        }
    }

    /**
     * Adds components which shows stated probability of an attribute\dimension
     * @param dim dimension which components are intended to be added 
     * @param rowNum row number of JPanel_topPanel in which components are
     * supposed to be added.
     */
    public void addDimProbComponents(DepDimension dim, int rowNum) {
        // A blank label fills column 0 so the probability panel lines up with the min field; both
        // are kept in lists so setVisibilityOfSDUIComponent can fold the row.
        JLabel blankLabel = new JLabel();
        blankLabel.setText("");
        blankLabel.setBorder(null);
        blankLabel.setBackground(Constants.BG_COLOR);
        probBlankLabels.add(blankLabel);

        JPanel panel = new JPanel();
        panel.setBackground(topPanel.getBackground());
        probPanels.add(panel);

        topGridBag.gridx = 0;
        // openFile passes the dimension's rowNum + 1, so with rowNum r the controls are on row
        // 2r+3 and this row on 2r+5, just before the next name row at 2r+6.
        topGridBag.gridy = rowNum * 2 + 3;
        topGridBag.gridwidth = 1;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 0;
        topGridBag.insets = new Insets(0, 0, 0, 0);
        topGLayout.setConstraints(blankLabel, topGridBag);
        topPanel.add(blankLabel);

        topGridBag.gridx = 1;
        topGridBag.gridy = rowNum * 2 + 3;
        // The panel spans from the min-field column to the right edge and gets 200 px of extra
        // width.
        topGridBag.gridwidth = 5;
        topGridBag.gridheight = 1;
        topGridBag.weightx = 0;
        topGridBag.weighty = 0;
        topGridBag.ipadx = 200;
        topGridBag.insets = new Insets(0, 0, 0, 0);
        topGLayout.setConstraints(panel, topGridBag);
        topPanel.add(panel);

        // Fills the panel with the probability formula.
        addProbComponents(panel, dim);
    }

    /**
     * Auxiliary method
     * Add Prob components(label, textfield) to the specified panel's specified row
     * @param panel JPanel which is supposed to be added component
     * @param dim dimension which components will be added
     */
    public void addProbComponents(JPanel panel, final DepDimension dim) {
        // Builds the one-line formula "Pr ( name sign bound ) ≤ prob" and records each part in the
        // maps keyed by dim, so later edits can recolor it or change its text.
        Font f = new Font("Tahoma", Font.BOLD, 12);
        GridBagLayout panelGLayout = new GridBagLayout();
        GridBagConstraints panelGridBag = new GridBagConstraints();
        panelGridBag.fill = GridBagConstraints.HORIZONTAL;

        Color textColor = Color.BLACK;
        // The labels are grey while StatedProbDimTable reports default values for this dimension;
        // refreshProbLabelColors recomputes this after each edit.
        if (StatedProbDimTable.isDefaultValue(dim)) {
            textColor = Color.GRAY;
        }

        JLabel prLabel = new JLabel("Pr");
        prLabel.setText("Pr ( ");
        prLabel.setFont(f);
        prLabel.setBackground(panel.getBackground());
        prLabel.setForeground(textColor);
        prLabels.put(dim, prLabel);

        String nameText = dim.getNickName() + "  ";
        JLabel nameLabel = new JLabel(nameText, SwingConstants.RIGHT);
        nameLabel.setText(nameText);
        nameLabel.setFont(f);
        nameLabel.setBorder(null);
        nameLabel.setBackground(panel.getBackground());
        nameLabel.setForeground(textColor);
        // Clicking the nickname opens a floating window with this dimension's management objective
        // scenario.
        nameLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                showScenarioMgmtObjectives(dim);
            }
        });
        probNameLabels.put(dim, nameLabel);

        JLabel legrLabel = new JLabel();
        // Reverse shading gives the form Pr(X ≥ bound), otherwise Pr(X ≤ bound); refreshProbPanel
        // switches the sign when the shading direction changes.
        if (dim.getDShader().isReverseShading()) {
            legrLabel.setText(" \u2265 ");
            legrLabel.setForeground(Constants.STATED_PROB_REVERSE_COLOR);
        } else {
            legrLabel.setText(" \u2264 ");
            legrLabel.setForeground(Constants.STATED_PROB_NONREVERSE_COLOR);
        }
        legrLabel.setFont(f);
        legrLabel.setBorder(null);
        legrLabel.setBackground(panel.getBackground());
        legrLabels.put(dim, legrLabel);

        final JTextField bTField = new JTextField();
        // The bound is shown through Util.toInt; the trailing spaces widen the field, and
        // Double.parseDouble in boundChanged ignores surrounding whitespace.
        bTField.setText(Util.toInt(StatedProbDimTable.getBound(dim)) + "    ");
        bTField.setFont(Constants.FONT_PLAIN);
        bTField.setBackground(Color.WHITE);
        bTField.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        bTField.setEditable(true);
        bTField.setSize(20, 150);
        // Pressing Enter calls boundChanged with this dimension.
        bTField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                boundChanged(dim);
            }
        });
        boundTFields.put(dim, bTField);

        JLabel lessLabel = new JLabel();
        // The stated probability is always an upper limit, written as ") ≤".
        lessLabel.setText(" ) \u2264 ");
        lessLabel.setFont(f);
        lessLabel.setBackground(panel.getBackground());
        lessLabel.setForeground(textColor);
        lessLabels.put(dim, lessLabel);

        final JTextField prTField = new JTextField();
        // The stored probability is shown unrounded here; setBoundProbValues shows it rounded to
        // hundredths.
        prTField.setText(StatedProbDimTable.getProb(dim) + "    ");
        prTField.setFont(Constants.FONT_PLAIN);
        prTField.setBackground(Color.WHITE);
        prTField.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        prTField.setEditable(true);
        prTField.setSize(20, 150);
        // Pressing Enter calls probChanged with this dimension.
        prTField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                probChanged(dim);
            }
        });
        probTFields.put(dim, prTField);

        // The constraints give columns 0 to 5 to Pr(, the name, the sign, the bound field, the
        // closing part and the probability field; only the two fields get weight and 100 px extra
        // width.
        panelGridBag.gridx = 0;//column
        panelGridBag.gridy = 0;//row
        panelGridBag.gridwidth = 1;
        panelGridBag.gridheight = 1;
        panelGridBag.weightx = 0;
        panelGridBag.weighty = 0;
        panelGridBag.ipadx = 0;
        panelGridBag.insets = new Insets(0, 0, 0, 0);
        panelGLayout.setConstraints(prLabel, panelGridBag);
        panel.add(prLabel);

        panelGridBag.gridx = 1;
        panelGridBag.gridy = 0;
        panelGridBag.gridwidth = 1;
        panelGridBag.gridheight = 1;
        panelGridBag.weightx = 0;
        panelGridBag.weighty = 0;
        panelGridBag.ipadx = 0;
        panelGridBag.insets = new Insets(0, 0, 0, 0);
        panelGLayout.setConstraints(nameLabel, panelGridBag);
        panel.add(nameLabel);

        panelGridBag.gridx = 2;
        panelGridBag.gridy = 0;
        panelGridBag.gridwidth = 1;
        panelGridBag.gridheight = 1;
        panelGridBag.weightx = 0;
        panelGridBag.weighty = 0;
        panelGridBag.ipadx = 0;
        panelGridBag.insets = new Insets(0, 0, 0, 0);
        panelGLayout.setConstraints(legrLabel, panelGridBag);
        panel.add(legrLabel);

        panelGridBag.gridx = 3;
        panelGridBag.gridy = 0;
        panelGridBag.gridwidth = 1;
        panelGridBag.gridheight = 1;
        panelGridBag.weightx = 20.0;
        panelGridBag.weighty = 0;
        panelGridBag.ipadx = 100;
        panelGridBag.insets = new Insets(0, 0, 0, 0);
        panelGLayout.setConstraints(bTField, panelGridBag);
        panel.add(bTField);

        panelGridBag.gridx = 4;
        panelGridBag.gridy = 0;
        panelGridBag.gridwidth = 1;
        panelGridBag.gridheight = 1;
        panelGridBag.weightx = 0;
        panelGridBag.weighty = 0;
        panelGridBag.ipadx = 0;
        panelGridBag.insets = new Insets(0, 0, 0, 0);
        panelGLayout.setConstraints(lessLabel, panelGridBag);
        panel.add(lessLabel);

        panelGridBag.gridx = 5;
        panelGridBag.gridy = 0;
        panelGridBag.gridwidth = 1;
        panelGridBag.gridheight = 1;
        panelGridBag.weightx = 20.0;
        panelGridBag.weighty = 0;
        panelGridBag.ipadx = 100;
        panelGridBag.insets = new Insets(0, 0, 0, 0);
        panelGLayout.setConstraints(prTField, panelGridBag);
        panel.add(prTField);
    }

    /**
     * Draws diagram,bar chart etc. Content of specified Diagram d is shown by
     * dim
     * @param d specifies diagram which content is shown by drawNewDiagram
     */
    public void drawNewDiagram(Diagram d) {
        int x = 0;
        int y = 0;

        final JPanel newPanel;
        // Each repaint asks the diagram to draw itself across the whole panel, so resizing the tab
        // rescales the plot.
        JPanel p = new JPanel() {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.BLACK);
                d.draw(g2d, Color.WHITE, true, 0, 0, this.getWidth(), this.getHeight());
            }
        };
        p.setBackground(Constants.PLOT_BG_COLOR);

        org.jdesktop.layout.GroupLayout pLayout = new org.jdesktop.layout.GroupLayout(p);
        p.setLayout(pLayout);
        // The new tab is appended, so its index is the tab count minus one; with two tabs open it
        // gets index 2, which becomes its key in diags.
        rightPanel.add(d.getName(), p);
        newPanel = p;
        int index = rightPanel.getTabCount() - 1;
        rightPanel.setSelectedIndex(index);
        diags.put(index, d);
        // Dragging passes the panel bounds and mouse position to the diagram and then repaints
        // every view, so linked diagrams follow.
        p.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {
                int mouseX = e.getX();
                int mouseY = e.getY();
                d.setMouseX(mouseX);
                d.setMouseY(mouseY);
                d.draggingAction(0, 0, newPanel.getWidth(), newPanel.getHeight(), mouseX, mouseY);
                drawDiags();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                int mouseX = e.getX();
                int mouseY = e.getY();
                d.setMouseX(mouseX);
                d.setMouseY(mouseY);
                // Determine coordinate of dragged mouse in terms of corresponding DIMENSION(or Depending DIMENSION)
                double[] xyDimCoordinate = d.getXYCoordinateValues(0, 0, newPanel.getWidth(), newPanel.getHeight(),
                        mouseX, mouseY);
                // The hover position is stored in Diagram's static fields, shared by every
                // diagram; showHistoOnCP treats a negative value as the mouse being outside the
                // plot area.
                Diagram.setxDimensionCoordinate(xyDimCoordinate[0]);
                Diagram.setyDimensionCoordinate(xyDimCoordinate[1]);
                d.movingAction(0, 0, newPanel.getWidth(), newPanel.getHeight(), mouseX, mouseY);
                drawDiags();
                // Only contour plots show the hover histogram; the selected tab is the one under
                // the mouse, so its diags entry is this diagram.
                if (d.getType() == Constants.CONTOUR_PLOT) {
                    ContourPlot cp = (ContourPlot) diags.get(rightPanel.getSelectedIndex());
                    showHistoOnCP(mouseX, mouseY, newPanel, cp);
                }
            }
        });
        p.addMouseListener(new MouseListener() {

            public void mouseEntered(MouseEvent e) {
            }

            // Press and release are forwarded with the panel bounds so the diagram can track drag
            // starts and ends.
            public void mousePressed(MouseEvent e) {
                int mouseX = e.getX();
                int mouseY = e.getY();
                d.pressingAction(0, 0, newPanel.getWidth(), newPanel.getHeight(), mouseX, mouseY);
            }

            public void mouseClicked(MouseEvent e) {
                // Only the left button counts. A double click arrives as a click count of 1 and
                // then 2, so clickingAction runs before doubleClickingAction.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (e.getClickCount() == 1) {
                        d.clickingAction(0, 0, newPanel.getWidth(), newPanel.getHeight(), e.getX(), e.getY());
                    } else {
                        d.doubleClickingAction(0, 0, newPanel.getWidth(), newPanel.getHeight(), e.getX(), e.getY());
                    }
                    // For a contour plot matrix an empty trade-offs dimension list is seeded with
                    // the matrix's variables; an existing list is kept, so the first diagram
                    // clicked decides the dimensions until Delete Scenarios clears it.
                    if (d.getType() == Constants.CPLOM) {
                        if (ClickedPoint.getDimList().isEmpty()) {
                            List<DepDimension> clickedPointVars = new ArrayList<DepDimension>();
                            for (ralvalor.data.dimension.Dimension dim : d.getVariables()) {
                                clickedPointVars.add((DepDimension) dim);
                            }
                            ClickedPoint.setDimList(clickedPointVars);
                        }
                        showBarPlotMatrix();
                    } else if (d.getType() == Constants.CONTOUR_PLOT
                            || d.getType() == Constants.SCATTER_PLOT) {
                        if (ClickedPoint.getDimList().isEmpty()) {
                            List<DepDimension> clickedPointVars = new ArrayList<DepDimension>();
                            for (DepDimension dim : DataSetInfo.getDepDimensions()) {
                                clickedPointVars.add(dim);
                            }
                            ClickedPoint.setDimList(clickedPointVars);
                        }
                        showBarPlotMatrix();
                    }
                    // Repaints all views so that the new clicked point shows everywhere.
                    drawDiags();
                }
            }

            public void mouseReleased(MouseEvent e) {
                int mouseX = e.getX();
                int mouseY = e.getY();
                d.releasingAction(0, 0, newPanel.getWidth(), newPanel.getHeight(), mouseX, mouseY);
            }

            public void mouseExited(MouseEvent e) {
            }
        });
        // The popup trigger is checked on press, release and click, because the event that carries
        // it differs between platforms.
        p.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                checkPopup(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                checkPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                checkPopup(e);
            }

            private void checkPopup(MouseEvent e) {
                if (e.isPopupTrigger() && d.getPopup() != null) {
                    int mouseX = e.getX();
                    int mouseY = e.getY();
                    d.setMouseX(mouseX);
                    d.setMouseY(mouseY);
                    // The diagram's bounds and mouse position are set before the popup shows, so
                    // menu actions act on the point the user clicked.
                    d.setDiagX(0);
                    d.setDiagY(0);
                    d.setDiagW(newPanel.getWidth());
                    d.setDiagH(newPanel.getHeight());
                    d.getPopup().show(newPanel, mouseX, mouseY);
                }
            }
        });
        // At least one tab now exists, so save, close and float become available.
        mItemSave.setEnabled(true);
        mItemCloseTab.setEnabled(true);
        mItemFloat.setEnabled(true);

    }

    /**
     * Repaints the diagram tabs, the floated windows and the trade-offs window
     */
    public void drawDiags() {
        // Repaints the tabs, refreshes each floated window through its setConsts, and repaints the
        // trade-offs window once it exists; topPanel is not repainted here.
        rightPanel.repaint();
        for (FloatForm p : floatedWindows) {
            p.setConsts();
        }
        if (barPlotPoppedUp != null) {
            barPlotPoppedUp.repaint();
        }
    }

    /**
     * Saves the selected diagram as an image file
     */
    private void mItemSaveActionPerformed(ActionEvent evt) {
        // The image is a fixed 600 by 675 pixels whatever the tab size, and it is drawn before the
        // chooser opens, so a cancel simply discards it.
        int width = 600;
        int height = 675;
        buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = buffer.createGraphics();
        g2d.clearRect(0, 0, width, height);
        g2d.setBackground(Color.WHITE);
        g2d.fillRect(0, 0, width, height);
        // The selected tab picks the diagram; Save is only enabled once a tab exists.
        Diagram d = diags.get(rightPanel.getSelectedIndex());
        d.draw(g2d, Color.WHITE, true, 0, 0, width, height);

        JFileChooser chooser = new JFileChooser(new File(savePath));
        // Suggests the diagram's name with a .png ending as the file name.
        File file = new File(d.getName() + ".png");
        chooser.setSelectedFile(file);
        int response = chooser.showSaveDialog(null);
        if (response == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            // The chosen path becomes the start for the next save chooser and is what getSavePath
            // returns.
            savePath = chooser.getSelectedFile().getPath();

            String fName = f.getName();
            // The format is the text after the last dot: "a.tar.png" gives png. A name with no dot
            // yields the whole name, and "PNG" does not match, so both get the warning and nothing
            // is written.
            int pointPlace = fName.lastIndexOf(".");
            String fFormat = fName.substring(pointPlace + 1, fName.length());
            try {
                if (fFormat.equals("png") || fFormat.equals("gif") || fFormat.equals("jpg")) {
                    ImageIO.write(buffer, fFormat, f);
                } else {
                    JOptionPane.showMessageDialog(null, "The only supported image formats are \"jpg\", \"png\", and \"gif\".", "Error", JOptionPane.WARNING_MESSAGE);
                }
            } catch (IOException ex) {
                Logger.getLogger(RalvalorView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Opens Create Indicator JDialog when it's clicked by user
     * @param evt specifies Create Indicator JDialog opening event
     */
    private void mItemSynDimActionPerformed(ActionEvent evt) {
        CreateDimensionForm cd = new CreateDimensionForm(null, true);
        // Centers the dialog over mainPanel: a 1280 px panel and a 400 px dialog give an x offset
        // of 440.
        cd.setLocation(mainPanel.getX()
                + ((mainPanel.getWidth() - cd.getWidth()) / 2),
                mainPanel.getY()
                + ((mainPanel.getHeight() - cd.getHeight()) / 2));
        cd.setVisible(true);

    }

    /**
     * Opens Diagram Shader Form JDialog when it's clicked by user
     * @param evt specifies Diagram Shader Form JDialog opening event
     */
    private void mItemPaletteActionPerformed(ActionEvent evt) {
        IndicatorShadingForm ds = new IndicatorShadingForm(null, true);
        ds.setLocation(mainPanel.getX()
                + ((mainPanel.getWidth() - ds.getWidth()) / 2),
                mainPanel.getY()
                + ((mainPanel.getHeight() - ds.getHeight()) / 2));
        ds.setVisible(true);

        // Diagrams are repainted once setVisible returns, so a new shading shows at once.
        drawDiags();
    }

    /**
     * Opens Add Diagram JDialog when it's clicked by user
     * @param evt specifies Add Diagram JDialog opening event
     */
    private void mItemSingleDiagActionPerformed(ActionEvent evt) {
        // The diagram count is taken before the dialog opens; if it is still the same, or zero,
        // afterwards, no diagram was added and nothing is drawn.
        int prevDiagSize = ModelSetDiagrams.getDiagrams().size();
        AddDiagramForm add = new AddDiagramForm(null, true);
        add.setLocation(mainPanel.getX()
                + ((mainPanel.getWidth() - add.getWidth()) / 2),
                mainPanel.getY()
                + ((mainPanel.getHeight() - add.getHeight()) / 2));
        add.setVisible(true);

        rightPanel.setDoubleBuffered(true);
        if (ModelSetDiagrams.getDiagrams().size() == 0
                || ModelSetDiagrams.getDiagrams().size() == prevDiagSize) {
            return;
        }
        // The newest diagram is the last entry of the list.
        Diagram d = ModelSetDiagrams.getDiagrams().get(ModelSetDiagrams.getDiagrams().size() - 1);
        drawNewDiagram(d);
    }

    /**
     * Create a ScatterPlot matrix
     * @param evt specifies opening event of SPLoM 
     */
    private void mItemSPloMActionPerformed(ActionEvent evt) {
        // The scatter plot matrix is registered first, then filled with the dependent dimensions
        // chosen in the selection dialog.
        Diagram splom = new ScatterPlotMatrix();
        splom.setName("Correlation Matrix");
        ModelSetDiagrams.addDiagram(splom);

        SelectIndicatorForm sdDialog = new SelectIndicatorForm(null, true, DataSetInfo.getDepDimensions(), 1);
        sdDialog.setLocation(mainPanel.getX()
                + Util.toInt(0.5 * (mainPanel.getWidth() - sdDialog.getWidth())),
                mainPanel.getY() + Util.toInt(0.5 * (mainPanel.getHeight() - sdDialog.getHeight())));
        sdDialog.setVisible(true);

        // The recently-added list is cleared and refilled with exactly this selection, in
        // selection order.
        DiagramInfo.clearRecentlyAddedDims();
        for (DepDimension d : sdDialog.getDimList()) {
            splom.addVariable(d);
            DiagramInfo.addRecentlyAddedDim(d);
        }
        ((ScatterPlotMatrix) splom).createClickedArray();
        drawNewDiagram(splom);
    }

    /**
     * Create a ContourPlotMatrix
     * @param evt specifies opening event of ContourPlot matrix
     */
    private void mItemCPloMActionPerformed(ActionEvent evt) {
        // Same flow as the scatter plot matrix: register, let the user pick dependent dimensions,
        // then build one contour plot per pairing before drawing.
        Diagram cplom = new ContourPlotMatrix();
        cplom.setName("Contour Plot Matrix");
        ModelSetDiagrams.addDiagram(cplom);

        SelectIndicatorForm sdDialog = new SelectIndicatorForm(null, true, DataSetInfo.getDepDimensions(), 1);
        sdDialog.setLocation(mainPanel.getX()
                + Util.toInt(0.5 * (mainPanel.getWidth() - sdDialog.getWidth())),
                mainPanel.getY() + Util.toInt(0.5 * (mainPanel.getHeight() - sdDialog.getHeight())));
        sdDialog.setVisible(true);

        DiagramInfo.clearRecentlyAddedDims();
        for (DepDimension d : sdDialog.getDimList()) {
            cplom.addVariable(d);
            DiagramInfo.addRecentlyAddedDim(d);
        }
        ((ContourPlotMatrix) cplom).addContourPlots();
        drawNewDiagram(cplom);
    }

    /**
     * Moves the selected diagram tab into a floating window
     * @param evt action event of the float menu item
     */
    private void mItemFloatActionPerformed(ActionEvent evt) {
        // The floating window gets mainPanel's size and joins floatedWindows, so drawDiags keeps
        // refreshing it after its tab is gone.
        int index = rightPanel.getSelectedIndex();
        Diagram diag = diags.get(index);
        FloatForm pop = new FloatForm(diag, new Dimension(mainPanel.getWidth(), mainPanel.getHeight()));
        floatedWindows.add(pop);
        pop.setLocation(mainPanel.getX() + 30, mainPanel.getY() + 30);
        pop.setVisible(true);
        rightPanel.remove(index);
        diags.remove(index);
        // shift the following diagrams down by one to match the tab indices
        for (int i = index + 1; i <= diags.size(); i++) {
            Diagram d = diags.get(i);
            diags.remove(i);
            diags.put((i - 1), d);
        }
    }

    /**
     * True while histoPanel is a child of a plot panel, so it is attached once and detached once.
     */
    private boolean isHistAdded = false;

    /**
     * Shows a histogram of the data item under the mouse on the contour plot
     * panel, or removes it when histograms are switched off
     */
    public void showHistoOnCP(int mouseX, int mouseY, JPanel currentPanel, ContourPlot cp) {
        if (showHistoOnContourPlots) {

            // Reads the shared hover coordinates stored by the mouseMoved handler in
            // drawNewDiagram.
            double xDimensionCoord = Diagram.getXDimensionCoordinate();
            double yDimensionCoord = Diagram.getYDimensionCoordinate();
            if (xDimensionCoord < 0 || yDimensionCoord < 0) {
                if (isHistAdded) {
                    currentPanel.remove(histoPanel);
                    currentPanel.repaint();
                    isHistAdded = false;
                }
                return;
            }
            Map<IndepDimension, Double> indepValues = new HashMap<IndepDimension, Double>();
            indepValues.put(cp.getxIndepDim(), xDimensionCoord);
            indepValues.put(cp.getyIndepDim(), yDimensionCoord);
            // The lookup uses only the plot's two independent dimensions; if no item sits exactly
            // there, DataTable.getMiddleDataItem supplies one instead.
            IndependentCoordinates ic = new IndependentCoordinates(indepValues);
            DataItem di = DataTable.getDataItem(ic);
            if (di == null) {
                di = DataTable.getMiddleDataItem(ic);
            }

            ((HistoPanel) histoPanel).setHistoPlotProperties(di, cp.getDepDim());

            // The panel is attached on the first hover; later moves only relocate it.
            if (!isHistAdded) {
                histoGBC.insets = histoInsets;
                histoGBC.weightx = 0.2;
                histoGBC.weighty = 0.7;
                currentPanel.add(histoPanel);
                isHistAdded = true;
            }
            int histoPanelX = mouseX;
            int histoPanelY = mouseY;
            // The panel moves left of the cursor on the right half of the x range and above it on
            // the lower half of the y range. With an x range of 0 to 10, hovering at 7 puts it 200
            // px to the left.
            if (xDimensionCoord >= (0.5 * (cp.getxIndepDim().getAvgMax() + cp.getxIndepDim().getAvgMin()))) {
                histoPanelX -= histoPanel.getWidth();
            }
            if (yDimensionCoord <= (0.5 * (cp.getyIndepDim().getAvgMax() + cp.getyIndepDim().getAvgMin()))) {
                histoPanelY -= histoPanel.getHeight();
            }
            histoPanel.setLocation(histoPanelX, histoPanelY);

        } else {
            ((HistoPanel) histoPanel).removeHistoPlot();
            if (isHistAdded) {
                currentPanel.remove(histoPanel);
                currentPanel.repaint();
                isHistAdded = false;
            }
        }
        // Visibility follows the flag on every call, in both branches.
        histoPanel.setVisible(showHistoOnContourPlots);
    }

    /**
     * Resets all dual sliders to their full range
     * @param evt action event of the reset menu item
     */
    private void mItemResetActionPerformed(ActionEvent evt) {
        // While resetDualSliders is false, any dualSliderAction call skips the topPanel repaint.
        resetDualSliders = false;
        // Indices from 1 up are reset here; index 0 is handled after the flag is restored.
        for (int i = 1; i < indepDualSliders.size(); i++) {
            resetDualSlider(indepDualSliders.get(i), indepMinValues.get(i));
            // Copies the reset thumbs back into Constraints and the text fields.
            indepDualSliderBoundsChanged(i);
        }
        for (int i = 1; i < avgDualSliders.size(); i++) {
            resetDualSlider(avgDualSliders.get(i), avgMinValues.get(i));
            avgDualSliderBoundsChanged(i);
        }
        // the first sliders are reset last so that the panel is repainted once
        resetDualSliders = true;
        resetDualSlider(indepDualSliders.get(0), indepMinValues.get(0));
        resetDualSlider(avgDualSliders.get(0), indepMinValues.get(0));
        indepDualSliderBoundsChanged(0);
        avgDualSliderBoundsChanged(0);
        // Nudges the divider so the overview lays itself out again.
        refreshLeftPanel();
    }

    /**
     * Sets filter variable true/false, drawDiags to refresh diagrams.
     * @param evt 
     */
    private void mItemHideActionPerformed(ActionEvent evt) {
        // Reads the check box so filter matches the menu, then redraws every view.
        filter = mItemHide.isSelected();
        drawDiags();
    }

    /**
     * Sets showClusters and opens the cluster legend for star glyphs
     * @param evt action event of clusters menu button
     */
    private void mItemShowClustersActionPerformed(ActionEvent evt) {
        // The flag is global; a cluster legend opens only when the selected tab holds star glyphs.
        showClusters = mItemShowClusters.isSelected();
        int tabIndex = rightPanel.getSelectedIndex();
        Diagram diag = diags.get(tabIndex);
        if (diag.getType() == Constants.STAR_GLYPHS) {
            SGClusterLegend sgClusterForm = new SGClusterLegend((StarGlyphs) diag);
            sgClusterForm.setVisible(true);
            sgClusterForm.repaint();
        }
        drawDiags();
    }

    /**
     * Deletes selected tab from rightPanel and disables the diagram menu items
     * when no tab is left.
     * @param evt - specifies Close button click event 
     */
    private void mItemCloseTabActionPerformed(ActionEvent evt) {
        // The tab and its map entry are removed, then later keys shift down by one, as in the
        // float action.
        int index = rightPanel.getSelectedIndex();
        rightPanel.remove(index);
        diags.remove(index);
        // shift the following diagrams down by one to match the tab indices
        for (int i = index + 1; i <= diags.size(); i++) {
            Diagram d = diags.get(i);
            diags.remove(i);
            diags.put((i - 1), d);
        }
        // With no tabs left, the tab-related items are disabled again.
        if (diags.size() == 0) {
            mItemSave.setEnabled(false);
            mItemCloseTab.setEnabled(false);
            mItemFloat.setEnabled(false);
        }

    }

    /**
     * Collapses the stated probability rows of all dependent dimensions
     * @param evt specifies collapse event of dualsliders
     */
    private void mItemCollapseSDActionPerformed(ActionEvent evt) {
        // Each flag is forced to true before labelClicked inverts it, so every row ends up folded
        // whatever its prior state; replacing values of existing keys is no structural change, so
        // iterating is not disturbed.
        for (Map.Entry<JLabel, Boolean> l : plusMinusExpansion.entrySet()) {
            plusMinusExpansion.put(l.getKey(), true);
            labelClicked(l.getKey());
        }
    }

    /**
     * Expands the stated probability rows of all dependent dimensions
     * @param evt - action event of mouse on expand button of dual sliders 
     */
    private void mItemExpandSDActionPerformed(ActionEvent evt) {
        // Each flag is forced to false before labelClicked inverts it, so every row ends up
        // unfolded.
        for (Map.Entry<JLabel, Boolean> l : plusMinusExpansion.entrySet()) {
            plusMinusExpansion.put(l.getKey(), false);
            labelClicked(l.getKey());
        }
    }

    /**
     * Opens the special independent values form
     * @param evt action event of the menu item
     */
    private void mItemSpecialIndepValuesActionPerformed(ActionEvent evt) {
        // The form is created once and reused, so its state carries over between openings.
        if (specialIndepValues == null) {
            specialIndepValues = new SpecialIndepValues(null, true);
        }
        specialIndepValues.setLocation(mainPanel.getX()
                + ((mainPanel.getWidth() - specialIndepValues.getWidth()) / 2),
                mainPanel.getY()
                + ((mainPanel.getHeight() - specialIndepValues.getHeight()) / 2));
        specialIndepValues.setVisible(true);
    }

    /**
     * Opens the About JDialog
     * @param evt 
     */
    private void mItemAboutActionPerformed(ActionEvent evt) {
        // Centers the About dialog over mainPanel.
        About ab = new About(null, true);
        ab.setLocation(mainPanel.getX() + ((mainPanel.getWidth() - ab.getWidth()) / 2),
                mainPanel.getY() + ((mainPanel.getHeight() - ab.getHeight()) / 2));
        ab.setVisible(true);
    }

    /**
     * Opens cluster method selection form in order to cluster the data of the
     * selected star glyphs.
     * @param evt 
     */
    private void mItemClusterDataActionPerformed(ActionEvent evt) {
        int index = rightPanel.getSelectedIndex();
        Diagram topDiag = diags.get(index);
        // With no tab selected the index is -1 and the lookup gives null, which leads to the
        // warning branch.
        if (topDiag != null && topDiag.getType() == Constants.STAR_GLYPHS) {
            // opens selection form in order to choose cluster method
            ClusterMethodForm cMethodForm = new ClusterMethodForm(null, true);
            cMethodForm.setLocation(mainPanel.getX() + ((mainPanel.getWidth() - cMethodForm.getWidth()) / 2),
                    mainPanel.getY() + ((mainPanel.getHeight() - cMethodForm.getHeight()) / 2));
            cMethodForm.setVisible(true);
            ((StarGlyphs) topDiag).doClustering(cMethodForm.getMethodNum());
            // After clustering, Show Clusters is checked and its handler runs, opening the legend
            // and repainting.
            mItemShowClusters.setSelected(true);
            mItemShowClustersActionPerformed(null);
        } else {
            JOptionPane.showMessageDialog(null, "The selected diagram should be starglyphs.", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }
    }

    /**
     * Opens the min/max priority form
     * @param evt 
     */
    private void mItemPriorityActionPerformed(ActionEvent evt) {
        // Lets the user revisit the priority choices made right after loading.
        MinMaxPriorityForm mmpForm = new MinMaxPriorityForm(null, true);
        mmpForm.setVisible(true);
    }

    /**
     * Opens form in order to change and add clicked point scenario
     * @param evt 
     */
    private void mItemAddAScenarioActionPerformed(ActionEvent evt) {
        AddClickedPointForm addCP = new AddClickedPointForm(null, true);
        addCP.setVisible(true);
        addCP.setLocation(mainPanel.getX() + ((mainPanel.getWidth() - addCP.getWidth()) / 2),
                mainPanel.getY() + ((mainPanel.getHeight() - addCP.getHeight()) / 2));
    }

    /**
     * Remove all scenarios (bar plot, table drawing) in trade-offs window
     * @param evt action event of the menu item
     */
    private void mItemDelScenariosActionPerformed(ActionEvent evt) {
        // all clicked points are deleted
        if (barPlotPoppedUp != null) {
            // Hides the trade-offs window and empties the selected points and the dimension list,
            // so the next click on a plot seeds the list again.
            barPlotPoppedUp.setVisible(false);
        }
        ClickedPointInfo.getSelectedPoints().clear();
        ClickedPoint.getDimList().clear();
        drawDiags();
    }

    /**
     * View Bar Plot Matrix
     * @param evt action event of the menu item
     */
    private void mItemViewTOffWinActionPerformed(ActionEvent evt) {
        // Shows the trade-offs window, creating it on first use.
        showBarPlotMatrix();
    }

    /**
     * Open HistoSim Form in order to show histogram of simulation data on Histo Panel of Dual Sliders
     * @param evt 
     */
    private void mItemHistoSimActionPerformed(ActionEvent evt) {
        HistoSimForm addHisto = new HistoSimForm(null, true);
        addHisto.setVisible(true);
        addHisto.setLocation(mainPanel.getX() + ((mainPanel.getWidth() - addHisto.getWidth()) / 2),
                mainPanel.getY() + ((mainPanel.getHeight() - addHisto.getHeight()) / 2));
    }

    /**
     * Create a StatedProbPlotMatrix
     * @param evt specifies opening event of spplom
     */
    private void mItemProbPloMActionPerformed(ActionEvent evt) {
        // Same flow as the other matrices: register, pick dependent dimensions, build one
        // stated-probability plot per pairing, then draw.
        Diagram spplom = new StatedProbPlotMatrix();
        spplom.setName("Stated Probability Plot Matrix (SPPLom)");
        ModelSetDiagrams.addDiagram(spplom);

        SelectIndicatorForm sdDialog = new SelectIndicatorForm(null, true, DataSetInfo.getDepDimensions(), 1);
        sdDialog.setLocation(mainPanel.getX()
                + Util.toInt(0.5 * (mainPanel.getWidth() - sdDialog.getWidth())),
                mainPanel.getY() + Util.toInt(0.5 * (mainPanel.getHeight() - sdDialog.getHeight())));
        sdDialog.setVisible(true);

        DiagramInfo.clearRecentlyAddedDims();
        for (DepDimension d : sdDialog.getDimList()) {
            spplom.addVariable(d);
            DiagramInfo.addRecentlyAddedDim(d);
        }
        ((StatedProbPlotMatrix) spplom).addStatedProbPlots();
        drawNewDiagram(spplom);
    }

    /**
     * Shows bar Plot matrix on clicked points form if it is not opened before.
     */
    public void showBarPlotMatrix() {
        // The window is created once and reused.
        if (barPlotPoppedUp == null) {
            barPlotPoppedUp = new ClickedPointsForm();
        }

        // On first use it is placed 30 px right of and below mainPanel's origin.
        if (tradeOffsWinXCoord < 0 && tradeOffsWinYCoord < 0) {
            tradeOffsWinXCoord = mainPanel.getX() + 30;
            tradeOffsWinYCoord = mainPanel.getY() + 30;
        }

        // The position is set only the first time, so later shows keep wherever the user moved the
        // window.
        if (!showTradeOffsWin) {
            barPlotPoppedUp.setLocation(tradeOffsWinXCoord, tradeOffsWinYCoord);
            showTradeOffsWin = true;
        }
        barPlotPoppedUp.setVisible(true);
        barPlotPoppedUp.repaint();
    }

    /**
     * Copies the full ranges of all dimensions into the constraints
     */
    private void setConsts() {
        // Indices here are category positions, the same ones the slider lists use, so Constraints
        // and sliders agree.
        for (int i = 0; i < DataTable.getIndepDimNum(); i++) {
            Constraints.setIndepLowerBound(i, DataSetInfo.getIndepDimension(i).getAvgMin());
            Constraints.setIndepUpperBound(i, DataSetInfo.getIndepDimension(i).getAvgMax());
        }
        // Average and standard-deviation bounds are both opened to the full range.
        for (int i = 0; i < DataTable.getDepDimNum(); i++) {
            Constraints.setAvgLowerBound(i, DataSetInfo.getDepDimension(i).getAvgMin());
            Constraints.setAvgUpperBound(i, DataSetInfo.getDepDimension(i).getAvgMax());
            Constraints.setSDLowerBound(i, DataSetInfo.getDepDimension(i).getSdMin());
            Constraints.setSDUpperBound(i, DataSetInfo.getDepDimension(i).getSdMax());
        }
    }

    /**
     * Moves both thumbs of the dual slider to its minimum and maximum
     * @param ds dual slider to reset
     * @param tf text field showing the slider's bound
     */
    private void resetDualSlider(DualSlider ds, JTextField tf) {
        // Moves both thumbs to the slider's own limits, clearing that dimension's filter.
        double min = ds.getMinimum();
        double max = ds.getMaximum();
        ds.setLowValue(min);
        ds.setHighValue(max);
        tf.setText(min + "");
        tf.setText(max + "");
    }

    /**
     * Called when a dual slider of the given dimension has been moved
     * @param dim dimension of the slider
     * @param avgSD ralvalor.data.dimension.Dimension.AVERAGE for an average slider
     */
    public void dualSliderAction(ralvalor.data.dimension.Dimension dim, int avgSD) {
        // Independent sliders update by category ID; average sliders of dependent dimensions
        // likewise; SD sliders only lead to the repaints below.
        if (dim.isIndependent()) {
            indepDualSliderBoundsChanged(dim.getCategoryID());
        } else if (avgSD == ralvalor.data.dimension.Dimension.AVERAGE) {
            avgDualSliderBoundsChanged(dim.getCategoryID());
        }
        // Skipped while mItemResetActionPerformed runs its loops.
        if (resetDualSliders) {
            topPanel.repaint();
        }
        // Redraws all views under the new constraints.
        drawDiags();
    }

    /**
     * Copies the bounds of an independent dual slider into the constraints
     * and its text fields
     * @param dimNum index of the independent dimension
     */
    public void indepDualSliderBoundsChanged(int dimNum) {
        // Reads both thumbs, writes them into Constraints, and shows them rounded to hundredths in
        // the fields.
        double indepMin = indepDualSliders.get(dimNum).getLowValue();
        double indepMax = indepDualSliders.get(dimNum).getHighValue();
        Constraints.setIndepLowerBound(dimNum, indepMin);
        Constraints.setIndepUpperBound(dimNum, indepMax);
        indepMinValues.get(dimNum).setText(Util.roundToOneHundredth(indepMin) + "");
        indepMaxValues.get(dimNum).setText(Util.roundToOneHundredth(indepMax) + "");
    }

    /**
     * Copies the bounds of an average dual slider into the constraints and
     * its text fields
     * @param dimNum index of the dependent dimension
     */
    public void avgDualSliderBoundsChanged(int dimNum) {
        // Same as the independent case, for the average slider of a dependent dimension.
        double avgMin = avgDualSliders.get(dimNum).getLowValue();
        double avgMax = avgDualSliders.get(dimNum).getHighValue();
        Constraints.setAvgLowerBound(dimNum, avgMin);
        Constraints.setAvgUpperBound(dimNum, avgMax);
        avgMinValues.get(dimNum).setText(Util.roundToOneHundredth(avgMin) + "");
        avgMaxValues.get(dimNum).setText(Util.roundToOneHundredth(avgMax) + "");
    }

    /**
     * Applies a minimum typed into a text field
     * @param d dimension of the text field
     * @param avgSD ralvalor.data.dimension.Dimension.AVERAGE for an average field, otherwise standard deviation
     */
    public void minBoundChanged(ralvalor.data.dimension.Dimension d, int avgSD) {
        // Dispatches by kind of field, then relays out the overview and redraws every view.
        if (d.isIndependent()) {
            indepMinBoundChanged(d.getCategoryID());
        } else if (avgSD == ralvalor.data.dimension.Dimension.AVERAGE) {
            avgMinBoundChanged(d.getCategoryID());
        } else {
            sdMinBoundChanged(d.getCategoryID());
        }
        refreshLeftPanel();
        drawDiags();
    }

    private void indepMinBoundChanged(int i) {
        double min;
        // An empty field becomes the lowest double, which the clamp below lifts to the slider
        // minimum.
        if (indepMinValues.get(i).getText().equals("")) {
            min = -Double.MAX_VALUE;
        } else {
            // Non-numeric text makes parseDouble throw NumberFormatException, which is not caught
            // here, so the bound stays unchanged.
            min = Double.parseDouble(indepMinValues.get(i).getText());
        }
        // keep the value between the slider minimum and its high value
        double value = min;
        // Example: slider range 0 to 10 with the high thumb at 6: typing -3 gives 0, typing 8
        // gives 6, typing 4 stays 4.
        if (min < indepDualSliders.get(i).getMinimum()) {
            value = indepDualSliders.get(i).getMinimum();
        }
        if (min > indepDualSliders.get(i).getHighValue()) {
            value = indepDualSliders.get(i).getHighValue();
        }
        // The clamped value is written back to the field, Constraints and the low thumb, so all
        // three agree.
        indepMinValues.get(i).setText(Util.roundToOneHundredth(value) + "");
        Constraints.setIndepLowerBound(i, value);
        indepDualSliders.get(i).setLowValue(value);
    }

    private void avgMinBoundChanged(int i) {
        double min;
        // Same clamp as the independent case, applied to the average slider.
        if (avgMinValues.get(i).getText().equals("")) {
            min = -Double.MAX_VALUE;
        } else {
            min = Double.parseDouble(avgMinValues.get(i).getText());
        }
        double value = min;
        if (min < avgDualSliders.get(i).getMinimum()) {
            value = avgDualSliders.get(i).getMinimum();
        }
        if (min > avgDualSliders.get(i).getHighValue()) {
            value = avgDualSliders.get(i).getHighValue();
        }
        avgMinValues.get(i).setText(Util.roundToOneHundredth(value) + "");
        Constraints.setAvgLowerBound(i, value);
        avgDualSliders.get(i).setLowValue(value);
    }

    private void sdMinBoundChanged(int i) {
        double min;
        // Same clamp, applied to the standard-deviation slider of this category ID.
        if (sdMinValues.get(i).getText().equals("")) {
            min = -Double.MAX_VALUE;
        } else {
            min = Double.parseDouble(sdMinValues.get(i).getText());
        }
        double value = min;
        if (min < sdDualSliders.get(i).getMinimum()) {
            value = sdDualSliders.get(i).getMinimum();
        }
        if (min > sdDualSliders.get(i).getHighValue()) {
            value = sdDualSliders.get(i).getHighValue();
        }
        sdMinValues.get(i).setText(Util.roundToOneHundredth(value) + "");
        Constraints.setSDLowerBound(i, value);
        sdDualSliders.get(i).setLowValue(value);
    }

    /**
     * Applies a maximum typed into a text field
     * @param d dimension of the text field
     * @param avgSD ralvalor.data.dimension.Dimension.AVERAGE for an average field, otherwise standard deviation
     */
    public void maxBoundChanged(ralvalor.data.dimension.Dimension d, int avgSD) {
        // Dispatches by kind of field, then relays out the overview and redraws every view.
        if (d.isIndependent()) {
            indepMaxBoundChanged(d.getCategoryID());
        } else if (avgSD == ralvalor.data.dimension.Dimension.AVERAGE) {
            avgMaxBoundChanged(d.getCategoryID());
        } else {
            sdMaxBoundChanged(d.getCategoryID());
        }
        refreshLeftPanel();
        drawDiags();
    }

    private void indepMaxBoundChanged(int i) {
        double max;
        // An empty field becomes the largest double, which the clamp below lowers to the slider
        // maximum.
        if (indepMaxValues.get(i).getText().equals("")) {
            max = Double.MAX_VALUE;
        } else {
            max = Double.parseDouble(indepMaxValues.get(i).getText());
        }
        // keep the value between the slider low value and its maximum
        double value = max;
        // Example: slider range 0 to 10 with the low thumb at 2: typing 15 gives 10, typing 1
        // gives 2, typing 7 stays 7.
        if (max > indepDualSliders.get(i).getMaximum()) {
            value = indepDualSliders.get(i).getMaximum();
        }
        if (max < indepDualSliders.get(i).getLowValue()) {
            value = indepDualSliders.get(i).getLowValue();
        }
        // The clamped value is written back to the field, Constraints and the high thumb.
        indepMaxValues.get(i).setText(Util.roundToOneHundredth(value) + "");
        Constraints.setIndepUpperBound(i, value);
        indepDualSliders.get(i).setHighValue(value);
    }

    private void avgMaxBoundChanged(int i) {
        double max;
        // Same clamp as the independent case, applied to the average slider.
        if (avgMaxValues.get(i).getText().equals("")) {
            max = Double.MAX_VALUE;
        } else {
            max = Double.parseDouble(avgMaxValues.get(i).getText());
        }
        double value = max;
        if (max > avgDualSliders.get(i).getMaximum()) {
            value = avgDualSliders.get(i).getMaximum();
        }
        if (max < avgDualSliders.get(i).getLowValue()) {
            value = avgDualSliders.get(i).getLowValue();
        }
        avgMaxValues.get(i).setText(Util.roundToOneHundredth(value) + "");
        Constraints.setAvgUpperBound(i, value);
        avgDualSliders.get(i).setHighValue(value);
    }

    private void sdMaxBoundChanged(int i) {
        double max;
        // Same clamp, applied to the standard-deviation slider of this category ID.
        if (sdMaxValues.get(i).getText().equals("")) {
            max = Double.MAX_VALUE;
        } else {
            max = Double.parseDouble(sdMaxValues.get(i).getText());
        }
        double value = max;
        if (max > sdDualSliders.get(i).getMaximum()) {
            value = sdDualSliders.get(i).getMaximum();
        }
        if (max < sdDualSliders.get(i).getLowValue()) {
            value = sdDualSliders.get(i).getLowValue();
        }
        sdMaxValues.get(i).setText(Util.roundToOneHundredth(value) + "");
        Constraints.setSDUpperBound(i, value);
        sdDualSliders.get(i).setHighValue(value);
    }

    /**
     * Applies the stated probability typed for the dimension
     * @param dim dependent dimension
     */
    public void probChanged(DepDimension dim) {
        double prob;
        // An empty field means probability 1.0; typed values are stored as given, without a range
        // check.
        if (probTFields.get(dim).getText().equals("")) {
            prob = 1.0;
        } else {
            prob = Double.parseDouble(probTFields.get(dim).getText());
        }
        StatedProbDimTable.setProb(dim, prob);
        // The stored value is shown again, and the label colors are recomputed since the row may
        // leave or reach its default state.
        probTFields.get(dim).setText(prob + "    ");
        refreshProbLabelColors(dim);
        drawDiags();
    }

    /**
     * Applies the stated probability bound typed for the dimension
     * @param dim dependent dimension
     */
    public void boundChanged(DepDimension dim) {
        double bound;
        // An empty field falls back to the extreme simulated value that makes the condition hold
        // for every value: with values 5 to 40, reverse shading (≥) gets 5 and normal shading (≤)
        // gets 40.
        if (boundTFields.get(dim).getText().equals("")) {
            if (dim.getDShader().isReverseShading()) {
                bound = DataItem.getMinSimValue(dim);
            } else {
                bound = DataItem.getMaxSimValue(dim);
            }
        } else {
            bound = Double.parseDouble(boundTFields.get(dim).getText());
        }
        StatedProbDimTable.setBound(dim, bound);
        // The stored bound is shown through Util.toInt with padding, and the colors and diagrams
        // are refreshed.
        boundTFields.get(dim).setText(Util.toInt(bound) + "    ");
        refreshProbLabelColors(dim);
        drawDiags();
    }

    /**
     * Updates the comparison sign and default bound after the shading
     * direction of the dimension has changed
     * @param dim dependent dimension
     */
    public void refreshProbPanel(DepDimension dim) {
        // With one simulation there are no probability rows and the maps are empty, so there is
        // nothing to update.
        if (DataTable.getSimulationNum() == 1) {
            return;
        }
        if (dim.getDShader().isReverseShading()) {
            legrLabels.get(dim).setText(" \u2265 ");
            legrLabels.get(dim).setForeground(Constants.STATED_PROB_REVERSE_COLOR);
            // The bound is swapped only if it still equals the old direction's default extreme.
            // With values 5 to 40, a bound of 40 becomes 5 when shading turns reverse, while a
            // typed bound of 20 is kept.
            if (StatedProbDimTable.getBound(dim) == DataItem.getMaxSimValue(dim)) {
                StatedProbDimTable.setBound(dim, DataItem.getMinSimValue(dim));
                boundTFields.get(dim).setText(Util.toInt(StatedProbDimTable.getBound(dim)) + "    ");
            }
        } else {
            legrLabels.get(dim).setText(" \u2264 ");
            legrLabels.get(dim).setForeground(Constants.STATED_PROB_NONREVERSE_COLOR);
            if (StatedProbDimTable.getBound(dim) == DataItem.getMinSimValue(dim)) {
                StatedProbDimTable.setBound(dim, DataItem.getMaxSimValue(dim));
                boundTFields.get(dim).setText(Util.toInt(StatedProbDimTable.getBound(dim)) + "    ");
            }
        }
    }

    /**
     * Greys out the probability labels while the dimension has default values
     * @param dim dependent dimension
     */
    public void refreshProbLabelColors(DepDimension dim) {
        // Same guard as refreshProbPanel; the maps hold no labels with a single simulation.
        if (DataTable.getSimulationNum() == 1) {
            return;
        }
        Color textColor = Color.BLACK;
        if (StatedProbDimTable.isDefaultValue(dim)) {
            textColor = Color.GRAY;
        }
        // Only the Pr, name and closing labels are recolored; the sign keeps its shading color.
        prLabels.get(dim).setForeground(textColor);
        probNameLabels.get(dim).setForeground(textColor);
        lessLabels.get(dim).setForeground(textColor);
    }

    /**
     * Shows the stored bound and probability of the dimension in its fields
     * @param depDim dependent dimension
     */
    public void setBoundProbValues(DepDimension depDim) {
        // Needs a probability row for depDim, that is more than one simulation; otherwise the map
        // lookup returns null.
        boundTFields.get(depDim).setText(Util.toInt(StatedProbDimTable.getBound(depDim)) + "    ");
        probTFields.get(depDim).setText(Util.roundToOneHundredth(StatedProbDimTable.getProb(depDim)) + "    ");
    }

    /**
     * Opens a floating window with the management objective scenario of the
     * dimension
     * @param dim dependent dimension
     */
    public void showScenarioMgmtObjectives(DepDimension dim) {
        // A fixed 500 by 500 window registered in floatedWindows so drawDiags refreshes it with
        // the rest.
        FloatForm fForm = new FloatForm(new MgmtObjectiveScenario(dim), new Dimension(500, 500));
        floatedWindows.add(fForm);
        fForm.setVisible(true);
    }

    /**
     * Collapse/expand the stated probability row belonging to the clicked
     * +/- label
     * @param l 
     */
    public void labelClicked(JLabel l) {
        // Without probability rows there is nothing to fold.
        if (DataTable.getSimulationNum() == 1) {
            return;
        }
        try {
            // The label's position picks the row; the label must be in plusMinusExpansion, which
            // holds only dependent dimensions' labels, or unboxing the missing flag fails.
            int index = avgPlusMinusLabels.indexOf(l);
            boolean expansion = plusMinusExpansion.get(l);
            // Both icons are read from disk on every click.
            Image img_plus = ImageIO.read(new File(Constants.ADDRESS_PLUS));
            Image img_minus = ImageIO.read(new File(Constants.ADDRESS_MINUS));

            // True means the row is shown, so it switches to the plus icon and hides the row;
            // false does the reverse.
            if (expansion) {
                l.setIcon(new ImageIcon(img_plus));
            } else {
                l.setIcon(new ImageIcon(img_minus));
            }

            setVisibilityOfSDUIComponent(index, !expansion);
            plusMinusExpansion.put(l, !expansion);
        } catch (IOException ex) {
            Logger.getLogger(RalvalorView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Shows or hides the stated probability row at the given index
     * @param index
     * @param visible 
     */
    private void setVisibilityOfSDUIComponent(int index, boolean visible) {
        JLabel blankLabel = probBlankLabels.get(index);
        JPanel probPanel = probPanels.get(index);

        blankLabel.setVisible(visible);
        probPanel.setVisible(visible);
        // Re-pins the preferred size and packs, so the window keeps its size while the grid lays
        // out again.
        mainPanel.setPreferredSize(new Dimension(mainPanel.getWidth(), mainPanel.getHeight()));
        this.getFrame().pack();
    }

    /**
     * Synchronizes the popup menu items of all dual sliders with the current
     * display settings
     */
    public void setHistoFuncStatus() {
        // Independent sliders sync only the plain and log items; average and SD sliders also sync
        // histogram and function items, which are enabled only when sliders are not plain.
        for (DualSlider ds : indepDualSliders) {
            ds.setSelectedPlainMItem(isPlainDualSlider());
            ds.setSelectedLogMItem(getLogOfValues());
            ds.setEnabledLogMItem(!isPlainDualSlider());
        }
        for (DualSlider ds : avgDualSliders) {
            ds.setSelectedPlainMItem(isPlainDualSlider());
            // The histogram item is selected exactly when the smooth function is not, so one of
            // the two is always checked.
            ds.setSelectedHistoMItem(!showSmoothFunc());
            ds.setSelectedFuncMItem(showSmoothFunc());
            ds.setSelectedLogMItem(getLogOfValues());
            ds.setEnabledHistoMItem(!isPlainDualSlider());
            ds.setEnabledFuncMItem(!isPlainDualSlider());
            ds.setEnabledLogMItem(!isPlainDualSlider());
        }
        for (DualSlider ds : sdDualSliders) {
            ds.setSelectedPlainMItem(isPlainDualSlider());
            ds.setSelectedHistoMItem(!showSmoothFunc());
            ds.setSelectedFuncMItem(showSmoothFunc());
            ds.setSelectedLogMItem(getLogOfValues());
            ds.setEnabledHistoMItem(!isPlainDualSlider());
            ds.setEnabledFuncMItem(!isPlainDualSlider());
            ds.setEnabledLogMItem(!isPlainDualSlider());
        }
    }

    /**
     * Sets whether rulers are drawn on the diagrams
     * @param showRulers true to draw rulers
     */
    public static void setShowRulers(boolean showRulers) {
        // Static, so diagram code can read it through getShowRulers without the instance.
        RalvalorView.showRulers = showRulers;
    }
    private boolean resetDualSliders;
    private boolean showSmoothFunc;
    private boolean getLogOfValues;
    private boolean plainDualSlider;
    /**
     * These display flags are static so diagram classes can read them through the static getters
     * without holding the view.
     */
    private static boolean filter;
    private static boolean showRulers;
    private static boolean showClusters;
    private static boolean showHistoOnContourPlots;

    /**
     * Returns the filter variable
     * @return true to draw diagrams with filter, false without filter
     */
    public static boolean getFilter() {
        return filter;
    }

    public static boolean getShowRulers() {
        return showRulers;
    }

    public static boolean getShowClusters() {
        return showClusters;
    }

    public static void setShowHistoOnContourPlots(boolean showHisto) {
        showHistoOnContourPlots = showHisto;
    }

    /**
     * True when sliders draw a smooth function instead of a histogram.
     */
    public boolean showSmoothFunc() {
        return showSmoothFunc;
    }

    /**
     * Sets whether dual sliders show a smooth function and repaints them
     * @param func 
     **/
    public void setShowSmoothFunc(boolean func) {
        // Repaints the diagrams and every slider so both pick up the new flag.
        showSmoothFunc = func;
        drawDiags();
        for (DualSlider ds : indepDualSliders) {
            ds.repaint();
        }
        for (DualSlider ds : avgDualSliders) {
            ds.repaint();
        }
        for (DualSlider ds : sdDualSliders) {
            ds.repaint();
        }
    }

    public boolean getLogOfValues() {
        return getLogOfValues;
    }

    /**
     * Sets whether logarithms of the values are used and repaints
     * @param getLogOfValues
     **/
    public void setGetLogOfValues(boolean getLogOfValues) {
        // Repaints the diagrams and every slider so both switch to or from log values.
        this.getLogOfValues = getLogOfValues;
        drawDiags();
        for (DualSlider ds : indepDualSliders) {
            ds.repaint();
        }
        for (DualSlider ds : avgDualSliders) {
            ds.repaint();
        }
        for (DualSlider ds : sdDualSliders) {
            ds.repaint();
        }
    }

    /**
     * Returns whether the dualsliders should be shown as plain, or alternatively they show histogram or fuction depending on the situations
     * @return 
     */
    public boolean isPlainDualSlider() {
        return plainDualSlider;
    }

    /**
     * Sets whether dual sliders are drawn plain and repaints them
     * @param plain
     **/
    public void setPlainDualSlider(boolean plain) {
        // Only the sliders are repainted; the diagrams do not depend on this flag.
        this.plainDualSlider = plain;
        for (DualSlider ds : indepDualSliders) {
            ds.repaint();
        }
        for (DualSlider ds : avgDualSliders) {
            ds.repaint();
        }
        for (DualSlider ds : sdDualSliders) {
            ds.repaint();
        }
    }

    /**
     * Null until the constructor has set it; updated after each save.
     */
    public static String getSavePath() {
        return savePath;
    }

    /**
     * Lets windows created elsewhere join the set that drawDiags refreshes.
     */
    public static void addPoppedUpWindow(FloatForm p) {
        floatedWindows.add(p);
    }

    /**
     * Removes a window so drawDiags stops refreshing it.
     */
    public static void removePoppedUpWindow(FloatForm p) {
        floatedWindows.remove(p);
    }

    public JTabbedPane getPlotPane() {
        return rightPanel;
    }

    /**
     * Returns the live map, so callers see and may change the tab index mapping.
     */
    public Map<Integer, Diagram> getDiags() {
        return diags;
    }

    public ClickedPointsForm getBarPlotPoppedUp() {
        return barPlotPoppedUp;
    }

    /**
     * Forces the left panel to be laid out again by nudging the divider
     */
    public void refreshLeftPanel() {
        // Moving the divider by one pixel forces the split pane to lay out again; each call shifts
        // it one pixel further right.
        splitVertical.setDividerLocation(splitVertical.getDividerLocation() + 1);
    }
    /**
     * Instance field initializers run after super and before the constructor body, so this is set
     * when the constructor copies it into openPath.
     */
    private final String CURRENT_PATH = (new File(".")).getPath();
    /**
     * Starting directory of the save chooser until a first save replaces savePath.
     */
    private final String SAVE_PATH = "D:\\";
    private static RalvalorView instance;

    /**
     * The trade-offs window, null until showBarPlotMatrix first runs.
     */
    private ClickedPointsForm barPlotPoppedUp;

    private SpecialIndepValues specialIndepValues;
    private GridBagLayout topGLayout;
    private GridBagLayout bottomGLayout;
    private GridBagConstraints topGridBag;
    private GridBagConstraints bottomGridBag;
    private String openPath;
    private static String savePath;
    private BufferedImage buffer;
    // shared components
    private JCheckBoxMenuItem mItemShowClusters;
    /**
     * Keys run from 0 to the tab count minus one; the close and float actions renumber them after
     * removing a tab.
     */
    private Map<Integer, Diagram> diags;
    /**
     * Static, so addPoppedUpWindow and removePoppedUpWindow work without the instance; the
     * constructor creates the list.
     */
    private static List<FloatForm> floatedWindows;
    private List<JLabel> avgPlusMinusLabels;
    private List<JLabel> sdPlusMinusLabels;
    /**
     * Fold state of each dependent dimension's sign: true while its probability row is shown.
     */
    private Map<JLabel, Boolean> plusMinusExpansion;
    private List<DualSlider> indepDualSliders;
    private List<JTextField> indepMinValues;
    private List<JTextField> indepMaxValues;
    private List<DualSlider> avgDualSliders;
    private List<JTextField> avgMinValues;
    private List<JTextField> avgMaxValues;
    private List<JLabel> sdSDLabels;
    private List<DualSlider> sdDualSliders;
    private List<JTextField> sdMinValues;
    private List<JTextField> sdMaxValues;
    /**
     * Full range of each slider when its row was built, keyed by the slider.
     */
    private Map<DualSlider, double[]> indepDualSliderMinMaxValues;
    private Map<DualSlider, double[]> avgDualSliderMinMaxValues;
    private Map<DualSlider, double[]> sdDualSliderMinMaxValues;
    private Map<DepDimension, JLabel> prLabels;
    private Map<DepDimension, JLabel> probNameLabels;
    private Map<DepDimension, JLabel> legrLabels;
    private Map<DepDimension, JLabel> lessLabels;
    /**
     * Probability and bound fields keyed by dimension, read by probChanged and boundChanged when
     * Enter is pressed.
     */
    private Map<DepDimension, JTextField> probTFields;
    private Map<DepDimension, JTextField> boundTFields;
    private JPanel histoPanel;
    private GridBagLayout histoGLayout;
    private GridBagConstraints histoGBC;
    private Insets histoInsets;
    // menu components
    private JMenuBar menuBar;
    private JMenu mItemOpenRecent;
    private JMenuItem mItemOpen;
    private JMenuItem mItemSave;
    private JMenuItem mItemCloseTab;
    private JMenuItem mItemFloat;
    private JMenuItem mItemCollapseSD;
    private JMenuItem mItemExpandSD;
    private JMenu jMenu4;
    private JMenuItem mItemReset;
    private JCheckBoxMenuItem mItemHide;
    private JMenuItem mItemSynDim;
    private JMenuItem mItemPalette;
    private JMenu menuDiagram;
    private JMenuItem mItemSingleDiag;
    private JMenu mItemGroupDiag;
    private JMenuItem mItemSPloM;
    private JMenuItem mItemCPloM;
    private JMenuItem mItemProbPloM;
    private JPanel mainPanel;
    private JSplitPane splitVertical;
    private JTabbedPane rightPanel;
    private JScrollPane topScrollPane;
    private JPanel topPanel;
    private List<JLabel> probBlankLabels;
    private List<JPanel> probPanels;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;

    private JMenuItem mItemHistoSim;
    private JMenu menuMngOption;
    private JMenuItem mItemSpecialIndepValues;
    private JMenuItem mItemClusterData;
    private JMenu menuIndicator;
    private JMenuItem mItemPriority;
    private JMenu menuScenario;
    private JMenuItem mItemAddAScenario;
    private JMenuItem mItemDelScenarios;
    private JMenuItem mItemViewTOffWin;

    /**
     * Set once the trade-offs window has been placed, so later shows keep its position.
     */
    private boolean showTradeOffsWin;
    private int tradeOffsWinXCoord;
    private int tradeOffsWinYCoord;
    private JMenu menuView;

}
