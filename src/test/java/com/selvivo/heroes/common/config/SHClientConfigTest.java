/*
 * Loads the client config from files in a temporary folder and checks what SHClientConfig.load
 * produces. Values may be read, clamped or defaulted, the prompt counter is kept across saves, and
 * key codes are set from the chosen key setup. The last test checks the fallbacks of the enum
 * lookups and that the perspective predicates read the client's camera view setting.
 */
package com.selvivo.heroes.common.config;

import static org.junit.Assert.*;

import com.selvivo.heroes.client.keybinds.SHKeyBinds;
import com.selvivo.heroes.common.config.SHClientConfig.KeySetup;
import com.selvivo.heroes.common.config.SHClientConfig.PerspectivePredicate;
import com.selvivo.heroes.common.config.SHClientConfig.ScreenCorner;
import com.selvivo.heroes.common.config.SHClientConfig.ScreenSide;

import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.config.Configuration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SHClientConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadReadsTheFileAndMovesHeroKeysToTheScheme() throws Exception
    {
        File file = tmp.newFile("fiskheroes.cfg");
        // Writes a client category by hand so each line tests one read path.
        Files.write(file.toPath(), Arrays.asList("client {", "    I:\"HeroRenderer Timeout\"=99999", "    B:\"Use Miles\"=true",
            "    S:\"HUD Align\"=BOTTOM_LEFT", "    S:\"Quiver Hotbar Align\"=UP", "    S:\"Key Setup\"=NMJKH", "}"));

        SHClientConfig.load(new Configuration(file), Side.CLIENT);

        // 99999 is held down to 60000.
        assertEquals(60000, SHClientConfig.heroRendererTimeout);
        assertTrue(SHClientConfig.useMiles);
        assertTrue(SHClientConfig.showKeys);
        assertEquals(ScreenCorner.BOTTOM_LEFT, SHClientConfig.hudAlign);
        // UP is not a side name, so the default RIGHT is used.
        assertEquals(ScreenSide.RIGHT, SHClientConfig.quiverHotbarAlign);
        assertEquals(KeySetup.NMJKH, SHClientConfig.keySetup);
        // 49 and 35 are the LWJGL codes for N and H, the first and last letters of NMJKH.
        assertEquals(49, SHKeyBinds.ABILITY_1.func_151463_i());
        assertEquals(35, SHKeyBinds.ABILITY_5.func_151463_i());

        // The key lookup was rebuilt, so the new key reaches the binding.
        KeyBinding.func_74507_a(49);
        assertTrue(SHKeyBinds.ABILITY_1.func_151468_f());
    }

    @Test
    public void promptCountersSurviveASaveAndDefaultsAreWritten() throws Exception
    {
        // The file doesn't exist yet, so load fills everything in from defaults.
        File file = new File(tmp.getRoot(), "fiskheroes.cfg");
        Configuration config = new Configuration(file);
        SHClientConfig.load(config, Side.CLIENT);
        assertEquals(0, SHClientConfig.serverPrompt.getInt());

        SHClientConfig.serverPrompt.set(2);
        // Saving the Configuration that load used writes the changed counter, which a fresh load
        // then reads.
        config.save();
        SHClientConfig.load(new Configuration(file), Side.CLIENT);

        assertEquals(2, SHClientConfig.serverPrompt.getInt());
        assertEquals(KeySetup.CVBFG, SHClientConfig.keySetup);
        assertEquals(ScreenCorner.TOP_RIGHT, SHClientConfig.hudAlign);
        // The defaults are written to the file as well as used in memory.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("S:\"Key Setup\"=CVBFG"));
    }

    @Test
    public void unknownNamesFallBackAndPerspectivesSplitTheViews()
    {
        // A name that doesn't match, here in lower case, gives TOP_RIGHT.
        assertEquals(ScreenCorner.TOP_RIGHT, ScreenCorner.get("top_left"));
        assertEquals(ScreenSide.RIGHT, ScreenSide.get(null));
        assertEquals(KeySetup.CVBFG, KeySetup.get("QWERT"));
        assertEquals(PerspectivePredicate.NEVER, PerspectivePredicate.get(""));

        // A view setting of 2 counts as third person and 0 counts as first person.
        Minecraft.func_71410_x().field_71474_y.field_74320_O = 2;
        assertTrue(PerspectivePredicate.THIRD_PERSON_ONLY.test());
        assertFalse(PerspectivePredicate.FIRST_PERSON_ONLY.test());
        Minecraft.func_71410_x().field_71474_y.field_74320_O = 0;
        assertFalse(PerspectivePredicate.THIRD_PERSON_ONLY.test());
        assertTrue(PerspectivePredicate.FIRST_PERSON_ONLY.test());
    }
}
