package ralvalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ralvalor.application.MinMaxPriorityForm;
import ralvalor.application.RalvalorView;

/**
 * Starts the program as a user does and drives its windows from a test.
 * The tests run in target/run, a copy of Icons/ and Files/ (see pom.xml).
 */
public final class AppFixture {

    /** The example data file of the README. */
    public static final File EXAMPLE = new File("../../Files/Example.txt").getAbsoluteFile();

    private AppFixture() {
    }

    /**
     * Launches RalvalorApp with the example file in the recent files list and
     * waits for its main window.
     * @return the main view
     */
    public static RalvalorView start() throws Exception {
        FileWriter w = new FileWriter("Files/RecentOpened.txt");
        w.write(EXAMPLE.getCanonicalPath() + "\n");
        w.close();
        RalvalorApp.main(new String[0]);
        for (int i = 0; i < 200 && (RalvalorView.getInstance() == null
                || !RalvalorView.getInstance().getFrame().isShowing()); i++) {
            Thread.sleep(50);
        }
        edt(new Runnable() {
            public void run() {
            }
        });
        return RalvalorView.getInstance();
    }

    /**
     * Starts the program and opens the example file through File &gt; Open
     * Recent, accepting the priority dialog as it comes.
     * @return the main view
     */
    public static RalvalorView startWithExample() throws Exception {
        RalvalorView view = start();
        JMenu recent = (JMenu) menuItem(view, "mItemOpenRecent");
        later(recent.getItem(0));
        click(waitFor(MinMaxPriorityForm.class), "OK");
        waitClosed(MinMaxPriorityForm.class);
        return view;
    }

    /**
     * Finds a menu or menu item of the main menu bar by its component name
     * @param view the main view
     * @param name the component name, e.g. "mItemSingleDiag"
     * @return the menu item
     */
    public static JMenuItem menuItem(RalvalorView view, String name) {
        for (int i = 0; i < view.getMenuBar().getMenuCount(); i++) {
            JMenuItem found = findItem(view.getMenuBar().getMenu(i), name);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    private static JMenuItem findItem(JMenu menu, String name) {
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
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits until a window of the given class is showing
     * @param type the window's class
     * @return the window
     */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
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
                showing |= type.isInstance(w) && w.isShowing();
            }
            if (!showing) {
                edt(new Runnable() {
                    public void run() {
                    }
                });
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
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null
                    || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        Thread.sleep(300);
    }
}
