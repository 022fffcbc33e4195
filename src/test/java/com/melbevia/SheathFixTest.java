/*
 * Boots the mod into a fresh temporary game folder through Main, registers items with or without a
 * passive skill, and checks what the mod decides: the TOML it writes and corrects, which items
 * Epic Fight hands a SheathRenderer, what one frame draws, the trail points a particle keeps, and
 * how the battojutsu passive sets the sheath tag. A frame is observed by capturing the draw lines
 * the item renderer prints to System.out. Within a test, items registered before a later boot are
 * still found after it, so a reboot is how a test changes the config for items it has already set
 * up.
 */
package com.melbevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melbevia.client.SheathRenderer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** What the mod does on the stand-in host, its mixins applied by the agent. */
class SheathFixTest {

    private static final String PASSIVE = "epicfightx:battojutsu_passive";
    private static final String UCHIGATANA = "epicfight:uchigatana";
    private static final String KATANA = "mymod:katana";
    private static final String CONFIG = "config/efx_sheath_fix-client.toml";
    /**
     * The line printed for the scabbard alone: the uchigatana_sheath item at the off-hand pose
     * (0.4, 1.2, 0) from Main's POSES, with no model name.
     */
    private static final String SCABBARD = "draw epicfight:uchigatana_sheath at (0.400, 1.200, 0.000)";

    /**
     * JUnit gives each test its own empty folder, so no config file or resource pack exists until
     * the test writes one.
     */
    @TempDir
    Path game;

