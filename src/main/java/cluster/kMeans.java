package cluster;

import java.util.Iterator;

/** <code>kMeans</code> implements the cluster algorithm for the K Means model.
*/

public class kMeans implements Cluster
{
	/** Constructs a kMeans with a given number of modes.
    * @param no the number of modes in the kMeans
    */
	public kMeans(int no)
	{
		// Each mode holds one 2D mean as {x, y}; all start at the origin until initIteration seeds
		// them from the data.
		_numberOfModes = no;
		_means = new double[_numberOfModes][2]; 
		for (int i = 0; i < _numberOfModes; i++)
		{
			_means[i][0] = 0.0;
			_means[i][1] = 0.0;
			}//for
		} //konstruktor
		
	/**
	 * Clears every label to -1, then seeds each mean with a distinct dataset point chosen at
	 * random. With fewer objects than modes, the modes past the number of objects may share a
	 * point; an empty dataset seeds no mean.
	 */
	private void initIteration(Dataset ds)
	{
		// Classes werden auf -1 gesetzt

		Iterator it = ds.iterator();
		Obj o;
		while (it.hasNext())
		{
			o = (Obj) it.next();
			o.label(-1);
			o.classLabel(-1);
			}//while
		
		// Moegliche Means sind Punkte aus dem Datensatz

		int[] rands = new int[_numberOfModes];
		int rand;
		boolean used = false;
		for (int j, i = 0; i < _numberOfModes && ds.nrOfObjects() > 0; i++)
		{
			do	//wenn zufaellig ein schon belegter Punkt genommen wurde, wieder neuauswuerfeln!
			{
				used = false;
				// Yields an index in 0..nrOfObjects()-1, since Math.random() is below 1.0; e.g.
				// 0.73 with 5 objects gives floor(3.65) = 3.
				rand = (int) Math.floor(Math.random()*ds.nrOfObjects());
				// Compares only against the indices already picked for modes 0..i-1, so every mean
				// starts at a different object while unused objects are left.
				for (j = 0; j < i; j++)
				{
					if (rand == rands[j] && i < ds.nrOfObjects())
						used = true;
					} //for
				} while (used != false);
	
			used = false;
			rands[i] = rand;
			o = ds.getObject(rand);
			_means[i][0] = o.x();
			_means[i][1] = o.y();
			} //for
		} //init Iteration
	
	/** findNearestMeans teilt allen objekten des datensatzes
	 *  die jeweils naechstgelegene klasse zu.
	 *  Returns:
	 *  int: number of changed class indices
	 *
	 * @param ds The dataset.
	 * @return Number of changed labels
	 */
	private int findNearestMeans(Dataset ds)
	{
		// Assigns each object to the mean with the smallest squared Euclidean distance and returns
		// how many objects changed class. On a tie the lower mode index wins, because the test is
		// strict.
		Iterator it = ds.iterator();
		Obj o;

		int assign = -1;
		int diffs = 0;
		double dist = 0.0, minDist = Double.POSITIVE_INFINITY;

		while (it.hasNext())
		{
			// Must be reset per object, otherwise the best distance from the previous object would
			// block assignment.
			minDist = Double.POSITIVE_INFINITY;
			o = (Obj) it.next();		//objekt aus dem datensatz
			for (int i = 0; i < _numberOfModes; i++)
			{
				//zum means i wird die distanz zum datenobjekt berechnet
				dist = (
					(o.x() - _means[i][0])*(o.x() - _means[i][0]) +
					(o.y() - _means[i][1])*(o.y() - _means[i][1])
					);
	
				//wenn diese distanz die kleinste bisher errechnete ist,
				//wird vermerkt, dass das datenobjekt 'assign' class i zugehoert
				if (dist < minDist)
				{
					minDist = dist;
					assign = i;
					} //if
				} //for
			//jetzt noch wird aus diff ersichtlich, wieviele klassenzuteilungen
			//sich geaendert haben.
			if (o.classLabel() != assign)
				++diffs;
			
			//alle objekte die not classified sind, sind nun klassifiziert.
			o.label(assign);
			o.classLabel(assign);
			// Reset so an object never inherits the previous object's mode.
			assign = -1;	
			} //while
		return (diffs);
		} //find nearest means

