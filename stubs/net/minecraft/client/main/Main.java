// Stand-in for the game's start: loads the mod on the stand-in host, then draws each given item for a few frames.
package net.minecraft.client.main;

import com.asanginxst.epicfightx.skills.weapon_passive.BattojutsuPassiveX;
import com.melbevia.MelbeViaMod;
import com.melbevia.client.ClientEvents;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.particle.AnimationTrailParticle;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public final class Main {

    /** The hand poses, by hand. */
    private static final OpenMatrix4f[] POSES = {new OpenMatrix4f(new Matrix4f().translation(-0.4F, 1.2F, 0)),
            new OpenMatrix4f(new Matrix4f().translation(0.4F, 1.2F, 0))};

    private Main() {
    }

    /** {@code <game folder> [<item id>[@<passive skill id>] ...]} */
    public static void main(String[] args) throws ReflectiveOperationException {
        boot(Path.of(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split("@");
            Skill passive = register(parts[0], parts.length > 1 ? parts[1] : null);
            PlayerPatch<Player> player = new PlayerPatch<>(new Player(new ItemStack(item(parts[0]))));
            System.out.println(args[i]);
            if (passive != null) {
                passive.onInitiate(new SkillContainer(player));
            }
            frame(player, "after start");
            player.triggerEvents("animation_end");
            frame(player, "after animation end");
            player.triggerEvents("skill_cast");
            frame(player, "after skill cast");
            TrailInfo trail = trail(player.getOriginal().m_21205_());
            System.out.println(" trail " + trail.start() + " -> " + trail.end());
        }
    }

    /** Loads the mod as Forge does: constructs it, loads its config, posts its client events. */
    public static EventBus boot(Path gameDir) throws ReflectiveOperationException {
        Minecraft minecraft = new Minecraft(gameDir);
        ModLoadingContext.get().configs.clear();
        ModLoadingContext.get().activeModId = MelbeViaMod.class.getAnnotation(Mod.class).value();
        new MelbeViaMod();
        EventBus modBus = new EventBus();
        modBus.register(ClientEvents.class);
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.load(gameDir);
            modBus.post(new ModConfigEvent(config));
        }
        modBus.post(new ModelEvent.RegisterAdditional(minecraft.m_91304_().additionalModels));
        modBus.post(new RegisterClientReloadListenersEvent(minecraft.reloadListeners));
        return modBus;
    }

    /** Registers an item, its capability and a plain renderer with a trail; returns its passive. */
    public static Skill register(String id, String passiveId) {
        Item item = ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item());
        Skill passive = passiveId == null ? null : passiveId.equals("epicfightx:battojutsu_passive")
                ? new BattojutsuPassiveX(new ResourceLocation(passiveId)) : new Skill(new ResourceLocation(passiveId));
        EpicFightCapabilities.ITEM_CAPABILITIES.put(item, new CapabilityItem(passive));
        RenderEngine.getInstance().itemRenderers.put(item, new RenderItemBase(new TrailInfo(new Vec3(0, 0, -0.1), new Vec3(0, 0, -1))));
        return passive;
    }

    public static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /** Draws the main-hand item with the renderer Epic Fight picks. */
    public static void frame(PlayerPatch<Player> player, String when) {
        ItemStack stack = player.getOriginal().m_21205_();
        RenderItemBase renderer = RenderEngine.getInstance().getItemRenderer(stack);
        System.out.println(" frame " + when + ": " + renderer.getClass().getSimpleName());
        renderer.renderItemInHand(stack, player, InteractionHand.MAIN_HAND, POSES, null, new PoseStack(), 0xF000F0, 0);
    }

    /** The trail a particle gets from an animation trail that sets start and end. */
    public static TrailInfo trail(ItemStack stack) {
        TrailInfo animationTrail = new TrailInfo(new Vec3(0, 0, -0.2), new Vec3(0, 0, -1.6));
        return new AnimationTrailParticle.Provider()
                .createParticle(RenderEngine.getInstance().getItemRenderer(stack).trailInfo(), animationTrail).trailInfo;
    }
}
