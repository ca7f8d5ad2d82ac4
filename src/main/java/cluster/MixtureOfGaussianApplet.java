/*
 * Builds the applet's screen around one mixture model with three modes. The model is shared by the
 * output panel and the cluster panel, so both read and change the same Gaussian parameters. The
 * output, data, cluster and status panels are each attached to the same DataManager instance. The
 * content pane uses two columns: the output panel on the left and the three control panels stacked
 * on the right.
 */
package cluster;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Klasse für die Applet Ausführung des Mixturmodells.
 */

public class MixtureOfGaussianApplet extends JApplet {
	
	/**
	 * Created once in the constructor and passed to two panels; replacing it later would leave
	 * those panels holding the old instance.
	 */
	private MixtureOfGaussian mixtureModel = null;
	
	private JPanel jLeftPanel, jRightPanel;
	
	private JMoGOutputPanel jOutputPanel;
	
	private JDataPanel _jDataPanel;

	private JClusterPanel _jClusterPanel;

	private JStatusPanel _jStatusPanel;

	/**
	 * Read only by the model constructor call, so changing it after construction has no effect on
	 * the model.
	 */
	private int _numberOfModes = 3;

	/** Konstruktor.
	 */
	public MixtureOfGaussianApplet()
	{
		/*
		 * Init-Methode des DataManagers
		 */			
		DataManager.init();
		
		/*
		 * Die Applet Komponenten sind Observer, die sich dem
		 * DataManager zugesellen.
		 */			
		mixtureModel = new MixtureOfGaussian( _numberOfModes );

		jOutputPanel = new JMoGOutputPanel( mixtureModel );

		_jDataPanel = new JDataPanel();
		_jStatusPanel = new JStatusPanel();
		
		// Gets the same model object as the output panel, so changes made through this panel reach
		// the output panel's model too.
		_jClusterPanel = new JClusterPanel( mixtureModel ); 
		_jClusterPanel.setBorder( new TitledBorder( "Mixturmodell - Clustering" ) );

		jLeftPanel = new JPanel();
		jRightPanel = new JPanel();
		
		// Both columns stretch vertically, but only the left panel has weightx 1; the right one
		// keeps the default weightx 0, so all extra width goes to the output side.
		getContentPane().setLayout( new GridBagLayout() );
		jLeftPanel.setLayout( new GridBagLayout() );
		jRightPanel.setLayout( new GridBagLayout() );
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		getContentPane().add( jLeftPanel, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1;
		getContentPane().add( jRightPanel, gridBagConstraints );
		
		/*
		 * Komponeten auf Panels einsetzen.
		 */
		
		DataManager.getDataManager().attach( jOutputPanel );

		/*
		 * Hinzufügen der MouseListener und MouseMotionListener
		 */
		jOutputPanel.addMouseListener( jOutputPanel );
		// The panel is its own mouse and mouse-motion listener, so its class must implement both
		// listener interfaces.
		jOutputPanel.addMouseMotionListener( jOutputPanel );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		// As the only child of the left panel, any nonzero weighty makes it take the panel's full
		// extra height; the value 3 has no rival to be weighed against.
		gridBagConstraints.weighty = 3;
		jLeftPanel.add( jOutputPanel, gridBagConstraints );

		DataManager.getDataManager().attach( _jDataPanel );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		// The right panel stacks data (row 0), cluster (row 1) and status (row 2); rows with
		// weighty 0 keep their preferred height.
		jRightPanel.add( _jDataPanel, gridBagConstraints );

		DataManager.getDataManager().attach( _jClusterPanel );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		// The only row on the right with weighty 1, so the cluster panel takes all extra vertical
		// space in that column.
		gridBagConstraints.weighty = 1;
		jRightPanel.add( _jClusterPanel, gridBagConstraints );

		DataManager.getDataManager().attach( _jStatusPanel );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		jRightPanel.add( _jStatusPanel, gridBagConstraints );

	}


	private void initComponents() {

		jPanel11 = new JPanel();
		jPanel10 = new JPanel();

		getContentPane().setLayout( new GridBagLayout() );

		jPanel11.setLayout( new GridLayout( 1, 0 ) );
		jPanel11.setBackground( Color.red );
		jPanel11.setPreferredSize( new Dimension( 500, 500 ) );
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add( jPanel11, gridBagConstraints1 );

		jPanel10.setBackground( Color.gray );
		jPanel10.setPreferredSize( new Dimension( 500, 500 ) );
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 2.0;
		gridBagConstraints1.weighty = 2.0;
		getContentPane().add( jPanel10, gridBagConstraints1 );

	}



	/*****************************************************************************
	 * Variable Deklarationen.
	 *****************************************************************************
	 */

	private JPanel jPanel11;
	private JPanel jPanel10;

}
