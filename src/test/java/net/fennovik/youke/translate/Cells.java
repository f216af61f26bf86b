package net.fennovik.youke.translate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.translate.views.TranslateCategoryItemView;

/** Finds the category cell on screen that shows a name, as a user finds it by its label. */
final class Cells {
	private Cells() {}

	static TranslateCategoryItemView named(View root, String name) {
		if (root instanceof TranslateCategoryItemView && root.getVisibility() == View.VISIBLE
				&& name.equals(((TextView) root.findViewById(R.id.tvText)).getText().toString())) {
			return (TranslateCategoryItemView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TranslateCategoryItemView found = named(((ViewGroup) root).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
