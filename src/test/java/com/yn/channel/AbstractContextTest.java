package com.yn.channel;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;

import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * ChannelApplication's own context on an in-process Mongo stand-in (free port) and the local RabbitMQ.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public abstract class AbstractContextTest {

	static {
		InetSocketAddress address = new MongoServer(new MemoryBackend()).bind();
		String base = "mongodb://127.0.0.1:" + address.getPort();
		System.setProperty("spring.data.mongodb.uri", base + "/channel");
		System.setProperty("spring.data.mongodb.command", base + "/channel_command");
	}
}
