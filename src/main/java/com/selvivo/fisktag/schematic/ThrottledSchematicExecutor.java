package com.selvivo.fisktag.schematic;

import com.selvivo.fisktag.common.event.CommonEventHandlerFT;

import java.util.function.Consumer;

/**
 * Runs schematic operations a slice per tick so a large map does not stall the server. Each
 * execute queues a Worker on CommonEventHandlerFT.SCHEMATIC_WORKERS, which runs the queue's first
 * worker once per overworld tick, so the operations run one after another in the order given.
 */
public class ThrottledSchematicExecutor
{
    /**
     * Blocks placed or removed per tick; a 128 by 64 by 128 map takes 128 ticks.
     */
    public static final int BLOCKS_PER_TICK = 8192;

    private final Consumer<SchematicAgent> onFinished;

    private ThrottledSchematicExecutor(Consumer<SchematicAgent> onFinished)
    {
        this.onFinished = onFinished;
    }

    public static ThrottledSchematicExecutor create()
    {
        // A no-op callback, so run can always call onFinished.
        return new ThrottledSchematicExecutor(agent -> {});
    }

    /**
     * onFinished gets the agent once the operation has reached every block, on a tick after the
     * one execute was called on.
     */
    public static ThrottledSchematicExecutor create(Consumer<SchematicAgent> onFinished)
    {
        return new ThrottledSchematicExecutor(onFinished);
    }

    public void execute(SchematicAgent agent, SchematicOperation operation)
    {
        CommonEventHandlerFT.SCHEMATIC_WORKERS.add(new Worker(agent, operation));
    }

    /**
     * An inner class, so each worker reaches its executor's onFinished; every worker of one
     * executor shares that callback.
     */
    public class Worker
    {
        private final SchematicAgent agent;
        private final SchematicOperation operation;
        /**
         * The next index to process, counting up from 0.
         */
        private int index;

        private Worker(SchematicAgent agent, SchematicOperation operation)
        {
            this.agent = agent;
            this.operation = operation;
        }

        /**
         * Does the next BLOCKS_PER_TICK blocks. Returns true, after calling back, once all are
         * done.
         */
        public boolean run()
        {
            // Capped at size(), so the last slice may be short, and a schematic of size 0 finishes
            // on its first run.
            int end = Math.min(index + BLOCKS_PER_TICK, agent.schematic.size());

            for (; index < end; index++)
            {
                operation.apply(agent, index);
            }

            if (index < agent.schematic.size())
            {
                return false;
            }

            // The callback runs before true tells the queue this worker is done.
            onFinished.accept(agent);
            return true;
        }
    }
}
