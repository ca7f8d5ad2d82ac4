package cluster;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Diese Klasse verwaltet alle Datensaetze und verteilt alle Anfragen und
 * Aenderungen an alle angemeldeten Beobachter.
 * 
 * Als Designmuster wird das Singleton Pattern verwendet.
 *
 */
public class DataManager {

  /**
   * The constructor is private so that getDataManager() stays the only way to obtain an instance;
   * at least one dataset exists from the start, so _currentDataset 0 is always a valid index.
   */
  private DataManager() {
    _datasets = new ArrayList<Dataset>();    
    _dataObserver = new ArrayList<DataObserver>();

    // Es existiert immer mindestens 1 leerer Datensatz
    Dataset dataset = new Dataset();
    _datasets.add(dataset);
    _currentDataset = 0;
    _action = DataObserver.ACTION_DRAW;
    _currentClass = 0;
    _maxClasses = 2; // 2 Klassen sind Standard

    _trained = false;
  }

  /**
   * This lazily creates the single instance and has no synchronisation, so it relies on being
   * called from one thread such as the Swing event thread.
   */
  public static DataManager getDataManager() {
    if (_dataManager == null) {
			_dataManager = new DataManager();
    }
    return _dataManager;
  }
  
  /**
   * The counters are reset before the instance is dropped, so the next getDataManager() builds a
   * fresh first dataset titled with number 0. Observers attached to the old instance are not
   * carried over.
   */
  public static void init() {
    Dataset.init();
    _dataManager = null;  
  }

  /**
   * An diesem Objekt wird sich angemeldet und hoert evtl. die Messages
   * 
   * @param observer
   */
  public void attach(DataObserver observer) {
    _dataObserver.add(observer);
  }
  
  /**
   * Ein DataObserver wird abgemeldet
   *   
   * @param observer
   */
  public void detach(DataObserver observer) {    
    _dataObserver.remove(observer); 
  }
      
  /**
   * Waehlt einen der bestehenden Datensaetze als aktuellen aus
   * 
   * @param newDataset
   */
  public void setCurrentDataset(int newDataset) {
    // Reselecting the same index sends no events, and neither does an index that is no dataset:
    // the dataset list hands one on while it removes its selected entry.
    if (_currentDataset != newDataset && newDataset >= 0 && newDataset < _datasets.size()) {
      _currentDataset = newDataset;
      // Any change that can alter the training data resets _trained and sends ACTION_NOTCLUSTERED
      // before the data event, so observers learn that the model is stale before they react to
      // the change.
      if (_trained) {
        _trained = false;
        fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
      }
      fireCurrentDatasetChanged();
    }
  }

  /**
   * Holt die Nummer des aktuellen Datensatzes
   * 
   * @return Nummer des aktuellen Datensatzes
   */
  public int getCurrentDataset() {
    return _currentDataset;
  }

  /**
   * Ein neuer Datensatz wird erzeugt
   */
  public void newDataset() {
    Dataset dataset = new Dataset();
    _datasets.add(dataset);
    // The new dataset becomes the current one. Its index is size()-1, for example 2 when two
    // datasets existed before.
    _currentDataset = _datasets.size() - 1;
    if (_trained) {
      _trained = false;
      fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
    }
    fireDatasetsChanged(DataObserver.ACTION_NEWDATASET, _currentDataset);
    fireCurrentDatasetChanged();
  }

  /**
   * Oeffnen aus einer Datei; ohne Funktion
   *   
   * @param filename
   */ 
  public void open(String filename) {
  }

  /**
   * Speichern in eine Datei; ohne Funktion
   * 
   * @param filename  Dateiname
   */
  public void save(String filename) {
  }
 
  /**
   * Loescht den Inhalt des aktuell gewaehlten Datensatzes
   */ 
  public void clear() {
    Dataset dataset = _datasets.get(_currentDataset);
    dataset.clear();
    if (_trained) {
      _trained = false;
      fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
    }
    fireAllObjectsRemoved();
  }
  
