/*
 * A JUnit test that opens the example data once and then drives the Diagram menu as a user would:
 * it posts clicks and mouse events to the event thread, waits for the forms they open, and checks
 * the diagrams, tabs, static tables and painted pixels that result. Every test shares the one main
 * view and the program's static state, such as ModelSetDiagrams, StatedProbDimTable,
 * ContourPlot.shadingIndex and the crosshair flag. Each test can therefore see what earlier tests
 * left behind, so counts are compared with a baseline taken first. The private helpers build
 * diagrams through the two diagram forms or the indicator form, then read the new diagram from the
 * selected tab.
 */
package ralvalor.application;

import static org.junit.Assert.*;
import static ralvalor.AppFixture.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;
import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DataTable;
import ralvalor.data.dimension.DepDimension;
import ralvalor.data.dimension.IndependentCoordinates;
import ralvalor.data.dimension.StatedProbDimTable;
import ralvalor.plot.*;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 * The Diagram menu's jobs on the example file: single diagrams, matrices,
 * floating, closing and saving tabs, contour plot shading, scatter plot matrix clicks.
 */
public class DiagramJobsTest {

    /**
     * Set once before any test and never reset, so tabs and diagrams from earlier tests remain
     * open.
     */
    private static RalvalorView view;

    /**
     * Runs once for the class; startWithExample launches the program, opens the example through
     * Open Recent and accepts the priority dialog.
     */
    @BeforeClass
    public static void open() throws Exception {
        view = startWithExample();
    }

    @Test
    public void createsEachSingleDiagram() throws Exception {
        // Entry t must be the class of row t of the diagram type list, because createDiagram
        // receives t as its type row.
        Class<?>[] types = {BoxPlot.class, ScatterPlot.class, ContourPlot.class,
            ParallelCoordinates.class, StarCoordinates.class, StarGlyphs.class};
        // The first two independent dimensions and the first three dependent dimensions of the
        // example.
        Object m1 = DataSetInfo.getIndepDimension(0), m2 = DataSetInfo.getIndepDimension(1);
        Object i1 = DataSetInfo.getDepDimension(0), i2 = DataSetInfo.getDepDimension(1), i3 = DataSetInfo.getDepDimension(2);
        // contour plots and star glyphs take both management options
        Object[][] dims = {{i1}, {i1, i2}, {m1, m2, i1}, {i1, i2, i3}, {i1, i2, i3}, {m1, m2, i1, i2, i3}};
        // For each type the tab count must grow by one, the class must match, and the variables
        // must match as sets, so their order is not checked.
        for (int t = 0; t < types.length; t++) {
            int tabs = view.getPlotPane().getTabCount();
            Diagram d = createDiagram(t, dims[t]);
            assertEquals(tabs + 1, view.getPlotPane().getTabCount());
            assertEquals(types[t], d.getClass());
            assertEquals(new HashSet<Object>(Arrays.asList(dims[t])), new HashSet<Object>(d.getVariables()));
            assertTrue(ModelSetDiagrams.getDiagrams().contains(d));
            // plain is true when every pixel has one colour, so this checks that the new panel
            // drew something.
            assertFalse(plain(paint(selectedPanel())));
        }
    }

    /** Back returns to the type list, too few indicators warn, Cancel adds nothing, a matrix needs an indicator. */
    @Test
    public void backCancelAndTooFewIndicators() throws Exception {
        // A baseline, so the Cancel path can be shown to add no diagram.
        int diagrams = ModelSetDiagrams.getDiagrams().size();
        // Posted with later because the menu item opens a modal dialog; waiting for the click
        // would block the test thread until that dialog closed.
        later(menuItem(view, "mItemSingleDiag"));
        // Row 2 is chosen and then abandoned with Back; after choosing row 1 on a new form, the
        // first form must no longer show.
        AddDiagramTriForm first = chooseType(2);
        mouseClick(byName(first, "btnBack"), 2, 2, 1);
        AddDiagramTriForm tri = chooseType(1);
        assertFalse(first.isShowing());
        // With the management options removed from the variable list, Create shows a message box,
        // and its OK must leave the form open.
        select((JList) byName(tri, "listVars"), DataSetInfo.getIndepDimensions().toArray());
        mouseClick(byName(tri, "btnRemove"), 2, 2, 1);
        mouseClick(byName(tri, "btnCreate"), 2, 2, 1);
        // dialogWith polls all windows for a showing JDialog that contains a JOptionPane.
        click(dialogWith(JOptionPane.class), "OK");
        assertTrue(tri.isShowing());
        mouseClick(byName(tri, "btnBack"), 2, 2, 1);
        // Back returns to the type list, and Cancel there closes it without creating a diagram.
        click(waitFor(AddDiagramForm.class), "Cancel");
        waitClosed(AddDiagramForm.class);
        assertEquals(diagrams, ModelSetDiagrams.getDiagrams().size());

        // OK with no indicator checked shows a message; once indicator 0 is checked, OK closes the
        // form and adds a scatter plot matrix tab.
        later(menuItem(view, "mItemSPloM"));
        SelectIndicatorForm f = waitFor(SelectIndicatorForm.class);
        click(f, "OK");
        click(dialogWith(JOptionPane.class), "OK");
        check(f, 0);
        click(f, "OK");
        waitClosed(SelectIndicatorForm.class);
    }

