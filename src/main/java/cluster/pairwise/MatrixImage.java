/*
 * Panel that draws a square distance matrix as a grayscale image scaled to the panel size. setDis
 * stores the matrix, and setDisCopy stores a deep copy instead. paint rebuilds the buffered image
 * whenever the panel size changes. Each pixel averages the matrix cells under it, mapping distance
 * 0 to white and the maximum distance to black.
 */
package cluster.pairwise;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.JPanel;

class MatrixImage extends JPanel {
    private int rows = 1;
    private int columns = 1;
    private double maxDis = 1.0;
    private double[][] dis = {{0.5}};
    
    private BufferedImage buffer = null;
    
    // each pixel shows the averaged distances of the matrix block it covers as a gray value
    private void updateBuffer() {
        WritableRaster raster = buffer.getRaster();
        
        // Number of cells averaged per pixel along each axis, at least one. For 1000 samples on
        // 250 pixels this is 4; for 100 samples on 400 pixels it is 0 and becomes 1.
        int pixelWidth = columns/buffer.getWidth();
        int pixelHeight= rows/buffer.getHeight();
        if (pixelWidth==0) pixelWidth=1;
        if (pixelHeight==0) pixelHeight=1;

        for(int y=0; y<buffer.getHeight(); y++)
            for(int x=0; x<buffer.getWidth(); x++) {
            double sum = 0.0;
            int    nSum = 0;
            int r = y*rows/buffer.getHeight();
            int c = x*columns/buffer.getWidth();

            for (int i=r; i<r+pixelHeight & i<rows; i++)
            for (int j=c; j<c+pixelWidth & j<columns; j++) {
                sum += dis[i][j];
                nSum++;
            }

            double gray = 1.0-sum/nSum/maxDis;
            raster.setPixel(x,y,new int[] { (int)(255.0*gray) });
        }
    }
    
    
    /**
     * Stores the array itself, so later changes to it show on the next rebuild. Before the first
     * paint there is no buffer yet, and paint builds it.
     */
    void setDis(double newMaxDis, double[][] newDis, int nSamples) {
        maxDis = newMaxDis;
        dis = newDis;
        rows = nSamples;
        columns = nSamples;
        
        if(buffer!=null)
            updateBuffer();
        repaint();
    }
    
    void setDisCopy(double newMaxDis, double[][] newDis, int nSamples) {
        double[][] copy;
        int nr = newDis.length;
        int nc;
        
        copy = new double[newDis.length][];
        for (int r=0; r<nr; r++) {
            nc = newDis[r].length;
            copy[r] = new double[nc];
            for(int c=0; c<nc; c++) {
                copy[r][c] = newDis[r][c];
            }
        }
        setDis(newMaxDis, copy, nSamples);
    }
    
    public void paint(Graphics g) {
        if (buffer==null ||
            buffer.getHeight()!=getHeight() || 
            buffer.getWidth()!=getWidth()) {
            buffer = new BufferedImage(getWidth(),getHeight(),
                                       BufferedImage.TYPE_BYTE_GRAY);
            updateBuffer();
        }

        g.drawImage(buffer,0,0,this);
    }
}
