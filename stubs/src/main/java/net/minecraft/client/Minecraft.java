/* Stand-in for the engine's client: the engine can't be had here. One instance, made on first use,
   holding the screen, the world, the player, the view entity and the client's services. The host
   sets the world, player and view entity. The game pauses while a pausing screen is open, as a
   client playing alone does, and an opened screen lets go of the held keys. Its resource manager
   reads the jars' own assets. */
package net.minecraft.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiGameOver;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MouseHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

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
    /** The client's world; the engine's type is its client world, used here as a world. */
    public World field_71441_e;
    public EntityLivingBase field_71451_h;
    public MovingObjectPosition field_71476_x;
    public PlayerControllerMP field_71442_b = new PlayerControllerMP();
    public EntityRenderer field_71460_t = new EntityRenderer();
    public RenderGlobal field_71438_f = new RenderGlobal();
    public EffectRenderer field_71452_i = new EffectRenderer();
    public MouseHelper field_71417_B = new MouseHelper();
    public boolean field_71415_G;
    private final TextureManager renderEngine = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    /** The resource packs: here only the jars' own assets/<domain>/<path> on the class path. */
    private final IResourceManager resourceManager = location ->
    {
        String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(path);

        if (in == null)
        {
            throw new FileNotFoundException(path);
        }

        return () -> in;
    };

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

    public IResourceManager func_110442_L()
    {
        return resourceManager;
    }

    public SoundHandler func_147118_V()
    {
        return soundHandler;
    }

    /**
     * Opens the screen (null closes it, or opens the death screen while the player is dead) after
     * GuiOpenEvent, which may cancel or replace it; an opened screen lets go of every key binding.
     */
    public void func_147108_a(GuiScreen screen)
    {
        // Unlike the engine, a null screen with no world opens no main menu here, and the old
        // screen is not told it closed.
        if (screen == null && field_71439_g != null && field_71439_g.func_110143_aJ() <= 0.0F)
        {
            screen = new GuiGameOver();
        }

        GuiOpenEvent event = new GuiOpenEvent(screen);

        if (MinecraftForge.EVENT_BUS.post(event))
        {
            return;
        }

        screen = event.gui;
        field_71462_r = screen;

        if (screen != null)
        {
            KeyBinding.func_74506_a();
            // Screens are laid out on the scaled screen, as the overlay is.
            net.minecraft.client.gui.ScaledResolution resolution = new net.minecraft.client.gui.ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    public boolean func_147113_T()
    {
        return field_71462_r != null && field_71462_r.func_73868_f();
    }

    public static boolean func_71382_s()
    {
        return instance == null || !instance.field_71474_y.field_74319_N;
    }
}
