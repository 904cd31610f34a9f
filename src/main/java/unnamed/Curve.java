package unnamed;

// A four-corner polygon (a bat contact zone) that can be moved, mirrored and enlarged.
public class Curve {

    public Animation firstPoint;
    Animation[] points;
    Animation origin;

    public Curve() {
        points = new Animation[4];
        for(int i = 0; i < 4; i++)
            points[i] = new Animation();

        firstPoint = points[0];
        origin = new Animation();
    }

    public void set(Animation a, Animation b, Animation c, Animation d) {
        points[0].copy(a);
        points[1].copy(b);
        points[2].copy(c);
        points[3].copy(d);
    }

    public void copy(Curve c) {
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
    public boolean contains(Animation p) {
        if(p == null)
            return false;
        boolean inside = false;
        for(int i = 0, j = 3; i < 4; j = i++) {
            Animation a = points[i];
            Animation b = points[j];
            if((a.y > p.y) != (b.y > p.y)) {
                float x = a.x + (p.y - a.y) * (b.x - a.x) / (b.y - a.y);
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
        float f = 1.0F + margin / 100F;
        for(int i = 0; i < 4; i++) {
            points[i].x = cx + (points[i].x - cx) * f;
            points[i].y = cy + (points[i].y - cy) * f;
        }

    }

    public void translate(Animation d) {
        for(int i = 0; i < 4; i++)
            points[i].add(d);

    }

    // Sets the pivot used by scale.
    public void setOrigin(Animation o) {
        origin.copy(o);
    }

    // Scales about the origin; (-1, 1) mirrors left to right.
    public void scale(Animation f) {
        for(int i = 0; i < 4; i++) {
            points[i].x = origin.x + (points[i].x - origin.x) * f.x;
            points[i].y = origin.y + (points[i].y - origin.y) * f.y;
        }

    }
}
