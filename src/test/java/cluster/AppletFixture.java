package cluster;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Runs an applet as the host does (constructor, init, start, shown at its JNLP size) and finds
 * its components. Everything that touches Swing runs on the event thread.
 */
public class AppletFixture {

    /**
     * init and start run before the frame is sized and shown, in the order a host uses.
     */
    public static JFrame show(JApplet applet, int width, int height) {
        // MouseEvent's class initialisation takes the toolkit lock; done before any window shows,
        // it cannot deadlock with the toolkit thread that reports the pointer entering a window.
        new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
        // The frame is built and shown on the event thread, then returned to the test thread.
        return call(() -> {
            JFrame frame = new JFrame();
            frame.getContentPane().add(applet);
            applet.init();
            applet.start();
            frame.setSize(width, height);
            frame.setVisible(true);
            // Lays out after showing, so components have their sizes before a test reads them.
            frame.validate();
            return frame;
        });
    }

    public static void close(JFrame frame) {
        if (frame != null)
            onEdt(frame::dispose);
    }

    public static void onEdt(Runnable action) {
        call(() -> { action.run(); return null; });
    }

    /**
     * Must run off the event thread, since invokeAndWait throws an Error there. An exception from
     * the action or an interruption fails the test as an AssertionError.
     */
    public static <T> T call(Callable<T> action) {
        // One-element holder, since the lambda cannot assign a local variable.
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = action.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /**
     * Depth-first, parents before their children; the root itself is never included.
     */
    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }

    public static <T extends Component> T first(Container root, Class<T> type) {
        // Throws IndexOutOfBoundsException when nothing matches.
        return all(root, type).get(0);
    }

    /** The n-th button, toggle button or check box (from 0) whose text is text */
    public static AbstractButton button(Container root, String text, int n) {
        List<AbstractButton> found = new ArrayList<>();
        for (AbstractButton b : all(root, AbstractButton.class))
            if (text.equals(b.getText()))
                found.add(b);
        // n counts in the depth-first order of all(); a missing n-th button throws.
        return found.get(n);
    }

    public static AbstractButton button(Container root, String text) {
        return button(root, text, 0);
    }

    public static void click(Container root, String text) {
        onEdt(() -> button(root, text).doClick());
    }

    /** The component whose titled border reads title */
    public static JComponent titled(Container root, String title) {
        for (JComponent c : all(root, JComponent.class))
            if (c.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) c.getBorder()).getTitle()))
                return c;
        throw new AssertionError("no panel titled " + title);
    }

    public static BufferedImage paint(JComponent component) {
        return call(() -> {
            // Needs a laid-out component: a zero width or height makes the BufferedImage
            // constructor throw.
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(image.getGraphics());
            return image;
        });
    }

    /** Waits until a modal dialog shows, at most ten seconds */
    public static JDialog dialog() throws InterruptedException {
        // Polls every 50 ms from the test thread; any showing JDialog counts, whichever window
        // owns it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
        throw new AssertionError("no dialog");
    }

    /** Counts, once installed, the repaints asked for off the event thread, where no Swing call belongs */
    public static class OffEdtRepaints extends RepaintManager {
        public volatile int count;

        public static OffEdtRepaints install() {
            OffEdtRepaints manager = new OffEdtRepaints();
            onEdt(() -> RepaintManager.setCurrentManager(manager));
            return manager;
        }

        @Override
        public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
            // Every repaint still goes through to super; only those off the event thread are
            // counted.
            if (!SwingUtilities.isEventDispatchThread())
                count++;
            super.addDirtyRegion(c, x, y, w, h);
        }
    }

    /** Waits until the condition holds, at most timeout milliseconds */
    public static boolean waitFor(Callable<Boolean> condition, long timeout) throws InterruptedException {
        // The condition runs on the event thread every 20 ms; a timeout of 0 or less returns false
        // without checking.
        for (long end = System.currentTimeMillis() + timeout; System.currentTimeMillis() < end; Thread.sleep(20))
            if (call(condition))
                return true;
        return false;
    }
}
