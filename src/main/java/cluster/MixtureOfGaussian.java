package cluster;

import java.util.Iterator;

/**
 * Diese Klasse erzeugt ein Objekt, das ein Mixturmodell aus mehreren
 * Gauß-Funktionen enthält. Sie werden schon in der Initialisierungsphase
 * jeweils mit einer Varianz von 0.05 initialisiert.
 * Das Erwartungsmaximierungsverfahren verändert diese Werte und
 * ermittelt sie so, dass sie einer Normalverteilung der im Datensatz
 * befindlichen Ojekte entsprechen.
 */
public class MixtureOfGaussian implements Cluster
{

	// Number of modes

	private int _numberOfModes;

	// Covariance matrices

	private double[][][] _cov;

	// Values for the determinant and inverse of the covariance matrices.

	private double[] _covDet;
	private double[][][] _covInv;

	// Mean vectors

	private double[][] _mueh;

	// Mixing weights

	private double[] _pi;


	/** Construct a object of the MixtureOfGaussian class.
	 *  Here the covariance matrices are initialized.
	 * @param numberOfModes Anzahl der Gauß-Funktionen
	 */
	public MixtureOfGaussian( int numberOfModes ) {

		// Anzahl der Gauß-Funktionen
		_numberOfModes = numberOfModes;

		// Matrix für den EM Algorithmus - Initialwerte
		_cov = new double[ _numberOfModes ][ 2 ][ 2 ];

		// Initialisierung der Werte zur Berechnung der Determinante der
		// Kovarianzmatrizen
		_covDet = new double[ _numberOfModes ];

		// Initialisierung der inversen Kovarianzmatrizen
		_covInv = new double[ _numberOfModes ][ 2 ][ 2 ];

		// Initialisierung der Erwartungswerte
		_mueh = new double[ _numberOfModes ][ 2 ];

		// Zuweisung der Initialwerte für die Kovarianzmatrix und
		// die Erwartungswerte
		for (int k = 0; k < _numberOfModes; k++) {
			// Each mode starts as an isotropic Gaussian with variance 0.05 per axis, so the
			// determinant is 0.05*0.05 = 0.0025.
			_cov[k][0][0] = 0.05;
			_cov[k][0][1] = 0.0;
			_cov[k][1][0] = 0.0;
			_cov[k][1][1] = 0.05;
			_mueh[k][0] = 0.0;
			_mueh[k][1] = 0.0;
		}

		// Initialisierung der Mixing Weights für die einzelnen
		// Gauß-Funktionen
		_pi = new double[ _numberOfModes ];
	}

	// Initialisierung der einzelnen Gauß-Funktionen und der
	// Parameter, die für die Berechnung der Dichtefunktion benötigt werden
	private void initEM( Dataset dataset ) {

		// Reset both labels to 0 so that E counts a change only for objects that end up in a mode
		// other than 0.
		for( Iterator it = dataset.iterator(); it.hasNext(); ) {
			Obj obj = (Obj) it.next();
			obj.label( 0 );
			obj.classLabel( 0 );	
		}

		// Die Erwartungswerte der Gauß-Funktionen werden zufällig auf
		// verschiedene Objekte des Datensatzes verteilt.

		// Random variable
		int[] rands = new int[ _numberOfModes ];
		int rand;
		boolean alreadyUsed = false;

		// The covariances and weights are reset here too, so every full run starts from the same
		// spread and equal weights, e.g. 3 modes give pi = 1/3 each.
		for( int k = 0; k < _numberOfModes; k++ ) {

			_cov[k][0][0] = 0.05;
			_cov[k][0][1] = 0.0;
			_cov[k][1][0] = 0.0;
			_cov[k][1][1] = 0.05;

			_pi[k] = 1.0/_numberOfModes;

			// Sobald ein Erwartungswert mit den Vektorkomponenten
			// gefunden werden konnte, wird dieser zugewiesen.

			while( dataset.nrOfObjects() > 0 ) {

				// Draws object indices until one is not used by an earlier mode, so no two means
				// start on the same object while unused objects are left; with fewer objects than
				// modes the later modes may share one.
				alreadyUsed = false;
				rand = (int) Math.floor( Math.random()*dataset.nrOfObjects() );

				for( int j = 0; j < k; j++ )
					if( rand == rands[ j ] && k < dataset.nrOfObjects() )
						alreadyUsed = true;

				if( !alreadyUsed ) {

					alreadyUsed = false;

					rands[ k ] = rand;
					Obj obj = dataset.getObject( rand );
					_mueh[k][0] = obj.x();
					_mueh[k][1] = obj.y();

					break;
				}
			}
		}
	}