    /** The indicators of the last matrix are all chosen when the next diagram takes as many. */
    @Test
    public void nextDiagramStartsWithTheLastIndicators() throws Exception {
        // A matrix on indicators 0 and 1, followed by a single diagram of row 1, which takes two
        // indicators.
        createMatrix("mItemSPloM", 0, 1);
        later(menuItem(view, "mItemSingleDiag"));
        AddDiagramTriForm tri = chooseType(1);
        // The whole model of listVars is collected, and both indicators of the matrix must be in
        // it.
        ListModel vars = ((JList) byName(tri, "listVars")).getModel();
        HashSet<Object> chosen = new HashSet<Object>();
        for (int i = 0; i < vars.getSize(); i++) {
            chosen.add(vars.getElementAt(i));
        }
        // Cancelling keeps the probe from adding a diagram.
        mouseClick(byName(tri, "btnCancel"), 2, 2, 1);
        waitClosed(AddDiagramTriForm.class);
        assertTrue(chosen.containsAll(Arrays.asList(DataSetInfo.getDepDimension(0), DataSetInfo.getDepDimension(1))));
    }

    @Test
    public void drawsMatricesAndSetsStatedProbability() throws Exception {
        // Indicators are checked in order, and the variables must follow that order.
        Diagram splom = createMatrix("mItemSPloM", 0, 1);
        assertTrue(splom instanceof ScatterPlotMatrix);
        assertEquals(Arrays.asList(DataSetInfo.getDepDimension(0), DataSetInfo.getDepDimension(1)), splom.getVariables());
        Diagram cplom = createMatrix("mItemCPloM", 2);
        assertTrue(cplom instanceof ContourPlotMatrix);
        assertEquals(Arrays.asList(DataSetInfo.getDepDimension(2)), cplom.getVariables());
        Diagram spplom = createMatrix("mItemProbPloM", 1);
        DepDimension cost = DataSetInfo.getDepDimension(1);
        assertEquals(Arrays.asList(cost), spplom.getVariables());
        // The click sets the stated probability of the cost indicator to about 0.25, within 0.02.
        clickStatedProbCell(selectedPanel());
        assertEquals(0.25, StatedProbDimTable.getProb(cost), 0.02);
        // The frame's text fields must show the bound as an integer and the probability rounded,
        // each followed by four spaces.
        String bound = Util.toInt(StatedProbDimTable.getBound(cost)) + "    ";
        String prob = Util.roundToOneHundredth(StatedProbDimTable.getProb(cost)) + "    ";
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (JTextField tf : all(view.getFrame(), JTextField.class, null)) {
            texts.add(tf.getText());
        }
        assertTrue(texts.containsAll(Arrays.asList(bound, prob)));
    }

    /** A floated tab is interactive, redrawn with the tabs and dropped when closed. */
    @Test
    public void floatsTab() throws Exception {
        // A matrix on indicator 2; press waits for Float to finish, so the tab counts are read
        // after the tab has left.
        Diagram spplom = createMatrix("mItemProbPloM", 2);
        int tabs = view.getPlotPane().getTabCount();
        press(menuItem(view, "mItemFloat"));
        FloatForm f = waitFor(FloatForm.class);
        // Floating removes the tab and its diagram from the view and titles the window with the
        // diagram's name.
        assertEquals(tabs - 1, view.getPlotPane().getTabCount());
        assertFalse(view.getDiags().containsValue(spplom));
        assertEquals(spplom.getName(), f.getTitle());
        JComponent p = (JComponent) byName(f, "panelDiagram");
        // Clicking inside the floated panel must still set indicator 2's stated probability.
        clickStatedProbCell(p);
        assertEquals(0.25, StatedProbDimTable.getProb(DataSetInfo.getDepDimension(2)), 0.02);
        // While floating, drawDiags must request a repaint of the panel; after the closing event
        // disposes the form it must not.
        assertTrue(repaintedByDrawDiags(p));
        f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        assertFalse(f.isDisplayable());
        assertFalse(repaintedByDrawDiags(p));
    }

