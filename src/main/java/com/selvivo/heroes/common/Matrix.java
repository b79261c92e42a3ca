package com.selvivo.heroes.common;

import com.selvivo.heroes.client.animation.GLProxy;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Takes transforms as GL would, each applied before the ones already taken, into a matrix instead
 * of GL; it starts as the identity.
 */
public class Matrix implements GLProxy
{
    private final Matrix4d matrix = new Matrix4d();

    public Matrix()
    {
        matrix.setIdentity();
    }

    @Override
    public void translate(double x, double y, double z)
    {
        Matrix4d step = new Matrix4d();
        step.setIdentity();
        step.setTranslation(new Vector3d(x, y, z));
        matrix.mul(step);
    }

    /**
     * The angle is in degrees, about the axis (x, y, z).
     */
    @Override
    public void rotate(double angle, double x, double y, double z)
    {
        Matrix4d step = new Matrix4d();
        step.set(new AxisAngle4d(x, y, z, Math.toRadians(angle)));
        matrix.mul(step);
    }

    /**
     * Where the point ends up under the transforms taken.
     */
    public Point3d transform(Point3d point)
    {
        Point3d p = new Point3d(point);
        matrix.transform(p);
        return p;
    }
}
