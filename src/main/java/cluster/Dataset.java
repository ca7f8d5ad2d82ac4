package cluster;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ein Datensatz enthaelt alle Objekt, die geclustert werden.
 * 
 */
public class Dataset {

  /**
   * Konstruktor fuer einen neuen, leeren Datensatz mit automatischer Namensvergabe
   */ 
  public Dataset() {
    // Namen automatisch erzeugen
    _title = "Datensatz " + _createdDatasets;
    _createdDatasets++;
    _filename = null;
  }
  
  /**
   * Erzeugt einen leeren Datensatz mit automatisch vergebener Nummer im Titel.
   * Je nach notAppend wird die Nummer aus einem eigenen Zaehler genommen.
   * 
   * @param notAppend
   */
  public Dataset(boolean notAppend) {
    
    // There are two independent counters, so a notAppend dataset can get the same number in its
    // title as a normally created one.
    if (notAppend) {
      _title = "Datensatz " + _numberOfNotAppendedDatasets;
      _numberOfNotAppendedDatasets++;
    }
    else {
      _title = "Datensatz " + _createdDatasets;
      _createdDatasets++;
    }
    _filename = null;    
  }
  
  /**
   * Erzeugt einen leeren Datensatz ohne Titel; initialCapacity wird nicht verwendet
   * @param initialCapacity
   */
  public Dataset(int initialCapacity) {  
    // This builds an untitled dataset, and neither counter is advanced.
    _title = "";
    _filename = null;
  }

  /**
   * Both title counters are reset, so numbering starts again at 0; DataManager.init() calls this.
   */
  public static void init() {
    _createdDatasets = 0;	
    _numberOfNotAppendedDatasets = 0;	
  } 
    
  /**
   * Gibt das geforderte Objekt zurueck
   * 
   * @param i Nummer im Datensatz
   * @return Objekt mit Nummer i
   */
  public Obj getObject(int i) {  
    // An invalid i raises IndexOutOfBoundsException from ArrayList.
    return _objects.get(i);
  }
  
  public Iterator iterator() {
    return _objects.iterator();
  }
  
  /**
   * Gibt den zugehoerigen (String) Titel des Datensatz zurueck
   * 
   * @return Titel als String
   */
  public String getTitle() {
    return _title;
  }

  /**
   * Setzt den Titel des Datensatz
   * 
   * @param title neuer Titel
   */
  public void setTitle(String title) {
    _title = title;
  }
  
  /**
   * Gibt den zum Datensatz gehoerigen Filename zurueck
   * 
   * @return Filename als String
   */
  public String getFilename() {
    return _filename;
  }
  
  /**
   * Fuegt ein weiteres Objekt zum Dataset hinzu
   * 
   * @param obj hinzuzufuegendes Objekt
   */
  public void add(Obj obj) {
    _objects.add(obj);
  }
  
  /**
   * Entfernt ein Objekt aus der Liste aller Objekte
   *
   * @param obj zu loeschendes obj
   * @return true, wenn das Objekt enthalten war
   */
  public boolean remove(Obj obj) {
    // This removes only the first match found by equals(); it returns false if the object is
    // missing.
    return _objects.remove(obj);
  }
      
  /**
   * Loescht alle Objekte des Datensatzes
   */
  public void clear() {
    _objects.clear();
  }
  
  /**
   * Liefert die Groesse des Datensatzes
   * 
   * @return Anzahl der Objekte im Datensatz
   */
  public int nrOfObjects() {
  	return _objects.size();
  }
  
  /**
   * The counter is shared by all instances and only ever grows until init().
   */
  private static int _createdDatasets = 0;
  private static int _numberOfNotAppendedDatasets = 0;
  
  private ArrayList<Obj> _objects = new ArrayList<Obj>();  
  private String _title;
  private String _filename;
}
