/*
 * Builds the primary command gateway as a proxy over the command bus that implements the
 * metadata-aware gateway interface. The logging callback is attached to every command the gateway
 * sends.
 */
package com.yn.channel.infrastructure.config;

import com.yn.channel.infrastructure.callback.LogCommandCallback;
import com.yn.channel.infrastructure.gateway.MetaDataGateway;

import org.axonframework.commandhandling.CommandBus;
import org.axonframework.commandhandling.gateway.CommandGatewayFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * description: Local's command gateway
 *
 */
@Configuration
public class LocalCommandGatewayConfig {

    @Primary
    @Bean
    public MetaDataGateway localCommandGateway(CommandBus commandBus, LogCommandCallback logCommandCallback) {
        CommandGatewayFactory factory = new CommandGatewayFactory(commandBus);
        // A callback registered on the factory runs for every command sent through the created
        // gateway, alongside any callback passed to a single call.
        factory.registerCommandCallback(logCommandCallback);
        return factory.createGateway(MetaDataGateway.class);
    }

    @Bean
    public LogCommandCallback logCommandCallback() {
        return new LogCommandCallback();
    }
}
