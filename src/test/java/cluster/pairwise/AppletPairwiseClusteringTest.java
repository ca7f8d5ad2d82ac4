/*
 * Drives an AppletPairwiseClustering in a frame through its sliders, buttons, labels and log area,
 * using the AppletFixture helpers. One test generates samples and checks the counts shown, the
 * first log lines, the enabled next button and the painted distance matrix. The other clicks next
 * until the log reports an unchanged permutation. After each click it joins the applet's nested
 * threads, then checks the cost, progress bar and state label, and that no repaint ran off the
 * event thread.
 */
package cluster.pairwise;

import static cluster.AppletFixture.*;
import static org.junit.Assert.*;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import cluster.AppletFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs P1 and P2 of the pairwise clustering applet, driven through its components. */
public class AppletPairwiseClusteringTest {

    private AppletPairwiseClustering applet;
    private JFrame frame;

    @Before
    public void open() {
        applet = new AppletPairwiseClustering();
        frame = show(applet, 750, 500);
    }

    @After
    public void close() {
        AppletFixture.close(frame);
    }

    private String log() {
        return call(() -> first(applet, JTextArea.class).getText());
    }

    private void generate(int clusters, int samples) {
        // In component order, the first slider sets the number of clusters and the second the
        // number of samples.
        List<JSlider> sliders = all(applet, JSlider.class);
        onEdt(() -> {
            sliders.get(0).setValue(clusters);
            sliders.get(1).setValue(samples);
        });
        click(applet, "generate");
    }

    /** Waits, at most a minute, for the worker and progress threads of "next" to end */
    private static void awaitWorkers() throws InterruptedException {
        // Every live thread whose class is nested in the applet class counts as a worker, and each
        // gets up to a minute to end.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().startsWith(AppletPairwiseClustering.class.getName() + "$")) {
                t.join(60000);
                assertFalse("iteration still running", t.isAlive());
            }
    }

    @Test
    public void P1_generateDrawsTheMatrixLogsTheCountsAndEnablesNext() {
        assertFalse(call(() -> button(applet, "next").isEnabled()));
        generate(3, 60);
        List<JLabel> values = all(applet, JLabel.class);
        assertTrue(call(() -> values.stream().anyMatch(l -> l.getText().equals("60"))));
        assertTrue(call(() -> values.stream().anyMatch(l -> l.getText().equals("3"))));
        // The cost is read from the model, so the log must print it in the exact Double.toString
        // form.
        assertTrue(log().startsWith("generated 60 samples over 3 clusters\ninitial permutation cost is " + applet.model.getCost() + "\n"));
        assertTrue(call(() -> button(applet, "next").isEnabled()));
        // grey levels: a sample's distance to itself is white
        assertEquals(0xffffffff, paint(applet.matrixImage).getRGB(0, 0));
    }

    @Test
    public void P2_nextIteratesInTheBackgroundUntilThePermutationStaysTheSame() throws InterruptedException {
        OffEdtRepaints offEdt = OffEdtRepaints.install();
        generate(4, 80);
        double cost = applet.model.getCost();
        // At most 30 clicks are allowed; each must add its numbered iteration block with the new
        // cost to the log and must never raise the cost.
        for (int iteration = 1; iteration <= 30; iteration++) {
            click(applet, "next");
            awaitWorkers();
            String log = log();
            assertTrue(log.contains("iteration " + iteration + "\nnew cost is " + applet.model.getCost() + "\n"));
            assertTrue(applet.model.getCost() <= cost);
            cost = applet.model.getCost();
            assertEquals(100, (int) call(applet.pbProgress::getValue));
            assertEquals("idle", call(applet.lblWorkState::getText));
            assertTrue(call(() -> button(applet, "generate").isEnabled()));
            // the worker left every Swing call to the event thread
            assertEquals(0, offEdt.count);
            // A run ends when the log reports an unchanged permutation and next is disabled;
            // otherwise the log reports a change and next stays enabled for another click.
            if (log.endsWith("permutation has not changed\nwe are done\n\n")) {
                assertFalse(call(() -> button(applet, "next").isEnabled()));
                return;
            }
            assertTrue(log.endsWith("permutation has changed\n\n"));
            assertTrue(call(() -> button(applet, "next").isEnabled()));
        }
        fail("no end after 30 iterations");
    }
}
