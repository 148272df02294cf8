/*
 * Test HTTP server that queues each request as "path body", so a test can wait for what the app
 * posted and compare it as one string.
 */
package com.telbero.android;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HTTP server on 127.0.0.1 that records each request as its path and body. */
public class LocalServer implements AutoCloseable
{
	/**
	 * Port 0 takes any free port, read back by url(); backlog 0 uses the system default.
	 */
	private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	public LocalServer() throws IOException
	{
		server.createContext("/", exchange ->
		{
			String request = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Length -1 answers 200 with no body, which post treats as success.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			requests.add(request);
		});
		server.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String next(long millis) throws InterruptedException
	{
		// Returns null when nothing arrives in time.
		return requests.poll(millis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
