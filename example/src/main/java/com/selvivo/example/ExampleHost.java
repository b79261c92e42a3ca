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
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import codechicken.nei.api.IConfigureNEI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.gui.GuiGameOver;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ExampleHost
{
    /** The mod classes, in dependency order. */
    static final String[] MODS = {"com.selvivo.heroes.FiskHeroes", "com.selvivo.fisktag.FiskTag"};

    final Side side;
    final File runDir;
    final List<Object> mods = new ArrayList<>();
    /**
     * The console thread adds lines and the tick thread polls them, so the queue must be safe for
     * both.
     */
    final ConcurrentLinkedQueue<String> console = new ConcurrentLinkedQueue<>();
    /** Set when the console's input has ended: the host stops once its last commands have run. */
    volatile boolean consoleClosed;
    MinecraftServer server;
    WorldServer world;
    /** Client mode only: the client's own world and player. */
    World clientWorld;
    EntityClientPlayerMP clientPlayer;
    /**
     * Keyed by the list's identity, not its contents, so two lists with equal messages keep
     * separate counts and a respawned player's new list starts from zero.
     */
    private final Map<Object, Integer> chatPrinted = new IdentityHashMap<>();
    /** What the server last sent of each server player's slots: inventory then armour for the client's own, equipment for the others. */
    private final Map<EntityPlayerMP, NBTTagCompound[]> sentSlots = new IdentityHashMap<>();
    /** Client mode: the keys and mouse buttons (button b at b - 100) held at the last input, by code + 100. */
    private final boolean[] held = new boolean[356];
    /** Client mode: ticks before a held use key uses the item again. */
    private int rightClickDelay;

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
        // Any first argument but "client", or none, runs a server alone.
        Side side = args.length > 0 && args[0].equals("client") ? Side.CLIENT : Side.SERVER;
        ExampleHost host = new ExampleHost(side, new File(System.getProperty("example.dir", "run")));
        host.start();

        // Players log in in the order given; in client mode the first becomes the client's own,
        // since only a login with no client player yet joins the client.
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

                // Set only after the last line is queued, so a tick that reads it as true before
                // polling still finds every remaining line in the queue. A read error leaves it
                // false and the host keeps ticking.
                host.consoleClosed = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }, "Console");
        // A daemon thread, so a read blocked on input never keeps the process alive.
        reader.setDaemon(true);
        reader.start();

        long start = System.currentTimeMillis();

        while (host.tick())
        {
            // Aims at 50 ms a tick, 20 a second: a 30 ms tick sleeps 20 ms. A tick over 50 ms
            // starts the next at once, with no catching up.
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
        // Set before any mod class is built, so their construction sees this side.
        FMLCommonHandler.instance().setSide(side);

        if (side.isClient())
        {
            // The client's game folder (the saved server list's) is the run folder.
            Minecraft.func_71410_x().field_71412_D = runDir;
        }

        File configDir = new File(runDir, "config");
        // Made before the pre-initialisation events hand it to the mods; an existing folder is
        // kept.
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

        // The mods are built, pre-initialised and started in MODS order, each phase for every mod
        // before the next phase begins.
        for (String name : MODS)
        {
            Class<?> type = Class.forName(name);
            String modid = type.getAnnotation(Mod.class).modid();
            // The mod is marked loaded and active while its constructor runs, and no mod is active
            // once its fields are filled.
            Loader.markLoaded(modid);
            Loader.setActiveMod(modid);
            Object mod = type.getConstructor().newInstance();

            // Only the mod class's own static fields are filled; an instance field naming another
            // modid is left as it is unless it is also a proxy.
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
                        // The proxy class for this side needs a public no-argument constructor.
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

        // The item list's plugins load on a client only, after every mod has started and before
        // the server exists.
        if (side.isClient())
        {
            loadNEIPlugins();
        }

        server = new MinecraftServer(side.isServer());
        world = new WorldServer(server, new File(runDir, "world"), 0);
        server.field_71305_c = new WorldServer[] {world};

        if (side.isClient())
        {
            clientWorld = new World(true);
        }

        // The starting event comes after the overworld is set on the server, so handlers reach it
        // through the server.
        for (Object mod : mods)
        {
            fire(mod, new FMLServerStartingEvent(server));
        }

        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        System.out.println("Server started");
    }

    /**
     * As the item list mod does on a client: its plugins are the mods' classes named
     * NEI...Config that implement its plugin interface, each made and asked to load its config.
     */
    void loadNEIPlugins() throws Exception
    {
        // Ordered and unique: mods from the same jar or folder are scanned once, in mod order.
        Set<Path> sources = new LinkedHashSet<>();

        for (Object mod : mods)
        {
            sources.add(Paths.get(mod.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()));
        }

        for (Path source : sources)
        {
            // A folder is walked as it is; a jar is opened as a zip file system and closed after
            // its walk. A null resource is skipped by try-with-resources.
            try (FileSystem jar = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source, (ClassLoader) null))
            {
                Path root = jar == null ? source : jar.getPath("/");

                try (Stream<Path> files = Files.walk(root))
                {
                    for (Path file : (Iterable<Path>) files::iterator)
                    {
                        String name = String.valueOf(file.getFileName());

                        if (name.startsWith("NEI") && name.endsWith("Config.class"))
                        {
                            String path = root.relativize(file).toString();
                            // Cuts ".class" (6 characters) and turns separators into dots:
                            // "a/b/NEIMyConfig.class" becomes "a.b.NEIMyConfig". The class is
                            // loaded and initialised even when it proves not to be a plugin.
                            Class<?> type = Class.forName(path.substring(0, path.length() - 6).replace(file.getFileSystem().getSeparator(), "."));

                            if (IConfigureNEI.class.isAssignableFrom(type))
                            {
                                ((IConfigureNEI) type.getConstructor().newInstance()).loadConfig();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A class without the Mod annotation throws here.
     */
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
                // isInstance means a handler taking a supertype of the event gets it too.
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
        // The same name always gives the same id, from "OfflinePlayer:" + name, so a player keeps
        // its id across runs.
        EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name), new ItemInWorldManager(world));
        server.func_71203_ab().field_72404_b.add(player);
        server.func_71203_ab().addOp(name, 4);
        world.func_72838_d(player);

        // Later logins in client mode stay server players, which the client sees only as copies.
        if (side.isClient() && clientPlayer == null)
        {
            joinClient(player);
        }

        // Posted after the client has joined, so handlers already see the client's player.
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
        // The same id as the server player, so a lookup by id in either world finds the pair.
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
        // Read before the queue is drained: if it is true, every line was queued by then and runs
        // in this tick.
        boolean closed = consoleClosed;
        String line;

        while ((line = console.poll()) != null)
        {
            // A leading slash is dropped, so "/say hi" and "say hi" run the same command.
            server.func_71187_D().func_71556_a(server, line.startsWith("/") ? line.substring(1) : line);
        }

        // Respawn requests, as the server takes them before its tick: the client's own for its
        // dead player, and for each dead player with no client here, what its client would ask
        // at once (FiskTag's skips the death screen).
        for (EntityPlayerMP player : new ArrayList<>(server.func_71203_ab().field_72404_b))
        {
            if (player.func_110143_aJ() <= 0 && (player != SimpleNetworkWrapper.clientPlayer || clientPlayer.respawnRequested))
            {
                respawn(player);
            }
        }

        if (clientPlayer != null)
        {
            // A request is used up in the tick it was read, so it never carries over to a later
            // death.
            clientPlayer.respawnRequested = false;
        }

        server.func_71217_p();

        if (side.isClient())
        {
            if (clientPlayer != null)
            {
                // The server's state from the tick just run reaches the client before the client's
                // tick.
                track();
            }

            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            Minecraft mc = Minecraft.func_71410_x();

            // The view's field of view follows the player's, unless the game is paused.
            if (!mc.func_147113_T())
            {
                mc.field_71460_t.func_78464_a();
            }

            // As the engine's client: a dead player gets the death screen when none is open.
            if (mc.field_71462_r == null && clientPlayer != null && clientPlayer.func_110143_aJ() <= 0)
            {
                mc.func_147108_a(null);
            }

            // The open screen takes its input, then ticks.
            if (mc.field_71462_r != null)
            {
                mc.field_71462_r.func_146269_k();
            }

            // Checked again, since handling input can close the screen.
            if (mc.field_71462_r != null)
            {
                mc.field_71462_r.func_73876_c();
            }

            // With no screen open, the wheel's turn is posted as a mouse event and, unless that is
            // cancelled, steps through the hotbar.
            int wheel;

            if (mc.field_71462_r == null && (wheel = Mouse.getDWheel()) != 0 && !MinecraftForge.EVENT_BUS.post(new MouseEvent(wheel)))
            {
                // Turning up from slot 0 gives (0 - 1 + 9) % 9 = 8; turning down from 8 gives (8 +
                // 1 + 9) % 9 = 0.
                clientPlayer.field_71071_by.field_70461_c = (clientPlayer.field_71071_by.field_70461_c - Integer.signum(wheel) + 9) % 9;
            }

            if (clientPlayer != null)
            {
                // Counts down every tick, even while a screen is open.
                rightClickDelay = Math.max(0, rightClickDelay - 1);
                // With no screen open the mouse's movement turns the player, by the engine's factor
                // from the mouse sensitivity (1 at the default), and a turn reaches the server's
                // player for this client (the engine's look packet); a screen's movement is dropped.
                float sensitivity = mc.field_71474_y.field_74341_c * 0.6F + 0.2F, factor = sensitivity * sensitivity * sensitivity * 8;
                // Read every tick, so any movement made while a screen is open is used up and
                // dropped.
                int dx = Mouse.getDX(), dy = Mouse.getDY();

                if (mc.field_71462_r == null && (dx != 0 || dy != 0))
                {
                    clientPlayer.func_70082_c(dx * factor, dy * factor);
                    EntityPlayerMP own = SimpleNetworkWrapper.clientPlayer;
                    own.field_70126_B = own.field_70177_z = clientPlayer.field_70177_z;
                    own.field_70127_C = own.field_70125_A = clientPlayer.field_70125_A;
                }

                if (mc.field_71462_r == null)
                {
                    input(mc);
                }
            }

            clientWorld.func_72835_b();
            clientWorld.func_72939_s();
            mc.func_147118_V().func_73660_a();
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

            // The hotbar slot the client's tick leaves is the server's too.
            if (clientPlayer != null)
            {
                // Copied after the client's tick, so the next server tick uses the slot the client
                // picked.
                SimpleNetworkWrapper.clientPlayer.field_71071_by.field_70461_c = clientPlayer.field_71071_by.field_70461_c;
            }
        }

        // Drains the queue until it is empty, so messages sent while delivering arrive in this
        // same tick.
        deliver();

        if (side.isClient())
        {
            // One frame a tick, drawn at the state the tick left.
            frame(1.0F);
        }

        // Printed last, so the chat from this tick's commands, ticks, messages and frame all shows
        // at once.
        printChat();
        return !closed || !console.isEmpty();
    }

    /**
     * The engine's input with no screen open: each key binding takes its key's or mouse button's
     * held state, and a press when it goes down or is clicked. A hotbar key's press selects its
     * slot. The use key's presses, and holding it while no item is in use (every fourth tick), use
     * the held item; letting it go stops using it. The attack key's presses attack the entity
     * looked at.
     */
    private void input(Minecraft mc)
    {
        // Codes -100 to -85 are mouse buttons 0 to 15, and other negative codes are never down; 0
        // to 255 are keys. Index = code + 100, from 0 to 355.
        for (int code = -100; code < 256; ++code)
        {
            boolean down = code < 0 ? code < -84 && Mouse.isButtonDown(code + 100) : Keyboard.isKeyDown(code);

            // A press counts only on the change from up to down, so holding a key gives one press.
            if (down && !held[code + 100])
            {
                KeyBinding.func_74507_a(code);
            }

            KeyBinding.func_74510_a(code, held[code + 100] = down);
        }

        // Each buffered button-down also adds a press, so a click made and let go between two
        // ticks still counts.
        while (Mouse.next())
        {
            if (Mouse.getEventButtonState())
            {
                KeyBinding.func_74507_a(Mouse.getEventButton() - 100);
            }
        }

        for (int i = 0; i < 9; ++i)
        {
            // When several hotbar keys are pressed in one tick, the highest slot wins.
            if (mc.field_71474_y.field_151456_ac[i].func_151468_f())
            {
                clientPlayer.field_71071_by.field_70461_c = i;
            }
        }

        KeyBinding use = mc.field_71474_y.field_74313_G;
        // Found after the turn above, so the attack uses this tick's aim.
        lookAt(mc);

        if (clientPlayer.func_71039_bw() && !use.func_151470_d())
        {
            mc.field_71442_b.func_78766_c(clientPlayer);
        }

        // Every attack press is used up, but only one aimed at an entity attacks.
        while (mc.field_71474_y.field_74312_F.func_151468_f())
        {
            if (mc.field_71476_x != null && mc.field_71476_x.field_72313_a == MovingObjectPosition.MovingObjectType.ENTITY)
            {
                mc.field_71442_b.func_78764_a(clientPlayer, mc.field_71476_x.field_72308_g);
            }
        }

        // Each press uses the item once. Holding also repeats, because the delay set here stops
        // the loop: held from tick t, the count reaches 0 again at t + 4.
        while (use.func_151468_f() || use.func_151470_d() && rightClickDelay == 0 && !clientPlayer.func_71039_bw())
        {
            rightClickDelay = 4;
            ItemStack stack = clientPlayer.field_71071_by.func_70448_g();

            // A cancelled event or an empty hand skips the use, but the delay is still set.
            if (!ForgeEventFactory.onPlayerInteract(clientPlayer, PlayerInteractEvent.Action.RIGHT_CLICK_AIR, 0, 0, 0, -1, clientWorld).isCanceled() && stack != null)
            {
                mc.field_71442_b.func_78769_a(clientPlayer, clientWorld, stack);
            }
        }
    }

    /**
     * What the client's player looks at, as the engine finds it: the nearest entity whose box its
     * look crosses within 3 blocks, else the block it hits within 4.5.
     */
    private void lookAt(Minecraft mc)
    {
        Vec3 eyes = Vec3.func_72443_a(clientPlayer.field_70165_t, clientPlayer.field_70163_u + clientPlayer.func_70047_e(), clientPlayer.field_70161_v);
        Vec3 look = clientPlayer.func_70676_i(1.0F);
        // An entity hit within 3 blocks below replaces this block hit.
        mc.field_71476_x = clientWorld.func_147447_a(eyes, eyes.func_72441_c(look.field_72450_a * 4.5, look.field_72448_b * 4.5, look.field_72449_c * 4.5), false, false, true);
        Vec3 reach = eyes.func_72441_c(look.field_72450_a * 3, look.field_72448_b * 3, look.field_72449_c * 3);
        double nearest = 3;

        // Candidates lie in the player's box stretched 3 blocks along the look and grown by 1 each
        // way.
        for (Entity entity : clientWorld.func_72839_b(clientPlayer, clientPlayer.field_70121_D.func_72321_a(look.field_72450_a * 3, look.field_72448_b * 3, look.field_72449_c * 3).func_72314_b(1, 1, 1)))
        {
            float border = entity.func_70111_Y();
            MovingObjectPosition hit = entity.func_70067_L() ? entity.field_70121_D.func_72314_b(border, border, border).func_72327_a(eyes, reach) : null;

            if (hit != null && eyes.func_72438_d(hit.field_72307_f) < nearest)
            {
                nearest = eyes.func_72438_d(hit.field_72307_f);
                mc.field_71476_x = new MovingObjectPosition(entity, hit.field_72307_f);
            }
        }
    }

    /**
     * What the engine's server sends the client after its tick: the client's player holds the
     * inventory, armour and health of its server player and goes where the server moved it, and
     * every other player of the server's world has a copy in the client world under the same
     * entity id, with its place, rotation, held item and armour, removed when the player has left
     * (the engine's tracker). A slot is sent only when the server's stack has changed since it was
     * last sent, as the engine's container and tracker do, so the client's copy may differ meanwhile.
     */
    void track()
    {
        EntityPlayerMP own = SimpleNetworkWrapper.clientPlayer;
        InventoryPlayer from = own.field_71071_by;
        InventoryPlayer to = clientPlayer.field_71071_by;
        int main = from.field_70462_a.length;
        // The own record holds main then armour slots, the armour of slot i at main + i.
        NBTTagCompound[] ownSent = sentSlots.computeIfAbsent(own, t -> new NBTTagCompound[main + from.field_70460_b.length]);
        // A player no longer in the world loses its record, so a respawned player starts with
        // nothing sent and gets every slot.
        sentSlots.keySet().retainAll(world.field_73010_i);

        for (int i = 0; i < main; ++i)
        {
            to.field_70462_a[i] = sent(from.field_70462_a[i], to.field_70462_a[i], ownSent, i);
        }

        for (int i = 0; i < from.field_70460_b.length; ++i)
        {
            to.field_70460_b[i] = sent(from.field_70460_b[i], to.field_70460_b[i], ownSent, main + i);
        }

        clientPlayer.func_70606_j(own.func_110143_aJ());
        // A teleport is applied once and then cleared; null means the server has not moved the
        // player since.
        double[] teleport = own.field_71135_a.teleport;

        if (teleport != null)
        {
            clientPlayer.func_70080_a(teleport[0], teleport[1], teleport[2], (float) teleport[3], (float) teleport[4]);
            own.field_71135_a.teleport = null;
        }

        for (EntityPlayerMP player : world.field_73010_i)
        {
            EntityPlayer seen = (EntityPlayer) clientWorld.func_73045_a(player.func_145782_y());

            // The own server player is skipped: its client copy is the client player under the
            // same id.
            if (player != own)
            {
                if (seen == null)
                {
                    seen = new EntityOtherPlayerMP(clientWorld, player.func_146103_bH());
                    seen.func_145769_d(player.func_145782_y());
                    clientWorld.func_72838_d(seen);
                }

                seen.func_70080_a(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z, player.field_70125_A);

                NBTTagCompound[] equipmentSent = sentSlots.computeIfAbsent(player, t -> new NBTTagCompound[5]);

                for (int i = 0; i <= 4; ++i)
                {
                    seen.func_70062_b(i, sent(player.func_71124_b(i), seen.func_71124_b(i), equipmentSent, i));
                }
            }
        }

        // A copy, as removals change the list. A copy stays while its id still names a server
        // player, which includes a respawned one under the same id.
        for (Entity seen : new ArrayList<>(clientWorld.field_72996_f))
        {
            if (seen instanceof EntityOtherPlayerMP && !(world.func_73045_a(seen.func_145782_y()) instanceof EntityPlayerMP))
            {
                clientWorld.func_72900_e(seen);
            }
        }
    }

    /**
     * The server's stack as the client gets it: the client's own while the server's is what was
     * last sent of the slot, else a copy through NBT (sharing no tag), kept as the slot's last sent.
     */
    private static ItemStack sent(ItemStack stack, ItemStack seen, NBTTagCompound[] last, int slot)
    {
        // Copied so that later changes to the server stack's tag cannot change the kept record.
        NBTTagCompound tag = stack == null ? null : (NBTTagCompound) stack.func_77955_b(new NBTTagCompound()).func_74737_b();

        // An empty slot that was sent as empty is also unchanged. While the tag is unchanged, the
        // client's stack is kept even if the client altered it.
        if (tag == null ? last[slot] == null : tag.equals(last[slot]))
        {
            return seen;
        }

        last[slot] = tag;
        // Copied again, so the kept record and the client's stack share no tag.
        return tag == null ? null : ItemStack.func_77949_a((NBTTagCompound) tag.func_74737_b());
    }

    /**
     * The server's new player for a dead one, as the engine makes it: under the same id, with the
     * dead one's game mode (and inventory, when the world keeps inventories), after Forge's
     * PlayerEvent.Clone; it takes the dead one's place at the world's spawn, joins the world, and
     * the loader's PlayerRespawnEvent follows. The client's own is replaced by a new client player.
     */
    EntityPlayerMP respawn(EntityPlayerMP dead)
    {
        EntityPlayerMP player = new EntityPlayerMP(server, world, dead.func_146103_bH(), new ItemInWorldManager(world));
        player.func_145769_d(dead.func_145782_y());
        player.func_71033_a(dead.field_71134_c.func_73081_b());

        if (world.func_82736_K().func_82766_b("keepInventory"))
        {
            // The dead player's inventory object moves over, and its player is set to the new one.
            // Otherwise the new player starts with its own inventory.
            player.field_71071_by = dead.field_71071_by;
            player.field_71071_by.field_70458_d = player;
        }

        // Posted before the new player is placed or joins the world.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(player, dead, true));
        ChunkCoordinates spawn = world.func_72861_E();
        // Centred on the spawn block: spawn 10, 64, -3 puts the player at 10.5, 64, -2.5.
        player.func_70080_a(spawn.field_71574_a + 0.5, spawn.field_71572_b, spawn.field_71573_c + 0.5, 0, 0);
        // The dead player leaves the list and the world before the new one, under the same id,
        // joins them.
        server.func_71203_ab().field_72404_b.remove(dead);
        world.func_72900_e(dead);
        world.func_72838_d(player);
        server.func_71203_ab().field_72404_b.add(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerRespawnEvent(player));

        if (dead == SimpleNetworkWrapper.clientPlayer)
        {
            clientWorld.func_72900_e(clientPlayer);
            joinClient(player);
            Minecraft mc = Minecraft.func_71410_x();

            if (mc.field_71462_r instanceof GuiGameOver)
            {
                mc.func_147108_a(null);
            }
        }

        return player;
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
            // Server-bound messages always arrive; client-bound ones arrive only while a client
            // exists and only for its own server player.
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
            // Mouse y counts from the bottom, so it is flipped: with a scaled height of 240 and a
            // display height of 480, y 0 becomes 239.
            int mouseY = resolution.func_78328_b() - Mouse.getY() * resolution.func_78328_b() / mc.field_71440_d - 1;
            RenderGameOverlayEvent overlay = new RenderGameOverlayEvent(partialTicks, resolution, mouseX, mouseY);

            for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values())
            {
                // Post follows only an uncancelled Pre, for each element type in declared order.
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
        // A list seen for the first time prints from 0. A list that has shrunk prints nothing, and
        // its count drops to its size.
        for (int i = chatPrinted.getOrDefault(chat, 0); i < chat.size(); ++i)
        {
            // The console shows plain text, without the formatting codes a nested part can bring.
            System.out.println("[" + to + "] " + EnumChatFormatting.func_110646_a(chat.get(i).func_150260_c()));
        }

        chatPrinted.put(chat, chat.size());
    }
}
