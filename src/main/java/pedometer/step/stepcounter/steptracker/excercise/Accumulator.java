/*
 * Holds a fixed start value and a running total; add folds each amount into the total and returns
 * the new sum.
 */
package pedometer.step.stepcounter.steptracker.excercise;

public class Accumulator {
    private long total;
    private long start;

    public Accumulator(long start, long total) {
        this.start = start;
        this.total = total;
    }
    public long add(long amount) {
        total += amount;
        return total;
    }
    public long getStart() {
        return start;
    }
    public long getTotal() {
        return total;
    }
}
