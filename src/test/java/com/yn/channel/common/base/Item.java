/*
 * Event-sourced aggregate used by the scope tests. Creating it applies ItemCreated together with
 * the command's MetaData. Replaying that event sets id and name and passes the MetaData to
 * applyDataFromMetaData from BaseAggregate. Renaming applies ItemRenamed without MetaData and
 * changes only the name.
 */
package com.yn.channel.common.base;

import static org.axonframework.commandhandling.model.AggregateLifecycle.apply;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;
import org.axonframework.spring.stereotype.Aggregate;

/**
 * A caller's event-sourced aggregate: its scope comes from the MetaData of its creation event.
 */
@Aggregate
public class Item extends BaseAggregate {

	@AggregateIdentifier
	private String id;
	private String name;

	/**
	 * Axon needs a no-argument constructor to rebuild the aggregate before it replays stored
	 * events.
	 */
	public Item() {
	}

	@CommandHandler
	public Item(CreateItem command, MetaData metaData) {
		// The MetaData is attached to the event, so the sourcing handler below receives it both
		// now and on every later replay.
		apply(new ItemCreated(command.id, command.name), metaData);
	}

	public void rename(String name) {
		// Called through Aggregate.execute in ItemCommandHandler after a scope check. It carries
		// no MetaData, so the scope recorded at creation stays unchanged.
		apply(new ItemRenamed(id, name));
	}

	@EventSourcingHandler
	public void on(ItemCreated event, MetaData metaData) {
		// Runs both when the event is first applied and on each reload from the event store, so
		// id, name and scope are restored from this event alone.
		this.id = event.id;
		this.name = event.name;
		applyDataFromMetaData(metaData);
	}

	@EventSourcingHandler
	public void on(ItemRenamed event) {
		// Only the name changes; id and scope stay as ItemCreated set them.
		this.name = event.name;
	}

	public static class CreateItem {
		public String id;
		public String name;

		public CreateItem(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** check: "tenant" (checkTenant), "shop" (checkTenantAndShop) or "all" (checkAuthorization) */
	public static class RenameItem {
		public String id;
		public String name;
		public String check;

		public RenameItem(String id, String name, String check) {
			this.id = id;
			this.name = name;
			this.check = check;
		}
	}

	public static class ItemCreated {
		public String id;
		public String name;

		public ItemCreated() {
		}

		public ItemCreated(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public static class ItemRenamed extends ItemCreated {
		public ItemRenamed() {
		}

		public ItemRenamed(String id, String name) {
			super(id, name);
		}
	}
}
