// Stand-in for Epic Fight's SkillContainer: the player a skill runs for.
package yesman.epicfight.skill;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillContainer {

    private final PlayerPatch<?> executor;

    public SkillContainer(PlayerPatch<?> executor) {
        this.executor = executor;
    }

    public PlayerPatch<?> getExecutor() {
        return executor;
    }
}
