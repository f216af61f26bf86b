/*
 * Plain bean pairing a version string with a store URL; unlike the other response types here, it
 * does not extend BaseProtocolRes.
 */
package net.fennovik.youke.framework.protocols;

public class AppMarketURLRes {
	private String version;
	private String storeURL;


	public String getStoreURL() {
		return storeURL;
	}
	public void setStoreURL(String storeURL) {
		this.storeURL = storeURL;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
