package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.client.hud.HudElementKeybinds;

import java.util.function.Supplier;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.opengl.GL11;

/**
 * A step that shows the key, mouse button or wheel to use, followed by what it does.
 */
public abstract class TutorialElementKeybind extends TutorialElement
{
    private final Supplier<KeyBinding> binding;

    /**
     * The key binding is looked up each time it is drawn, so a rebound key shows its new key.
     */
    protected TutorialElementKeybind(Supplier<KeyBinding> binding)
    {
        this.binding = binding;
    }

    protected KeyType getKeyType()
    {
        // The default reads the binding's current key each time. Subclasses with no binding must
        // override this.
        return KeyType.fromCode(binding.get().func_151463_i());
    }

    @Override
    protected void render(HudElement gui, int x, int y, float alpha)
    {
        FontRenderer font = mc.field_71466_p;
        String s = I18n.func_135052_a("fisktag.tutorial." + key);
        KeyType type = getKeyType();
        // The icon is 15 wide, followed by a 4-pixel gap and the text, and the whole is centred on
        // x. With text 60 wide, width is 79 and left is x - 39.
        int width = 15 + 4 + font.func_78256_a(s);
        int left = x - width / 2;
        // The alpha goes into the top byte of the text colour and is kept at 4 or more. The font
        // drawing treats a lower alpha as fully opaque, so faint text would flash solid. At alpha
        // 0.5 the byte is 128.
        int a = Math.max(4, Math.round(alpha * 255)) << 24;

        GL11.glColor4f(1, 1, 1, alpha);
        mc.func_110434_K().func_110577_a(ICONS);
        // The icon column comes from the type's ordinal, 15 pixels each: SCROLL, the fifth, starts
        // at u 60.
        gui.func_73729_b(left, y, 15 * type.ordinal(), 0, 15, 15);

        // A keyboard key is drawn as a blank key with its name on it, shrunk to fit.
        if (type == KeyType.KEY)
        {
            String name = HudElementKeybinds.getButtonName(binding.get().func_151463_i());
            int nameWidth = font.func_78256_a(name);
            // Shrinks the name to at most 11 pixels wide so it fits inside the 15-pixel key; short
            // names are not enlarged. A name 22 wide is scaled to 0.5. An empty name gives
            // infinity, which min turns into 1.
            float fit = Math.min(1, 11F / nameWidth);

            GL11.glPushMatrix();
            // Moving to the icon's centre before scaling keeps the shrunk name centred on the key.
            GL11.glTranslatef(left + 7.5F, y + 7.5F, 0);
            GL11.glScalef(fit, fit, 1);
            font.func_78276_b(name, -nameWidth / 2, -font.field_78288_b / 2, 0x404040 | a);
            GL11.glPopMatrix();
        }

        // Centres the text on the icon's height, one pixel lower. With a font height of 9 it sits
        // at y + 4.
        gui.func_73731_b(font, s, left + 19, y + (15 - font.field_78288_b) / 2 + 1, 0xFFFFFF | a);
        // Resets the colour so whatever is drawn next is not faded.
        GL11.glColor4f(1, 1, 1, 1);
    }

    /**
     * What a key binding is bound to; the ordinal is the icon's column on the sheet.
     */
    public enum KeyType
    {
        KEY,
        MOUSE_LEFT,
        MOUSE_RIGHT,
        MOUSE_MIDDLE,
        SCROLL;

        /**
         * The type of a key binding's key code: mouse buttons are stored as their button number
         * minus 100. Other mouse buttons count as keys, shown by name.
         */
        public static KeyType fromCode(int keyCode)
        {
            switch (keyCode)
            {
            case -100:
                return MOUSE_LEFT;
            case -99:
                return MOUSE_RIGHT;
            case -98:
                return MOUSE_MIDDLE;
            default:
                return KEY;
            }
        }

        /**
         * The mirror image: left and right mouse buttons swap, the others stay.
         */
        public KeyType flip()
        {
            switch (this)
            {
            case MOUSE_LEFT:
                return MOUSE_RIGHT;
            case MOUSE_RIGHT:
                return MOUSE_LEFT;
            default:
                return this;
            }
        }
    }
}
