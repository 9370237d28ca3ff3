/*
 * Tests the Management options and cluster commands on the example file, loaded once in setup and
 * shared by all tests. Menu items open dialogs through later and waitFor. Buttons are clicked, and
 * mouse and window events are dispatched on the event thread. The results are read from the data
 * classes, from the ticks of a slider's popup menu and from pixel arrays of components painted
 * off-screen. The clustering test's closing step relies on a closed legend being replaced by a new
 * one.
 */
package ralvalor.application;

import static org.junit.Assert.*;
import static ralvalor.AppFixture.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import ralvalor.AppFixture;
import ralvalor.components.DualSlider;
import ralvalor.data.Cluster;
import ralvalor.data.IndepSelectedValues;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.plot.ContourPlot;
import ralvalor.plot.StarGlyphs;
import ralvalor.util.Util;

/**
 * Management options &gt; histograms of simulations and special values, and
 * View &gt; cluster data / show clusters on a star glyphs diagram.
 */
public class ManagementClusterTest {

    /**
     * Popup item labels in the order menuTicks reads them.
     */
    private static final String[] MENU = {"No distribution", "Show histogram", "Show smooth function", "Use log of values"};
    private static RalvalorView view;

    @BeforeClass
    public static void open() throws Exception {
        view = AppFixture.startWithExample();
    }

    @Test
    public void histogramsOfSimulationsRedrawSlidersAndTheirMenus() throws Exception {
        List<DualSlider> sliders = all(view.getFrame().getContentPane(), DualSlider.class, null);
        // Pixel arrays of each slider before the change, compared one by one afterwards.
        int[][] before = new int[sliders.size()][];
        for (int i = 0; i < sliders.size(); i++) {
            before[i] = image(sliders.get(i));
        }
        HistoSimForm f = open("mItemHistoSim", HistoSimForm.class);
        // After these clicks the expected ticks are false, false, true, true: smooth function
        // chosen over no distribution and histogram, and log of values on.
        click(f, "No distribution");
        click(f, "Show smooth function");
        click(f, "Use log of values");
        click(f, "OK");
        waitClosed(HistoSimForm.class);
        for (int i = 0; i < sliders.size(); i++) {
            assertFalse(Arrays.equals(before[i], image(sliders.get(i))));
        }
        boolean[] ticks = {false, false, true, true};
        // The slider at the index equal to the number of management options is the first
        // indicator's, since the options' sliders come first.
        assertArrayEquals(ticks, menuTicks(sliders.get(DataSetInfo.getIndepDimensions().size())));
        // it starts from the current settings, and Cancel keeps them
        f = open("mItemHistoSim", HistoSimForm.class);
        assertTrue(find(f, AbstractButton.class, "Use log of values").isSelected());
        click(f, "No distribution");
        click(f, "Cancel");
        waitClosed(HistoSimForm.class);
        // Cancel keeps the histogram settings, so the sliders are not plain.
        assertFalse(view.isPlainDualSlider());
    }

    @Test
    public void specialValueDrawsDashedLineUntilRemoved() throws Exception {
        show(new ContourPlot(), 1);
        int[] plain = image(tab());
        SpecialIndepValues f = open("mItemSpecialIndepValues", SpecialIndepValues.class);
        // Sets the text only; the value is applied by the Add click.
        type(f, "3");
        click(f, "Add");
        Set<Integer> columns = new HashSet<Integer>();
        int[] line = image(tab());
        // Collects the x columns of all changed pixels; exactly one column means a single vertical
        // line.
        for (int i = 0; i < plain.length; i++) {
            if (plain[i] != line[i]) {
                columns.add(i % tab().getWidth());
            }
        }
        assertEquals(1, columns.size());
        // The stored special value belongs to the first management option.
        assertEquals(DataSetInfo.getIndepDimension(0), IndepSelectedValues.getSelectedValuesMap().get(0).getIndepDim());
        click(f, "Close");
        // shown again, the same dialog still lists the value
        f = open("mItemSpecialIndepValues", SpecialIndepValues.class);
        final JList list = find(f, JList.class, null);
        edt(new Runnable() {
            public void run() {
                list.setSelectedIndex(0);
            }
        });
        click(f, "Remove");
        // Removing the value must restore the plain image exactly.
        assertArrayEquals(plain, image(tab()));
        assertEquals(0, list.getModel().getSize());
        // Non-numeric input brings up a message dialog and stores nothing.
        type(f, "three");
        click(f, "Add");
        click(dialogWith(JOptionPane.class), "OK");
        assertTrue(IndepSelectedValues.getSelectedValuesMap().isEmpty());
        click(f, "Close");
    }

