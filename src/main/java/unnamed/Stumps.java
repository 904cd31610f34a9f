/*
 * Places and draws the two sets of stumps. reset fixes their pitch positions and the collision
 * box. Each update redraws the sprites at those positions shifted by pitchScroll.origin, so they
 * follow the scroll. hitsStumps tests a ball rectangle against the box.
 */
package unnamed;

// The stumps at both ends of the pitch close-up: strikerStumps at the striker's end (ballBox, boxRef),
// bowlerStumps at the bowler's end (target). Anim 0 is intact, 2..4 are the broken stumps of a bowled ball.
public class Stumps {

    GameScreen screen;
    public Animator strikerStumps;
    public Animator bowlerStumps;
    public Point ballBox;
    public Rect boxRef;
    public Point target;
    public boolean stumpsHit;
    public int hitAnimation;

    Stumps(GameScreen screen) {
        this.screen = screen;
        strikerStumps = new Animator(screen.game);
        bowlerStumps = new Animator(screen.game);
        ballBox = new Point();
        boxRef = new Rect();
        target = new Point();
        reset();
    }

    static int centerX() {
        // Falls back to 88 while screenWidth is 0 or less.
        return Game.screenWidth > 0 ? Game.screenWidth >> 1 : 88;
    }

    void reset() {
        stumpsHit = false;
        hitAnimation = 0;
        // Used when the sprite is not loaded. With screenWidth 176, ballBox is at (82, 30) and
        // target at (82, 118).
        int w = 12;
        int h = 20;
        if(strikerStumps.isReady()) {
            Rect rect = strikerStumps.getRect(0, 0);
            w = rect.width;
            h = rect.height;
        }
        ballBox.set(centerX() - (w >> 1), 30);
        target.set(ballBox.x, 118);
        Point offset = screen.pitchScroll.offset;
        // boxRef takes pitchScroll.offset as it is at reset and is not moved afterwards.
        boxRef.set(ballBox.x + offset.x, ballBox.y + offset.y, w, h);
        Point origin = screen.pitchScroll.origin;
        if(strikerStumps.isReady())
            strikerStumps.startAt(0, 0, ballBox.x + origin.x, ballBox.y + origin.y);
        if(bowlerStumps.isReady())
            bowlerStumps.startAt(0, 0, target.x + origin.x, target.y + origin.y);
    }

    /**
     * Only the striker's stumps animate; the bowler's are just repositioned.
     */
    void update(int i, long l) {
        if(!strikerStumps.isReady())
            return;
        Point origin = screen.pitchScroll.origin;
        Point p = new Point();
        p.set(ballBox.x + origin.x, ballBox.y + origin.y);
        strikerStumps.setPoint(0, p);
        strikerStumps.update(l, 0);
        if(bowlerStumps.isReady()) {
            p.set(target.x + origin.x, target.y + origin.y);
            bowlerStumps.setPoint(0, p);
        }
    }

    void draw(int i) {
        if(bowlerStumps.isReady())
            bowlerStumps.play(0);
        // The striker's stumps are drawn last, on top of the bowler's.
        if(strikerStumps.isReady())
            strikerStumps.play(0);
    }

    boolean isAnimationDone() {
        // Gives true when the sprite is missing, so nothing waits on it.
        return !strikerStumps.isReady() || strikerStumps.isFinished(0);
    }

    boolean hitsStumps(Rect ball) {
        return Game.intersects(ball, boxRef);
    }
}