	// Für den EM Algorithmus ist eine E und eine M Komponente
	// erforderlich. In der E Komponente müssen zunächst die Werte
	// für die Determinante der Kovarianzmatrix und eine inversen
	// Komponente ermittelt werden. Außerdem muß für jedes Objekt
	// die bedingte Wahrscheinlichkeit für jede Gauß-Funktion ermittelt werden.
	private int E( Dataset dataset, double gamma[][] ) {

		double currentMahalanobis = 0.0;
		double logLikelihood = 0.0;
		double sumgamma = 0.0;

		for( int k = 0; k < _numberOfModes; k++ ) {

			// The 2x2 determinant is needed both for the inverse and for the normalisation
			// sqrt(det) in the density.
			_covDet[k] = _cov[k][0][0]*_cov[k][1][1] - _cov[k][0][1]*_cov[k][1][0];

			// A determinant within 1e-7 of zero is pushed to +-1e-7, keeping its sign, so 1/det
			// stays finite when a mode collapses onto a line or a point.
			if( _covDet[k] < 1.0e-07 && _covDet[k] > -1.0e-07 )
				if( _covDet[k] < 0 )
					_covDet[k] = -1.0e-07;
				else
					_covDet[k] = 1.0e-07;

			// Closed-form 2x2 inverse: swap the diagonal, negate the off-diagonal and divide by
			// det.
			_covInv[k][0][0] =  (1/_covDet[k])*_cov[k][1][1];
			_covInv[k][0][1] = -(1/_covDet[k])*_cov[k][0][1];
			_covInv[k][1][0] = -(1/_covDet[k])*_cov[k][1][0];
			_covInv[k][1][1] =  (1/_covDet[k])*_cov[k][0][0];
		}

		Obj obj;

		// Ermittlung der 'Verantwortungen' gamma für alle Gauß-Funktionen

		int assign = 0;
		int nrOfChanges = 0;

		int i = 0;

		// Ermittlung der einzelnen Verantwortungswerte für alle Objekte
		for( Iterator it = dataset.iterator(); it.hasNext(); i++ ) {

			obj = (Obj) it.next();

			for( int k = 0; k < _numberOfModes; k++ ) {

				// Exponent of the bivariate normal: -0.5 * (p-mu)^T * Sigma^-1 * (p-mu).
				currentMahalanobis = -0.5*( ( (obj.x()-_mueh[k][0])*_covInv[k][0][0]+(obj.y()-_mueh[k][1])*_covInv[k][1][0] )*(obj.x()-_mueh[k][0])+( (obj.x()-_mueh[k][0])*_covInv[k][0][1]+(obj.y()-_mueh[k][1])*_covInv[k][1][1] )*(obj.y()-_mueh[k][1]) );
				// exp(log(2*pi)) is just 2*pi, the 2-D normalisation. For example, at the mean
				// with det 0.0025 the value is pi_k / (2*pi*0.05), about 3.18*pi_k.
				gamma[k][i] = ( _pi[k]*Math.exp( currentMahalanobis ) ) / ( Math.exp( Math.log(2.0*Math.PI) )*Math.sqrt( _covDet[k] ) );
			}

			assign = 0;
			sumgamma = 0.0;

			for( int k = 0; k < _numberOfModes; k++ ) {

				sumgamma += gamma[k][i];
				// The winning mode is picked on the unnormalised values. Division by the same sum
				// leaves the ranking unchanged.
				if( gamma[k][i] > gamma[assign][i] ) assign = k;
			}

			// If every density underflows to 0, sumgamma is 0 and all responsibilities become NaN.
			for( int k = 0; k < _numberOfModes; k++ ) gamma[k][i] = gamma[k][i] / sumgamma;

			// Only objects whose winning mode changed are relabelled and counted, and the count is
			// the return value.
			if( assign != obj.classLabel() ) {

				obj.label( assign );
				obj.classLabel( assign );
				nrOfChanges++;
			}
		}

		return nrOfChanges;
	}

