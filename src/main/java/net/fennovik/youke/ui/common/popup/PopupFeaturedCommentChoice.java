package net.fennovik.youke.ui.common.popup;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 피처드 댓글 수정/삭제/신고 선택 팝업
 * The store review's choice popup, taking the featured comment's own type.
 */
public class PopupFeaturedCommentChoice extends PopupStoreReviewChoice {
	/**
	 * Decides the second option. My offers modify (0) and delete (1); Board offers only report
	 * (0).
	 */
	public enum PopupFeaturedCommnetChoiceType {
		My, Board
	}

	public PopupFeaturedCommentChoice(Context context, 
			PopupFeaturedCommnetChoiceType popupFeaturedCommnetChoiceType, 
			DialogInterface.OnClickListener okListener) {
		super(context, popupFeaturedCommnetChoiceType == PopupFeaturedCommnetChoiceType.My
				? PopupStoreReviewChoiceType.My : PopupStoreReviewChoiceType.Board, okListener);
	}
}
