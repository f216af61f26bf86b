/*
 * Reply type for the comment delete request; it adds no fields to BaseProtocolRes.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetMyMyPostingCommentsDeleteRes extends BaseProtocolRes {

	public GetMyMyPostingCommentsDeleteRes(){
		
	}
}
