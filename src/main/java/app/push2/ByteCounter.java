package app.push2;

/**
 * A sink that only counts the bytes written into it, to measure a record's size before it is
 * kept.
 */
public class ByteCounter implements Transport {
    private int count;

    /**
     * maxBytes is the cap the caller compares getCount() against; counting goes on past it so the
     * caller can see that the last record overflowed.
     */
    public ByteCounter(int maxBytes) {
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        this.count += len;
    }

    public int getCount() {
        return this.count;
    }
}
