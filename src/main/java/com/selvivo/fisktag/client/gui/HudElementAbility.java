/*
 * Draws a column of hexagonal ability icons in the bottom-right of the HUD while a game is active,
 * one for each ability the current hero declares through a function element. updateTick holds all
 * the state. When the tracked hero changes it rebuilds and sorts allAbilities from that hero's
 * JSON; while the hero stays the same it advances each visible ability's enabled flag and
 * highlight. Every tick it then refilters abilities by input visibility. preRender walks that
 * filtered list, and renderAbility draws each icon's cooldown ring, body, glow and key label from
 * the state the last tick left behind.
 */
package com.selvivo.fisktag.client.gui;

import static com.selvivo.heroes.client.gui.nodes.Node.drawHexagon;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL14.GL_ONE_MINUS_CONSTANT_ALPHA;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElement;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElementKeybind;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.client.hud.HudElementKeybinds;
import com.selvivo.heroes.client.keybinds.SHKeyBinding;
import com.selvivo.heroes.client.pack.json.BoolData;
import com.selvivo.heroes.client.pack.json.FloatData;
import com.selvivo.heroes.common.data.type.CooldownContainer;
import com.selvivo.heroes.common.equipment.Equipment;
import com.selvivo.heroes.common.equipment.EquipmentSet;
import com.selvivo.heroes.common.equipment.EquipmentType;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.util.SHRenderHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

public class HudElementAbility extends HudElement
{
    /**
     * Key passed to Hero.getFuncElement; the returned element must be a JSON object holding an
     * "abilities" array of ability objects, otherwise the hero gets no icons.
     */
    public static final String FUNC_ABILITIES = "fisktag:getAbilities";

    /**
     * hero and prevHero are compared by reference in updateTick, and only a change of reference
     * triggers reparsing.
     */
    private Hero hero;
    private Hero prevHero;

    /**
     * Every ability parsed for the current hero, kept in compareTo order; rebuilt only when the
     * hero changes.
     */
    private final List<Ability> allAbilities = new ArrayList<>();
    /**
     * The subset of allAbilities whose input is visible this tick, in the same order; only these
     * are drawn and updated.
     */
    private final List<Ability> abilities = new ArrayList<>();

    public HudElementAbility(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Icons are drawn only for the hotbar element, with a tracked hero and an active map.
        // Every path returns true.
        if (type == ElementType.HOTBAR && hero != null && FTMapData.get(mc.field_71441_e).isActive())
        {
            if (!FTHelper.isPlaying(mc.field_71439_g))
            {
                return true;
            }

            ScoreTeam.TeamOptional team = ScoreTeam.optional(mc.field_71439_g);

            // Layout example on a 480x270 screen: the first icon centres at (438, 200). y drops by
            // w + gapY = 30 per icon and gapX flips sign each step, so the next icons sit at (452,
            // 170) and then (438, 140).
            int w = 28;
            int x = width - 42;
            int y = height - 70;

            // Without a team each colour falls back to -1. c2, the half-shadow of the UI colour,
            // styles disabled abilities; c3, the game colour, is used for the glows.
            int c1 = team.map(FTTeam::getUIColor, -1);
            int c2 = SHRenderHelper.getHalfShadowColor(c1);
            int c3 = team.map(FTTeam::getGameColor, -1);

            int gapX = 14;
            int gapY = 2;

            // The alpha setup, matrix push and smooth shading wrap the whole loop, and are undone
            // in reverse order after it.
            setupAlpha();
            glPushMatrix();
            glShadeModel(GL_SMOOTH);

            for (Ability ability : abilities)
            {
                renderAbility(ability, c1, c2, c3, x, y);

                x += gapX;
                y -= w + gapY;
                gapX *= -1;
            }

            glShadeModel(GL_FLAT);
            glPopMatrix();
            finishAlpha();
        }

        return true;
    }

