package unnamed;

// The stumps at both ends of the pitch close-up: ballIconA the striker's (ballBox, boxRef), ballIconB
// the bowler's end (target). Anim 0 is intact, 2..4 are the broken stumps of a bowled ball.
public class Stumps {

    GameScreen screen;
    public Animator ballIconA;
    public Animator ballIconB;
    public Point ballBox;
    public Rect boxRef;
    public Point target;
    public boolean stumpsHit;
    public int hitAnimation;

    Stumps(GameScreen screen) {
        this.screen = screen;
        ballIconA = new Animator(screen.game);
        ballIconB = new Animator(screen.game);
        ballBox = new Point();
        boxRef = new Rect();
        target = new Point();
        reset();
    }

    static int centerX() {
        return Game.screenWidth > 0 ? Game.screenWidth >> 1 : 88;
    }

    void reset() {
        stumpsHit = false;
        hitAnimation = 0;
        int w = 12;
        int h = 20;
        if(ballIconA.isReady()) {
            Rect rect = ballIconA.getRect(0, 0);
            w = rect.width;
            h = rect.height;
        }
        ballBox.set(centerX() - (w >> 1), 30);
        target.set(ballBox.x, 118);
        Point offset = screen.pitcher.offset;
        boxRef.set(ballBox.x + offset.x, ballBox.y + offset.y, w, h);
        Point origin = screen.pitcher.origin;
        if(ballIconA.isReady())
            ballIconA.startAt(0, 0, ballBox.x + origin.x, ballBox.y + origin.y);
        if(ballIconB.isReady())
            ballIconB.startAt(0, 0, target.x + origin.x, target.y + origin.y);
    }

    void update(int i, long l) {
        if(!ballIconA.isReady())
            return;
        Point origin = screen.pitcher.origin;
        Point p = new Point();
        p.set(ballBox.x + origin.x, ballBox.y + origin.y);
        ballIconA.setPoint(0, p);
        ballIconA.update(l, 0);
        if(ballIconB.isReady()) {
            p.set(target.x + origin.x, target.y + origin.y);
            ballIconB.setPoint(0, p);
        }
    }

    void draw(int i) {
        if(ballIconB.isReady())
            ballIconB.play(0);
        if(ballIconA.isReady())
            ballIconA.play(0);
    }

    boolean isAnimationDone() {
        return !ballIconA.isReady() || ballIconA.isFinished(0);
    }

    boolean hitsStumps(Rect ball) {
        return Game.intersects(ball, boxRef);
    }
}
