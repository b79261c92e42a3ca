package com.selvivo.fisktag.client.render.shader;

import com.selvivo.heroes.client.render.shader.ShaderProgram;

/**
 * Draws a model as a flat shape in the current colour, keeping only the alpha of its texture.
 */
public class SilhouetteShader extends ShaderProgram
{
    public SilhouetteShader() throws Exception
    {
        // The shaders are read from the "fisktag" domain. The program has no attributes to bind
        // and no uniforms to look up, so the hooks below stay empty.
        super("fisktag", "silhouette.vsh", "silhouette.fsh");
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void bindAttributes()
    {
    }

    @Override
    protected String[] getUniforms()
    {
        return new String[0];
    }
}
