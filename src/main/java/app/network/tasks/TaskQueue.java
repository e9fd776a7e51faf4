/*
 * Serialises JsonTasks: enqueue makes the queue each task's listener and starts the task only when
 * none is running, and each completion clears running and starts the next pending task.
 */
package app.network.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs the queued tasks one after another on a single worker thread.
public class TaskQueue implements JsonTask.TaskListener {
   private final ArrayDeque pending = new ArrayDeque();
   private JsonTask running = null;
   private final ThreadPoolExecutor executor;
   private final BlockingQueue workQueue = new LinkedBlockingQueue();

   public TaskQueue() {
      // Core and maximum pool size 1 with a one-second keep-alive; only one task is handed to the
      // executor at a time.
      this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, this.workQueue);
   }

   private void runNext() {
      this.running = (JsonTask)this.pending.poll();
      if (this.running != null) {
         this.running.run(this.executor);
      }

   }

   public void enqueue(JsonTask jsonTask) {
      jsonTask.setListener(this);
      this.pending.add(jsonTask);
      if (this.running == null) {
         this.runNext();
      }

   }

   @Override
   public void onTaskFinished(JsonTask jsonTask) {
      // Clearing running first means an empty pending queue leaves the queue idle, so the next
      // enqueue starts its task directly.
      this.running = null;
      this.runNext();
   }
}
