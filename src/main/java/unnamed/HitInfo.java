package unnamed;

// A 3D ball point: ground x, y (close-up screen units) and the height above it.
public class HitInfo {

    public float x;
    public float y;
    public float height;

    public HitInfo() {
    }

    /**
     * The height is rounded to a whole number along with the ground point.
     */
    public void snap() {
        x = MathUtil.round(x);
        y = MathUtil.round(y);
        height = MathUtil.round(height);
    }

    public void copyFrom(HitInfo h) {
        x = h.x;
        y = h.y;
        height = h.height;
    }
}
