package cluster.markov;

import java.util.Random;
import java.util.Vector;

/**
 * This is the main class. It encapsulates the generator and the training and test algorithm.
 */
class DiceMarkovModel {

    /**
     * The code for fair
     */
    private final static int FAIR = 0;

    /**
     * The code for unfair
     */
    private final static int UNFAIR = 1;

    /**
     * The random number generator
     */
    private Random random = new Random();

    /**
     * The state of the generator
     */
    private int genState = FAIR;

    /**
     * Initializes the markov model
     */
    DiceMarkovModel() {
    }

    /**
     * State of the test sequence. Similar to genState but reset when fair or unfair tests are started.
     */
    private int testState = FAIR;

    /**
     * Output probability for an unfair dice
     * <p>
     * Default probabilities: 2%, 2%, 3%, 3%, 20%, 70%
     */
    private double genUnfairOutput[] = {0.02, 0.02, 0.03, 0.03, 0.2, 0.7};

    /**
     * Probability that the state changes from fair to unfair
     */
    private double genFairToUnfair = 0.01;

    /**
     * Probability that the state changes from unfair to fair
     */
    private double genUnfairToFair = 0.04;

    /**
     * @param i side
     * @return probability for side
     */
    double getGenUnfairOutput(int i) {
        // Index i is a side from 0 to 5, one less than the face shown.
        return genUnfairOutput[i];
    }

    /**
     * @param i side
     * @param p probability for side
     */
    void setGenUnfairOutput(int i, double p) {
        // Nothing rescales the other sides, so keeping the six values summing to 1 is up to the
        // caller; otherwise the unfair throw falls through to side 5 more or less often.
        genUnfairOutput[i] = p;
    }

    /**
     * @return the probability that the state changes from fair to unfair
     */
    double getGenFairToUnfair() {
        return genFairToUnfair;
    }

    /**
     * Sets the probability that the state changes from fair to unfair.<br>
     * This will only have an effect to newly generated sequences.
     *
     * @param p the probability
     */
    void setGenFairToUnfair(double p) {
        genFairToUnfair = p;
    }

    /**
     * @return the probability that the state changes from unfair to fair
     */
    double getGenUnfairToFair() {
        return genUnfairToFair;
    }

    /**
     * Sets the probability that the state changes from unfair to fair.<br>
     * This will only have an effect to newly generated sequences.
     */
    void setGenUnfairToFair(double p) {
        genUnfairToFair = p;
    }

    /**
     * Stores the sequence used for training
     */
    private class TrainSequence implements Sequence {

        /**
         * Holds TrainSequenceElement objects in generation order, one per throw; entries are only
         * appended, never cleared.
         */
        private Vector<TrainSequenceElement> data = new Vector<TrainSequenceElement>();

        void append(int state, int output) {
            data.add(new TrainSequenceElement(state, output));
        }

        TrainSequenceElement get(int i) {
            return data.get(i);
        }

        public int length() {
            return data.size();
        }

        public int state(int i) {
            return get(i).state;
        }

        public int output(int i) {
            return get(i).output;
        }

        public int prediction(int i) {
            // the training states are known, so they serve as predictions
            return state(i);
        }

    }

    private class TrainSequenceElement {
        int state;
        int output;

        TrainSequenceElement(int state, int output) {
            this.state = state;
            this.output = output;
        }
    }

    /**
     * The currently stored train sequence
     */
    private TrainSequence trainSequence = new TrainSequence();

    /**
     * @return the train sequence
     */
    Sequence getTrainSequence() {
        return trainSequence;
    }

    /**
     * empiric usage of the fair dice
     */
    private int empFair = 0;

    /**
     * empiric changes from fair dice to fair dice
     */

    @SuppressWarnings("unused")
    private int empFairToFair = 0;

    /**
     * empiric changes from fair dice to unfair dice
     */
    private int empFairToUnfair = 0;

    /**
     * empiric output of the fair dice
     */
    private int empFairOutput[] = new int[6];

    /**
     * number of dice throws with the fair dice,
     * i.e. sum of the empFairOutput
     */
    private int empFairOutputCount = 0;

    /**
     * empiric usage of the unfair dice
     */
    private int empUnfair = 0;

    /**
     * empiric changes from unfair dice to fair dice
     */
    private int empUnfairToFair = 0;

    /**
     * empiric changes from unfair dice to unfair dice
     */
    private int empUnfairToUnfair = 0;

    /**
     * empiric output of the unfair dice
     */
    private int empUnfairOutput[] = new int[6];

    /**
     * number of dice throws with the unfair dice,
     * i.e. sum of the empUnfairOutput
     */
    private int empUnfairOutputCount = 0;

    /**
     * Output probability for an fair dice
     */
    double trainedFairOutput[] = {0, 0, 0, 0, 0, 0.0};

    /**
     * Output probability for an unfair dice
     */
    double trainedUnfairOutput[] = {0, 0, 0, 0, 0, 0};

    /**
     * Probability that the state changes from fair to unfair
     */
    double trainedFairToUnfair = 0;

    /**
     * Probability that the state changes from unfair to fair
     */
    double trainedUnfairToFair = 0;

