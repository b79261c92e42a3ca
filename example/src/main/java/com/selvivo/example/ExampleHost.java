/* Example host: plays the mod loader's part, which can't be had here. It starts both mods on the
   stand-in server and runs a server console. */
package com.selvivo.example;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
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

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

public class ExampleHost
{
    /** The mod classes, in dependency order. */
    static final String[] MODS = {"com.selvivo.heroes.FiskHeroes", "com.selvivo.fisktag.FiskTag"};

    final Side side;
    final File runDir;
    final List<Object> mods = new ArrayList<>();
    final ConcurrentLinkedQueue<String> console = new ConcurrentLinkedQueue<>();
    MinecraftServer server;
    WorldServer world;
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
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }, "Console");
        reader.setDaemon(true);
        reader.start();

        while (true)
        {
            long start = System.currentTimeMillis();
            host.tick();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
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

        for (String name : MODS)
        {
            Class<?> type = Class.forName(name);
            Object mod = type.getConstructor().newInstance();
            String modid = type.getAnnotation(Mod.class).modid();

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

            mods.add(mod);
            System.out.println("Constructed " + modid);
        }

        for (Object mod : mods)
        {
            String modid = mod.getClass().getAnnotation(Mod.class).modid();
            fire(mod, new FMLPreInitializationEvent(configDir, modid, side));
        }

        for (Object mod : mods)
        {
            fire(mod, new FMLInitializationEvent());
        }

        server = new MinecraftServer(side.isServer());
        world = new WorldServer(server, new File(runDir, "world"), 0);
        server.field_71305_c = new WorldServer[] {world};

        for (Object mod : mods)
        {
            fire(mod, new FMLServerStartingEvent(server));
        }

        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        System.out.println("Server started");
    }

    /**
     * Calls the mod's event handler methods that take this event.
     */
    static void fire(Object mod, Object event) throws Exception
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

    /**
     * Logs a player in to the overworld; every player is an operator here.
     */
    public EntityPlayerMP login(String name)
    {
        EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name), new ItemInWorldManager(world));
        server.func_71203_ab().field_72404_b.add(player);
        server.func_71203_ab().addOp(name, 4);
        world.func_72838_d(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * One tick: the console's commands, the server tick, the network messages, then the new chat.
     */
    public void tick()
    {
        String line;

        while ((line = console.poll()) != null)
        {
            server.func_71187_D().func_71556_a(server, line.startsWith("/") ? line.substring(1) : line);
        }

        server.func_71217_p();
        SimpleNetworkWrapper.deliverAll();
        printChat();
    }

    void printChat()
    {
        printChat("Server", server.chatMessages);

        for (EntityPlayerMP player : server.func_71203_ab().field_72404_b)
        {
            printChat(player.func_70005_c_(), player.chatMessages);
        }
    }

    private void printChat(String to, List<IChatComponent> chat)
    {
        for (int i = chatPrinted.getOrDefault(chat, 0); i < chat.size(); ++i)
        {
            System.out.println("[" + to + "] " + chat.get(i).func_150260_c());
        }

        chatPrinted.put(chat, chat.size());
    }
}
