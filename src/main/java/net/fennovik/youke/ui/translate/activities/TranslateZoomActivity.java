/*
 * Shows one translation enlarged. The three texts and the audio path arrive as intent extras and
 * the texts fill three TextViews. The play area starts a frame animation and a WorkPlayAudio for
 * that path, and the back button just finishes the activity.
 */
package net.fennovik.youke.ui.translate.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.works.WorkPlayAudio;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

public class TranslateZoomActivity extends YoukeBaseActivity {
	private String korean;
	private String chinese;
	private String lohMar;
	private String audioFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate_zoom_activity);

		// These keys must match the ones TranslateAdapter's zoom listener puts. getExtras() is
		// null when the intent carries no extras, so this screen has to be launched with them.
		korean = super.getIntent().getExtras().getString("Korean");
		chinese = super.getIntent().getExtras().getString("Chinese");
		lohMar = super.getIntent().getExtras().getString("LohMar");
		audioFilePath = super.getIntent().getExtras().getString("AudioFilePath");
		init();
	}

	private void init() {
		TextView tvKorean = (TextView) findViewById(R.id.tvKorean);
		tvKorean.setText(korean);

		TextView tvChinese = (TextView) findViewById(R.id.tvChinese);
		tvChinese.setText(chinese);

		TextView tvLohmar = (TextView) findViewById(R.id.tvLohmar);
		tvLohmar.setText(lohMar);

		LinearLayout linearPlay = (LinearLayout) findViewById(R.id.linearPlay);
		final ImageView btnPlay = (ImageView) findViewById(R.id.btnPlay);
		linearPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The animation resource is set as the background first, so getBackground()
				// returns an AnimationDrawable that can be started. btnPlay is also passed to
				// WorkPlayAudio.
				btnPlay.setBackgroundResource(R.anim.icon_listen_animation);
				AnimationDrawable frameAnimation = (AnimationDrawable) btnPlay.getBackground();
				frameAnimation.start();
				new WorkPlayAudio(audioFilePath, btnPlay).start();
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
