// Stand-in for Epic Fight's LivingEntityPatch: the entity it patches and whether it is in an action.
package yesman.epicfight.world.capabilities.entitypatch;

public class LivingEntityPatch<T> {

    protected final T original;
    public boolean inaction;

    public LivingEntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return original;
    }

    public EntityState getEntityState() {
        return new EntityState(inaction);
    }
}