    private void renderAbility(Ability ability, int c1, int c2, int c3, int x, int y)
    {
        Tessellator tessellator = Tessellator.field_78398_a;
        // hl is the highlight interpolated between the last two tick values; Ability.update keeps
        // both within 0 to 1.
        float hl = SHRenderHelper.interpolate(ability.highlight, ability.prevHighlight);

        // Alphas of the coloured outer hexagon and the dark inner hexagon; a disabled ability
        // halves them to 110 and 40.
        int a1 = 220;
        int a2 = 80;

        glPushMatrix();
        // Everything up to the matching pop is drawn relative to the icon centre.
        glTranslatef(x, y, field_73735_i);
        glDisable(GL_TEXTURE_2D);
        drawHexagon(1.6f, -2, 0, 0, 0, 127);

        int color;
        int textColor;
        boolean isToggle = ability.isToggle();
        float scale = 1;

        // Three styles: disabled abilities use the shadow colour and grey text, toggles pulse and
        // shrink with their state, and plain abilities use the UI colour at full scale.
        if (!ability.isEnabled())
        {
            color = c2;
            textColor = 0xA0909090;
            a1 /= 2;
            a2 /= 2;
        }
        else if (isToggle)
        {
            // pulse = 1 - (1 - hl)^2 eases the highlight. With hl 0.5, pulse is 0.75, scale
            // becomes 1 - 0.15 * 0.75 = 0.8875, and the glow hexagons are drawn at 1.05 and 0.975.
            float pulse = 1 - hl;
            pulse *= pulse;
            pulse = 1 - pulse;

            scale = 1 - 0.15f * pulse;

            color = c1;
            textColor = -1;

            if (pulse > 0)
            {
                // The glow hexagons use GL_ONE_MINUS_CONSTANT_ALPHA as the destination blend
                // factor; it is reset to normal alpha blending right after them.
                glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_CONSTANT_ALPHA);
                drawHexagon(1.4f * pulse, -2, c3, c3, 0, 255);
                drawHexagon(1.3f * pulse, -2, c3, c3, 0, 255);
                glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
            color = c1;
            textColor = -1;
        }

        // Abilities without cooldown data skip the ring entirely.
        if (ability.cooldownData != null)
        {
            float cooldown = ability.cooldownData.apply(mc.field_71439_g, hero);

            if (cooldown > 0)
            {
                float w = 28.800001f * scale;
                float h = 33.255375f * scale;
                // The scissor hides the top h * cooldown of the ring's bounding box. At a cooldown
                // of 0.25 the top quarter is cut and three quarters stay visible, so the visible
                // part shrinks as the value falls toward 0. The box is built from the absolute x
                // and y, not the translated origin.
                float scissorOffset = h * cooldown;

                float[] r = {15.242047f, 17.320507f};

                // Hexagonal ring, clipped to the remaining cooldown
                SHRenderHelper.startGlScissor(x - w / 2, y - h / 2 + scissorOffset, w, h - scissorOffset);
                glColor4f(1, 1, 1, 1);
                glBegin(GL_QUADS);

                // Six quads, one per 60-degree edge, each spanning inner radius r[0] to outer
                // radius r[1] between two neighbouring corners. The corners lie at 90 degrees plus
                // multiples of 60, so two of them sit on the vertical axis.
                for (float angle = 360; angle > 0; angle -= 60)
                {
                    float rad0 = (float) Math.toRadians(90 + angle - 60);
                    float rad1 = (float) Math.toRadians(90 + angle);

                    glVertex2f(MathHelper.func_76134_b(rad1) * r[0], MathHelper.func_76126_a(rad1) * r[0]);
                    glVertex2f(MathHelper.func_76134_b(rad1) * r[1], MathHelper.func_76126_a(rad1) * r[1]);
                    glVertex2f(MathHelper.func_76134_b(rad0) * r[1], MathHelper.func_76126_a(rad0) * r[1]);
                    glVertex2f(MathHelper.func_76134_b(rad0) * r[0], MathHelper.func_76126_a(rad0) * r[0]);
                }

                glEnd();
                SHRenderHelper.endGlScissor();
            }
        }

        // The body hexagons take the toggle's scale, so a pulsing toggle shrinks its body as well.
        drawHexagon(1.1f * scale, 0, color, color, a1, a1);
        drawHexagon(0.95f * scale, 0, 0, 0, a2, a2);

        // Non-toggles flash as their highlight changes. factor = sin(pi * hl) is 1 at hl 0.5 and
        // close to 0 at hl 0 and 1. At hl 0.5, strength is 1.08, and the eight layers start at
        // radius 1.2 and grow by that factor each pass.
        if (hl > 0 && !isToggle)
        {
            float factor = MathHelper.func_76126_a((float) Math.PI * hl);
            float strength = 1.005f + 0.075f * factor;

            // Depth writes stay off only for the glow layers; both the depth mask and the blend
            // function are restored right after the loop.
            glDepthMask(false);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_CONSTANT_ALPHA);

            for (int j = 0; j < 8; ++j)
            {
                float radius = factor + 0.2f;
                drawHexagon(radius, -1, c3, c3, 18, 18);

                factor *= strength;
            }

            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
            glDepthMask(true);
        }

