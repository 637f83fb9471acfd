package datastore;

/**
 * Wrapper-nodes for inserting the SendListener tasks into the TaskQueue
 */
final class QueueNode {
	final TaskQueue owner;
	SendListener task;
	QueueNode next;
	QueueNode(TaskQueue owner,SendListener task) {
		this.owner=owner;
		this.task=task;
		this.next=null;
	}
}
