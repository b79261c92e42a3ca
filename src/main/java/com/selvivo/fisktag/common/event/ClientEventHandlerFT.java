/*
 * Client-side event listeners for the tag game: they steer hotbar scrolling for heroes with the
 * scroll ability, bracket spectator camera transforms around each frame, and run per-tick scoping,
 * the weapon-select menu, control points, shields and grenade trails. They also hide or redraw
 * player models and name tags by team and play state, and cancel some vanilla screens, highlights
 * and renders while a game or spectating is active. One enum instance holds the client reference
 * and a reused entity list. onMouse relies on onScrollWheel returning null to leave vanilla
 * scrolling alone, and onClientTick clamps the selected slot each tick so that scroll results stay
 * within the first two slots.
 */
package com.selvivo.fisktag.common.event;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.SpectatorHandler;
import com.selvivo.fisktag.client.gui.ExperienceBarRenderer;
import com.selvivo.fisktag.client.gui.GuiSelectWeapon;
import com.selvivo.fisktag.client.gui.HudElementTutorial;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElement;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElementAbility;
import com.selvivo.fisktag.common.block.FTBlocks;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.experience.Experience;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.particle.SHParticleType;
import com.selvivo.heroes.client.particle.SHParticlesClient;
import com.selvivo.heroes.client.render.equipment.RenderEquipmentEvent;
import com.selvivo.heroes.client.render.equipment.RewardGemRenderer;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.entity.projectile.EntityGrenade;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.item.weapon.IScopeWeapon;
import com.selvivo.heroes.util.SHRenderHelper;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiGameOver;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLivingEvent;

import org.lwjgl.opengl.GL11;

public enum ClientEventHandlerFT
{
	INSTANCE;

	public static final String SCROLL_ABILITY_FUNC = "fisktagScroll";

	private final Minecraft mc;
	/**
	 * Reused buffer that each tick is cleared and refilled with a copy of the world's entity list,
	 * so the grenade loop walks a snapshot rather than the world's own list.
	 */
	private final List<Entity> loadedEntities;

	private ClientEventHandlerFT()
	{
		mc = Minecraft.func_71410_x();
		loadedEntities = new ArrayList<>();
	}

	/**
	 * Returns null when no game is in progress, so the caller leaves the event alone. When the
	 * hero lacks the ability it returns a no-op consumer, which still lets onMouse cancel the
	 * event, so scrolling does nothing during a game.
	 */
	public IntConsumer onScrollWheel(Hero hero)
	{
		if (!FTHelper.isGameInProgress(mc.field_71441_e))
		{
			return null;
		}
		if (hero != null && hero.getFuncBoolean(mc.field_71439_g, SCROLL_ABILITY_FUNC, false))
		{
			return i ->
			{
				// Cycle between the first two hotbar slots
				int curr = mc.field_71439_g.field_71071_by.field_70461_c;
				// Java's remainder keeps the sign: from slot 0 with i = -1 this gives -1, which
				// the check below turns into 1; from slot 1 with i = 1 it gives 0.
				curr = (curr + i) % 2;

				if (curr < 0)
				{
					curr = 1;
				}

				mc.field_71439_g.field_71071_by.field_70461_c = curr;

				// Scrolling counts as using the ability, so the ability tutorial, if shown, is
				// dismissed.
				HudElementTutorial.get().get(TutorialElementAbility.class).ifPresent(TutorialElement::close);
			};
		}
		return i ->
		{
		};
	}

