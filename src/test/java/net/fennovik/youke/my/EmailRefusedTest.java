/*
 * Checks that when the backend sends no mail for the entered address, the first e-mail step stays
 * put. Once the send-email work stops, the activity is not finishing, no next screen was started
 * and the wait dialog is closed.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.framework.works.user.WorkSendEmailAuth;
import net.fennovik.youke.ui.my.activities.EmailAuth1Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The e-mail sign-in's first step when the backend sends no mail. */
@RunWith(RobolectricTestRunner.class)
public class EmailRefusedTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void anAddressTheBackendRefusesStaysOnStepOne() {
		EmailAuth1Activity step1 = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EmailAuth1Activity.class));
		((EditText) step1.findViewById(R.id.edtEmail)).setText("newcomer.mail.example");
		// Wrapping the tap in Flow.andWait makes the asserts run only after WorkSendEmailAuth has
		// stopped.
		Flow.andWait(WorkSendEmailAuth.class, () -> step1.findViewById(R.id.btnSendEmail).performClick());
		assertFalse("no \"check your mail\" for an address that got no mail", step1.isFinishing());
		assertNull(Screens.next());
		assertFalse("the wait popup is gone", ShadowDialog.getLatestDialog().isShowing());
	}

}
