package com.selvivo.heroes.client.pack.js.mesh;

/**
 * How many cells a mesh is divided into across its width and along its length.
 */
public class MeshResolution
{
    /**
     * Cells across the width, while rows counts cells along the length. Nothing here checks that
     * either is positive.
     */
    public final int columns;
    public final int rows;

    public MeshResolution(int columns, int rows)
    {
        this.columns = columns;
        this.rows = rows;
    }
}
