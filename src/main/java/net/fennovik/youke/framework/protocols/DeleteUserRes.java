/*
 * Response type for member deletion; adds nothing to BaseProtocolRes.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class DeleteUserRes extends BaseProtocolRes {

	public DeleteUserRes(){
		super();
	}

}
