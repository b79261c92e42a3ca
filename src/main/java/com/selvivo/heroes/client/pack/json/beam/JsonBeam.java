package com.selvivo.heroes.client.pack.json.beam;

/**
 * How a beam looks, as read from its JSON file.
 */
public class JsonBeam
{
    /**
     * Width of the beam's core, in model units; the glow around it is twice as wide.
     */
    public float size = 1.0F;
}
