// Stand-in for Epic Fight's EntityState: whether the entity is in an action.
package yesman.epicfight.world.capabilities.entitypatch;

public record EntityState(boolean inaction) {
}