  /**
   * Der aktuelle Datensatz wird geloescht.
   * Der letzte Datensatz darf aber nicht geloescht werden.
   */ 
  public void deleteDataset() {
    // At least one dataset must always remain, because every method that uses _currentDataset
    // assumes the list is not empty.
    if (_datasets.size() <= 1) {
      for (int i=0; i<_dataObserver.size(); i++ ) {
        _dataObserver.get(i).printMessage("Letzter Datensatz nicht löschbar.");
      }
      return;
    }
    else {
      _datasets.remove(_currentDataset);
      // Observers receive the removed index before _currentDataset is corrected, so they still see
      // the old position.
      fireDatasetsChanged(DataObserver.ACTION_DELETEDATASET, _currentDataset);
      // When the last entry was removed, the index moves back by one. For example, with 3 sets and
      // current index 2, after removal size is 2 and the index becomes 1; otherwise the following
      // set moves up to the same index.
      if (_currentDataset == _datasets.size())
        _currentDataset--;
      if (_trained) {
        _trained = false;
        fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
      }
      fireCurrentDatasetChanged();
    }
  }

  /**
   * Ein neues Objekt wird zum aktuellen Datensatz hinzugefuegt
   *   
   * @param x
   * @param y
   */
  public void add(double x, double y) {
    // The new object takes the currently selected class number.
    Obj obj = new Obj(x, y, _currentClass);
    
    Dataset dataset = _datasets.get(_currentDataset);
    dataset.add(obj);
    
    if (_trained) {
      _trained = false;
      fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
    }
    fireObjectAdded(obj);
  }

  /**
   * Ein bereits vorhandenes Objekt wird zum aktuellen Datensatz hinzugefuegt
   *  
   * @param obj
   */
  public void add(Obj obj) {
    Dataset dataset = _datasets.get(_currentDataset);
    dataset.add(obj);

    if (_trained) {
      _trained = false;
      fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
    }
    fireObjectAdded(obj);
  }

  /**
   * Ein Objekt wird vom aktuellen Datensatz entfernt
   *  
   * @param obj
   */
  public void remove(Obj obj) {
    Dataset dataset = _datasets.get(_currentDataset);
    dataset.remove(obj);
    if (_trained) {
      _trained = false;
      fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
    }
    fireObjectRemoved(obj);
  }
  
  /**
   * Startet das Clustering nur für den aktuellen Datensatz
   */
  public void cluster() {
    // Aktuellen Dataset holen
    Dataset dataset = _datasets.get(_currentDataset);

    // Wenn bereits ein Cluster existiert, klusteren
    if (_cluster != null) {
      // _trained is set only after cluster() has run, so the classify() below does not train a
      // second time.
      _cluster.cluster(dataset);
      _trained = true;
      // This labels the same dataset that was just used for training.
      classify(dataset);      
      // ACTION_ISCLUSTERED reports a finished clustering. Nothing happens when no cluster has been
      // set.
      fireActionChanged(DataObserver.ACTION_ISCLUSTERED);
    }
  }

  /**
   * Teilt bei einem allg. Dataset, allen Daten die Klasse zu.
   * Wenn man das Modell noch nicht gerechnet hat, nimmt man
   * den aktuellen Datensatz als Trainingsdatensatz
   * 
   * @param dataset
   */
  public void classify(Dataset dataset) {
  
    if (_cluster != null) {
      // Falls das Modell noch nicht gerechnet wurde, hier rechnen
      if (!_trained) {
        // Training always uses the current dataset, even when a different dataset is being
        // classified.
        Dataset trainingDataset = _datasets.get(_currentDataset);
        _cluster.cluster(trainingDataset);
      }
      // Und klassifizieren
      _cluster.classify(dataset);
    }
  }

  /**
   * Klassifiziert ein allg. Dataset
   * Wenn man das Modell noch nicht gerechnet hat, nimmt man
   * den aktuellen Datensatz als Trainingsdatensatz
   * 
   * @param dataset
   * @param datasetSize
   */
  public void classify(Dataset dataset, int datasetSize) {
  
    if (_cluster != null) {
      // Falls das Modell noch nicht gerechnet wurde, hier rechnen
      if (!_trained) {
        Dataset trainingDataset = _datasets.get(_currentDataset);
        _cluster.cluster(trainingDataset);
      }
      // Und klassifizieren
      _cluster.classify(dataset, datasetSize);
    }
  }    

  /**
   * Geht ueber die Objekte im Dataset 
   * 
   * @return Objekt(-type)
   */
  public Iterator iterator() {
    Dataset dataset = _datasets.get(_currentDataset);
    return dataset.iterator();
  }

  /**
   * Legt den Cluster fest
   * 
   * @param cluster
   */
  public void setCluster(Cluster cluster) {
    _cluster = cluster;
  }
  /**
   * Aendert die Action Einstellung.
   * 
   * @param action
   */
  public void setAction(int action) {
    // Setting the same value again sends no event.
    if (action != _action) {
      _action = action;
      fireActionChanged(_action);
    }
  }

