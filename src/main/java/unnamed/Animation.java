package unnamed;

// A 2D point or vector with float coordinates (not an animation, despite its name).
public class Animation {

    public float x;
    public float y;

    public Animation() {
    }

    public Animation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void copy(Animation a) {
        x = a.x;
        y = a.y;
    }

    public void reset() {
        x = 0.0F;
        y = 0.0F;
    }

    public void add(Animation a) {
        x += a.x;
        y += a.y;
    }

    public void subtract(Animation a) {
        x -= a.x;
        y -= a.y;
    }

    // Rounds both coordinates to the nearest whole number.
    public void snap() {
        x = MathUtil.round(x);
        y = MathUtil.round(y);
    }
}