	// Die Maximierungsbedingung muß ebenfalls erfüllt werden. Hierzu werden
	// die entsprechenden Gaußfunktionen angepaßt, d.h. die Kovarianzmatrizen
	// sowie die 'mixing proportions' werden neu berechnet. Dies geschieht durch
	// maximierung der Log Likelihood Funktion nach den Parametern der Dichtefunktion
	private void M( Dataset dataset, double gamma[][] ) {

		double mx = 0.0, my = 0.0, s = 0.0;

		// Update der Parameter jeder Gaußfunktion 

		for( int k = 0; k < _numberOfModes; k++ ) {

			mx = 0.0;
			my = 0.0;
			s = 0.0;

			// The covariance is rebuilt from scratch around the new weighted mean, so the old
			// values must not be kept.
			_cov[k][0][0] = 0.0;
			_cov[k][0][1] = 0.0;
			_cov[k][1][0] = 0.0;
			_cov[k][1][1] = 0.0;

			Obj obj;

			// Berechnung des Erwartungswertes (Mittelwert) für die Gaußfunktion 'k'
			int i = 0;
			for( Iterator it = dataset.iterator(); it.hasNext(); i++ ) {

				obj = (Obj) it.next();

				mx += gamma[k][i]*obj.x();
				my += gamma[k][i]*obj.y();

				s += gamma[k][i];
			}

			// s is the total responsibility of mode k. If it is 0, the mean and covariance become
			// NaN.
			mx = mx/s;
			my = my/s;

			// Berechnung der Werte für die Kovarianzmatrix der Gaußfunktion 'k'
			i = 0;
			for( Iterator it = dataset.iterator(); it.hasNext(); i++ ) {

				obj = (Obj) it.next();

				_cov[k][0][0] += gamma[k][i]*(obj.x()-mx)*(obj.x()-mx);
				_cov[k][0][1] += gamma[k][i]*(obj.x()-mx)*(obj.y()-my);

				_cov[k][1][0] += gamma[k][i]*(obj.y()-my)*(obj.x()-mx);
				_cov[k][1][1] += gamma[k][i]*(obj.y()-my)*(obj.y()-my);

			}

			_cov[k][0][0] /= s;
			_cov[k][0][1] /= s;
			_cov[k][1][0] /= s;
			_cov[k][1][1] /= s;

			// Zuweisung der neuen Parameterwerte (Erwartungswert und Kovarianzmatrix)
			_mueh[k][0] = mx;
			_mueh[k][1] = my;

			// Update der 'mixing proportions' für die Gaussfunktion 'k'
			_pi[k] = s / dataset.nrOfObjects();
		}
	}

