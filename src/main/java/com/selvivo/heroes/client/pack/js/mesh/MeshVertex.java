package com.selvivo.heroes.client.pack.js.mesh;

/**
 * One point of a mesh: its position in model units and its texture coordinates.
 */
public class MeshVertex
{
    public float x;
    public float y;
    public float z;
    /**
     * Texture coordinates; MeshHolder starts them from 0 to 1 across the surface.
     */
    public float u;
    public float v;
}
