/* Example host: plays the mod loader's part, which can't be had here. It starts both mods on the
   stand-in server and runs a server console; in client mode it also plays the game client, with
   the first player logged in as its own, and draws a frame after each tick. */
package com.selvivo.example;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.input.Mouse;

public class ExampleHost
{
    /** The mod classes, in dependency order. */
    static final String[] MODS = {"com.selvivo.heroes.FiskHeroes", "com.selvivo.fisktag.FiskTag"};

    final Side side;
    final File runDir;
    final List<Object> mods = new ArrayList<>();
    final ConcurrentLinkedQueue<String> console = new ConcurrentLinkedQueue<>();
    /** Set when the console's input has ended: the host stops once its last commands have run. */
    volatile boolean consoleClosed;
    MinecraftServer server;
    WorldServer world;
    /** Client mode only: the client's own world and player. */
    World clientWorld;
    EntityClientPlayerMP clientPlayer;
    private final Map<Object, Integer> chatPrinted = new IdentityHashMap<>();

    public ExampleHost(Side side, File runDir)
    {
        this.side = side;
        this.runDir = runDir;
    }

    /**
     * Usage: ExampleHost server|client [player...]. The run folder is ./run, or -Dexample.dir.
     */
    public static void main(String[] args) throws Exception
    {
        Side side = args.length > 0 && args[0].equals("client") ? Side.CLIENT : Side.SERVER;
        ExampleHost host = new ExampleHost(side, new File(System.getProperty("example.dir", "run")));
        host.start();

        for (int i = 1; i < args.length; ++i)
        {
            host.login(args[i]);
        }

        Thread reader = new Thread(() ->
        {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in)))
            {
                String line;

                while ((line = in.readLine()) != null)
                {
                    host.console.add(line);
                }

                host.consoleClosed = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }, "Console");
        reader.setDaemon(true);
        reader.start();

        long start = System.currentTimeMillis();

        while (host.tick())
        {
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
            start = System.currentTimeMillis();
        }

        // As the engine does when the server stops, the world's saved data goes to its folder.
        host.world.field_72988_C.func_75744_a();
        System.exit(0);
    }

    /**
     * Builds the mods, fills their instance and proxy fields, and runs their start up to a started
     * server with the overworld.
     */
    public void start() throws Exception
    {
        FMLCommonHandler.instance().setSide(side);
        File configDir = new File(runDir, "config");
        configDir.mkdirs();

        // Nothing here may reach outside addresses: web requests go to a proxy on this machine
        // that isn't there, and fail at once as they would offline; or, with the stand-in web
        // server's hosts file (see the README), its hosts go to it and no other name resolves.
        if (System.getProperty("jdk.net.hosts.file") == null)
        {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "1");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "1");
        }

        for (String name : MODS)
        {
            Class<?> type = Class.forName(name);
            String modid = type.getAnnotation(Mod.class).modid();
            Loader.markLoaded(modid);
            Loader.setActiveMod(modid);
            Object mod = type.getConstructor().newInstance();

            for (Field field : type.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()))
                {
                    field.setAccessible(true);
                    Mod.Instance instance = field.getAnnotation(Mod.Instance.class);
                    SidedProxy proxy = field.getAnnotation(SidedProxy.class);

                    if (instance != null && (instance.value().isEmpty() || instance.value().equals(modid)))
                    {
                        field.set(null, mod);
                    }
                    else if (proxy != null)
                    {
                        field.set(null, Class.forName(side.isClient() ? proxy.clientSide() : proxy.serverSide()).getConstructor().newInstance());
                    }
                }
            }

            Loader.setActiveMod(null);
            mods.add(mod);
            System.out.println("Constructed " + modid);
        }

        for (Object mod : mods)
        {
            fire(mod, new FMLPreInitializationEvent(configDir, modid(mod), side));
        }

        for (Object mod : mods)
        {
            fire(mod, new FMLInitializationEvent());
            System.out.println("Started " + modid(mod));
        }

        server = new MinecraftServer(side.isServer());
        world = new WorldServer(server, new File(runDir, "world"), 0);
        server.field_71305_c = new WorldServer[] {world};

        if (side.isClient())
        {
            clientWorld = new World(true);
        }

        for (Object mod : mods)
        {
            fire(mod, new FMLServerStartingEvent(server));
        }

        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        System.out.println("Server started");
    }

    static String modid(Object mod)
    {
        return mod.getClass().getAnnotation(Mod.class).modid();
    }

    /**
     * Calls the mod's event handler methods that take this event, with the mod named as the
     * active one meanwhile.
     */
    static void fire(Object mod, Object event) throws Exception
    {
        Loader.setActiveMod(modid(mod));

        try
        {
            for (Method method : mod.getClass().getDeclaredMethods())
            {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
                {
                    method.setAccessible(true);
                    method.invoke(mod, event);
                }
            }
        }
        finally
        {
            Loader.setActiveMod(null);
        }
    }

    /**
     * Logs a player in to the overworld; every player is an operator here.
     */
    public EntityPlayerMP login(String name)
    {
        EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name), new ItemInWorldManager(world));
        server.func_71203_ab().field_72404_b.add(player);
        server.func_71203_ab().addOp(name, 4);
        world.func_72838_d(player);

        if (side.isClient() && clientPlayer == null)
        {
            joinClient(player);
        }

        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Client mode: the player becomes the client's own, in the client's world under the same
     * entity id, and the one the client's messages come from.
     */
    void joinClient(EntityPlayerMP player)
    {
        Minecraft mc = Minecraft.func_71410_x();
        clientPlayer = new EntityClientPlayerMP(clientWorld, player.func_146103_bH());
        clientPlayer.func_145769_d(player.func_145782_y());
        clientPlayer.func_70107_b(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        mc.field_71441_e = clientWorld;
        mc.field_71439_g = clientPlayer;
        mc.field_71451_h = clientPlayer;
        clientWorld.func_72838_d(clientPlayer);
        SimpleNetworkWrapper.clientPlayer = player;
    }

    /**
     * One tick: the console's commands, the server tick, in client mode the client tick, the
     * network messages, a frame, then the new chat. False once the console has closed and its
     * commands have run.
     */
    public boolean tick()
    {
        boolean closed = consoleClosed;
        String line;

        while ((line = console.poll()) != null)
        {
            server.func_71187_D().func_71556_a(server, line.startsWith("/") ? line.substring(1) : line);
        }

        server.func_71217_p();

        if (side.isClient())
        {
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            Minecraft mc = Minecraft.func_71410_x();

            // The view's field of view follows the player's, unless the game is paused.
            if (!mc.func_147113_T())
            {
                mc.field_71460_t.func_78464_a();
            }

            // The open screen takes its input, then ticks.
            if (mc.field_71462_r != null)
            {
                mc.field_71462_r.func_146269_k();
            }

            if (mc.field_71462_r != null)
            {
                mc.field_71462_r.func_73876_c();
            }

            // With no screen open, the wheel's turn is posted as a mouse event and, unless that is
            // cancelled, steps through the hotbar.
            int wheel;

            if (mc.field_71462_r == null && (wheel = Mouse.getDWheel()) != 0 && !MinecraftForge.EVENT_BUS.post(new MouseEvent(wheel)))
            {
                clientPlayer.field_71071_by.field_70461_c = (clientPlayer.field_71071_by.field_70461_c - Integer.signum(wheel) + 9) % 9;
            }

            clientWorld.func_72835_b();
            clientWorld.func_72939_s();
            mc.func_147118_V().func_73660_a();
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }

        deliver();

        if (side.isClient())
        {
            // One frame a tick, drawn at the state the tick left.
            frame(1.0F);
        }

        printChat();
        return !closed || !console.isEmpty();
    }

    /**
     * The messages sent so far, and those they cause. What goes to a client reaches only this
     * program's own client, so a server alone drops it, as no client is connected here.
     */
    void deliver()
    {
        SimpleNetworkWrapper.Delivery delivery;

        while ((delivery = SimpleNetworkWrapper.PENDING.poll()) != null)
        {
            if (delivery.side.isServer() || clientPlayer != null && delivery.player == SimpleNetworkWrapper.clientPlayer)
            {
                delivery.deliver();
            }
        }
    }

    /**
     * A frame as the client draws it: the render tick around the world and the hand, then the
     * overlay with each element between its Pre (which can leave it out) and Post events.
     */
    void frame(float partialTicks)
    {
        Minecraft mc = Minecraft.func_71410_x();
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));

        if (mc.field_71441_e != null)
        {
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(mc.field_71438_f, partialTicks));
            ItemStack held = mc.field_71439_g != null ? mc.field_71439_g.func_70694_bm() : null;
            IItemRenderer item = held != null ? MinecraftForgeClient.getItemRenderer(held, IItemRenderer.ItemRenderType.EQUIPPED_FIRST_PERSON) : null;

            // The hand, with the held item drawn by its own renderer if it has one.
            if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(mc.field_71438_f, partialTicks, 2)) && item != null)
            {
                item.renderItem(IItemRenderer.ItemRenderType.EQUIPPED_FIRST_PERSON, held, new RenderBlocks(), mc.field_71439_g);
            }

            ScaledResolution resolution = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
            // The mouse's place on the scaled screen.
            int mouseX = Mouse.getX() * resolution.func_78326_a() / mc.field_71443_c;
            int mouseY = resolution.func_78328_b() - Mouse.getY() * resolution.func_78328_b() / mc.field_71440_d - 1;
            RenderGameOverlayEvent overlay = new RenderGameOverlayEvent(partialTicks, resolution, mouseX, mouseY);

            for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values())
            {
                if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(overlay, type)))
                {
                    MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(overlay, type));
                }
            }

            // The open screen is drawn over the overlay.
            if (mc.field_71462_r != null)
            {
                mc.field_71462_r.func_73863_a(mouseX, mouseY, partialTicks);
            }
        }

        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
    }

    void printChat()
    {
        printChat("Server", server.chatMessages);

        for (EntityPlayerMP player : server.func_71203_ab().field_72404_b)
        {
            printChat(player.func_70005_c_(), player.chatMessages);
        }

        if (clientPlayer != null)
        {
            printChat("Client", clientPlayer.chatMessages);
        }
    }

    private void printChat(String to, List<IChatComponent> chat)
    {
        for (int i = chatPrinted.getOrDefault(chat, 0); i < chat.size(); ++i)
        {
            // The console shows plain text, without the formatting codes a nested part can bring.
            System.out.println("[" + to + "] " + EnumChatFormatting.func_110646_a(chat.get(i).func_150260_c()));
        }

        chatPrinted.put(chat, chat.size());
    }
}