	/** Ausführen des Erwartungs-Maximierungsverfahrens (EM Algorithmus).
	 * @param dataset Datensatz der im Mixturmodell geclustert werden soll.
	 */
	public void cluster( Dataset dataset ) {

		double gamma[][] = new double[ _numberOfModes ][ dataset.nrOfObjects() ];
		double oldGamma[][] = new double[ _numberOfModes ][ dataset.nrOfObjects() ];

		if( !_stepwise ) {

			// Parameterinitialisierung
			initEM( dataset );

			// Bedingte Wahrscheinlichkeit bestimmen, daß das entsprechende Objekt zu einer
			// der informativen Klassen gehört.
			E( dataset, gamma );

			// Keeps a snapshot of the responsibilities so that the change can be measured after
			// each M/E pair.
			for( int k = 0; k < _numberOfModes; k++ )
				for( int j = 0; j < dataset.nrOfObjects(); j++ )
					oldGamma[k][j] = gamma[k][j];

			boolean abort = false;

			for( int iterations = 0; !abort && iterations < _maxSteps; iterations++ ) {

				// Parameterupdate mit Maximierung der Log Likelihood Funktion
				M( dataset, gamma );

				// Bedingte Wahrscheinlichkeit bestimmen, daß das entsprechende Objekt zu einer
				// der informativen Klassen gehört.
				E( dataset, gamma );

				abort = true;
				for( int k = 0; k < _numberOfModes; k++ )
					for( int j = 0; j < dataset.nrOfObjects(); j++ ) {

						// With a tolerance of 1e-101 the loop stops only once the responsibilities
						// practically stop changing. Otherwise it runs for _maxSteps iterations.
						if( (gamma[k][j]-oldGamma[k][j]) > 1.0e-101 ||
								(gamma[k][j]-oldGamma[k][j]) < -1.0e-101 ) abort = false;
						oldGamma[k][j] = gamma[k][j];
					}
			}
		}
		else {

			// In stepwise mode gamma is a fresh array on every call, so E must run before M to
			// refill it from the stored parameters.
			if( _step == 0 ) {

				// Parameterinitialisierung
				initEM( dataset );
				// Bedingte Wahrscheinlichkeit bestimmen, daß das entsprechende Objekt zu einer
				// der informativen Klassen gehört.
				E( dataset, gamma );

				_step = 1;
			}
			else {

				// Bedingte Wahrscheinlichkeit bestimmen, daß das entsprechende Objekt zu einer
				// der informativen Klassen gehört.
				E( dataset, gamma );
				// Parameterupdate mit Maximierung der Log Likelihood Funktion
				M( dataset, gamma );
				// Bedingte Wahrscheinlichkeit bestimmen, daß das entsprechende Objekt zu einer
				// der informativen Klassen gehört.
				E( dataset, gamma );

				_step++;
			}
		}
	}


	/** Klassifizieren einer Menge von Objekten. Ordnet die Objekte (Labels) den
	 *  einzelnen Gaußfunktionen zu.
	 */
	public void classify( Dataset dataset ) {

		for( Iterator it = dataset.iterator(); it.hasNext(); )
			classify( (Obj) it.next() );
	}

	/** Klassifiziert die ersten 'datasetSize' Objekte eines Datensatzes
	 * @param datasetSize Anzahl der Objekte, die klassifiziert werden sollen.
	 */
	public void classify( Dataset dataset, int datasetSize ) {

		int i = 0;

		Iterator it = dataset.iterator();
		while( it.hasNext() && i < datasetSize ) {
			classify( (Obj) it.next() );
			i++;
		}
	}

	/** Klassifizieren eines einzelnen Objektes. Ordnet das Objekt (Labels) den
	 *  einzelnen Gaußfunktionen zu.
	 * @param obj Objekt, das mit dem Mixturmodell geclustert werden soll.
	 */
	public int classify( Obj obj ) {

		double mahalanobis = 0.0;
		// assign stays -1 when there are no modes or when every value is NaN.
		double gammaOld = Double.NEGATIVE_INFINITY, gammaNew = Double.NEGATIVE_INFINITY;
		int assign = -1;

		for( int k = 0; k < _numberOfModes; k++ ) {

			mahalanobis = -0.5*( ( (obj.x()-_mueh[k][0])*_covInv[k][0][0] +
					(obj.y()-_mueh[k][1])*_covInv[k][1][0] )*(obj.x()-_mueh[k][0])+
					( (obj.x()-_mueh[k][0])*_covInv[k][0][1] +
							(obj.y()-_mueh[k][1])*_covInv[k][1][1] )*(obj.y()-_mueh[k][1]) );

			// Berechnung der bedingten Wahrscheinlichkeit mit der Mehrdimensionalen Normalverteilung
			gammaNew = _pi[k]*( Math.exp( mahalanobis ) ) /
					( Math.exp( Math.log(2.0*Math.PI) )*Math.sqrt( _covDet[k] ) );

			if( gammaNew > gammaOld ) {

				gammaOld = gammaNew;
				assign = k;
			}
		}

		// Unlike E, this sets only label and leaves classLabel unchanged.
		obj.label( assign );

		return assign;
	}

