package com.yn.channel.infrastructure.gateway;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.axonframework.commandhandling.CommandCallback;
import org.axonframework.commandhandling.CommandExecutionException;
import org.axonframework.messaging.MetaData;

/**
 * Implemented by a CommandGatewayFactory proxy; every method attaches the given MetaData to the
 * command. The sendAndWait variants block for the result, and the timed one throws
 * TimeoutException when time runs out.
 */
public interface MetaDataGateway {
    /**
     * send command with MetaData and callback
     */
    <C, R> void send(C command, CommandCallback<? super C, R> callback, MetaData metaData);

    /**
     * send command with MetaData and wait result
     */
    <R> R sendAndWait(Object command, MetaData metaData) throws CommandExecutionException, InterruptedException;


    /**
     * send command with MetaData and wait result with timeout
     */
    <R> R sendAndWait(Object command, MetaData metaData, long timeout, TimeUnit unit)
            throws CommandExecutionException, InterruptedException, TimeoutException;

    /**
     * send command with MetaData and completableFuture result
     */
    <R> CompletableFuture<R> send(Object command, MetaData metaData);
}
