/*
 * Declares the callbacks an observer receives when datasets, objects, the current action or an
 * option change, and when a message or help text is printed.
 */
package cluster;

public interface DataObserver // ObserverClass !!!!!!!!!
{
    public final static int ACTION_NONE        = 0;
    public final static int ACTION_DRAW        = 1;
    public final static int ACTION_DELETE      = 2;
    public final static int ACTION_ISCLUSTERED = 3;
    public final static int ACTION_NOTCLUSTERED= 4;

    /**
     * These dataset codes reuse the values 1 to 3 of the object codes above, so an int alone does
     * not show which group it belongs to.
     */
    public final static int ACTION_NEWDATASET  = 1;
    public final static int ACTION_DELETEDATASET  = 2;
    public final static int ACTION_TITLECHANGED   = 3;

    public void DataCurrentDatasetChanged(int currentDataset);
    public void DataDatasetsChanged(int action, int nr);
    public void DataObjectAdded(Obj obj);
    public void DataObjectRemoved(Obj obj);
    public void DataAllObjectsRemoved();
    public void DataActionChanged(int action);
    public void printMessage(String message);
    public void OptionChanged(boolean option);
    public void printHelp(String help, boolean append);
}
