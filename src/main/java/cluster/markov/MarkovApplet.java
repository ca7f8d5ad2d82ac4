package cluster.markov;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements an applet that gives a demo on a markov
 * model implementation.
 *
 */
public class MarkovApplet
    extends JApplet
    implements ActionListener, ChangeListener
{
    /**
     * the model (mathematical representation)
     */
    private DiceMarkovModel model;

    /**
     * used for the animation of training,
     * set to <CODE>null</CODE> if not running
     */
    private Animator animator = null;



    /**
     * the background color of all components
     */
    private Color backgroundColor;

    /**
     * main container
     */
    private Container back;

    /**
     * upper main components
     */
    private JPanel upperSettings, upperMiddle;

    /**
     * upper left - settings
     */
    private JSpinner fairToUnfairProbability, unfairToFairProbability;



    /**
     * upper middle - logo and restart button
     */
    private JLabel middleLogo;
    private JButton restart;



    /**
     * lower main component (holds training and testing tabs)
     */
    private JTabbedPane lowerTabs;

    /**
     * upper left - settings
     */
    private JPanel modelSettings;
    private JSpinner[] unfairDiceProbabilities;
    private JPanel unfairDiceSettings;

    /**
     * remember, if settings are enabled or disabled
     */
    private boolean settingsEnabled;

    /**
     * upper right - model view
     */
    private JPanel modelView;
    private JLabel[] mvFair, mvUnfair;
    private JLabel mvFairToUnfair, mvUnfairToFair;

    /**
     * lower - training
     */
    private JPanel training;

    /**
     *  training components & settings
     */
    private JButton train;
    private JSpinner trainlength;
    private JToggleButton animate;
    private JSpinner animatedTrainLength;
    private JPanel trainingSettings;
    private JScrollPane trainingSequenceView;
    private SequenceView trainingSequence; //  .... within the scroll-pane

    /**
     * remember, if training is enabled or disabled
     */
    private boolean trainingEnabled;

    /**
     * lower - testing
     */
    private JPanel testing;

    /**
     * testing components
     */
    private JPanel testingSettings;
    private JButton throwSingleFairDice, throwSingleUnfairDice, throwBatchFairDice, throwBatchUnfairDice;
    private JSpinner throwBatchLength, throwRandomLength;
    private JButton throwRandomDice;
    private JLabel testingStatisticsThrows, testingStatisticsHitPercentage, testingStatisticsMissed;
    private JScrollPane testingSequenceView;
    private SequenceView testingSequence; //  .... within the scroll-pane

    /**
     * remember, if testing is enabled or disabled
     */
    private boolean testingEnabled;

    /**
     * used by the animator, to change the trainings display
     *
     */
    private static class Animator extends Thread {
        /**
         * the finish flag,
         * when <CODE>true</CODE>, the thread stops training
         */
        private volatile boolean finish;

        /**
         * the applet
         */
        final MarkovApplet applet;



        /// constructors //////////////////////////////////////////

        Animator(MarkovApplet applet) {
            this.applet = applet;
            this.finish = false;

            // The thread starts as soon as it is constructed, so creating an Animator is enough to
            // begin animated training.
            start();   // constructor starts the thread
        }


        /// accessors ////////////////////////////////////////////

        void finish() {
            this.finish = true;
        }


        /// implementation of interface Runnable ///////////////////

        public void run() {
            // Each round runs on the event thread, like every other change of the model and the
            // GUI, and is skipped there once finish() has been called, so no round trains after a
            // test throw or a restart. The field is volatile, so a call to finish() from
            // another thread becomes visible to this loop.
            while( !finish ) {
                // The round length is read again on every pass, so changes to the animated length
                // spinner apply from the next round on.
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if( !finish ) applet.generateAndTrain((Integer) applet.animatedTrainLength.getValue());
                        }
                    });
                } catch( InterruptedException | InvocationTargetException e ) {
                    throw new RuntimeException(e);
                }

                // wait a moment to be visible in the GUI
                try {
                    // The pause spaces out rounds so each update can be seen. An interrupt only
                    // shortens the pause and does not end the loop.
                    sleep(300);
                } catch( InterruptedException ive ) {
                    // ignore
                }
            }
        }
    }



    /// constructors //////////////////////////////////////////////

    /**
     * initializes the applet
     *
     */
    public MarkovApplet() {
        /// create model
        model = new DiceMarkovModel();

        /// create GUI
        initGui();

        /// initial enabling of settings in GUI
        enableSettings(true);
        enableTraining(true);
        enableTesting(false);
    }


    /// initialization ////////////////////////////////////////////

    /**
     * create GUI
     *
     */
    private void initGui() {
        backgroundColor = new Color(245, 245, 245);

        /// create main components of the GUI
        initModelSettings();
        initModelView();
        initTraining();
        initTesting();



        //// upper middle - logo and restart button
        middleLogo = new JLabel("markov algorithm");
        middleLogo.setBackground(backgroundColor);
        // The icon is loaded from the classpath, so Logo.gif must be packaged beside this class.
        middleLogo.setIcon(new ImageIcon(MarkovApplet.class.getResource("/cluster/markov/Logo.gif")));

        restart = new JButton("restart");
        restart.setBackground(backgroundColor);
        restart.addActionListener(this);

        upperMiddle = new JPanel(new GridBagLayout());
        upperMiddle.setBackground(backgroundColor);
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0;
        c1.weighty = 1.0;
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.CENTER;
        upperMiddle.add(middleLogo, c1);
        // The logo row takes all extra space, which pushes the restart button to the bottom edge.
        c1.gridy++;
        c1.weightx = 0.0;
        c1.weighty = 0.0;
        upperMiddle.add(restart, c1);

        /// upper

        upperSettings = new JPanel(new BorderLayout());
        upperSettings.setBackground(backgroundColor);
        upperSettings.add(modelSettings, BorderLayout.WEST);
        upperSettings.add(upperMiddle, BorderLayout.CENTER);
        upperSettings.add(modelView, BorderLayout.EAST);

        //// lower tab-pane

        lowerTabs = new JTabbedPane();
        lowerTabs.setBackground(backgroundColor);
        lowerTabs.addTab("training", training);
        lowerTabs.addTab("testing", testing);

        //// main container ///////////////////////

        back = getContentPane();
        back.setBackground(backgroundColor);

        back.setLayout(new BorderLayout());
        back.add(upperSettings, BorderLayout.NORTH);
        back.add(lowerTabs, BorderLayout.CENTER);
    }



    /// initialization Model settings /////////////////////////////

    /**
     * create model settings
     */
    private void initModelSettings() {
        //// create fair to unfair probablility spinner

        fairToUnfairProbability = createProbabilitySpinner(model.getGenFairToUnfair());
        fairToUnfairProbability.addChangeListener(this);

        //// create unfair to fair probablility spinner

        unfairToFairProbability = createProbabilitySpinner(model.getGenUnfairToFair());
        unfairToFairProbability.addChangeListener(this);

        //// settings unfair dice
        unfairDiceSettings = new JPanel(new GridBagLayout());
        unfairDiceSettings.setBackground(backgroundColor);
        unfairDiceSettings.setBorder(BorderFactory.createTitledBorder("unfair"));

        // Six spinners, one per face. Index i belongs to face i + 1, as the labels show.
        unfairDiceProbabilities = new JSpinner[6];

        // create constraints
        GridBagConstraints cl = new GridBagConstraints();
        cl.gridx = 0;
        cl.gridy = 0;
        cl.weightx = 0.0;
        cl.weighty = 0.0;
        cl.fill = GridBagConstraints.NONE;
        cl.anchor = GridBagConstraints.EAST;
        cl.insets.right = 8;
        cl.insets.left = 5;

        GridBagConstraints cs = new GridBagConstraints();
        cs.gridx = 1;
        cs.gridy = 0;
        cs.weightx = 1.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.BOTH;
        cs.insets.right = 4;

        for( int i = 0; i < 6; i++ ) {

            JLabel l = new JLabel(Integer.toString(i + 1));
            l.setBackground(backgroundColor);
            unfairDiceSettings.add(l, cl);

            unfairDiceProbabilities[i] = createProbabilitySpinner(model.getGenUnfairOutput(i));
            unfairDiceProbabilities[i].setPreferredSize(new Dimension(60, 0));
            unfairDiceProbabilities[i].addChangeListener(this);
            unfairDiceSettings.add(unfairDiceProbabilities[i], cs);

            cl.gridy++;
            cs.gridy++;
        }

        //// settings panel
        modelSettings = new JPanel();
        modelSettings.setLayout(new GridBagLayout());
        modelSettings.setBackground(backgroundColor);
        modelSettings.setBorder(BorderFactory.createTitledBorder("settings"));

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets.left = 3;
        c.insets.right = 3;
        c.insets.top = 0;
        c.insets.bottom = 3;

        JLabel l = new JLabel("fair to unfair");
        l.setBackground(backgroundColor);
        modelSettings.add(l, c);
        c.gridy++;

        modelSettings.add(fairToUnfairProbability, c);

        l = new JLabel("unfair to fair");
        l.setBackground(backgroundColor);
        c.gridy++;
        modelSettings.add(l, c);
        c.gridy++;

        modelSettings.add(unfairToFairProbability, c);

        c.gridx = 1;
        c.gridy = 0;
        // The unfair panel spans the rows of both transition labels and spinners in the column
        // beside them.
        c.gridheight = 5;
        modelSettings.add(unfairDiceSettings, c);

        settingsEnabled = true;
    }


    /**
     * creates a probability spinner with initial value of <CODE>value</CODE>
     *
     * @param value
     * @return the created and initialized probability spinner
     */
    private JSpinner createProbabilitySpinner(double value) {
        // Every probability is limited to the range [0, 1] with a step of 0.01. Values typed
        // outside this range are rejected by the spinner model.
        JSpinner s = new JSpinner(new SpinnerNumberModel(value, 0.0d, 1.0d, 0.01d));
        s.setBackground(backgroundColor);
        return s;
    }

    /**
     * enables or disables all setting components
     *
     * @param enable <CODE>true</CODE> to enable the components<BR>
     *        <CODE>false</CODE> to disable
     */
    private void enableSettings(boolean enable) {
        // Repeated calls with the same state return early, so callers may call this freely. The
        // early return relies on settingsEnabled matching the real state of the components.
        if( settingsEnabled == enable ) return;

        fairToUnfairProbability.setEnabled(enable);
        unfairToFairProbability.setEnabled(enable);
        for( int i = 0; i < 6; i++ ) {
            unfairDiceProbabilities[i].setEnabled(enable);

        }
        settingsEnabled = enable;
    }


    /// initialization - model data view //////////////////////////

    /**
     * create the model data view
     *
     */
    private void initModelView() {
        //// probabilities of fair dice

        JPanel mvFairTable = new JPanel(new GridBagLayout());
        mvFairTable.setBackground(backgroundColor);
        mvFairTable.setBorder(BorderFactory.createTitledBorder("fair dice"));
        JLabel l;

        // The labels start at 0.000 because no training has happened yet. generateAndTrain fills
        // them from the trained arrays, using the same index order.
        mvFair = new JLabel[6];

        // create label & probability constraints
        GridBagConstraints cl = newConstraints();
        cl.anchor = GridBagConstraints.EAST;
        cl.insets.left = 13;
        cl.insets.right = 26;

        GridBagConstraints cp = newConstraints();
        cp.gridx = 1;
        cp.anchor = GridBagConstraints.EAST;

        for( int i = 0; i < 6; i++ ) {
            // create label
            l = new JLabel(Integer.toString(i + 1));
            l.setBackground(backgroundColor);
            mvFairTable.add(l, cl);

            // create probability view
            mvFair[i] = new JLabel(toModelProbability(0.0d));
            mvFairTable.add(mvFair[i], cp);
            mvFair[i].setBackground(backgroundColor);

            cl.gridy++;
            cp.gridy++;
        }

        //// probabilities of unfair dice

        JPanel mvUnfairTable = new JPanel(new GridBagLayout());
        mvUnfairTable.setBackground(backgroundColor);
        mvUnfairTable.setBorder(BorderFactory.createTitledBorder("unfair dice"));

        mvUnfair = new JLabel[6];

        // create label & probability constraints
        cl.gridy = 0; cp.gridy = 0;

        for( int i = 0; i < 6; i++ ) {
            // create label
            l = new JLabel(Integer.toString(i + 1));
            l.setBackground(backgroundColor);
            mvUnfairTable.add(l, cl);

            // create probability view
            mvUnfair[i] = new JLabel(toModelProbability(0.0d));
            mvUnfairTable.add(mvUnfair[i], cp);
            mvUnfair[i].setBackground(backgroundColor);

            cl.gridy++;
            cp.gridy++;
        }

        //// transition probabilities view

        JLabel mvTransitionImage = new JLabel();
        mvTransitionImage.setBackground(backgroundColor);
        // Arrows.png must be on the classpath next to this class. The fair-to-unfair value is
        // shown above it and the unfair-to-fair value below it.
        mvTransitionImage.setIcon(new ImageIcon(MarkovApplet.class.getResource("/cluster/markov/Arrows.png")));
        mvTransitionImage.setHorizontalAlignment(SwingConstants.CENTER);

        mvFairToUnfair = new JLabel(toModelProbability(0.0d));
        mvFairToUnfair.setBackground(backgroundColor);
        mvFairToUnfair.setHorizontalAlignment(SwingConstants.CENTER);

        mvUnfairToFair = new JLabel(toModelProbability(0.0d));
        mvUnfairToFair.setBackground(backgroundColor);
        mvUnfairToFair.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel middle = new JPanel(new BorderLayout());
        middle.setBackground(backgroundColor);
        middle.add(mvFairToUnfair, BorderLayout.NORTH);
        middle.add(mvTransitionImage, BorderLayout.CENTER);
        middle.add(mvUnfairToFair, BorderLayout.SOUTH);

        //// put all together

        modelView = new JPanel(new BorderLayout());
        modelView.setBackground(backgroundColor);
        modelView.setBorder(BorderFactory.createTitledBorder("model data"));
        modelView.add(mvFairTable, BorderLayout.WEST);
        modelView.add(middle, BorderLayout.CENTER);
        modelView.add(mvUnfairTable, BorderLayout.EAST);
    }



    /// initialization - training /////////////////////////////////

    /**
     * create components used for training
     *
     */
    private void initTraining() {
        // training settings
        train = new JButton("train");
        train.addActionListener(this);

        trainlength = new JSpinner();
        // The spinner has no bounds, so the training length can be set to zero or a negative
        // number.
        trainlength.setValue(100);
        trainlength.setBackground(backgroundColor);

        // train animation settings
        animate = new JToggleButton("animate", false);
        animate.setBackground(backgroundColor);
        animate.addActionListener(this);

        animatedTrainLength = new JSpinner();
        animatedTrainLength.setValue(10);
        animatedTrainLength.setBackground(backgroundColor);

        // all in one
        trainingSettings = new JPanel(new FlowLayout(FlowLayout.LEFT));
        trainingSettings.setBackground(backgroundColor);
        trainingSettings.add(train);
        trainingSettings.add(trainlength);
        trainingSettings.add(animate);
        trainingSettings.add(animatedTrainLength);

        // view on the training sequence
        trainingSequence = new SequenceView(model.getTrainSequence());
        trainingSequence.setBackground(backgroundColor);

        trainingSequenceView = new JScrollPane(trainingSequence);
        trainingSequenceView.setBackground(backgroundColor);
        // The scroll bar is always shown, so the view does not change width when the sequence
        // grows past one screen.
        trainingSequenceView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        trainingSequenceView.setBorder(BorderFactory.createEtchedBorder());

        // all in one - tab
        training = new JPanel(new BorderLayout());
        training.setBackground(backgroundColor);
        training.add(trainingSettings, BorderLayout.NORTH);
        training.add(trainingSequenceView, BorderLayout.CENTER);

        trainingEnabled = true;
    }

    /**
     * enables or disables all training components
     *
     * @param enable <CODE>true</CODE> to enable the components<BR>
     *        <CODE>false</CODE> to disable
     */
    private void enableTraining(boolean enable) {
        // This skips the update when nothing changes, just like enableSettings.
        if( trainingEnabled == enable ) return;

        // training settings
        train.setEnabled(enable);
        trainlength.setEnabled(enable);

        // animation setttings
        animate.setEnabled(enable);
        animatedTrainLength.setEnabled(enable);

        // set internal variable
        trainingEnabled = enable;
    }

    /// initialization - testing //////////////////////////////////

    /**
     * create components used for testing
     *
     */
    private void initTesting() {
        // tesing throw settings

        // single throw
        JPanel throwSingle = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        throwSingle.setBackground(backgroundColor);
        throwSingle.setBorder(BorderFactory.createTitledBorder("single"));
        throwSingle.add(throwSingleFairDice = new JButton("fair"));
        throwSingleFairDice.addActionListener(this);
        throwSingle.add(throwSingleUnfairDice = new JButton("unfair"));
        throwSingleUnfairDice.addActionListener(this);

        // batch throw
        JPanel throwBatch = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        throwBatch.setBackground(backgroundColor);
        throwBatch.setBorder(BorderFactory.createTitledBorder("batch"));
        throwBatch.add(throwBatchFairDice = new JButton("fair"));
        throwBatchFairDice.addActionListener(this);
        throwBatch.add(throwBatchUnfairDice = new JButton("unfair"));
        throwBatchUnfairDice.addActionListener(this);
        throwBatch.add( throwBatchLength = new JSpinner() );
        throwBatchLength.setValue(100);

        // random throw
        JPanel throwRandom = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        throwRandom.setBackground(backgroundColor);
        throwRandom.setBorder(BorderFactory.createTitledBorder("random"));
        throwRandom.add(throwRandomDice = new JButton("throw"));
        throwRandomDice.addActionListener(this);
        throwRandom.add( throwRandomLength  = new JSpinner() );
        throwRandomLength.setValue(100);

        // statistics
        JPanel testingStatistics = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        testingStatistics.setBackground(backgroundColor);
        testingStatistics.setBorder(BorderFactory.createTitledBorder("statistics"));
        testingStatistics.add( label("throws:") );
        testingStatistics.add( testingStatisticsThrows = new JLabel("0") );
        testingStatisticsThrows.setBackground(backgroundColor);
        testingStatistics.add( label("missed:") );
        testingStatistics.add( testingStatisticsMissed = new JLabel("0") );
        testingStatisticsMissed.setBackground(backgroundColor);
        testingStatistics.add( label("hits:") );
        testingStatistics.add( testingStatisticsHitPercentage = new JLabel("0%") );
        testingStatisticsHitPercentage.setBackground(backgroundColor);


        // all in one
        testingSettings = new JPanel(new FlowLayout(FlowLayout.LEFT));
        testingSettings.setBackground(backgroundColor);
        testingSettings.add(throwSingle);
        testingSettings.add(throwBatch);
        testingSettings.add(throwRandom);
        testingSettings.add(testingStatistics);

        // view on the testing sequence
        testingSequence = new SequenceView(model.getTestSequence());
        testingSequence.setBackground(backgroundColor);

        testingSequenceView = new JScrollPane(testingSequence);
        testingSequenceView.setBackground(backgroundColor);
        testingSequenceView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        testingSequenceView.setBorder(BorderFactory.createEtchedBorder());

        // all in one - tab
        testing = new JPanel(new BorderLayout());
        testing.setBackground(backgroundColor);
        testing.add(testingSettings, BorderLayout.NORTH);
        testing.add(testingSequenceView, BorderLayout.CENTER);

        testingEnabled = true;
    }

    /**
     * enables or disables all testing components
     *
     * @param enable <CODE>true</CODE> to enable the components<BR>
     *        <CODE>false</CODE> to disable
     */
    private void enableTesting(boolean enable) {
        if( testingEnabled == enable ) return;

        // testing settings
        throwSingleFairDice.setEnabled(enable);
        throwSingleUnfairDice.setEnabled(enable);
        throwBatchFairDice.setEnabled(enable);
        throwBatchUnfairDice.setEnabled(enable);
        throwBatchLength.setEnabled(enable);
        throwRandomDice.setEnabled(enable);
        throwRandomLength.setEnabled(enable);

        testingEnabled = enable;
    }

    /**
     * create a label with the given text
     *
     * @param text the label-text
     * @return the new label
     */
    private JLabel label(String text) {
        JLabel l = new JLabel(text);
        l.setBackground(backgroundColor);
        return l;
    }


    /// implementation of interface ActionListener /////////////////

    /**
     * A button has been pressed / changed.
     *
     * @param e
     */
    public void actionPerformed (ActionEvent e) {
        Object s = e.getSource();

        if( s == train ) {
            generateAndTrain((Integer) trainlength.getValue());

        } else if( s == animate ) {
            if( animate.isSelected() ) {
                // The null check keeps a second animation thread from being started while one is
                // still registered.
                if( animator == null ) animator = new Animator(this);
                animate.setText("running");
            } else {
                // The thread is told to finish and then forgotten. A round that it has already
                // queued is skipped.
                animator.finish();
                animator = null;
                animate.setText("animate");

            }

        } else if( s == throwSingleFairDice ) {
            // Any test throw first stops the animation and locks training, so training data no
            // longer changes once testing starts.
            prepareForTesting();

            model.testThrowFair(1);
            updatePredictions();

            // This jumps to the end so the newest throws and predictions stay in view.
            testingSequenceView.getVerticalScrollBar().setValue(testingSequenceView.getVerticalScrollBar().getMaximum());

        } else if( s == throwSingleUnfairDice ) {
            prepareForTesting();

            model.testThrowUnfair(1);
            updatePredictions();

            testingSequenceView.getVerticalScrollBar().setValue(testingSequenceView.getVerticalScrollBar().getMaximum());

        } else if( s == throwBatchFairDice ) {
            prepareForTesting();

            model.testThrowFair((Integer) throwBatchLength.getValue());
            updatePredictions();

            testingSequenceView.getVerticalScrollBar().setValue(testingSequenceView.getVerticalScrollBar().getMaximum());

        } else if( s == throwBatchUnfairDice ) {
            prepareForTesting();

            model.testThrowUnfair((Integer) throwBatchLength.getValue());
            updatePredictions();

            testingSequenceView.getVerticalScrollBar().setValue(testingSequenceView.getVerticalScrollBar().getMaximum());

        } else if( s == throwRandomDice ) {
            prepareForTesting();

            model.testThrowRandom((Integer) throwRandomLength.getValue());
            updatePredictions();

            testingSequenceView.getVerticalScrollBar().setValue(testingSequenceView.getVerticalScrollBar().getMaximum());

        } else if( s == restart ) {
            doRestart();

        } else throw new InternalError("unknown source of action");
    }

    /**
     * sets all internal settings and GUI for testing
     *
     */
    private void prepareForTesting() {
        // stop animation if not yet being stopped
        if( animator != null ) {
            animator.finish();
            animator = null;
            animate.setSelected(false);
            animate.setText("animate");
        }

        // disable training components
        enableTraining(false);
    }


    /**
     * generates and trains on <CODE>count</CODE> throws
     *
     * @param count the trainings-length
     */
    private void generateAndTrain(int count) {
        // After this call the model's trained fields hold the estimates that the labels below
        // show.
        enableSettings(false);
        model.generateAndTrain(count);

        /// update sequence view
        trainingSequence.repaintData();

        /// update probability labels
        for( int i = 0; i < 6; i++ ) {
            mvFair[i].setText(toModelProbability(model.trainedFairOutput[i]));
            mvUnfair[i].setText(toModelProbability(model.trainedUnfairOutput[i]));
        }

        mvFairToUnfair.setText(toModelProbability(model.trainedFairToUnfair));
        mvUnfairToFair.setText(toModelProbability(model.trainedUnfairToFair));

        /// enable testing, if training length is reached
        if( model.getTrainSequence().length() >= 300 ) enableTesting(true);

        trainingSequenceView.getVerticalScrollBar().setValue(trainingSequenceView.getVerticalScrollBar().getMaximum());
    }


    /**
     * formats a probability value for GUI output
     *
     * @param value the probability value, 0 <= <CODE>value</CODE> <= 1
     * @return the model probability as text
     */
    private static String toModelProbability(double value) {
        // Each digit is the floor of the scaled value minus the digits already taken, so the
        // result is cut off, not rounded. For 0.375 this gives pre=0, post1=3, post2=7, post3=5,
        // which is "0.375". For 0.1239 it gives "0.123". For 1.0 it gives "1.000".
        int pre = (int) Math.floor(value);
        int post1 = ((int) Math.floor(10.0d * value)) - 10 * pre;
        int post2 = ((int) Math.floor(100.0d * value)) - 100 * pre - 10 * post1;
        int post3 = ((int) Math.floor(1000.0d * value))- 1000 * pre - 100 * post1 - 10 * post2;

        // The result always has exactly three decimals, so the labels keep a fixed width for
        // inputs in [0, 1].
        return ""+Integer.toString(pre)+"."+Integer.toString(post1)+Integer.toString(post2)+Integer.toString(post3);

    }

    /**
     * repaints the test-sequence and updates all throw statistics
     *
     */
    private void updatePredictions() {
        testingSequence.repaintData();
        testingStatisticsThrows.setText(Integer.toString(model.getTestSequence().length()));
        testingStatisticsMissed.setText(Integer.toString(model.getTestSequence().getPredictionsMissed()));
        // The hit fraction is cut off, not rounded, so 0.987 is shown as 98%.
        testingStatisticsHitPercentage.setText(Integer.toString((int) (100*model.getTestSequence().getFractionPredicted()))+"%");
    }


    /**
     * creates a new constraints-object.
     *
     * @return the gridbag-layout constraints with default values
     */
    private static GridBagConstraints newConstraints() {
        // These are fresh defaults for each caller. Callers change their own copies, for example
        // the gridy of each row.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.gridheight = 1;
        c.gridwidth = 1;
        return c;
    }


    /// implementation of interface ChangeListener ///////////////////

    public void stateChanged (ChangeEvent e) {
        Object s = e.getSource();
        for( int i = 0; i < 6; i++ ) {
            if( s == unfairDiceProbabilities[i] ) {
                // a modification of a probability of the unfair dice had happened
                // => sum up all probabilities
                double sum = 0.0d;
                // Every unfair-dice spinner holds a Double, because createProbabilitySpinner
                // builds its model from double bounds. This makes the casts here hold.
                for( int k = 0; k < 6; k++ ) sum += (Double) unfairDiceProbabilities[k].getValue();

                // and make a corrections if sum is not 1
                double over = sum - 1.0d;
                if( over > 0.0d ) {
                    // sum is too big => decrease un-selected probabilities
                    for( int k = 5; k >= 0 && over != 0.0d; k-- ) {
                        if( k != i ) {
                            if( over > (Double) unfairDiceProbabilities[k].getValue() ) {
                                over -= (Double) unfairDiceProbabilities[k].getValue();
                                // Each setValue here fires this listener again for that spinner,
                                // so the balancing can run nested before this loop finishes.
                                unfairDiceProbabilities[k].setValue(new Double(0.0d));

                            } else {
                                unfairDiceProbabilities[k].setValue(
                                    new Double(((Double) unfairDiceProbabilities[k].getValue()).doubleValue() - over));
                                over = 0.0d;
                            }
                        }
                    }
                } else {
                    // sum is to small => increase un-selected probabilities
                    double under = -over;
                    for( int k = 5; k >= 0 && under != 0.0d; k-- ) {
                        if( k != i ) {
                            // A face is never raised above 1. When it would go past 1, it is
                            // capped there and the rest carries on to the next lower face.
                            if(((Double) unfairDiceProbabilities[k].getValue()).doubleValue() + under > 1.0d ) {
                                under -= (Double) unfairDiceProbabilities[k].getValue();
                                unfairDiceProbabilities[k].setValue(new Double(1.0d));

                            } else {
                                unfairDiceProbabilities[k].setValue(
                                    new Double(((Double) unfairDiceProbabilities[k].getValue()).doubleValue() + under));
                                under = 0.0d;
                            }
                        }
                    }
                }

                // set from the probabilities
                for( int k = 0; k < 6; k++ ) model.setGenUnfairOutput(k, ((Double) unfairDiceProbabilities[k].getValue()).doubleValue());
                // Returning here stops an unfair-dice spinner from also being checked against the
                // two transition spinners below.
                return;
            }
        }

        if( s == fairToUnfairProbability ) {
            model.setGenFairToUnfair(((Double) fairToUnfairProbability.getValue()).doubleValue());

        } else if( s == unfairToFairProbability ) {
            model.setGenUnfairToFair(((Double) unfairToFairProbability.getValue()).doubleValue());

        } else {
            // Only the eight probability spinners register this listener, so any other source
            // means a wiring error.
            throw new InternalError("unkown source of state change");
        }
    }


    /// restart GUI & model ////////////////////////////////////////////////////

    /**
     * Clears the currently collected information and
     * prepares the model for new training.
     *
     */
    private void doRestart() {
        // stops the animation, as a test throw does; training is enabled again below
        prepareForTesting();

        //// restart model
        model = new DiceMarkovModel();
        model.setGenFairToUnfair(((Double) fairToUnfairProbability.getValue()).doubleValue());
        model.setGenUnfairToFair(((Double) unfairToFairProbability.getValue()).doubleValue());
        for( int i = 0; i < 6; i++ ) model.setGenUnfairOutput(i, ((Double) unfairDiceProbabilities[i].getValue()).doubleValue());

        /// restart all GUI components
        mvFairToUnfair.setText(toModelProbability(0.0d));
        mvUnfairToFair.setText(toModelProbability(0.0d));
        for( int i = 0; i < 6; i++ ) {
            mvFair[i].setText(toModelProbability(0.0d));
            mvUnfair[i].setText(toModelProbability(0.0d));
        }

        /// training sequence view
        trainingSequence.setData(model.getTrainSequence());
        trainingSequence.repaintData();

        /// testing statistics and testing sequence view
        testingStatisticsThrows.setText("0");
        testingStatisticsMissed.setText("0");
        testingStatisticsHitPercentage.setText("0%");
        testingSequence.setData(model.getTestSequence());
        testingSequence.repaintData();

        /// enable / disable components
        enableSettings(true);
        enableTraining(true);
        enableTesting(false);
    }
}
