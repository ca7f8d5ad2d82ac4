package cluster;

public interface Cluster
{
    /**
     * Builds the model from the given dataset; classify calls rely on it having run first.
     */
    public void cluster(Dataset obj);
    public void classify(Dataset obj);
    public void classify(Dataset obj, int nrOfModes);
    public void stepwise(boolean stepwise);
    public int classify(Obj obj);
    public void nrOfModes(int obj);
    public int nrOfModes();
}