    @Test
    public void closesAndSavesTabs() throws Exception {
        // Three matrices, then the one before last is selected and closed, so the last diagram
        // moves down to index tabs - 2 in both the tabs and the view's diagrams.
        createMatrix("mItemSPloM", 0, 2);
        createMatrix("mItemSPloM", 1, 2);
        Diagram next = createMatrix("mItemSPloM", 0, 1);
        final int tabs = view.getPlotPane().getTabCount();
        edt(new Runnable() {
            public void run() {
                view.getPlotPane().setSelectedIndex(tabs - 2);
            }
        });
        press(menuItem(view, "mItemCloseTab"));
        assertEquals(tabs - 1, view.getPlotPane().getTabCount());
        assertEquals(tabs - 1, view.getDiags().size());
        assertSame(next, view.getDiags().get(tabs - 2));
        // saved.jpg in the working directory is deleted first, so the read below can only see the
        // file written by Save.
        final File file = new File("saved.jpg").getAbsoluteFile();
        file.delete();
        // Save opens a modal file chooser; the file is chosen and approved on the event thread,
        // then the test waits until no JDialog shows.
        later(menuItem(view, "mItemSave"));
        final JFileChooser chooser = find(dialogWith(JFileChooser.class), JFileChooser.class, null);
        edt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        waitClosed(JDialog.class);
        BufferedImage img = ImageIO.read(file);
        // The saved image must be 600 pixels wide and not a single colour.
        assertEquals(600, img.getWidth());
        assertFalse(plain(img));
    }

    @Test
    public void contourPlotPopup() throws Exception {
        // Type row 2 is ContourPlot, on both management options and the first indicator.
        Diagram cp = createDiagram(2, DataSetInfo.getIndepDimension(0), DataSetInfo.getIndepDimension(1),
                DataSetInfo.getDepDimension(0));
        JComponent p = selectedPanel();
        popup(cp, p, "Contour Plot Shading");
        CPShadingForm shading = waitFor(CPShadingForm.class);
        // Turns shading on with the lowest value preferred, then opens the colour map form, where
        // the first set must start selected.
        press(find(shading, JCheckBox.class, "Shade the contour plot"));
        press(find(shading, JRadioButton.class, "Lowest value is preferable."));
        mouseClick(byName(shading, "btnColorMap"), 2, 2, 1);
        CPSelectShadingForm colours = waitFor(CPSelectShadingForm.class);
        assertTrue(find(colours, JRadioButton.class, null).isSelected());
        // the third colour set: each row is a radio button and 8 colours
        press((JRadioButton) ((Container) byName(colours, "panelMain")).getComponent(2 * 9));
        click(colours, "OK");
        waitClosed(CPSelectShadingForm.class);
        click(shading, "Close");
        waitClosed(CPShadingForm.class);
        // Colour set index 2 is the third set, and "lowest preferable" turns on reverse shading
        // for indicator 0.
        assertEquals(2, ContourPlot.shadingIndex);
        assertTrue(DataSetInfo.getDepDimension(0).getDShader().isReverseShading());
        // Each pixel is tested against the CP_STEP_NUM colours of set 2, and at least one match
        // must appear.
        int shaded = 0;
        for (int px : pixels(paint(p))) {
            for (int step = 0; step < Constants.CP_STEP_NUM; step++) {
                shaded += px == Constants.getCPShadingColor(2, step).getRGB() ? 1 : 0;
            }
        }
        assertTrue(shaded > 0);

        // The crosshair items toggle a static flag of RalvalorView.
        popup(cp, p, "View Crosshairs");
        assertTrue(RalvalorView.getShowRulers());
        // the crosshairs' value on the last column is the data item's average there
        IndependentCoordinates ic = new IndependentCoordinates();
        // At management values 10 and 50, the average of the data item must equal Computations'
        // value to within 1e-9.
        ic.addValue(DataSetInfo.getIndepDimension(0), 10.0);
        ic.addValue(DataSetInfo.getIndepDimension(1), 50.0);
        assertEquals(DataTable.getDataItem(ic).getAverageValue(DataSetInfo.getDepDimension(0)), Computations.getAverageValueOfPoint(
                DataSetInfo.getIndepDimension(0), DataSetInfo.getIndepDimension(1), DataSetInfo.getDepDimension(0), 10, 50), 1e-9);
        popup(cp, p, "Hide Crosshairs");
        assertFalse(RalvalorView.getShowRulers());
        // After the histograms are turned on, a move to the panel's centre must add exactly one
        // child component, the histogram.
        popup(cp, p, "Show Simulation Histograms");
        mouse(p, MouseEvent.MOUSE_MOVED, p.getWidth() / 2, p.getHeight() / 2, 0, false);
        assertEquals(1, p.getComponentCount());
        // the smooth function's peak reaches the upper half of the histogram's 160 px plot
        later(menuItem(view, "mItemHistoSim"));
        HistoSimForm histoSim = waitFor(HistoSimForm.class);
        // Each click posts the button press and sleeps 300 ms before the next.
        click(histoSim, "No distribution");
        click(histoSim, "Show smooth function");
        click(histoSim, "OK");
        waitClosed(HistoSimForm.class);
        int[] histo = pixels(paint((JComponent) p.getComponent(0)));
        // Scanning the flat pixel array for the first pixel of the bar colour, top / width gives
        // its row; if no such pixel exists, top is the array length and the row equals the image
        // height.
        int top = 0;
        while (top < histo.length && histo[top] != Constants.CLICKED_POINT_BARPLOT_COLOR.getRGB()) {
            top++;
        }
        assertTrue(top / p.getComponent(0).getWidth() < 100);
        // Once hidden, the next move must remove the child again.
        popup(cp, p, "Hide Simulation Histograms");
        mouse(p, MouseEvent.MOUSE_MOVED, p.getWidth() / 2, p.getHeight() / 2, 0, false);
        assertEquals(0, p.getComponentCount());
    }

