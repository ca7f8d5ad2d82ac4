/*
 * Builds the applet window around one k-means model. The constructor initializes the DataManager,
 * creates a kMeans with `_numberOfModes` modes and hands that same instance to both the output
 * panel and the cluster panel. Those two panels, plus the data panel and the status panel, are
 * each attached to `DataManager.getDataManager()`. The content pane then splits into a left column
 * holding only the output view and a right column stacking the data, cluster and status panels in
 * rows 0 to 2.
 */
package cluster;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** Diese Klasse ist das Hauptfenster des Programms.
 */

public class kMeansApplet extends JApplet
{
	/**
	* Constructor
	*/
    public kMeansApplet()
	{
		// `DataManager.init()` runs before any panel is created and before the first `attach` call
		// on `DataManager.getDataManager()`.
		DataManager.init();
		// ab hier ist die kMeans-Variante
		kMeansModel = new kMeans(_numberOfModes);
		// This panel and the cluster panel receive the same kMeans object, so clustering started
		// from one is seen by the other. `_numberOfModes` already holds 3 here, because field
		// initializers run before the constructor body.
		jOutputPanel = new JkMeansOutputPanel(kMeansModel);
		_jDataPanel = new JDataPanel();
		_jClusterPanel = new JClusterPanel(kMeansModel);
		_jClusterPanel.setBorder(new TitledBorder("K-Means Clustering"));
		_jStatusPanel = new JStatusPanel();
		
		jLeftPanel = new JPanel();
		jRightPanel = new JPanel();
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		jLeftPanel.setLayout(new GridBagLayout());
		jRightPanel.setLayout(new GridBagLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Only the left column sets `weightx` to 1.0; the right column keeps the default 0. Extra
		// horizontal space therefore all goes to the output view, and the right column keeps its
		// preferred width.
		getContentPane().add(jLeftPanel, gridBagConstraints);


		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jRightPanel, gridBagConstraints);

		// Fenster wird im DataManager als view angemeldet
		DataManager.getDataManager().attach(jOutputPanel);
		// The panel registers itself as both its mouse listener and its motion listener, so it
		// must implement both interfaces.
		jOutputPanel.addMouseListener(jOutputPanel);
		jOutputPanel.addMouseMotionListener(jOutputPanel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 3.0;
		jLeftPanel.add(jOutputPanel, gridBagConstraints);

		// Fenster wird im DataManager fuer Statistikanzeige angemeldet
		DataManager.getDataManager().attach(_jDataPanel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// In the right column the data panel (row 0) and the status panel (row 2) have `weighty`
		// 0.0. Only the cluster panel in row 1, with `weighty` 1.0, stretches when the window
		// grows taller.
		gridBagConstraints.weighty = 0.0;
		jRightPanel.add(_jDataPanel, gridBagConstraints);

		// Fenster wird im DataManager fuer cluster modelling angemeldet
		DataManager.getDataManager().attach(_jClusterPanel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jRightPanel.add(_jClusterPanel, gridBagConstraints);

		// Fenster wird im DataManager als view fuer die Statusanzeige angemeldet
		DataManager.getDataManager().attach(_jStatusPanel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		jRightPanel.add(_jStatusPanel, gridBagConstraints);

		} // konsturktor JApplet

	/**
	* Alternative layout with two placeholder panels; not used by the constructor.
	*/
    private void initComponents()
    {
    	    	    	
        jPanel11 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        
        getContentPane().setLayout(new GridBagLayout());
        jPanel11.setLayout(new GridLayout(1,0));
        jPanel11.setBackground(Color.red);
        jPanel11.setPreferredSize(new java.awt.Dimension(500, 500));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jPanel11, gridBagConstraints1);

        jPanel10.setBackground(Color.gray);
        jPanel10.setPreferredSize(new java.awt.Dimension(500, 500));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // The gray panel gets weights of 2.0 against the red panel's 1.0, so it claims the larger
        // share of extra space. Both panels ask for a 500 by 500 preferred size.
        gridBagConstraints1.weightx = 2.0;
        gridBagConstraints1.weighty = 2.0;
        getContentPane().add(jPanel10, gridBagConstraints1);
    }

    /**
     * The single model instance built in the constructor; every panel that needs the model is
     * given this one.
     */
    private kMeans kMeansModel = null;
	private JPanel jLeftPanel;
	private JPanel jRightPanel;

	private JStatusPanel _jStatusPanel;
    /**
     * Read only once, when the model is built. Changing this field afterwards does not resize
     * `kMeansModel`; the model's own `nrOfModes(int)` setter does that.
     */
    private int _numberOfModes = 3;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel10;

 	// kMeans variante
 	private JkMeansOutputPanel jOutputPanel;
    private JDataPanel _jDataPanel; 
    private JClusterPanel _jClusterPanel;
    
	} // konec kMeansApplet
