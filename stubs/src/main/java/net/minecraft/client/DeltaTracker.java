// Stand-in for Minecraft's net.minecraft.client.DeltaTracker (the host is served by no registry).
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** Counts ticks of real time: {@link #advanceTime} gives the whole ticks passed since the last call. */
    class Timer implements DeltaTracker {
        private float msPerTick;
        private long lastMs;
        private float partialTick;

        public Timer(float ticksPerSecond, long nowMs) {
            this.msPerTick = 1000.0F / ticksPerSecond;
            this.lastMs = nowMs;
        }

        public int advanceTime(long nowMs) {
            partialTick += (nowMs - lastMs) / msPerTick;
            lastMs = nowMs;
            int ticks = (int) partialTick;
            partialTick -= ticks;
            return ticks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
