package unnamed;

// A fielder of the field view (balls[11]). position/start/target are field coordinates (position is
// the centre); GameScreen moves him (moveBall) and runs the fielding phases (the statics). His
// animations: 0 stand, 1 run, 2 stop, 3 dive, 4 pick up, 5 throw, 6 crouch; state is the same
// number (3 is the pick up, 8 a fielder who has to chase the ball again). active while he runs or
// goes for the ball.
public class Fielder extends Actor {

    static final int STAND = 0;
    static final int RUN = 1;
    static final int STOP = 2;
    static final int DIVE = 3;
    static final int PICKUP = 4;
    static final int THROW = 5;
    static final int CROUCH = 6;
    /**
     * State and animation numbers differ for the pick up and the dive: state 3 plays PICKUP (4),
     * and playDive sets state 4 with DIVE (3).
     */
    static final int STATE_PICKUP = 3;
    static final int STATE_THROW = 5;
    static final int STATE_CHASE = 8;

    public static int phase;
    public static boolean ballHeld;
    public static float delay;
    public static boolean catchDropped;
    public static boolean caughtOut;
    public static boolean ballReturned;
    public static float height = 12F;
    public static float speed = 30F;

    public FloatPoint position;
    public FloatPoint start;
    public FloatPoint target;
    public Point screenPos;
    public float facing;
    public float heading;
    public float distance;
    public float width = 8F;
    public int zone;
    public int slot;
    public float waitTime;
    public float elapsed;
    public boolean started;
    public boolean moving;
    public boolean arrived;
    public boolean active;
    public boolean willCatch;
    int skin;
    boolean holding;
    float lastBallDistance;
    int awayFrames;

    Fielder(Game game) {
        super(game);
        position = new FloatPoint();
        start = new FloatPoint();
        target = new FloatPoint();
        screenPos = new Point();
    }

    void measure() {
        // Until the sprite data is ready the defaults (width 8, height 12) stay. height is static,
        // so the last fielder measured sets it for all of them.
        if(pitcherBoard.isReady()) {
            Rect rect = pitcherBoard.getRect(STAND, 0);
            width = rect.width;
            height = rect.height;
        }
    }

    /**
     * Insertion sort in place, nearest first. Equal distances keep their order.
     */
    static void sortByDistance(Fielder[] fielders) {
        for(int i = 1; i < fielders.length; i++) {
            Fielder o = fielders[i];
            int j = i - 1;
            while(j >= 0 && fielders[j].distance > o.distance) {
                fielders[j + 1] = fielders[j];
                j--;
            }
            fielders[j + 1] = o;
        }
    }

    // Places him for a new ball (which also clears the last ball's fielding outcome).
    void setPosition(int x, int y) {
        // These outcomes are static, so placing any one fielder clears them for the whole side.
        catchDropped = false;
        caughtOut = false;
        ballReturned = false;
        measure();
        position.set(x, y);
        start.copy(position);
        target.copy(position);
        screenPos.set(x, y);
        moving = false;
        arrived = false;
        willCatch = false;
        elapsed = 0.0F;
        holding = false;
        state = 0;
    }

    // true: stands (or throws the ball he has just picked up); false: crouches, waiting for the ball.
    void setStanding(boolean flag) {
        if(flag) {
            // A fielder who has just picked up the ball throws it instead of standing. A throw
            // already under way is not cut short.
            if(state == STATE_PICKUP && ballHeld) {
                holding = false;
                show(STATE_THROW, THROW);
            } else
            if(state != STATE_THROW) {
                show(0, STAND);
            }
        } else {
            show(6, CROUCH);
        }
        active = false;
    }

    void setSkin(int skin) {
        this.skin = skin;
    }

    int getSkill() {
        // 0, 1 or 2 for a skin of 0 or more.
        return skin % 3;
    }