	/** Like findNearestMeans(Dataset), additionally sums the squared
	 *  distances of all objects to their means into z[0].
	 */
	private int findNearestMeans(Dataset ds, double[] z)
	{
		Iterator it = ds.iterator();
		Obj o;

		int assign = -1;
		int diffs = 0;
		double dist = 0.0, minDist = Double.POSITIVE_INFINITY;
		
		// z[0] becomes the total squared distance of all objects to their assigned means, the
		// error used to compare runs in cluster.
		z[0] = 0.0;
		while (it.hasNext())
		{
			minDist = Double.POSITIVE_INFINITY;
			o = (Obj) it.next();		//objekt aus dem datensatz
			for (int i = 0; i < _numberOfModes; i++)
			{
				//zum means i wird die distanz zum datenobjekt berechnet
				dist = (
					(o.x() - _means[i][0])*(o.x() - _means[i][0]) +
					(o.y() - _means[i][1])*(o.y() - _means[i][1])
					);
	
				//wenn diese distanz die kleinste bisher errechnete ist,
				//wird vermerkt, dass das datenobjekt 'assign' class i zugehoert
				if (dist < minDist)
				{
					minDist = dist;
					assign = i;
					} //if
				} //for
			//jetzt noch wird aus diff ersichtlich, wieviele klassenzuteilungen
			//sich geaendert haben.
			z[0] += minDist;
			if (o.classLabel() != assign)
				++diffs;
			
			//alle objekte die not classified sind, sind nun klassifiziert.
			o.label(assign);
			o.classLabel(assign);
			assign = -1;	
			} //while
		return (diffs);
		} //find nearest means

	/**
	 * Sets each mean to the average of its members. Every object must carry a class label in
	 * 0.._numberOfModes-1, so findNearestMeans has to run first; a -1 label would index out of
	 * bounds.
	 */
	private void recomputeMeans(Dataset ds)
	{
		Iterator it = ds.iterator();
		Obj o;
		int[] summanden = new int[_numberOfModes];
		int currClass = -1;
		
		for (int i = 0; i < _numberOfModes; i++)
		{
			_means[i][0] = 0.0;
			_means[i][1] = 0.0;
			summanden[i] = 0;
			} //for i
		
		while (it.hasNext())
		{
			o = (Obj) it.next();	//objekt aus dem datensatz
			currClass = o.classLabel();	//welche klasse hat das objekt
			summanden[currClass]++;	//also eine summand mehr
			_means[currClass][0] += o.x();
			_means[currClass][1] += o.y();
			} //while objects
		// A mode with no members keeps the mean (0,0) from the reset above rather than its
		// previous position.
		for (int i = 0; i < _numberOfModes; i++)
			if (summanden[i] != 0)
			{
				_means[i][0] /= summanden[i];
				_means[i][1] /= summanden[i];
				} //if
		} //recompute means

	/** Performs the k-Means algorithm.
	 * @param ds The dataset.
	 */
	public void cluster(Dataset ds)
	{
		// Batch mode: runs _nrOfValidations independent random starts and keeps the labelling with
		// the lowest total squared error.
		if (!_stepwise)
		{
			double minError = Double.POSITIVE_INFINITY;
			double[] z = new double[1];
			z[0] = Double.POSITIVE_INFINITY;
			// One slot per object in iterator order; the restore loop below relies on the dataset
			// iterating in the same order every time.
			int[] min = new int[ds.nrOfObjects()];
			double[][] minMeans = new double[_numberOfModes][2];
			int k = 0;
			Iterator it = ds.iterator();
			
			for (int j = 0; j < _nrOfValidations; j++)
			{
				k = 0;
				initIteration(ds);
				findNearestMeans(ds, z);
				int i = 0, diffs = Integer.MAX_VALUE;
				// Stops when no label changed or after _maxSteps rounds; z[0] then holds the error
				// of the last assignment.
				while (i < _maxSteps && diffs > 0)
				{
					recomputeMeans(ds);
					diffs = findNearestMeans(ds, z);
					++i;
					} //while
				
				if (z[0] < minError)
				{
					minError = z[0];
					for (int m = 0; m < _numberOfModes; m++)
						minMeans[m] = _means[m].clone();
					it = ds.iterator();
					while (it.hasNext())
					{
						Obj o = (Obj) it.next();
						min[k] = o.classLabel();
						k++;
						} //while
					} //if
				} //for

			// Writes the best labelling and its means back, so a later classify agrees with it.
			_means = minMeans;
			k = 0;
			it = ds.iterator();
			while (it.hasNext())
			{
				Obj o = (Obj) it.next();
				o.classLabel(min[k]);
				o.label(min[k]);
				k++;
				} //while
			} // do k-Means
		else
		{
			// Stepwise mode: the first call seeds and assigns, each later call does one assign,
			// update and reassign round.
			if (_step == 0)
			{
				initIteration(ds);
				findNearestMeans(ds);
				_step = 1;
				} //step 0
			else
			{
				findNearestMeans(ds);
				recomputeMeans(ds);
				findNearestMeans(ds);
				_step++;
				} //not step 0

			} // k-Means step


		}//cluster