	/** Maximale Anzahl der Schritte im EM Algorithmus (bei batch mode)
	 * @param maxSteps Anzahl der maximalen Schritte.
	 */
	public void maxSteps( int maxSteps ) {

		_maxSteps = maxSteps;
	}

	/** Setze den Algorithmus in den stepwise mode, in dem ein Iterationsschritt bei jedem Aufruf
	 *  von 'cluster()' durchgeführt wird.
	 * @param stepwise Eine Iteration bei jedem Aufruf von 'cluster()'.
	 */
	public void stepwise( boolean stepwise ) {

		_stepwise = stepwise;
		// Restarting the step counter makes the next stepwise call run initEM again.
		_step = 0;
	}

	/** Ermittlung der Kovarianzmatrix der k-ten Gaußfunktion.
	 * @param matrix Speichere Kovarianzwerte in 'matrix'.
	 */
	public void getCov( int k, double[][] matrix ) {

		matrix[0][0] = _cov[k][0][0];
		matrix[0][1] = _cov[k][0][1];

		matrix[1][0] = _cov[k][1][0];
		matrix[1][1] = _cov[k][1][1];
	}

	/** Ermittle die Erwartungswerte (Mittelwert) der k-ten Gaußfunktion
	 */
	public void getMueh( int k, double[] vector ) {

		vector[0] = _mueh[k][0];
		vector[1] = _mueh[k][1];
	}

	/** Setze die Erwartungswerte und Kovarianzmatrizen aller Gauß-Funktionen zurück.
	 */
	public void reset() {

		for( int k = 0; k < _numberOfModes; k++ ) {

			// Set all initial vectors to 0.0 for 2-dim...

			_mueh[k][0] = 0.0;
			_mueh[k][1] = 0.0;

			_cov[k][0][0] = 0.0;
			// This sets the off-diagonals to 1 and the diagonal to 0, so the determinant is -1
			// until the next E recomputes it.
			_cov[k][0][1] = 1.0;
			_cov[k][1][0] = 1.0;
			_cov[k][1][1] = 0.0;
		}
	}

	/** Lesen des 'mixing weights' Parameters der E-M Prozedur
	 *  @param k Index der Gaußfunktion im Mixturmodell.
	 */
	public double getPi( int k ) {
		return _pi[k];
	}


	/** Setze die Anzahl der Moden und initialisiere die Parameter neu.
	 * @param numberOfModes Anzahl der Moden.
	 */
	public void nrOfModes( int numberOfModes ) {

		_numberOfModes = numberOfModes;

		_cov = new double[ _numberOfModes ][ 2 ][ 2 ];
		_covDet = new double[ _numberOfModes ];
		_covInv = new double[ _numberOfModes ][ 2 ][ 2 ];
		_mueh = new double[ _numberOfModes ][ 2 ];

		for (int k = 0; k < _numberOfModes; k++) {
			_cov[k][0][0] = 0.05;
			_cov[k][0][1] = 0.0;
			_cov[k][1][0] = 0.0;
			_cov[k][1][1] = 0.05;
			_mueh[k][0] = 0.0;
			_mueh[k][1] = 0.0;
		}

		_pi = new double[ _numberOfModes ];
	}


