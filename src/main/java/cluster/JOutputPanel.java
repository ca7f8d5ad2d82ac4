package cluster;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Das Ein- und Ausgabefenster: Objekte werden mit der Maus hinzugefuegt oder geloescht, die
 * Objekte des aktuellen Datensatzes gezeichnet und nach dem Clustern der Hintergrund nach Klassen
 * eingefaerbt. Das Modell zeichnen die Unterklassen darueber.
 *
 * Die reellen Koordinaten laufen von -1 bis 1 ueber die Flaeche innerhalb des Rahmens.
 */
public abstract class JOutputPanel extends JPanel implements DataObserver, MouseListener, MouseMotionListener, ColorTable {

    /**
     * Only a preferred size; the real coordinates follow whatever size the layout actually gives.
     */
    public JOutputPanel() {
        setPreferredSize(new Dimension(500, 500));
    }

    /** Reelle x-Koordinate zur Pixelspalte px */
    protected double realX(int px) {
        // Maps the inner area onto -1 to 1. With left inset 10 and inner width 480, px 250 gives
        // 240 * 2 / 480 - 1 = 0. A zero inner width gives an infinite or NaN result.
        Insets inset = getInsets();
        return (px - inset.left) * 2.0 / (getWidth() - inset.left - inset.right) - 1.0;
    }

    /** Reelle y-Koordinate zur Pixelzeile py */
    protected double realY(int py) {
        Insets inset = getInsets();
        return (py - inset.top) * 2.0 / (getHeight() - inset.top - inset.bottom) - 1.0;
    }

    /** Pixelspalte zur reellen x-Koordinate, wie JMoGOutputPanel die Mittelwerte abbildet */
    protected int pixelX(double x) {
        // Inverse of realX, truncated by the int cast. With inner width 480 and left inset 10, x =
        // 0 gives 250 and x = 1 gives 490, one past the last inner pixel.
        Insets inset = getInsets();
        return (int)((x + 1.0) * (getWidth() - inset.left - inset.right) / 2.0) + inset.left;
    }

    /** Pixelzeile zur reellen y-Koordinate */
    protected int pixelY(double y) {
        Insets inset = getInsets();
        return (int)((y + 1.0) * (getHeight() - inset.top - inset.bottom) / 2.0) + inset.top;
    }

    /** Fuegt im Modus "Hinzufuegen" ein Objekt an der Mausposition hinzu, wenn sie in der Zeichenflaeche liegt */
    private void addObject(MouseEvent e) {
        // NaN and infinite values from a zero-size panel fail this range check, so nothing is
        // added.
        double x = realX(e.getX());
        double y = realY(e.getY());
        if (x >= -1.0 && x <= 1.0 && y >= -1.0 && y <= 1.0)
            DataManager.getDataManager().add(x, y);
    }

    public void mousePressed(MouseEvent e) {
        DataManager dataManager = DataManager.getDataManager();
        if (dataManager.getAction() == ACTION_DRAW) {
            addObject(e);
        } else if (dataManager.getAction() == ACTION_DELETE) {
            // Das zuletzt gezeichnete, also oberste Objekt unter dem Mauszeiger wird geloescht.
            Obj hit = null;
            // The removal waits until the loop ends, so the dataset is not changed while it is
            // being iterated.
            for (Iterator it = dataManager.iterator(); it.hasNext(); ) {
                Obj obj = (Obj) it.next();
                // The hit area is a square of 2 * DOT_RADIUS + 1 pixels around the dot, not its
                // round outline.
                if (Math.abs(pixelX(obj.x()) - e.getX()) <= DOT_RADIUS && Math.abs(pixelY(obj.y()) - e.getY()) <= DOT_RADIUS)
                    hit = obj;
            }
            if (hit != null)
                dataManager.remove(hit);
        }
    }

