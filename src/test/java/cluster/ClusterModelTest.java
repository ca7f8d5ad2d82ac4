package cluster;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

/** The clustering rules behind K5: both models separate clouds that lie far apart. */
public class ClusterModelTest {

    /**
     * Fixed seed, so every test run draws the same clouds.
     */
    private final Random random = new Random(7);

    /** n objects around each centre, one cloud after the other */
    private Dataset clouds(double[][] centres, int n) {
        Dataset dataset = new Dataset(0);
        // Spread 0.05 per axis, far below the distance of at least 1.2 between the test centres.
        for (double[] c : centres)
            for (int i = 0; i < n; i++)
                dataset.add(new Obj(c[0] + 0.05 * random.nextGaussian(), c[1] + 0.05 * random.nextGaussian(), 0));
        return dataset;
    }

    /** Whether every cloud carries one label of its own */
    private boolean separated(Dataset dataset, int clouds, int n) {
        // Relies on the order from clouds(): cloud c holds indices c * n to c * n + n - 1.
        for (int c = 0; c < clouds; c++)
            for (int i = 0; i < n; i++) {
                if (dataset.getObject(c * n + i).label() != dataset.getObject(c * n).label())
                    return false;
                // A cloud's label must differ from the label of every earlier cloud.
                for (int d = 0; d < c; d++)
                    if (dataset.getObject(c * n).label() == dataset.getObject(d * n).label())
                        return false;
            }
        return true;
    }

    @Test
    public void kMeansSeparatesFarApartCloudsInEveryRunByKeepingItsBestRestart() {
        double[][] centres = { { -0.6, -0.6 }, { 0.6, -0.6 }, { 0.0, 0.6 } };
        // Twenty runs, each with fresh clouds drawn from the shared random.
        for (int run = 0; run < 20; run++) {
            Dataset dataset = clouds(centres, 10);
            kMeans model = new kMeans(3);
            model.cluster(dataset);
            // classify after cluster, as DataManager does, must keep the best labelling
            model.classify(dataset);
            assertTrue("run " + run, separated(dataset, 3, 10));
            double[] mean = new double[2];
            // The first object belongs to the cloud at (-0.6, -0.6), so its label is the index of
            // that cloud's mean.
            model.getMueh(dataset.getObject(0).label(), mean);
            assertEquals(-0.6, mean[0], 0.1);
            assertEquals(-0.6, mean[1], 0.1);
        }
    }

    @Test(timeout = 20000)
    public void bothModelsClusterFewerObjectsThanModesAndAnEmptyDataset() {
        double[][] centres = { { -0.5, 0.0 }, { 0.5, 0.0 } };
        for (Cluster model : new Cluster[] { new kMeans(3), new MixtureOfGaussian(3) }) {
            // Two objects for three modes; the timeout fails a model that hangs on this or on the
            // empty dataset.
            Dataset dataset = clouds(centres, 1);
            model.cluster(dataset);
            model.cluster(new Dataset(0));
            // Only kMeans has to separate the two objects.
            if (model instanceof kMeans)
                assertTrue(separated(dataset, 2, 1));
        }
    }

    @Test
    public void mixtureOfGaussianSeparatesTwoFarApartClouds() {
        // EM starts from random objects and now and then ends in a local optimum where both
        // Gaussians span both clouds, so most runs, not all, must separate them.
        double[][] centres = { { -0.7, 0.0 }, { 0.7, 0.0 } };
        int separated = 0;
        for (int run = 0; run < 20; run++) {
            Dataset dataset = clouds(centres, 10);
            MixtureOfGaussian model = new MixtureOfGaussian(2);
            model.cluster(dataset);
            model.classify(dataset);
            if (separated(dataset, 2, 10)) {
                separated++;
                int k = dataset.getObject(0).label();
                double[] mean = new double[2];
                model.getMueh(k, mean);
                assertEquals(-0.7, mean[0], 0.1);
                // Both clouds hold 10 objects, so each weight is 0.5.
                assertEquals(0.5, model.getPi(k), 0.01);
            }
        }
        // At least 12 of the 20 runs must separate the clouds.
        assertTrue("separated in " + separated + " of 20 runs", separated >= 12);
    }
}
