/*
 * Swing panel for managing datasets and the objects in them. Buttons, toggles, a checkbox and a
 * combo box turn user actions into calls on the shared DataManager singleton, and the DataObserver
 * callbacks update the widgets and status texts when they receive change notices. The constructor
 * builds the widgets, fills the combo box with the existing dataset titles and sets class 0 as
 * current. Two toggles in one ButtonGroup choose the click mode (add or delete). The combo box
 * mirrors dataset additions, deletions and renames reported through DataDatasetsChanged, and
 * choosing an entry writes straight back to DataManager through its action listener.
 */
package cluster;

import java.awt.GridBagConstraints;

import javax.swing.JOptionPane;

/**
 * Dies ist die benutzerfreundliche Benutzerschnittstelle unseres Programms.
 * Hier können die zu klassifizierende Daten eingegeben oder verändert werden.
 */
public class JDataPanel extends javax.swing.JPanel implements DataObserver {

    /**
     * Konstruktor der Klasse JDataPanel. Daten-Eingabenfenster wird erzeugt,
     * sowie Standartoptionen eingestellt.
     */
    public JDataPanel() {
        // Zusammenstellung der Komponenten
        initComponents();

        // Grundeinstellungen werden festgelegt
        jToggleButtonAddObject.setSelected(true); // Der Modus "Objekt hinzufügen" wird als Standard eingestellt
        // Copies the titles in DataManager's order, so combo entry i shows dataset i; the combo
        // handler and DataDatasetsChanged rely on that match. The first addItem makes the empty
        // combo select that entry and fire its action listener, so setCurrentDataset(0) is already
        // called during this loop.
        for (int i = 0; i < DataManager.getDataManager().nrOfDatasets(); i++) { // Titel der Datensätze in die Auswahlliste eintragen
            jComboBoxDataset.addItem(DataManager.getDataManager().getDatasetTitle(i));
        }

        DataManager.getDataManager().setCurrentClass(0);

    }

