// Stand-in for Minecraft's GoalSelector: starts, stops and ticks goals by the game's flag and priority rule.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public static class WrappedGoal {
        public final int priority;
        public final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public List<WrappedGoal> getAvailableGoals() {
        return List.copyOf(goals);
    }

    public void m_25373_() {
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.goal.m_8045_()) {
                stop(wrapped);
            }
        }
        for (WrappedGoal wrapped : goals) {
            // A held flag is taken over only when its holder has a larger priority number;
            // Minecraft also requires that holder to be interruptable and skips disabled flags,
            // and this stub has neither.
            if (!wrapped.running && wrapped.goal.flags.stream().allMatch(flag -> !lockedFlags.containsKey(flag)
                    || lockedFlags.get(flag).priority > wrapped.priority) && wrapped.goal.m_8036_()) {
                for (Goal.Flag flag : wrapped.goal.flags) {
                    if (lockedFlags.containsKey(flag)) {
                        stop(lockedFlags.get(flag));
                    }
                    lockedFlags.put(flag, wrapped);
                }
                wrapped.running = true;
                wrapped.goal.m_8056_();
            }
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) {
                wrapped.goal.m_8037_();
            }
        }
    }

    private void stop(WrappedGoal wrapped) {
        wrapped.running = false;
        wrapped.goal.m_8041_();
        lockedFlags.values().removeIf(holder -> holder == wrapped);
    }
}
