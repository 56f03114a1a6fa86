package com.yn.channel;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * ChannelApplication's own context on an in-process Mongo stand-in (free port) and the local RabbitMQ.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public abstract class AbstractContextTest {

	static {
		// With no address, bind() takes a free port, so parallel runs cannot clash on the Mongo
		// port.
		InetSocketAddress address = new MongoServer(new MemoryBackend()).bind();
		String base = "mongodb://127.0.0.1:" + address.getPort();
		// This is set before Spring builds the context, and system properties outrank the
		// application's own files, so both URIs point here.
		System.setProperty("spring.data.mongodb.uri", base + "/channel");
		System.setProperty("spring.data.mongodb.command", base + "/channel_command");
	}

	/**
	 * Each test gets a fresh capture, so text printed in an earlier test is never found.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	/** Waits up to ten seconds for the text in what was printed. */
	protected void awaitOutput(String text) throws InterruptedException {
		// At most 100 waits of 100 ms, about ten seconds. The assertion after the loop gives the
		// failure message.
		for (int i = 0; i < 100 && !output.toString().contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue("printed: " + text, output.toString().contains(text));
	}
}
