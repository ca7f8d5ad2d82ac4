package cluster.markov;

import javax.swing.JOptionPane;

/**
 * InternalError mainly used to write the error to a message box.
 */

public class InternalError extends Error {
    /**
     * Construct a InternalError with the specified error message.
     *
     * @param message the error message. The message is saved for
     *                later retrieval by the {@link
     *                Throwable#getMessage()} method.
     */
    public InternalError(String message) {
        // The message is stored before the dialog opens.
        super(message);
        // The dialog is modal and blocks the throwing thread until it is closed. Opening it
        // requires a display, so headless runs fail inside this constructor. Without a parent it
        // uses the shared owner frame of JOptionPane, so no window is left behind.
        JOptionPane.showMessageDialog(null,
                message,
                "Internal Error",
                JOptionPane.ERROR_MESSAGE);
    }

}
