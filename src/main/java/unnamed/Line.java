package unnamed;

// A 2D line from start to end (float points); used as a segment or as an infinite line.
public class Line {

    public FloatPoint start;
    public FloatPoint end;

    public Line() {
        start = new FloatPoint();
        end = new FloatPoint();
    }

    public void set(FloatPoint a, FloatPoint b) {
        start.copy(a);
        end.copy(b);
    }

    public void set(float x1, float y1, float x2, float y2) {
        start.set(x1, y1);
        end.set(x2, y2);
    }

    static float cross(float ax, float ay, float bx, float by) {
        return ax * by - ay * bx;
    }

    // Side of point (x,y) relative to line a: -1, 0 or 1.
    static int side(Line a, float x, float y) {
        float c = cross(a.end.x - a.start.x, a.end.y - a.start.y, x - a.start.x, y - a.start.y);
        return c > 0.0F ? 1 : c < 0.0F ? -1 : 0;
    }

    static boolean within(float v, float a, float b) {
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }

    /**
     * A bounding-box test only; it means "on the segment" only for points already on a's line.
     */
    static boolean onSegment(Line a, FloatPoint p) {
        return within(p.x, a.start.x, a.end.x) && within(p.y, a.start.y, a.end.y);
    }

    // True when the two segments touch or cross.
    public static boolean intersects(Line a, Line b) {
        int d1 = side(a, b.start.x, b.start.y);
        int d2 = side(a, b.end.x, b.end.y);
        int d3 = side(b, a.start.x, a.start.y);
        int d4 = side(b, a.end.x, a.end.y);
        // A proper crossing: each segment's ends lie strictly on opposite sides of the other.
        if(d1 * d2 < 0 && d3 * d4 < 0)
            return true;
        // Touching and collinear cases: an end on the other's line counts when it lies within that
        // segment's bounding box.
        if(d1 == 0 && onSegment(a, b.start))
            return true;
        if(d2 == 0 && onSegment(a, b.end))
            return true;
        if(d3 == 0 && onSegment(b, a.start))
            return true;
        return d4 == 0 && onSegment(b, a.end);
    }

    // The crossing point of the two infinite lines (a new object), or null when they are parallel.
    public static FloatPoint intersection(Line a, Line b) {
        float rx = a.end.x - a.start.x;
        float ry = a.end.y - a.start.y;
        float sx = b.end.x - b.start.x;
        float sy = b.end.y - b.start.y;
        float den = cross(rx, ry, sx, sy);
        // Exact zero test. Collinear lines also give null.
        if(den == 0.0F)
            return null;
        // t is the parameter along a. A t outside 0..1 (crossing beyond a's ends) is still
        // returned.
        float t = cross(b.start.x - a.start.x, b.start.y - a.start.y, sx, sy) / den;
        return new FloatPoint(a.start.x + t * rx, a.start.y + t * ry);
    }
}
