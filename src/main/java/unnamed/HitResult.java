/*
 * Holds one shot candidate's animation, frames, zones, lane, side, timing and contact point; reset
 * empties it and copy fills it from another, so instances can be reused in place.
 */
package unnamed;

// A shot candidate (or the chosen shot): which animation and frame meets the ball, where and when.
public class HitResult {

    public int shot;
    public int frame;
    public int hitFrame;
    public int matchedZone;
    public int zoneIndex;
    public int lane;
    public int side;
    public float time;
    public FloatPoint point;
    public HitInfo hit;
    public Zone[] zones;

    public HitResult(GameScreen screen) {
        point = new FloatPoint();
        hit = new HitInfo();
        zones = new Zone[4];
        for(int i = 0; i < 4; i++)
            zones[i] = new Zone();

        // reset must run after the four zones exist, since it resets each of them.
        reset();
    }

    public void reset() {
        // -1 marks that no shot, frame, hit frame or zone has been chosen yet.
        shot = -1;
        frame = -1;
        hitFrame = -1;
        matchedZone = -1;
        zoneIndex = -1;
        lane = 0;
        side = 0;
        time = 0.0F;
        point.reset();
        hit.x = 0.0F;
        hit.y = 0.0F;
        hit.height = 0.0F;
        for(int i = 0; i < 4; i++)
            zones[i].reset();

    }

    public void copy(HitResult r) {
        shot = r.shot;
        frame = r.frame;
        hitFrame = r.hitFrame;
        matchedZone = r.matchedZone;
        zoneIndex = r.zoneIndex;
        lane = r.lane;
        side = r.side;
        time = r.time;
        // The values go into this object's own point and hit, so they are not shared with r.
        point.copy(r.point);
        hit.copyFrom(r.hit);
        for(int i = 0; i < 4; i++)
            zones[i].copy(r.zones[i]);

    }
}
