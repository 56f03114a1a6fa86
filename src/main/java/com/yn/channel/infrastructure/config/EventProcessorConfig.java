/*
 * Creates and starts a subscribing event processor fed by the AMQP message source, so events from
 * the broker reach the processor's listeners on the thread that receives them. Listener errors go
 * to a handler that prints the exception, the event and the listener class.
 */
package com.yn.channel.infrastructure.config;

import com.yn.channel.infrastructure.util.SpringUtils;

import java.util.ArrayList;
import java.util.List;

import org.axonframework.amqp.eventhandling.spring.SpringAMQPMessageSource;
import org.axonframework.eventhandling.EventListener;
import org.axonframework.eventhandling.EventMessage;
import org.axonframework.eventhandling.EventProcessor;
import org.axonframework.eventhandling.ListenerInvocationErrorHandler;
import org.axonframework.eventhandling.SimpleEventHandlerInvoker;
import org.axonframework.eventhandling.SubscribingEventProcessor;
import org.springframework.context.annotation.Bean;

public class EventProcessorConfig {

	@Bean
	public EventProcessor externalEventProcessor(SpringAMQPMessageSource springAMQPMessageSource) {
		List<EventListener> eventListeners = new ArrayList<>();
		ListenerInvocationErrorHandler errorHandler = new ListenerInvocationErrorHandler() {
			@Override
			public void onError(Exception e, EventMessage<?> event, EventListener eventListener) throws Exception {
				e.printStackTrace();
				System.out.println(event);
				System.out.println(eventListener.getClass().getName());
			}
		};
		SimpleEventHandlerInvoker simpleEventHandlerInvoker = new SimpleEventHandlerInvoker(eventListeners, errorHandler);
		// The processor name is the application name with "ExternalEventProcessor" appended;
		// start() subscribes it to the message source before the bean is returned.
		SubscribingEventProcessor eventProcessor = new SubscribingEventProcessor(SpringUtils.getApplicationName() + "ExternalEventProcessor", simpleEventHandlerInvoker, springAMQPMessageSource);
		eventProcessor.start();
		return eventProcessor;
	}
}
