/*
 * A client-side Minecraft screen for a gambling mod: a centred panel with a row of tabs, where
 * each tab adds its own widgets and draws its own page from ClientState on every frame. Button
 * handlers only send request packets through GamblerrrClient, and replies land in ClientState,
 * where lastResult and state are read back at draw time. Changing the widget set is deferred: tab
 * switches, board-mode changes and a changed case count set widgetsDirty, and the next render call
 * rebuilds before drawing. Edit-box text is mirrored into string fields so input survives
 * rebuilds, and ready() throttles outgoing actions.
 */
package com.ixtaza.gamblerrr.client.gui;

import com.ixtaza.gamblerrr.Money;
import com.ixtaza.gamblerrr.Rules;
import com.ixtaza.gamblerrr.Slots;
import com.ixtaza.gamblerrr.Wheel;
import com.ixtaza.gamblerrr.client.ClientState;
import com.ixtaza.gamblerrr.client.GamblerrrClient;
import com.ixtaza.gamblerrr.net.GamblerrrNet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public final class GamblerrrScreen extends Screen {

    /**
     * Layout metrics in GUI pixels: the content area is the panel minus the header, tab strip and
     * footer heights, inset by PAD on the left and right.
     */
    private static final int PAD = 14;
    private static final int HEADER_H = 26;
    private static final int TABS_H = 24;
    private static final int FOOTER_H = 24;
    private static final int ACTION_H = 20;

    /**
     * The page currently shown; only select changes it, and select also flags the widgets for a
     * rebuild.
     */
    private Tab tab = Tab.CASES;

    /**
     * Panel rectangle, recomputed by layout each time init runs, so it follows window resizes.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    /**
     * Content rectangle between the tab strip and the footer; every page builder and drawer
     * positions itself relative to these values.
     */
    private int contentX;
    private int contentY;
    private int contentW;
    private int contentH;

    /**
     * Set by anything that needs a different widget set, and consumed at the start of render, so
     * the rebuild happens before the next frame is drawn.
     */
    private boolean widgetsDirty;
    /**
     * Number of case tiles the last buildCases added; -1 until the first build, so onStateReceived
     * sees a difference on the first state.
     */
    private int builtCases = -1;

    /**
     * Input values kept outside the widgets, because a rebuild creates fresh EditBox instances
     * that are seeded from these strings.
     */
    private int casesCount = 1;
    private String slotsBetText = "1";
    private String wheelBetText = "1";
    private String upgraderBetText = "1";
    private String upgraderTargetText = "2";
    private String boardMode = "balance";

    /**
     * Time of the last accepted action in milliseconds, used by ready for its 150 ms throttle.
     */
    private long lastActionAt;

    /**
     * Cache key for the rasterised wheel; -1 guarantees the first ensureWheelRuns call builds the
     * runs.
     */
    private int wheelCacheRadius = -1;
    private List<int[]> wheelRuns = List.of();

    /**
     * Live field references, replaced on every rebuild of their tab; the responders, not these
     * references, keep the text.
     */
    private EditBox slotsBetField;
    private EditBox wheelBetField;
    private EditBox upgraderBetField;
    private EditBox upgraderTargetField;

    public GamblerrrScreen() {
        super(Component.literal("Gamblerrr"));
    }

    /**
     * Computes the layout first because the tab and page builders read the panel and content
     * coordinates; clearing widgetsDirty here avoids a second rebuild, since this call already
     * builds the current tab.
     */
    @Override
    protected void init() {
        layout();
        widgetsDirty = false;
        buildTabs();
        buildPage();
    }

    /**
     * Asks the server for a full state sync as soon as the screen opens; until it arrives, state()
     * is null and drawPage shows a waiting message.
     */
    @Override
    public void added() {
        GamblerrrClient.send(GamblerrrNet.RequestSync.INSTANCE);
    }

    /**
     * Returning false keeps the game running behind the screen in single player.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Replaces the default background with a flat translucent dark overlay across the whole
     * window.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xC5080A0E);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Rebuilds requested by press handlers or by onStateReceived take effect here, so the new
        // tab's widgets appear in the same frame that draws its page.
        if (widgetsDirty) {
            widgetsDirty = false;
            rebuildWidgets();
        }

        // Draw order matters: the background, panel and header first, then page content, then the
        // widgets on top of it, then the footer.
        renderBackground(g, mouseX, mouseY, partialTick);
        drawPanel(g);
        drawHeader(g);

        long now = System.currentTimeMillis();
        drawPage(g, mouseX, mouseY, now);

        // Each widget is drawn directly from the renderables list after the page, so buttons and
        // fields sit above the page graphics.
        for (Renderable renderable : this.renderables) {
            renderable.render(g, mouseX, mouseY, partialTick);
        }

        drawFooter(g);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // G toggles the screen closed only when no edit box has focus, so the key still reaches a
        // text field being edited.
        if (keyCode == GLFW.GLFW_KEY_G && !(getFocused() instanceof EditBox)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void layout() {
        // The panel keeps an 8 px margin on each side and is clamped to 280–680 wide and 180–452
        // tall; in an 800x500 window it becomes 680x452, centred at x 60, y 24.
        panelW = Math.min(680, Math.max(280, this.width - 16));
        panelH = Math.min(452, Math.max(180, this.height - 16));
        panelX = (this.width - panelW) / 2;
        panelY = (this.height - panelH) / 2;

        contentX = panelX + PAD;
        contentY = panelY + HEADER_H + TABS_H;
        contentW = panelW - PAD * 2;
        // With a 452 px panel the content height is 452 − 26 − 24 − 24 = 378.
        contentH = panelH - HEADER_H - TABS_H - FOOTER_H;
    }

    // ---- Header tabs ----

    private void buildTabs() {
        // Splits the inner panel width evenly across all seven tabs with 3 px gaps; for panelW 680
        // that is (652 − 18) / 7 = 90 px per tab, with the integer remainder left unused at the
        // right.
        int gap = 3;
        int total = panelW - PAD * 2;
        int tabW = (total - gap * (Tab.values().length - 1)) / Tab.values().length;
        int x = panelX + PAD;
        int y = panelY + HEADER_H + 1;

        // Tabs are laid out in enum declaration order, left to right.
        for (Tab value : Tab.values()) {
            this.addRenderableWidget(new TabButton(x, y, tabW, TABS_H - 3, value));
            x += tabW + gap;
        }
    }

    /**
     * Adds the widgets for the current tab only; STATS has no branch and falls to default, so that
     * page has no widgets besides the tabs.
     */
    private void buildPage() {
        switch (tab) {
            case CASES -> buildCases();
            case WHEEL -> buildWheelPage();
            case SLOTS -> buildSlots();
            case UPGRADER -> buildUpgrader();
            case SELL -> buildSell();
            case BOARD -> buildBoard();
            default -> { }
        }
    }

    // ---- Cases ----

    private void buildCases() {
        // A 3x3 grid of case tiles fills the content area except the bottom 28 px, which holds the
        // count button; for a 652x378 content area each tile is 213x112.
        int gap = 6;
        int gridH = contentH - 28;
        int tileW = (contentW - gap * 2) / 3;
        int tileH = (gridH - gap * 2) / 3;
        GamblerrrNet.State state = ClientState.state();

        int count = 0;
        if (state != null) {
            // At most nine cases are tiled, even if the state lists more.
            for (int i = 0; i < state.cases().size() && i < 9; i++) {
                int col = i % 3;
                int row = i / 3;
                int x = contentX + col * (tileW + gap);
                int y = contentY + row * (tileH + gap);

                // The price is passed separately for the tooltip, while the tile itself re-reads
                // price and icon from the current state each frame.
                this.addRenderableWidget(new CaseTile(x, y, tileW, tileH, state.cases().get(i), state.cases().get(i).price()));
                count++;
            }
        }
        // Records how many tiles were built, so onStateReceived can detect a change in the number
        // of cases.
        builtCases = count;

        int buttonY = contentY + contentH - ACTION_H - 2;
        FlatButton counter = new FlatButton(contentX, buttonY, 122, ACTION_H,
                Component.literal("Count: " + casesCount), false, b -> {
            // Cycles the count from 1 up to Rules.MAX_CASES_AT_ONCE and wraps back to 1; the label
            // is updated in place, so no rebuild is needed.
            casesCount = casesCount >= Rules.MAX_CASES_AT_ONCE ? 1 : casesCount + 1;
            b.setMessage(Component.literal("Count: " + casesCount));
        });
        this.addRenderableWidget(counter);
    }

    // ---- Slots ----

    private void buildSlots() {
        // The bet field and SPIN button share one row, 4 px above the bottom of the content area.
        int controlsY = contentY + contentH - ACTION_H - 4;

        // The responder writes every edit back into slotsBetText, which is what spinSlots reads
        // and what the next rebuild restores.
        slotsBetField = betField(contentX, controlsY, 130, slotsBetText, v -> slotsBetText = v);
        this.addRenderableWidget(slotsBetField);

        this.addRenderableWidget(new FlatButton(contentX + 138, controlsY, 110, ACTION_H,
                Component.literal("SPIN"), true, b -> spinSlots()));
    }

    // ---- Wheel ----

    private int wheelRadius() {
        // Radius is the smaller of half the content height minus 24 and half of what is left after
        // reserving 260 px for the info column, clamped to 28–118; for 652x378 content that is
        // min(165, 196) = 165, capped to 118.
        return Math.max(28, Math.min(118, Math.min(contentH / 2 - 24, (contentW - 260) / 2)));
    }

    private void buildWheelPage() {
        int radius = wheelRadius();
        // The info column starts past the wheel diameter plus 36 px and must match the same
        // formula in drawWheel; with radius 118 it begins 272 px in and is 380 px wide.
        int infoX = contentX + radius * 2 + 36;
        int infoW = contentW - (radius * 2 + 36);
        int controlsY = contentY + contentH - ACTION_H - 4;

        // The field takes whatever the info column leaves after the 108 px button and 16 px of
        // spacing, clamped to 90–150; a 380 px column gives 256, capped to 150.
        int fieldW = Math.max(90, Math.min(150, infoW - (108 + 16)));

        wheelBetField = betField(infoX, controlsY, fieldW, wheelBetText, v -> wheelBetText = v);
        this.addRenderableWidget(wheelBetField);

        this.addRenderableWidget(new FlatButton(infoX + fieldW + 8, controlsY, 108, ACTION_H,
                Component.literal("SPIN"), true, b -> spinWheel()));
    }

    // ---- Upgrader ----

    private void buildUpgrader() {
        // The left column holds the inputs, at most 200 px or half the content width; drawUpgrader
        // recomputes the same width to align its labels.
        int leftW = Math.min(200, contentW / 2);

        upgraderBetField = betField(contentX, contentY + 30, leftW, upgraderBetText, v -> upgraderBetText = v);
        this.addRenderableWidget(upgraderBetField);

        // The target field is built inline rather than through betField because it accepts six
        // integer digits and three decimals.
        upgraderTargetField = new EditBox(this.font, contentX, contentY + 78, leftW, ACTION_H,
                Component.literal("Target multiplier"));
        upgraderTargetField.setMaxLength(10);
        upgraderTargetField.setValue(upgraderTargetText);
        upgraderTargetField.setResponder(v -> upgraderTargetText = v);
        // The filter rejects any edit that leaves non-matching text, so "1.125" is accepted and
        // "1.1255" is refused; an empty string also matches.
        upgraderTargetField.setFilter(s -> s.matches("\\d{0,6}(\\.\\d{0,3})?"));
        this.addRenderableWidget(upgraderTargetField);

        int chipY = contentY + 108;
        // Four preset chips share the left column with 4 px gaps, each at least 36 px wide; a 200
        // px column gives (200 − 12) / 4 = 47.
        int chipW = Math.max(36, (leftW - 12) / 4);
        String[] chips = {"1.5", "2", "5", "10"};
        for (int i = 0; i < chips.length; i++) {
            String chip = chips[i];
            this.addRenderableWidget(new FlatButton(contentX + i * (chipW + 4), chipY, chipW, 18,
                    Component.literal(chip + "x"), false, b -> {
                // A chip updates the mirror string and the visible field together, so the preview
                // and a later rebuild agree.
                upgraderTargetText = chip;
                if (upgraderTargetField != null) {
                    upgraderTargetField.setValue(chip);
                }
            }));
        }

        // UPGRADE sits at the bottom of the left column, at the same height as the slots and wheel
        // controls.
        this.addRenderableWidget(new FlatButton(contentX, contentY + contentH - ACTION_H - 4, leftW, ACTION_H,
                Component.literal("UPGRADE"), true, b -> upgrade()));
    }

    // ---- Sell ----

    private void buildSell() {
        // The buttons sit below the 104 px held-item card that drawSell draws starting 6 px into
        // the content area; each button takes half the content width less a gap, clamped to
        // 90–160.
        int y = contentY + 126;
        int w = Math.min(160, Math.max(90, (contentW - 8) / 2));

        this.addRenderableWidget(new FlatButton(contentX, y, w, 20,
                Component.literal("SELL HELD"), true, b -> sell(false)));
        this.addRenderableWidget(new FlatButton(contentX + w + 8, y, w, 20,
                Component.literal("SELL ALL"), false, b -> sell(true)));
    }

    // ---- Board ----

    private void buildBoard() {
        // Two right-aligned mode buttons; the one matching boardMode is built as primary, and
        // because that flag is fixed at construction, setBoardMode forces a rebuild to move the
        // highlight.
        int w = 92;
        this.addRenderableWidget(new FlatButton(contentX + contentW - w * 2 - 6, contentY + 2, w, 20,
                Component.literal("BALANCE"), "balance".equals(boardMode), b -> setBoardMode("balance")));
        this.addRenderableWidget(new FlatButton(contentX + contentW - w, contentY + 2, w, 20,
                Component.literal("LUCK"), "luck".equals(boardMode), b -> setBoardMode("luck")));
    }

    /**
     * Shared bet input: at most 10 characters, up to eight integer digits and two decimals, so
     * cents() never sees sub-cent input; "12.34" is accepted and "12.345" is refused.
     */
    private EditBox betField(int x, int y, int w, String value, Consumer<String> responder) {
        EditBox field = new EditBox(this.font, x, y, w, ACTION_H, Component.literal("Bet"));
        field.setMaxLength(10);
        field.setValue(value);
        field.setResponder(responder);
        field.setFilter(s -> s.matches("\\d{0,8}(\\.\\d{0,2})?"));
        return field;
    }

    // ---- Drawing ----

    private void drawPanel(GuiGraphics g) {
        // Panel body and border, then a two-colour accent stripe along the top edge, where the
        // second fill covers the right half of the first.
        g.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xFF11151B);
        Ui.border(g, panelX, panelY, panelX + panelW, panelY + panelH, 0xFF2B3440);

        g.fill(panelX, panelY, panelX + panelW, panelY + 2, 0xFFC97A45);
        g.fill(panelX + panelW / 2, panelY, panelX + panelW, panelY + 2, 0xFF52D6E8);

        g.fill(panelX, panelY + HEADER_H, panelX + panelW, panelY + HEADER_H + TABS_H, 0xFF161C24);
        g.fill(panelX, panelY + HEADER_H + TABS_H - 1, panelX + panelW, panelY + HEADER_H + TABS_H, 0xFF2E3845);
    }

    /**
     * The logo is drawn in two colours by measuring the first part's width and starting the second
     * part right after it.
     */
    private void drawHeader(GuiGraphics g) {
        Ui.text(g, this.font, "GAMBLER", panelX + PAD, panelY + 5, 0xFFC97A45);
        int logoW = this.font.width("GAMBLER");
        Ui.text(g, this.font, "RRR", panelX + PAD + logoW, panelY + 5, 0xFF52D6E8);

        Ui.text(g, this.font, "CASES · WHEEL · SLOTS · UPGRADER · SELL · BOARD · STATS",
                panelX + PAD, panelY + 15, 0xFF63707F);

        // Balance is right-aligned and formatted by Money.format, the same formatter used for the
        // cent amounts produced by cents().
        Ui.textRight(g, this.font, Money.format(ClientState.balance()),
                panelX + panelW - PAD, panelY + 5, 0xFF52D6E8);
        Ui.textRight(g, this.font, "BALANCE", panelX + panelW - PAD, panelY + 15, 0xFF63707F);
    }

    /**
     * The footer shows up to three item icons from the last result's rewards, then the result
     * message trimmed to the width left over.
     */
    private void drawFooter(GuiGraphics g) {
        int y = panelY + panelH - FOOTER_H;
        g.fill(panelX + 1, y, panelX + panelW - 1, panelY + panelH - 1, 0xFF161C24);
        g.fill(panelX, y, panelX + panelW, y + 1, 0xFF2E3845);

        GamblerrrNet.Result result = ClientState.lastResult();
        int x = panelX + PAD;
        if (result != null && !result.rewards().isEmpty()) {
            // Each icon advances x by 20 px, with 4 extra px after the last one, so three rewards
            // push the message 64 px to the right.
            int shown = Math.min(3, result.rewards().size());
            for (int i = 0; i < shown; i++) {
                ItemStack stack = Ui.stack(result.rewards().get(i).item());
                Ui.item(g, stack, x, y + 6);
                x += 20;
            }
            x += 4;
        }

        // With no result yet, a fixed hint is shown instead of a server message.
        String message = result == null ? "All actions are server-validated. ESC or G closes." : result.message();
        // Colour priority: grey with no result, red for a rejected action, green for a win,
        // near-white for any other accepted result.
        int color = result == null ? 0xFF63707F
                : !result.ok() ? 0xFFE86A6A : (result.win() ? 0xFF5FD68A : 0xFFE8EDF2);
        // Width is measured from the x reached after the icons, so the trimmed text stops at the
        // panel's inner right edge.
        int maxWidth = panelX + panelW - PAD - x;
        Ui.text(g, this.font, Ui.trim(this.font, message, maxWidth), x, y + 8, color);
    }

    /**
     * The waiting notice is drawn without returning, so the page's own draw still runs on top of
     * it when the state is null.
     */
    private void drawPage(GuiGraphics g, int mouseX, int mouseY, long now) {
        if (ClientState.state() == null) {
            Ui.centered(g, this.font, "Waiting for server state...",
                    panelX + panelW / 2, contentY + contentH / 2, 0xFF9AA6B4);
        }

        switch (tab) {
            case CASES -> drawCases(g);
            case WHEEL -> drawWheel(g, now);
            case SLOTS -> drawSlots(g);
            case UPGRADER -> drawUpgrader(g);
            case SELL -> drawSell(g);
            case BOARD -> drawBoard(g);
            case STATS -> drawStats(g);
            default -> { }
        }
    }

    /**
     * The hint starts 130 px in, clearing the 122 px count button on the same row.
     */
    private void drawCases(GuiGraphics g) {
        Ui.text(g, this.font, "Click a case to open it · 1–5 at a time",
                contentX + 130, contentY + contentH - 18, 0xFF63707F);

        GamblerrrNet.Result result = ClientState.lastResult();
        // The last payout is shown only for an accepted cases result that has rewards; other
        // games' results leave this line empty.
        if (result != null && "cases".equals(result.game()) && result.ok() && !result.rewards().isEmpty()) {
            int y = contentY + contentH - 18;
            Ui.textRight(g, this.font, "last: " + Ui.compact(result.payout()),
                    contentX + contentW, y, result.win() ? 0xFF5FD68A : 0xFF9AA6B4);
        }
    }

    /**
     * Reels are square, 36–64 px depending on content height, with gaps of at least 6 px or a
     * sixth of the reel; 378 px of content gives 64 px reels and 10 px gaps, centred as one block.
     */
    private void drawSlots(GuiGraphics g) {
        int size = Math.max(36, Math.min(64, contentH - 78));
        int gap = Math.max(6, size / 6);
        int total = size * Slots.REELS + gap * (Slots.REELS - 1);
        int startX = contentX + (contentW - total) / 2;
        int reelY = contentY + 14;

        GamblerrrNet.Result result = ClientState.lastResult();
        int[] symbols = null;
        // Symbols are used only from an accepted slots result whose array has exactly one entry
        // per reel, which keeps symbols[i] in range in the loop below.
        if (result != null && "slots".equals(result.game()) && result.ok() && result.symbols().length == Slots.REELS) {
            symbols = result.symbols();
        }

        // bestRun gives the start and length of the winning streak; a length of 0 highlights
        // nothing.
        int[] best = symbols == null ? null : bestRun(symbols);
        for (int i = 0; i < Slots.REELS; i++) {
            int x = startX + i * (size + gap);
            // A reel is highlighted when its index falls in the half-open range [start, start +
            // length).
            boolean highlight = best != null && i >= best[0] && i < best[0] + best[1];
            g.fill(x, reelY, x + size, reelY + size, highlight ? 0xFF1E3A3E : 0xFF1A212A);
            Ui.border(g, x, reelY, x + size, reelY + size, highlight ? 0xFF52D6E8 : 0xFF2E3845);

            if (symbols != null) {
                ItemStack stack = new ItemStack(Slots.SYMBOLS.get(symbols[i]).item());
                // Large reels draw the item at 2x (32 px), smaller ones at 1.6x (round(25.6) = 26
                // px), and the inset centres it horizontally in the reel.
                float scale = size >= 56 ? 2.0f : 1.6f;
                int inset = Math.round(16 * scale);
                Ui.itemScaled(g, stack, x + (size - inset) / 2, reelY + 5, scale);
                // The item name label is added only when the reel is at least 48 px, leaving room
                // under the icon.
                if (size >= 48) {
                    Ui.centered(g, this.font, Ui.trim(this.font, stack.getHoverName().getString(), size - 6),
                            x + size / 2, reelY + size - 12, 0xFF9AA6B4);
                }
            } else {
                Ui.centered(g, this.font, "?", x + size / 2, reelY + 24, 0xFF63707F);
            }
        }

        int infoY = reelY + size + 14;
        String line;
        int color;
        // A slots result yields a win line with the multiplier and payout, a loss line with the
        // bet, or the server's message when rejected; without one, a summary with the RTP from
        // Slots.rtp() is shown.
        if (result != null && "slots".equals(result.game())) {
            line = result.ok()
                    ? (result.win() ? "WIN " + Money.multiplier(result.multiplier()) + " · " + Money.format(result.payout())
                    : "No line · lost " + Money.format(result.bet()))
                    : result.message();
            color = !result.ok() ? 0xFFE86A6A : (result.win() ? 0xFF5FD68A : 0xFF9AA6B4);
        } else {
            line = "5 reels · RTP " + Ui.percent(Slots.rtp()) + " · cash bet";
            color = 0xFF63707F;
        }
        Ui.centered(g, this.font, Ui.trim(this.font, line, contentW), contentX + contentW / 2, infoY, color);

        Ui.text(g, this.font, "BET ($)", contentX, contentY + contentH - ACTION_H - 15, 0xFF63707F);
        // The balance line is shown only right after an accepted winning result.
        if (won(result)) {
            Ui.textRight(g, this.font, "balance " + Money.format(ClientState.balance()),
                    contentX + contentW, contentY + contentH - ACTION_H - 15, 0xFF9AA6B4);
        }
    }

    /**
     * The wheel is drawn from cached pixel runs, then a needle; for an accepted wheel result the
     * needle sweeps to the landed slice, otherwise it points straight up.
     */
    private void drawWheel(GuiGraphics g, long now) {
        int radius = wheelRadius();
        // The centre sits 6 px in from the left edge and 6 px above the vertical middle of the
        // content area.
        int cx = contentX + radius + 6;
        int cy = contentY + contentH / 2 - 6;

        g.fill(cx - radius, cy - radius, cx + radius, cy + radius, 0xFF0C1014);
        // Each cached run is {x0, y, x1, y + 1, colour}, relative to the centre, with an exclusive
        // right edge.
        ensureWheelRuns(radius);
        for (int[] run : wheelRuns) {
            g.fill(cx + run[0], cy + run[1], cx + run[2], cy + run[3], run[4]);
        }

        GamblerrrNet.Result result = ClientState.lastResult();
        // symbols()[0] holds the landed slice index; the length check keeps that read in range.
        if (result != null && "wheel".equals(result.game()) && result.ok() && result.symbols().length > 0) {
            int slice = result.symbols()[0];
            double target = wheelAngle(slice);
            // Animation progress is the time since the result arrived over 850 ms, clamped to 0–1,
            // with a clock reading earlier than resultAt treated as 0.
            float age = Math.max(0L, now - ClientState.resultAt()) / 850.0f;
            float t = Math.min(1.0f, age);
            // Ease-out cubic: 1 − (1 − t)³; at t = 0.5 this gives 0.875.
            float eased = 1.0f - (1.0f - t) * (1.0f - t) * (1.0f - t);
            // The needle starts three full turns (6π) behind the target and closes the gap; at t =
            // 0.5 it sits 0.125 × 6π = 0.75π short, and at t = 1 exactly on target.
            double angle = target - (1.0 - eased) * Math.PI * 6.0;
            // The angle runs clockwise from straight up (x = sin, y = −cos in screen space),
            // matching the atan2(dx, −dy) convention used to rasterise the slices; the tip stops 4
            // px inside the rim.
            int px = cx + (int) Math.round(Math.sin(angle) * (radius - 4));
            int py = cy - (int) Math.round(Math.cos(angle) * (radius - 4));
            Ui.line(g, cx, cy, px, py, 0xFFF0C25A, 2);
            g.fill(cx - 5, cy - 5, cx + 5, cy + 5, 0xFFC97A45);
            g.fill(cx - 2, cy - 2, cx + 2, cy + 2, 0xFFE8EDF2);
        } else {
            Ui.line(g, cx, cy, cx, cy - radius + 4, 0xFFC97A45, 2);
            g.fill(cx - 4, cy - 4, cx + 4, cy + 4, 0xFFC97A45);
        }

        // These formulas must match buildWheelPage so the text lines up with the bet field and
        // SPIN button.
        int infoX = contentX + radius * 2 + 36;
        int infoW = contentW - (radius * 2 + 36);
        Ui.text(g, this.font, "PRIZE WHEEL", infoX, contentY + 6, 0xFFE8EDF2);
        Ui.textRight(g, this.font, "RTP " + Ui.percent(Wheel.rtp()), infoX + infoW, contentY + 6, 0xFF63707F);

        // The card ends 116 px below the top, or 30 px above the content bottom if that is higher;
        // the extra lines below are drawn only when the card is tall enough to hold them.
        int cardBottom = Math.min(contentY + 116, contentY + contentH - 30);
        g.fill(infoX, contentY + 22, infoX + infoW, cardBottom, 0xFF1A212A);
        Ui.border(g, infoX, contentY + 22, infoX + infoW, cardBottom, 0xFF2E3845);
        Ui.text(g, this.font, "LAST SPIN", infoX + 12, contentY + 30, 0xFF63707F);

        // A rejected wheel result shows a dash, but its text colour still comes from result.win().
        if (result != null && "wheel".equals(result.game())) {
            String big = result.ok() ? Money.multiplier(result.multiplier()) : "—";
            Ui.text(g, this.font, big, infoX + 12, contentY + 43, result.win() ? 0xFF52D6E8 : 0xFF9AA6B4);
            if (cardBottom > contentY + 78) {
                Ui.text(g, this.font,
                        result.ok() ? (result.win() ? "paid " + Money.format(result.payout())
                                : "blank · lost " + Money.format(result.bet())) : "rejected",
                        infoX + 12, contentY + 62, result.ok() ? (result.win() ? 0xFF5FD68A : 0xFF9AA6B4) : 0xFFE86A6A);
            }
            if (result.ok() && cardBottom > contentY + 94) {
                Ui.text(g, this.font, "slice chance " + Ui.percent(result.chance()), infoX + 12, contentY + 78, 0xFF63707F);
            }
        } else {
            Ui.text(g, this.font, "Spin to land a prize.", infoX + 12, contentY + 46, 0xFF9AA6B4);
            if (cardBottom > contentY + 80) {
                Ui.text(g, this.font, "Loss blanks are dark.", infoX + 12, contentY + 62, 0xFF63707F);
            }
        }

        Ui.text(g, this.font, "BET ($)", infoX, contentY + contentH - ACTION_H - 15, 0xFF63707F);
        Ui.textRight(g, this.font, "balance " + Money.format(ClientState.balance()),
                infoX + infoW, contentY + contentH - ACTION_H - 15, 0xFF9AA6B4);
    }

    /**
     * The upgrader preview is computed locally from the typed values; the actual roll is done by
     * the server.
     */
    private void drawUpgrader(GuiGraphics g) {
        // Must equal the column width in buildUpgrader so the labels sit above their fields.
        int leftW = Math.min(200, contentW / 2);

        Ui.text(g, this.font, "BET ($)", contentX, contentY + 17, 0xFF63707F);
        Ui.text(g, this.font, "TARGET MULTIPLIER", contentX, contentY + 65, 0xFF63707F);
        // The range in this text matches the 1.125 and 180 bounds used for the validity check
        // below.
        Ui.text(g, this.font, "Range 1.125x – 180x · RTP 90%", contentX, contentY + 134, 0xFF63707F);

        int rightX = contentX + leftW + 24;
        int rightW = contentW - leftW - 24;
        g.fill(rightX, contentY + 6, rightX + rightW, contentY + contentH - 34, 0xFF1A212A);
        Ui.border(g, rightX, contentY + 6, rightX + rightW, contentY + contentH - 34, 0xFF2E3845);

        // Chance is Rules.UPGRADE_RTP divided by the target; with an RTP of 0.9 and a 2x target
        // the chance is 0.45, and parseTarget's 0 for bad input gives a chance of 0.
        double target = parseTarget(upgraderTargetText);
        double chance = target > 0 ? (Rules.UPGRADE_RTP / target) : 0.0;
        // Targets outside 1.125–180 show a dash and a prompt instead of odds, a payout and a bar.
        boolean valid = target >= 1.125 && target <= 180.0;

        String pct = valid ? Ui.percent(chance) : "—";
        // Chance colours: green at 50% or more, cyan from 10%, orange below that.
        Ui.centered(g, this.font, pct, rightX + rightW / 2, contentY + 28,
                valid ? (chance >= 0.5 ? 0xFF5FD68A : chance >= 0.1 ? 0xFF52D6E8 : 0xFFC97A45) : 0xFF63707F);
        Ui.centered(g, this.font, "CHANCE TO WIN", rightX + rightW / 2, contentY + 46, 0xFF63707F);

        if (valid) {
            Ui.centered(g, this.font, Money.odds(chance), rightX + rightW / 2, contentY + 64, 0xFF9AA6B4);

            // Preview payout is floor(bet in cents × target); a bet of "10" (1000 cents) at 1.5x
            // shows 1000 → 1500 and profit +500.
            long bet = cents(upgraderBetText);
            long out = (long) Math.floor(bet * target);
            Ui.centered(g, this.font, Money.format(bet) + "  →  " + Money.format(out),
                    rightX + rightW / 2, contentY + 86, 0xFFE8EDF2);
            Ui.centered(g, this.font, "profit if win " + signed(out - bet),
                    rightX + rightW / 2, contentY + 100, 0xFF5FD68A);

            // The bar is the right card's width minus a 20 px margin on each side, at least 40 px,
            // and is filled by the chance fraction.
            int barW = Math.max(40, rightW - 40);
            Ui.bar(g, rightX + 20, contentY + 120, barW, 8,
                chance, chance >= 0.5 ? 0xFF5FD68A : 0xFF52D6E8, 0xFF0D1116);
            Ui.centered(g, this.font, "server rolls independently", rightX + rightW / 2, contentY + 134, 0xFF63707F);
        } else {
            Ui.centered(g, this.font, "Enter a target in range", rightX + rightW / 2, contentY + 70, 0xFF9AA6B4);
        }

        // The last upgrader message is shown at the bottom, coloured red for rejected, green for
        // win and grey for loss.
        GamblerrrNet.Result result = ClientState.lastResult();
        if (result != null && "upgrader".equals(result.game())) {
            int color = !result.ok() ? 0xFFE86A6A : (result.win() ? 0xFF5FD68A : 0xFF9AA6B4);
            Ui.text(g, this.font, Ui.trim(this.font, result.message(), contentW),
                    contentX, contentY + contentH - 40, color);
        }
    }

    /**
     * Shows the held item from the last synced state; an empty heldName is treated as an empty
     * main hand.
     */
    private void drawSell(GuiGraphics g) {
        GamblerrrNet.State state = ClientState.state();

        int y = contentY + 6;
        g.fill(contentX, y, contentX + contentW, y + 104, 0xFF1A212A);
        Ui.border(g, contentX, y, contentX + contentW, y + 104, 0xFF2E3845);

        if (state != null && !state.heldName().isEmpty()) {
            ItemStack stack = Ui.stack(state.heldItem());
            // The icon is drawn at 3x (48 px), with the name and count placed 80 px in to clear
            // it.
            Ui.itemScaled(g, stack, contentX + 18, y + 20, 3.0f);
            // The name is trimmed to leave 220 px for the icon and the right-aligned value column.
            Ui.text(g, this.font, Ui.trim(this.font, state.heldName(), contentW - 220), contentX + 80, y + 20, 0xFFE8EDF2);
            Ui.text(g, this.font, "x" + state.heldCount(), contentX + 80, y + 36, 0xFF9AA6B4);
            Ui.textRight(g, this.font, Money.format(state.heldValue()), contentX + contentW - 18, y + 20, 0xFF5FD68A);
            Ui.textRight(g, this.font, "85% sell value", contentX + contentW - 18, y + 36, 0xFF63707F);
        } else {
            Ui.text(g, this.font, "Nothing in your main hand.", contentX + 18, y + 18, 0xFF9AA6B4);
            Ui.text(g, this.font, "Hold an item and press Sell Held, or sell the whole inventory.",
                    contentX + 18, y + 36, 0xFF63707F);
        }

        Ui.text(g, this.font, "Balance " + Money.format(ClientState.balance()), contentX, y + 84, 0xFF52D6E8);
        Ui.text(g, this.font, "Sells real inventory items. Sell All scans the full inventory.",
                contentX, contentY + 118, 0xFF63707F);
    }

    /**
     * The leaderboard rows for the current mode come from ClientState; an empty list shows a
     * waiting notice before any state arrives and an empty-board notice after.
     */
    private void drawBoard(GuiGraphics g) {
        GamblerrrNet.State state = ClientState.state();
        List<GamblerrrNet.Row> rows = ClientState.rows(boardMode);
        if (rows.isEmpty()) {
            if (state == null) {
                Ui.centered(g, this.font, "Waiting for server state...", panelX + panelW / 2, contentY + contentH / 2, 0xFF9AA6B4);
            } else {
                Ui.centered(g, this.font, "No entries recorded yet.", panelX + panelW / 2, contentY + contentH / 2, 0xFF63707F);
            }
            return;
        }

        int top = contentY + ACTION_H + 6;
        int rowH = 25;
        // Rows are 25 px tall below the mode buttons, with as many as fit and at least one; 378 px
        // of content gives (378 − 26) / 25 = 14 rows.
        int shown = Math.min(rows.size(), Math.max(1, (contentH - ACTION_H - 6) / rowH));
        for (int i = 0; i < shown; i++) {
            GamblerrrNet.Row row = rows.get(i);
            int y = top + i * rowH;

            // The top three rows get a backing strip; the first uses a mostly transparent fill,
            // while ranks 2 and 3 use the opaque card colour.
            if (i < 3) {
                g.fill(contentX, y - 2, contentX + contentW, y + rowH - 5, i == 0 ? 0x222F2A18 : 0xFF1A212A);
            }

            // Ranks 1–3 get their own colours and every other rank is grey.
            int rankColor = i == 0 ? 0xFFF0C25A : i == 1 ? 0xFFC7D0D9 : i == 2 ? 0xFFC97A45 : 0xFF63707F;
            Ui.text(g, this.font, "#" + (i + 1), contentX + 10, y + 4, rankColor);
            Ui.text(g, this.font, Ui.trim(this.font, row.name(), contentW / 3), contentX + 44, y + 2, i < 3 ? 0xFFE8EDF2 : 0xFF9AA6B4);

            if (!row.secondary().isEmpty()) {
                Ui.text(g, this.font, Ui.trim(this.font, row.secondary(), contentW / 3), contentX + 44, y + 12, 0xFF63707F);
            }

            Ui.textRight(g, this.font, row.primary(), contentX + contentW - 10, y + 4,
                    i < 3 ? 0xFF52D6E8 : 0xFFE8EDF2);
        }
    }

    /**
     * Twelve stat cards in a grid; nothing is drawn until the first state arrives.
     */
    private void drawStats(GuiGraphics g) {
        GamblerrrNet.State state = ClientState.state();
        if (state == null) return;

        long upgrades = state.upgrades();
        long upgradesWon = state.upgradesWon();
        // The win rate and the ratios below fall back to "-" when the divisor is zero.
        String winRate = upgrades > 0 ? Ui.percent((double) upgradesWon / upgrades) : "-";
        long profit = state.won() - state.spent();
        // Luck odds of 1.0 or more are shown as "-"; smaller values are formatted as odds together
        // with the game they came from.
        String luck = state.luckOdds() >= 1.0 ? "-"
                : Money.odds(state.luckOdds()) + " · " + state.luckGame();

        // labels, values and colors are parallel arrays of twelve entries; any card added or moved
        // must change all three at the same index.
        String[] labels = {"CASES", "BEST WIN", "UPGRADES", "UPGRADE WIN %",
            "SPENT", "WON", "SOLD", "NET",
            "BALANCE", "AVG/CASE", "RETURN", "LUCK"};
        String[] values = {
            Long.toString(state.casesOpened()),
            Money.format(state.best()),
            upgradesWon + " / " + upgrades,
            winRate,
            Money.format(state.spent()),
            Money.format(state.won()),
            Money.format(state.sold()),
            signed(profit),
            Money.format(state.balance()),
            state.casesOpened() > 0 ? Money.format(state.spent() / state.casesOpened()) : "-",
            state.spent() > 0 ? Ui.percent((double) state.won() / state.spent()) : "-",
            luck
        };
        int[] colors = {
            0xFFE8EDF2, 0xFF52D6E8, 0xFFE8EDF2, 0xFFE8EDF2,
            0xFFE8EDF2, 0xFFE8EDF2, 0xFFE8EDF2,
            profit >= 0 ? 0xFF5FD68A : 0xFFE86A6A,
            0xFF52D6E8,
            0xFFE8EDF2, 0xFFE8EDF2, 0xFFC97A45
        };

        // Narrow content uses four columns (three rows) and wider content three columns (four
        // rows); for 652 px this gives cards of (652 − 16) / 3 = 212 px.
        int cols = contentW < 520 ? 4 : 3;
        int gap = 8;
        int cardW = (contentW - gap * (cols - 1)) / cols;
        // Ceiling division: 12 labels over 3 columns gives 4 rows, and over 4 columns gives 3.
        int rows = (labels.length + cols - 1) / cols;
        // Card height splits the remaining height across the rows, at least 46 px; 378 px of
        // content with 4 rows gives (372 − 24) / 4 = 87.
        int cardH = Math.max(46, (contentH - 6 - gap * (rows - 1)) / rows);

        for (int i = 0; i < labels.length; i++) {
            int col = i % cols;
            int row = i / cols;
            int x = contentX + col * (cardW + gap);
            int y = contentY + 6 + row * (cardH + gap);
            g.fill(x, y, x + cardW, y + cardH, 0xFF1A212A);
            Ui.border(g, x, y, x + cardW, y + cardH, 0xFF2E3845);
            Ui.text(g, this.font, Ui.trim(this.font, labels[i], cardW - 20), x + 10, y + 8, 0xFF63707F);
            String value = Ui.trim(this.font, values[i], cardW - 20);
            Ui.text(g, this.font, value, x + 10, y + cardH - 20, colors[i]);
        }
    }

    // ---- Actions ----

    private void select(Tab next) {
        // Reselecting the current tab does nothing, which avoids a rebuild and repeated requests.
        if (tab == next) return;
        tab = next;
        widgetsDirty = true;

        // Entering Sell requests a fresh sync so the held item is current, and entering Board
        // requests rows for the current mode.
        if (next == Tab.SELL) {
            GamblerrrClient.send(GamblerrrNet.RequestSync.INSTANCE);
        } else if (next == Tab.BOARD) {
            GamblerrrClient.send(new GamblerrrNet.LeaderboardRequest(boardMode));
        }
    }

    /**
     * Rebuilds to move the primary highlight, then asks the server for that mode's rows.
     */
    private void setBoardMode(String mode) {
        boardMode = mode;
        widgetsDirty = true;
        GamblerrrClient.send(new GamblerrrNet.LeaderboardRequest(mode));
    }

    /**
     * Sends the case id with the current count from the count button; the count is not checked
     * against the balance here.
     */
    private void openCase(String id) {
        if (!ready()) return;
        GamblerrrClient.send(new GamblerrrNet.OpenCase(id, casesCount));
    }

    private void spinSlots() {
        if (!ready()) return;
        long bet = cents(slotsBetText);
        // Only a positive amount is sent, and cents returns 0 for any unparsable or non-positive
        // text.
        if (bet > 0) GamblerrrClient.send(new GamblerrrNet.SpinSlots(bet));
    }

    private void spinWheel() {
        if (!ready()) return;
        long bet = cents(wheelBetText);
        if (bet > 0) GamblerrrClient.send(new GamblerrrNet.SpinWheel(bet));
    }

    private void upgrade() {
        if (!ready()) return;
        long bet = cents(upgraderBetText);
        double target = parseTarget(upgraderTargetText);
        // The target is only checked for being positive, not against the range shown in the
        // preview.
        if (bet > 0 && target > 0) GamblerrrClient.send(new GamblerrrNet.Upgrade(bet, target));
    }

    private void sell(boolean all) {
        if (!ready()) return;
        GamblerrrClient.send(new GamblerrrNet.Sell(all));
    }

    /**
     * Drops an action that comes less than 150 ms after the last accepted one; with clicks at 0,
     * 100 and 200 ms, the one at 100 is dropped and the one at 200 is accepted.
     */
    private boolean ready() {
        long now = System.currentTimeMillis();
        // A rejected call does not update lastActionAt, so the window is always measured from the
        // last accepted action.
        if (now - lastActionAt < 150) return false;
        lastActionAt = now;
        return true;
    }

    /**
     * Called when a new state has been stored; the case tiles are rebuilt only on the Cases tab
     * and only when the number of cases differs from the number of tiles last built.
     */
    public void onStateReceived() {
        GamblerrrNet.State state = ClientState.state();
        int count = state == null ? 0 : state.cases().size();
        if (tab == Tab.CASES && count != builtCases) widgetsDirty = true;
    }

    // ---- Helpers ----

    private static long cents(String raw) {
        // Parses a dollar amount and rounds to cents, so "1.5" gives 150; text that cannot be
        // parsed, such as "" or ".", and zero, negative, NaN or infinite values all give 0.
        try {
            double d = Double.parseDouble(raw.trim());
            if (!Double.isFinite(d) || d <= 0) return 0L;
            return Math.round(d * 100.0);
        } catch (NumberFormatException exception) {
            return 0L;
        }
    }

    private static double parseTarget(String raw) {
        // Same parsing rules as cents but without scaling, so any invalid or non-positive target
        // gives 0.0, which callers treat as "no target".
        try {
            double d = Double.parseDouble(raw.trim());
            return (Double.isFinite(d) && d > 0) ? d : 0.0;
        } catch (NumberFormatException exception) {
            return 0.0;
        }
    }

    /**
     * True only for an accepted result that was also a win.
     */
    private static boolean won(GamblerrrNet.Result result) {
        return result != null && result.ok() && result.win();
    }

    /**
     * Zero and positive amounts get an explicit "+" in front; negative amounts go to Money.format
     * unchanged.
     */
    private static String signed(long cents) {
        return (cents >= 0 ? "+" : "") + Money.format(cents);
    }

    /**
     * Returns the angle of a slice's midpoint: the weight of all earlier slices plus half its own,
     * over the total, times 2π; with weights 3 and 1, index 1 gives (3 + 0.5) / 4 = 0.875 of a
     * turn, or 1.75π.
     */
    private static double wheelAngle(int index) {
        int total = Wheel.totalWeight();
        int before = 0;
        for (int i = 0; i < index && i < Wheel.SLICES.size(); i++) {
            before += Wheel.SLICES.get(i).weight();
        }

        // An index outside the slice list falls back to a weight of 1, with the earlier-weights
        // sum capped at the list size.
        int weight = index >= 0 && index < Wheel.SLICES.size() ? Wheel.SLICES.get(index).weight() : 1;
        double fraction = (before + weight * 0.5) / total;
        return fraction * Math.PI * 2.0;
    }

    // Rasterize the wheel into horizontal color runs once per radius.
    private void ensureWheelRuns(int radius) {
        // Reuses the runs while the radius is unchanged and a previous build produced runs.
        if (radius == wheelCacheRadius && !wheelRuns.isEmpty()) return;
        wheelCacheRadius = radius;
        int total = Wheel.totalWeight();
        // bounds holds the cumulative weight fractions, so slice i covers [bounds[i], bounds[i +
        // 1]) of a full turn.
        double[] bounds = new double[Wheel.SLICES.size() + 1];
        bounds[0] = 0.0;
        for (int i = 0; i < Wheel.SLICES.size(); i++) {
            bounds[i + 1] = bounds[i] + Wheel.SLICES.get(i).weight() / (double) total;
        }

        List<int[]> runs = new ArrayList<>();
        // Scans each pixel row of the disc; half is the floor of the chord half-width, so at dy =
        // 0 with radius 118 the row spans dx from −118 to 118.
        for (int dy = -radius; dy < radius; dy++) {
            int half = (int) Math.sqrt(radius * radius - dy * dy);
            int runStart = -half;
            int runSlice = -1;
            for (int dx = -half; dx <= half; dx++) {
                // atan2(dx, −dy) measures clockwise from straight up in screen coordinates, then
                // is shifted into 0–2π and turned into a fraction of a turn.
                double angle = Math.atan2(dx, -dy);
                if (angle < 0) angle += Math.PI * 2;
                double fraction = angle / (Math.PI * 2);
                // Linear search for the slice whose bounds contain the fraction; the last slice
                // also takes any fraction at or past its lower bound, which covers rounding near
                // 1.0.
                int slice = 0;
                while (slice < Wheel.SLICES.size() - 1 && fraction >= bounds[slice + 1]) slice++;
                // A run is closed when the slice changes, ending at the current dx, which is
                // exclusive; a row crossing k slice boundaries yields k + 1 runs.
                if (slice != runSlice) {
                    if (runSlice >= 0) runs.add(new int[]{runStart, dy, dx, dy + 1, wheelColor(runSlice)});
                    runSlice = slice;
                    runStart = dx;
                }
            }
            // The final run of each row ends at half + 1, exclusive, so the rightmost pixel is
            // included.
            if (runSlice >= 0) runs.add(new int[]{runStart, dy, half + 1, dy + 1, wheelColor(runSlice)});
        }
        wheelRuns = runs;
    }

    /**
     * Picks the colour from the slice multiplier band: 0 or below (a losing blank), up to 1.5, 3,
     * 10, 50, and anything higher.
     */
    private static int wheelColor(int index) {
        double multiplier = Wheel.SLICES.get(index).multiplier();
        if (multiplier <= 0.0) return 0xFF242A32;
        if (multiplier <= 1.5) return 0xFF6A4932;
        if (multiplier <= 3.0) return 0xFF2F626C;
        if (multiplier <= 10.0) return 0xFF3E9CAB;
        if (multiplier <= 50.0) return 0xFFC79A3E;
        return 0xFFD15E5E;
    }

    /**
     * Finds the longest streak of equal adjacent symbols of length 3 or more; ties keep the
     * earliest, and {0, 0} means none. For example, [2,2,2,5,5] gives {0,3}, [1,4,4,4,4] gives
     * {1,4} and [1,2,1,2,1] gives {0,0}.
     */
    private static int[] bestRun(int[] symbols) {
        int bestStart = 0;
        int bestLength = 0;
        int start = 0;
        for (int i = 1; i <= symbols.length; i++) {
            // i reaching symbols.length closes the final streak, and the short-circuit check keeps
            // symbols[i] from being read past the end.
            if (i >= symbols.length || symbols[i] != symbols[start]) {
                int length = i - start;
                if (length > bestLength && length >= 3) {
                    bestStart = start;
                    bestLength = length;
                }
                start = i;
            }
        }
        return new int[]{bestStart, bestLength};
    }

    // ---- Tabs ----

    private enum Tab {
        /**
         * Declaration order sets the left-to-right order of the tab buttons, and the number of
         * constants sets each tab's width.
         */
        CASES("Cases"),
        WHEEL("Wheel"),
        SLOTS("Slots"),
        UPGRADER("Upgrader"),
        SELL("Sell"),
        BOARD("Board"),
        STATS("Stats");

        private final String label;

        Tab(String label) {
            this.label = label;
        }
    }

    /**
     * The selected look is worked out on every frame by comparing against the screen's current
     * tab.
     */
    private final class TabButton extends FlatButton {
        private final Tab value;

        TabButton(int x, int y, int w, int h, Tab value) {
            super(x, y, w, h, Component.literal(value.label), false, b -> select(value));
            this.value = value;
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean selected = tab == value;
            int fill = selected ? 0xFF26313C : (isHoveredOrFocused() ? 0xFF1E2630 : 0xFF161C24);
            g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), fill);
            if (selected) {
                Ui.border(g, getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF276F7A);
                g.fill(getX() + 4, getY() + getHeight() - 2, getX() + getWidth() - 4, getY() + getHeight(), 0xFF52D6E8);
            }
            int color = selected ? 0xFF52D6E8 : (isHoveredOrFocused() ? 0xFFE8EDF2 : 0xFF9AA6B4);
            Ui.centered(g, Minecraft.getInstance().font, getMessage().getString(),
                    getX() + getWidth() / 2, getY() + 7, color);
        }
    }

    /**
     * The tooltip is built once from the view passed in at construction, while each frame looks
     * the case up by id in the current state; if the id is no longer present, only the tile
     * background is drawn.
     */
    private final class CaseTile extends Button {
        private final String caseId;

        CaseTile(int x, int y, int w, int h, GamblerrrNet.CaseView view, long price) {
            super(x, y, w, h, Component.literal(Ui.caseName(view.id())),
                    b -> openCase(view.id()), DEFAULT_NARRATION);
            this.caseId = view.id();

            List<String> lines = new ArrayList<>();
            lines.add(Ui.caseName(view.id()) + "  ·  " + Money.format(price));
            int total = 0;
            // Drop chances are weight over total weight, with a total of 0 giving 0% instead of
            // dividing by zero.
            for (GamblerrrNet.DropView drop : view.drops()) total += drop.weight();
            int shown = 0;
            for (GamblerrrNet.DropView drop : view.drops()) {
                // Lists at most five drops; "..." is added only when a sixth exists.
                if (shown++ >= 5) {
                    lines.add("...");
                    break;
                }
                ItemStack stack = Ui.stack(drop.item());
                // Falls back to the raw item id when it does not resolve to a non-empty stack.
                String name = stack.isEmpty() ? drop.item() : stack.getHoverName().getString();
                double chance = total <= 0 ? 0.0 : (double) drop.weight() / total;
                lines.add(drop.count() + "x " + name + "  " + Money.format(drop.value())
                        + "  (" + Ui.percent(chance) + ")");
            }
            setTooltip(Tooltip.create(Component.literal(String.join("\n", lines))));
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean hover = isHoveredOrFocused();
            g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                    hover ? 0xFF232C37 : 0xFF1A212A);
            Ui.border(g, getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                    hover ? 0xFFC97A45 : 0xFF2E3845);
            g.fill(getX(), getY(), getX() + 3, getY() + getHeight(), hover ? 0xFFC97A45 : 0xFF7A4428);

            GamblerrrNet.State state = ClientState.state();
            GamblerrrNet.CaseView view = null;
            if (state != null) {
                for (GamblerrrNet.CaseView candidate : state.cases()) {
                    if (candidate.id().equals(caseId)) {
                        view = candidate;
                        break;
                    }
                }
            }
            if (view == null) return;

            // Tiles shorter than 52 px use a compact single-block layout without the "click to
            // open" hint.
            if (getHeight() < 52) {
                Ui.item(g, Ui.stack(view.icon()), getX() + 7, getY() + (getHeight() - 16) / 2);
                Ui.text(g, font(), Ui.trim(font(), Ui.caseName(view.id()), getWidth() - 32),
                        getX() + 28, getY() + 4, 0xFFE8EDF2);
                Ui.text(g, font(), Money.format(view.price()), getX() + 28, getY() + 16, 0xFFC97A45);
            } else {
                Ui.item(g, Ui.stack(view.icon()), getX() + 9, getY() + 10);
                Ui.text(g, font(), Ui.trim(font(), Ui.caseName(view.id()), getWidth() - 40),
                        getX() + 32, getY() + 9, 0xFFE8EDF2);
                Ui.text(g, font(), Money.format(view.price()), getX() + 32, getY() + 22, 0xFFC97A45);
                Ui.text(g, font(), "click to open", getX() + 9, getY() + getHeight() - 13, 0xFF63707F);
            }
        }

        private Font font() {
            return Minecraft.getInstance().font;
        }
    }

    /**
     * Flat-styled button whose primary flag, fixed at construction, picks the accent colours;
     * inactive buttons are greyed.
     */
    private static class FlatButton extends Button {
        private final boolean primary;

        FlatButton(int x, int y, int w, int h, Component message, boolean primary, OnPress press) {
            super(x, y, w, h, message, press, DEFAULT_NARRATION);
            this.primary = primary;
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            int fill;
            if (!active) {
                fill = 0xFF141A21;
            } else if (primary) {
                fill = isHoveredOrFocused() ? 0xFF2C8592 : 0xFF1D5963;
            } else {
                fill = isHoveredOrFocused() ? 0xFF2A3440 : 0xFF1E2630;
            }
            g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), fill);
            Ui.border(g, getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                    primary ? 0xFF276F7A : 0xFF2E3845);
            int color = !active ? 0xFF63707F : (primary ? 0xFFEFFFFF : 0xFFE8EDF2);
            // The label is centred vertically on the assumption of an 8 px line height.
            Ui.centered(g, Minecraft.getInstance().font, getMessage().getString(),
                    getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, color);
        }
    }
}
