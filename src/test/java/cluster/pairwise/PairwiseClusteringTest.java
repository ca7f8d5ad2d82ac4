/*
 * Checks PairwiseClustering without its applet, recomputing the cost from the distance matrix and
 * the private cluster assignment, which is read by reflection. One test iterates generated data
 * until the assignment stops changing, and checks after each iteration that the cost matches the
 * recomputation and has not risen. The other checks that permutateToClusters reorders the samples
 * so that each cluster's samples are contiguous, with the matrix rows and columns moved along.
 */
package cluster.pairwise;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** The rules behind P2: iterations lower the cost and end, permutateToClusters groups the samples. */
public class PairwiseClusteringTest {

    private static int[] clusters(PairwiseClustering model) throws Exception {
        Field field = PairwiseClustering.class.getDeclaredField("clusters");
        field.setAccessible(true);
        // The array is cloned so that later iterations, which may write into the same array, leave
        // the snapshot unchanged.
        return ((int[]) field.get(model)).clone();
    }

    private static double[][] copy(double[][] matrix) {
        double[][] copy = new double[matrix.length][];
        for (int i = 0; i < matrix.length; i++)
            copy[i] = matrix[i].clone();
        return copy;
    }

    /** The cost of a clustering: per cluster, the sum of its pair distances over its size */
    private static double cost(double[][] distances, int[] clusters, int nClusters) {
        // Each pair i < j is counted once; for example, a cluster of three with pair distances 1,
        // 2 and 3 adds 6 / 3 = 2.
        int[] size = new int[nClusters];
        for (int c : clusters)
            size[c]++;
        double cost = 0;
        for (int i = 0; i < clusters.length; i++)
            for (int j = i + 1; j < clusters.length; j++)
                if (clusters[i] == clusters[j])
                    cost += distances[i][j] / size[clusters[i]];
        return cost;
    }

    @Test
    public void iterationsLowerTheCostUntilNoSampleMoves() throws Exception {
        PairwiseClustering model = new PairwiseClustering();
        model.initLinearClusters(100, 5);
        double initial = model.getCost();
        assertEquals(cost(model.getDistances(), clusters(model), 5), initial, 1e-6 * initial);
        assertTrue(model.haveClustersChanged());

        double before = initial;
        int iterations = 0;
        while (model.haveClustersChanged()) {
            // Fails instead of looping forever if the assignment keeps changing after 50
            // iterations.
            assertTrue("no end", iterations < 50);
            model.iterate();
            iterations++;
            assertTrue(model.getCost() <= before);
            assertEquals(cost(model.getDistances(), clusters(model), 5), model.getCost(), 1e-6 * initial);
            before = model.getCost();
        }
        assertEquals(iterations, model.getDoneIterations());
        assertEquals(100, model.getProgress());
        // Clustering must at least halve the cost of the generated start.
        assertTrue(model.getCost() < initial / 2);
    }

    @Test
    public void permutateToClustersPutsEachClustersSamplesSideBySide() throws Exception {
        PairwiseClustering model = new PairwiseClustering();
        model.initLinearClusters(60, 4);
        // twice: the second pass writes into the arrays that the first one kept as backups
        for (int pass = 0; pass < 2; pass++) {
            model.iterate();
            int[] old = clusters(model);
            double[][] distances = copy(model.getDistances());
            double cost = model.getCost();

            // The expected order lists the samples of cluster 0 first, then cluster 1 and so on,
            // each kept in old index order; for example, old = {1, 0, 1} gives order = {1, 0, 2}.
            int[] order = new int[60];
            int next = 0;
            for (int c = 0; c < 4; c++)
                for (int i = 0; i < 60; i++)
                    if (old[i] == c)
                        order[next++] = i;

            model.permutateToClusters();
            int[] grouped = clusters(model);
            for (int a = 0; a < 60; a++) {
                assertEquals(old[order[a]], grouped[a]);
                if (a > 0)
                    assertTrue(grouped[a - 1] <= grouped[a]);
                for (int b = 0; b < 60; b++)
                    assertEquals(distances[order[a]][order[b]], model.getDistances()[a][b], 0.0);
            }
            // Reordering the samples must leave the cost unchanged.
            assertEquals(cost, cost(model.getDistances(), grouped, 4), 1e-6 * cost);
        }
    }
}
