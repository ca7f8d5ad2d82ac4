/*
 * Draws a trained Gaussian mixture model. For each mode it plots the two principal axes as thick
 * crossed lines centred on the mode's mean, mapping model coordinates in [-1, 1] onto the area
 * inside the border. The model is reset and the panel repainted when all objects are removed or
 * the current dataset changes; removing a single object only repaints. Until DataManager reports
 * the model as trained, only the background is painted.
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

public class JMoGOutputPanel extends JOutputPanel implements ColorTable {

    /**
     * Konstruktor der Klasse JMoGOutputPanel. Hier kommt die Darstellungsflaece des Outputs des
     * Mixture-of-Gaussians-Verfahrens zustande.
     */
    public JMoGOutputPanel(Cluster mixtureModel) {
        // The cast needs a MixtureOfGaussian; any other Cluster type throws ClassCastException
        // here.
        _mixtureModel = (MixtureOfGaussian)mixtureModel;

        initComponents();
    }


    // Erzeugung des Ausgabe- und Klassifikationsfensters
    private void initComponents() {
        // Zusammenstellung der Default Ausgabefläche
        setLayout(new BorderLayout());
        setBorder(new CompoundBorder(new TitledBorder("Ein- und Ausgabefenster"), new EmptyBorder(new Insets(5, 5, 5, 5))));
        setBackground(new Color(245, 245, 245));
    }


    public void DataActionChanged(int action) {
        super.DataActionChanged(action);
    }

    public void DataAllObjectsRemoved() {
        _mixtureModel.reset(); //repaint of OutputPanel is neccessary.
        repaint();
    }

    /**
     * Bei einem Datensatzwechsel wird das Modell zurückgesetzt.
     *
     */
    public void DataCurrentDatasetChanged(int newDataset) {
        _mixtureModel.reset(); //Algo-mög hat neuen Datensatz für den er nicht trainiert ist.
        repaint();
    }

    /**Reaktion auf das Entfernen eines Objektes:      */
    public void DataObjectRemoved(Obj obj) {
        repaint();
    }

    public void printMessage(String message) {
    }

    public void OptionChanged(boolean option) {
    }

    public void printHelp(String help,boolean append) {
    }


    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (DataManager.getDataManager().isTrained() == false) {
          return;
        }

        Insets inset = getInsets();
        int width = getWidth();
        int height = getHeight();
        width -= inset.left + inset.right; // border width
        height -= inset.top + inset.bottom; // border height
        // Axis lengths use half of the larger inner dimension. For a 400 by 300 area this gives
        // 200, so an axis component of 1 reaches 200 pixels on each side of the mean.
        double scalingFactor = width;
               if(height > width) {
                   scalingFactor = height;
               }
        scalingFactor /= 2;


        double[] mean = new double[2];
        double[][]  principalAxes = new double[2][2];


        g.setColor(Color.black);

        Graphics2D g2 = (Graphics2D)g;
        BasicStroke axisStroke = new BasicStroke(2);
        BasicStroke defaultStroke = new BasicStroke(1);


        for (int i = 0; i < _mixtureModel.nrOfModes(); i++) {
          // Maps the mean from [-1, 1] to pixels separately per dimension: with an inner width of
          // 400, x = 0.5 gives 300 and x = -1 gives 0. Screen y grows downward, so mean[1] = 1
          // lands at the bottom edge.
          _mixtureModel.getMueh(i,mean);  int meanX = (int)((mean[0] + 1.0) * width / 2.0);
          int meanY = (int)((mean[1] + 1.0) * height / 2.0);

          meanX += inset.left;
          meanY += inset.top;

          _mixtureModel.getPrincipalAxes(i,principalAxes);

          int majorX = (int)(principalAxes[0][0] * scalingFactor) ;
          int majorY = (int)(principalAxes[0][1] * scalingFactor) ;
          int minorX = (int)(principalAxes[1][0] * scalingFactor) ;
          int  minorY = (int)(principalAxes[1][1] * scalingFactor) ;

          //draw the two axis of every Gaussian
          g2.setStroke(axisStroke);
          // Each line runs from the mean plus the axis to the mean minus it, so the drawn line is
          // twice the scaled axis vector. The stroke is reset to width 1 afterwards.
          g.drawLine(meanX + majorX, meanY + majorY, meanX - majorX, meanY - majorY);
          g.drawLine(meanX + minorX, meanY + minorY, meanX - minorX, meanY - minorY);
          g2.setStroke(defaultStroke);
        }

        g.setColor(Color.black);
    }


    private MixtureOfGaussian _mixtureModel = null;
}
