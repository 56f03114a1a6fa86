/*
 * Sets up the RabbitMQ side of event distribution: a durable fanout exchange named by a property,
 * a durable queue named after the application, and a binding between them. When Spring injects the
 * configure method, all three are declared on the broker through AmqpAdmin. Messages arriving on
 * that queue are fed into an Axon message source, which hands them to the processors that
 * subscribe to it.
 */
package com.yn.channel.infrastructure.config;

import com.rabbitmq.client.Channel;

import org.axonframework.amqp.eventhandling.spring.SpringAMQPMessageSource;
import org.axonframework.serialization.Serializer;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Exchange;
import org.springframework.amqp.core.ExchangeBuilder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AmqpConfig {
	private static final String exchangeNameSpEl = "${axon.amqp.exchange}";
	/**
	 * SpEL appends "-queue" to the application name, so an application called "channel" reads from
	 * "channel-queue".
	 */
	private static final String queueNameSpEl = "#{'${spring.application.name}'+'-queue'}";

	@Autowired
	public void defaultConfigure(AmqpAdmin admin,
								 @Qualifier("defaultExchange") Exchange exchange,
								 @Qualifier("defaultQueue") Queue queue,
								 @Qualifier("defaultBinding") Binding binding) {
		admin.declareExchange(exchange);
		admin.declareQueue(queue);
		admin.declareBinding(binding);
	}

	@Bean
	public Exchange defaultExchange(@Value(exchangeNameSpEl) String exchangeName) {
		return ExchangeBuilder.fanoutExchange(exchangeName).durable(true).build();
	}

	@Bean
	public Queue defaultQueue(@Value(queueNameSpEl) String queueName) {
		return new Queue(queueName, true);
	}

	@Bean
	public Binding defaultBinding(Exchange exchange, @Qualifier("defaultQueue") Queue queue) {
		// A fanout exchange ignores routing keys, so the queue-name key filters nothing and every
		// message on the exchange reaches the queue.
		return BindingBuilder.bind(queue).to(exchange).with(queue.getName()).noargs();
	}

	@Bean
	public SpringAMQPMessageSource defaultAMQPMessageSource(Serializer serializer) {
		return new SpringAMQPMessageSource(serializer) {
			@RabbitListener(queues = {queueNameSpEl})
			@Override
			public void onMessage(Message message, Channel channel) throws Exception {
				System.out.println("Message received: " + message.toString());
				// The parent converts the AMQP message and passes it to the subscribed event
				// processors; without this call the message would only be printed.
				super.onMessage(message, channel);
			}
		};
	}
}
