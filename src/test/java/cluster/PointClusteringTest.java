/*
 * Drives the kMeans and mixture-of-Gaussian applets as a user would: each test opens a fresh
 * applet in a 1000 by 720 frame, sends synthetic mouse events to its output panel at real
 * coordinates, and clicks buttons by their German labels. It then reads back DataManager's
 * objects, the status line, the hints text and painted pixels. Every read and write goes through
 * call or onEdt, so it runs on the event thread, and the frame is disposed after each test.
 */
package cluster;

import static cluster.AppletFixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The jobs K1 to K8 of the two point-clustering applets, driven through their components. */
public class PointClusteringTest {

    /**
     * Set by open; output is the first JOutputPanel in the applet, the target of every mouse event
     * and pixel check.
     */
    private JApplet applet;
    private JFrame frame;
    private JOutputPanel output;

    private void open(JApplet a) {
        applet = a;
        frame = show(a, 1000, 720);
        output = first(a, JOutputPanel.class);
    }

    /**
     * AppletFixture.close skips a null frame, so a test that fails before open still tears down.
     */
    @After
    public void close() {
        AppletFixture.close(frame);
    }

    /**
     * The same mapping and truncation as JOutputPanel.pixelX. If the left inset is 10 and the
     * inner width 400, x = 0.5 gives 10 + (int)(1.5 * 400 / 2) = 310, and realX maps that pixel
     * back to 0.5 exactly.
     */
    private int px(double x) {
        Insets in = output.getInsets();
        return in.left + (int) ((x + 1.0) * (output.getWidth() - in.left - in.right) / 2.0);
    }

    private int py(double y) {
        Insets in = output.getInsets();
        return in.top + (int) ((y + 1.0) * (output.getHeight() - in.top - in.bottom) / 2.0);
    }

