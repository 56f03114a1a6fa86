/*
 * Runs against the full application context and the RabbitMQ broker it connects to. It checks that
 * startup declares channel-exchange and channel-queue with a consumer attached, and that a message
 * published to the exchange is printed by that consumer.
 */
package com.yn.channel;

import static org.junit.Assert.assertTrue;

import com.rabbitmq.client.Channel;

import java.util.UUID;

import org.junit.Test;
import org.springframework.amqp.rabbit.connection.Connection;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

public class ChannelApplicationTest extends AbstractContextTest {

	@Autowired
	private ConnectionFactory connectionFactory;

	@Autowired
	private RabbitTemplate rabbitTemplate;

	@Test
	public void startDeclaresExchangeAndQueueWithListener() throws Exception {
		Connection connection = connectionFactory.createConnection();
		Channel channel = connection.createChannel(false);
		try {
			// Passive declarations only check that the exchange or queue exists. If either is
			// absent, the broker closes the channel and the call throws, which fails the test.
			channel.exchangeDeclarePassive("channel-exchange");
			// At least one consumer shows that a listener container subscribed to the queue during
			// startup.
			assertTrue(channel.queueDeclarePassive("channel-queue").getConsumerCount() >= 1);
		} finally {
			channel.close();
			connection.close();
		}
	}

	@Test
	public void messageOnExchangeReachesMessageSourceThroughBinding() throws Exception {
		// A random body tells this message apart from any other text printed while waiting.
		String body = "intake " + UUID.randomUUID();
		// The routing key is empty, so the message reaches channel-queue only if the exchange's
		// binding routes it there.
		rabbitTemplate.convertAndSend("channel-exchange", "", body);
		awaitOutput("Message received: ");
		awaitOutput(body);
	}
}
