/*
 * Adds the k-means means to the shared input and output panel: the base class paints the
 * classified background and the objects, then each mean of the kMeans model is drawn over them as
 * a black X. When all objects are removed or the current dataset changes, the model is reset
 * before the repaint.
 */
package cluster;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Das Ein- und Ausgabefenster des K-Means-Verfahrens; ueber die Objekte werden die Mittelwerte
 * als Kreuze gezeichnet.
 */
public class JkMeansOutputPanel extends JOutputPanel {

    public JkMeansOutputPanel(kMeans kMeansModel) {
        _kMeansModel = kMeansModel;

        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        // The 5-pixel empty border adds to the insets that realX and pixelX subtract, so the -1 to
        // 1 area starts inside both borders.
        setBorder(new CompoundBorder(new TitledBorder("Ein- und Ausgabefenster"), new EmptyBorder(new Insets(5, 5, 5, 5))));
        setBackground(new Color(245, 245, 245));
    }

    public void DataAllObjectsRemoved() {
        _kMeansModel.reset();
        repaint();
    }

    /**
     * Bei einem Datensatzwechsel wird das Modell zurückgesetzt.
     */
    public void DataCurrentDatasetChanged(int newDataset) {
        _kMeansModel.reset();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Nothing is drawn over the base painting until DataManager reports the data as trained.
        if (DataManager.getDataManager().isTrained() == false) {
          return;
        }

        // One buffer for all modes: getMueh fills it with mode i's x and y.
        double[] mean = new double[2];
        g.setColor(Color.black);
        ((Graphics2D)g).setStroke(new BasicStroke(2));
        for (int i = 0; i < _kMeansModel.nrOfModes(); i++) {
          _kMeansModel.getMueh(i, mean);
          int meanX = pixelX(mean[0]);
          int meanY = pixelY(mean[1]);
          // Two diagonals from -CROSS_SIZE to +CROSS_SIZE cross exactly at the mean's pixel, so
          // that pixel is black whatever the background.
          g.drawLine(meanX - CROSS_SIZE, meanY - CROSS_SIZE, meanX + CROSS_SIZE, meanY + CROSS_SIZE);
          g.drawLine(meanX - CROSS_SIZE, meanY + CROSS_SIZE, meanX + CROSS_SIZE, meanY - CROSS_SIZE);
        }
    }

    /** Halbe Kantenlaenge eines Mittelwert-Kreuzes in Pixeln */
    private static final int CROSS_SIZE = 6;

    private kMeans _kMeansModel = null;
}
