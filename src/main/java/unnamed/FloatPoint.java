package unnamed;

// A 2D point or vector with float coordinates.
public class FloatPoint {

    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void copy(FloatPoint a) {
        x = a.x;
        y = a.y;
    }

    public void reset() {
        x = 0.0F;
        y = 0.0F;
    }

    public void add(FloatPoint a) {
        x += a.x;
        y += a.y;
    }

    /**
     * Leaves this point minus a, the vector from a to the old point.
     */
    public void subtract(FloatPoint a) {
        x -= a.x;
        y -= a.y;
    }

    // Rounds both coordinates to the nearest whole number.
    public void snap() {
        // For example, (3.6, 1.2) becomes (4, 1).
        x = MathUtil.round(x);
        y = MathUtil.round(y);
    }
}
