package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.pack.js.mesh.MeshResolution;
import com.selvivo.heroes.client.pack.js.mesh.MeshVertex;
import com.selvivo.heroes.pack.accessor.entity.JSEntity;

/**
 * A surface, such as a cape, whose points the script places. A point of the surface is given by
 * how far across (x, up to the width) and along (y, up to the length) it lies.
 */
public class MeshHolder extends InitializableResource
{
    /**
     * Null means no data, and the vertex function then gets null.
     */
    private DataFunction dataFunction;
    private VertexFunction vertexFunction;
    /**
     * Set by loadData and handed to every vertex until the next loadData.
     */
    private Object data;

    /**
     * Sets the function that works out, once per draw, what the vertex function needs of the
     * entity. Can only be invoked during the init() phase.
     */
    public MeshHolder setData(DataFunction func)
    {
        assertInit("setData");
        dataFunction = func;
        return this;
    }

    /**
     * Sets the function that moves each point of the flat surface. Can only be invoked during the
     * init() phase.
     */
    public MeshHolder setVertex(VertexFunction func)
    {
        assertInit("setVertex");
        vertexFunction = func;
        return this;
    }

    void loadData(JSEntity entity, float width, float length, MeshResolution res)
    {
        // Runs once per draw so the work isn't repeated per vertex. Without a data function it
        // resets data to null.
        data = dataFunction != null ? dataFunction.load(entity, width, length, res) : null;
    }

    /**
     * The point starts flat, hanging down from the top edge, with the texture spread over the
     * whole surface; the vertex function then moves it.
     */
    MeshVertex apply(MeshVertex vertex, float x, float y, float width, float length)
    {
        vertex.x = x;
        vertex.y = y;
        vertex.z = 0;
        // Texture coordinates run from 0 to 1 across the surface: x 2 of width 4 gives u 0.5. A
        // zero size gives 0 instead of a NaN or infinite coordinate.
        vertex.u = width != 0 ? x / width : 0;
        vertex.v = length != 0 ? y / length : 0;

        if (vertexFunction != null)
        {
            // The function may change any field of the vertex, including the texture coordinates.
            vertexFunction.apply(vertex, x, y, width, length, data);
        }

        return vertex;
    }

    public interface DataFunction
    {
        Object load(JSEntity entity, float width, float length, MeshResolution res);
    }

    public interface VertexFunction
    {
        void apply(MeshVertex vertex, float x, float y, float width, float length, Object data);
    }
}
