package net.fennovik.youke.ui.chatting.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every app screen (YoukeBaseActivity extends it): a support-v4 FragmentActivity, so
 * screens can use getSupportFragmentManager and fragments can cast getActivity() to their host.
 */
public class BaseActivity extends FragmentActivity {
}
