package androidx.graphics.shapes

import kotlin.math.abs

// Measures how far the angle of a point on the cubic, taken around the measurer's center,
// lies from a target value.
class a_2(
    @JvmField val a: Cubic,
    @JvmField val b: AngleMeasurer,
    @JvmField val c: Float,
    @JvmField val d: Float
) : FindMinimumFunction {

    /**
     * Returns an absolute value that is never negative, so minimizing over x seeks the point whose
     * adjusted angle equals d.
     */
    override fun a(x: Float): Float {
        val point = a.c(x)
        return abs(Utils.d(Utils.a(androidx.graphics.shapes.d(point) - b.a, androidx.graphics.shapes.e(point) - b.b) - c, Utils.c) - d)
    }
}
