/*
 * Wraps the shield vertex and fragment shader pair from the fisktag domain and exposes setters for
 * its three float uniforms, each forwarding its value by name.
 */
package com.selvivo.fisktag.client.render.shader;

import com.selvivo.heroes.client.render.shader.ShaderProgram;

public class ShieldShader extends ShaderProgram
{
    public ShieldShader() throws Exception
    {
        super("fisktag", "shield.vsh", "shield.fsh");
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
        // The names listed here must match the ones the setters below pass to setUniform.
        return new String[] {"time", "ar", "size"};
    }

    public void setTime(float time)
    {
        setUniform("time", time);
    }

    public void setAR(float ar)
    {
        setUniform("ar", ar);
    }

    public void setSize(float size)
    {
        setUniform("size", size);
    }
}
