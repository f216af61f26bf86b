package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * No fields of its own; the result is empty, so success is all a caller learns.
 */
public class GetFeaturedDetailCommentsAddRes extends BaseProtocolRes{

	/** 추천 상세정보 댓글 작성 get 요청 결과값은 result 로 빈것만 넘어온다 */
}
