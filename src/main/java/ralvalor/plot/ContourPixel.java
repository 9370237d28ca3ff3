package ralvalor.plot;

/**
 * A pixel of the interpolated contour plot grid, in grid-index space. It is
 * used as a key of HashMaps, so two pixels with the same coordinates are equal.
 */
public class ContourPixel {

    private final double x;
    private final double y;

    /**
     * Creates a pixel at the given grid coordinates
     * @param x x coordinate in grid-index space
     * @param y y coordinate in grid-index space
     */
    public ContourPixel(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Two pixels are equal when both of their coordinates are equal
     * @param o the other object
     * @return true if o is a pixel at the same coordinates
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContourPixel)) {
            return false;
        }
        ContourPixel cp = (ContourPixel) o;
        // Double.compare makes NaN equal to itself and tells 0.0 from -0.0, unlike ==, so equality
        // agrees with the bit patterns hashed below.
        return Double.compare(x, cp.x) == 0 && Double.compare(y, cp.y) == 0;
    }

    /**
     * Hash code computed from both coordinates, consistent with equals
     * @return hash code of the pixel
     */
    @Override
    public int hashCode() {
        // doubleToLongBits gives every NaN one pattern, so equal pixels hash alike; the long
        // product may wrap, which only mixes the bits.
        long bits = Double.doubleToLongBits(x) * 31 + Double.doubleToLongBits(y);
        return (int) (bits ^ (bits >>> 32));
    }
}
