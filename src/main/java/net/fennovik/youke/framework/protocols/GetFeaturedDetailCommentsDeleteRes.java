package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Nothing beyond BaseProtocolRes; the result comes back empty.
 */
public class GetFeaturedDetailCommentsDeleteRes extends BaseProtocolRes{

	/** 데이터 없이 result 공백 내용만 넘어옴 */
}