    /**
     * Throws the fair genertator's dice
     */
    private int throwGenFairDice() {
        // Sides are 0..5, each with probability 1/6.
        return random.nextInt(6);
    }

    /**
     * Throws the unfair generator's dice
     */
    private int throwGenUnfairDice() {
        // Walks the cumulative distribution. With the defaults, r = 0.05 passes sides 0 and 1 (r
        // becomes 0.01) and returns side 2.
        double r = random.nextDouble();
        for (int t = 0; t < 6; t++) {
            if (r < genUnfairOutput[t]) {
                return t;
            }
            r = r - genUnfairOutput[t];
        }
        // Reached only when the probabilities sum to less than 1 or rounding leaves r just above
        // the last bucket; the remaining mass goes to side 5.
        return 6 - 1;
    }

    /**
     * Generates the sequence and counts statistical informations about the succession.
     * Can be called multiple times which will simply continue to generate the same sequence.
     *
     * @param steps Number of steps (dice throws) to do
     */
    void generateAndTrain(int steps) {

        int newOutput;

        // The state change is drawn before the output, so every throw, including the first one, is
        // produced by the state that follows a transition.
        for (int step = 0; step < steps; step++) {

            // generate a step
            // change the state if chanced so
            if (genState == FAIR) {
                empFair = empFair + 1;
                if (random.nextDouble() < genFairToUnfair) {
                    genState = UNFAIR;
                    empFairToUnfair = empFairToUnfair + 1;
                } else {
                    // This counter is only written, never read; the fair-to-fair rate comes out as
                    // 1 - trainedFairToUnfair.
                    empFairToFair = empFairToFair + 1;
                }
            } else {
                empUnfair = empUnfair + 1;
                if (random.nextDouble() < genUnfairToFair) {
                    genState = FAIR;
                    empUnfairToFair = empUnfairToFair + 1;
                } else {
                    empUnfairToUnfair = empUnfairToUnfair + 1;
                }
            }

            // with the new state, generate a new output and count statistics
            if (genState == FAIR) {
                newOutput = random.nextInt(6);
                empFairOutputCount = empFairOutputCount + 1;
                empFairOutput[newOutput] = empFairOutput[newOutput] + 1;
            } else {
                // the loaded dice  :(
                double r = random.nextDouble();
                newOutput = 0;
                // (6 - 1) is the current upper bound it will generate (biggest value)
                while (newOutput < (6 - 1) && !(r < genUnfairOutput[newOutput])) {
                    r = r - genUnfairOutput[newOutput];
                    newOutput = newOutput + 1;
                }
                empUnfairOutputCount = empUnfairOutputCount + 1;
                empUnfairOutput[newOutput] = empUnfairOutput[newOutput] + 1;
            }
            // store element to train sequence
            trainSequence.append(genState, newOutput);

        }

        // calculate probabilities
        for (int i = 0; i < 6; i++) {
            if (empFairOutputCount == 0) {
                trainedFairOutput[i] = 0;
            } else {
                trainedFairOutput[i] = (double) empFairOutput[i] / (double) empFairOutputCount;
            }
            if (empUnfairOutputCount == 0) {
                trainedUnfairOutput[i] = 0;
            } else {
                trainedUnfairOutput[i] = (double) empUnfairOutput[i] / (double) empUnfairOutputCount;
            }
        }
        if (empFair == 0) {
            trainedFairToUnfair = 0;
        } else {
            // For example, 3 switches in 300 fair steps gives 0.01.
            trainedFairToUnfair = (double) empFairToUnfair / (double) empFair;
        }
        if (empUnfair == 0) {
            trainedUnfairToFair = 0;
        } else {
            trainedUnfairToFair = (double) empUnfairToFair / (double) empUnfair;
        }

    }

    /**
     * The class needed to store the test sequence and to calculate
     * the most likely state sequence
     */
    class TestSequence implements Sequence {
        private Vector<TestSequenceElement> data = new Vector<TestSequenceElement>();
        private int predictionMissed = 0;

        /**
         * Forward pass of the Viterbi algorithm. Each element keeps the best log probability of
         * ending in each state and which state that best path came from. It uses the trained
         * values at the time of appending, so a test sequence built before training scores with
         * zeros.
         */
        void append(int state, int output) {
            TestSequenceElement next = new TestSequenceElement(state, output);
            if (data.size() == 0) {
                // The first element has no transition and no prior, so it scores only by its
                // output; -1 marks that no source exists.
                next.pStateFair = Math.log(trainedFairOutput[output]);
                next.stateFairSource = -1;
                next.pStateUnfair = Math.log(trainedUnfairOutput[output]);
                next.stateUnfairSource = -1;
            } else {
                TestSequenceElement last = data.lastElement();
                // probabilities may be very small,
                // so logarithms are summed instead of multiplying

                // state becomes fair
                double fromFair = last.pStateFair +
                        Math.log(1d - trainedFairToUnfair) +
                        Math.log(trainedFairOutput[output]);
                double fromUnfair = last.pStateUnfair +
                        Math.log(trainedUnfairToFair) +
                        Math.log(trainedFairOutput[output]);
                // On a tie the unfair source wins. When both sides are -Infinity, the tie also
                // goes to UNFAIR.
                if (fromFair > fromUnfair) {
                    next.pStateFair = fromFair;
                    next.stateFairSource = FAIR;
                } else {
                    next.pStateFair = fromUnfair;
                    next.stateFairSource = UNFAIR;
                }

                // state becomes unfair
                fromFair = last.pStateFair +
                        Math.log(trainedFairToUnfair) +
                        Math.log(trainedUnfairOutput[output]);
                fromUnfair = last.pStateUnfair +
                        Math.log(1d - trainedUnfairToFair) +
                        Math.log(trainedUnfairOutput[output]);
                if (fromFair > fromUnfair) {
                    next.pStateUnfair = fromFair;
                    next.stateUnfairSource = FAIR;
                } else {
                    next.pStateUnfair = fromUnfair;
                    next.stateUnfairSource = UNFAIR;
                }
            }
            data.add(next);
        }

