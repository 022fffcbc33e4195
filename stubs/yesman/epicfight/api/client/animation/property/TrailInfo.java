// Stand-in for Epic Fight's TrailInfo: where a weapon trail starts and ends.
package yesman.epicfight.api.client.animation.property;

import net.minecraft.world.phys.Vec3;

public class TrailInfo {

    private final Vec3 start;
    private final Vec3 end;

    public TrailInfo(Vec3 start, Vec3 end) {
        this.start = start;
        this.end = end;
    }

    public Vec3 start() {
        return start;
    }

    public Vec3 end() {
        return end;
    }

    /** Each value that {@code other} sets, else this one's. */
    public TrailInfo overwrite(TrailInfo other) {
        return new TrailInfo(other.start != null ? other.start : start, other.end != null ? other.end : end);
    }

    public Builder unpackAsBuilder() {
        return new Builder().startPos(start).endPos(end);
    }

    public static class Builder {

        private Vec3 start;
        private Vec3 end;

        public Builder startPos(Vec3 start) {
            this.start = start;
            return this;
        }

        public Builder endPos(Vec3 end) {
            this.end = end;
            return this;
        }

        public TrailInfo create() {
            return new TrailInfo(start, end);
        }
    }
}
