package com.ixtaza.phobias.client;

import com.ixtaza.phobias.Phobia;
import com.ixtaza.phobias.PhobiaStateCache;

import java.util.EnumSet;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class PhobiaHud {

	private static final int MARGIN = 4;
	private static final int LINE_HEIGHT = 10;

	private PhobiaHud() {
	}

	/**
	 * Draws the local player's phobia list in the top-left corner: a header with the count, one
	 * colored line per phobia, then a status line. Nothing is drawn without a player, with the GUI
	 * hidden, with a screen open, or while the list is toggled off.
	 */
	public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui || mc.screen != null || !PhobiaStateCache.listVisible()) {
			return;
		}

		EnumSet<Phobia> mine = PhobiaStateCache.mine(mc.player.getUUID());
		Font font = mc.font;
		int y = MARGIN;

		graphics.drawString(font, "§c§lPhobias §7(" + mine.size() + ")", MARGIN, y, 0xFFFFFF);
		y += LINE_HEIGHT + 2;

		// Leave room at the bottom for the timer line
		int maxLines = Math.max(1, (graphics.guiHeight() - y - 26) / LINE_HEIGHT);
		int shown = 0;
		for (Phobia p : mine) {
			if (shown >= maxLines) {
				// With 22 phobias and 19 shown this prints "+ 3 more".
				int more = mine.size() - shown;
				graphics.drawString(font, "§8+ " + more + " more", MARGIN, y, 0xFFFFFF);
				y += LINE_HEIGHT;
				break;
			}
			graphics.drawString(font, p.color + "• " + p.displayName, MARGIN, y, 0xFFFFFF);
			y += LINE_HEIGHT;
			shown++;
		}

		int ticks = PhobiaStateCache.ticksUntilNext();
		// Checked in order: "All acquired" wins over "Timer off", and a negative tick count draws
		// no status line.
		if (mine.size() >= Phobia.values().length) {
			graphics.drawString(font, "§8All acquired", MARGIN, y + 2, 0xFFFFFF);
		} else if (!PhobiaStateCache.timerEnabled()) {
			graphics.drawString(font, "§8Timer off", MARGIN, y + 2, 0xFFFFFF);
		} else if (ticks >= 0) {
			// At 20 ticks per second, 1850 ticks is 92 seconds, shown as "1:32".
			int totalSeconds = ticks / 20;
			String timer = (totalSeconds / 60) + ":" + String.format("%02d", totalSeconds % 60);
			graphics.drawString(font, "§7Next in §f" + timer, MARGIN, y + 2, 0xFFFFFF);
		}
	}
}
