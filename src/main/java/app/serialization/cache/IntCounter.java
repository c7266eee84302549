/*
 * Abstract counter whose static increment calls getCount and then setCount with one more, so
 * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
 */
package app.serialization.cache;

public abstract class IntCounter {
    public static final void increment(IntCounter intCounter) {
        intCounter.setCount(intCounter.getCount() + 1);
    }

    public abstract Object getResult();
    public abstract void setCount(int i);
    public abstract int getCount();
}
