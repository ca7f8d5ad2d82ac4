package cluster.pairwise;

import java.util.Random;

import javax.swing.JFrame;

/**
*
* allows to fill a distance-matrix with linear clusters and then
* implements Pairwise Clustering
 *
 * progress of the current calculation can be read with getProgress(),
 * the state of the clustering with haveClustersChanged() and getDoneIterations()
*/
class PairwiseClustering {
    private Random random = new Random();
    
    private int nSamples = 0;
    private int nClusters = 0;
    private double maxDistance = 0;
    private double[][] distances = new double[0][0];
    private int[] clusters = new int[0];
    private int[] nInCluster = new int[0];
    private double cost = 0;
    
    private int doneIterations = 0;
    
    // set true, when any sample is put in a new cluster
    private boolean clusterChanged = false;
    // random permutation is used for iterating through the samples
    private int[] permutation = new int[0];
    // backups used by permutateToClusters() (must have a size of (NumberOfSamples)^2)
    private double[][] backupDistance = new double[0][0];
    private int[] backupCluster = new int[0];
    
    // percentage of the current calculation: 0 at the beginning, 100 when finished
    private volatile int progress = 0;
    
    int getnSamples() {
        return nSamples;
    }
    int getnClusters() {
        return nClusters;
    }
    // may help for scaling...
    double getMaxDistance() {
        return maxDistance;
    }
    double[][] getDistances() {
        return distances;
    }
    double getCost() {
        return cost;
    }
    int getDoneIterations() {
        return doneIterations;
    }
    boolean haveClustersChanged() {
        return clusterChanged;
    }
    int getProgress() {
        return progress;
    }
    
    // sets the distance matrix and assigns every sample to a random cluster
    void init(int nSamples, int nClusters, double[][] dis, double maxDistance) {
        this.nSamples = nSamples;
        this.nClusters = nClusters;
        distances = dis;
        this.maxDistance = maxDistance;

        clusters = new int[nSamples];
        nInCluster = new int[nClusters];
        for (int i = 0; i < nClusters; i++) {
            nInCluster[i] = 0;
        }
        for (int i = 0; i < nSamples; i++) {
            // A cluster may start with no samples; calculateCost never divides by such a count,
            // since it only reaches clusters that hold a sample.
            clusters[i] = random.nextInt(nClusters);
            nInCluster[clusters[i]] += 1;
        }
        cost = calculateCost();

        doneIterations = 0;
        clusterChanged = true;
        
        permutation = new int[nSamples];
        for (int i = 0; i < nSamples; i++) {
            permutation[i] = i;
        }
        backupDistance = new double[nSamples][nSamples];
        backupCluster = new int[nSamples];
    }
    
    // creates a distance matrix of shuffled points lying in linear clusters
    void initLinearClusters(int nSamples, int nClusters) {
        double[] points = new double[nSamples];
        for (int i = 0; i < nSamples; i++) {
            // Integer division groups consecutive indices: with 100 samples and 5 clusters, i =
            // 0..19 gives 0, i = 20..39 gives 10, and so on, plus unit Gaussian noise.
            points[i] = (i * nClusters) / nSamples * 10 + random.nextGaussian();
        }

        // Fisher-Yates shuffle, so the matrix does not already show the clusters in index order.
        for (int i = 0; i < nSamples; i++) {
            int r = i + random.nextInt(nSamples - i);
            double swap = points[i];
            points[i] = points[r];
            points[r] = swap;
        }
        
        // std squared euclidean
        double[][] dis = new double[nSamples][nSamples];
        double maxDis = 0;
        for (int i = 0; i < nSamples; i++) {
            for (int j = 0; j < nSamples; j++) {
                dis[i][j] = (points[i] - points[j]) * (points[i] - points[j]);
                // The largest squared distance is kept for scaling the display.
                maxDis = Math.max(maxDis, dis[i][j]);
            }
        }
        
        init(nSamples, nClusters, dis, maxDis);
    }

    /**
     * calculates the cost of the full clustering, can be expensive
     */
    private double calculateCost() {
        double c = 0;
        for (int i = 0; i < nSamples; i++) {
            for (int j = 0; j < nSamples; j++) {
                if (clusters[i] == clusters[j]) {
                    // Each pair in a cluster of size n is divided by n, so the cost is sum over
                    // clusters of (sum of pair distances)/n; nInCluster must match clusters here
                    // or the weights are wrong.
                    c += distances[i][j] / nInCluster[clusters[i]];
                }
            }
        }
        // The double loop visits every pair twice, (i,j) and (j,i), so halving counts each pair
        // once.
        c /= 2;
        return c;
    }

    /**
     * calculates the cost the clustering would have if the sample were moved
     * to newCluster, leaving the current clustering unchanged
     */
    private double updatedCost(int sample, int newCluster) {
        int oldCluster = clusters[sample];
        if (oldCluster == newCluster) {
            return cost;
        }
        // Temporarily applies the move in place; clusters and nInCluster must be restored before
        // returning, so this method is not usable from another thread while iterate() runs.
        clusters[sample] = newCluster;

        nInCluster[oldCluster] -= 1;
        nInCluster[newCluster] += 1;
        // Full recalculation costs nSamples^2 per candidate, making one iterate() about nSamples^3
        // * nClusters operations.
        double newCost = calculateCost();
        nInCluster[oldCluster] += 1;
        nInCluster[newCluster] -= 1;

        clusters[sample] = oldCluster;
        return newCost;
    }

