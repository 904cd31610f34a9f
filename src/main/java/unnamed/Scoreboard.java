/*
 * Decides and shows the outcome of one ball. Play code feeds it flags, runs and a result. The
 * first addRuns or setResult call runs decide, which ranks the outcome, freezes the ball and
 * starts the banner sprite. update times the ball before the decision and the banner after it.
 * draw paints the banner in a box centred on the screen. Only reset sets decided and over back to
 * false, so it must run before each ball.
 */
package unnamed;

// The outcome of one ball: its flags (2 bowled, 4 caught, 8 run out, 32 played on, 128 dead ball,
// 256 four, 512 six), the runs it scores, the result (3 = out). The first addRuns or setResult decides
// the ball (later flags and runs are ignored); a ball neither hit nor deflected is decided as no run once
// it has gone by (3.5 s after the release); any ball is decided after 30 s with the runs run so far.
// update counts the banner's time after the decision; isOver() is then true: the ball is done.
// animation is the banner: 3 out, 16 four, 32 six, 1 runs, 0 no run (pitcherBoard anims 0..4).
public class Scoreboard {

    /**
     * Banner time after the decision. At 33 ms a frame, over turns true on the 67th frame, since
     * 66 × 33 = 2178 and 67 × 33 = 2211.
     */
    static final int BANNER_MS = 2200;
    /**
     * Applies only to a ball neither hit nor deflected: 3.5 s of play time end it as no run.
     */
    static final int DOT_MS = 3500;
    /**
     * A hit or deflected ball still undecided at 30 s is decided with Runner.runs.
     */
    static final int LIMIT_MS = 30000;

    GameScreen screen;
    public Animator pitcherBoard;
    public int flags;
    public int animation;
    public float ballHeight;
    public int maxHeight;
    public int batterHeight;
    public boolean ballTooHigh;
    public boolean highBallPending;
    public boolean catchVoid;
    public boolean deliveryReady;
    public boolean inputLocked;
    int runs;
    int result;
    int side;
    int targetSetting;
    int distanceSetting;
    int heightSetting;
    /**
     * Only decide sets this, and only reset clears it; while it is set, addFlag, addRuns and
     * setResult change nothing.
     */
    boolean decided;
    boolean over;
    boolean noBall;
    long playTime;
    long bannerTime;

    Scoreboard(GameScreen screen) {
        this.screen = screen;
        pitcherBoard = new Animator(screen.game);
        reset();
    }

    /**
     * Clears the outcome for a new ball but leaves decided, over, the timers and the banner as
     * they are.
     */
    void prepare() {
        flags = 0;
        runs = 0;
        result = -1;
        side = 0;
    }

    void setTarget(int i) {
        targetSetting = i;
    }

    void setDistance(int i) {
        distanceSetting = i;
    }

    void setHeight(int i) {
        heightSetting = i;
    }

    void setSide(int i) {
        side = i;
    }

    void reset() {
        flags = 0;
        runs = 0;
        result = -1;
        animation = -1;
        ballHeight = 0.0F;
        ballTooHigh = false;
        highBallPending = false;
        catchVoid = false;
        deliveryReady = false;
        inputLocked = false;
        decided = false;
        over = false;
        noBall = false;
        playTime = 0L;
        bannerTime = 0L;
        pitcherBoard.setLocked(false);
    }

    void addFlag(int flag) {
        if(!decided)
            flags |= flag;
    }

    boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * The first call both adds and decides, so addRuns(4) followed by addRuns(2) leaves 4.
     */
    void addRuns(int i) {
        if(decided)
            return;
        runs += i;
        decide();
    }

    void setResult(int i) {
        if(decided)
            return;
        result = i;
        decide();
    }

