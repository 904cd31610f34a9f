package unnamed;

// The ball's flight (not a view camera): a ground point plus a height under gravity, hop by hop, then a roll.
// The flight is kept in "flight units" oriented like the pitch close-up (x right, y down the screen; a bearing
// of 90 degrees is up the screen, from the bowler towards the batsman). Before a shot the outputs are close-up
// screen coordinates (1 unit = 1 pixel). A shot that goes into the field (setTarget/setOffset while enabled) is
// shown in field coordinates from the next update or position query on: turned a quarter turn (the close-up's "down the pitch" is the
// field's +x), FIELD_SCALE units to a field pixel, the far side squashed 3x and the near side 2x for the perspective.
// The time parameter runs at getRate() (= the scale) units per real second and restarts at every bounce.
// Nothing in GameScreen advances the flight: the match screen must call update(dtSec) once a frame.
public class Camera {

    static final float GRAVITY = 400F;
    static final float FIELD_SCALE = 7F;
    static final float BOUNCE = 0.45F;
    static final float HOLD = 0.8F;
    static final float MIN_BOUNCE = 30F;
    static final float ROLL_DECEL = 150F;
    static final int MAX_SEGMENTS = 10;

    public Rect ballRect;
    public Rect pivot;
    int count;
    float[] sx;
    float[] sy;
    float[] dirX;
    float[] dirY;
    float[] vh;
    float[] acc;
    float[] z0;
    float[] vz;
    float[] grav;
    float[] dur;
    int current;
    float param;
    float startTau;
    float elapsed;
    float timeOffset;
    int phaseBase;
    boolean flying;
    boolean finished;
    boolean enabled;
    boolean locked;
    boolean tracking;
    float scale;
    boolean field;
    boolean fieldPending;
    float hitX;
    float hitY;
    float baseX;
    float baseY;
    float curX;
    float curY;
    float curZ;

    public Camera() {
        ballRect = new Rect();
        pivot = new Rect();
        sx = new float[MAX_SEGMENTS];
        sy = new float[MAX_SEGMENTS];
        dirX = new float[MAX_SEGMENTS];
        dirY = new float[MAX_SEGMENTS];
        vh = new float[MAX_SEGMENTS];
        acc = new float[MAX_SEGMENTS];
        z0 = new float[MAX_SEGMENTS];
        vz = new float[MAX_SEGMENTS];
        grav = new float[MAX_SEGMENTS];
        dur = new float[MAX_SEGMENTS];
        reset();
        refresh();
    }

    public void reset() {
        count = 0;
        current = 0;
        param = 0.0F;
        startTau = 0.0F;
        elapsed = 0.0F;
        timeOffset = 0.0F;
        phaseBase = 0;
        flying = false;
        finished = false;
        enabled = false;
        locked = false;
        tracking = false;
        scale = 1.0F;
        field = false;
        fieldPending = false;
    }

    // ---- static solvers (close-up units; all use the same gravity) ----

    public static float launchSpeed(float range, float elevDeg) {
        // A zero or negative range gives speed 0.
        if(range <= 0.0F)
            return 0.0F;
        // From range = v * v * sin(2 * elev) / GRAVITY. A range of 400 at 45 degrees gives 400.
        // The sine is clamped at 0.01, so flat or near-vertical shots give no division by zero.
        float s = MathUtil.sin(2.0F * elevDeg);
        if(s < 0.01F)
            s = 0.01F;
        return (float)Math.sqrt(GRAVITY * range / s);
    }

    public static float peakHeight(float speed, float elevDeg) {
        float v = speed * MathUtil.sin(elevDeg);
        // Speed 400 at 30 degrees gives 200 up, so the peak is 40000 / 800 = 50.
        return v * v / (2.0F * GRAVITY);
    }

    // Seconds (at rate 1) for a ball launched at speed/theta to cover dist along the ground.
    public static float flightTime(float dist, float speed, float theta, float phi) {
        float h = speed * MathUtil.cos(theta);
        // A near-vertical launch gives time 0.
        if(h < 0.001F)
            return 0.0F;
        return dist / h;
    }

    public static float groundDistance(HitInfo a, HitInfo b) {
        return length(b.x - a.x, b.y - a.y);
    }

