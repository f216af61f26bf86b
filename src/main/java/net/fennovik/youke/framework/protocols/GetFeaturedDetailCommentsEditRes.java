package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Holds no data; only BaseProtocolRes fields are available after an edit.
 */
public class GetFeaturedDetailCommentsEditRes extends BaseProtocolRes{

	/** 추천 상세정보 댓글 수정  결과 값은 result 로 빈것만 넘어온다 */
}
