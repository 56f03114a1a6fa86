/*
 * Starts the channel service as a Spring Boot application; auto-configuration and component
 * scanning begin from this package.
 */
package com.yn.channel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Description: 渠道服务启动类
 *
 */
@SpringBootApplication
public class ChannelApplication {

	public static void main(String[] args) {
		SpringApplication.run(ChannelApplication.class, args);
	}
}
