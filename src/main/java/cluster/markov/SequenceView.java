package cluster.markov;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JViewport;

/**
 * Display an instance of the Sequence class.
 * @see Sequence
 */
class SequenceView extends JViewport {
    /** sequence to display
     * @see Sequence
     */
    private Sequence data;
    
    /** true once the state images have been created */
    private boolean imagesCreated;
    
    /** buffer for painting the complete data */
    private Image buffer;
    
    /** size of the secondary buffer
     * @see #buffer
     */
    private int bufferWidth,bufferHeight;
    
    /** width of one unit image
     * @see #stateImages
     */
    private int stateImageWidth;
    
    /** height of one unit image
     * @see #stateImages
     */
    private int stateImageHeight;
    
    /** array of drawable state-prediction combinations
     * 
     * contains the picture for a fair or cheater 
     * state (first index), a fair or cheater
     * prediction (second index), and for each 
     * output number (third index)
     * 
     * @see #initStateImages()
     */
    private Image[][][] stateImages;
    
    /** color for "fair"
     * @see #unfairColor
     */
    private static final Color fairColor = Color.lightGray;
    
    /** color for "cheater"
     * @see #fairColor
     */
    private static final Color unfairColor = Color.darkGray;
    
    /** create a new view to display a given Sequence
     * @param data sequence to display
     * @see Sequence
     */
    SequenceView(Sequence data) {
        // Images cannot be built here because createImage needs a displayable component; paint
        // builds them on the first call.
        this.data = data;
        imagesCreated = false;
    }
    
    /** set the sequence to display
     * @param newData sequence to display
     * @see Sequence
     */
    void setData(Sequence newData) {
        // Only replaces the reference. Nothing is redrawn until repaintData runs, and that is a
        // no-op until the first paint.
        data = newData;
    }
    
    /** initialize all state images
     * @see #stateImages
     */
    private void initStateImages() {
        Image img;
        Graphics g;
        int barHeight = 5;
        int spacerHeight = 5;
        int numberx, numbery;
        Font f;
        
        // probe image, only used to obtain the font metrics
        img = createImage(10,10);
        // createImage returns null while the component is not displayable. Since this runs from
        // paint, a null here is reported as an internal error rather than retried.
        if (img == null) {
            throw new InternalError("still unable to create images");
        }
        g = img.getGraphics();
        f = new Font("Monospaced", Font.BOLD, 16);
        g.setFont(f);
        g.setColor(Color.BLACK);
        // The digit starts half a character in, so one digit sits centred in a cell two characters
        // wide.
        numberx = g.getFontMetrics().charWidth('1')/2;
        // This is a baseline y inside the label area. It sits 2 pixels above the font height so
        // descenders stay clear of the bar below.
        numbery = g.getFontMetrics().getHeight()-2;
        stateImageWidth  = 2*g.getFontMetrics().charWidth('1');
        // Cell height is the text height plus a 5-pixel bar and a 5-pixel spacer. For example, a
        // 19-pixel font height gives a 29-pixel cell.
        stateImageHeight = g.getFontMetrics().getHeight() 
                         + barHeight + spacerHeight;
        // Indexed [state][prediction][output]. state and prediction are 0 or 1 and output is 0..5.
        // The label drawn is output+1.
        stateImages = new Image[2][2][6];
        
        // This loop fills [0][0], where state equals prediction with state 0: a light box, a black
        // digit and a blank bar area.
        for (int i=0; i<6; ++i) {
            img = createImage(stateImageWidth,stateImageHeight);
            if (img == null) {
                throw new InternalError("still unable to create images");
            }
            g = img.getGraphics();
            
            g.setColor(getBackground());
            g.fillRect(0,0,stateImageWidth,stateImageHeight);
            
            g.setColor(fairColor);
            g.fillRect(0,0,stateImageWidth,stateImageHeight
                                         -barHeight-spacerHeight);
            g.setColor(getBackground());
            g.fillRect(0,stateImageHeight-barHeight-spacerHeight,
                       stateImageWidth,barHeight+spacerHeight);
            
            g.setFont(f);
            g.setColor(Color.BLACK);
            g.drawString(Integer.toString(i+1),numberx,numbery);
            
            stateImages[0][0][i] = img;
        }
        // This loop fills [1][1]: a dark box with the digit drawn in the background colour so it
        // stays readable. The bar area is blank because the prediction matches.
        for (int i=0; i<6; ++i) {
            img = createImage(stateImageWidth,stateImageHeight);
            if (img == null) {
                throw new InternalError("still unable to create images");
            }
            g = img.getGraphics();
            
            g.setColor(getBackground());
            g.fillRect(0,0,stateImageWidth,stateImageHeight);
            
            g.setColor(unfairColor);
            g.fillRect(0,0,stateImageWidth,stateImageHeight
                                         -barHeight-spacerHeight);
            g.setColor(getBackground());
            g.fillRect(0,stateImageHeight-barHeight-spacerHeight,
                       stateImageWidth,barHeight+spacerHeight);
            
            g.setFont(f);
            // The digit uses the background colour because black would not stand out on the dark
            // fill.
            g.setColor(getBackground());
            g.drawString(Integer.toString(i+1),numberx,numbery);
            
            stateImages[1][1][i] = img;
        }
        // This loop fills [0][1], a mismatch: a light box plus a 3-pixel black line 2 pixels below
        // the box.
        for (int i=0; i<6; ++i) {
            img = createImage(stateImageWidth,stateImageHeight);
            if (img == null) {
                throw new InternalError("still unable to create images");
            }
            g = img.getGraphics();
            
            g.setColor(getBackground());
            g.fillRect(0,0,stateImageWidth,stateImageHeight);
            
            g.setColor(fairColor);
            g.fillRect(0,0,stateImageWidth,stateImageHeight
                                         -barHeight-spacerHeight);
            g.setColor(getBackground());
            g.fillRect(0,stateImageHeight-barHeight-spacerHeight,
                       stateImageWidth,2);
            g.setColor(Color.BLACK);
            // The black line spans rows 2..4 of the 10-pixel bar-plus-spacer band, so it sits
            // right under the digit box.
            g.fillRect(0,stateImageHeight-barHeight-spacerHeight+2,
                       stateImageWidth,3);
            g.setColor(getBackground());
            g.fillRect(0,stateImageHeight-barHeight,
                       stateImageWidth,barHeight);
            
            g.setFont(f);
            g.setColor(Color.BLACK);
            g.drawString(Integer.toString(i+1),numberx,numbery);
            
            stateImages[0][1][i] = img;
        }
        // This loop fills [1][0], the other mismatch: a dark box with a background-coloured digit
        // and the same black line.
        for (int i=0; i<6; ++i) {
            img = createImage(stateImageWidth,stateImageHeight);
            if (img == null) {
                throw new InternalError("still unable to create images");
            }
            g = img.getGraphics();
            
            g.setColor(getBackground());
            g.fillRect(0,0,stateImageWidth,stateImageHeight);
            
            g.setColor(unfairColor);
            g.fillRect(0,0,stateImageWidth,stateImageHeight
                                         -barHeight-spacerHeight);
            g.setColor(getBackground());
            g.fillRect(0,stateImageHeight-barHeight-spacerHeight,
                       stateImageWidth,2);
            g.setColor(Color.BLACK);
            g.fillRect(0,stateImageHeight-barHeight-spacerHeight+2,
                       stateImageWidth,3);
            g.setColor(getBackground());
            g.fillRect(0,stateImageHeight-barHeight,
                       stateImageWidth,barHeight);
            
            g.setFont(f);
            g.setColor(getBackground());
            g.drawString(Integer.toString(i+1),numberx,numbery);
            
            stateImages[1][0][i] = img;
        }
    }
    
