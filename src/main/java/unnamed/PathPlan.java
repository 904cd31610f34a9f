package unnamed;

// A planned delivery: where the ball's flight starts, its launch, the bowler's release frame and the time to the bounce.
public class PathPlan {

    public int variant;
    public Delivery delivery;
    public int frame;
    public Trajectory launch;
    public FloatPoint start;
    public float time;

    public PathPlan(GameScreen screen) {
        delivery = new Delivery();
        launch = new Trajectory(screen);
        start = new FloatPoint();
        reset();
    }

    /**
     * The same objects are kept and only their values cleared, so references held elsewhere stay
     * valid.
     */
    public void reset() {
        variant = -1;
        frame = 0;
        time = 0.0F;
        launch.reset();
        start.reset();
        delivery.turn = 0.0F;
        delivery.bounce = 1.0F;
    }
}