        glEnable(GL_TEXTURE_2D);
        glPopMatrix();

        // Any key type other than KEY is drawn as a 15x15 icon taken from column 15 * ordinal of
        // the tutorial sheet. Plain keys are drawn as button-name text instead.
        TutorialElementKeybind.KeyType type = TutorialElementKeybind.KeyType.fromCode(ability.input.getKey().func_151463_i());
        String s = I18n.func_135052_a(ability.input.getName(hero));

        // The ability name ends 20 pixels left of the icon centre (x - 20 minus the measured width
        // of s) and is centred vertically on the icon.
        func_73731_b(mc.field_71466_p, s, x - 20 - mc.field_71466_p.func_78256_a(s), y - mc.field_71466_p.field_78288_b / 2, textColor);

        if (type != TutorialElementKeybind.KeyType.KEY)
        {
            // Suit inputs flip the key type before its column is picked.
            if (ability.input instanceof SuitAbilityInput)
            {
                type = type.flip();
            }

            mc.func_110434_K().func_110577_a(TutorialElement.ICONS);
            func_73729_b(x - 7, y - 7, 15 * type.ordinal(), 0, 15, 15);
        }
        else
        {
            s = HudElementKeybinds.getButtonName(ability.input.getKey().func_151463_i());
            int sw = mc.field_71466_p.func_78256_a(s);

            // Button names wider than 20 pixels are scaled to fit: a 40-pixel name gets fit 0.5.
            // It is then drawn at -sw / 2 around the translated origin, so its middle lands on the
            // icon centre.
            if (sw > 20)
            {
                float fit = 20f / sw;

                glPushMatrix();
                glTranslatef(x, y, field_73735_i);
                glScalef(fit, fit, fit);
                func_73731_b(mc.field_71466_p, s, -sw / 2, -mc.field_71466_p.field_78288_b / 2, textColor);
                glPopMatrix();
            }
            else
            {
                func_73731_b(mc.field_71466_p, s, x - sw / 2, y - mc.field_71466_p.field_78288_b / 2, textColor);
            }
        }
    }

    @Override
    public void updateTick()
    {
        // While this check holds, nothing updates and the highlights and lists stay frozen.
        if (mc.func_147113_T())
        {
            return;
        }

        prevHero = hero;
        hero = HeroTracker.get(mc.field_71439_g);

        // With the same hero, only the visible list advances, so hidden abilities keep their last
        // highlight until they reappear. After a hero change, the new abilities are first advanced
        // on the following tick.
        if (hero == prevHero)
        {
            if (hero != null)
            {
                abilities.forEach(t -> t.update(mc.field_71439_g, hero));
            }
        }
        else
        {
            // If the hero is now null, abilities keeps its old entries, but preRender draws
            // nothing without a hero.
            allAbilities.clear();

            if (hero != null)
            {
                hero.getFuncElement(mc.field_71439_g, FUNC_ABILITIES).ifPresent(e -> {
                    if (!e.isJsonObject())
                    {
                        return;
                    }

                    JsonObject obj = e.getAsJsonObject();
                    JsonElement element = obj.get("abilities");

                    if (element != null && element.isJsonArray())
                    {
                        element.getAsJsonArray().forEach(t -> {
                            Ability ability;

                            // Entries that are not objects, or for which Ability.parse returns
                            // null, are skipped.
                            if (t.isJsonObject() && (ability = Ability.parse(t.getAsJsonObject(), hero, mc)) != null)
                            {
                                allAbilities.add(ability);
                            }
                        });
                    }
                });

                // A null comparator sorts by Ability.compareTo.
                allAbilities.sort(null);
            }
        }

        // Visibility is rechecked every tick, so an ability can appear or disappear without any
        // reparsing.
        if (hero != null)
        {
            abilities.clear();

            for (Ability ability : allAbilities)
            {
                if (ability.input.isVisible(mc.field_71439_g, hero))
                {
                    abilities.add(ability);
                }
            }
        }
    }

    /**
     * Source of an ability's key binding, label and visibility.
     */
    private interface AbilityInput
    {
        KeyBinding getKey();

        String getName(Hero hero);

        boolean isVisible(EntityPlayer player, Hero hero);

        /**
         * A non-object value is read as a hero key id and must resolve through hero.getKey. An
         * object needs a primitive "key" that matches a binding's func_151464_g; "name" is
         * optional and defaults to "Unknown", and "isVisible" is optional. Every other case
         * returns null, which makes Ability.parse drop the ability.
         */
        static AbilityInput parse(JsonElement e, Hero hero, Minecraft mc)
        {
            KeyBinding key;

            if (!e.isJsonObject())
            {
                if ((key = hero.getKey(e.getAsString())) == null)
                {
                    return null;
                }
                return new SuitAbilityInput(e.getAsString(), key);
            }

            JsonObject obj = e.getAsJsonObject();
            JsonElement keyTag = obj.get("key");

            if (keyTag != null && keyTag.isJsonPrimitive())
            {
                String s = keyTag.getAsString();

                // The first matching binding wins and is returned at once; if none matches, the
                // method falls through to null.
                for (KeyBinding k : mc.field_71474_y.field_74324_K)
                {
                    if (k.func_151464_g().equals(s))
                    {
                        key = k;

                        JsonElement nameTag = obj.get("name");
                        String name;

                        if (nameTag != null && nameTag.isJsonPrimitive())
                        {
                            name = nameTag.getAsString();
                        }
                        else
                        {
                            name = "Unknown";
                        }

                        JsonElement isVisible = obj.get("isVisible");
                        BoolData visible = null;

                        if (isVisible != null && isVisible.isJsonPrimitive())
                        {
                            visible = BoolData.read(isVisible.getAsString());
                        }

                        return new KeyAbilityInput(name, key, visible);
                    }
                }
            }

            return null;
        }
    }

    /**
     * Label and visibility are asked of the hero on each call, using the stored key id.
     */
    private static class SuitAbilityInput implements AbilityInput
    {
        private final String keyId;
        private final KeyBinding key;

        public SuitAbilityInput(String keyId, KeyBinding key)
        {
            this.keyId = keyId;
            this.key = key;
        }

        @Override
        public KeyBinding getKey()
        {
            return key;
        }

        @Override
        public String getName(Hero hero)
        {
            return hero.getKeyName(keyId);
        }

        @Override
        public boolean isVisible(EntityPlayer player, Hero hero)
        {
            return hero.isKeyBindEnabled(player, keyId);
        }
    }

    /**
     * Fixed label; with no predicate the input is always visible, otherwise the predicate is
     * evaluated with a default of true.
     */
    private static class KeyAbilityInput implements AbilityInput
    {
        private final String name;
        private final KeyBinding key;
        private final BoolData predicate;

        public KeyAbilityInput(String name, KeyBinding key, BoolData predicate)
        {
            this.name = name;
            this.key = key;
            this.predicate = predicate;
        }

        @Override
        public KeyBinding getKey()
        {
            return key;
        }

        @Override
        public String getName(Hero hero)
        {
            return name;
        }

        @Override
        public boolean isVisible(EntityPlayer player, Hero hero)
        {
            return predicate == null || predicate.get(player, true);
        }
    }

    private static class Ability implements Comparable<Ability>
    {
        private final AbilityInput input;
        private final BoolData toggleData;
        private final BoolData enabledData;
        /**
         * Returns the cooldown progress; Ability.update counts the ability as enabled only when it
         * is exactly 0.
         */
        private final BiFunction<EntityLivingBase, Hero, Float> cooldownData;

        /**
         * Both highlight values start at 1, so a freshly parsed ability begins fully highlighted
         * and eases toward its target from there.
         */
        private float highlight = 1;
        private float prevHighlight = 1;
        private boolean enabled;

        public Ability(AbilityInput input, BoolData toggleData, BoolData enabledData, BiFunction<EntityLivingBase, Hero, Float> cooldownData)
        {
            this.input = input;
            this.toggleData = toggleData;
            this.enabledData = enabledData;
            this.cooldownData = cooldownData;
        }

        public void update(EntityPlayer player, Hero hero)
        {
            prevHighlight = highlight;

            // Precedence: a false enabledData disables the ability outright, then any nonzero
            // cooldown disables it, and with neither the ability is enabled.
            if (enabledData != null && !enabledData.get(player, true))
            {
                enabled = false;
            }
            else if (cooldownData != null)
            {
                enabled = cooldownData.apply(player, hero) == 0;
            }
            else
            {
                enabled = true;
            }

            if (isToggle())
            {
                // Exponential easing: a toggle closes a third of the gap to its target each tick
                // (0.333, 0.556, 0.704 going from 0 toward 1), while a non-toggle closes a quarter
                // (0.25, 0.4375). A toggle's target is 1 only when it is both enabled and on.
                highlight += ((enabled && toggleData.get(player, false) ? 1 : 0) - highlight) / 3;
            }
            else
            {
                highlight += ((enabled ? 1 : 0) - highlight) / 4;
            }
        }

        public boolean isToggle()
        {
            return toggleData != null;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        /**
         * SHKeyBinding supplies its keyIndex as the primary sort key; any other binding counts as
         * 0.
         */
        private int getKeyValue()
        {
            if (input.getKey() instanceof SHKeyBinding)
            {
                return ((SHKeyBinding) input.getKey()).keyIndex;
            }

            return 0;
        }

        @Override
        public int compareTo(Ability o)
        {
            // Ties on key index are broken by comparing the bindings' func_151464_g strings.
            int i = getKeyValue() - o.getKeyValue();

            if (i != 0)
            {
                return i;
            }

            return input.getKey().func_151464_g().compareTo(o.input.getKey().func_151464_g());
        }

        /**
         * Returns null only when "input" is missing or unparseable. The other fields are optional,
         * and any field in an unusable form is left null.
         */
        public static Ability parse(JsonObject obj, Hero hero, Minecraft mc)
        {
            JsonElement inputTag = obj.get("input");
            AbilityInput input;

            if (inputTag != null && (input = AbilityInput.parse(inputTag, hero, mc)) != null)
            {
                JsonElement toggleData = obj.get("toggleData");
                JsonElement enabledData = obj.get("enabledData");
                JsonElement cooldownData = obj.get("cooldownData");

                BoolData toggle = null;
                BoolData enabled = null;
                BiFunction<EntityLivingBase, Hero, Float> cooldown = null;

                if (toggleData != null && toggleData.isJsonPrimitive())
                {
                    toggle = BoolData.read(toggleData.getAsString());
                }

                if (enabledData != null && enabledData.isJsonPrimitive())
                {
                    enabled = BoolData.read(enabledData.getAsString());
                }

                // A numeric primitive becomes a constant FloatData and a string is read as
                // FloatData. Either way it is evaluated with a default of 0.
                if (cooldownData != null)
                {
                    if (cooldownData.isJsonPrimitive())
                    {
                        JsonPrimitive n = cooldownData.getAsJsonPrimitive();
                        FloatData data;

                        if (n.isNumber())
                        {
                            data = FloatData.create(n.getAsFloat());
                        }
                        else
                        {
                            data = FloatData.read(n.getAsString());
                        }

                        cooldown = (entity, h) -> data.get(entity, 0f);
                    }
                    else if (cooldownData.isJsonObject())
                    {
                        obj = cooldownData.getAsJsonObject();

                        // Only the first entry is read
                        for (Map.Entry<String, JsonElement> e : obj.entrySet())
                        {
                            // If the first key is neither "equipment" nor "cooldown", or its value
                            // does not resolve, cooldown stays null and no ring is drawn.
                            if (e.getKey().equals("equipment") && e.getValue().isJsonPrimitive())
                            {
                                EquipmentType type = EquipmentType.getEquipmentFromName(e.getValue().getAsString());

                                if (type != null)
                                {
                                    cooldown = (entity, h) -> getEquipmentCooldown(entity, h, type);
                                }
                            }
                            else if (e.getKey().equals("cooldown") && e.getValue().isJsonPrimitive())
                            {
                                String s = e.getValue().getAsString();

                                // "FISKTAG_SHIELD" maps to the shield cooldown; any other name is
                                // looked up with Cooldown.find, and an unknown name leaves no
                                // cooldown.
                                if (s.equals("FISKTAG_SHIELD"))
                                {
                                    cooldown = (entity, h) -> FTPlayerData.getShieldCooldownProgress(entity);
                                }
                                else
                                {
                                    CooldownContainer.Cooldown type = CooldownContainer.Cooldown.find(s);

                                    if (type != null)
                                    {
                                        cooldown = (entity, h) -> type.getProgress(entity);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                return new Ability(input, toggle, enabled, cooldown);
            }

            return null;
        }

        /**
         * Returns the render cooldown of the first equipment of the given type in the entity's
         * set, or 0 when there is no set or no match.
         */
        private static float getEquipmentCooldown(EntityLivingBase entity, Hero hero, EquipmentType type)
        {
            EquipmentSet set = EquipmentSet.get(entity, hero);

            if (set == null)
            {
                return 0;
            }

            for (Equipment equipment : set)
            {
                if (equipment.equipmentType == type)
                {
                    return equipment.getRenderCooldown();
                }
            }

            return 0;
        }
    }
}
