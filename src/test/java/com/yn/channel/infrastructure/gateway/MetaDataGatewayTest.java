/*
 * Sends Item commands through MetaDataGateway inside the full context and checks that their
 * MetaData travels with them. The creation event is stored in the channel_command database's
 * domainevents collection. The handler's scope checks accept or refuse renames by tenant, channel
 * and shop. Refusals are logged together with the sender's MetaData.
 */
package com.yn.channel.infrastructure.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.yn.channel.AbstractContextTest;
import com.yn.channel.common.base.Item.CreateItem;
import com.yn.channel.common.base.Item.RenameItem;
import com.yn.channel.common.exception.UnauthorizedCrossingAccessOfScopeException;
import com.yn.channel.common.exception.UnauthorizedCrossingAccessOfTenantException;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.axonframework.messaging.MetaData;
import org.bson.Document;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class MetaDataGatewayTest extends AbstractContextTest {

	/**
	 * Full scope of the items created below: tenant t1, channel c1, shop s1.
	 */
	private static final MetaData SCOPE = MetaData.with("tenantId", "t1").and("channelId", "c1").and("shopId", "s1");

	@Autowired
	private MetaDataGateway gateway;

	@Value("${spring.data.mongodb.command}")
	private String commandUri;

	/**
	 * Waits for the creation to finish, so the renames that follow find the aggregate in the
	 * repository.
	 */
	private String create(MetaData metaData) throws Exception {
		String id = UUID.randomUUID().toString();
		gateway.sendAndWait(new CreateItem(id, "first"), metaData);
		return id;
	}

	/**
	 * The handler's exception reaches the caller as the cause of a RuntimeException, and its class
	 * is what is compared.
	 */
	private void assertRefused(RenameItem command, MetaData metaData, Class<?> cause) throws Exception {
		try {
			gateway.sendAndWait(command, metaData, 10, TimeUnit.SECONDS);
			fail("refused: " + metaData);
		} catch (RuntimeException e) {
			assertTrue(String.valueOf(e.getCause()), cause.isInstance(e.getCause()));
		}
	}

	@Test
	public void commandWithMetaDataIsStoredPublishedAndHandled() throws Exception {
		String id = create(SCOPE);
		MongoClient client = new MongoClient(new MongoClientURI(commandUri));
		try {
			// Exactly one stored event for the new aggregate: its ItemCreated.
			assertEquals(1, client.getDatabase("channel_command").getCollection("domainevents")
					.count(new Document("aggregateIdentifier", id)));
		} finally {
			client.close();
		}
		// Waits until a log line carries the new aggregate's id under axon-message-aggregate-id.
		awaitOutput("axon-message-aggregate-id=" + id);
		// The same tenant passes the tenant check; get waits for the handler's result.
		gateway.send(new RenameItem(id, "second", "tenant"), SCOPE).get(10, TimeUnit.SECONDS);
	}

	@Test
	public void tenantRules() throws Exception {
		String id = create(SCOPE);
		// Tenant t2 may not rename t1's item.
		assertRefused(new RenameItem(id, "x", "tenant"), MetaData.with("tenantId", "t2"),
				UnauthorizedCrossingAccessOfTenantException.class);
		awaitOutput("LogCommandCallback");
		// The refusal is logged with the sender's MetaData, here only tenantId t2.
		awaitOutput("metadata={'tenantId'->'t2'}");
		// Empty MetaData passes the tenant check.
		gateway.sendAndWait(new RenameItem(id, "x", "tenant"), MetaData.emptyInstance());
	}

	@Test
	public void channelAndShopRules() throws Exception {
		String id = create(SCOPE);
		MetaData tenant = MetaData.with("tenantId", "t1");
		// Same tenant, other channel: the full check refuses with a scope exception, not a tenant
		// exception.
		assertRefused(new RenameItem(id, "x", "all"), tenant.and("channelId", "c2"),
				UnauthorizedCrossingAccessOfScopeException.class);
		// Tenant only, with no shopId, passes the shop check.
		gateway.sendAndWait(new RenameItem(id, "x", "shop"), tenant);
		// A different shop, s2 against s1, is refused.
		assertRefused(new RenameItem(id, "x", "shop"), tenant.and("shopId", "s2"),
				UnauthorizedCrossingAccessOfScopeException.class);
		// An item created with only a tenant can be renamed under the shop check by a sender
		// carrying the full scope.
		gateway.sendAndWait(new RenameItem(create(tenant), "x", "shop"), SCOPE);
	}
}
