/*
 * Drives a MarkovApplet shown in a frame through its Swing components, using the AppletFixture
 * helpers to find panels by title and buttons by text, and to run actions and reads with onEdt and
 * call. Model numbers are read back as label text, so each check compares formatted strings such
 * as "0.000". Each test gets a fresh applet opened before it, and its frame is closed after it.
 * The animation test also counts repaints made off the event thread and joins the applet's
 * Animator threads to prove that they end.
 */
package cluster.markov;

import static cluster.AppletFixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import cluster.AppletFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs M1 to M5 of the hidden Markov model applet, driven through its components. */
public class MarkovAppletTest {

    private MarkovApplet applet;
    private JFrame frame;

    @Before
    public void open() {
        applet = new MarkovApplet();
        frame = show(applet, 900, 700);
    }

    @After
    public void close() {
        AppletFixture.close(frame);
    }

    private List<JSpinner> settings() {
        // These are the spinners of the settings panel in component order: the tests treat index 0
        // as the fair-to-unfair rate and index 1 as the unfair-to-fair rate.
        return all(titled(applet, "settings"), JSpinner.class);
    }

    private double sumOfFaces() {
        return call(() -> {
            double sum = 0;
            for (JSpinner s : all(titled(applet, "unfair"), JSpinner.class))
                sum += (Double) s.getValue();
            return sum;
        });
    }

    private void set(JSpinner spinner, Object value) {
        onEdt(() -> spinner.setValue(value));
    }

    /** The text of the n-th value label (from 0) in the panel titled title */
    private String value(String title, int n) {
        // Labels in the panel alternate caption and value, so value n is at index 2n+1; for
        // example, n = 2 reads label 5.
        return call(() -> all(titled(applet, title), JLabel.class).get(2 * n + 1).getText());
    }

    private String transition(int n) {
        // The transition rates sit in the second child of the model data panel at the even indexes
        // 2n, unlike the value labels read by value.
        return call(() -> ((JLabel) ((Container) titled(applet, "model data").getComponent(1)).getComponent(2 * n)).getText());
    }

    private String statistic(int n) {
        return value("statistics", n);
    }

    /** The spinner right after the n-th button (from 0) with this text */
    private JSpinner spinnerAfter(String text, int n) {
        return call(() -> {
            AbstractButton b = button(applet, text, n);
            Component[] row = b.getParent().getComponents();
            // Looks the button up among its parent's children by identity and takes the next
            // child, so the spinner must be laid out directly after the button.
            for (int i = 0; i < row.length; i++)
                if (row[i] == b)
                    return (JSpinner) row[i + 1];
            return null;
        });
    }

    private void train(int throwsPerClick, int clicks) {
        set(spinnerAfter("train", 0), throwsPerClick);
        for (int i = 0; i < clicks; i++)
            click(applet, "train");
    }

    private boolean enabled(String text, int n) {
        return call(() -> button(applet, text, n).isEnabled());
    }

    private static List<Thread> animators() {
        List<Thread> found = new ArrayList<>();
        // Animation threads are recognised among all live threads by the exact name of the
        // applet's nested Animator class.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().equals("cluster.markov.MarkovApplet$Animator"))
                found.add(t);
        return found;
    }

    private static void awaitAnimatorsEnded() throws InterruptedException {
        for (Thread t : animators()) {
            // Waits up to ten seconds for each thread and fails if it is still alive.
            t.join(10000);
            assertFalse("animation still running", t.isAlive());
        }
    }

    /** The colour of the first cell of the training sequence as painted */
    private int firstTrainingCell() {
        SequenceView view = call(() -> all(applet, SequenceView.class).get(0));
        // Paints the first sequence view to an image and samples the pixel at (2, 2), inside the
        // first cell.
        return paint(view).getRGB(2, 2);
    }

    @Test
    public void M1_settingsReachTheModelKeepTheFacesAtSumOneAndLockOnTraining() {
        List<JSpinner> spinners = settings();
        JSpinner[] faces = all(titled(applet, "unfair"), JSpinner.class).toArray(new JSpinner[0]);
        set(faces[5], 1.0);
        assertEquals(1.0, sumOfFaces(), 1e-9);
        set(faces[0], 0.5);
        assertEquals(1.0, sumOfFaces(), 1e-9);
        assertEquals(0.5, (Double) call(faces[0]::getValue), 1e-9);
        set(faces[5], 0.1);
        assertEquals(1.0, sumOfFaces(), 1e-9);
        assertEquals(0.0, (Double) call(faces[1]::getValue), 1e-9);

        // always switch to the loaded die and never back
        set(spinners.get(0), 1.0);
        set(spinners.get(1), 0.0);
        // With these rates, every throw from the first on is loaded, so the first cell paints dark
        // grey and faces 1 to 3, left at zero above, are estimated at 0.
        train(100, 1);
        assertEquals("1.000", transition(0));
        assertEquals("0.000", transition(1));
        for (int face = 1; face < 4; face++)
            assertEquals("0.000", value("unfair dice", face));
        assertEquals(Color.darkGray.getRGB(), firstTrainingCell());

        // Once training has run, every settings spinner is locked.
        for (JSpinner s : spinners)
            assertFalse(call(s::isEnabled));
    }