    /**
     * initComponents() ist die Methode, die die Objekte das Klassifizierungs Fenster zusammenstellt.
     */
    private void initComponents() { //GEN-BEGIN:initComponents
        // nachfolgend die Zuweisungen der Eigenschaften- ToolTipText = Kommentar für Textanzeigen beim "Hovering", etc.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jButtonNew = new javax.swing.JButton();
        jComboBoxDataset = new javax.swing.JComboBox<String>();
        jButtonDeleteDataset = new javax.swing.JButton();
        jButtonRenameDataset = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jToggleButtonAddObject = new javax.swing.JToggleButton();
        jButtonDeleteAllObjects = new javax.swing.JButton();
        jToggleButtonDeleteObject = new javax.swing.JToggleButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jCheckBoxAtOnceEvaluation = new javax.swing.JCheckBox();

        // The panel's own grid puts the logo in row 0 across all columns, the dataset group at
        // (0,1), the object group at (1,1) and the options in row 2 over two columns.
        setLayout(new java.awt.GridBagLayout());

        setBackground(java.awt.Color.white);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "Datensatz", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)));
        jPanel1.setBackground(java.awt.Color.white);
        jButtonNew.setToolTipText("Legt einen neuen Datensatz an");
        jButtonNew.setText("Neu");
        jButtonNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewActionPerformed(evt);
            }
        }
        );


        // Rows in jPanel1 follow gridy, not the order of these blocks: New is in row 0, Rename in
        // row 1, Delete in row 2 and the combo in row 3.
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new java.awt.Insets(10, 10, 0, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jButtonNew, gridBagConstraints2);

        jComboBoxDataset.setToolTipText("Wählt einen Datensatz aus der Liste aus");
        // Preferred and minimum size are both 161 by 23, so the layout does not size the combo
        // from title lengths. The fill HORIZONTAL and weightx 1 below can still widen it to the
        // cell.
        jComboBoxDataset.setPreferredSize(new java.awt.Dimension(161, 23));
        jComboBoxDataset.setMinimumSize(new java.awt.Dimension(161, 23));
        jComboBoxDataset.setAlignmentX(0.0F);
        jComboBoxDataset.setMaximumSize(new java.awt.Dimension(161, 23));
        jComboBoxDataset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDatasetActionPerformed(evt);
            }
        }
        );


        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(10, 10, 10, 10);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0;
        jPanel1.add(jComboBoxDataset, gridBagConstraints2);

        jButtonDeleteDataset.setToolTipText("Löscht den aktuellen Datensatz aus der Liste");
        jButtonDeleteDataset.setText("Aus Liste löschen");
        jButtonDeleteDataset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteDatasetActionPerformed(evt);
            }
        }
        );


        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new java.awt.Insets(10, 10, 0, 10);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jButtonDeleteDataset, gridBagConstraints2);

        jButtonRenameDataset.setToolTipText("Benennt den aktuellen Datensatz um");
        jButtonRenameDataset.setText("Umbenennen");
        jButtonRenameDataset.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jButtonRenameDataset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRenameDatasetActionPerformed(evt);
            }
        }
        );


        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new java.awt.Insets(10, 10, 0, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jButtonRenameDataset, gridBagConstraints2);

        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        add(jPanel1, gridBagConstraints1);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(new javax.swing.border.TitledBorder(null, "Objekt", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)));
        jPanel2.setBackground(java.awt.Color.white);
        jPanel5.setLayout(new java.awt.GridBagLayout());

        jPanel5.setBackground(java.awt.Color.white);
        jPanel5.setMaximumSize(new java.awt.Dimension(100000, 100000));
        GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        jPanel2.add(jPanel5, gridBagConstraints3);

        jToggleButtonAddObject.setToolTipText("Durck Klicken wird neues Objekt hinzugefügt");
        jToggleButtonAddObject.setSelected(true);
        jToggleButtonAddObject.setText("Hinzufügen");
        // Both toggles join buttonGroup1, so at most one mode shows as selected. Clearing the
        // selection only happens through the group, in DataActionChanged.
        buttonGroup1.add(jToggleButtonAddObject);
        jToggleButtonAddObject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonAddObjectActionPerformed(evt);
            }
        }
        );


        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new java.awt.Insets(10, 10, 0, 4);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(jToggleButtonAddObject, gridBagConstraints3);

        jButtonDeleteAllObjects.setToolTipText("Löscht alle Objekte des aktuellen Datensatzes");
        jButtonDeleteAllObjects.setText("Alle löschen");
        jButtonDeleteAllObjects.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteAllObjectsActionPerformed(evt);
            }
        }
        );


        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.insets = new java.awt.Insets(10, 10, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // The weighty of 1 on the bottom button takes jPanel2's spare height, and NORTHWEST keeps
        // it at the top of its cell, so the toggles stay grouped at the top.
        gridBagConstraints3.weighty = 1.0;
        jPanel2.add(jButtonDeleteAllObjects, gridBagConstraints3);

        jToggleButtonDeleteObject.setToolTipText("Durch Klicken wird markiertes Objekt gelöscht");
        jToggleButtonDeleteObject.setText("Löschen");
        buttonGroup1.add(jToggleButtonDeleteObject);
        jToggleButtonDeleteObject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonDeleteObjectActionPerformed(evt);
            }
        }
        );


        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new java.awt.Insets(10, 10, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(jToggleButtonDeleteObject, gridBagConstraints3);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Filling VERTICAL lets the object group stretch to the height of the dataset group beside
        // it in the same row.
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        add(jPanel2, gridBagConstraints1);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        jPanel3.setBackground(java.awt.Color.white);
        // The logo is loaded from the classpath path /cluster/estatlogo.gif when the panel is
        // built.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cluster/estatlogo.gif")));
        jLabel1.setBackground(java.awt.Color.white);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
        jPanel3.add(jLabel1, gridBagConstraints5);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // REMAINDER makes the logo cell span the rest of row 0, so it sits above both groups and
        // is anchored to the right.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(jPanel3, gridBagConstraints1);

        jPanel4.setLayout(new java.awt.GridBagLayout());

        jPanel4.setBorder(new javax.swing.border.TitledBorder(null, "Optionen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)));
        jPanel4.setBackground(java.awt.Color.white);
        jCheckBoxAtOnceEvaluation.setToolTipText("Änderungen am Datensatz werden sofort ausgewertet");
        jCheckBoxAtOnceEvaluation.setText("Sofort auswerten");
        jCheckBoxAtOnceEvaluation.setBackground(java.awt.Color.white);
        jCheckBoxAtOnceEvaluation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAtOnceEvaluationActionPerformed(evt);
            }
        }
        );


        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 1.0;
        jPanel4.add(jCheckBoxAtOnceEvaluation, gridBagConstraints6);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jPanel4, gridBagConstraints1);

    } //GEN-END:initComponents

    //---------Reaktionen auf die Buttons und Checkboxen; EventHandling----------

    private void jCheckBoxAtOnceEvaluationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAtOnceEvaluationActionPerformed
        // Passes the new checkbox state to DataManager and then reports the chosen mode in the
        // status line.
        DataManager.getDataManager().optionChanged(jCheckBoxAtOnceEvaluation.isSelected()); // Reaktion auf Anklicken einer Option
        DataManager.getDataManager().printStatus(jCheckBoxAtOnceEvaluation.isSelected() ? "Datensatz wird sofort ausgewertet" : "Datensatz wird nicht mehr sofort ausgewertet");
    }//GEN-LAST:event_jCheckBoxAtOnceEvaluationActionPerformed

    private void jToggleButtonDeleteObjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonDeleteObjectActionPerformed
        // ACTION_DELETE is delete on click, ACTION_DRAW in the Add handler is add on click;
        // DataActionChanged treats ACTION_NONE as the default mode.
        DataManager.getDataManager().setAction(ACTION_DELETE); // Reaktion auf Anklick des "Löschen"-Buttons
        DataManager.getDataManager().printStatus("Klicken Sie auf das Objekt, das Sie löschen möchten");
    }//GEN-LAST:event_jToggleButtonDeleteObjectActionPerformed

    private void jButtonDeleteAllObjectsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteAllObjectsActionPerformed
        // Removes the objects of the current dataset through DataManager. Status and help texts
        // come from DataAllObjectsRemoved, not from here.
        DataManager.getDataManager().clear(); // Reaktion auf Betätigung des "alles Löschen"-Buttons
    }//GEN-LAST:event_jButtonDeleteAllObjectsActionPerformed

    private void jToggleButtonAddObjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonAddObjectActionPerformed
        DataManager.getDataManager().setAction(ACTION_DRAW); // Reaktion auf Betätigung des "Hinzufügen"-Buttons
        DataManager.getDataManager().printStatus("Fügen Sie neue Objekte durch Klicken hinzu");
    }//GEN-LAST:event_jToggleButtonAddObjectActionPerformed

    private void jComboBoxDatasetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxDatasetActionPerformed
        // getSelectedIndex gives -1 when nothing is selected, and that value is passed on
        // unchanged.
        DataManager.getDataManager().setCurrentDataset(jComboBoxDataset.getSelectedIndex());
    }//GEN-LAST:event_jComboBoxDatasetActionPerformed

    private void jButtonDeleteDatasetActionPerformed(java.awt.event.ActionEvent evt) {
        // At least one dataset must remain, so with a single dataset the request only prints a
        // status line. deleteDataset takes no index and works on DataManager's current dataset.
        // This handler leaves the combo list alone; its entries change in DataDatasetsChanged.
        if (DataManager.getDataManager().nrOfDatasets()==1)
            DataManager.getDataManager().printStatus("Letzter Datensatz kann nicht gelöscht werden");
        else
        {
            DataManager.getDataManager().deleteDataset();
            DataManager.getDataManager().printStatus("Datensatz wurde gelöscht");
        }
    }

    private void jButtonRenameDatasetActionPerformed(java.awt.event.ActionEvent evt) {
        // showInputDialog returns null on Cancel or when the dialog is closed, which leaves the
        // title as it is. An empty entry confirmed with OK still counts as a title. The new title
        // goes to the current dataset, and the combo text is changed in DataDatasetsChanged.
        String title=JOptionPane.showInputDialog(null,"Geben Sie einen Namen für diesen Datensatz ein:","Datensatz umbenennen",JOptionPane.QUESTION_MESSAGE);
        if (title!=null) {
            DataManager.getDataManager().setDatasetTitle(title);
            DataManager.getDataManager().printStatus("Datensatz wurde umbenannt");
        }
    }

    private void jButtonNewActionPerformed(java.awt.event.ActionEvent evt) {
        // The combo entry for the new dataset and its selection are handled in
        // DataDatasetsChanged, not here.
        DataManager.getDataManager().newDataset();
        DataManager.getDataManager().printStatus("Neuer Datensatz wurde angelegt");
    }

    //--------Hier ab umfasst alles die Anzeige von "aktuellen" Text in der Statusleiste und im Text-Bereich--------

    public void DataCurrentDatasetChanged(int newDataset) {
    }

    /**
     * Für den Fall, dass der User alle Objekte einheitlich löschen will
     * wird ihm mitgeteilt, dass es geklappt hat,
     * und ihm Vorschläge unterbreitet, wie er weiter beim Klassifizieren vorgehen kann
     *
     */
    public void DataAllObjectsRemoved(){
        DataManager.getDataManager().printStatus("Alle Objekte wurden gelöscht");
        DataManager.getDataManager().printHelp("Fügen Sie im Eingabefenster neue Objekte zum Datensatz hinzu, oder laden Sie einen bereits bestehenden Datensatz aus der Datensatzliste.",false);
    }

    /**
     * Bei Rückkehr zur Standardaktion wird der "Löschen"-Button abgewählt.
     *
     */
    public void DataActionChanged(int action) {
        // Only ACTION_NONE is handled; the delete toggle is cleared so the shown state does not
        // stay on delete after the model returned to the default mode, in which neither toggle is
        // chosen. A member of a ButtonGroup is deselected only through the group.
        if (action==ACTION_NONE) buttonGroup1.clearSelection();
    }

    public void printMessage(String message) {
    }

    /**
     * Meldet das Löschen eines Objektes und zeigt den Hilfe-Text an,
     * wenn weniger als zwei Objekte übrig sind.
     */
    public void DataObjectRemoved(Obj obj) {
        DataManager.getDataManager().printStatus("Objekt wurde gelöscht");
        // Fewer than two means zero or one objects are left. For example, deleting one of two
        // objects shows the help. The count is read when this callback runs.
        if (DataManager.getDataManager().nrOfObjects()<2) DataManager.getDataManager().printHelp("Fügen Sie im Eingabefenster neue Objekte zum Datensatz hinzu, oder laden Sie einen bereits bestehenden Datensatz aus der Datensatzliste.",false);
    }

    /**
     * Aktualisiert die Auswahlliste, wenn ein Datensatz hinzugefügt (1),
     * entfernt (2) oder umbenannt (3) wurde.
     */
    public void DataDatasetsChanged(int action, int index) {
        // For a new dataset the selection follows the DataManager's current dataset rather than
        // the new index.
        if (action==ACTION_NEWDATASET) {
            // Appends the title of dataset index to the end of the list.
            jComboBoxDataset.addItem(DataManager.getDataManager().getDatasetTitle(index));
            // setSelectedIndex fires the combo's action listener, which passes the same index to
            // setCurrentDataset.
            jComboBoxDataset.setSelectedIndex(DataManager.getDataManager().getCurrentDataset());
        }
        if (action==ACTION_DELETEDATASET) {
            // Removing an entry shifts the later titles down by one. The selection then moves to
            // the entry before it, or to 0 when the first entry was removed. With titles A, B, C
            // and index 2, B is selected; with index 0, B (now at position 0) is selected. Each
            // setSelectedIndex call also reaches setCurrentDataset through the combo listener.
            jComboBoxDataset.removeItemAt(index);
            if (index>0)
                jComboBoxDataset.setSelectedIndex(index-1);
            else
                jComboBoxDataset.setSelectedIndex(0);
        }
        if (action==ACTION_TITLECHANGED) {
            // The entry is replaced by removing it and inserting the new title at the same index,
            // which keeps the order. Reselecting index restores the selection lost with the
            // removed entry. For example, renaming index 1 of A, B, C gives A, new, C with new
            // selected.
            jComboBoxDataset.removeItemAt(index);
            jComboBoxDataset.insertItemAt(DataManager.getDataManager().getDatasetTitle(index),index);
            jComboBoxDataset.setSelectedIndex(index);
        }
    }

    /**
     * Meldet in der Statusleiste, dass ein Objekt hinzugefügt wurde.
     */
    public void DataObjectAdded(Obj obj) {
        DataManager.getDataManager().printStatus("Objekt wurde hinzugefügt");
    }

    public void OptionChanged(boolean option) {
        // Keeps the checkbox in line with the option value reported to observers. setSelected
        // fires no ActionEvent, so jCheckBoxAtOnceEvaluationActionPerformed does not run again and
        // no loop back into DataManager occurs.
        jCheckBoxAtOnceEvaluation.setSelected(option);
    }

    public void printHelp(String help,boolean append) {
    }

    public void DrawExamples(double[] mean, double[] variance, int nrOfExamples) {
    }
    // =========Ende der Ereignissteuerung===============



    // --------Variablendeklaration der nachfolgenden Objekte--------
    private javax.swing.ButtonGroup buttonGroup1; //Buttongroup

    /**
     * Titled "Datensatz" group holding the New, Rename and Delete buttons and the dataset combo.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jButtonNew; //Buttonelement
    /**
     * Entry i shows the title of dataset i; the constructor and DataDatasetsChanged keep the two
     * in step.
     */
    private javax.swing.JComboBox<String> jComboBoxDataset; //ComboBox aus Liste
    private javax.swing.JButton jButtonDeleteDataset; //Buttonelement
    private javax.swing.JButton jButtonRenameDataset; //Buttonelement
    private javax.swing.JPanel jPanel2;
    /**
     * Empty white panel nested in jPanel2, added with default constraints.
     */
    private javax.swing.JPanel jPanel5;
    private javax.swing.JToggleButton jToggleButtonAddObject; //Togglebuttonelement
    private javax.swing.JButton jButtonDeleteAllObjects; //Buttonelement
    private javax.swing.JToggleButton jToggleButtonDeleteObject; //Togglebuttonelement
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel jLabel1; //Beschriftung
    private javax.swing.JPanel jPanel4;
    /**
     * Immediate-evaluation switch, set either by the user or by OptionChanged.
     */
    private javax.swing.JCheckBox jCheckBoxAtOnceEvaluation; //Auswahlmöglichkeit


}