        /**
         * Backtrack step. Choose the more likely final state, then follow the source links toward
         * the start. Predictions are recomputed over the whole sequence on every call, including
         * elements appended by earlier tests.
         */
        void calculatePredictions() {
            if (data.size() == 0) {
                // nothing to predict
                return;
            }
            TestSequenceElement last = data.lastElement();
            if (last.pStateFair > last.pStateUnfair) {
                last.prediction = FAIR;
            } else {
                last.prediction = UNFAIR;
            }
            // for counting losses
            predictionMissed = 0;
            if (last.prediction != last.state) {
                predictionMissed = predictionMissed + 1;
            }
            for (int i = data.size() - 2; i >= 0; i--) {
                TestSequenceElement next = get(i);
                if (last.prediction == FAIR) {
                    // The source stored in element i+1 for the predicted state is the best state
                    // at i.
                    next.prediction = last.stateFairSource;
                } else {
                    next.prediction = last.stateUnfairSource;
                }
                if (next.prediction != next.state) {
                    predictionMissed = predictionMissed + 1;
                }
                last = next;
            }
        }

        int getPredictionsMissed() {
            return predictionMissed;
        }

        /**
         * Returns the fraction of corretly predicted steps.
         *
         * @return the fraction, a value between 0 and 1
         */
        double getFractionPredicted() {
            // An empty sequence gives 0/0, which is NaN.
            return 1d - (double) predictionMissed / data.size();
        }

        TestSequenceElement get(int i) {
            return data.get(i);
        }

        public int length() {
            return data.size();
        }

        public int state(int i) {
            return get(i).state;
        }

        public int output(int i) {
            return get(i).output;
        }

        public int prediction(int i) {
            return get(i).prediction;
        }
    }

    private class TestSequenceElement {
        int state;
        int output;
        double pStateFair;
        double pStateUnfair;
        int stateFairSource;
        int stateUnfairSource;
        int prediction;

        TestSequenceElement(int state, int output) {
            this.state = state;
            this.output = output;
        }
    }

    /**
     * The currently stored test sequence
     */
    private TestSequence testSequence = new TestSequence();

    /**
     * @return the test sequence
     */
    TestSequence getTestSequence() {
        return testSequence;
    }

    /**
     * Lets the markov model throw <code>count</code> times a fair dice
     * and calculates the predictions using the trained probabilities.
     */
    void testThrowFair(int count) {
        // Resetting testState also sets the starting state for a later testThrowRandom.
        testState = FAIR;
        for (int i = 0; i < count; i++) {
            // All throws here are labelled fair, but the predictor still runs over the joined
            // sequence.
            testSequence.append(testState, throwGenFairDice());
        }
        testSequence.calculatePredictions();
    }

    /**
     * Lets the markov model throw <code>count</code> times a unfair dice
     * and calculates the predictions using the trained probabilities.
     */
    void testThrowUnfair(int count) {
        testState = UNFAIR;
        for (int i = 0; i < count; i++) {
            testSequence.append(testState, throwGenUnfairDice());
        }
        testSequence.calculatePredictions();
    }

    /**
     * Like the generator, using the genFairToUnfair and genUnfairToFair
     * state change probabilities to produce test sequence elements.
     */
    void testThrowRandom(int count) {
        for (int i = 0; i < count; i++) {
            // Continues from whatever state the previous test left in testState. It uses the
            // generator's rates, not the trained ones, to draw the true states.
            switch (testState) {
                case FAIR:
                    if (random.nextDouble() < genFairToUnfair) {
                        testState = UNFAIR;
                    }
                    break;
                case UNFAIR:
                    if (random.nextDouble() < genUnfairToFair) {
                        testState = FAIR;
                    }
                    break;
                default:
                    // Only FAIR and UNFAIR are ever assigned to testState, so this branch marks a
                    // broken invariant.
                    throw new InternalError("unknown test state");
            }
            switch (testState) {
                case FAIR:
                    testSequence.append(testState, throwGenFairDice());
                    break;
                case UNFAIR:
                    testSequence.append(testState, throwGenUnfairDice());
                    break;
                default:
                    throw new InternalError("unknown test state");
            }
        }
        testSequence.calculatePredictions();
    }

}
