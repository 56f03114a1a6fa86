package com.yn.channel;

import static org.junit.Assert.assertTrue;

import com.rabbitmq.client.Channel;

import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.amqp.rabbit.connection.Connection;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.rule.OutputCapture;

public class ChannelApplicationTest extends AbstractContextTest {

	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	private ConnectionFactory connectionFactory;

	@Autowired
	private RabbitTemplate rabbitTemplate;

	/** Waits up to ten seconds for the text in what the context printed. */
	public static void awaitOutput(OutputCapture output, String text) throws InterruptedException {
		for (int i = 0; i < 100 && !output.toString().contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue("printed: " + text, output.toString().contains(text));
	}

	@Test
	public void startDeclaresExchangeAndQueueWithListener() throws Exception {
		Connection connection = connectionFactory.createConnection();
		Channel channel = connection.createChannel(false);
		try {
			channel.exchangeDeclarePassive("channel-exchange");
			assertTrue(channel.queueDeclarePassive("channel-queue").getConsumerCount() >= 1);
		} finally {
			channel.close();
			connection.close();
		}
	}

	@Test
	public void messageOnExchangeReachesMessageSourceThroughBinding() throws Exception {
		String body = "intake " + UUID.randomUUID();
		rabbitTemplate.convertAndSend("channel-exchange", "", body);
		awaitOutput(output, "Message received: ");
		awaitOutput(output, body);
	}
}
