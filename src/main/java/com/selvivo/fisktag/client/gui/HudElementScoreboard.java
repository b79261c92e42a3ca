/*
 * Draws a full-screen scoreboard overlay while a FiskTag session is active, using the FTScoreboard
 * last passed to setScoreboard. updateTick eases an open amount toward 1 while its viewing check
 * holds and toward 0 otherwise, and stores that check in FTPlayerData. postRender reads the
 * interpolated amount during the CHAT pass to fade the backdrop and slide the panel up from below.
 * Team-based gamemodes get two side-by-side tables under a "vs" header; other modes get a single
 * table. drawScoreboard lays out the columns from METRICS and METRIC_W and scrolls to keep the
 * local player in view.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTScoreboard;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class HudElementScoreboard extends HudElement
{
    private static final int ROW_SPACING = 3;

    private static final int COL_SPACING = 1;
    private static final int ROW_H = 13;
    private static final int HEADER_COLOR = 0x80A0A0A0;

    /**
     * Column label keys; drawScoreboard appends each one to "fisktag.ingame.scoreboard." for the
     * header row, and columns after the first show entry value col - 1.
     */
    private static final String[] METRICS = {
            "num",
            "player",
            "score",
            "kills",
            "deaths",
    };
    /**
     * Column widths in unscaled pixels, in the same order as METRICS. postRender overwrites entry
     * 1 with 100 in team mode and 140 otherwise, and since the array is static that width persists
     * into later draws.
     */
    private static final int[] METRIC_W = {
            16,
            110,
            36,
            22,
            22,
    };
    private static final int METRIC_BORDER = 3;

    private FTScoreboard scoreboard = new FTScoreboard();

    private float open;
    private float prevOpen;

    public HudElementScoreboard(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Returns false only for PLAYER_LIST while a scoreboard is set and a session is active;
        // every other case returns true.
        return type != RenderGameOverlayEvent.ElementType.PLAYER_LIST || scoreboard == null || FTMapData.get(mc.field_71441_e).getActiveSession() == null;
    }

    @Override
    public void postRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type == RenderGameOverlayEvent.ElementType.CHAT && scoreboard != null && FTMapData.get(mc.field_71441_e).getActiveSession() != null)
        {
            float openAmount = getOpenTimer();

            if (openAmount <= 0)
            {
                return;
            }
            // At an open amount of 0.5 on a 240-pixel-high screen, the panel sits 120 pixels below
            // its resting place; it reaches that place when fully open.
            float offset = height * (1 - openAmount);
            float scale = 1.5F;
            int border = 6;
            int barRowGap = border;

            int w = -1;
            // One row per 16 pixels of half the screen height, never fewer than 6; a height of 240
            // gives 7.
            int maxRows = Math.max(height / 2 / 16, 6);

            // w is the sum of the column widths plus one spacing per column, minus one; with
            // widths 16, 100, 36, 22 and 22 it is 200. It reads METRIC_W as the previous draw left
            // it, because entry 1 is only set further down.
            for (int i : METRIC_W)
            {
                w += i + COL_SPACING;
            }
            setupAlpha();

            // Backdrop over the whole screen whose two colours have alpha bytes of 32 and 190,
            // each scaled by the open amount.
            func_73733_a(0, 0, width, height, (int) (32 * openAmount) << 24, (int) (190 * openAmount) << 24);
            GL11.glPushMatrix();

            if (scoreboard.getGamemode().isTeamBased())
            {
                Optional<FiskTagConfig> opt = FTMapData.get(mc.field_71441_e).config();
                // Only the first two ScoreTeam values get a table; each list holds that team's
                // entries, ordered by the scoreboard's comparator.
                List<FTScoreboard.Entry>[] teamEntries = new List[] { new ArrayList<>(), new ArrayList<>() };

                for (int teamIndex = 0; teamIndex < teamEntries.length; teamIndex++)
                {
                    ScoreTeam team = ScoreTeam.values()[teamIndex];
                    teamEntries[teamIndex] = scoreboard.getEntries().stream().filter(t -> t.getTeam() == team).sorted(scoreboard.comparator()).collect(Collectors.toList());
                }
                // Team names come from the map config when one is present, and otherwise fall back
                // to the literal "Red" and "Blue".
                String redTeam = opt.map(ScoreTeam.RED::fromConfig).map(FTTeam::getLocalizedName).orElse("Red");
                String blueTeam = opt.map(ScoreTeam.BLUE::fromConfig).map(FTTeam::getLocalizedName).orElse("Blue");
                String vs = I18n.func_135052_a("fisktag.ingame.scoreboard.vs");

                // Half the "vs" width minus one; each team's header bar is shortened by this
                // amount on the side facing the centre.
                int headerGap = mc.field_71466_p.func_78256_a(vs) / 2 - 1;
                int headerH = 20;
                int teamSpacing = 10;

                int minRows = Math.min(4, maxRows);
                // Rows needed is the larger team's size, but at least minRows - 1. Teams of 5 and
                // 3 on a 240-pixel-high screen give rows 5, so maxRows drops from 7 to 5.
                int rows = Math.max(Math.max(teamEntries[0].size(), teamEntries[1].size()), minRows - 1);

                maxRows = Math.min(maxRows, rows);
                int sizeX = (w + border) * 2 + teamSpacing;
                // Uses maxRows + 1 because drawScoreboard adds one spare row after the visible
                // entries. With headerH 20, border 6 and maxRows 5 this gives 20 + 6 + 12 + 16 * 6
                // = 134.
                int sizeY = headerH + barRowGap + border * 2 + (ROW_H + ROW_SPACING) * (maxRows + 1);

                // Centres the panel horizontally and sets it above vertical centre by dividing the
                // free space by 2.5, then adds the slide offset.
                GL11.glTranslatef((width - sizeX) / 2, (height - sizeY) / 2.5F + offset, this.field_73735_i + 300);
                func_73733_a(0, 0, sizeX, sizeY, 0x50000000, 0);
                GL11.glTranslatef(border, border, 0);

                func_73732_a(mc.field_71466_p, vs, w + border - 1, (headerH - mc.field_71466_p.field_78288_b) / 2 + 2, 0xFFFFFFFF);

                float headerBorder = (headerH - (mc.field_71466_p.field_78288_b - 1) * 1.5F) / 2;
                GL11.glPushMatrix();
                GL11.glTranslatef((w - headerGap) / 2F, headerBorder, 100);
                GL11.glScalef(scale, scale, scale);
                mc.field_71466_p.func_78276_b(redTeam, -mc.field_71466_p.func_78256_a(redTeam) / 2, 0, 0x90FFFFFF);
                GL11.glPopMatrix();

                GL11.glPushMatrix();
                GL11.glTranslatef(sizeX - 12 - (w - headerGap) / 2F, headerBorder, 100);
                GL11.glScalef(scale, scale, scale);
                mc.field_71466_p.func_78276_b(blueTeam, -mc.field_71466_p.func_78256_a(blueTeam) / 2, 0, 0x90FFFFFF);
                GL11.glPopMatrix();

                METRIC_W[1] = 100;

                for (int teamIndex = 0; teamIndex < teamEntries.length; teamIndex++)
                {
                    ScoreTeam team = ScoreTeam.values()[teamIndex];
                    // Without a config the colour is -1, so OR-ing in alpha leaves both bar
                    // colours at 0xFFFFFFFF.
                    int c = opt.map(team::fromConfig).map(FTTeam::getUIColor).orElse(-1);
                    // i is -1 for the first team and 1 for the second. The first bar spans 0 to w
                    // - headerGap and the second spans headerGap to w, so both leave room for the
                    // "vs" text between them.
                    int i = teamIndex * 2 - 1;

                    func_73733_a(headerGap * Math.max(i, 0), 0, w + headerGap * Math.min(i, 0), headerH, 0x80000000 | c, 0x10000000 | c);
                    func_73733_a(headerGap * Math.max(i, 0) + 1, 1, w + headerGap * Math.min(i, 0) - 1, headerH - 1, 0xC8000000 | c, 0);

                    drawScoreboard(teamEntries[teamIndex], rows, minRows, maxRows, headerH + barRowGap + METRIC_BORDER, partialTicks);
                    // Shifts right by one table width plus teamSpacing, so the second team's table
                    // draws beside the first.
                    GL11.glTranslatef(w + teamSpacing, 0, 0);
                }
            }
            else
            {
                List<FTScoreboard.Entry> entries = scoreboard.getEntries().stream().sorted(scoreboard.comparator()).collect(Collectors.toList());
                int minRows = Math.min(8, maxRows);
                int rows = Math.max(entries.size(), minRows - 1);

                maxRows = Math.min(maxRows, rows);
                String text = I18n.func_135052_a("fisktag.ingame.scoreboard");
                int headerH = 14;
                int sizeX = w + border * 2;
                int sizeY = headerH + barRowGap + border * 2 + (ROW_H + ROW_SPACING) * (maxRows + 1);

                GL11.glTranslatef((width - sizeX) / 2, (height - sizeY) / 2.5F + offset, this.field_73735_i + 300);
                func_73733_a(0, 0, sizeX, sizeY, 0x50000000, 0);
                GL11.glTranslatef(border, border, 0);

                float headerBorder = (headerH - (mc.field_71466_p.field_78288_b - 1) * 1.5F) / 2;
                GL11.glPushMatrix();
                GL11.glTranslatef(w / 2F, headerBorder, 100);
                GL11.glScalef(scale, scale, scale);
                mc.field_71466_p.func_78276_b(text, -mc.field_71466_p.func_78256_a(text) / 2, 0, 0x90FFFFFF);
                GL11.glPopMatrix();

                METRIC_W[1] = 140;
                drawScoreboard(entries, rows, minRows, maxRows, headerH + barRowGap + METRIC_BORDER, partialTicks);
            }
            GL11.glPopMatrix();
            finishAlpha();
        }
    }

    /**
     * Draws the column labels just above top, then rows min to max inclusive, each ROW_H +
     * ROW_SPACING further down. Only rows before max can hold an entry, so row max is a spare row.
     */
    private void drawScoreboard(List<FTScoreboard.Entry> entries, int rows, int minRows, int maxRows, int top, float partialTicks)
    {
        float scale = 0.6F;

        GL11.glPushMatrix();
        GL11.glTranslatef(0, top - 1, 0);
        // Labels are drawn at 0.6 scale, so each translation is divided by scale to keep label
        // positions in line with the unscaled row cells.
        GL11.glScalef(scale, scale, 1);

        for (int i = 0; i < METRICS.length; i++)
        {
            String s = I18n.func_135052_a("fisktag.ingame.scoreboard." + METRICS[i]);

            if (i == 1)
            {
                GL11.glTranslatef(METRIC_BORDER / scale, 0, 0);
                mc.field_71466_p.func_78276_b(s, 0, -mc.field_71466_p.field_78288_b, HEADER_COLOR);
                GL11.glTranslatef((METRIC_W[i] + COL_SPACING - METRIC_BORDER) / scale, 0, 0);
            }
            else
            {
                GL11.glTranslatef(METRIC_W[i] / 2F / scale, 0, 0);
                mc.field_71466_p.func_78276_b(s, -mc.field_71466_p.func_78256_a(s) / 2 * COL_SPACING, -mc.field_71466_p.field_78288_b, HEADER_COLOR);
                GL11.glTranslatef((METRIC_W[i] / 2F + COL_SPACING) / scale, 0, 0);
            }
        }
        GL11.glPopMatrix();
        int min = 0;
        int max = maxRows;

        // Scrolling only applies when there are more rows than fit on screen.
        if (rows > maxRows)
        {
            int playerRow = -1;
            boolean focusOnPlayer = true;

            for (int row = 0; row < entries.size(); row++)
            {
                if (entries.get(row).name.equals(mc.field_71439_g.func_70005_c_()))
                {
                    // An eliminated local player turns scrolling off, leaving the list at the top;
                    // if the name is never found, playerRow stays -1 and nothing shifts either.
                    focusOnPlayer = !entries.get(row).isEliminated();
                    playerRow = row;

                    break;
                }
            }

            if (focusOnPlayer && playerRow >= max)
            {
                // Moves the window so the player is its last entry: with maxRows 5 and playerRow
                // 8, min becomes 4 and max becomes 9, showing entries 4 to 8 with row 9 spare.
                min = playerRow - max + 1;
                max = min + maxRows;
            }
        }

        for (int row = min; row <= max; row++)
        {
            int left = 0;

            // The row < max check keeps the final row free of entries; that row shows the ellipsis
            // when entries remain beyond it.
            FTScoreboard.Entry e = row < entries.size() && row < max ? entries.get(row) : null;
            boolean highlight = e != null && e.name.equals(mc.field_71439_g.func_70005_c_());

            for (int col = 0; col < METRICS.length; col++)
            {
                int w = METRIC_W[col];

                func_73733_a(left, top, left + w, top + ROW_H, 0x20FFFFFF, 0x08FFFFFF);

                if (highlight)
                {
                    int hlColor = 0xFFF426;
                    // Pulse swings between 0.75 and 1.25 with a period of 28 in units of
                    // field_70173_aa, giving the first highlight colour an alpha byte of 96 to
                    // 160. An eliminated player's pulse is cut to 30 percent.
                    float pulse = 1 + .25F * (float) Math.sin((mc.field_71439_g.field_70173_aa + partialTicks) / 14 * Math.PI);

                    if (e.isEliminated())
                    {
                        pulse *= 0.3F;
                    }
                    // The highlight uses its own blend mode, and the standard source-alpha blend
                    // is restored right after so later cells draw as usual.
                    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL14.GL_ONE_MINUS_CONSTANT_ALPHA);
                    func_73733_a(left, top, left + w, top + ROW_H, Math.round(pulse * 0x80) << 24 | hlColor, Math.round(pulse * 0x20) << 24 | hlColor);
                    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                }

                if (e != null || row == max && col == 1 && row < entries.size()) // Draw "..." in the last row when more entries remain
                {
                    // Column 0 shows the 1-based rank, which stays absolute when the list is
                    // scrolled; other columns ask the entry to format value col - 1.
                    String s = e != null ? String.valueOf(col == 0 ? row + 1 : e.format(col - 1)) : "...";
                    int color = e != null
                            ? e.isEliminated()
                              ? 0xFF505050
                              : col == 0
                                ? highlight ? 0xFF303030 : HEADER_COLOR
                                : 0xFFE0E0E0
                            : HEADER_COLOR;

                    // Player-column text starts METRIC_BORDER pixels in; other text is centred, so
                    // a 10-pixel string in a 22-pixel cell starts 6 pixels in.
                    int x = left + (col == 1 ? METRIC_BORDER : -(mc.field_71466_p.func_78256_a(s) - w) / 2);
                    int y = top + ROW_SPACING;

                    // Names get the level icon in front of them at 2/3 scale, and the name itself
                    // moves 14 pixels right to clear it.
                    if (e != null && col == 1)
                    {
                        GL11.glPushMatrix();
                        GL11.glTranslatef(x, y + 3.5F, 0);
                        GL11.glScalef(scale = 2 / 3F, scale, 1);

                        ExperienceBarRenderer.drawIcon(0, -8, e.getLevel(), 1, 1);
                        GL11.glPopMatrix();

                        x += 14;
                    }
                    mc.field_71466_p.func_78276_b(s, x, y, color);
                }
                left += w + COL_SPACING;
            }
            top += ROW_H + ROW_SPACING;
        }
    }

    public float getOpenTimer()
    {
        return SHRenderHelper.interpolate(open, prevOpen);
    }

    @Override
    public void updateTick()
    {
        if (mc.func_147113_T())
        {
            return;
        }

        // Without an active session the viewing flag is forced off, and the open amount is left
        // unchanged.
        if (FTMapData.get(mc.field_71441_e).getActiveSession() == null)
        {
            FTPlayerData.getData(mc.field_71439_g).setViewingScoreboard(false);
            return;
        }
        // viewing needs the func_151470_d check on field_74321_H to pass and the current screen
        // not to be a GuiSelectWeapon.
        boolean viewing = mc.field_71474_y.field_74321_H.func_151470_d() && !(mc.field_71462_r instanceof GuiSelectWeapon);

        prevOpen = open;
        // Opening halves the remaining gap to 1 each tick (0, 0.5, 0.75 and so on); closing
        // removes a third of the current value (1, 0.667, 0.444 and so on).
        open += viewing ? (1 - open) / 2 : -open / 3;

        // Without this snap, neither easing would ever reach 0 or 1 exactly. From closed, the gap
        // falls below 0.001 on the tenth tick; from open, the value does so on the eighteenth.
        if (Math.abs(open - Math.round(open)) < .001)
        {
            open = Math.round(open);
        }
        FTPlayerData.getData(mc.field_71439_g).setViewingScoreboard(viewing);
    }

    /**
     * A null scoreboard makes preRender return true and makes postRender skip drawing.
     */
    public void set(FTScoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }

    public static void setScoreboard(FTScoreboard scoreboard)
    {
        ClientProxyFT.GUI_OVERLAY.hudScoreboard.set(scoreboard);
    }
}
