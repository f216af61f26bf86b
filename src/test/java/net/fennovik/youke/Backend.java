package net.fennovik.youke;

import org.junit.rules.ExternalResource;

import standin.backend.BackendServer;

/** The backend stand-in around each test: started before the class's own @Before, stopped after its @After. */
public final class Backend extends ExternalResource {
	@Override
	protected void before() throws Exception {
		BackendServer.start();
	}

	@Override
	protected void after() {
		BackendServer.stop();
	}
}
