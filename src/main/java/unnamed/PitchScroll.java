package unnamed;

// The scroll of the pitch close-up: while the bowler runs in, the view moves from origin (0,0)
// to offset; delta is this frame's move, added by GameScreen to the batsman, keeper and umpire.
// Positions given relative to the batting end plus offset are where things stand at the release.
public class PitchScroll {

    static final int SCROLL_Y = 30;
    static final float SCROLL_SPEED = 40F;

    static Point finalOffset = new Point();

    GameScreen screen;
    public Animator pitcherBoard;
    public Point origin;
    public Point offset;
    public Point delta;
    float scrolled;

    PitchScroll(GameScreen screen) {
        this.screen = screen;
        pitcherBoard = new Animator(screen.game);
        origin = new Point();
        offset = new Point();
        delta = new Point();
        reset();
    }

    void reset() {
        offset.set(0, SCROLL_Y);
        // finalOffset is static, so every instance shares it.
        finalOffset.copy(offset);
        origin.set(0, 0);
        delta.set(0, 0);
        scrolled = 0.0F;
    }

    void update(long l) {
        int before = (int)scrolled;
        // 40 px per second: 20 px after 0.5 s, held at offset.y (30) from 0.75 s.
        scrolled += SCROLL_SPEED * l / 1000F;
        if(scrolled > offset.y)
            scrolled = offset.y;
        // delta comes from whole pixels of the running total, so fractions carry over and the
        // deltas add up to exactly offset.y.
        delta.set(0, (int)scrolled - before);
        origin.add(delta);
    }

    // The pitch strip between the creases, moving with the scroll (for the match screen to draw first).
    void draw() {
        if(pitcherBoard.isReady()) {
            Rect rect = pitcherBoard.getRect(0, 0);
            // The strip is centred on the stumps, 40 px below the scrolled origin.
            pitcherBoard.startAt(0, 0, Stumps.centerX() - (rect.width >> 1), origin.y + 40);
            pitcherBoard.play(0);
        }
    }
}
