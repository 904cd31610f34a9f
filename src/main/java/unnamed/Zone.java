package unnamed;

// A four-corner polygon (a bat contact zone) that can be moved, mirrored and enlarged.
public class Zone {

    public FloatPoint firstPoint;
    FloatPoint[] points;
    FloatPoint origin;

    public Zone() {
        points = new FloatPoint[4];
        for(int i = 0; i < 4; i++)
            points[i] = new FloatPoint();

        // firstPoint is the same object as points[0], so it follows every change made to the zone.
        firstPoint = points[0];
        origin = new FloatPoint();
    }

    public void set(FloatPoint a, FloatPoint b, FloatPoint c, FloatPoint d) {
        points[0].copy(a);
        points[1].copy(b);
        points[2].copy(c);
        points[3].copy(d);
    }

    public void copy(Zone c) {
        for(int i = 0; i < 4; i++)
            points[i].copy(c.points[i]);

        origin.copy(c.origin);
    }

    public void reset() {
        for(int i = 0; i < 4; i++)
            points[i].reset();

        origin.reset();
    }

    // Point in polygon (crossing count); points on the left/top edges count as inside.
    public boolean contains(FloatPoint p) {
        if(p == null)
            return false;
        boolean inside = false;
        for(int i = 0, j = 3; i < 4; j = i++) {
            FloatPoint a = points[i];
            FloatPoint b = points[j];
            // An edge counts only when it straddles p's y; the half-open test keeps a vertex from
            // counting twice and skips level edges, so the division never meets zero.
            if((a.y > p.y) != (b.y > p.y)) {
                float x = a.x + (p.y - a.y) * (b.x - a.x) / (b.y - a.y);
                // Crossings right of p are counted; an odd number means inside.
                if(p.x < x)
                    inside = !inside;
            }
        }

        return inside;
    }

    // Enlarges the polygon about its centre by margin percent.
    public void expand(float margin) {
        float cx = 0.0F;
        float cy = 0.0F;
        for(int i = 0; i < 4; i++) {
            cx += points[i].x;
            cy += points[i].y;
        }

        cx /= 4F;
        cy /= 4F;
        // margin is a percentage about the corners' average: 10 gives f = 1.1, so a corner 20 from
        // the centre moves to 22.
        float f = 1.0F + margin / 100F;
        for(int i = 0; i < 4; i++) {
            points[i].x = cx + (points[i].x - cx) * f;
            points[i].y = cy + (points[i].y - cy) * f;
        }

    }

    public void translate(FloatPoint d) {
        // Moves the corners but not origin, so scale still pivots on the old origin.
        for(int i = 0; i < 4; i++)
            points[i].add(d);

    }

    // Sets the pivot used by scale.
    public void setOrigin(FloatPoint o) {
        origin.copy(o);
    }

    // Scales about the origin; (-1, 1) mirrors left to right.
    public void scale(FloatPoint f) {
        for(int i = 0; i < 4; i++) {
            points[i].x = origin.x + (points[i].x - origin.x) * f.x;
            points[i].y = origin.y + (points[i].y - origin.y) * f.y;
        }

    }
}