	/** Bestimmung der Hauptachsen der Gaußfunktionen
	 *  @param k Index der Gaußfunktion
	 *  @param eigenMatrix Matrix mit den Eigenvektoren, skaliert mit der Wurzel der Eigenwerte
	 */
	public void getPrincipalAxes( int k, double[][] eigenMatrix ) {

		// Eigenvalues of a symmetric 2x2 matrix: m +- sqrt(m^2 - det), with m = trace/2. This uses
		// the clamped _covDet from the last E. With diagonal 0.05 both values are 0.05.
		double firstEigenvalue = (_cov[k][0][0] +
				_cov[k][1][1])/2.0;

		double secondEigenvalue = firstEigenvalue;

		firstEigenvalue += Math.sqrt( firstEigenvalue*firstEigenvalue - _covDet[k] );
		secondEigenvalue -= Math.sqrt( secondEigenvalue*secondEigenvalue - _covDet[k] );

		eigenMatrix[0][0] = 1.0;
		eigenMatrix[1][0] = 1.0;

		// The eigenvector (1, (lambda - a)/b) divides by the off-diagonal; a diagonal covariance
		// is handled below.
		eigenMatrix[0][1] = (firstEigenvalue - _cov[k][0][0])/_cov[k][0][1];
		eigenMatrix[1][1] = (secondEigenvalue - _cov[k][0][0])/_cov[k][0][1];

		double norm1 = Math.sqrt( eigenMatrix[0][1] * eigenMatrix[0][1] + 1.0 );
		double norm2 = Math.sqrt( eigenMatrix[1][1] * eigenMatrix[1][1] + 1.0 );

		eigenMatrix[0][0] /= norm1;
		eigenMatrix[0][1] /= norm1;
		eigenMatrix[1][0] /= norm2;
		eigenMatrix[1][1] /= norm2;

		// A diagonal covariance has the coordinate axes as eigenvectors, the larger variance
		// first, where the division above gave 0/0 or x/0.
		if( _cov[k][0][1] == 0.0 ) {
			boolean xFirst = _cov[k][0][0] >= _cov[k][1][1];
			eigenMatrix[0][0] = xFirst ? 1.0 : 0.0;
			eigenMatrix[0][1] = xFirst ? 0.0 : 1.0;
			eigenMatrix[1][0] = xFirst ? 0.0 : 1.0;
			eigenMatrix[1][1] = xFirst ? 1.0 : 0.0;
		}

		// Each row holds one unit axis scaled by sqrt(eigenvalue), which is the standard deviation
		// along that axis.
		eigenMatrix[0][0] *= Math.sqrt( firstEigenvalue );
		eigenMatrix[0][1] *= Math.sqrt( firstEigenvalue );
		eigenMatrix[1][0] *= Math.sqrt( secondEigenvalue );
		eigenMatrix[1][1] *= Math.sqrt( secondEigenvalue );
	}


	/**
	 * Fills eigenvalue[0] with the larger and eigenvalue[1] with the smaller eigenvalue, using the
	 * same formula as getPrincipalAxes.
	 */
	public void getEigenvalue( int k, double eigenvalue[] ) {

		eigenvalue[0] = (_cov[k][0][0] +
				_cov[k][1][1])/2.0;

		eigenvalue[1] = eigenvalue[0];

		eigenvalue[0] += Math.sqrt( eigenvalue[0]*eigenvalue[0] - _covDet[k] );
		eigenvalue[1] -= Math.sqrt( eigenvalue[1]*eigenvalue[1] - _covDet[k] );
	}

	/** Zurückgeben der Anzahl der Gaußfunktionen im Mixturmodell.
	 */
	public int nrOfModes() {
		return _numberOfModes;
	}

	// -----------------------------------------------------------------------------------


	private boolean _stepwise = false;
	private int _maxSteps = 10000;
	private int _step = 0;

}