    /**
     * Writes the TOML first so the config load reads it rather than writing defaults; the returned
     * mod bus lets a test post more events to the mod.
     */
    private EventBus boot(String toml) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve(CONFIG), toml);
        return Main.boot(game);
    }

    /**
     * Only the byte counts matter, since the files hold zeros, and the blade file is always 91554
     * bytes. In these tests a 23915-byte sheath file gives the combined-model draw, while 23914
     * bytes or 1 byte gives the plain scabbard.
     */
    private void objSizes(int sheath) throws Exception {
        Path obj = Files.createDirectories(game.resolve("resourcepacks/pack/assets/epicfight/models/item/obj"));
        Files.write(obj.resolve("uchigatana.obj"), new byte[91554]);
        Files.write(obj.resolve("uchigatana_sheath.obj"), new byte[sheath]);
    }

    private static RenderItemBase renderer(String id) {
        return RenderEngine.getInstance().getItemRenderer(new ItemStack(Main.item(id)));
    }

    /**
     * True when the engine still returns the exact renderer Main.register stored, meaning the mod
     * did not replace it.
     */
    private static boolean keepsOriginal(String id) {
        return renderer(id) == RenderEngine.getInstance().itemRenderers.get(Main.item(id));
    }

    /**
     * The sheath tag is what the renderer and the passive read: 1 is sheathed, 0 is drawn.
     */
    private static PlayerPatch<Player> holding(String id, int sheath) {
        ItemStack stack = new ItemStack(Main.item(id));
        stack.m_41784_().m_128405_("sheath", sheath);
        return new PlayerPatch<>(new Player(stack));
    }

    private static int sheath(PlayerPatch<Player> player) {
        // m_41783_ does not create the tag, but every player here comes from holding, which
        // already made it.
        return player.getOriginal().m_21205_().m_41783_().m_128451_("sheath");
    }

    /** The draws one frame prints. */
    private static List<String> draws(PlayerPatch<Player> player) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Main.frame(player, "");
        System.setOut(out);
        // Keeps only the item renderer's draw lines and drops the frame header that Main.frame
        // prints; strip removes the two-space indent, so expected lines start at "draw".
        return printed.toString().lines().filter(line -> line.startsWith("  draw ")).map(String::strip).toList();
    }

    @Test
    void loadWritesTheConfigWithDefaultsAndComments() throws Exception {
        // No config file exists yet, so loading writes one with the defaults and the section
        // comments.
        Main.boot(game);
        String toml = Files.readString(game.resolve(CONFIG));
        for (String part : List.of("[uchigatana]", "fixUchigatana = true", "[other_weapons]", "fixOtherWeapons = true",
                "extraItems = []", "excludedItems = [\"cdmoveset:katana\", \"cdmoveset:phantom_katana\"]",
                "[other_weapons.carry_offset]", "#Sideways shift (blocks)", "carryX = 0.1")) {
            assertTrue(toml.contains(part), part);
        }
    }

    @Test
    void whatTheUserWritesIsReadAndCorrected() throws Exception {
        Main.boot(game);
        Main.register(KATANA, PASSIVE);
        // Under the default config, a weapon carrying the battojutsu passive gets the
        // SheathRenderer.
        assertTrue(renderer(KATANA) instanceof SheathRenderer);
        // The second boot re-reads the edited file: carryZ = 99 lies outside the allowed range and
        // is reset to 0.1, and fixOtherWeapons = false gives the katana its original renderer
        // back.
        EventBus bus = boot("[other_weapons]\nfixOtherWeapons = false\nextraItems = [\"mymod:blade\"]\n"
                + "[other_weapons.carry_offset]\ncarryY = -0.5\ncarryZ = 99\n");
        assertEquals(List.of("mymod:blade"), SheathFixConfig.EXTRA_ITEMS.get());
        assertEquals(-0.5, SheathFixConfig.carryY());
        assertEquals(0.1, SheathFixConfig.carryZ());
        assertTrue(keepsOriginal(KATANA));

        // Another mod's config event neither refreshes the offset nor drops decisions.
        Files.writeString(game.resolve(CONFIG), "");
        // Emptying the file and reloading the spec directly resets its values to their defaults
        // without posting the mod's own config event.
        ModLoadingContext.get().configs.get(0).load(game);
        bus.post(new ModConfigEvent(new ModConfig(ModConfig.Type.CLIENT, SheathFixConfig.SPEC, "othermod")));
        assertEquals(-0.5, SheathFixConfig.carryY());
        assertTrue(keepsOriginal(KATANA));
    }

    @Test
    void combinedModelIsHandedOutButDrawnOnlyForTheExpectedObjFiles() throws Exception {
        Main.boot(game);
        var models = Minecraft.m_91087_().m_91304_();
        // getModel falls back to the missing model unless the id was registered as an additional
        // model and its model file is found, so a distinct object shows that both happened; the
        // obj sizes only decide the draw.
        assertNotSame(models.m_119409_(), models.getModel(SheathRenderer.COMBINED_MODEL));
        // A sheath file one byte short of 23915 keeps the scabbard drawn without the combined
        // model.
        objSizes(23914);
        Main.register(UCHIGATANA, null);
        assertEquals(List.of(SCABBARD), draws(holding(UCHIGATANA, 1)));
    }

    @Test
    void resourceReloadJudgesTheObjFilesAgain() throws Exception {
        // The files are written before boot, so the first judgement already sees the matching
        // sizes.
        objSizes(23915);
        Main.boot(game);
        Main.register(UCHIGATANA, null);
        assertEquals(List.of(SCABBARD.replace(" at", " model efx_sheath_fix:item/sheathed_uchigatana at")),
                draws(holding(UCHIGATANA, 1)));
        objSizes(1);
        // Runs the reload listeners the mod registered; with the sheath file now 1 byte, the
        // combined model is dropped from the draw.
        Minecraft.m_91087_().m_91391_();
        assertEquals(List.of(SCABBARD), draws(holding(UCHIGATANA, 1)));
    }

    @Test
    void rendererIsSwappedForSheathWeaponsOnly() throws Exception {
        Main.boot(game);
        Main.register(UCHIGATANA, null);
        Main.register(KATANA, PASSIVE);
        // A passive with the same path in another namespace also earns the swap.
        Main.register("othermod:tachi", "othermod:battojutsu_passive");
        // An item with no passive that is not listed stays untouched.
        Main.register("mymod:sword", null);
        // cdmoveset:katana is in the default excludedItems, which wins over its passive.
        Main.register("cdmoveset:katana", PASSIVE);
        for (String id : List.of(UCHIGATANA, KATANA, "othermod:tachi")) {
            assertTrue(renderer(id) instanceof SheathRenderer, id);
        }
        assertTrue(keepsOriginal("mymod:sword"));
        assertTrue(keepsOriginal("cdmoveset:katana"));
        RenderItemBase katana = renderer(KATANA);
        // Repeated lookups return the same wrapper object.
        assertSame(katana, renderer(KATANA));
        Main.register(KATANA, PASSIVE);
        // Registering again stores a new original renderer, and the mod builds a new wrapper
        // around it.
        assertNotSame(katana, renderer(KATANA));

        // extraItems swaps an item even when it has no passive.
        boot("[other_weapons]\nextraItems = [\"mymod:sword\"]\n");
        assertTrue(renderer("mymod:sword") instanceof SheathRenderer);
        // With both switches off nothing is swapped, not even the uchigatana or a listed extra
        // item.
        boot("[uchigatana]\nfixUchigatana = false\n[other_weapons]\nfixOtherWeapons = false\nextraItems = [\"mymod:sword\"]\n");
        for (String id : List.of(UCHIGATANA, KATANA, "mymod:sword")) {
            assertTrue(keepsOriginal(id), id);
        }
    }

    @Test
    void sheathWeaponsAreDrawnByStance() throws Exception {
        // The sideways and vertical carry offsets are zero, so only the Z shift moves the carried
        // katana.
        boot("[other_weapons.carry_offset]\ncarryX = 0\ncarryY = 0\ncarryZ = 1\n");
        Main.register(UCHIGATANA, null);
        Main.register(KATANA, PASSIVE);
        String katanaInHand = "draw mymod:katana at (-0.400, 1.200, 0.000)";
        // With the tag at 0, the blade is drawn at the main-hand pose (-0.4, 1.2, 0) and the
        // scabbard separately at the off-hand pose.
        assertEquals(List.of("draw epicfight:uchigatana at (-0.400, 1.200, 0.000)", SCABBARD), draws(holding(UCHIGATANA, 0)));
        // A drawn katana has no scabbard, only the blade in hand.
        assertEquals(List.of(katanaInHand), draws(holding(KATANA, 0)));
        // Carried at the off hand, moved 1 block along Z in body space.
        assertEquals(List.of("draw mymod:katana at (0.440, 1.582, 0.840)"), draws(holding(KATANA, 1)));

        // In an action only the uchigatana's sheath tag counts.
        PlayerPatch<Player> katana = holding(KATANA, 1);
        PlayerPatch<Player> uchigatana = holding(UCHIGATANA, 1);
        // Both players are marked as mid-action while their tags still say sheathed.
        katana.inaction = uchigatana.inaction = true;
        assertEquals(List.of(katanaInHand), draws(katana));
        assertEquals(List.of(SCABBARD), draws(uchigatana));
    }

    @Test
    void fittedTrailSurvivesTheAnimationTrail() throws Exception {
        objSizes(23915);
        Main.boot(game);
        Main.register(UCHIGATANA, PASSIVE);
        Main.register(KATANA, PASSIVE);
        // Both items carry the passive; with the 23915-byte sheath file, the uchigatana keeps the
        // mod's fitted start and end even though the animation trail in Main.trail sets both.
        var fitted = Main.trail(new ItemStack(Main.item(UCHIGATANA)));
        assertEquals("(0.02, 0.1, -0.45) (0.02, 0.27, -1.88)", fitted.start() + " " + fitted.end());
        // The katana's trail is exactly the animation trail, from (0, 0, -0.2) to (0, 0, -1.6).
        var merged = Main.trail(new ItemStack(Main.item(KATANA)));
        assertEquals("(0.0, 0.0, -0.2) (0.0, 0.0, -1.6)", merged.start() + " " + merged.end());
    }

    @Test
    void battojutsuPassiveCountsAWeaponThatCarriesIt() throws Exception {
        Main.boot(game);
        var uchigatanaPassive = Main.register(UCHIGATANA, PASSIVE);
        var katanaPassive = Main.register(KATANA, PASSIVE);
        PlayerPatch<Player> uchigatana = holding(UCHIGATANA, 0);
        PlayerPatch<Player> katana = holding(KATANA, 0);
        // The passive's own check names only epicfight:uchigatana, so the katana's tag changing
        // below shows that the mod also counts a weapon whose capability carries the passive.
        uchigatanaPassive.onInitiate(new SkillContainer(uchigatana));
        katanaPassive.onInitiate(new SkillContainer(katana));
        for (PlayerPatch<Player> player : List.of(uchigatana, katana)) {
            player.triggerEvents("animation_end");
            assertEquals(1, sheath(player));
            player.triggerEvents("animation_begin");
            assertEquals(0, sheath(player));
            // This sheathes the weapon again, so the effect of the reset in the skill_cast
            // listener shows in the tag.
            player.triggerEvents("animation_end");
            player.triggerEvents("skill_cast");
        }
        // The reset inside the skill-cast listener keeps the passive's own check.
        assertEquals(0, sheath(uchigatana));
        assertEquals(1, sheath(katana));
        // Called directly, onReset does count the katana and draws it.
        katanaPassive.onReset(new SkillContainer(katana));
        assertEquals(0, sheath(katana));
    }
}
