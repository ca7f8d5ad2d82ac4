/*
 * Swing applet that runs a PairwiseClustering model step by step and shows its distance matrix as
 * a gray image. The generate button builds a random matrix from the two slider values. The next
 * button runs one model iteration on a worker thread while a second thread polls the model's
 * progress into the progress bar. The results then go to the log text area and to the MatrixImage
 * on the event thread. Each component is created lazily by its getter, which builds it once and
 * then returns the same instance, and init assembles the tree through getContent. Button enabling
 * keeps button clicks from starting a second iteration: both buttons are disabled while working,
 * and next is re-enabled only while the permutation still changes.
 */
package cluster.pairwise;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class AppletPairwiseClustering extends JApplet {
    
    /**
     * Shared by both button handlers and by the worker and progress threads; it is created in the
     * constructor before init builds the components that refer to it.
     */
    PairwiseClustering model = null;
    private JPanel content = null;
    private JPanel slot = null;
    private JPanel controls = null;
    JButton btnGenerateRandomMatrix = null;
    JProgressBar pbProgress = null;
    private JScrollPane spLogger = null;
    JTextArea taLogger = null;
    JButton btnNextStep = null;
    private JPanel controlsGeneration = null;
    private JPanel controlsIteration = null;
    private JPanel controlsSettings = null;
    private JPanel settingsLabels = null;
    private JLabel lblSettingsCluster = null;
    private JLabel lblSettingsSamples = null;
    private JPanel settingsSliders = null;
    private JSlider sldClusters = null;
    private JSlider sldSamples = null;
    private JPanel settingsValues = null;
    private JLabel lblSettingsClustersValue = null;
    private JLabel lblSettingsSamplesValue = null;
    MatrixImage matrixImage = null;
    private JPanel jPanel = null;
    JLabel lblWorkState = null;
    /**
     * The constructor calls init itself, so the component tree exists right after construction.
     * Because every getter builds only when its field is null, a later init call by an applet
     * container sets the same content pane again instead of building a second tree.
     */
    public AppletPairwiseClustering() {
        super();
        model = new PairwiseClustering();
        init();
    }
    

    /**
     * This method initializes this
     */
    public void init() {
        this.setSize(750, 500);
        this.setContentPane(getContent());
    }

    /**
     * This method initializes content	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getContent() {
        if(content == null) {
            content = new JPanel();
            // Layout: controls and log in the east column, matrix image in the centre, status
            // label and progress bar along the bottom.
            content.setLayout(new BorderLayout());
            content.setPreferredSize(new java.awt.Dimension(400,200));
            content.add(getSlot(), java.awt.BorderLayout.EAST);
            content.add(getMatrixImage(), java.awt.BorderLayout.CENTER);
            content.add(getJPanel(), java.awt.BorderLayout.SOUTH);
        }
        return content;
    }

    /**
     * This method initializes slot	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getSlot() {
        if(slot == null) {
            slot = new JPanel();
            slot.setLayout(new BorderLayout());
            // The controls keep their preferred height at the top and the log fills whatever
            // height is left in the east column.
            slot.add(getControls(), java.awt.BorderLayout.NORTH);
            slot.add(getSpLogger(), java.awt.BorderLayout.CENTER);
        }
        return slot;
    }

    /**
     * This method initializes controls	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getControls() {
        if(controls == null) {
            controls = new JPanel();
            // Stacks the generation row (settings and generate button) above the iteration row
            // (next button).
            controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
            controls.add(getControlsGeneration(), null);
            controls.add(getControlsIteration(), null);
        }
        return controls;
    }

    /**
     * This method initializes btnGenerateRandomMatrix	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnGenerateRandomMatrix() {
        if(btnGenerateRandomMatrix == null) {
            btnGenerateRandomMatrix = new JButton();
            btnGenerateRandomMatrix.setText("generate");
            btnGenerateRandomMatrix.addActionListener(new java.awt.event.ActionListener() { 
                public void actionPerformed(java.awt.event.ActionEvent e) {    
                    // Both sliders are read when the button is clicked, so slider changes made
                    // afterwards take effect only on the next generate. This handler runs on the
                    // event thread, so it updates the view and the log directly.
                    model.initLinearClusters(sldSamples.getValue(),sldClusters.getValue());
                    // MatrixImage keeps this array itself rather than a copy, and uses the maximum
                    // distance to scale its gray levels.
                    matrixImage.setDis(model.getMaxDistance(),model.getDistances(),model.getnSamples());
                    // A fresh matrix allows iteration again, even if the previous run had already
                    // reached a stable permutation.
                    btnNextStep.setEnabled(true);
                    // setText rather than append clears the log of any earlier run before the new
                    // run's lines are added.
                    taLogger.setText("generated "+model.getnSamples()+" samples over "+model.getnClusters()+" clusters\n");
                    taLogger.append("initial permutation cost is "+model.getCost()+"\n");
                    taLogger.append("\n");
                }
            });
        }
        return btnGenerateRandomMatrix;
    }

    /**
     * This method initializes pbProgress	
     * 	
     * @return javax.swing.JProgressBar	
     */
    private JProgressBar getPbProgress() {
        if(pbProgress == null) {
            // Keeps the default range of 0 to 100, which the final setValue(100) after each
            // iteration fills completely.
            pbProgress = new JProgressBar();
        }
        return pbProgress;
    }

    /**
     * This method initializes spLogger	
     * 	
     * @return javax.swing.JScrollPane	
     */
    private JScrollPane getSpLogger() {
        if(spLogger == null) {
            spLogger = new JScrollPane();
            spLogger.setViewportView(getTaLogger());
            spLogger.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }
        return spLogger;
    }

    /**
     * This method initializes taLogger	
     * 	
     * @return javax.swing.JTextArea	
     */
    private JTextArea getTaLogger() {
        if(taLogger == null) {
            taLogger = new JTextArea();
            taLogger.setLineWrap(true);
            // The log is output only, so the user cannot edit it.
            taLogger.setEditable(false);
        }
        return taLogger;
    }

    /**
     * This method initializes btnNextStep	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnNextStep() {
        if(btnNextStep == null) {
            btnNextStep = new JButton();
            btnNextStep.setText("next");
            // Starts disabled because there is no matrix to iterate until generate has been
            // clicked once.
            btnNextStep.setEnabled(false);
            btnNextStep.addActionListener(new java.awt.event.ActionListener() { 
                public void actionPerformed(java.awt.event.ActionEvent e) {    
                    // Both buttons are disabled before the worker starts, so no second iteration
                    // or regeneration can begin while model.iterate runs.
                    btnGenerateRandomMatrix.setEnabled(false);
                    btnNextStep.setEnabled(false);
                    lblWorkState.setText("working");
                    // iterate runs off the event thread so the window keeps repainting and the
                    // progress bar can move. Swing components are updated on the event thread.
                    new Thread() {
                        public void run() {
                            // progress update as separate thread
                            Thread progressUpdate = new Thread() { public void run() {
                                // Loops until interrupted. The flag is checked here and an
                                // InterruptedException from the sleep breaks out, so an interrupt
                                // arriving at either point ends the loop.
                                while (!Thread.currentThread().isInterrupted()) {
                                    SwingUtilities.invokeLater(new Runnable() { public void run() {
                                        // The value is read when the runnable runs on the event
                                        // thread, so the model is queried from that thread while
                                        // the worker is still iterating.
                                        pbProgress.setValue(model.getProgress());
                                    } });
                                    try {
                                        // Polls about five times a second.
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }                               
                            } };
                            // Started before iterate so that the bar moves during the work.
                            progressUpdate.start();
                            
                            // the work
                            model.iterate();

                            // progress update thread
                            progressUpdate.interrupt();
                            try {
                                // Waiting for the poller to end means it queues no more updates,
                                // so the runnable posted below is the last progress write and the
                                // bar ends at 100.
                                progressUpdate.join();
                            } catch (InterruptedException e) {
                                throw new cluster.markov.InternalError("Interrupted while waiting for update thread to terminate.");
                            }
                            // The display is updated on the event thread, after the progress
                            // updates that the poller queued; the model is no longer worked on.
                            SwingUtilities.invokeLater(new Runnable() { public void run() {
                                // Set to 100 whatever value getProgress last reported.
                                pbProgress.setValue(100);
                            
                                // update display
                                lblWorkState.setText("idle");
                                // The permutation is applied on the event thread before setDis and
                                // getCost, so the image and the logged cost both reflect it.
                                model.permutateToClusters();
                                matrixImage.setDis(model.getMaxDistance(),model.getDistances(),model.getnSamples());
                                taLogger.append("iteration "+model.getDoneIterations()+"\n");
                                taLogger.append("new cost is "+model.getCost()+"\n");
                                // Next is re-enabled only when the permutation changed. Otherwise
                                // the run is finished, and only generate, re-enabled below, starts
                                // a new one.
                                if (model.haveClustersChanged()) {
                                    taLogger.append("permutation has changed\n");
                                    btnNextStep.setEnabled(true);
                                } else {
                                    taLogger.append("permutation has not changed\n");
                                    taLogger.append("we are done\n");
                                }
                                taLogger.append("\n");

                                // end work
                                btnGenerateRandomMatrix.setEnabled(true);
                            } });
                        }
                    }.start();
                }
            });
        }
        return btnNextStep;
    }

    /**
     * This method initializes controlsGeneration	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getControlsGeneration() {
        if(controlsGeneration == null) {
            FlowLayout flowLayout = new FlowLayout();
            controlsGeneration = new JPanel();
            controlsGeneration.setLayout(flowLayout);
            // The alignment is set on the layout object after it has been installed; this still
            // applies because the panel lays itself out with that same object. Right alignment
            // pushes the settings and the button to the right edge.
            flowLayout.setAlignment(FlowLayout.RIGHT);
            controlsGeneration.add(getControlsSettings(), null);
            controlsGeneration.add(getBtnGenerateRandomMatrix(), null);
        }
        return controlsGeneration;
    }

    /**
     * This method initializes controlsIteration	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getControlsIteration() {
        if(controlsIteration == null) {
            FlowLayout flowLayout1 = new FlowLayout();
            controlsIteration = new JPanel();
            controlsIteration.setLayout(flowLayout1);
            flowLayout1.setAlignment(FlowLayout.RIGHT);
            controlsIteration.add(getBtnNextStep(), null);
        }
        return controlsIteration;
    }

    /**
     * This method initializes controlsSettings	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getControlsSettings() {
        if(controlsSettings == null) {
            FlowLayout flowLayout2 = new FlowLayout();
            controlsSettings = new JPanel();
            controlsSettings.setLayout(flowLayout2);
            flowLayout2.setAlignment(FlowLayout.LEFT);
            // The three panels sit side by side as labels, values and sliders. Each is a two-row
            // grid with clusters in row one and samples in row two, so the rows line up across the
            // columns.
            controlsSettings.add(getSettingsLabels(), null);
            controlsSettings.add(getSettingsValues(), null);
            controlsSettings.add(getSettingsSliders(), null);
        }
        return controlsSettings;
    }

    /**
     * This method initializes settingsLabels	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getSettingsLabels() {
        if(settingsLabels == null) {
            lblSettingsSamples = new JLabel();
            lblSettingsCluster = new JLabel();
            GridLayout gridLayout = new GridLayout();
            settingsLabels = new JPanel();
            settingsLabels.setLayout(gridLayout);
            gridLayout.setRows(2);
            gridLayout.setColumns(1);
            lblSettingsCluster.setText("clusters:");
            lblSettingsCluster.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            lblSettingsSamples.setText("samples:");
            lblSettingsSamples.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            settingsLabels.add(lblSettingsCluster, null);
            settingsLabels.add(lblSettingsSamples, null);
        }
        return settingsLabels;
    }

    /**
     * This method initializes settingsSliders	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getSettingsSliders() {
        if(settingsSliders == null) {
            GridLayout gridLayout1 = new GridLayout();
            settingsSliders = new JPanel();
            settingsSliders.setLayout(gridLayout1);
            gridLayout1.setRows(2);
            gridLayout1.setColumns(1);
            settingsSliders.add(getSldClusters(), null);
            settingsSliders.add(getSldSamples(), null);
        }
        return settingsSliders;
    }

    /**
     * This method initializes sldClusters	
     * 	
     * @return javax.swing.JSlider	
     */
    private JSlider getSldClusters() {
        if(sldClusters == null) {
            sldClusters = new JSlider();
            // Clusters range from 2 to 20 with a default of 5, which the value label's initial
            // text repeats.
            sldClusters.setMinimum(2);
            sldClusters.setMaximum(20);
            sldClusters.setValue(5);
            // Keeps the value label showing the slider position while the slider is dragged.
            sldClusters.addChangeListener(new javax.swing.event.ChangeListener() { 
                public void stateChanged(javax.swing.event.ChangeEvent e) {    
                    lblSettingsClustersValue.setText(Integer.toString(sldClusters.getValue()));
                }
            });
            sldClusters.addChangeListener(new javax.swing.event.ChangeListener() { 
                public void stateChanged(javax.swing.event.ChangeEvent e) {    
                    lblSettingsClustersValue.setText(Integer.toString(sldClusters.getValue()));
                }
            });
        }
        return sldClusters;
    }

    /**
     * This method initializes sldSamples	
     * 	
     * @return javax.swing.JSlider	
     */
    private JSlider getSldSamples() {
        if(sldSamples == null) {
            sldSamples = new JSlider();
            // Samples range from 20 to 1000 with a default of 100.
            sldSamples.setMinimum(20);
            sldSamples.setMaximum(1000);
            sldSamples.setValue(100);
            sldSamples.addChangeListener(new javax.swing.event.ChangeListener() { 
                public void stateChanged(javax.swing.event.ChangeEvent e) {    
                    lblSettingsSamplesValue.setText(Integer.toString(sldSamples.getValue()));
                }
            });
            sldSamples.addChangeListener(new javax.swing.event.ChangeListener() { 
                public void stateChanged(javax.swing.event.ChangeEvent e) {    
                    lblSettingsSamplesValue.setText(Integer.toString(sldSamples.getValue()));
                }
            });
        }
        return sldSamples;
    }

    /**
     * This method initializes settingsValues	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getSettingsValues() {
        if(settingsValues == null) {
            lblSettingsSamplesValue = new JLabel();
            lblSettingsClustersValue = new JLabel();
            GridLayout gridLayout2 = new GridLayout();
            settingsValues = new JPanel();
            settingsValues.setLayout(gridLayout2);
            gridLayout2.setRows(2);
            gridLayout2.setColumns(1);
            // The initial texts must match the slider defaults, because the change listeners only
            // update the labels when a slider moves.
            lblSettingsClustersValue.setText("5");
            lblSettingsClustersValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            // Only the clusters label gets a preferred size. A one-column GridLayout gives every
            // cell the largest preferred width, so this sets the width for both value labels.
            lblSettingsClustersValue.setPreferredSize(new java.awt.Dimension(35,16));
            lblSettingsSamplesValue.setText("100");
            lblSettingsSamplesValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            settingsValues.add(lblSettingsClustersValue, null);
            settingsValues.add(lblSettingsSamplesValue, null);
        }
        return settingsValues;
    }


    /**
     * This method initializes matrixImage	
     * 	
     * @return cluster.pairwise.MatrixImage	
     */
    private MatrixImage getMatrixImage() {
        if(matrixImage == null) {
            // The image has no buffer until it is first painted at its laid-out size.
            matrixImage = new MatrixImage();
        }
        return matrixImage;
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel() {
        if(jPanel == null) {
            // The status label shows "working" or "idle" at the left, and the progress bar fills
            // the rest of the bottom row.
            lblWorkState = new JLabel();
            jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            lblWorkState.setText("idle");
            jPanel.add(getPbProgress(), java.awt.BorderLayout.CENTER);
            jPanel.add(lblWorkState, java.awt.BorderLayout.WEST);
        }
        return jPanel;
    }

}
