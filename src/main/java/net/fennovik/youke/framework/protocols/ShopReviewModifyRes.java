/*
 * Reply to a shop review edit; it adds no fields of its own.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class ShopReviewModifyRes  extends BaseProtocolRes {

	// no result 
	
}
