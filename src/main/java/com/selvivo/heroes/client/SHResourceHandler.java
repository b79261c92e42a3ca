package com.selvivo.heroes.client;

import com.selvivo.fisktag.client.render.shader.ShieldShader;
import com.selvivo.fisktag.client.render.shader.SilhouetteShader;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.render.shader.ShaderProgram;

import java.util.concurrent.Callable;

/**
 * The shader programs, each built the first time it is asked for. A program that fails to build
 * is logged once and stays null, so callers draw without it.
 */
public class SHResourceHandler
{
    private static ShieldShader shieldShader;
    private static SilhouetteShader silhouetteShader;

    private static boolean shieldShaderTried;
    private static boolean silhouetteShaderTried;

    public static ShieldShader getShieldShader()
    {
        if (!shieldShaderTried)
        {
            // Set before building, so a failing shader is tried and logged once rather than every
            // time it is asked for.
            shieldShaderTried = true;
            shieldShader = create(ShieldShader::new);
        }

        return shieldShader;
    }

    public static SilhouetteShader getSilhouetteShader()
    {
        if (!silhouetteShaderTried)
        {
            silhouetteShaderTried = true;
            silhouetteShader = create(SilhouetteShader::new);
        }

        return silhouetteShader;
    }

    /**
     * Any exception, checked or unchecked, becomes a logged error and null; errors still
     * propagate.
     */
    private static <T extends ShaderProgram> T create(Callable<T> constructor)
    {
        try
        {
            return constructor.call();
        }
        catch (Exception e)
        {
            FiskHeroes.LOGGER.error("Failed to load shader", e);
            return null;
        }
    }
}
