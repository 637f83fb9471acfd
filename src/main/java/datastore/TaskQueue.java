package datastore;

/**
 * A thread-safe queue for handling tasks.
 */
public class TaskQueue {
	private QueueNode head,tail;
	private boolean running;
	public TaskQueue() {
		head=new QueueNode(this,null);
		tail=head;
		running=true;
	}
	
	/**
	 * Takes a task from the Queue, waiting while it is empty and running
	 * @return the task to be performed, or null if the queue is halted or the caller is interrupted
	 */
	public final synchronized DataRequest take() {
		DataRequest task=null;
		// Loops instead of waiting once, because wakeups can be spurious and pause also calls
		// notifyAll.
		while(head.next==null && running) {
			try {
				wait();
			} catch(InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		// A paused queue returns null even when tasks are still waiting; they stay queued for
		// resume.
		if (running) {
			QueueNode remove=head.next;
			task=remove.task;
			// The consumed node becomes the new dummy head; clearing its task frees the reference.
			remove.task=null;
			head=remove;
		}
		return task;
	}
	
	/**
	 * Puts a task into the Queue
	 * @param task the task to be inserted
	 */
	public final synchronized void put(DataRequest task) {
		// Only checked when assertions are enabled; otherwise a null task would later come out of
		// take looking like a halted queue.
		assert task!=null : "Cannot insert null task";
		QueueNode node=new QueueNode(this,task);
		tail.next=node;
		tail=node;
		notifyAll();
	}

	/**
	 * Halts the computation of the task queue
	 */
	public final synchronized void pause() {
		running=false;
		notifyAll();
	}
	
	/**
	 * Puts the queue back into a running state
	 */
	public final synchronized void resume() {
		running=true;
		notifyAll();
	}
	
	/**
	 * @return true if the queue is running, false if halted
	 */
	public final synchronized boolean isRunning(){
		return running;
	}
}
