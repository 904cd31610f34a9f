package unnamed;

// The bowler of the pitch close-up. Idle (state 0) after init; setTarget(frame) starts the run-up
// (state 1) of its action (anim 0 or 1), and isActionFrame() reports the release frame (1-based
// `frame`) once. It stays in state 1 a while after the follow-through, while the ball is on its way.
public class Bowler extends Actor {

    static final int HOLD_MS = 3000;

    public int flipped;
    int variant;
    int releaseFrame;
    boolean released;
    boolean actionNow;
    int skin;
    long holdTime;

    Bowler(Game game) {
        super(game);
        reset();
    }

    void reset() {
        state = 0;
        variant = -1;
        releaseFrame = -1;
        released = false;
        actionNow = false;
        holdTime = 0L;
    }

    // variant: bowling action (anim); side 1 = left-handed (drawn mirrored); offset: place relative to the batting end.
    void init(int variant, int side, Point offset, int unused, int skin) {
        reset();
        this.variant = variant;
        this.flipped = side;
        this.skin = skin;
        point.copy(offset);
        if(isReady()) {
            pitcherBoard.startAt(variant, 0, point.x + PitchScroll.finalOffset.x, point.y + PitchScroll.finalOffset.y);
            pitcherBoard.setFlag(0, (byte)(flipped == 1 ? 2 : 0));
            // Locked so frame 0 is held until setTarget unlocks the clock.
            pitcherBoard.setLocked(true);
        }
    }

    // Starts the run-up; the ball leaves the hand on the given (1-based) frame.
    void setTarget(int frame) {
        if(variant == -1 || !isReady())
            return;
        // 1-based to 0-based, clamped to the last frame. Frame 5 gives index 4.
        releaseFrame = frame - 1;
        if(releaseFrame >= pitcherBoard.getFrameCount(variant))
            releaseFrame = pitcherBoard.getFrameCount(variant) - 1;
        state = 1;
        released = false;
        holdTime = 0L;
        pitcherBoard.setLocked(false);
        pitcherBoard.startAt(variant, 0, point.x + PitchScroll.finalOffset.x, point.y + PitchScroll.finalOffset.y);
    }

    void update(float f, long l) {
        // Cleared every update, so isActionFrame is true for one update only.
        actionNow = false;
        if(state != 1 || !isReady())
            return;
        if(enabled)
            pitcherBoard.update(l, 0);
        // Using >= means a frame skipped by a long update still releases the ball, once.
        if(!released && pitcherBoard.getFrame(0) >= releaseFrame) {
            released = true;
            actionNow = true;
        }
        if(pitcherBoard.isFinished(0)) {
            // The hold counts only after the animation ends. 3000 ms later the bowler is idle
            // again.
            holdTime += l;
            if(holdTime >= HOLD_MS)
                state = 0;
        }
    }

    boolean isActionFrame() {
        return actionNow;
    }

    boolean isFinished() {
        return isReady() && pitcherBoard.isFinished(0);
    }

    int getVariant() {
        return variant;
    }

    int getAnimation() {
        return variant == -1 ? 0 : variant;
    }

    void draw() {
        if(visible && isReady() && variant != -1)
            pitcherBoard.play(0);
    }
}