    // Switches the animation at once (keeping the sprite's place).
    void show(int state, int anim) {
        this.state = state;
        // Restarts only for a new animation or one that has ended, so calling this every frame
        // does not hold the animation on its first frame.
        if(animation != anim || pitcherBoard.isFinished(0)) {
            animation = anim;
            if(pitcherBoard.isReady()) {
                Point p = pitcherBoard.getPoint(0);
                pitcherBoard.startAt(anim, 0, p.x, p.y);
            }
        }
    }

    void setAnimation(int state, int anim, int x, int y) {
        this.state = state;
        animation = anim;
        // x, y is the centre in field coordinates. The sprite starts at its top-left relative to
        // the camera, e.g. width 8, height 12 gives x - 4, y - 6.
        if(pitcherBoard.isReady())
            pitcherBoard.startAt(anim, 0, x - (int)width / 2 - GameScreen.cameraOffset.x, y - (int)height / 2 - GameScreen.cameraOffset.y);
    }

    void playRun() {
        elapsed = 0.0F;
        arrived = false;
        show(1, RUN);
        active = true;
    }

    void playStop() {
        show(2, STOP);
        active = true;
    }

    void playDive() {
        show(4, DIVE);
        active = true;
    }

    void playPickup() {
        holding = true;
        show(STATE_PICKUP, PICKUP);
        active = true;
    }

    void setHoldingBall(boolean flag) {
        holding = flag;
    }

    boolean canMove() {
        // Slot 0 (the man at the stumps) never moves, and neither does anyone picking up or
        // throwing.
        return slot != 0 && state != STATE_PICKUP && state != STATE_THROW;
    }

    boolean isFinished() {
        return !pitcherBoard.isReady() || pitcherBoard.isFinished(0);
    }

    void update(float f, long l) {
        if(!pitcherBoard.isReady())
            return;
        // a stand, crouch or throw is not looped by GameScreen: the throw ends in the stance
        if(state == STATE_THROW && pitcherBoard.isFinished(0))
            show(0, STAND);
        // once one fielder goes for the ball (phase 2) the others stop being in play
        if(phase == 2 && animation == RUN)
            active = false;
        chase();
        // Flag 2 when the angle points towards negative x, otherwise 0. While running or diving,
        // the heading replaces the facing.
        pitcherBoard.setFlag(0, (byte)(MathUtil.cos(facing) < 0.0F ? 2 : 0));
        if(animation == RUN || animation == DIVE)
            pitcherBoard.setFlag(0, (byte)(MathUtil.cos(heading) < 0.0F ? 2 : 0));
        pitcherBoard.update(l, 0);
    }

    // A chaser who keeps getting further from the ball (it went past him) runs at it from where he is.
    void chase() {
        // Only in phase 1, for a fielder already running (state 1) while the ball is loose.
        // Otherwise the tracking resets, so a later chase starts fresh.
        if(phase != 1 || !moving || !started || state != 1 || ballHeld || GameScreen.camera == null) {
            awayFrames = 0;
            lastBallDistance = 0.0F;
            return;
        }
        FloatPoint ball = GameScreen.camera.getPosition();
        float d = Camera.distance(position, ball);
        // A lastBallDistance of 0 means there is no earlier reading, so the first frame never
        // counts as moving away.
        if(lastBallDistance > 0.0F && d > lastBallDistance)
            awayFrames++;
        else
            awayFrames = 0;
        lastBallDistance = d;
        // After four frames in a row of growing distance he restarts his run from where he stands,
        // aimed at where the ball is now.
        if(awayFrames >= 4) {
            awayFrames = 0;
            start.copy(position);
            elapsed = 0.0F;
            arrived = false;
            target.copy(ball);
            heading = Camera.angle(position, ball);
            distance = d;
        }
    }

    Point getPoint() {
        return screenPos;
    }

    void loadFrom(int dataId, int texId) {
        super.loadFrom(dataId, texId);
        measure();
    }
}
