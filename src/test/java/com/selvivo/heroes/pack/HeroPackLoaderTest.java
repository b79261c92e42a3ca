/*
 * Builds pack folders in a temporary directory, runs HeroPackLoader reloads over them through
 * TestPacks, and checks what ends up in the damage type, power, fabricator, hero and pack
 * registries. goodPack writes one pack whose hero script uses the pack's own damage type, power
 * and recipe, so the first test can follow one reload from the JSON files to hero behaviour on a
 * player. The second test checks that a strict reload that throws leaves the earlier objects in
 * place as the same instances, while a lenient reload drops only the offending pack. The third
 * checks how script errors are reported, both through a whole reload and through
 * HeroPackHeroLoader.load called directly. start must run before any reload so that the pack's
 * modifier type and item name can be resolved.
 */
package com.selvivo.heroes.pack;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.heroes.common.damage.EntityDamageSourceSH;
import com.selvivo.heroes.common.damage.type.DamageType;
import com.selvivo.heroes.common.damage.type.DamageTypeRegistry;
import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.entity.attribute.ArmorAttribute;
import com.selvivo.heroes.common.fabricator.FabricatorRecipe;
import com.selvivo.heroes.common.fabricator.FabricatorRegistry;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.selvivo.heroes.common.hero.power.PowerRegistry;
import com.selvivo.heroes.pack.exception.HeroPackDuplicateException;
import com.selvivo.heroes.pack.exception.HeroPackException;

import java.io.File;
import java.util.Optional;

