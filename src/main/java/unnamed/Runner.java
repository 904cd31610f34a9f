package unnamed;

// One of the two batsmen of the field view, running between the creases (x = 242 and x = 187).
// position is the centre in field coordinates; state 0 at a crease (anim 0 at the x=242 end,
// 1 at the x=187 end), state 1 running (anim 2 to the left, 3 to the right). GameScreen moves him
// (start + elapsed * 2 * speed) and counts the completed runs in the static runs.
public class Runner extends Actor {

    /**
     * These statics are shared by both batsmen.
     */
    public static int runs;
    public static boolean runOut;
    public static float runTime;
    public static float speed = 36F;

    public FloatPoint position;
    public FloatPoint start;
    public float elapsed;
    public float runElapsed;
    public float width;
    public float height;

    Runner(Game game) {
        super(game);
        position = new FloatPoint();
        start = new FloatPoint();
    }

    void measure() {
        // A width of 0 means not yet measured. It takes anim 0 frame 0 once the animation is
        // ready; loadFrom zeroes it to measure again.
        if(width == 0.0F && pitcherBoard.isReady()) {
            Rect rect = pitcherBoard.getRect(0, 0);
            width = rect.width;
            height = rect.height;
        }
    }

    // Stands (state 0) or sets off (state 1) from (x, y) with the given animation.
    void placeAt(float x, float y, int state, int anim) {
        measure();
        position.set(x, y);
        start.copy(position);
        this.state = state;
        this.animation = anim;
        elapsed = 0.0F;
        show();
    }

    // Sets off from where he is: a new run call (the time run so far starts again).
    void startRun(int state, int anim) {
        start.copy(position);
        this.state = state;
        this.animation = anim;
        elapsed = 0.0F;
        // Unlike placeAt, a new run call also restarts runElapsed.
        runElapsed = 0.0F;
        show();
    }

    // Restarts the animation at the field point (x, y).
    void setAnimation(int state, int anim, int x, int y) {
        measure();
        this.state = state;
        this.animation = anim;
        if(pitcherBoard.isReady())
            pitcherBoard.setRange(anim, 0, screenX(x), screenY(y), (byte)(anim >= 2 ? 1 : 0));
    }

    int screenX(float x) {
        // position is the centre, so half the size and the camera are taken off: x 242, width 20,
        // camera 100 gives 132.
        return (int)(x - width / 2.0F - GameScreen.cameraOffset.x);
    }

    int screenY(float y) {
        return (int)(y - height / 2.0F - GameScreen.cameraOffset.y);
    }

    void show() {
        // Only a changed animation is restarted, so calling it every update keeps the frames
        // running.
        if(pitcherBoard.isReady() && pitcherBoard.getAnim(0) != animation)
            pitcherBoard.setRange(animation, 0, screenX(position.x), screenY(position.y), (byte)(animation >= 2 ? 1 : 0));
    }

    void update(float f, long l) {
        measure();
        if(!pitcherBoard.isReady())
            return;
        show();
        pitcherBoard.update(l, 0);
        // Running animations (2, 3) restart when they end, so they loop; standing ones hold their
        // last frame.
        if(animation >= 2 && pitcherBoard.isFinished(0))
            pitcherBoard.setRange(animation, 0, screenX(position.x), screenY(position.y), (byte)1);
    }

    void loadFrom(int dataId, int texId) {
        super.loadFrom(dataId, texId);
        width = 0.0F;
        measure();
    }
}
