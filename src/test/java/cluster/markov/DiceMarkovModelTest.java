/*
 * Checks a DiceMarkovModel against counts recomputed from its own sequences, with state 0 as the
 * fair die and 1 as the loaded one. One test builds a training sequence with two calls and
 * recounts its switches and faces to compare them with the trained estimates. The other throws a
 * fair run and then a loaded run, and checks the per-throw predictions and the summary counters.
 */
package cluster.markov;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules behind M2 and M4: the estimates of a training run and the Viterbi prediction. */
public class DiceMarkovModelTest {

    @Test
    public void trainingEstimatesAreTheCountsOfTheWholeSequence() {
        DiceMarkovModel model = new DiceMarkovModel();
        // two calls continue one sequence, as repeated clicks on "train" do
        model.generateAndTrain(100000);
        model.generateAndTrain(100000);
        Sequence sequence = model.getTrainSequence();
        assertEquals(200000, sequence.length());

        // inState[s] counts throws whose preceding state was s, and switched[s] counts those where
        // the state then changed, so switched[0] / inState[0] is the fair-to-unfair rate; for
        // example, 10 switches after 1000 fair states give 0.01.
        int[] inState = new int[2], switched = new int[2];
        int[][] outputs = new int[2][6];
        int before = 0; // the generator starts fair
        for (int i = 0; i < sequence.length(); i++) {
            inState[before]++;
            if (sequence.state(i) != before)
                switched[before]++;
            before = sequence.state(i);
            // Faces are counted under the state of the throw itself, after before has been moved
            // on to it.
            outputs[before][sequence.output(i)]++;
        }
        assertEquals((double) switched[0] / inState[0], model.trainedFairToUnfair, 1e-12);
        assertEquals((double) switched[1] / inState[1], model.trainedUnfairToFair, 1e-12);
        // Besides matching the counts, with 200000 throws each rate must lie within 20 percent of
        // 0.01 and 0.04 respectively.
        assertEquals(0.01, model.trainedFairToUnfair, 0.002);
        assertEquals(0.04, model.trainedUnfairToFair, 0.008);
        int fair = 0, unfair = 0;
        for (int face = 0; face < 6; face++) {
            fair += outputs[0][face];
            unfair += outputs[1][face];
        }
        for (int face = 0; face < 6; face++) {
            assertEquals((double) outputs[0][face] / fair, model.trainedFairOutput[face], 1e-12);
            assertEquals((double) outputs[1][face] / unfair, model.trainedUnfairOutput[face], 1e-12);
            assertEquals(1.0 / 6.0, model.trainedFairOutput[face], 0.01);
            // The loaded die is compared with the generator's own face probabilities, read through
            // getGenUnfairOutput, not with a fixed value.
            assertEquals(model.getGenUnfairOutput(face), model.trainedUnfairOutput[face], 0.015);
        }
    }

    @Test
    public void viterbiTellsALongLoadedRunFromALongFairOne() {
        DiceMarkovModel model = new DiceMarkovModel();
        model.generateAndTrain(100000);
        model.testThrowFair(300);
        model.testThrowUnfair(300);
        DiceMarkovModel.TestSequence test = model.getTestSequence();
        assertEquals(600, test.length());

        int missed = 0, fairPredicted = 0, unfairPredicted = 0;
        for (int i = 0; i < 600; i++) {
            // The first 300 test throws are fair and the last 300 loaded, in the order of the two
            // calls.
            assertEquals(i < 300 ? 0 : 1, test.state(i));
            if (test.prediction(i) != test.state(i))
                missed++;
            if (i < 300 && test.prediction(i) == 0)
                fairPredicted++;
            if (i >= 300 && test.prediction(i) == 1)
                unfairPredicted++;
        }
        assertEquals(missed, test.getPredictionsMissed());
        // The fraction predicted is the share of correct predictions; for example, 24 misses of
        // 600 give 1 - 0.04 = 0.96.
        assertEquals(1.0 - missed / 600.0, test.getFractionPredicted(), 1e-12);
        // More than 250 of each 300 must be right, which leaves room for misses near the switch at
        // throw 300.
        assertTrue(fairPredicted > 250);
        assertTrue(unfairPredicted > 250);
    }
}
