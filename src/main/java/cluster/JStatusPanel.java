/*
 * Shows one line of status text in a read-only, borderless white field inside a panel titled
 * "Status"; of its observer callbacks only printMessage does anything, and each call replaces the
 * text shown before.
 */
package cluster;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Die Statuszeile: zeigt die jeweils letzte Statusmeldung des DataManagers an.
 */
public class JStatusPanel extends JPanel implements DataObserver
{
    public JStatusPanel()
    {
        setLayout(new BorderLayout());
        setBorder(new TitledBorder("Status"));
        setBackground(Color.white);
        // Ein Textfeld mit fester Spaltenzahl, damit lange Meldungen die Spalte nicht verbreitern.
        _jTextFieldStatus = new JTextField(20);
        // Read-only, so the user cannot type over a message.
        _jTextFieldStatus.setEditable(false);
        _jTextFieldStatus.setBorder(null);
        _jTextFieldStatus.setBackground(Color.white);
        add(_jTextFieldStatus, BorderLayout.CENTER);
    }

    public void printMessage(String message)
    {
        // Replaces rather than appends, so only the latest message stays visible.
        _jTextFieldStatus.setText(message);
    }

    /**
     * The other notifications are ignored; as empty bodies they let a subclass override just one
     * of them, as the stepwise test does with DataActionChanged.
     */
    public void DataCurrentDatasetChanged(int currentDataset) {}
    public void DataDatasetsChanged(int action, int nr) {}
    public void DataObjectAdded(Obj obj) {}
    public void DataObjectRemoved(Obj obj) {}
    public void DataAllObjectsRemoved() {}
    public void DataActionChanged(int action) {}
    public void OptionChanged(boolean option) {}
    public void printHelp(String help, boolean append) {}

    private JTextField _jTextFieldStatus;
}
