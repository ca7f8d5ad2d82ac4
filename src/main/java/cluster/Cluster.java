/*
 * Declares the operations for clustering and classifying datasets or single objects, with a
 * stepwise switch and a settable mode count.
 */
package cluster;

public interface Cluster
{
    public void cluster(Dataset dataset);
    public void classify(Dataset dataset);
    public void classify(Dataset dataset, int datasetSize);
    public void stepwise(boolean stepwise);
    public int classify(Obj obj);
    public void nrOfModes(int nrOfModes);
    public int nrOfModes();
}