    /**
     * Outs rank first: flags 512|4 give result 3 and banner 3, not a six. Six ranks over four,
     * then comes 1 for any runs and 0 for none, so 2 runs show banner 1.
     */
    void decide() {
        if(hasFlag(2) || hasFlag(4) || hasFlag(8) || hasFlag(32) || result == 3) {
            result = 3;
            animation = 3;
        } else
        if(hasFlag(512)) {
            animation = 32;
        } else
        if(hasFlag(256)) {
            animation = 16;
        } else {
            animation = runs > 0 ? 1 : 0;
        }
        // Locks input, restarts the banner clock and, if the sprite is loaded, starts its banner
        // anim centred on the screen. With a 176-pixel screen and a 60-pixel frame, the x is 88 -
        // 30 = 58.
        if(!decided) {
            decided = true;
            bannerTime = 0L;
            inputLocked = true;
            if(pitcherBoard.isReady()) {
                int anim = bannerAnim();
                Rect rect = pitcherBoard.getRect(anim, 0);
                pitcherBoard.setLocked(false);
                pitcherBoard.setRange(anim, 0, Stumps.centerX() - (rect.width >> 1), 4, (byte)1);
            }
        }
    }

    /**
     * An undecided ball (-1) and no run (0) both map to anim 4.
     */
    int bannerAnim() {
        switch(animation) {
        case 3:
            return 0;
        case 16:
            return 1;
        case 32:
            return 2;
        case 1:
            return 3;
        default:
            return 4;
        }
    }

    // The runs the ball gives the batting side (a no ball adds one).
    public int getRuns() {
        return runs + (noBall ? 1 : 0);
    }

    public boolean isOut() {
        return result == 3;
    }

    boolean isOver() {
        return over;
    }

    /**
     * A pending high ball turns into a no ball before the decided check, so getRuns can still gain
     * 1 while the banner shows.
     */
    void update(long l) {
        if(highBallPending) {
            highBallPending = false;
            noBall = true;
            catchVoid = true;
        }
        if(decided) {
            if(pitcherBoard.isReady())
                pitcherBoard.update(l, 0);
            bannerTime += l;
            if(bannerTime >= BANNER_MS)
                over = true;
            return;
        }
        if(!deliveryReady)
            return;
        playTime += l;
        // A hit or deflected ball skips the 3.5 s check and runs until fielding decides it or the
        // 30 s limit does.
        if(!screen.wasHit && !screen.ballDeflected && playTime >= DOT_MS)
            addRuns(0);
        else
        if(playTime >= LIMIT_MS)
            addRuns(Runner.runs);
    }

    /**
     * Out texts are chosen by flag in the order played on, bowled, caught, run out, else a generic
     * one. The no-ball suffix goes only on texts that are not out.
     */
    String bannerText() {
        if(result == 3) {
            if(hasFlag(32))
                return Game.strings[190];
            if(hasFlag(2))
                return Game.strings[191];
            if(hasFlag(4))
                return Game.strings[192];
            if(hasFlag(8))
                return Game.strings[193];
            return Game.strings[194];
        }
        String text;
        if(animation == 32)
            text = Game.strings[195];
        else
        if(animation == 16)
            text = Game.strings[196];
        else
        if(runs == 1)
            text = Game.strings[197];
        else
        if(runs > 1)
            text = runs + " " + Game.strings[198];
        else
            text = Game.strings[199];
        if(noBall)
            text = text + " " + Game.strings[200];
        return text;
    }

    void draw() {
        if(!decided || Game.graphics == null)
            return;
        javax.microedition.lcdui.Graphics g = Game.graphics.g;
        javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(0, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM);
        String text = bannerText();
        // The box is 8 pixels wider than the text and is widened to the banner frame when that
        // frame is wider. Its outline shows only while frame 0 of the banner is 1.
        int w = font.stringWidth(text) + 8;
        int h = font.getHeight() + 4;
        int x = Stumps.centerX() - (w >> 1);
        int y = 4;
        if(pitcherBoard.isReady()) {
            Rect rect = pitcherBoard.getRect(bannerAnim(), 0);
            if(rect.width > w)
                w = rect.width;
            x = Stumps.centerX() - (w >> 1);
        }
        Rect back = new Rect();
        back.set(x, y, w, h);
        Game.graphics.fillRect(back, 0x102060, true);
        if(pitcherBoard.isReady() && pitcherBoard.getFrame(0) == 1)
            Game.graphics.drawRect(back, 0xffff00, false);
        g.setFont(font);
        g.setColor(result == 3 ? 0xff5050 : 0xffffff);
        g.drawString(text, Stumps.centerX(), y + 2, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.HCENTER);
    }
}
