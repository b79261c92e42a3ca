/* Stand-in for the engine's client: the engine can't be had here. One instance, made on first use,
   holding the screen, the player and the client's services. */
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;

public class Minecraft
{
    private static Minecraft instance;

    public File field_71412_D = new File(".");
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    private final TextureManager renderEngine = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();

    public static Minecraft func_71410_x()
    {
        if (instance == null)
        {
            instance = new Minecraft();
        }

        return instance;
    }

    public TextureManager func_110434_K()
    {
        return renderEngine;
    }

    public SoundHandler func_147118_V()
    {
        return soundHandler;
    }

    public void func_147108_a(GuiScreen screen)
    {
        field_71462_r = screen;

        if (screen != null)
        {
            screen.func_146280_a(this, field_71443_c, field_71440_d);
        }
    }
}
