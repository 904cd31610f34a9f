package unnamed;

// Contact data of one batsman shot animation: up to 4 contact points with their frame, lead time and hit zone.
public class Batter {

    public int shotCount;
    public int hitFrame;
    public int defaultZone;
    public FloatPoint[] contactPoints;
    public float[] timings;
    public int[] frames;
    public Zone[] zones;

    public Batter(GameScreen screen) {
        contactPoints = new FloatPoint[4];
        timings = new float[4];
        frames = new int[4];
        zones = new Zone[4];
        // Always four slots; shotCount tells how many are in use.
        for(int i = 0; i < 4; i++) {
            contactPoints[i] = new FloatPoint();
            zones[i] = new Zone();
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
            // -1 marks a contact point with no frame; defaultZone -1 means no zone.
            frames[i] = -1;
            zones[i].reset();
        }

    }
}