    /**
     * dispatchEvent calls the panel's listeners synchronously, so the object is added or removed
     * before onEdt returns.
     */
    private void mouse(int id, int x, int y) {
        onEdt(() -> output.dispatchEvent(new MouseEvent(output, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** A click at the real coordinates x, y */
    private void clickAt(double x, double y) {
        // The press adds the object; JOutputPanel ignores the release.
        mouse(MouseEvent.MOUSE_PRESSED, px(x), py(y));
        mouse(MouseEvent.MOUSE_RELEASED, px(x), py(y));
    }

    /** Four objects on the corners of a square of side 0.2 around x, y */
    private void cloud(double x, double y) {
        // The objects go in the order lower-left, lower-right, upper-left, upper-right, and K5
        // picks its pixel checks from these corners.
        clickAt(x - 0.1, y - 0.1);
        clickAt(x + 0.1, y - 0.1);
        clickAt(x - 0.1, y + 0.1);
        clickAt(x + 0.1, y + 0.1);
    }

    private List<Obj> objects() {
        // A snapshot in iteration order; the tests index it by the order in which objects were
        // added.
        return call(() -> {
            List<Obj> list = new ArrayList<>();
            for (Iterator it = DataManager.getDataManager().iterator(); it.hasNext(); )
                list.add((Obj) it.next());
            return list;
        });
    }

    private String status() {
        return call(() -> first(first(applet, JStatusPanel.class), JTextField.class).getText());
    }

    private String hints() {
        // The first JTextArea in component order is taken as the hints area.
        return call(() -> first(applet, JTextArea.class).getText());
    }

    private boolean trained() {
        return call(() -> DataManager.getDataManager().isTrained());
    }

    private void modes(String text) {
        onEdt(() -> {
            JTextField field = first(first(applet, JClusterPanel.class), JTextField.class);
            field.setText(text);
            // Fires the field's action listeners as pressing Enter would.
            field.postActionEvent();
        });
    }

    /** Renames the current dataset through the "Umbenennen" dialog and its OK button */
    private void rename(String title) throws InterruptedException {
        // invokeLater, not onEdt: the modal dialog would block inside invokeAndWait until it
        // closes, so the test thread polls for it with dialog() instead.
        SwingUtilities.invokeLater(() -> button(applet, "Umbenennen").doClick());
        JDialog dialog = dialog();
        onEdt(() -> {
            first(dialog, JTextField.class).setText(title);
            // The first button of the dialog is taken as OK, and the second as Cancel.
            all(dialog, JButton.class).get(0).doClick();
        });
    }

    private String modesShown() {
        return call(() -> first(first(applet, JClusterPanel.class), JTextField.class).getText());
    }

    @Test
    public void K1_clickAndDragAddObjectsWithTheCurrentClass() {
        open(new kMeansApplet());
        clickAt(0.0, -0.5);
        List<Obj> objects = objects();
        assertEquals(1, objects.size());
        assertEquals(0.0, objects.get(0).x(), 0.01);
        assertEquals(-0.5, objects.get(0).y(), 0.01);
        assertEquals(DataManager.getDataManager().getCurrentClass(), objects.get(0).classLabel());
        assertEquals("Objekt wurde hinzugefügt", status());

        // A press adds one object and each drag adds one more, so 1 + 1 + 2 = 4 objects; the last,
        // at index 3, is the second drag at 0.4.
        mouse(MouseEvent.MOUSE_PRESSED, px(0.2), py(0.2));
        mouse(MouseEvent.MOUSE_DRAGGED, px(0.3), py(0.3));
        mouse(MouseEvent.MOUSE_DRAGGED, px(0.4), py(0.4));
        mouse(MouseEvent.MOUSE_RELEASED, px(0.4), py(0.4));
        objects = objects();
        assertEquals(4, objects.size());
        assertEquals(0.4, objects.get(3).x(), 0.01);
        assertEquals(0.4, objects.get(3).y(), 0.01);
    }

    @Test
    public void K2_deleteModeRemovesTheObjectUnderThePointerOnly() {
        open(new kMeansApplet());
        clickAt(0.5, 0.5);
        clickAt(-0.5, -0.5);
        click(applet, "Löschen");
        // The nearest object is about 0.5 away, far outside the 3-pixel catch radius, so this
        // press deletes nothing.
        clickAt(0.0, 0.0);
        assertEquals(2, objects().size());

        // Offset by 2 pixels in each direction, which is within DOT_RADIUS 3 of the object at 0.5,
        // 0.5.
        mouse(MouseEvent.MOUSE_PRESSED, px(0.5) + 2, py(0.5) - 2);
        List<Obj> objects = objects();
        assertEquals(1, objects.size());
        assertEquals(-0.5, objects.get(0).x(), 0.01);
        assertEquals("Objekt wurde gelöscht", status());

        // a drag in delete mode adds nothing
        mouse(MouseEvent.MOUSE_DRAGGED, px(0.1), py(0.1));
        assertEquals(1, objects().size());

        // the model's return to no action clears the delete toggle
        onEdt(() -> DataManager.getDataManager().setAction(DataObserver.ACTION_NONE));
        assertFalse(call(() -> button(applet, "Löschen").isSelected()));
    }

    @Test
    public void K3_deleteAllEmptiesTheCurrentDataset() {
        open(new MixtureOfGaussianApplet());
        cloud(0.0, 0.0);
        click(applet, "Alle löschen");
        assertEquals(0, objects().size());
        assertEquals("Alle Objekte wurden gelöscht", status());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void K4_datasetsAreCreatedRenamedChosenAndDeleted() throws Exception {
        open(new kMeansApplet());
        JComboBox<String> list = first(applet, JComboBox.class);
        DataManager data = DataManager.getDataManager();
        clickAt(0.0, 0.0);
        // Dataset 0 keeps its one object, and the new dataset 1 becomes current and empty.
        click(applet, "Neu");
        assertEquals(2, (int) call(data::nrOfDatasets));
        assertEquals(1, (int) call(data::getCurrentDataset));
        assertEquals(1, (int) call(list::getSelectedIndex));
        assertEquals(0, objects().size());
        clickAt(0.5, 0.5);
        clickAt(0.6, 0.6);

        // rename, then cancel a second rename
        rename("Wolken");
        assertEquals("Wolken", call(() -> data.getDatasetTitle()));
        assertEquals("Wolken", call(() -> list.getItemAt(1)));
        SwingUtilities.invokeLater(() -> button(applet, "Umbenennen").doClick());
        JDialog second = dialog();
        onEdt(() -> all(second, JButton.class).get(1).doClick());
        assertEquals("Wolken", call(() -> data.getDatasetTitle()));

        // choosing in the list switches the dataset
        onEdt(() -> list.setSelectedIndex(0));
        assertEquals(0, (int) call(data::getCurrentDataset));
        assertEquals(1, objects().size());
        onEdt(() -> list.setSelectedIndex(1));
        assertEquals(2, objects().size());

        // Deletes the current dataset 1, which falls back to dataset 0 and its single object.
        click(applet, "Aus Liste löschen");
        assertEquals(1, (int) call(data::nrOfDatasets));
        assertEquals(1, (int) call(list::getItemCount));
        assertEquals(1, objects().size());
        click(applet, "Aus Liste löschen");
        assertEquals(1, (int) call(data::nrOfDatasets));
        assertEquals("Letzter Datensatz kann nicht gelöscht werden", status());

        // with at-once evaluation, rename the only dataset, then delete the first of two
        clickAt(-0.5, -0.5);
        clickAt(0.5, -0.5);
        click(applet, "Sofort auswerten");
        rename("Sechs");
        assertEquals(1, (int) call(list::getItemCount));
        assertEquals("Sechs", call(() -> list.getItemAt(0)));
        assertEquals("Datensatz wurde umbenannt", status());
        assertTrue(trained());
        click(applet, "Neu");
        cloud(0.0, 0.0);
        onEdt(() -> list.setSelectedIndex(0));
        click(applet, "Aus Liste löschen");
        assertEquals(1, (int) call(data::nrOfDatasets));
        assertEquals(1, (int) call(list::getItemCount));
        assertEquals(0, (int) call(list::getSelectedIndex));
        assertEquals(4, objects().size());
        assertEquals("Datensatz wurde gelöscht", status());
        assertTrue(trained());
    }

    @Test
    public void K5_startClustersAndDrawsClassesBackgroundAndMeans() {
        open(new kMeansApplet());
        cloud(-0.6, -0.6);
        // Five modes for four objects are refused: nothing is trained, and the hint explains why.
        modes("5");
        click(applet, "Start");
        assertFalse(trained());
        assertTrue(hints().startsWith("Zum Clustern müssen mindestens so viele Objekte wie Moden vorhanden sein."));

        cloud(0.6, 0.6);
        modes("2");
        click(applet, "Start");
        assertTrue(trained());
        assertEquals("Clustering beendet", status());
        List<Obj> objects = objects();
        // Objects 0 to 3 form the first cloud and 4 to 7 the second, so each group must share one
        // label and the two labels must differ.
        int first = objects.get(0).label();
        int second = objects.get(4).label();
        assertNotEquals(first, second);
        for (int i = 0; i < 8; i++)
            assertEquals(i < 4 ? first : second, objects.get(i).label());

        BufferedImage image = paint(output);
        Color[] objectColors = { ColorTable.OBJ_COLOR_CLASS_0, ColorTable.OBJ_COLOR_CLASS_1 };
        Color[] backgroundColors = { ColorTable.BG_COLOR_CLASS_0, ColorTable.BG_COLOR_CLASS_1 };
        // (-0.7, -0.7) and (0.7, 0.5) are corner objects of the two clouds, and the points at
        // ±0.95 are background far from any dot or cross. A label indexes the colour arrays
        // directly, which works because two modes give labels 0 and 1.
        assertEquals(objectColors[first].getRGB(), image.getRGB(px(-0.7), py(-0.7)));
        assertEquals(objectColors[second].getRGB(), image.getRGB(px(0.7), py(0.5)));
        assertEquals(backgroundColors[first].getRGB(), image.getRGB(px(-0.95), py(-0.95)));
        assertEquals(backgroundColors[second].getRGB(), image.getRGB(px(0.95), py(0.95)));
        // the means lie in the middle of the clouds, drawn as black crosses
        assertEquals(Color.black.getRGB(), image.getRGB(px(-0.6), py(-0.6)));
        assertEquals(Color.black.getRGB(), image.getRGB(px(0.6), py(0.6)));
    }

    @Test
    public void K5_mixtureStartDrawsTheAxesOfEachGaussian() {
        open(new MixtureOfGaussianApplet());
        cloud(-0.6, -0.6);
        cloud(0.6, 0.6);
        modes("2");
        click(applet, "Start");
        assertTrue(trained());
        for (Obj obj : objects())
            assertTrue(obj.label() == 0 || obj.label() == 1);
        // objects are coloured by their cluster now, so black comes from the axes alone
        assertTrue(blackInside(paint(output)) > 20);
    }

    private int blackInside(BufferedImage image) {
        int black = 0;
        // Counts black pixels only within the -1 to 1 square, where the model draws.
        for (int x = px(-1.0); x < px(1.0); x++)
            for (int y = py(-1.0); y < py(1.0); y++)
                if (image.getRGB(x, y) == Color.black.getRGB())
                    black++;
        return black;
    }

    @Test
    public void K5_modeCountIsClampedToTwoToFive() {
        open(new kMeansApplet());
        cloud(-0.5, 0.0);
        cloud(0.5, 0.0);
        JSlider slider = first(applet, JSlider.class);
        // Each pair is typed text and the count expected after Start: 9 is lowered to 5, 1 is
        // raised to 2, and non-numeric text gives 3.
        String[][] cases = { { "9", "5" }, { "1", "2" }, { "x", "3" } };
        for (String[] c : cases) {
            modes(c[0]);
            click(applet, "Start");
            assertEquals(c[1], modesShown());
            assertEquals(Integer.parseInt(c[1]), (int) call(slider::getValue));
            for (Obj obj : objects())
                assertTrue(obj.label() >= 0 && obj.label() < Integer.parseInt(c[1]));
        }
        // The link also runs the other way: moving the slider rewrites the field.
        onEdt(() -> slider.setValue(4));
        assertEquals("4", modesShown());
    }

    @Test
    public void K6_stepwiseRunsOneStepPerContinueUntilTheDataChanges() {
        open(new MixtureOfGaussianApplet());
        cloud(-0.5, -0.5);
        cloud(0.5, 0.5);
        int[] clusterings = new int[1];
        // An extra observer counts each ACTION_ISCLUSTERED notification, one per clustering step.
        onEdt(() -> DataManager.getDataManager().attach(new JStatusPanel() {
            public void DataActionChanged(int action) {
                if (action == ACTION_ISCLUSTERED)
                    clusterings[0]++;
            }
        }));
        AbstractButton next = button(applet, "Weiter");
        assertFalse(call(next::isEnabled));
        click(applet, "Schrittweise");
        assertTrue(call(next::isEnabled));
        assertTrue(hints().startsWith("Klicken Sie auf 'Weiter'"));
        // the first step's Gaussians are round, and their axes are drawn all the same
        assertTrue(blackInside(paint(output)) > 20);
        // "Schrittweise" performs the first step, and each "Weiter" performs one more: 1 + 2 = 3.
        assertEquals(1, clusterings[0]);
        click(applet, "Weiter");
        click(applet, "Weiter");
        assertEquals(3, clusterings[0]);
        assertTrue(trained());
        assertTrue(call(next::isEnabled));

        // Changing the data ends stepwise mode: "Weiter" is disabled and the result is discarded.
        clickAt(0.0, 0.9);
        assertFalse(call(next::isEnabled));
        assertFalse(trained());
    }

    @Test
    public void K7_atOnceEvaluationClustersAfterEveryChange() {
        open(new kMeansApplet());
        click(applet, "Sofort auswerten");
        assertEquals("Datensatz wird sofort ausgewertet", status());
        clickAt(-0.5, 0.0);
        clickAt(0.5, 0.0);
        // With two objects nothing is clustered yet; the third object is the first to trigger
        // clustering.
        assertFalse(trained());
        clickAt(0.0, 0.5);
        assertTrue(trained());
        clickAt(0.0, -0.5);
        assertTrue(trained());

        // With four modes and four objects, each object must get its own label.
        onEdt(() -> first(applet, JSlider.class).setValue(4));
        assertTrue(trained());
        assertEquals("4", modesShown());
        List<Obj> objects = objects();
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < i; j++)
                assertNotEquals(objects.get(i).label(), objects.get(j).label());

        // A second click turns at-once evaluation off, so the next change leaves the data
        // untrained.
        click(applet, "Sofort auswerten");
        clickAt(0.9, 0.9);
        assertFalse(trained());
    }

    @Test
    public void K8_statusLineAndHintsShowTheirMessages() {
        open(new MixtureOfGaussianApplet());
        assertTrue(hints().startsWith("Fügen Sie im Eingabefenster neue Objekte zum Datensatz hinzu."));
        click(applet, "Löschen");
        assertEquals("Klicken Sie auf das Objekt, das Sie löschen möchten", status());
        click(applet, "Hinzufügen");
        assertEquals("Fügen Sie neue Objekte durch Klicken hinzu", status());

        cloud(0.0, 0.0);
        String hints = hints();
        assertTrue(hints.contains("Starten Sie das Clustering durch Klicken auf 'Start'."));
        assertTrue(hints.contains("klicken Sie auf 'Schrittweise'."));

        // DataManager itself refuses to delete the last dataset and says so
        onEdt(() -> DataManager.getDataManager().deleteDataset());
        assertEquals("Letzter Datensatz nicht löschbar.", status());
        assertEquals(1, (int) call(DataManager.getDataManager()::nrOfDatasets));
    }
}