    @Test
    public void clusterStarGlyphsAndMergeTwoClusters() throws Exception {
        StarGlyphs sg = (StarGlyphs) show(new StarGlyphs(), 3);
        SGClusterLegend legend = cluster("K-Means");
        assertColoured(sg);
        List<Cluster> clusters = sg.getClusters();
        int n = clusters.size();
        // Item count of clusters 0 and 1, which the merge below must combine.
        int merged = clusters.get(0).getDataItems().size() + clusters.get(1).getDataItems().size();
        JPanel panel = find(legend.getContentPane(), JPanel.class, null);
        // A single selected cluster leaves Merge without effect, so the count stays n.
        clickCluster(panel, n, 0, 0);
        click(legend, "Merge");
        assertEquals(n, clusters.size());
        // Ctrl-clicks add cluster 1 and toggle cluster 2 on and off, so 0 and 1 stay selected.
        clickCluster(panel, n, 1, InputEvent.CTRL_DOWN_MASK);
        clickCluster(panel, n, 2, InputEvent.CTRL_DOWN_MASK);
        clickCluster(panel, n, 2, InputEvent.CTRL_DOWN_MASK);
        click(legend, "Merge");
        assertEquals(n - 1, clusters.size());
        // The merged cluster is expected at the end of the list, index n − 2.
        assertEquals(merged, clusters.get(n - 2).getDataItems().size());

        SGClusterLegend second = cluster("Mean Shift");
        // A new clustering closes the previous legend.
        assertFalse(legend.isDisplayable());
        assertColoured(sg);
        // Closes the second legend as the window manager would, then Show clusters must open a
        // different legend.
        dispatch(new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
        later(menuItem(view, "mItemShowClusters"));
        assertTrue(waitFor(SGClusterLegend.class) != second);
    }

    /** Delivers the event to its source on the event thread */
    private static void dispatch(final AWTEvent e) throws Exception {
        edt(new Runnable() {
            public void run() {
                ((Component) e.getSource()).dispatchEvent(e);
            }
        });
    }

    private static <T extends Window> T open(String item, Class<T> type) throws Exception {
        // Pressed through later so the modal dialog does not block the test thread before waitFor.
        later(menuItem(view, item));
        return waitFor(type);
    }

    private static SGClusterLegend cluster(String method) throws Exception {
        ClusterMethodForm f = open("mItemClusterData", ClusterMethodForm.class);
        click(f, method);
        click(f, "OK");
        waitClosed(ClusterMethodForm.class);
        return waitFor(SGClusterLegend.class);
    }

    /** Builds the diagram on both management options and the first indicators and shows its tab */
    private static Diagram show(final Diagram d, int indicators) throws Exception {
        d.addVariable(DataSetInfo.getIndepDimension(0));
        d.addVariable(DataSetInfo.getIndepDimension(1));
        for (int i = 0; i < indicators; i++) {
            d.addVariable(DataSetInfo.getDepDimension(i));
        }
        d.doComputations();
        // Registering and drawing both run on the event thread.
        edt(new Runnable() {
            public void run() {
                ralvalor.data.ModelSetDiagrams.addDiagram(d);
                view.drawNewDiagram(d);
            }
        });
        return d;
    }

    private static JComponent tab() {
        return (JComponent) view.getPlotPane().getSelectedComponent();
    }

    /**
     * Each cluster's colour must appear in at least one pixel of the painted tab.
     */
    private static void assertColoured(StarGlyphs sg) throws Exception {
        Set<Integer> colours = new HashSet<Integer>();
        for (int rgb : image(tab())) {
            colours.add(rgb);
        }
        for (Cluster c : sg.getClusters()) {
            assertTrue(colours.contains(c.getColor().getRGB()));
        }
    }

    /** Clicks the middle of the cluster's cell in the legend, laid out as ClusterLegendPlot does */
    private static void clickCluster(JPanel panel, int n, int cluster, int modifiers) throws Exception {
        // x and y are the cell centre: cluster % rcw[1] gives the column and cluster / rcw[1] the
        // row, rcw[2] is the cell size and rcw[3], rcw[4] the gaps. With rcw[1]=3, rcw[2]=40,
        // rcw[3]=10, rcw[4]=8, cluster 4 gives x = 10+1·50+20 = 80 and y = 8+1·48+20 = 76.
        int[] rcw = Util.getProperRowColWidth(n, panel.getWidth(), panel.getHeight());
        int x = rcw[3] + (cluster % rcw[1]) * (rcw[2] + rcw[3]) + rcw[2] / 2;
        int y = rcw[4] + (cluster / rcw[1]) * (rcw[2] + rcw[4]) + rcw[2] / 2;
        dispatch(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Right-clicks the slider and reads the ticks of its menu, then hides the menu */
    private static boolean[] menuTicks(DualSlider s) throws Exception {
        // A right-click marked as a popup trigger, so the slider opens its menu.
        dispatch(new MouseEvent(s, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
        boolean[] ticks = new boolean[MENU.length];
        AbstractButton item = null;
        for (int i = 0; i < MENU.length; i++) {
            item = find(view.getFrame(), AbstractButton.class, MENU[i]);
            ticks[i] = item.isSelected();
        }
        // The popup is reached as the parent of the last item read, then hidden so it does not
        // linger for later tests.
        final Component popup = item.getParent();
        edt(new Runnable() {
            public void run() {
                popup.setVisible(false);
            }
        });
        return ticks;
    }

    private static void type(final SpecialIndepValues f, final String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                find(f, JTextField.class, null).setText(text);
            }
        });
    }

    private static int[] image(JComponent c) throws Exception {
        // Paints the component off-screen, so no screen capture is needed.
        return pixels(paint(c));
    }
}