    public static float bearing(HitInfo a, HitInfo b) {
        return direction(a.x, a.y, b.x, b.y);
    }

    public static float angle(FloatPoint from, FloatPoint to) {
        return direction(from.x, from.y, to.x, to.y);
    }

    public static float distance(FloatPoint a, FloatPoint b) {
        return length(b.x - a.x, b.y - a.y);
    }

    static float length(float dx, float dy) {
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    // Degrees in [0, 360): x grows with cos, y shrinks with sin.
    static float direction(float x1, float y1, float x2, float y2) {
        // Screen y grows downwards, so y1 - y2 makes up the screen positive. From (0, 0) to (0,
        // -10) this gives 90.
        float a = MathUtil.atan2(y1 - y2, x2 - x1);
        if(a < 0.0F)
            a += 360F;
        return a;
    }

    // A close-up ground point as a 3D point at height 0 (a null point gives the origin).
    public static HitInfo toHitInfo(FloatPoint p) {
        HitInfo h = new HitInfo();
        if(p != null) {
            h.x = p.x;
            h.y = p.y;
        }
        return h;
    }

    // Where a 3D point shows in the close-up: lifted by its height.
    public static FloatPoint toPoint(HitInfo h) {
        if(h == null)
            return new FloatPoint();
        // Height lifts the point up the screen.
        return new FloatPoint(h.x, h.y - h.height);
    }

    // ---- flights ----

    // Bowls the ball: a parabola from start whose first `time` seconds are skipped (the ball leaves the hand there).
    public void launch(FloatPoint start, float speed, float theta, float phi, float time, Delivery delivery) {
        float turn = 0.0F;
        float bounce = 1.0F;
        if(delivery != null) {
            turn = delivery.turn;
            bounce = delivery.bounce;
        }
        field = false;
        fieldPending = false;
        phaseBase = 0;
        build(start.x, start.y, 0.0F, speed * MathUtil.cos(theta), speed * MathUtil.sin(theta), phi, turn, bounce);
        elapsed = 0.0F;
        timeOffset = 0.0F;
        // A negative skip counts as 0. elapsed starts at 0 while param starts at startTau, so
        // getTime counts from the release.
        startTau = time > 0.0F ? time : 0.0F;
        param = startTau;
        advance(0.0F);
    }

    // A lofted shot from where the ball is now.
    public void setTarget(float speed, float theta, float phi) {
        hit(speed, theta, phi);
    }

    // A ground shot or a deflection: the first hop lands `range` away. It counts as a grounded ball
    // (phase 1 from the start): it cannot be caught and gives four, not six, over the rope.

    public void setOffset(float range, float theta, float phi) {
        hit(launchSpeed(range, theta), theta, phi);
        // Set after hit, because hit clears phaseBase.
        phaseBase = 1;
    }

    void hit(float speed, float theta, float phi) {
        float x = curX;
        float y = curY;
        float z = curZ;
        if(field) {
            // already in the field: restart from the same spot, kept in field orientation
            x = hitX + unmapX(curX, curY);
            y = hitY + unmapY(curX, curY);
            z = curZ;
        } else {
            hitX = x;
            hitY = y;
        }
        // The time so far is kept, so getTime keeps counting across the shot.
        timeOffset = getTime();
        phaseBase = 0;
        build(x, y, z, speed * MathUtil.cos(theta), speed * MathUtil.sin(theta), phi, 0.0F, 1.0F);
        startTau = 0.0F;
        param = 0.0F;
        elapsed = timeOffset;
        // Only a shot from the close-up is held back for settle to place in the field.
        if(!field)
            fieldPending = true;
        advance(0.0F);
    }

    // Throws the ball along the ground line from -> to (points as shown now) at speed units a second.
    public void throwTo(FloatPoint from, FloatPoint to, float speed, float elevDeg) {
        if(speed <= 0.0F)
            speed = 1.0F;
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        float d = length(dx, dy);
        timeOffset = getTime();
        field = false;
        fieldPending = false;
        phaseBase = 1;
        count = 1;
        sx[0] = from.x;
        sy[0] = from.y;
        if(d > 0.0F) {
            dirX[0] = dx / d;
            dirY[0] = dy / d;
        } else {
            dirX[0] = 1.0F;
            dirY[0] = 0.0F;
        }
        vh[0] = speed;
        acc[0] = 0.0F;
        z0[0] = 0.0F;
        // A zero-length throw has duration 0 and ends at once.
        dur[0] = d / speed;
        vz[0] = speed * (float)Math.tan(Math.toRadians(elevDeg));
        // Chosen so the height is back to 0 at the end. A distance of 100 at speed 50 and 45
        // degrees gives 2 s, vz 50 and grav 50, with a peak of 25 at 1 s.
        grav[0] = dur[0] > 0.0F ? 2.0F * vz[0] / dur[0] : 0.0F;
        current = 0;
        param = 0.0F;
        startTau = 0.0F;
        elapsed = timeOffset;
        flying = true;
        finished = false;
        advance(0.0F);
    }

    // Fills the hop list: hops while the ball still bounces, then a roll to rest.
    void build(float x, float y, float z, float hSpeed, float vSpeed, float bearingDeg, float turn, float bounce) {
        float cx = MathUtil.cos(bearingDeg);
        float cy = -MathUtil.sin(bearingDeg);
        count = 0;
        float up = vSpeed;
        float height = z;
        boolean first = true;
        // One slot is always kept for the roll, so there are at most 9 hops. A hop is made while
        // the ball is in the air, bounces at least MIN_BOUNCE, or is on its first upward throw.
        while(count < MAX_SEGMENTS - 1 && (height > 0.0F || up >= MIN_BOUNCE || first && up > 0.0F)) {
            // Positive root of height + up*t - GRAVITY*t*t/2 = 0. With up 200 from the ground this
            // gives t = 1.
            float t = (up + (float)Math.sqrt(up * up + 2.0F * GRAVITY * height)) / GRAVITY;
            set(count, x, y, cx, cy, hSpeed, 0.0F, height, up, GRAVITY, t);
            count++;
            x += cx * hSpeed * t;
            y += cy * hSpeed * t;
            // The downward speed at landing. Example: up 200 gives bounces of 90 and then 40.5,
            // then 18.2, below MIN_BOUNCE, so there are three hops. Each landing keeps 0.8 of the
            // ground speed.
            float impact = GRAVITY * t - up;
            up = impact * BOUNCE * (first ? bounce : 1.0F);
            hSpeed *= HOLD;
            height = 0.0F;
            // The turn applies only once, at the first landing.
            if(first && turn != 0.0F) {
                bearingDeg += turn;
                cx = MathUtil.cos(bearingDeg);
                cy = -MathUtil.sin(bearingDeg);
            }
            first = false;
        }
        // The roll slows to rest. A speed of 300 rolls for 2 s and covers 300 units.
        float roll = hSpeed > 0.0F ? hSpeed / ROLL_DECEL : 0.0F;
        set(count, x, y, cx, cy, hSpeed, ROLL_DECEL, 0.0F, 0.0F, 0.0F, roll);
        count++;
        current = 0;
        param = 0.0F;
        flying = true;
        finished = false;
    }

    void set(int i, float x, float y, float cx, float cy, float h, float a, float z, float v, float g, float t) {
        sx[i] = x;
        sy[i] = y;
        dirX[i] = cx;
        dirY[i] = cy;
        vh[i] = h;
        acc[i] = a;
        z0[i] = z;
        vz[i] = v;
        grav[i] = g;
        dur[i] = t;
    }

    // Advances the flight: the match screen calls this once a frame (real seconds). Only a released,
    // unheld ball (locked) moves.
    public void update(float dtSec) {
        settle();
        // Without a move, refresh still keeps ballRect and pivot in step with the current state.
        if(flying && !finished && locked)
            advance(dtSec * scale);
        else
            refresh();
    }

    // After a shot, the first update or position query decides where the ball is shown: in the field when
    // the shot is still enabled (not a block or a deflection, which call setEnabled(false) straight after).
    void settle() {
        if(fieldPending) {
            fieldPending = false;
            if(enabled) {
                // GameScreen.targetPoint is read at this moment, so it must be set before the
                // first update or query after the shot.
                field = true;
                baseX = GameScreen.targetPoint.x;
                baseY = GameScreen.targetPoint.y;
                refresh();
            }
        }
    }

    void advance(float d) {
        if(flying && !finished) {
            param += d;
            elapsed += d;
            // Leftover time carries into the next hop, so one large step can cross several
            // bounces. The last hop clamps and ends the flight.
            while(param >= dur[current]) {
                if(current >= count - 1) {
                    param = dur[current];
                    finished = true;
                    break;
                }
                param -= dur[current];
                current++;
            }
        }
        refresh();
    }

    // Ground distance covered in hop i after tau.
    float along(int i, float tau) {
        // Times past the hop's end hold its end point.
        if(tau > dur[i])
            tau = dur[i];
        if(tau < 0.0F)
            tau = 0.0F;
        return vh[i] * tau - 0.5F * acc[i] * tau * tau;
    }

    float heightAt(int i, float tau) {
        if(tau > dur[i])
            tau = dur[i];
        float h = z0[i] + vz[i] * tau - 0.5F * grav[i] * tau * tau;
        return h > 0.0F ? h : 0.0F;
    }

    void refresh() {
        if(flying) {
            float d = along(current, param);
            curX = sx[current] + dirX[current] * d;
            curY = sy[current] + dirY[current] * d;
            curZ = heightAt(current, param);
            if(field) {
                float fx = curX;
                curX = mapX(fx, curY);
                curY = mapY(fx, curY);
            }
        }
        // In the field a height of 7 units lifts the ball one pixel. pivot stays on the ground.
        float hs = field ? 1.0F / FIELD_SCALE : 1.0F;
        int x = (int)MathUtil.round(curX);
        int y = (int)MathUtil.round(curY);
        pivot.set(x, y, 3, 2);
        ballRect.set(x, (int)MathUtil.round(curY - curZ * hs), 3, 3);
    }

    // Flight -> field coordinates (only used once the shot is in the field).
    float mapX(float fx, float fy) {
        // 70 flight units past the hit in y give field x base + 10.
        return baseX + (fy - hitY) / FIELD_SCALE;
    }

    float mapY(float fx, float fy) {
        float dy = -(fx - hitX) / FIELD_SCALE;
        // 21 units beyond the hit give -3, squashed to -1. 14 units behind give +2, squashed to
        // +1.
        return baseY + dy / (dy < 0.0F ? 3F : 2F);
    }

    // Field -> flight offsets from the hit point.
    float unmapX(float wx, float wy) {
        float dy = wy - baseY;
        // This undoes mapY's squash; the factors must match it, chosen by the same sign.
        dy *= dy < 0.0F ? 3F : 2F;
        return -dy * FIELD_SCALE;
    }

    float unmapY(float wx, float wy) {
        return (wx - baseX) * FIELD_SCALE;
    }

    FloatPoint pointAt(int i, float tau) {
        float d = along(i, tau);
        float x = sx[i] + dirX[i] * d;
        float y = sy[i] + dirY[i] * d;
        if(field)
            return new FloatPoint(mapX(x, y), mapY(x, y));
        return new FloatPoint(x, y);
    }

    // ---- queries ----

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public void setLocked(boolean flag) {
        locked = flag;
    }

    public void setTracking(boolean flag) {
        tracking = flag;
    }

    // The time rate: parameter units per real second (1 while bowled, 2 after a shot).
    public void setScale(float f) {
        scale = f;
    }

    // Flying: released and moving.
    public boolean isActive() {
        return flying && !finished && locked;
    }

    // Released and in play (not held).
    public boolean isLocked() {
        return locked;
    }

    // A ball is out and shown (released, and not yet taken out of sight).
    public boolean isReady() {
        return flying && tracking;
    }

    // Bounces so far (0 = not yet pitched; a throw counts as a ground ball).
    public int getPhase() {
        return phaseBase + current;
    }

    // The time parameter within the current hop.
    public float getSpeed() {
        return param;
    }

    public float getRate() {
        return scale;
    }

    // The parameter at the end of the current hop (its next landing).
    public float getTargetValue() {
        return flying ? dur[current] : 0.0F;
    }

    // The parameter, counted from the current hop's start, when the ball comes to rest.
    public float getEndValue() {
        float v = 0.0F;
        if(flying)
            for(int i = current; i < count; i++)
                v += dur[i];

        return v;
    }

    // Time (parameter units) since the ball was bowled.
    public float getTime() {
        return elapsed;
    }

    public FloatPoint getPosition() {
        settle();
        return new FloatPoint(curX, curY);
    }

    public FloatPoint getBallPoint() {
        settle();
        return new FloatPoint(curX, curY - curZ * (field ? 1.0F / FIELD_SCALE : 1.0F));
    }

    public FloatPoint getLandingPoint() {
        settle();
        if(!flying)
            return getPosition();
        return pointAt(current, dur[current]);
    }

    public FloatPoint getEndPoint() {
        settle();
        if(!flying)
            return getPosition();
        return pointAt(count - 1, dur[count - 1]);
    }

    // Ten points from here to the rest point: x, y and the parameter value (counted from the current hop's start).
    public void getTrail(float[][] out) {
        settle();
        float end = getEndValue();
        int n = out.length;
        for(int k = 0; k < n; k++) {
            // Evenly spaced parameter values. With one row only the current point is given.
            float v = param + (end - param) * k / (n > 1 ? n - 1 : 1);
            FloatPoint p;
            if(flying) {
                int i = current;
                float rem = v;
                // A value past the rest time stays in the last hop, and along holds it at the end
                // there.
                while(rem > dur[i] && i < count - 1) {
                    rem -= dur[i];
                    i++;
                }
                p = pointAt(i, rem);
            } else {
                p = getPosition();
                v = 0.0F;
            }
            out[k][0] = p.x;
            out[k][1] = p.y;
            out[k][2] = v;
        }

    }

    // When (time since bowled, as getTime) the ball passes the ground point; its height then goes to heightOut[0].
    // -1 when there is no point or no flight.
    public float computeDistance(FloatPoint point, float[] heightOut) {
        settle();
        if(heightOut != null && heightOut.length > 0)
            heightOut[0] = 0.0F;
        if(point == null || !flying)
            return -1F;
        float px = point.x;
        float py = point.y;
        if(field) {
            px = hitX + unmapX(point.x, point.y);
            py = hitY + unmapY(point.x, point.y);
        }
        int bestSeg = -1;
        float bestTau = 0.0F;
        for(int i = 0; i < count; i++) {
            // The first hop is searched only from the release on.
            float from = i == 0 ? startTau : 0.0F;
            float len = along(i, dur[i]);
            // Only the distance along the hop's line counts; the sideways offset is ignored.
            float proj = (px - sx[i]) * dirX[i] + (py - sy[i]) * dirY[i];
            if(proj >= along(i, from) && proj <= len && dur[i] > 0.0F) {
                bestSeg = i;
                bestTau = tauFor(i, proj);
                break;
            }
            // A point behind the release gives the release time.
            if(i == 0 && proj < along(i, from)) {
                bestSeg = 0;
                bestTau = from;
                break;
            }
        }
        // A point never reached gives the rest time.
        if(bestSeg == -1) {
            bestSeg = count - 1;
            bestTau = dur[bestSeg];
        }
        float t = 0.0F;
        for(int i = 0; i < bestSeg; i++)
            t += dur[i];

        t += bestTau;
        if(heightOut != null && heightOut.length > 0)
            heightOut[0] = heightAt(bestSeg, bestTau);
        // startTau is subtracted so the result is on the same clock as getTime.
        return timeOffset + t - startTau;
    }

    float tauFor(int i, float d) {
        if(acc[i] <= 0.0F)
            return vh[i] > 0.0F ? d / vh[i] : 0.0F;
        float disc = vh[i] * vh[i] - 2.0F * acc[i] * d;
        if(disc < 0.0F)
            disc = 0.0F;
        // Smaller root of d = vh*tau - acc*tau*tau/2. With vh 300, acc 150 and d 300 the root is
        // tau 2. A negative discriminant is clamped, so the result stays within the hop.
        return (vh[i] - (float)Math.sqrt(disc)) / acc[i];
    }
}
