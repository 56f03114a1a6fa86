/*
 * Handles RenameItem in three steps. It loads the Item from Axon's repository, runs one of
 * BaseCommandHandler's checks against the sender's MetaData (chosen by the command's check field),
 * and then renames the Item inside the loaded aggregate.
 */
package com.yn.channel.common.base;

import com.yn.channel.common.base.Item.RenameItem;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.config.Configuration;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A caller's command handler: loads the aggregate and checks the sender's scope against it.
 */
@Component
public class ItemCommandHandler extends BaseCommandHandler {

	@Autowired
	private Configuration configuration;

	@CommandHandler
	public void handle(RenameItem command, MetaData metaData) {
		Aggregate<Item> item = configuration.repository(Item.class).load(command.id);
		if ("tenant".equals(command.check)) {
			checkTenant(item, metaData);
		} else if ("shop".equals(command.check)) {
			checkTenantAndShop(item, metaData);
		} else {
			// Any other value, including null, falls through to checkAuthorization.
			checkAuthorization(item, metaData);
		}
		// Reached only if the chosen check returned normally. When a check throws, no ItemRenamed
		// is applied.
		item.execute(i -> i.rename(command.name));
	}
}
