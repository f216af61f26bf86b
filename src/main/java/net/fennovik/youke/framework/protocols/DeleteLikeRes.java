package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Response to DeleteLikeReq: the like flag and the like count after the change.
 */
public class DeleteLikeRes extends BaseProtocolRes {
	private LikeResult result;

	public LikeResult getResult() {
		return result;
	}

	public void setResult(LikeResult result) {
		this.result = result;
	}

	public static class LikeResult {
		String likeYn;
		String likeCount;

		public String getLikeYn() {
			return likeYn;
		}

		public void setLikeYn(String likeYn) {
			this.likeYn = likeYn;
		}

		public String getLikeCount() {
			return likeCount;
		}

		public void setLikeCount(String likeCount) {
			this.likeCount = likeCount;
		}
	}
}
