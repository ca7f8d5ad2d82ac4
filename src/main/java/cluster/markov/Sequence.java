package cluster.markov;

/**
 * the interface for displaying sequences in the <CODE>SequenceView</CODE>
 *
 */
interface Sequence {
    /// accessors ////////////////////////////////////////////

    /**
     * Gets the length of the train/test sequence.
     *
     * @return the length of the sequence
     */
    int length();

    /**
     * Gets the hidden state at position <CODE>index</CODE>.
     *
     * @param index the index must fulfill: 0 <= index < <CODE>length()</CODE>
     * @return the hidden state at that position
     */
    int state(int index);

    /**
     * Gets the dice output of the throw at position <CODE>index</CODE>.
     *
     * @param index the index must fulfill: 0 <= index < <CODE>length()</CODE>
     * @return the dice output at that position
     */
    int output(int index);

    /**
     * Gets the implicite prediction for the throw
     * at position <CODE>index</CODE>.
     *
     * @param index the index must fulfill: 0 <= index < <CODE>length()</CODE>
     * @return the prediction at that position
     */
    int prediction(int index);
}