    @Test
    public void scatterPlotMatrixClicks() throws Exception {
        createMatrix("mItemSPloM", 0, 1);
        JComponent p = selectedPanel();
        // The painting before any click, used to show that the second click restores it exactly.
        int[] hidden = pixels(paint(p));
        // the only scatter plot cell: column 0 and row 1 of a 3 x 3 grid of square cells
        int cell = Math.min(p.getWidth(), p.getHeight()) / 3;
        // For a 600 x 450 panel, cell = 150, x = 225 and y = 450 - 225 = 225.
        int x = cell * 3 / 2;
        int y = p.getHeight() - cell * 3 / 2;
        // One click must change the painting, a second must restore the same pixels, and a double
        // click opens a FloatForm.
        mouseClick(p, x, y, 1);
        assertFalse(Arrays.equals(hidden, pixels(paint(p))));
        mouseClick(p, x, y, 1);
        assertArrayEquals(hidden, pixels(paint(p)));
        mouseClick(p, x, y, 2);
        FloatForm f = waitFor(FloatForm.class);
        // The double click appends a ScatterPlot on indicators 0 and 1 as the last diagram of
        // ModelSetDiagrams.
        Diagram sp = ModelSetDiagrams.getDiagrams().get(ModelSetDiagrams.getDiagrams().size() - 1);
        assertTrue(sp instanceof ScatterPlot);
        assertEquals(Arrays.asList(DataSetInfo.getDepDimension(0), DataSetInfo.getDepDimension(1)), sp.getVariables());
        // The floated window is closed so it does not stay open for later tests.
        f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
    }

    /** Creates a single diagram of the given type row and dimensions through the two forms. */
    private Diagram createDiagram(int typeRow, Object... dims) throws Exception {
        later(menuItem(view, "mItemSingleDiag"));
        AddDiagramTriForm tri = chooseType(typeRow);
        // Every variable is selected and removed first; select then picks only the dims present in
        // each list, so one call fits listIndep and listDep.
        java.util.List<Object> every = new java.util.ArrayList<Object>(DataSetInfo.getIndepDimensions());
        every.addAll(DataSetInfo.getDepDimensions());
        select((JList) byName(tri, "listVars"), every.toArray());
        mouseClick(byName(tri, "btnRemove"), 2, 2, 1);
        select((JList) byName(tri, "listIndep"), dims);
        select((JList) byName(tri, "listDep"), dims);
        mouseClick(byName(tri, "btnAdd"), 2, 2, 1);
        mouseClick(byName(tri, "btnCreate"), 2, 2, 1);
        waitClosed(AddDiagramTriForm.class);
        // The new diagram is read from the selected tab, so it relies on Create selecting the tab
        // it adds.
        return view.getDiags().get(view.getPlotPane().getSelectedIndex());
    }