    /** call this if the display changed its size or the data
     * has been exchanged
     * @see #stateImages
     */
    void repaintData() {
        // Before the first paint the images and cell size are unknown, so calls made earlier are
        // dropped. The first paint calls this itself.
        if (!imagesCreated) {
            // do nothing
            return;
        }
        
        int x,y;
        
        bufferWidth  = getWidth();
        // at least one image per row, even if the view is narrower than one image
        bufferHeight = (int)Math.ceil(stateImageHeight * 
                                      Math.ceil(data.length()/Math.max(1.0,Math.floor((double)bufferWidth/(double)stateImageWidth))));
        // An empty sequence gives a height of 0, which createImage cannot use. One empty row is
        // kept instead.
        if (bufferHeight == 0) {
            bufferHeight = stateImageHeight;
        }
        // the previous buffer is replaced, so its resources are released
        if (buffer != null) {
            buffer.flush();
        }
        buffer = createImage(bufferWidth,bufferHeight);
        if (buffer == null) {
            throw new InternalError("unable to create buffer");
        }
        Graphics g = buffer.getGraphics();
        g.setColor(getBackground());
        g.fillRect(0,0,bufferWidth,bufferHeight);
        
        x=0; y=0;
        for (int i = 0; i < data.length(); i++) {
            // This wraps before a cell would cross the right edge. When fewer than one cell fits,
            // every cell still starts at x=0, one per row, which matches the height calculation.
            if (x>0 && x>bufferWidth-stateImageWidth) {
                x=0;
                y+=stateImageHeight;
            }
            // state(i) and prediction(i) must be 0 or 1 and output(i) must be 0..5, or this index
            // is out of range.
            g.drawImage(stateImages[data.state(i)]
                                   [data.prediction(i)]
                                   [data.output(i)],
                        x,y,this);
            x+=stateImageWidth;
        }
        g.dispose();
            
        // The buffer size becomes the preferred size, so an enclosing scroll pane can scroll the
        // whole sequence.
        setPreferredSize(new Dimension(bufferWidth,bufferHeight));
        revalidate();
        repaint();
    }
    
    public void paint(Graphics g) {
        if (!imagesCreated) {
            // The order matters: the images must exist and imagesCreated must be true before
            // repaintData, which does nothing otherwise.
            initStateImages();
            imagesCreated=true;
            repaintData();
        }
        
        g.drawImage(buffer,0,0,this);
        // The area below the buffer is cleared so the view never shows stale pixels when it is
        // taller than the data.
        if (getHeight()>bufferHeight) {
            // repaint area not drawn to buffer
            g.setColor(getBackground());
            g.fillRect(0,bufferHeight,getWidth(),getHeight()-bufferHeight);
        }
    }
}