    @Test
    public void M2_trainShowsTheSequenceAndEstimatesAndUnlocksTestingAt300() {
        // never switch to the loaded die
        set(settings().get(0), 0.0);
        // Two rounds of 100 give 200 fair throws, so the loaded die's estimates stay 0 and the
        // first cell is light grey; throw stays disabled until a third round reaches 300.
        train(100, 2);
        double sum = 0;
        for (int face = 0; face < 6; face++) {
            sum += Double.parseDouble(value("fair dice", face));
            assertEquals("0.000", value("unfair dice", face));
        }
        // Each printed estimate is rounded by up to 0.0005, so six of them miss one by at most
        // 0.003, within the 0.006 allowed.
        assertEquals(1.0, sum, 0.006);
        assertEquals(Color.lightGray.getRGB(), firstTrainingCell());
        assertFalse(enabled("throw", 0));

        train(100, 1);
        assertTrue(enabled("throw", 0));
        assertTrue(enabled("fair", 1));
    }

    @Test
    public void M3_animationTrainsInRoundsUntilToggledOffOrATestStarts() throws InterruptedException {
        // Counts repaints made off the event thread from here on.
        OffEdtRepaints offEdt = OffEdtRepaints.install();
        set(spinnerAfter("animate", 0), 300);
        // The toggled animate button reads running, and rounds of 300 throws go on until throw is
        // enabled as in M2.
        click(applet, "animate");
        assertEquals("running", call(() -> button(applet, "running").getText()));
        assertTrue(waitFor(() -> button(applet, "throw").isEnabled(), 10000));
        click(applet, "running");
        // Clicking running turns the animation off, so its thread must end and the button must
        // read animate again.
        awaitAnimatorsEnded();
        assertNotNull(call(() -> button(applet, "animate")));
        // the rounds ran on the event thread, not beside it
        assertEquals(0, offEdt.count);

        // a restart stops the animation too
        click(applet, "animate");
        click(applet, "restart");
        awaitAnimatorsEnded();
        assertFalse(call(() -> button(applet, "animate").isSelected()));

        click(applet, "animate");
        assertFalse(animators().isEmpty());
        // Starting a fair test throw also ends the animation and locks training.
        click(applet, "fair");
        awaitAnimatorsEnded();
        assertFalse(call(() -> button(applet, "animate").isSelected()));
        assertFalse(enabled("train", 0));
    }

    @Test
    public void M4_testThrowsArePredictedAndCounted() {
        train(300, 1);
        // Buttons are picked by index, as these texts name more than one button; each click adds
        // its count to the throws statistic: 1, then 100, then 100 more from throw.
        onEdt(() -> button(applet, "fair", 0).doClick());
        assertEquals("1", statistic(0));
        set(spinnerAfter("unfair", 1), 100);
        onEdt(() -> button(applet, "unfair", 1).doClick());
        assertEquals("101", statistic(0));
        click(applet, "throw");
        assertEquals("201", statistic(0));
        int missed = Integer.parseInt(statistic(1));
        assertTrue(missed >= 0 && missed <= 201);
        // The percentage is truncated toward zero; for example, 10 missed of 201 gives 95.02,
        // printed as 95%.
        assertEquals((int) (100 * (1.0 - missed / 201.0)) + "%", statistic(2));
        assertFalse(enabled("train", 0));
    }

    @Test
    public void M5_restartClearsModelSequencesAndStatisticsButKeepsSettings() {
        set(settings().get(1), 0.5);
        train(300, 1);
        click(applet, "throw");
        click(applet, "restart");

        for (int face = 0; face < 6; face++) {
            assertEquals("0.000", value("fair dice", face));
            assertEquals("0.000", value("unfair dice", face));
        }
        assertEquals("0.000", transition(0));
        assertEquals("0", statistic(0));
        assertEquals("0", statistic(1));
        assertEquals("0%", statistic(2));
        assertEquals(0.5, (Double) call(settings().get(1)::getValue), 1e-9);
        assertTrue(call(settings().get(1)::isEnabled));
        assertTrue(enabled("train", 0));
        assertFalse(enabled("throw", 0));

        // the training sequence starts again from nothing
        train(100, 1);
        assertFalse(enabled("throw", 0));
    }
}