    public void mouseDragged(MouseEvent e) {
        // Every drag event adds one more object, so a drag leaves a trail; in delete mode dragging
        // does nothing.
        if (DataManager.getDataManager().getAction() == ACTION_DRAW)
            addObject(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Insets inset = getInsets();
        int width = getWidth() - inset.left - inset.right;
        int height = getHeight() - inset.top - inset.bottom;
        DataManager dataManager = DataManager.getDataManager();

        // Nach dem Clustern wird jede Zelle in der Farbe der Klasse ihres Mittelpunktes gefuellt.
        if (dataManager.isTrained()) {
            // Cells hold offsets inside the border and the real coordinates of their centre; the
            // cell at offset 0 is centred on pixel inset.left + 2.
            Dataset cells = new Dataset(0);
            for (int py = 0; py < height; py += CELL_SIZE)
                for (int px = 0; px < width; px += CELL_SIZE)
                    cells.add(new Obj(px, py, realX(inset.left + px + CELL_SIZE / 2), realY(inset.top + py + CELL_SIZE / 2)));
            // One classify call labels the whole grid, not one call per cell.
            dataManager.classify(cells);
            for (Iterator it = cells.iterator(); it.hasNext(); ) {
                Obj cell = (Obj) it.next();
                // A negative label means no single class; any other label indexes the five
                // colours, so it must lie in 0 to 4.
                g.setColor(cell.label() < 0 ? BG_COLOR_CLASS_AMBIGIOUS : BG_COLORS[cell.label()]);
                // The last row and column are clipped to the inner area; an inner width of 492
                // leaves 2 pixels for the cell at 490.
                g.fillRect(inset.left + cell.px(), inset.top + cell.py(),
                           Math.min(CELL_SIZE, width - cell.px()), Math.min(CELL_SIZE, height - cell.py()));
            }
        }

        // Objects are drawn after the background so they stay visible on top of it.
        for (Iterator it = dataManager.iterator(); it.hasNext(); ) {
            Obj obj = (Obj) it.next();
            g.setColor(obj.label() < 0 ? OBJ_COLOR_CLASS_AMBIGIOUS : OBJ_COLORS[obj.label()]);
            // A 7-pixel dot centred on the object's pixel.
            g.fillOval(pixelX(obj.x()) - DOT_RADIUS, pixelY(obj.y()) - DOT_RADIUS, 2 * DOT_RADIUS + 1, 2 * DOT_RADIUS + 1);
        }
    }

    /**
     * Every data or action change repaints; messages, help and options are not shown in this
     * panel.
     */
    public void DataCurrentDatasetChanged(int currentDataset) {
        repaint();
    }

    public void DataDatasetsChanged(int action, int nr) {
        repaint();
    }

    public void DataObjectAdded(Obj obj) {
        repaint();
    }

    public void DataObjectRemoved(Obj obj) {
        repaint();
    }

    public void DataAllObjectsRemoved() {
        repaint();
    }

    public void DataActionChanged(int action) {
        repaint();
    }

    public void printMessage(String message) {
    }

    public void OptionChanged(boolean option) {
    }

    public void printHelp(String help, boolean append) {
    }

    /** Farben nach Klassenlabel 0 bis 4 */
    private static final Color[] OBJ_COLORS = { OBJ_COLOR_CLASS_0, OBJ_COLOR_CLASS_1, OBJ_COLOR_CLASS_2, OBJ_COLOR_CLASS_3, OBJ_COLOR_CLASS_4 };
    /**
     * Indexed by class label, like OBJ_COLORS.
     */
    private static final Color[] BG_COLORS = { BG_COLOR_CLASS_0, BG_COLOR_CLASS_1, BG_COLOR_CLASS_2, BG_COLOR_CLASS_3, BG_COLOR_CLASS_4 };

    /** Kantenlaenge einer Hintergrundzelle in Pixeln */
    private static final int CELL_SIZE = 5;

    /** Radius eines gezeichneten Objektes in Pixeln, zugleich die Fangweite beim Loeschen */
    private static final int DOT_RADIUS = 3;
}
