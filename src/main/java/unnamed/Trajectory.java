package unnamed;

// Launch parameters of a ball: speed (a range for ground shots), elevation theta and bearing phi (degrees).
public class Trajectory {

    public float speed;
    public float theta;
    public float phi;

    /**
     * The screen is not kept; a new trajectory starts at zero.
     */
    public Trajectory(GameScreen screen) {
        reset();
    }

    public void set(float speed, float theta, float phi) {
        this.speed = speed;
        this.theta = theta;
        this.phi = phi;
    }

    public void reset() {
        speed = 0.0F;
        theta = 0.0F;
        phi = 0.0F;
    }
}
