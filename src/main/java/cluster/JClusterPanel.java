/*
 * Builds a Swing panel for choosing a mode count between 2 and 5 and for clustering the
 * DataManager singleton's current dataset, either in one go or step by step with a Continue
 * button. Every clustering run in this panel goes through startEstimation. It reads and clamps the
 * mode count from the text field, checks that the current dataset holds at least that many
 * objects, and then calls DataManager.cluster(). The text field is the shared source of the mode
 * count: the slider callback and the field handler write it, and startEstimation reads it. As a
 * DataObserver the panel disables Continue on each data change and, for most changes, clusters
 * again when immediate evaluation is on.
 */
package cluster;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Diese Klasse enthaelt die Bedienoberflaeche fuer das Clustering
 */
public class JClusterPanel extends JPanel implements DataObserver, MultiSliderPanel {
  /** Erzeugt und initialisiert den Panel */
  public JClusterPanel(Cluster cluster) {  
    // The same Cluster object is kept here and handed to the DataManager, so the mode count and
    // stepwise flag set in startEstimation apply to the model that DataManager.cluster() runs.
    _cluster = cluster;
    DataManager.getDataManager().setCluster(cluster);

    initComponents();

    // The listener is attached only after initComponents, because jSlider2 does not exist before
    // that call.
    _sliderListener = new MultiSliderListener(this);
    jSlider2.addChangeListener(_sliderListener);
    // Written straight into this panel's own text area rather than through DataManager, whose
    // printHelp only reaches attached observers; jTextArea1 must already exist at this point.
    printHelp("Fügen Sie im Eingabefenster neue Objekte zum Datensatz hinzu.", false);    
  }