  /**
   * Holt die aktuelle Action Einstellung.
   * 
   * @return  action
   */
  public int getAction() {
    return _action;
  }  
  
  /**
   * Legt die aktuelle Klasse fest
   * 
   * @param currentClass
   */
  public void setCurrentClass(int currentClass) {
    // This also fires a current-dataset event, with an unchanged index, so that observers refresh.
    _currentClass = currentClass;
    if (_trained) {
      _trained = false;
      fireActionChanged(DataObserver.ACTION_NOTCLUSTERED);
    }
    fireCurrentDatasetChanged();
  }

  /**
   * Holt die aktuelle Klasse
   * 
   * @return aktuelle Klasse
   */
  public int getCurrentClass() {
    return _currentClass;
  }

  /**
   * Gibt die Anzahl der Objekte im aktuellen Datensatz zurueck
   * 
   * @return Anzahl der Objekte
   */
  public int nrOfObjects() {
    Dataset dataset = _datasets.get(_currentDataset);
    return dataset.nrOfObjects();
  }

  /**
   * Gibt die Anzahl aller Datensatze zurueck 
   * 
   * @return Anzahl der Datensaetze
   */
  public int nrOfDatasets() {
    return _datasets.size(); 
  }
  
  /**
   * Holt den Titel eines Datensatzes
   * @param i     Nummer des Datensatzes
   * @return Titel des Datensatzes
   */
  public String getDatasetTitle(int i) {
    Dataset dataset = _datasets.get(i);
    return dataset.getTitle();
  }
  
  /**
   * Holt den Titel des aktuellen Datensatzes
   * 
   * @return Titel des aktuellen Datensatzes
   */
  public String getDatasetTitle() {
    Dataset dataset = _datasets.get(_currentDataset);
    return dataset.getTitle();
  }
  
  /**
   * Setzt den Titel des aktuellen Datensatzes
   * 
   * @param title
   */
  public void setDatasetTitle(String title) {
    Dataset dataset = _datasets.get(_currentDataset);
    dataset.setTitle(title);
    fireDatasetsChanged(DataObserver.ACTION_TITLECHANGED, _currentDataset);
  }
  
  /**
   * Holt einen bestimmten Datensatz
   * 
   * @param nrOfDataset
   * @return Datensatz
   */
  public Dataset getDataset(int nrOfDataset) {
    return _datasets.get(nrOfDataset);  
  }
  
  /**
   * Holt den aktuellen Datensatz
   *
   * @return Datensatz
   */
  public Dataset getDataset() {
     return _datasets.get(_currentDataset);  
  }
  
  public boolean isTrained() {
    return _trained;
  }
	
  /**
   * The first parameter is the kind of change: 1 added, 2 removed, 3 title changed. nr is the
   * index of the affected dataset.
   */
  private void fireDatasetsChanged(int action, int nr) {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.DataDatasetsChanged(action, nr);
    }
  }
  
  private void fireCurrentDatasetChanged() {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.DataCurrentDatasetChanged(_currentDataset);
    }
  }

  private void fireObjectAdded(Obj obj) {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.DataObjectAdded(obj);
    }
  }

  private void fireObjectRemoved(Obj obj) {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.DataObjectRemoved(obj);
    }
  }

  private void fireAllObjectsRemoved() {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.DataAllObjectsRemoved();
    }
  }
  
  private void fireActionChanged(int action) {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.DataActionChanged(action);
    }
  }	
  
	public void optionChanged(boolean option) {
	  for (int i=0; i<_dataObserver.size(); i++ ) {
	    DataObserver observer = _dataObserver.get(i);
	    observer.OptionChanged(option);
	  }
	}
	
  public void printStatus(String status) {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.printMessage(status);
    }
  }
  
  public void printHelp(String help, boolean append) {
    for (int i=0; i<_dataObserver.size(); i++ ) {
      DataObserver observer = _dataObserver.get(i);
      observer.printHelp(help, append);
    }
  }
  
  /**
   * This is the singleton instance; it is null until the first getDataManager() and again after
   * init().
   */
  private static DataManager _dataManager = null;

  private Cluster _cluster = null;
  private ArrayList<Dataset> _datasets = null;
  private int _currentDataset;
  private int _action;
  private int _currentClass;
  private int _maxClasses;

  /**
   * This is true only between a successful cluster() and the next change to data, selection or
   * class.
   */
  private boolean _trained = false;
  /**
   * This list is accessed by index; each attach() adds one entry, even if that observer is already
   * in the list.
   */
  ArrayList<DataObserver> _dataObserver = null;
}