    /**
     * creates a random permutation
     */
    private void permutate() {
        for (int i = 0; i < nSamples; i++) {
            int r = i + random.nextInt(nSamples - i);
            int swap = permutation[i];
            permutation[i] = permutation[r];
            permutation[r] = swap;
        }
    }

    /**
     * does an iteration moving each sample to a new cluster if it decreases the
     * cost of the clustering
     */
    void iterate() {
        progress = 0;
        clusterChanged = false;
        this.permutate();

        for (int position = 0; position < nSamples; position++) {
            int sample = permutation[position];
            int bestCluster = clusters[sample];
            // Starting from the current cost means only a strict decrease moves a sample; ties
            // keep it where it is, so iterations stop once no sample improves.
            double bestCost = cost;
            for (int newCluster = 0; newCluster < nClusters; newCluster++) {
                double newCost = updatedCost(sample, newCluster);
                if (newCost < bestCost) {
                    bestCost = newCost;
                    bestCluster = newCluster;
                }
            }

            // nInCluster must be updated together with clusters, because calculateCost divides by
            // these counts.
            if (clusters[sample] != bestCluster) {
                nInCluster[clusters[sample]] -= 1;
                clusters[sample] = bestCluster;
                nInCluster[clusters[sample]] += 1;
                
                // The cost from updatedCost already reflects this move, so no full recalculation
                // is needed.
                cost = bestCost;
                clusterChanged = true;
            }
            
            // Reaches at most 99 inside the loop; 100 is only set after the whole pass.
            progress = position * 100 / nSamples;
        }

        doneIterations += 1;
        progress = 100;
    }

    /**
     * permutates all samples for their clusters so that all samples in the same
     * cluster are beside one another
     *
     * uses backupDistance[][] and backupCluster[]: the reordered values are written
     * into the backup arrays, which then become distances & clusters, while the
     * previous arrays are kept as the new backups
     */
    void permutateToClusters() {
        progress = 0;
        int[] newPermutation = new int[nSamples];
        
        int next = 0;
        // Stable ordering by cluster: samples keep their relative order within each cluster.
        for (int cl = 0; cl < nClusters; cl++) {
            for (int sm = 0; sm < nSamples; sm++) {
                if (clusters[sm] == cl) {
                    newPermutation[next] = sm;
                    next++;
                }
            }
        }
        
        // Swapping with the backups avoids allocating a new nSamples^2 matrix on each call; the
        // backups must already be sized nSamples by nSamples, as init ensures.
        int[] newCluster = backupCluster;
        double[][] newDistance = backupDistance;
        backupCluster = clusters;
        backupDistance = distances;
        
        for (int i = 0; i < nSamples; i++) {
            // Reads from clusters and distances, which still hold the old order, while writing
            // into the swapped-in backups.
            newCluster[i] = clusters[newPermutation[i]];
        }
        for (int a = 0; a < nSamples; a++) {
            for (int b = 0; b < nSamples; b++) {
                newDistance[a][b] = distances[newPermutation[a]][newPermutation[b]];
            }
            progress = (a*100 / nSamples);
        }
        
        // The order of samples changes, so indices used before this call no longer refer to the
        // same samples; permutation still holds indices from 0 to nSamples-1, so iterate() keeps
        // working.
        clusters = newCluster;
        distances = newDistance;
        progress = 100;
    }
    
    /**
     * creates a distance matrix with some clusters,
     * runs clustering iterations untill they are completed
     */
    static void test() {
        PairwiseClustering pc = new PairwiseClustering();
        // creates a square-euclidian-distance-matrix with some linear-clusters
        pc.initLinearClusters(100, 5);
        
        JFrame f = new JFrame("undone");
        f.setBounds(5, 50, 300, 300);

        MatrixImage mi = new MatrixImage();
        // The copy keeps the unclustered matrix for the first window, while the second window is
        // updated after each iteration.
        mi.setDisCopy(pc.maxDistance, pc.distances, pc.getnSamples());
        f.getContentPane().add(mi);
        f.setVisible(true);

        f = new JFrame("done");
        f.setBounds(310, 50, 300, 300);
        mi = new MatrixImage();
        mi.setDis(pc.maxDistance, pc.distances, pc.getnSamples() );
        f.getContentPane().add(mi);
        f.setVisible(true);
        
        int cIterations = 0;
        // Loops until a full pass moves no sample; init sets clusterChanged to true, so at least
        // one iteration runs.
        while (pc.clusterChanged) {
            // a bit of waiting to see what is going on here...
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                throw new Error(e);
            }
            cIterations += 1;
            System.out.println("iteration " + cIterations);
            
            pc.iterate();
            pc.permutateToClusters();
            mi.setDis(pc.maxDistance, pc.distances, pc.getnSamples() );
            mi.repaint();
        }
        System.out.println( cIterations + " iterations done");
    }
 }
