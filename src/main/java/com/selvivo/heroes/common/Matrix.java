package com.selvivo.heroes.common;

import com.selvivo.heroes.client.animation.GLProxy;

/**
 * Records translations and rotations as GL would apply them, so the place they lead to can be
 * worked out without drawing.
 */
public class Matrix implements GLProxy
{
    /**
     * Row-major 4x4 matrix, starting as the identity.
     */
    private final double[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    @Override
    public void translate(double x, double y, double z)
    {
        multiply(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    /**
     * Rotates by angle degrees about the axis (x, y, z), as glRotated does.
     */
    @Override
    public void rotate(double angle, double x, double y, double z)
    {
        // The axis must be non-zero: (0, 0, 0) divides by zero and fills the matrix with NaN.
        double length = Math.sqrt(x * x + y * y + z * z);
        x /= length;
        y /= length;
        z /= length;

        double rad = Math.toRadians(angle);
        double c = Math.cos(rad), s = Math.sin(rad), t = 1 - c;

        // For example rotate(90, 0, 0, 1) sends (1, 0, 0) to (0, 1, 0).
        multiply(new double[] {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1});
    }

    /**
     * Where the point (x, y, z) ends up, as {x, y, z}.
     */
    public double[] transform(double x, double y, double z)
    {
        // The bottom row stays 0, 0, 0, 1 under translate and rotate, so no divide by w is needed.
        return new double[] {
                m[0] * x + m[1] * y + m[2] * z + m[3],
                m[4] * x + m[5] * y + m[6] * z + m[7],
                m[8] * x + m[9] * y + m[10] * z + m[11]};
    }

    /**
     * Applies the transform after the ones so far, as GL multiplies on the right.
     */
    private void multiply(double[] other)
    {
        double[] result = new double[16];

        for (int row = 0; row < 4; ++row)
        {
            for (int col = 0; col < 4; ++col)
            {
                for (int i = 0; i < 4; ++i)
                {
                    // The result is m times other, so the newest transform reaches points first:
                    // translate(1, 0, 0) then rotate(90, 0, 0, 1) takes (1, 0, 0) to (1, 1, 0).
                    result[row * 4 + col] += m[row * 4 + i] * other[i * 4 + col];
                }
            }
        }

        System.arraycopy(result, 0, m, 0, 16);
    }
}
