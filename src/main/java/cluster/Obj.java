package cluster;

/**
 * Ein Objekt, das durch den Datentyp double für die 2 Dimensionen x und y sowie einer
 * Klasse zugeordnet wird.
 * Für Applet Anwendungen werden noch die Koordinaten px und py benötigt, um die Positionen
 * der Punkte auf dem Bildschirm auszugeben.
 */

public class Obj
{

	/** Konstruktor.
	 */
	public Obj()
	{
		_x = 0.0;
		_y = 0.0;
		_px = 0;
		// -1 in both labels marks an object that has no class or mode yet. _py is left at its
		// default of 0.
		_classLabel = -1;
		_label = -1;
	}

	/** Konstruktor.
	 * @param x_ Koordinate x 
	 * @param y_ Koordinate y
	 * @param classLabel_ Klasse, zu der das Objekt gehört.
	 */
	public Obj( double x_, double y_, int classLabel_ )
	{
		_x = x_;
		_y = y_;
		_px = 0;
		_py = 0;
		_classLabel = classLabel_;
		// The given class is kept, but the label stays -1 until the object is classified.
		_label = -1;	
	}

	/** Konstruktor.
	 * @param px_ Pixelkoordinate x im Grafikfenster.
	 * @param py_ Pixelkoordinate y im Grafikfenster.
	 * @param x_ reelle Koordinate x 
	 * @param y_ reelle Koordinate y
	 */
	public Obj( int px_, int py_, double x_, double y_ )
	{
		_px = px_;
		_py = py_;
		_x = x_;
		_y = y_;
		_classLabel = -1;
		_label = -1;	
	}

	/** Konstruktor.
	 * @param obj Zu kopierendes Objekt
	 */
	public Obj( Obj obj )
	{
		_px = obj.px();
		_py = obj.py();
		_x = obj.x();
		_y = obj.y();
		_classLabel = obj.classLabel();
		// _criterionCost is not copied and starts at 0 in the copy.
		_label = obj.label();
	}

	/** Gebe die x-Koordinate des Objektes zurück
	 */
	public double x() { return _x; }

	/** Setze die x-Koordinate des Objektes
	 * @param x Neue x-Koordinate des Objektes
	 */
	public void x( double x ) { _x = x; }

	/** Gebe die y-Koordinate des Objektes zurück
	 */
	public double y() { return _y; }

	/** Setze die y-Koordinate des Objektes
	 * @param y Neue y-Koordinate des Objektes
	 */
	public void y( double y ) { _y = y; }

	/** Gebe die Pixel x-Koordinate des Objektes im Grafikfenster zurück
	 */
	public int px() { return _px; }

	/** Setze die Pixel x-Koordinate des Objektes im Grafikfenster
	 * @param px_ Neue Pixel x-Koordinate des Objektes
	 */
	public void px( int px_ ) { _px = px_; }

	/** Gebe die Pixel y-Koordinate des Objektes im Grafikfenster zurück
	 */
	public int py() { return _py; }

	/** Setze die Pixel y-Koordinate des Objektes im Grafikfenster
	 * @param py_ Neue Pixel y-Koordinate des Objektes
	 */
	public void py( int py_ ) { _py = py_; }

	/** Gebe die aktuelle Klasse des Objektes zurück
	 */
	public int classLabel() { return _classLabel; }

	/** Setze die aktuelle Klasse des Objektes
	 * @param cl Neue Klasse des Objektes
	 */
	public void classLabel( int cl ) { _classLabel = cl; } 

	/** Gebe das aktuelle Label des Objektes zurück
	 */
	public int label() { return _label; }

	/** Setze das aktuelle Label des Objektes
	 * @param label Neues Label des Objektes
	 */
	public void label( int label ) { _label = label; } 

	/** Gebe die aktuellen Kriteriumskosten des Objektes zurück
	 */
	public double criterionCost() { return _criterionCost; }

	/** Setze die aktuellen Kriteriumskosten des Objektes
	 * @param cC neue Kriteriumskosten des Objektes
	 */
	public void criterionCost( double cC ) { _criterionCost = cC; }

	/** Bestimme den euklidischen Abstand zu einem anderen Objekt
	 * @param obj Anderes Objekt
	 */
	public double distance( Obj obj ) {

		// This distance uses the real x/y coordinates, not the pixel coordinates.
		return Math.sqrt( ( _x - obj.x() )*( _x - obj.x() ) + 
					( _y - obj.y() )*( _y - obj.y() ) );
	}

	/**
	 * Variable Deklarationen
	 */

	private double _x;
	private double _y;
	private int _px;
	private int _py;
	/**
	 * classLabel is the class that EM also uses for change counting, while label is the mode last
	 * assigned by classification.
	 */
	private int _classLabel;
	private int _label;
	private double _criterionCost;

}
