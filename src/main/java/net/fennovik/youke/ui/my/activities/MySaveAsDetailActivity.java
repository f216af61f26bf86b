/*
 * Shows the detail screen for one saved item. It reads featuredIdx, codeId and codeName from the
 * launching intent's extras, and titles the toolbar with an inline icon followed by the name. It
 * then fills the content area with a detail fragment built for featuredIdx. The icon is resolved
 * by imageGetter from codeId, so the extras must be read before init, as onCreate does.
 */
package net.fennovik.youke.ui.my.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.my.views.MySaveAsDetailFragment;

public class MySaveAsDetailActivity extends YoukeBaseActivity {

    /**
     * Start empty and are overwritten with whatever the extras hold before init builds the title
     * from them.
     */
    String codeId = "";
    String codeName = "";
	// image resource
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        // Matches the img source, which is codeId, by exact string against four fixed codes, each
        // giving a bundled icon; any other source returns null. A matched drawable gets bounds
        // equal to its intrinsic size, so the span has a size to lay out.
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            if(source.equals("F00101")) {
                drawable = MySaveAsDetailActivity.this.getResources().getDrawable(R.drawable.icon_cast_r);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if(source.equals("F00104")) {
                drawable = MySaveAsDetailActivity.this.getResources().getDrawable(R.drawable.icon_event_g);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if(source.equals("F00102")) {
                drawable = MySaveAsDetailActivity.this.getResources().getDrawable(R.drawable.icon_ranking_o);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if(source.equals("F00103")) {
                drawable = MySaveAsDetailActivity.this.getResources().getDrawable(R.drawable.icon_tip_p);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_save_as_detail_activity);

        // Requires the intent to carry extras, since getExtras() is dereferenced directly; a
        // missing featuredIdx key reads as 0.
        int featuredIdx = super.getIntent().getExtras().getInt("featuredIdx");
		codeId = super.getIntent().getExtras().getString("codeId");
		codeName = super.getIntent().getExtras().getString("codeName");

        init();

        viewContent(featuredIdx);
    }

	private void init() {

		final TopToolBarView topToolBarView = (TopToolBarView) findViewById(R.id.topToolBar);

        // top bar icon text
        Spanned html = Html.fromHtml("<img src=\""+codeId+"\" width=50 height=50> "+codeName,
                imageGetter, null );

        // The title is a Spanned whose img tag uses codeId as its source, so imageGetter picks the
        // icon and codeName follows as plain text.
        topToolBarView.setTitle(html);
	}
	
	public void viewContent(int featuredIdx) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

        // featuredIdx reaches the fragment through its constructor, and replace swaps out whatever
        // the content container held.
        Fragment mySaveAsDetailFragment = new MySaveAsDetailFragment(featuredIdx);
        ft.replace(R.id.content, mySaveAsDetailFragment);
        ft.commit();
	}
}
