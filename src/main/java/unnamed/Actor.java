package unnamed;

// A player drawn on the field (batsman, bowler, keeper, fielder, running batsman): his animation
// set, where he stands, and whether he takes part in the ball and is drawn.
public class Actor {

    Game game;
    public Animator pitcherBoard;
    boolean enabled;
    boolean visible;
    Point point;
    public int state;
    public int animation;

    Actor(Game game) {
        this.game = game;
        pitcherBoard = new Animator(game);
        point = new Point();
        visible = true;
    }

    int getState() {
        return state;
    }

    /**
     * 0 while no animation data is loaded, so callers never index into missing frames.
     */
    int getFrame() {
        return isReady() ? pitcherBoard.getFrame(0) : 0;
    }

    /**
     * Returns a copy, so callers may move the result without moving the actor.
     */
    Point getPoint() {
        Point p = new Point();
        p.copy(point);
        return p;
    }

    boolean isReady() {
        return pitcherBoard.isReady();
    }

    void setEnabled(boolean flag) {
        enabled = flag;
    }

    void setVisible(boolean flag) {
        visible = flag;
    }

    void draw() {
        if(visible && isReady())
            pitcherBoard.play(0);
    }

    void loadFrom(int dataId, int texId) {
        pitcherBoard.loadFrom(dataId, texId);
    }

    /**
     * Drops only the texture; the frame data stays, so isReady stays true. destroy also drops the
     * frame data.
     */
    void release() {
        pitcherBoard.releaseAll();
    }

    void destroy() {
        pitcherBoard.release();
    }
}
