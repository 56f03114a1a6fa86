/*
 * Builds Axon's MongoDB-backed event store and saga store from one connection URI property, and
 * both serialize with a shared Jackson JSON serializer. The database name is parsed from the URI.
 * The helper methods are plain calls rather than beans, so each store gets its own Mongo client
 * and template.
 */
package com.yn.channel.infrastructure.config;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.axonframework.eventhandling.saga.repository.SagaStore;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.mongo.DefaultMongoTemplate;
import org.axonframework.mongo.MongoTemplate;
import org.axonframework.mongo.eventhandling.saga.repository.MongoSagaStore;
import org.axonframework.mongo.eventsourcing.eventstore.MongoEventStorageEngine;
import org.axonframework.mongo.eventsourcing.eventstore.documentpercommit.DocumentPerCommitStorageStrategy;
import org.axonframework.serialization.Serializer;
import org.axonframework.serialization.json.JacksonSerializer;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * Description: Config of command mongo
 *
 */
@Configuration
public class AxonCommandMongoConfig {

	private static final Pattern WORD_PATTERN = Pattern.compile("\\w+");


	private static final String URI_PLACEHOLDER = "${spring.data.mongodb.command}";

	public MongoClient mongoClient(String uri) {
		return new MongoClient(new MongoClientURI(uri));
	}

	public MongoTemplate axonMongoTemplate(String uri) {
		// 数据库名取URI最后一个"/"之后的第一个单词
		int beginIndex = uri.lastIndexOf("/") + 1;
		String substring = uri.substring(beginIndex);
		Matcher matcher = WORD_PATTERN.matcher(substring);
		matcher.find();
		String dbName = matcher.group();
		return new DefaultMongoTemplate(mongoClient(uri), dbName);
	}

	/**
	 * Marked primary so that injecting a Serializer by type resolves to this JSON serializer.
	 */
	@Primary
	@Bean(name = "axonJsonSerializer")
	public Serializer axonJsonSerializer() {
		return new JacksonSerializer();
	}

	@Bean
	public EventStorageEngine eventStorageEngine(@Qualifier("axonJsonSerializer") Serializer axonJsonSerializer, @Value(URI_PLACEHOLDER) String uri) {
		// The document-per-commit strategy stores all events appended in one commit together in a
		// single Mongo document.
		return new MongoEventStorageEngine(axonJsonSerializer, null, axonMongoTemplate(uri), new DocumentPerCommitStorageStrategy());
	}


	@Primary
	@Bean
	public SagaStore sagaStore(@Qualifier("axonJsonSerializer") Serializer axonJsonSerializer, @Value(URI_PLACEHOLDER) String uri) {
		return new MongoSagaStore(axonMongoTemplate(uri), axonJsonSerializer);
	}

}
