package unnamed;

// Contact data of one batsman shot animation: up to 4 contact points with their frame, lead time and hit zone.
public class Batter {

    public int shotCount;
    public int hitFrame;
    public int defaultZone;
    public Animation[] contactPoints;
    public float[] timings;
    public int[] frames;
    public Curve[] zones;

    public Batter(GameScreen screen) {
        contactPoints = new Animation[4];
        timings = new float[4];
        frames = new int[4];
        zones = new Curve[4];
        for(int i = 0; i < 4; i++) {
            contactPoints[i] = new Animation();
            zones[i] = new Curve();
        }

        reset();
    }

    public void reset() {
        shotCount = 0;
        hitFrame = 0;
        defaultZone = -1;
        for(int i = 0; i < 4; i++) {
            contactPoints[i].reset();
            timings[i] = 0.0F;
            frames[i] = -1;
            zones[i].reset();
        }

    }
}
