package ralvalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ralvalor.application.AddClickedPointForm;
import ralvalor.application.MinMaxPriorityForm;
import ralvalor.application.RalvalorView;

/**
 * Starts the program as a user does and drives its windows from a test.
 * The tests run in target/run, a copy of Icons/ and Files/ (see pom.xml).
 */
public final class AppFixture {

    /** The example data file of the README. */
    public static final File EXAMPLE = new File("../../Files/Example.txt").getAbsoluteFile();
    /** A data file on the same grid whose first indicator is all negative and whose second crosses zero. */
    public static final File NEGATIVE = new File("../../src/test/data/Negative.txt").getAbsoluteFile();
    /** Run on the event thread to wait until the events before it are done. */
    public static final Runnable NOTHING = new Runnable() {
        public void run() {
        }
    };

    private AppFixture() {
    }

    /**
     * Launches RalvalorApp with the example file in the recent files list and
     * waits for its main window.
     * @return the main view
     */
    public static RalvalorView start() throws Exception {
        return start(EXAMPLE);
    }

    /**
     * Launches RalvalorApp with the data file in the recent files list and
     * waits for its main window.
     * @param data the data file
     * @return the main view
     */
    public static RalvalorView start(File data) throws Exception {
        // Overwrites the recent files list, so File > Open Recent's first item is the data file;
        // the relative path resolves against target/run.
        FileWriter w = new FileWriter("Files/RecentOpened.txt");
        w.write(data.getCanonicalPath() + "\n");
        // Closing flushes the path to disk before the program starts.
        w.close();
        RalvalorApp.main(new String[0]);
        // Polls for up to 200 x 50 ms = 10 s. It does not fail on timeout, so the view returned
        // may be null or not yet showing.
        for (int i = 0; i < 200 && (RalvalorView.getInstance() == null
                || !RalvalorView.getInstance().getFrame().isShowing()); i++) {
            Thread.sleep(50);
        }
        // Runs after the events queued during start-up, so those are done when this returns.
        edt(NOTHING);
        return RalvalorView.getInstance();
    }

    /**
     * Starts the program and opens the example file through File &gt; Open
     * Recent, accepting the priority dialog as it comes.
     * @return the main view
     */
    public static RalvalorView startWithExample() throws Exception {
        return startWith(EXAMPLE);
    }

    /**
     * Starts the program and opens the data file through File &gt; Open
     * Recent, accepting the priority dialog as it comes.
     * @param data the data file
     * @return the main view
     */
    public static RalvalorView startWith(File data) throws Exception {
        RalvalorView view = start(data);
        JMenu recent = (JMenu) menuItem(view, "mItemOpenRecent");
        // The item opens a modal dialog, so clicking it through invokeAndWait would block the test
        // until the dialog closed.
        later(recent.getItem(0));
        click(waitFor(MinMaxPriorityForm.class), "OK");
        waitClosed(MinMaxPriorityForm.class);
        return view;
    }

    /**
     * Adds a scenario through Scenarios &gt; Add a Scenario with the values of
     * the two management options
     * @param view the main view
     * @param mgOp1 the first management option's value
     * @param mgOp2 the second management option's value
     */
    public static void addScenario(RalvalorView view, String mgOp1, String mgOp2) throws Exception {
        later(menuItem(view, "mItemAddAScenario"));
        AddClickedPointForm form = waitFor(AddClickedPointForm.class);
        JTextField field1 = find(form, JTextField.class, null);
        field1.setText(mgOp1);
        ((JTextField) field1.getParent().getComponent(3)).setText(mgOp2);
        click(form, "OK");
        waitClosed(AddClickedPointForm.class);
    }

    /**
     * Finds a menu or menu item of the main menu bar by its component name
     * @param view the main view
     * @param name the component name, e.g. "mItemSingleDiag"
     * @return the menu item
     */
    public static JMenuItem menuItem(RalvalorView view, String name) {
        // Searches each top menu depth first and returns the first match. It fails the test at the
        // lookup when nothing matches.
        for (int i = 0; i < view.getMenuBar().getMenuCount(); i++) {
            JMenuItem found = findItem(view.getMenuBar().getMenu(i), name);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    private static JMenuItem findItem(JMenu menu, String name) {
        // A submenu can match by its own name, as "mItemOpenRecent" does, and then the JMenu
        // itself is returned.
        if (name.equals(menu.getName())) {
            return menu;
        }
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem found = findItem((JMenu) c, name);
                if (found != null) {
                    return found;
                }
            } else if (c instanceof JMenuItem && name.equals(c.getName())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /**
     * Clicks the button later on the event thread, for buttons and menu items
     * that open a modal dialog
     * @param b the button or menu item
     */
    public static void later(final AbstractButton b) {
        // invokeLater returns at once, so a modal dialog opened by the click does not hold the
        // test thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick(0);
            }
        });
    }

