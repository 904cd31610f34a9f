package unnamed;

// Release-point settings of one bowler variant: sprite offset, hand offset, release frame (1-based) and release height.
public class ReleasePoint {

    public Point offset;
    public Point handOffset;
    public int frame;
    public int reach;

    /**
     * screen is not kept. frame and reach start at 0.
     */
    public ReleasePoint(GameScreen screen) {
        offset = new Point();
        handOffset = new Point();
    }
}
