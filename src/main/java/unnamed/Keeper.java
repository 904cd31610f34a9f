package unnamed;

// The wicket-keeper behind the striker's stumps: stands (state 0, anim 0) and, once the ball is
// bowled (enabled), takes it (state 1: anim 1, or anim 2 a short dive) or dives full length
// (state 2, anim 3) towards the side setDirection gives (0 left, 1 right). A dive is drawn from the
// stance place outwards, mirrored for the right. It holds its last frame until the next ball.
public class Keeper extends Actor {

    int direction;
    boolean actionDone;
    boolean actionNow;

    Keeper(Game game) {
        super(game);
        reset();
    }

    void reset() {
        state = 0;
        animation = 0;
        direction = 0;
        actionDone = false;
        actionNow = false;
    }

    void init(int i, Point p, int j, int k, int skin) {
        reset();
        setAnimation(0, 0, p.x, p.y);
    }

    void setDirection(int i) {
        direction = i;
    }

    // x, y: the stance place (top left of the stance frame).
    void setAnimation(int state, int anim, int x, int y) {
        this.state = state;
        this.animation = anim;
        actionDone = false;
        actionNow = false;
        point.set(x, y);
        if(!isReady())
            return;
        Rect stance = pitcherBoard.getRect(0, 0);
        Rect rect = pitcherBoard.getRect(anim, 0);
        // Right dives (direction 1) keep the frame's left edge at the stance's left edge. Flag 2
        // at the end of this method then mirrors them so the body stretches right.
        int drawX = x;
        // A left dive keeps its right edge on the stance's right edge so it stretches left: stance
        // 20 wide, dive 50 wide gives drawX = x - 30. Stance and take frames are centred instead:
        // stance 20, take 24 gives x - 2.
        if(anim >= 2 && direction == 0)
            drawX = x + stance.width - rect.width;
        else
        if(anim < 2)
            drawX = x + (stance.width - rect.width >> 1);
        // Bottom-aligned, so every frame keeps the stance's feet line.
        int drawY = y + stance.height - rect.height;
        pitcherBoard.setRange(anim, 0, drawX, drawY, (byte)(anim == 0 ? 1 : 0));
        pitcherBoard.setFlag(0, (byte)(anim >= 2 && direction == 1 ? 2 : 0));
    }

    void update(float f, long l, Point delta) {
        // Cleared at the start of every update, so isActionFrame is true only in the single update
        // that raised it.
        actionNow = false;
        point.add(delta);
        if(!isReady())
            return;
        Point p = pitcherBoard.getPoint(0);
        // The sprite's own point moves with the scroll too, not just this actor's point.
        p.add(delta);
        pitcherBoard.update(l, 0);
        // Fires once per take or dive, two frames before the last: with 8 frames it fires on frame
        // 6. Standing (state 0) never fires.
        if(state != 0 && !actionDone && pitcherBoard.getFrame(0) >= pitcherBoard.getFrameCount(animation) - 2) {
            actionDone = true;
            actionNow = true;
        }
    }

    // Ready to go for the ball: bowled (enabled) and still standing.
    boolean canThrow() {
        return enabled && state == 0;
    }

    boolean isActionFrame() {
        return actionNow;
    }

    boolean isFinished() {
        return isReady() && pitcherBoard.isFinished(0);
    }
}
