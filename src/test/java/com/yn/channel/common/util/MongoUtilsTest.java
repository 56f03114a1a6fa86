/*
 * Runs MongoUtils' projections against an in-memory mongo-java-server. One document with fields a,
 * b and c is read back through queryFieldsIn and queryFieldsNotIn, and the test checks which keys
 * remain.
 */
package com.yn.channel.common.util;

import static org.junit.Assert.assertEquals;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoUtilsTest {

	@Test
	public void projectionKeepsOnlyOrDropsTheNamedFields() {
		MongoServer server = new MongoServer(new MemoryBackend());
		// bind() with no arguments listens on a free local port, and the client connects to that
		// address.
		MongoClient client = new MongoClient(new ServerAddress(server.bind()));
		try {
			MongoTemplate template = new MongoTemplate(client, "test");
			template.getCollection("docs").insert(new BasicDBObject("_id", 1).append("a", 1).append("b", 2).append("c", 3));
			BasicDBObject only = template.find(MongoUtils.queryFieldsIn(new String[]{"a", "b"}), BasicDBObject.class, "docs").get(0);
			// _id is returned although it was not named, because MongoDB keeps _id in an inclusion
			// projection unless it is excluded explicitly.
			assertEquals(new HashSet<>(Arrays.asList("_id", "a", "b")), only.keySet());
			BasicDBObject without = template.find(MongoUtils.queryFieldsNotIn(new String[]{"a"}), BasicDBObject.class, "docs").get(0);
			// Exclusion drops only a; _id, b and c stay.
			assertEquals(new HashSet<>(Arrays.asList("_id", "b", "c")), without.keySet());
		} finally {
			// Both shutdowns run even when an assertion fails, so the in-memory server does not
			// keep its port open.
			client.close();
			server.shutdown();
		}
	}
}