	@SubscribeEvent
	public void onMouse(MouseEvent event)
	{
		IntConsumer consumer;

		// A turn away from the user steps back through the hotbar, as the game's own scrolling does.
		if (event.dwheel != 0 && (consumer = onScrollWheel(HeroTracker.get(mc.field_71439_g))) != null)
		{
			consumer.accept(event.dwheel > 0 ? -1 : 1);
			// Cancelling stops the game's own hotbar scroll from also moving the slot.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void onRenderTick(TickEvent.RenderTickEvent event)
	{
		if (mc.field_71451_h != null && SpectatorHandler.isSpectating(mc.field_71439_g))
		{
			// The START and END calls bracket each rendered frame, and the flag tells
			// SpectatorHandler which side of the frame it is on.
			if (event.phase == TickEvent.Phase.START)
			{
				mc.field_71474_y.field_74320_O = 0;

				SpectatorHandler.applyTransformation(mc.field_71451_h, false);
			}
			else
			{
				SpectatorHandler.applyTransformation(mc.field_71451_h, true);
			}
		}
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event)
	{
		// Work runs once per tick, in the END phase, and is skipped when the client check is true
		// or the world field is null.
		if (event.phase == TickEvent.Phase.START || mc.func_147113_T() || mc.field_71441_e == null)
		{
			return;
		}
		if (SpectatorHandler.isSpectating(mc.field_71439_g))
		{
			SpectatorHandler.update(mc);
		}

		ItemStack stack;
		FiskTagWeapon weapon;

		if ((stack = mc.field_71439_g.func_70694_bm()) != null)
		{
			if ((weapon = ItemFTWeapon.get(stack)) != null && mc.field_71462_r == null && FTHelper.hasNewWeaponControls(mc.field_71439_g, stack))
			{
				// Scoping needs both a scoped weapon and the key held down.
				boolean scoping = IScopeWeapon.hasScope(stack) && mc.field_71474_y.field_74313_G.func_151470_d();

				if (scoping && weapon.usesAmmo())
				{
					// With an empty magazine or a running reload timer, the scope is dropped even
					// while the key is held.
					if (IReloadableWeapon.getAmmo(stack) <= 0 || Vars.RELOAD_TIMER.get(mc.field_71439_g).floatValue() > 0)
					{
						scoping = false;
					}
				}

				// Set and synced every tick, even when the value is unchanged.
				Vars.SCOPING.set(mc.field_71439_g, scoping).sync();
			}
		}

		FiskTagSession session = FTMapData.get(mc.field_71441_e).getActiveSession();
		FiskTagMatch match;

		// Without a session nothing below runs, including the slot clamp at the end.
		if (session == null)
		{
			return;
		}
		if (mc.field_71439_g != null && mc.field_71462_r == null)
		{
			// Holding the key opens the menu unless it was closed during this hold. Releasing the
			// key, or having the capability flag set, resets closed so the next press can open it
			// again.
			if (!mc.field_71439_g.field_71075_bZ.field_75098_d && GameSettings.func_100015_a(mc.field_71474_y.field_151445_Q))
			{
				if (!GuiSelectWeapon.INSTANCE.closed)
				{
					mc.func_147108_a(GuiSelectWeapon.INSTANCE.init());
				}
			}
			else
			{
				GuiSelectWeapon.INSTANCE.closed = false;
			}
		}
		// A session without a match has no control points, shields or slot rules to apply.
		if ((match = session.getMatch()) == null)
		{
			return;
		}
		// World-side effects run only when the provider field equals 0.
		if (mc.field_71441_e.field_73011_w.field_76574_g == 0)
		{
			for (ControlPoint point : match.controlPoints)
			{
				point.tick(mc.field_71441_e, match);
			}

			// Shields whose tick returns true are removed from the match.
			match.shields.removeIf(t -> t.tick(mc.field_71441_e));

			loadedEntities.clear();
			loadedEntities.addAll(mc.field_71441_e.field_72996_f);

			for (Entity entity : loadedEntities)
			{
				if (entity instanceof EntityGrenade)
				{
					EntityLivingBase thrower = ((EntityGrenade) entity).func_85052_h();

					if (thrower == null)
					{
						continue;
					}

					// Trail colour is the thrower's team colour, or white when the thrower has no
					// team.
					Vec3 rgb = ScoreTeam.optional(thrower).map(t -> SHRenderHelper.getColorFromHex(t.getGameColor()), SHRenderHelper.WHITE);
					float f = 0.25F;

					// Three puffs are spread along the motion vector at -0.25, 0 and +0.25 times
					// the velocity; for x motion 0.8 this places them at x - 0.2, x and x + 0.2.
					for (int i = -1; i <= 1; ++i)
					{
						double x = entity.field_70165_t + entity.field_70159_w * f * i;
						double y = entity.field_70163_u + entity.field_70181_x * f * i;
						double z = entity.field_70161_v + entity.field_70179_y * f * i;
						EntityFX particle = SHParticlesClient.spawnParticleClient(SHParticleType.ENERGY_SMOKE, x, y, z, rgb.field_72450_a, rgb.field_72448_b, rgb.field_72449_c, 128);

						if (particle != null)
						{
							particle.func_70541_f(2.0F);
						}
					}
				}
			}
		}

		if (mc.field_71439_g != null)
		{
			HeroIteration iter = HeroTracker.iter(mc.field_71439_g);

			if (iter != null && iter.hero.getFuncBoolean(mc.field_71439_g, SCROLL_ABILITY_FUNC, false))
			{
				// Holders of the scroll ability are kept within slots 0 and 1, so slot 5 becomes
				// 1. Every other player is pinned to slot 0.
				mc.field_71439_g.field_71071_by.field_70461_c = MathHelper.func_76125_a(mc.field_71439_g.field_71071_by.field_70461_c, 0, 1);
			}
			else
			{
				mc.field_71439_g.field_71071_by.field_70461_c = 0;
			}
		}
	}

	/**
	 * Highest priority lets the cancel happen before other listeners act on the render.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onRenderLivingPre(RenderLivingEvent.Pre event)
	{
		if (mc.field_71439_g != null && event.entity instanceof EntityPlayer)
		{
			if (!FTHelper.isGameInProgress(event.entity.field_70170_p) || !FTHelper.isFiskTagActive(event.entity.field_70170_p))
			{
				return;
			}

			FTPlayerData.PlayerState state = FTPlayerData.PlayerState.get(event.entity);

			// && binds tighter than ||: spectators are always hidden, and any other non-playing
			// player is hidden only while the viewer is playing.
			if (state == FTPlayerData.PlayerState.SPECTATING || !state.isPlaying() && FTPlayerData.PlayerState.get(mc.field_71439_g).isPlaying())
			{
				event.setCanceled(true);
			}
		}
	}

	/**
	 * Draws the level icon left of the name at 7/16 scale. nameWidth is the half-width of the
	 * text, and the tag background reserves 10 extra units on that side for the icon.
	 */
	private void renderExperienceBadge(int level, int nameWidth, float r, float g, float b, float a)
	{
		float scale = 7F / 16F;

		GL11.glPushMatrix();
		GL11.glTranslatef(-nameWidth - 5.5F, 3.5F, 0);
		GL11.glScalef(scale, scale, -scale);

		ExperienceBarRenderer.drawDropshadowIcon(-8, -8, level, r, g, b, a);

		GL11.glPopMatrix();
	}

	@SubscribeEvent
	public void onRenderLivingSpecialsPre(RenderLivingEvent.Specials.Pre event)
	{
		if (mc.field_71439_g != null && event.entity instanceof EntityPlayer && FTHelper.isFiskTagActive(event.entity.field_70170_p))
		{
			FiskTagMatch match = FiskTagSession.get(event.entity.field_70170_p).map(FiskTagSession::getMatch).orElse(null);

			if (match != null)
			{
				// Spectators see tags only of players who are playing. Others see tags only in
				// team modes, and only for team mates or players without a team.
				if (SpectatorHandler.isSpectating(mc.field_71439_g))
				{
					if (!FTPlayerData.PlayerState.get(event.entity).isPlaying())
					{
						event.setCanceled(true);
						return;
					}
				}
				else
				{
					if (!match.getGamemode().isTeamBased())
					{
						event.setCanceled(true);
						return;
					}

					ScoreTeam team = ScoreTeam.get(event.entity);

					if (team != null && !team.isMember(mc.field_71439_g))
					{
						event.setCanceled(true);
						return;
					}
				}
			}

			// If any of these checks fail, the event is left uncancelled.
			if (Minecraft.func_71382_s() && event.entity != RenderManager.field_78727_a.field_78734_h && !event.entity.func_98034_c(Minecraft.func_71410_x().field_71439_g) && event.entity.field_70153_n == null)
			{
				float scale = 0.02666667F;
				double distSq = event.entity.func_70068_e(RenderManager.field_78727_a.field_78734_h);
				float maxRange = event.entity.func_70093_af() ? RendererLivingEntity.NAME_TAG_RANGE_SNEAK : RendererLivingEntity.NAME_TAG_RANGE;

				// Squared distances are compared, so no square root is needed. Out of range, the
				// method returns without cancelling.
				if (distSq >= maxRange * maxRange)
				{
					return;
				}

				// Cancelled here so the default name tag is not drawn as well as this one.
				event.setCanceled(true);

				FontRenderer fontRenderer = RenderManager.field_78727_a.func_78716_a();
				Tessellator tessellator = Tessellator.field_78398_a;
				String text = event.entity.func_145748_c_().func_150254_d();
				// Half the text width, since the text is drawn centred on the origin.
				int textWidth = fontRenderer.func_78256_a(text) / 2;

				GL11.glPushMatrix();
				GL11.glTranslatef((float) event.x, (float) event.y + event.entity.field_70131_O + 0.5F, (float) event.z);
				GL11.glNormal3f(0.0F, 1.0F, 0.0F);
				GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0.0F, 1.0F, 0.0F);
				GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1.0F, 0.0F, 0.0F);
				GL11.glScalef(-scale, -scale, scale);
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glDisable(GL11.GL_LIGHTING);
				GL11.glDepthMask(false);
				OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);

				// A sneaking player's tag is lowered and stays depth-tested. Otherwise depth
				// testing is turned off for a first pass that shows through walls.
				if (event.entity.func_70093_af())
				{
					GL11.glTranslatef(0, 0.25F / scale, 0);
				}
				else
				{
					GL11.glDisable(GL11.GL_DEPTH_TEST);
				}

				Experience e = FTPlayerData.getData((EntityPlayer) event.entity).getExperience();

				// Background spans from the text's left edge minus 11 to its right edge plus 1.
				// With textWidth 20 that is -31 to 21, centred on -5, and the shift by 5 below
				// recentres it on 0.
				float minX = -textWidth - 1 - 10;
				float maxX = textWidth + 1;

				GL11.glTranslatef(5, 0, 0);
				GL11.glDisable(GL11.GL_TEXTURE_2D);
				tessellator.func_78382_b();
				tessellator.func_78369_a(0.0F, 0.0F, 0.0F, 0.25F);
				tessellator.func_78377_a(minX, -1, 0.0D);
				tessellator.func_78377_a(minX, 8, 0.0D);
				tessellator.func_78377_a(maxX, 8, 0.0D);
				tessellator.func_78377_a(maxX, -1, 0.0D);
				tessellator.func_78381_a();
				GL11.glEnable(GL11.GL_TEXTURE_2D);

				if (event.entity.func_70093_af())
				{
					GL11.glDepthMask(true);
					// Sneaking draws only the faint pass, with depth writes back on.
					fontRenderer.func_78276_b(text, -textWidth, 0, 553648127);
					renderExperienceBadge(e.getLevel(), textWidth, 1f, 1f, 1f, 0.125F);
				}
				else
				{
					// The faint pass and badge at 0.125 alpha draw through walls first; then, with
					// depth testing restored, the opaque text and full-alpha badge draw on top
					// where the player is visible.
					fontRenderer.func_78276_b(text, -textWidth, 0, 553648127);
					renderExperienceBadge(e.getLevel(), textWidth, 1f, 1f, 1f, 0.125F);
					GL11.glEnable(GL11.GL_DEPTH_TEST);
					GL11.glDepthMask(true);
					fontRenderer.func_78276_b(text, -textWidth, 0, -1);
					renderExperienceBadge(e.getLevel(), textWidth, 1f, 1f, 1f, 1f);
				}

				// Restores the blend, lighting and colour state changed above, so later renders
				// are not affected.
				GL11.glEnable(GL11.GL_LIGHTING);
				GL11.glDisable(GL11.GL_BLEND);
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
				GL11.glPopMatrix();
			}
		}
	}

	@SubscribeEvent
	public void onGuiOpen(GuiOpenEvent event)
	{
		if (event.gui instanceof GuiGameOver)
		{
			// During a game the death screen is replaced by the call on the player, and the screen
			// is cancelled.
			if (FTHelper.isFiskTagActive(mc.field_71441_e))
			{
				mc.field_71439_g.func_71004_bE();
				event.setCanceled(true);
			}
		}
		else if (event.gui instanceof InventoryEffectRenderer)
		{
			// Inventory screens are blocked during a game unless the player's capability flag is
			// set.
			if (FTHelper.isFiskTagActive(mc.field_71441_e) && !mc.field_71439_g.field_71075_bZ.field_75098_d)
			{
				event.setCanceled(true);
			}
		}
	}

	@SubscribeEvent
	public void onDrawBlockHighlight(DrawBlockHighlightEvent event)
	{
		int x = event.target.field_72311_b;
		int y = event.target.field_72312_c;
		int z = event.target.field_72309_d;

		// Barrier blocks show no highlight unless the held item is the barrier item, so they stay
		// hidden from ordinary players.
		if (mc.field_71441_e.func_147439_a(x, y, z) == FTBlocks.barrier && (event.currentItem == null || event.currentItem.func_77973_b() != Item.func_150898_a(FTBlocks.barrier)))
		{
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void onRenderEquipment(RenderEquipmentEvent event)
	{
		// Reward gem equipment is not rendered while a game is in progress.
		if (event.renderer instanceof RewardGemRenderer && FTHelper.isGameInProgress(mc.field_71441_e))
		{
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void onRenderHand(RenderHandEvent event)
	{
		// No hand is drawn while spectating.
		if (SpectatorHandler.isSpectating(mc.field_71439_g))
		{
			event.setCanceled(true);
		}
	}
}
