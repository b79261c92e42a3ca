package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.command.ExampleMap;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.FiskHeroesCore;

import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both mods start on the server the way the host runs them: FiskTag's configuration and
     * weapons come from its own pack, and its command answers at the console.
     */
    @Test
    public void serverStartsBothModsFromTheirPacks() throws Exception
    {
        ExampleHost host = new ExampleHost(Side.SERVER, folder.getRoot());
        host.start();

        assertNotNull(FiskTagConfigRegistry.get("fisktag:default"));
        assertNotNull(FiskTagWeaponRegistry.get("fisktag:sniper"));

        // Both commands are queued and run in order on the one tick, and each adds exactly one
        // chat line.
        host.console.add("fisktag setup status");
        host.console.add("fisktag");
        host.tick();

        List<IChatComponent> chat = host.server.chatMessages;
        assertEquals(2, chat.size());
        // The bare "fisktag" answers with the generic usage, whose first argument is the setup
        // status usage.
        assertEquals("commands.fisktag.setup.status.query", ((ChatComponentTranslation) chat.get(0)).func_150268_i());
        ChatComponentTranslation usage = (ChatComponentTranslation) chat.get(1);
        assertEquals("commands.generic.usage", usage.func_150268_i());
        assertEquals("commands.fisktag.setup.status.usage", ((ChatComponentTranslation) usage.func_150271_j()[0]).func_150268_i());
    }

    /**
     * At the dedicated server's console a team match can't start while the teams are empty; the
     * engine's scoreboard command puts a player in each, and then it starts.
     */
    @Test
    public void teamMatchStartsAtTheDedicatedServersConsole() throws Exception
    {
        ExampleHost host = serverWithExampleMap("Alex", "Sam");

        // Both teams are still empty, so this start fails with "Not enough players". The second
        // start, after the joins, succeeds and adds no chat line.
        host.console.add("fisktag start fisktag:default example 60");
        host.console.add("scoreboard teams join fisktag_RED Alex");
        host.console.add("scoreboard teams join fisktag_BLUE Sam");
        host.console.add("fisktag start fisktag:default example 60");
        host.tick();

        assertEquals(List.of("Not enough players", "Added 1 player(s) to team fisktag_RED: Alex", "Added 1 player(s) to team fisktag_BLUE: Sam"), host.server.chatMessages.stream().map(IChatComponent::func_150260_c).collect(Collectors.toList()));
        assertTrue(FiskTagSession.get(host.world).isPresent());
    }

    /**
     * FiskTag's teams start with friendly fire off, and a teammate's blow with the shield (the
     * weapon that strikes) does nothing; once the engine's scoreboard command turns it on at the
     * console, a teammate's kill costs the killer the friendly-fire score.
     */
    @Test
    public void friendlyFireTurnedOnAtTheConsoleCostsATeammatesKill() throws Exception
    {
        ExampleHost host = serverWithExampleMap("Alex", "Sam", "Kim");
        EntityPlayerMP alex = host.server.func_71203_ab().func_152612_a("Alex");
        EntityPlayerMP sam = host.server.func_71203_ab().func_152612_a("Sam");
        host.console.add("scoreboard teams join fisktag_RED Alex Sam");
        host.console.add("scoreboard teams join fisktag_BLUE Kim");
        // Alex's choice as his client sends it: the tank and its shield.
        FTPlayerData.getData(alex).classData.set(5, 0);
        FTPlayerData.getData(alex).weapon.set("fisktag:shield");
        host.console.add("fisktag start fisktag:default example 60");
        host.tick();
        // Past the spawn protection, Alex strikes Sam as the attack key makes him.
        ExampleHostLoadoutTest.tick(host, FiskTag.SPAWN_PROTECTION + 1);
        alex.func_71059_n(sam);
        FTPlayerData samData = FTPlayerData.getData(sam);
        // Friendly fire is off, so the teammate's blow leaves Sam at full health.
        assertEquals(samData.getMaxHealth(), samData.getHealth());

        // Cleared so that index 0 holds the reply to the option command.
        host.server.chatMessages.clear();
        host.console.add("scoreboard teams option fisktag_RED friendlyfire true");
        host.tick();
        assertEquals("Set option friendlyfire for team fisktag_RED to true", host.server.chatMessages.get(0).func_150260_c());

        alex.func_71059_n(sam);
        // Alex had no score before, so after the one killing blow his score is exactly one
        // friendly-fire amount.
        assertEquals(ScoreEvent.FRIENDLY_FIRE.amount, FiskTagSession.get(host.world).get().getMatch().getScore().get(alex));
    }

    /** The dedicated server with the players logged in, FiskTag enabled and the example map imported as the configuration's. */
    private ExampleHost serverWithExampleMap(String... players) throws Exception
    {
        // The map archive that "fisktag maps import example" below takes by the name example.
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/example.zip"));
        ExampleHost host = new ExampleHost(Side.SERVER, folder.getRoot());
        host.start();

        for (String player : players)
        {
            host.login(player);
        }

        host.console.add("fisktag setup status enable");
        host.console.add("fisktag setup location 0 64 0");
        host.console.add("fisktag maps import example");
        host.tick();
        // As "fisktag setup configuration fisktag:default" stores the example map.
        FTMapData data = FTMapData.get(host.world);
        data.maps.put("fisktag/maps:example.zip", data.maps.get("example"));
        // Cleared so each test sees only its own commands' replies; the expected list in the
        // console test starts at "Not enough players".
        host.server.chatMessages.clear();
        return host;
    }
}
