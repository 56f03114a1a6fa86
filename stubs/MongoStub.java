/*
 * Stand-in for MongoDB, which has no package on these machines: mongo-java-server
 * (de.bwaldvogel, Maven Central) with its in-memory backend, served on 127.0.0.1.
 * Nothing is kept on disk. Run: java -cp <test classpath> stubs/MongoStub.java [port]
 * (default 27017); the README shows how to get the classpath.
 */

package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStub {

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		new MongoServer(new MemoryBackend()).bind("127.0.0.1", port);
		System.out.println("Mongo stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
