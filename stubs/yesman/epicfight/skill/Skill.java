// Stand-in for Epic Fight's Skill: a registry name and the hooks a passive overrides.
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public class Skill {

    private final ResourceLocation registryName;

    public Skill(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public void onInitiate(SkillContainer container) {
    }

    public void onRemoved(SkillContainer container) {
    }

    public void onReset(SkillContainer container) {
    }
}
