package ralvalor;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import ralvalor.application.RalvalorView;

/**
 * The main class of the application.
 */
public class RalvalorApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        try {
            // getInstance may throw IOException; it is logged and no main frame is shown.
            show(RalvalorView.getInstance(this));
        } catch (IOException ex) {
            Logger.getLogger(RalvalorApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Main method launching the application.
     * @param args command line arguments
     */
    public static void main(String[] args) {
        // Creates the application and calls startup on the event dispatch thread.
        launch(RalvalorApp.class, args);
    }
}
