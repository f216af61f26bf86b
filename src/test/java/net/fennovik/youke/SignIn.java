package net.fennovik.youke;

import static org.junit.Assert.assertEquals;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

/** Signs in to the backend stand-in through the app's own QQ login work, for jobs that need a logged-in user. */
public final class SignIn {
	private SignIn() {}

	/** Seed user 2 of stubs/standin/backend/data.json. */
	public static final String SEED_QQ_ID = "QQ20001";

	public static void qq(String qqId) {
		MyProfileMgr.getInstance(YoukeApplication.getContext()).setQQid(qqId);
		WorkLoginToYoukeWithSNS login = Wait.forWork(new WorkLoginToYoukeWithSNS(ShareMgr.ShareTo.QQ));
		assertEquals(200, login.getResponse().getCode());
	}
}