    /** Chooses a row of the showing type list and goes on to the next form. */
    private static AddDiagramTriForm chooseType(int typeRow) throws Exception {
        AddDiagramForm types = waitFor(AddDiagramForm.class);
        // The type is selected by the object at typeRow of ModelSetDiagTypes, matched with equals
        // against the list's items.
        select((JList) byName(types, "listDiagTypes"), ralvalor.data.ModelSetDiagTypes.getDTypes().get(typeRow));
        click(types, "Next");
        return waitFor(AddDiagramTriForm.class);
    }

    /** Creates a matrix from its menu item, checking the given indicators in order. */
    private Diagram createMatrix(String item, int... deps) throws Exception {
        later(menuItem(view, item));
        SelectIndicatorForm f = waitFor(SelectIndicatorForm.class);
        for (int d : deps) {
            check(f, d);
        }
        click(f, "OK");
        waitClosed(SelectIndicatorForm.class);
        // As in createDiagram, the matrix is read from the selected tab.
        return view.getDiags().get(view.getPlotPane().getSelectedIndex());
    }

    private static void check(Window f, int dep) throws Exception {
        DepDimension dim = DataSetInfo.getDepDimension(dep);
        // Each indicator checkbox is labelled with the nickname, a colon and a space, then the
        // name.
        press(find(f, JCheckBox.class, dim.getNickName() + ": " + dim.getName()));
    }

    /** Clicks a quarter up the only cell of a stated probability plot matrix, once it is drawn. */
    private static void clickStatedProbCell(JComponent p) throws Exception {
        paint(p);
        // With a 600 x 400 panel, cell = 200, x = 3 * 100 + 100 = 400 and y = 50 + 150 = 200.
        int cell = Math.min(p.getWidth(), p.getHeight()) / 2;
        mouseClick(p, 3 * ((p.getWidth() - cell) / 4) + cell / 2, (p.getHeight() - cell) / 4 + cell * 3 / 4, 1);
    }

    /** Shows the diagram's popup by a popup trigger on the panel and chooses an item. */
    private static void popup(Diagram d, JComponent p, String text) throws Exception {
        // A press at (10, 10) flagged as a popup trigger with the third button must show the
        // diagram's popup; the item is clicked later, since it may open a modal form.
        mouse(p, MouseEvent.MOUSE_PRESSED, 10, 10, 1, true);
        assertTrue(d.getPopup().isVisible());
        later(find(d.getPopup(), JMenuItem.class, text));
        Thread.sleep(300);
    }

    private JComponent selectedPanel() {
        return (JComponent) view.getPlotPane().getSelectedComponent();
    }

    /** Presses, releases and clicks the first mouse button. */
    private static void mouseClick(Component c, int x, int y, int count) throws Exception {
        // Pressed, released and clicked in that order; each event is posted, followed by a 300 ms
        // sleep and an event-thread flush.
        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            mouse(c, id, x, y, count, false);
        }
    }

    /** Whether view.drawDiags(), as run when a slider moves, asks to repaint the component. */
    private boolean repaintedByDrawDiags(final JComponent c) throws Exception {
        // A one-element array lets the anonymous classes record the result.
        final boolean[] hit = {false};
        edt(new Runnable() {
            public void run() {
                // The replacement manager only records whether c is marked dirty, and it is
                // removed again after drawDiags on the same event-thread run.
                RepaintManager.setCurrentManager(new RepaintManager() {
                    @Override
                    public void addDirtyRegion(JComponent comp, int x, int y, int w, int h) {
                        hit[0] |= comp == c;
                    }
                });
                view.drawDiags();
                RepaintManager.setCurrentManager(null);
            }
        });
        return hit[0];
    }

    /**
     * Depth-first search by component name that returns the first match, or null when no component
     * has the name.
     */
    private static Component byName(Container root, String name) {
        for (Component c : root.getComponents()) {
            Component found = name.equals(c.getName()) ? c
                    : c instanceof Container ? byName((Container) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when every pixel equals the first; an image with no pixels also counts as plain, since
     * px[0] is then never read.
     */
    private static boolean plain(BufferedImage img) {
        int[] px = pixels(img);
        int i = 0;
        while (i < px.length && px[i] == px[0]) {
            i++;
        }
        return i == px.length;
    }
}