	/** Classifies all objects in the datset.
	 * @param ds The dataset.
	 */
	public void classify(Dataset ds) 
	{
		Iterator it = ds.iterator();
		Obj o;
		while (it.hasNext())
		{
			o = (Obj) it.next();
			classify(o);
			}
	}

	/** Classifies some objects in the datset.
	 * @param ds The dataset.
	 * @param size How many objects will be classified
	 */
	public void classify(Dataset ds, int size) 
	{
		Iterator it = ds.iterator();
		Obj o;
		int i = 0;
		
		while (it.hasNext() && i < size)
		{
			o = (Obj) it.next();
			classify(o);
			i++;
			}
	}
	
	/** Puts the object into the mode whose mean is closest to the given object.
	 *
	 * @param o The object.
	 * @return The mode index
	 */
	public int classify(Obj o)
	{
		// Returns -1 and sets the labels to -1 if there are no modes.
		double dist = 0.0, minDist = Double.POSITIVE_INFINITY;
		int assign = -1;

		for (int i = 0; i < _numberOfModes; i++)
		{
			//zum means i wird die distanz zum datenobjekt berechnet
			dist = (
				(o.x() - _means[i][0])*(o.x() - _means[i][0]) +
				(o.y() - _means[i][1])*(o.y() - _means[i][1])
				);
	
			//wenn diese distanz die kleinste bisher errechnete ist,
			//wird vermerkt, dass das datenobjekt 'assign' class i zugehoert
			if (dist < minDist)
			{
				minDist = dist;
				assign = i;
				} //if
			} //for
			//das objekt ist nun klassifiziert.
			o.label(assign);
			o.classLabel(assign);
		return (assign);
		} //classify

	/** Sets the maximum number of steps in the k-Means algorithm.
    *<BR>
    * @param maxSteps
    */
	public void maxSteps(int maxSteps) 
	{
		_maxSteps = maxSteps;
		}

	/** Sets the system stepwise.
    *<BR>
    * @param stepwise
    */
	public void stepwise(boolean stepwise) 
	{
		// Restarting stepwise mode forces the next cluster call to reseed the means.
		_stepwise = stepwise;
		_step = 0;
		}

 	/**	One of the means of the mixture model is returned. 
    * @param index the index of the mode
    * @param ret the mean
    */
	public void getMueh(int index, double[] ret)
	{
    	ret[0] = _means[index][0];
    	ret[1] = _means[index][1];
    	}

	/** All the means are reset to (0,0)
    */
    public void reset()
    {
	    for (int i = 0; i < _numberOfModes; i++)
    		{
	    		_means[i][0] = 0.0;
		    	_means[i][1] = 0.0;
			    }
    	}

	/** Sets the number of modes in the kMeans.
    * @param no the number of modes
    */    	
    public void nrOfModes(int no)	// setNrOfModes
    {
	    // Discards all existing means; labels already on objects may exceed the new mode count.
	    _numberOfModes = no;
    	_means = new double[_numberOfModes][2]; 
	    for (int i = 0; i < _numberOfModes; i++)
    		{
	    		_means[i][0] = 0.0;
		    	_means[i][1] = 0.0;
			    } // for		
    	} // setNrOfModes

	/** The number of modes of the mixture model is returned.
    * @return numberOfModes the number of modes
    */
	public int nrOfModes() // getNrOfModes
	{
		return (_numberOfModes);
		} // getNrOfModes 	
    
	private int _numberOfModes;
	private double [][] _means;
	private boolean _stepwise = false;
	private int _maxSteps = 10000;
	private int _step = 0;
	private int _nrOfValidations = 10;
	} // konec
