package unnamed;

// The batsman of the pitch close-up. State 0 ready (stance, anim 0), 1 footwork (steps: anim 10
// back, 11 forward, each moving one step length, hitRect(10,0,..).x), 2 swinging a shot (anims 1..9;
// isActionFrame() on the contact frame given by setTarget). The point is the top left of the frame;
// a step moves it at once (getPointAt) and the step frames are drawn sliding from the old place.
// side 1 (left-handed) is drawn mirrored, so its steps go the other way.
public class Batsman extends Actor {

    int side;
    int skin;
    int target;
    boolean footwork;
    Point home;

    Batsman(Game game) {
        super(game);
        home = new Point();
        reset();
    }

    void reset() {
        state = 0;
        animation = 0;
        target = -1;
        footwork = false;
    }

    // side 0 right-handed, 1 left-handed; a: where he stands, b: his home place.
    void init(int side, Point a, Point b, int i, int j, int skin) {
        reset();
        this.side = side;
        this.skin = skin;
        home.copy(b);
        setAnimation(0, 0, a.x, a.y);
    }

    int getSide() {
        return side;
    }

    int getSkill() {
        // 0, 1 or 2 for a non-negative skin.
        return skin % 3;
    }

    int getAnimation() {
        return animation;
    }

    boolean isFinished() {
        return !isReady() || pitcherBoard.isFinished(0);
    }

    void setIndex(int i) {
        state = i;
        if(i == 0)
            footwork = false;
    }

    void setTarget(int frame) {
        target = frame;
    }

    boolean isActionFrame() {
        return state == 2 && target != -1 && getFrame() == target;
    }

    int stepLength() {
        return isReady() ? pitcherBoard.hitRect(10, 0, 0).x : 0;
    }

    // +1 when the step anim moves him right on the screen, -1 left, 0 for other anims.
    int stepDirection(int anim) {
        int dir = 0;
        if(anim == 10)
            dir = -1;
        else
        if(anim == 11)
            dir = 1;
        // A left-hander is drawn mirrored, so each step goes the other way on the screen.
        return side == 1 ? -dir : dir;
    }

    // Where he stands once he plays toAnim: a step moves him one step length.
    Point getPointAt(int toAnim, int fromAnim) {
        Point p = getPoint();
        p.x += stepDirection(toAnim) * stepLength();
        if(isReady()) {
            Rect to = pitcherBoard.getRect(toAnim, 0);
            Rect from = pitcherBoard.getRect(fromAnim, 0);
            // Keeps the feet level: going from a 60 tall frame to a 50 tall one moves y down by
            // 10. Mirrored, the right edge is kept instead of the left.
            p.y += from.height - to.height;
            if(side == 1)
                p.x += from.width - to.width;
        }
        return p;
    }

    void setPosition(int state, int anim, Point p) {
        // Footwork is only switched on by entering state 1 with anim 0. Later state 1 calls keep
        // it as it is, and while it is on, a finished step does not fall back to the stance.
        if(state == 1 && anim == 0)
            footwork = true;
        else
        if(state != 1)
            footwork = false;
        setAnimation(state, anim, p.x, p.y);
    }

    void setAnimation(int state, int anim, int x, int y) {
        this.state = state;
        this.animation = anim;
        point.set(x, y);
        if(state == 0)
            footwork = false;
        if(!isReady())
            return;
        pitcherBoard.startAt(anim, 0, x, y);
        // The flag is set after startAt, so each new animation is mirrored again for a
        // left-hander.
        pitcherBoard.setFlag(0, (byte)(side == 1 ? 2 : 0));
        placeSprite();
    }

    void moveTo(int x, int y) {
        point.set(x, y);
        if(isReady())
            placeSprite();
    }

    // The sprite follows the point; a step is drawn sliding from where it started.
    void placeSprite() {
        int x = point.x;
        int dir = stepDirection(animation);
        if(dir != 0) {
            int count = pitcherBoard.getFrameCount(animation);
            // Example: step 12, 4 frames, frame 0 gives 3 frames left, so the sprite is drawn 9
            // back from the point. On the last frame it sits on the point. The division truncates.
            int left = count - 1 - pitcherBoard.getFrame(0);
            x -= dir * stepLength() * left / count;
        }
        Point p = new Point();
        p.set(x, point.y);
        pitcherBoard.setPoint(0, p);
    }

    void update(float f, long l, Point delta) {
        // The point follows the delta even with no data loaded.
        point.add(delta);
        if(!isReady())
            return;
        if(enabled)
            pitcherBoard.update(l, 0);
        // a step of the player's ends back in the stance, ready; the computer's footwork goes on (state 1)
        if(state == 1 && (animation == 10 || animation == 11) && pitcherBoard.isFinished(0) && !footwork)
            setAnimation(0, 0, point.x, point.y);
        placeSprite();
    }
}
