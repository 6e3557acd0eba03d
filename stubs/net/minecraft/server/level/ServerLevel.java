// Stand-in for Minecraft's ServerLevel: entities, solid blocks and the game time; sounds, particles and entity events do nothing.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }

    /** Adds the entity and fires ENTITY_LOAD. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        // This stub always adds and returns true, unlike Minecraft, which refuses an entity whose
        // UUID is already in the level.
        return true;
    }

    /** The entities that have not been removed. */
    public Iterable<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return state.solid() ? solidBlocks.add(pos) : solidBlocks.remove(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(solidBlocks.contains(pos));
    }

    /** True where the box meets no solid block. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only solid blocks count here, unlike Minecraft, which also checks the world border and
        // entities with hard collision boxes.
        for (BlockPos pos : solidBlocks) {
            if (new AABB(pos).intersects(box)) {
                return false;
            }
        }
        return true;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // Always 0 here, unlike Minecraft, which returns how many players the particles were sent
        // to.
        return 0;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }
}