    /**
     * Runs r on the event thread and waits for it
     * @param r what to run
     */
    public static void edt(Runnable r) throws Exception {
        // Exceptions thrown by r reach the caller wrapped in an InvocationTargetException. This
        // blocks while r waits in a modal dialog.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits until a window of the given class is showing
     * @param type the window's class
     * @return the window
     */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        // Waits up to 200 x 50 ms = 10 s. The 100 ms pause after the window shows lets its
        // remaining start-up events run before the test drives it.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    Thread.sleep(100);
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /**
     * Waits until no window of the given class is showing
     * @param type the window's class
     */
    public static void waitClosed(Class<? extends Window> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            boolean showing = false;
            for (Window w : Window.getWindows()) {
                // Any showing instance counts. A hidden but undisposed one does not.
                showing |= type.isInstance(w) && w.isShowing();
            }
            if (!showing) {
                // Lets the events from closing finish before the caller checks their effects.
                edt(NOTHING);
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " stayed open");
    }

    /**
     * Finds the first component of the given class in the container whose
     * text, if it is a button, equals text (null matches any)
     * @param root where to look
     * @param type the component's class
     * @param text the button text, or null
     * @return the component
     */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        List<T> found = all(root, type, text);
        // Gives null when nothing matches, so callers other than click must not expect a
        // component.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Clicks the button with the given text in the window, later on the event
     * thread, and waits until the event thread is free again or the click
     * opened a modal dialog
     * @param w the window
     * @param text the button text
     */
    public static void click(Window w, String text) throws Exception {
        AbstractButton b = find(w, AbstractButton.class, text);
        if (b == null) {
            throw new AssertionError("no button " + text + " in " + w.getClass().getSimpleName());
        }
        later(b);
        // A fixed pause, not an event-thread wait, because the click may open a modal dialog and
        // leave its runnable unfinished.
        Thread.sleep(300);
    }

    /**
     * Clicks the button on the event thread and waits for it, so that what
     * it throws fails the test
     * @param b the button or menu item
     */
    public static void press(final AbstractButton b) throws Exception {
        // Only for clicks that open no modal dialog. Otherwise this blocks until the dialog
        // closes.
        edt(new Runnable() {
            public void run() {
                b.doClick(0);
            }
        });
    }

    /**
     * Sends a first-button mouse event to the component on the event thread
     * and waits for it; a drag holds the button down
     * @param c the component
     * @param id the event id, e.g. MouseEvent.MOUSE_CLICKED
     * @param x x in the component
     * @param y y in the component
     */
    public static void mouse(final Component c, final int id, final int x, final int y) throws Exception {
        edt(new Runnable() {
            public void run() {
                // Drags carry the first button's down mask so listeners see it held. Other ids
                // carry no modifiers and a click count of 1.
                int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Sends a mouse event to the component later on the event thread, as it
     * may open a modal dialog, and waits until it is done or the dialog shows
     * @param c the component
     * @param id the event id
     * @param x x in the component
     * @param y y in the component
     * @param count the click count
     * @param popupTrigger whether it is a popup trigger, sent with the third button
     */
    public static void mouse(final Component c, final int id, final int x, final int y, final int count,
            final boolean popupTrigger) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, count, popupTrigger,
                        popupTrigger ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
            }
        });
        // A modal dialog's own event loop still runs NOTHING, so this wait returns even when the
        // event opened one.
        Thread.sleep(300);
        edt(NOTHING);
    }

    /**
     * Selects the given items of the list
     * @param list the list
     * @param items the items to select
     */
    public static void select(final JList list, final Object... items) throws Exception {
        edt(new Runnable() {
            public void run() {
                // Clears first, so afterwards exactly the given items that are in the list are
                // selected. Items not in the list are ignored.
                list.clearSelection();
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (Arrays.asList(items).contains(list.getModel().getElementAt(i))) {
                        list.addSelectionInterval(i, i);
                    }
                }
            }
        });
    }

    /**
     * Selects the item of a combo box or the tab of a tabbed pane
     * @param comboOrTabs a JComboBox or a JTabbedPane
     * @param i the index to select
     */
    public static void select(final Object comboOrTabs, final int i) throws Exception {
        edt(new Runnable() {
            public void run() {
                // Anything that is not a JComboBox is cast to JTabbedPane, so another type throws
                // ClassCastException.
                if (comboOrTabs instanceof JComboBox) {
                    ((JComboBox) comboOrTabs).setSelectedIndex(i);
                } else {
                    ((JTabbedPane) comboOrTabs).setSelectedIndex(i);
                }
            }
        });
    }

    /**
     * Waits for a showing dialog that holds a component of the given class
     * @param type the component's class, e.g. JOptionPane
     * @return the dialog
     */
    public static JDialog dialogWith(Class<? extends Component> type) throws Exception {
        // Waits up to 100 x 50 ms = 5 s, half as long as waitFor.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type, null) != null) {
                    Thread.sleep(100);
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    /**
     * Finds the components of the given class under root, in order; with a
     * text, only the labels and buttons that show it
     * @param root where to look
     * @param type the components' class
     * @param text the text, or null
     * @return the components
     */
    public static <T> List<T> all(Container root, Class<T> type, String text) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            // With a text, only JLabels and AbstractButtons can match, so other types are found
            // only with null.
            if (type.isInstance(c) && (text == null || (c instanceof JLabel && text.equals(((JLabel) c).getText()))
                    || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                found.add(type.cast(c));
            }
            // Every Swing component is a Container, so the search descends into each one. A parent
            // comes before its children in the list.
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, text));
            }
        }
        return found;
    }

    /**
     * Paints the component into an image on the event thread
     * @param c the component
     * @return the image
     */
    public static BufferedImage paint(final JComponent c) throws Exception {
        // The size is the component's current size. A zero width or height makes the BufferedImage
        // constructor throw IllegalArgumentException.
        final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(new Runnable() {
            public void run() {
                c.paint(img.createGraphics());
            }
        });
        return img;
    }

    /**
     * The pixels of the image, row by row
     * @param img the image
     * @return its RGB values
     */
    public static int[] pixels(BufferedImage img) {
        // Row-major order: pixel (x, y) is at y * width + x, e.g. (5, 2) of a 600 px wide image is
        // at 1205. TYPE_INT_RGB reads back with full alpha, like Color.getRGB().
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }
}