  /** Erzeugt die Bedienelemente und ordnet sie an */
  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel4 = new JPanel();
    jButton1 = new JButton();
    jPanel3 = new JPanel();
    jLabelNrOfModes = new JLabel();
    jSlider2 = new JSlider();
    jTextField1 = new JTextField();
    jButtonStepwise = new JButton();
    jButtonContinue = new JButton();
    jSeparator1 = new JSeparator();
    jPanel5 = new JPanel();
    jTextArea1 = new JTextArea();
    setLayout(new GridBagLayout());
    setBorder(new TitledBorder("Clustering"));
    setBackground(Color.white);
    setName("Clustering");
    // jPanel4 holds the controls in rows: Start at row 0, Stepwise and Continue at row 1, a
    // separator at row 2 and the mode row (jPanel3) at row 3.
    jPanel4.setLayout(new GridBagLayout());
    jPanel4.setBackground(Color.white);
    jButton1.setToolTipText("Clustering starten");
    jButton1.setText("Start");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonStartActionPerformed(evt);
      }
    });
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    jPanel4.add(jButton1, gridBagConstraints2);
    jPanel3.setLayout(new GridBagLayout());
    jPanel3.setBackground(Color.white);
    jLabelNrOfModes.setVerticalAlignment(SwingConstants.TOP);
    jLabelNrOfModes.setText("Modenzahl:");
    jLabelNrOfModes.setToolTipText("Legt die Modenzahl für das Clustering fest");
    jLabelNrOfModes.setFont(new Font("Dialog", Font.PLAIN, 12));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.insets = new Insets(0, 4, 0, 4);
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    jPanel3.add(jLabelNrOfModes, gridBagConstraints3);
    jSlider2.setSnapToTicks(true);
    jSlider2.setMinorTickSpacing(1);
    jSlider2.setPaintLabels(true);
    jSlider2.setPaintTicks(true);
    // The slider range of 2 to 5 matches the clamp applied to the text field; with a major spacing
    // of 3 the labels fall on 2 and 5, and snapping to the minor spacing of 1 keeps the value
    // whole.
    jSlider2.setMinimum(2);
    jSlider2.setMajorTickSpacing(3);
    jSlider2.setToolTipText("Legt die Modenzahl für das Clustering fest");
    jSlider2.setMaximum(5);
    jSlider2.setBackground(Color.white);
    // The starting value 3 agrees with the field's initial text and with the fallback of 3 used
    // when the field cannot be parsed.
    jSlider2.setValue(3);
    jSlider2.setFont(new Font("Dialog", Font.PLAIN, 8));
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.weightx = 1.0;
    jPanel3.add(jSlider2, gridBagConstraints3);
    jTextField1.setToolTipText("Legt die Modenzahl für das Clustering fest");
    jTextField1.setText("3");
    jTextField1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jTextField1ActionPerformed(evt);
      }
    });
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.ipadx = 5;
    gridBagConstraints3.insets = new Insets(0, 8, 0, 4);
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    jPanel3.add(jTextField1, gridBagConstraints3);
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 3;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.ipadx = 15;
    gridBagConstraints2.ipady = 15;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    jPanel4.add(jPanel3, gridBagConstraints2);
    jButtonStepwise.setToolTipText("Schrittweises Clustering");
    jButtonStepwise.setText("Schrittweise");
    jButtonStepwise.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonStepwiseActionPerformed(evt);
      }
    });
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    jPanel4.add(jButtonStepwise, gridBagConstraints2);
    jButtonContinue.setToolTipText("Schrittweise Ausführung fortsetzen");
    jButtonContinue.setText("Weiter");
    // Continue starts disabled; only startEstimation enables it, after a stepwise run with enough
    // objects.
    jButtonContinue.setEnabled(false);
    jButtonContinue.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonContinueActionPerformed(evt);
      }
    });
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.weightx = 1.0;
    jPanel4.add(jButtonContinue, gridBagConstraints2);
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(4, 4, 0, 4);
    jPanel4.add(jSeparator1, gridBagConstraints2);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    add(jPanel4, gridBagConstraints1);
    jPanel5.setLayout(new GridBagLayout());
    jPanel5.setBorder(new TitledBorder("Bedienungshinweise"));
    jPanel5.setBackground(Color.white);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setLineWrap(true);
    jTextArea1.setEditable(false);
    jTextArea1.setRows(11);
    jTextArea1.setForeground(new Color(102, 102, 153));
    jTextArea1.setMaximumSize(jPanel5.getSize());
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.insets = new Insets(5, 0, 5, 0);
    gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.weighty = 1.0;
    jPanel5.add(jTextArea1, gridBagConstraints4);
    // The hint panel gets weighty 1.0 while the control panel gets none, so any extra height goes
    // to the hint area.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(jPanel5, gridBagConstraints1);
  }//GEN-END:initComponents

  /** Uebernimmt die eingegebene Modenzahl (begrenzt auf 2 bis 5). */
  private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
    String str = jTextField1.getText();
    // Fallback for text that is not a number, e.g. "abc" becomes 3; numbers outside the range are
    // clamped, e.g. "9" becomes 5 and "0" becomes 2.
    int nrOfModes = 3;
    try {
      nrOfModes = Integer.parseInt(str);
      if (nrOfModes < 2)
        nrOfModes = 2;
      if (nrOfModes > 5)
        nrOfModes = 5;
    } catch (NumberFormatException e) {
      // Fehler ignorieren
    }

    // The clamped value is written back, so after Enter the field never keeps an out-of-range or
    // unparsable entry.
    jTextField1.setText(Integer.toString(nrOfModes));
    // If the slider's change event reaches SliderChanged, the field already shows the same value,
    // so that path sees no difference and starts no second run.
    jSlider2.setValue(nrOfModes);
    if (_atOnceEvaluation)
      startEstimation(true, false);
  }//GEN-LAST:event_jTextField1ActionPerformed

  /** Setzt das schrittweise Clustering fort. */
  private void jButtonContinueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonContinueActionPerformed
    // When the field holds a number other than the cluster's current mode count, the field is
    // reset to the cluster's value; an unparsable entry is left as it is and turned into 3 by
    // startEstimation.
    String str = jTextField1.getText();
    try {
      int nrOfModes = Integer.parseInt(str);
      if (nrOfModes != _cluster.nrOfModes()) {
        jTextField1.setText(Integer.toString(_cluster.nrOfModes()));
      }
    } catch (NumberFormatException e) {
      // Fehler ignorieren
    }

    // start is false, so neither the mode count nor the stepwise flag is passed to the cluster
    // again before DataManager.cluster() is called.
    startEstimation(false, true);
  }//GEN-LAST:event_jButtonContinueActionPerformed

  /** Fuehrt das Clustering schrittweise durch. */
  private void jButtonStepwiseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonStepwiseActionPerformed
    // The hint comes first, so that startEstimation can replace it when there are too few objects.
    DataManager.getDataManager().printHelp("Klicken Sie auf 'Weiter' um mit dem schrittweisen Clustering fortzufahren.", false);
    // With both flags true the cluster is put into stepwise mode with the current mode count, and
    // Continue becomes enabled if there are enough objects.
    startEstimation(true, true);
  }//GEN-LAST:event_jButtonStepwiseActionPerformed

  /** Fuehrt das Clustering ohne Pause durch. */
  private void jButtonStartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonStartActionPerformed
    // The first call replaces the whole hint text and the next two append, restoring the three
    // standard hints; a warning from startEstimation would then replace them.
    DataManager.getDataManager().printHelp("Fügen Sie im Eingabefenster neue Objekte zum Datensatz hinzu.", false);
    DataManager.getDataManager().printHelp("Starten Sie das Clustering durch Klicken auf 'Start'.", true);
    DataManager.getDataManager().printHelp("Um die einzelnen Schritte des Clusteringvorgangs sehen zu können, klicken Sie auf 'Schrittweise'.", true);
    startEstimation(true, false);
  }//GEN-LAST:event_jButtonStartActionPerformed

  /** Ein Message-Eingang des DataManager. Hierueber teilt DataManager mit, dass
   *  die Datensaetze geaendert wurden.
   */
  public void DataDatasetsChanged(int action, int i) {
    // Any change to the datasets disables Continue, because a paused stepwise run no longer
    // matches the data; with immediate evaluation a full, non-stepwise run starts again.
    jButtonContinue.setEnabled(false);
    if (_atOnceEvaluation) {
      startEstimation(true, false);
    }
  }
  
  /** Ein Message-Eingang des DataManager. Ein neuer Punkte wurde zum Daten-Set
   *  hinzugefuegt.
   */
  public void DataObjectAdded(Obj obj) {
    jButtonContinue.setEnabled(false);
    if (_atOnceEvaluation) {
      startEstimation(true, false);
    }
    String str = jTextField1.getText();
    // Unlike the other parsers, an unparsable entry counts as 5 here and the value is not clamped,
    // so the hints below return only once at least that many objects exist.
    int nrOfModes = 5;
    try {
      nrOfModes = Integer.parseInt(str);
    } catch (NumberFormatException e) {
      // Fehler ignorieren
    }
    // The test n > nrOfModes - 1 means n >= nrOfModes; with 3 modes, the standard hints return
    // when the third object is added.
    if (DataManager.getDataManager().nrOfObjects() > nrOfModes - 1) {
      DataManager.getDataManager().printHelp("Fügen Sie im Eingabefenster neue Objekte zum Datensatz hinzu.", false);
      DataManager.getDataManager().printHelp("Starten Sie das Clustering durch Klicken auf 'Start'.", true);
      DataManager.getDataManager().printHelp("Um die einzelnen Schritte des Clusterings sehen zu können, klicken Sie auf 'Schrittweise'.", true);
    }
  }
  
  /**
   * Clearing the dataset only disables Continue; unlike the other data events it starts no new
   * run, even with immediate evaluation on.
   */
  public void DataAllObjectsRemoved() {
    jButtonContinue.setEnabled(false);
  }
  
  /** Ein Punkte wurde geloescht.
   */
  public void DataObjectRemoved(Obj obj) {
    jButtonContinue.setEnabled(false);
    if (_atOnceEvaluation) {
      startEstimation(true, false);
    }
  }
  
  /** Der aktuelle Datensatz wurde geändert */
  public void DataCurrentDatasetChanged(int newDataset) {
    // DataManager sends this event after switching, creating or deleting a dataset and after
    // changing the current class, so each of these disables Continue.
    jButtonContinue.setEnabled(false);
    if (_atOnceEvaluation) {
      startEstimation(true, false);
    }
  }
  
  /** Ein Message-Eingang des DataManager; wird hier nicht ausgewertet.
   */
  public void DataActionChanged(int action) {
  }
  
  /**
   * Status lines from DataManager, such as those printStatus sends around each run, are not shown
   * by this panel.
   */
  public void printMessage(String message) {
  }

  /** Ein Message-Eingang des DataManager. Schaltet die sofortige Ausfuehrung
   *  nach jeder Aenderung ein oder aus.
   */
  public void OptionChanged(boolean option) {
    // Turning the option on clusters at once with full settings; turning it off changes nothing
    // else.
    _atOnceEvaluation = option;
    if (_atOnceEvaluation) {
      startEstimation(true, false);
    }
  }

  /** Es handelt sich nur um den Modenzahl-Schieber.

      Der Parameter newValue ist die neue Zahl an Moden, die der Panel
      bekommen hat.
   */
  public void SliderChanged(JSlider slider, int newValue) {
    int nrOfModes = 3;
    String str = jTextField1.getText();
    try {
      nrOfModes = Integer.parseInt(str);
      if (nrOfModes < 2)
        nrOfModes = 2;
      if (nrOfModes > 5)
        nrOfModes = 5;
    } catch (NumberFormatException e) {
      // Fehler ignorieren
    }

    // The field value is clamped before the compare, so a field reading "9" and a slider at 5
    // count as equal, and neither the field nor the model changes.
    if (nrOfModes != newValue) {
      // Only the field is updated here, not the slider, so this callback does not cause a further
      // slider event.
      jTextField1.setText(Integer.toString(newValue));
      if (_atOnceEvaluation) {
        startEstimation(true, false);
      }
    }
  }

  /**
   * Startet die Clusterung des aktuellen Datensatzes
   *
   * @param start    Modenzahl und Schrittmodus an den Cluster uebergeben
   * @param stepwise Clustering schrittweise ausfuehren
   */
  private void startEstimation(boolean start, boolean stepwise) {
    // Same parse rule as the field handler: fallback 3, clamp to 2..5.
    String str = jTextField1.getText();
    int nrOfModes = 3;
    try {
      nrOfModes = Integer.parseInt(str);
      if (nrOfModes < 2)
        nrOfModes = 2;
      if (nrOfModes > 5)
        nrOfModes = 5;
    } catch (NumberFormatException e) {
      // Fehler ignorieren
    }
    // The write-back happens before the object check, so even a refused run leaves a valid number
    // in the field.
    jTextField1.setText(Integer.toString(nrOfModes));

    // Needs at least as many objects as modes: with 4 modes, 3 objects are refused and 4 are
    // accepted.
    if (DataManager.getDataManager().nrOfObjects() > nrOfModes - 1) {
      // Modenzahl an Cluster uebertragen
      if (start) {
        // Both settings reach the same Cluster that DataManager uses; a continued run (start
        // false) leaves them as they were.
        _cluster.stepwise(stepwise);
        _cluster.nrOfModes(nrOfModes);
      }
      // Continue is enabled before a stepwise run and disabled before a one-go run.
      jButtonContinue.setEnabled(stepwise);
      // The two status lines go to every attached observer's printMessage around the call; this
      // panel ignores them.
      DataManager.getDataManager().printStatus("Clustering läuft...");
      // DataManager.cluster() does nothing when no cluster is set; after a run it fires
      // ACTION_ISCLUSTERED, which this panel's DataActionChanged ignores, so one run does not
      // start another.
      DataManager.getDataManager().cluster();
      DataManager.getDataManager().printStatus("Clustering beendet");
    } else {
      // Replaces the whole hint text, including a hint just written by the Stepwise handler.
      DataManager.getDataManager().printHelp("Zum Clustern müssen mindestens so viele Objekte wie Moden vorhanden sein.", false);
    }
  }  

  /** Gibt einen Help-String im Hinweisfeld aus */
  public void printHelp(String help, boolean append) {
    // Each hint ends with a blank line.
    help = help + "\n\n";
    // Append adds after the existing hints; otherwise the whole text, from 0 to its current
    // length, is replaced by the new hint.
    if (append) { 
      jTextArea1.append(help);    
    } else {
      String oldString = jTextArea1.getText();
      jTextArea1.replaceRange(help, 0, oldString.length());
    }
  }
  
  /**
   * Empty, so this panel draws nothing for this callback.
   */
  public void DrawExamples(double[] mean, double[] variance, int nrOfExamples) {
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel jPanel4;
  private JButton jButton1;
  private JPanel jPanel3;
  private JLabel jLabelNrOfModes;
  private JSlider jSlider2;
  private JTextField jTextField1;
  private JButton jButtonStepwise;
  private JButton jButtonContinue;
  private JSeparator jSeparator1;
  private JPanel jPanel5;
  private JTextArea jTextArea1;
  // End of variables declaration//GEN-END:variables

  /** Clustering sofort nach jeder Aenderung ausfuehren */
  private boolean _atOnceEvaluation = false;
  /**
   * The same object is registered with DataManager in the constructor; startEstimation sets its
   * mode count and stepwise flag, and jButtonContinueActionPerformed reads its mode count.
   */
  private Cluster _cluster;
  private MultiSliderListener _sliderListener;
}
