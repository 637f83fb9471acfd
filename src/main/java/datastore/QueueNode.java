package datastore;

/**
 * Wrapper-nodes for inserting the DataRequest tasks into the TaskQueue
 */
final class QueueNode {
	final TaskQueue owner;
	DataRequest task;
	QueueNode next;
	QueueNode(TaskQueue owner,DataRequest task) {
		this.owner=owner;
		this.task=task;
		this.next=null;
	}
}