import javax.script.ScriptException;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeroPackLoaderTest
{
    /**
     * One shared instance, so the recipe key built in the first test compares equal to the item
     * the pack's recipe resolved.
     */
    static final Item INGOT = new Item();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start()
    {
        // Runs before any pack is read: the pack's power names the modifier type "fisktag:shield",
        // and the first test reads FTModifiers.SHIELD back from the hero.
        FTModifiers.register();
        // Puts INGOT under 4000 and "t3_ingot" in Item.field_150901_e, which is what lets the
        // recipe's "t3_ingot" entries resolve to INGOT; "nope" is given no entry.
        Item.field_150901_e.func_148756_a(4000, "t3_ingot", INGOT);
    }

    /**
     * The pack "tp": a damage type, a power, a fabricator recipe and a hero script using them.
     */
    File goodPack(File packs, String name) throws Exception
    {
        // The script reads HPL.loaded() inside init, while the reload is still running, and hands
        // supplyFunction a fixed boolean rather than a function; the recipe lists "t3_ingot" twice
        // plus one unknown item.
        return TestPacks.pack(packs, name, "pack.json", "{\"domain\": \"tp\", \"name\": \"Test Pack\"}",
                "assets/tp/data/damage_types/fire.json", "{}",
                "assets/tp/data/powers/shield.json", "{\"name\": \"power.shield\", \"modifiers\": [{\"type\": \"fisktag:shield\", \"maxWidth\": 4}]}",
                "assets/tp/data/fabricator/guard.json", "{\"items\": [{\"item\": \"t3_ingot\", \"count\": 2}, {\"item\": \"t3_ingot\"}, {\"item\": \"nope\"}]}",
                "assets/tp/heroes/guard.js", String.join("\n",
                        "var HPL = Java.type('com.selvivo.heroes.pack.HeroPackLoader');",
                        "function init(hero) {",
                        "    hero.setName('hero.guard');",
                        "    hero.addPowers('tp:shield', 'tp:missing');",
                        "    hero.addAttribute('FISKTAG_HEALTH', 2, 1);",
                        "    hero.addKeyBind('GUN_RELOAD', 'key.reload', 2);",
                        "    hero.setKeyBindEnabled(function (entity, key) { return entity.isSneaking(); });",
                        "    hero.supplyFunction('tp:speed', function (entity) { return entity.isSneaking() ? 3 : 1; });",
                        "    hero.supplyFunction('tp:loadedWhileReading', HPL.loaded().get(function () { return 1; }).isPresent());",
                        "    hero.addDamageProfile('blast', {damage: 4, types: ['tp:fire'], properties: {knockback: 0.5}});",
                        "}"));
    }

    @Test
    public void reloadFillsEachRegistryFromThePacks() throws Exception
    {
        File packs = tmp.newFolder("packs");
        goodPack(packs, "good");
        // The id is taken before the reload so that the later check can show the reload keeps the
        // existing DataVar numbering.
        int aiming = DataVar.REGISTRY.getIDForObject(Vars.AIMING);
        // A one-slot array, so the lambda below can store its result.
        Optional<?>[] afterReload = new Optional<?>[1];
        // The postInit callback runs once the reload has finished, so loaded() yields a value
        // there, unlike the script's own call during init.
        HeroPackLoader.INSTANCE.postInit(() -> afterReload[0] = HeroPackLoader.loaded().get(() -> "ok"));

        // The folder holds one pack; TestPacks.reload subtracts the native packs from the count.
        assertEquals(1, TestPacks.reload(packs, true));
        assertEquals(Optional.of("ok"), afterReload[0]);
        assertEquals("Test Pack", HeroPackLoader.INSTANCE.getPack("tp").name);
        assertEquals(1, HeroPackLoader.INSTANCE.getPack("tp").pageNum);

        DamageType fire = DamageTypeRegistry.get("tp:fire");
        assertEquals("tp:fire", fire.getKey());
        assertEquals(4F, PowerRegistry.get("tp:shield").modifiers.get(0).get(PowerProperty.MAX_WIDTH), 0);
        assertEquals(aiming, DataVar.REGISTRY.getIDForObject(Vars.AIMING));

        Hero hero = Hero.REGISTRY.get("tp:guard");
        EntityClientPlayerMP player = new EntityClientPlayerMP(new WorldServer(null, null, 0));
        assertEquals("hero.guard", hero.getName());
        assertEquals(6F, hero.getAttribute(ArmorAttribute.FISKTAG_HEALTH).getValue(2), 0);
        assertEquals("key.reload", hero.getKeyName("GUN_RELOAD"));
        assertNull(hero.getKeyName("OTHER"));
        // The key bind check is the script's isSneaking function; a new player does not sneak, so
        // it is false until player.func_70095_a(true) on the next line.
        assertFalse(hero.isKeyBindEnabled(player, "GUN_RELOAD"));
        player.func_70095_a(true);
        assertTrue(hero.isKeyBindEnabled(player, "GUN_RELOAD"));
        // The speed function gives 3 when sneaking and 1 otherwise; the player is sneaking by now.
        assertEquals(3, hero.getFuncElement(player, "tp:speed").get().getAsInt());
        // The stored value was computed during init, while loaded() was still empty, so it is
        // false, and the default of true is not used because a value was supplied.
        assertFalse(hero.getFuncBoolean(player, "tp:loadedWhileReading", true));
        // A name that was never supplied gives an empty result rather than a default.
        assertFalse(hero.getFuncElement(player, "tp:none").isPresent());
        // The modifier comes from power tp:shield; the unknown tp:missing in the same addPowers
        // call did not stop the hero from loading.
        assertEquals(4F, hero.getEnabledModifier(player, FTModifiers.SHIELD).get(PowerProperty.MAX_WIDTH), 0);
        assertEquals(4F, HeroPackHeroLoader.getDamageProfile(hero.getScript(), "blast").damage(), 0);
        // The profile, read after the pack's damage type in the same reload, gives the type.
        EntityDamageSourceSH source = new EntityDamageSourceSH("blast", player);
        HeroPackHeroLoader.getDamageProfile(hero.getScript(), "blast").apply(player, player, source, 1, false);
        assertTrue(source.getExtendedDamage().hasType(fire));

        FabricatorRecipe recipe = hero.getRecipe();
        assertSame(FabricatorRegistry.get("tp:guard"), recipe);
        // Both "t3_ingot" entries merge under one wildcard stack: a count of 2 plus an entry with
        // no count gives 3.
        assertEquals(Integer.valueOf(3), recipe.items.get(new FabricatorRecipe.RecipeStack(INGOT, OreDictionary.WILDCARD_VALUE)));
        // The unresolvable "nope" entry is dropped, so only the merged ingot stack is left.
        assertEquals(1, recipe.items.size());
    }

    @Test
    public void aFailedReloadPutsThePreviousStateBack() throws Exception
    {
        File packs = tmp.newFolder("packs");
        goodPack(packs, "good");
        TestPacks.reload(packs, true);
        Hero hero = Hero.REGISTRY.get("tp:guard");
        DamageType fire = DamageTypeRegistry.get("tp:fire");

        // A second pack whose power names the modifier type "bad:nothing", which is never
        // registered in these tests; a strict reload therefore fails.
        TestPacks.pack(packs, "bad", "pack.json", "{\"domain\": \"bad\"}", "assets/bad/data/damage_types/cold.json", "{}",
                "assets/bad/data/powers/p.json", "{\"modifiers\": [{\"type\": \"bad:nothing\"}]}");
        assertThrows(HeroPackException.class, () -> TestPacks.reload(packs, true));
        // After the failure the earlier hero and damage type are still registered as the same
        // instances.
        assertState(hero, fire);
        // Without sensitive the bad pack alone is left out.
        assertEquals(1, TestPacks.reload(packs, false));
        assertNull(HeroPackLoader.INSTANCE.getPack("bad"));
        assertNull(DamageTypeRegistry.get("bad:cold"));
        // The lenient reload did finish, so the references are read again before they are compared
        // with the next failure.
        hero = Hero.REGISTRY.get("tp:guard");
        fire = DamageTypeRegistry.get("tp:fire");

        FileUtils.deleteDirectory(new File(packs, "bad"));
        // A second copy of the good pack under another folder name claims the same domain "tp".
        goodPack(packs, "more");
        assertThrows(HeroPackDuplicateException.class, () -> TestPacks.reload(packs, true));
        assertState(hero, fire);
        // The first folder in name order keeps the domain.
        assertEquals(1, TestPacks.reload(packs, false));
        assertEquals("good", HeroPackLoader.INSTANCE.getPack("tp").fileName);
    }

    void assertState(Hero hero, DamageType fire)
    {
        // The checks done after each failed reload: nothing is left mid-reload, loaded() works
        // again, the earlier instances are still present, and Vars.SCALE is still registered.
        assertFalse(HeroPackLoader.isReloading());
        assertTrue(HeroPackLoader.loaded().get(() -> 1).isPresent());
        assertSame(hero, Hero.REGISTRY.get("tp:guard"));
        assertSame(fire, DamageTypeRegistry.get("tp:fire"));
        assertNotNull(PowerRegistry.get("tp:shield"));
        assertNotNull(FabricatorRegistry.get("tp:guard"));
        assertNotNull(HeroPackLoader.INSTANCE.getPack("tp"));
        assertTrue(Vars.SCALE.isRegistered());
    }

    @Test
    public void aBrokenHeroScriptIsReported() throws Exception
    {
        File packs = tmp.newFolder("packs");
        // A hero script with a syntax error.
        TestPacks.pack(packs, "broken", "pack.json", "{\"domain\": \"broken\"}", "assets/broken/heroes/a.js", "var x = ;");
        HeroPackException e = assertThrows(HeroPackException.class, () -> TestPacks.reload(packs, true));
        // A strict reload wraps the script engine's error as the exception's cause.
        assertTrue(e.getCause() instanceof ScriptException);
        // A lenient reload skips the broken pack, which leaves no packs to count.
        assertEquals(0, TestPacks.reload(packs, false));

        ReloadContainer reload = new ReloadContainer();
        HeroPackHeroLoader loader = new HeroPackHeroLoader();
        ResourceLocation id = new ResourceLocation("broken:b");
        // A script whose init is a number rather than a function is rejected as a ScriptException.
        assertThrows(ScriptException.class, () -> loader.load(reload, reload, id, "var init = 3;"));
        // A key bind with 6 as its last argument is rejected, while the good pack's 2 loads.
        assertThrows(IllegalArgumentException.class, () -> loader.load(reload, reload, id, "function init(hero) { hero.addKeyBind('A', 'a', 6); }"));
        // A damage profile given as a bare number instead of an object is rejected.
        assertThrows(IllegalArgumentException.class, () -> loader.load(reload, reload, id, "function init(hero) { hero.addDamageProfile('x', 5); }"));
        // None of the failed loads added a hero to the container.
        assertTrue(reload.heroes.isEmpty());
        // After the failed loads the engine's navigator is left empty.
        assertEquals("", HeroPackEngine.getNavigator().toString());
    }
}
