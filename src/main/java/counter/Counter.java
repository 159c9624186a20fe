package counter;

/**
 * A tap counter: the value is read directly and raised through setValue.
 */
public class Counter {
    /**
     * The field is public, so writes can bypass setValue, which adds no check anyway.
     */
    public int value;

    public void setValue(int value) {
        this.value = value;
    }
}
