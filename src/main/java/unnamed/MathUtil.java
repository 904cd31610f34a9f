package unnamed;

// Float math helpers for CLDC 1.1 (angles in degrees); CLDC has no atan/atan2.
public class MathUtil {

    public static float abs(float f) {
        return f < 0.0F ? -f : f;
    }

    public static float round(float f) {
        // Halves round up: 2.5 gives 3, -2.5 gives -2.
        return (float)Math.floor(f + 0.5F);
    }

    public static float cos(float deg) {
        return (float)Math.cos(Math.toRadians(deg));
    }

    public static float sin(float deg) {
        return (float)Math.sin(Math.toRadians(deg));
    }

    public static float fixedCos(int deg) {
        return cos(deg);
    }

    public static float fixedSin(int deg) {
        return sin(deg);
    }

    // atan(z) in radians, by range reduction and a series.
    static double atan(double z) {
        boolean neg = z < 0.0D;
        if(neg)
            z = -z;
        // For z > 1, atan(z) = pi/2 - atan(1/z), which keeps z in 0..1.
        boolean inv = z > 1.0D;
        if(inv)
            z = 1.0D / z;
        // reduce again: atan(z) = pi/6 + atan((z*sqrt3 - 1) / (sqrt3 + z)) when z > 2 - sqrt3
        boolean shift = z > 0.2679491924311228D;
        if(shift)
            z = (z * 1.7320508075688772D - 1.0D) / (1.7320508075688772D + z);
        // After the shift |z| is at most about 0.268 (z = 1 maps to 0.268), so six terms are
        // enough.
        double z2 = z * z;
        // Horner form of z - z^3/3 + z^5/5 - z^7/7 + z^9/9 - z^11/11.
        double r = z * (1.0D - z2 * (1.0D / 3 - z2 * (1.0D / 5 - z2 * (1.0D / 7 - z2 * (1.0D / 9 - z2 / 11)))));
        if(shift)
            r += Math.PI / 6;
        if(inv)
            r = Math.PI / 2 - r;
        return neg ? -r : r;
    }

    // atan2(y, x) in degrees, in (-180, 180].
    public static float atan2(float y, float x) {
        // For x < 0, pi is added or taken away by y's sign: (0, -1) gives 180. (0, 0) gives 0.
        double r;
        if(x > 0.0F)
            r = atan(y / (double)x);
        else if(x < 0.0F)
            r = y >= 0.0F ? atan(y / (double)x) + Math.PI : atan(y / (double)x) - Math.PI;
        else if(y > 0.0F)
            r = Math.PI / 2;
        else if(y < 0.0F)
            r = -Math.PI / 2;
        else
            r = 0.0D;
        return (float)Math.toDegrees(r);
    }
}
