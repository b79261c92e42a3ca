package com.selvivo.heroes.client.render.shader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * A GL shader program built from a vertex and a fragment shader in assets/<domain>/shaders/.
 * Construction fails if a source is missing or does not compile or link.
 */
public abstract class ShaderProgram
{
    private final int program;
    private final Map<String, Integer> uniforms = new HashMap<>();

    public ShaderProgram(String domain, String vertexFile, String fragmentFile) throws Exception
    {
        int vertex = compile(domain, vertexFile, GL20.GL_VERTEX_SHADER);
        int fragment = compile(domain, fragmentFile, GL20.GL_FRAGMENT_SHADER);

        program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        // Attribute locations bound here only take effect at the next link, so this must come
        // before linking.
        bindAttributes();
        GL20.glLinkProgram(program);

        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE)
        {
            // The info log is cut at 1024 characters.
            throw new Exception("Failed to link shader " + domain + ":" + vertexFile + "/" + fragmentFile + ": " + GL20.glGetProgramInfoLog(program, 1024));
        }

        // Uniform locations exist only after linking; a name the program does not use gets -1.
        for (String name : getUniforms())
        {
            uniforms.put(name, GL20.glGetUniformLocation(program, name));
        }

        // Last, so init sees a linked program and every uniform location.
        init();
    }

    private static int compile(String domain, String file, int type) throws Exception
    {
        // The leading slash makes the path absolute from the classpath root.
        String path = "/assets/" + domain + "/shaders/" + file;
        String source;

        try (InputStream in = ShaderProgram.class.getResourceAsStream(path))
        {
            if (in == null)
            {
                throw new FileNotFoundException(path);
            }

            source = IOUtils.toString(in, StandardCharsets.UTF_8);
        }

        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);

        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE)
        {
            throw new Exception("Failed to compile shader " + path + ": " + GL20.glGetShaderInfoLog(shader, 1024));
        }

        return shader;
    }

    /**
     * Runs once the program is linked and its uniforms are found.
     */
    protected abstract void init();

    /**
     * Binds vertex attribute locations; runs before linking.
     */
    protected abstract void bindAttributes();

    /**
     * Names of the uniforms setUniform may set.
     */
    protected abstract String[] getUniforms();

    /**
     * Sets a uniform of the program in use; a name not listed by getUniforms sets nothing.
     */
    public void setUniform(String name, float value)
    {
        // GL ignores location -1, so unknown names and unused uniforms set nothing rather than
        // failing.
        GL20.glUniform1f(uniforms.getOrDefault(name, -1), value);
    }

    public void start()
    {
        GL20.glUseProgram(program);
    }

    public void stop()
    {
        // Program 0 returns drawing to the fixed pipeline.
        GL20.glUseProgram(0);
    }
}
