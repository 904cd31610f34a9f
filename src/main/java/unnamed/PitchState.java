package unnamed;

// The aiming marker: the spot (relative to the batting end, as buildFielderPath takes it) where the
// next ball will pitch, and whether a delivery is under way. lengthCode = length * 10 + line:
// length 0 full .. 2 good, 3 short, 4 bouncer (the last two go over the stumps); line 0..4 left to right.
public class PitchState {

    static final int FULL_Y = 60;
    static final int LENGTH_STEP = 10;

    GameScreen screen;
    public Animator pitcherBoard;
    public boolean delivering;
    public int lengthCode;
    public Point aim;

    PitchState(GameScreen screen) {
        this.screen = screen;
        pitcherBoard = new Animator(screen.game);
        aim = new Point();
        reset();
    }

    void reset() {
        delivering = false;
        setAim(Stumps.centerX(), FULL_Y + LENGTH_STEP + (LENGTH_STEP >> 1));
    }

    // Moves the marker (kept on the pitch between the full and the bouncer length) and codes it.
    public void setAim(int x, int y) {
        int cx = Stumps.centerX();
        if(x < cx - 25)
            x = cx - 25;
        if(x > cx + 25)
            x = cx + 25;
        if(y < FULL_Y)
            y = FULL_Y;
        // The bottom is FULL_Y + 49, so the length is never above 4.
        if(y > FULL_Y + 5 * LENGTH_STEP - 1)
            y = FULL_Y + 5 * LENGTH_STEP - 1;
        aim.set(x, y);
        int length = (y - FULL_Y) / LENGTH_STEP;
        int line = (x - (cx - 25)) / 11;
        if(line > 4)
            line = 4;
        lengthCode = length * 10 + line;
    }

    void update(float f, long l) {
        if(pitcherBoard.isReady())
            pitcherBoard.update(l, 0);
    }

    void draw() {
        if(!pitcherBoard.isReady())
            return;
        Rect rect = pitcherBoard.getRect(0, 0);
        Point origin = screen.pitchScroll.origin;
        // Centred on the aim and moved with the scroll.
        int x = aim.x - (rect.width >> 1) + origin.x;
        int y = aim.y - (rect.height >> 1) + origin.y;
        // Restarts the marker only when another animation is showing or it has ended; otherwise it
        // is only moved.
        if(pitcherBoard.getAnim(0) != 0 || pitcherBoard.isFinished(0))
            pitcherBoard.setRange(0, 0, x, y, (byte)1);
        Point p = new Point();
        p.set(x, y);
        pitcherBoard.setPoint(0, p);
        pitcherBoard.play(0);
    }
}
