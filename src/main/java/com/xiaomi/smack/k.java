/*
 * Holds the settings for one connection: host, port, domain, resource, a security flag and a
 * handler object. The constructor takes the security flag from j.c_2, sets g to true, and copies
 * the port, host and handler. The domain comes from d() only once, at construction. Setters and
 * getters then read or replace single values.
 */
package com.xiaomi.smack;

import java.util.Map;

public class k implements Cloneable {

	public static String a = "wcc-ml-test10.bj";
	private int e;
	private String c;
	private String h;
	private String d;
	public static String b = null;
	private boolean f;
	private boolean g;
	private m_2 i;

	public k(Map<String, Integer> pings, int portN, String hostN, m_2 handlerN) {
		this.f = j.c_2;
		this.g = true;
		a(pings, portN, hostN, handlerN);
	}

	private void a(Map<String, Integer> pings, int portN, String hostN, m_2 handlerN) {
		// The domain is taken once here, so a later change to b does not reach an instance that
		// already exists; only c(String) changes this instance's domain.
		this.d = d();
		this.e = portN;
		this.c = hostN;
		this.i = handlerN;
	}

	// Uses the overriding domain when one has been set.
	public static final String d() {
		return b != null ? b : "app.chat.xiaomi.net";
	}

	public void a(String host) {
		this.c = host;
	}

	public void a(boolean secu) {
		this.f = secu;
	}

	public void b(String resourceN) {
		this.h = resourceN;
	}

	public void c(String paramDomain) {
		this.d = paramDomain;
	}

	public String e() {
		return this.c;
	}

	public String f() {
		return this.h;
	}

	public int g() {
		return this.e;
	}

	public String h() {
		return this.d;
	}

	public boolean i() {
		return this.f;
	}
}
